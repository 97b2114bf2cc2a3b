/*
 * Renders a date field as a read-only text row with a calendar icon. The field's date is formatted
 * with DateUtils.getSchedulerDate in the device's default time zone.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.sforl.R;
import com.alsadex.utils.DateUtils;

import java.util.TimeZone;

@DelegateAdapterType(type = "date", viewType = ViewType.TEXT_ICON)
public class DateDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView,
                        ViewGroup parent, final LayoutInflater inflater, LnsField item, String extra,
                        int position, boolean isEditable, Integer template) {

        // TEXT_ICON rows arrive as a bare TextView; the dispatcher, position and editable flag are
        // not used here.
        TextView textView = (TextView) convertView;
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_calendar_day_holo_light, 0, 0, 0);

        // A null date keeps the empty string, so the branch below clears the text.
        String dategmt = "";
        if (item.getDateValue() != null) {
            dategmt = DateUtils.getSchedulerDate(item.getDateValue(), TimeZone.getDefault());
        }

        // Clearing on an empty result stops a recycled row from showing the previous field's date.
        if (TextUtils.isEmpty(dategmt)) {
            textView.setText(null);
        } else {
            textView.setText(dategmt);
        }

        return convertView;
    }
}
