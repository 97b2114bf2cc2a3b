/*
 * Renders agenda list entries: setDayDateTemplate2 writes a weekday line followed by a bolded
 * day-and-month line in the given time zone, putting day and month in the order of the default
 * locale's short date format, while setTimeTemplate2 resizes only the digits of a time string. The
 * bold style comes from one TextAppearanceSpan created lazily and reused for every later call on
 * this view.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.sforl.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LnsListAgendaTextView extends TextView {

    /**
     * Created on first use by getBoldTextAppearanceSpan and then kept, so repeated calls attach
     * the same span object.
     */
    private TextAppearanceSpan mTextAppearanceSpan;

    public LnsListAgendaTextView(Context context) {
        this(context, null);
    }

    public LnsListAgendaTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LnsListAgendaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDayDateTemplate2(Date d, TimeZone tz) {


        // Names come from the default locale; each formatter gets tz so that a date near midnight
        // shows the day and month in that zone, not the device's.
        DateFormat dfDay = new SimpleDateFormat("EEEE");
        dfDay.setTimeZone(tz);
        DateFormat dfNb = new SimpleDateFormat("dd");
        dfNb.setTimeZone(tz);
        DateFormat dfmonth = new SimpleDateFormat("MMMM");
        dfmonth.setTimeZone(tz);

        String day = dfDay.format(d);
        SpannableStringBuilder sb = new SpannableStringBuilder(day == null? "" : day);
        if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
            sb.delete(sb.length() - 1, sb.length());
        }

        // For a day-first default locale this yields "10 November", otherwise "November 10".
        String date = dayBeforeMonth(Locale.getDefault()) ? (dfNb.format(d)+" "+dfmonth.format(d)) : (dfmonth.format(d)+" "+dfNb.format(d));
        if(!TextUtils.isEmpty(date)) {
            // start is taken before the separating newline, so the bold span also covers that
            // newline; for "Monday" and "10 November" the text is "Monday\n10 November" and the
            // span runs from 6 to 17.
            int start = sb.length();
            if(sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(date);

            if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
                sb.delete(sb.length() - 1, sb.length());
            }
            int end = sb.length();

            if(end > start) {
                sb.setSpan(getBoldTextAppearanceSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        setText(sb);


    }

    private TextAppearanceSpan getBoldTextAppearanceSpan() {
        if (mTextAppearanceSpan == null)
            mTextAppearanceSpan = new TextAppearanceSpan( getContext(), R.style.TextView_Agenda_Date_Bold) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            };
        return mTextAppearanceSpan;
    }

    // Formats a known date with the locale's short format and checks whether the day comes before the month
    private boolean dayBeforeMonth(Locale locale) {
        boolean dayFirst = false;
        try {
            // Day 10, month 11 and year 12 each appear once in any formatted output, so their
            // positions reveal the order; a "dd/MM/yy" locale gives "10/11/12" (day index 0, month
            // index 3), a month-first one gives "11/10/12".
            String date = "10" + "." + "11" + "." + "12";
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
            Date d = sdf.parse(date);
            DateFormat shortFormat = SimpleDateFormat.getDateInstance(
                    DateFormat.SHORT, locale);
            date = shortFormat.format(d);
            int dayIndex = date.indexOf("10");
            int monthIndex = date.indexOf("11");
            // If parsing fails, dayFirst stays false and month-first order is used.
            dayFirst = dayIndex < monthIndex;
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return dayFirst;
    }

    /**
     * Each digit gets its own AbsoluteSizeSpan of the list_agenda_time_size dimension in pixels,
     * while separators and letters keep the view's text size; "10:30 AM" gets four spans.
     */
    public void setTimeTemplate2(CharSequence cs) {
        SpannableStringBuilder sb = new SpannableStringBuilder(cs);
        for(int i = 0; i < cs.length(); i++) {
            char c = cs.charAt(i);
            if(Character.isDigit(c)) {

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.list_agenda_time_size));
                sb.setSpan(sizeSpan, i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        setText(sb);

    }

}
