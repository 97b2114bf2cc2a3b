/*
 * Adapter for the list of bottom navigation items under the "more" menu. Each row is coloured,
 * labelled and given an icon according to whether its redirect matches the redirect passed in as
 * current. Rows reuse a ViewHolder stored in the view tag. The event's navigation settings and
 * time zone are read from the database when the adapter is built.
 */
package com.alsadex.modules.home.designs.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Redirect;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateUtils;

import java.util.List;

public class BottomNavigationMoreAdapter extends BaseAdapter {

    private Context mContext;
    private List<BottomNavigationItem> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * Runs during each construction, before the constructor body, and fetches the one
     * BottomNavigation record for the current event; null when there is none, and then the parent
     * background is left unchanged.
     */
    private BottomNavigation mBottomNavigation = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getBottomNavigationDao().queryBuilder().build().unique();
    private Redirect mCurrentRedirect;
    private String mCurrentModuleId;
    private String mTimeZone;

    static class ViewHolder
    {
        View divider;
        RelativeLayout layout;
        ImageView img;
        RelativeLayout lockedIcon;
        TextView name;
        TextView name2;
        TextView chevron;
    }

    /**
     * currentRedirect may be null; mCurrentModuleId then stays null, so a row is selected only if
     * its redirect is the very same object.
     */
    public BottomNavigationMoreAdapter(Context context, List<BottomNavigationItem> data, Redirect currentRedirect) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mData = data;
        mCurrentRedirect = currentRedirect;
        if (mCurrentRedirect != null) {
            mCurrentModuleId = mCurrentRedirect.getModuleId();
        }
        // mTimeZone stays null when there is no InfoEvent record, and is passed on as null to the
        // date formatting.
        InfoEvent infoEvent = Application.getInstance().getCurrentDaoSession().getInfoEventDao().queryBuilder().unique();
        if (infoEvent != null) {
            mTimeZone = infoEvent.getTimezone();
        }
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BottomNavigationItem getItem(int position) {
        // No range check; the list asks only for positions below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        BottomNavigationItem item = getItem(position);

        if (convertView == null) {
            if (parent != null && mBottomNavigation != null) {
                // Set only while a new row is being inflated, and only when navigation settings
                // exist; white is the fallback if the colour string cannot be parsed.
                parent.setBackgroundColor(ColorUtils.parseColor("#90000000", Color.WHITE));
            }
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.bottom_navigation_more_menu, parent, false);
            // The holder is stored in the tag so recycled rows skip the findViewById lookups
            // below.
            convertView.setTag(holder);
            holder.divider = convertView.findViewById(R.id.bottom_navigation_more_item_divider);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.bottom_navigation_more_item_container);
            holder.img = (ImageView) convertView.findViewById(R.id.bottom_navigation_more_item_icon);
            holder.lockedIcon = (RelativeLayout) convertView.findViewById(R.id.bottom_navigation_item_locked);
            holder.name = (TextView) convertView.findViewById(R.id.bottom_navigation_more_item_name);
            holder.name2 = (TextView) convertView.findViewById(R.id.bottom_navigation_more_item_name2);
            holder.chevron = (TextView) convertView.findViewById(R.id.bottom_navigation_more_item_chevron);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        boolean isSelected = false;

        Redirect redirect = item.getRedirect();
        // A row is selected when its redirect is the current Redirect object, or when both have
        // the same non-empty module id.
        if (redirect != null && (redirect == mCurrentRedirect ||
                !TextUtils.isEmpty(redirect.getModuleId()) && redirect.getModuleId().equals(mCurrentModuleId))) {
            isSelected = true;
        }

        // Fallback colours swap with selection: selected text falls back to light grey on dark
        // grey, unselected text to dark grey on light grey. The divider uses the text colour.
        int textColor = isSelected ? ColorUtils.parseColor(item.getTextSelectColor(), Color.LTGRAY) : ColorUtils.parseColor(item.getTextColor(), Color.DKGRAY);
        int backgroundColor = isSelected ? ColorUtils.parseColor(item.getBackgroundSelectColor(), Color.DKGRAY) : ColorUtils.parseColor(item.getBackgroundColor(), Color.LTGRAY);

        holder.layout.setBackgroundColor(backgroundColor);
        holder.divider.setBackgroundColor(textColor);

        if (!TextUtils.isEmpty(item.getName())) {
            String theScreenName = item.getName();
            // When a display type is given, the name is formatted by DateUtils.getV6ScreenDates
            // with the event time zone; otherwise the raw name is shown.
            if (item.getDisplayName() != null && (item.getDisplayName() >= 1 || item.getDisplayName() <= 3)) {
                theScreenName = DateUtils.getV6ScreenDates(item.getName(), item.getDisplayName(), mTimeZone);
                holder.name.setText(theScreenName);
            }

            holder.name.setText(theScreenName);
            holder.name.setTextColor(textColor);
        }

        if (!TextUtils.isEmpty(item.getName2())) {
            String theScreenName2 = item.getName2();
            if (item.getDisplayName2() != null && (item.getDisplayName2() >= 1 || item.getDisplayName2() <= 3)) {
                theScreenName2 = DateUtils.getV6ScreenDates(item.getName2(), item.getDisplayName2(), mTimeZone);
                holder.name2.setText(theScreenName2);
            } else {
                holder.name2.setText(item.getName2());
            }
            holder.name2.setTextColor(textColor);
            holder.name2.setVisibility(View.VISIBLE);
        } else {
            // The second line is hidden when empty, so recycled rows do not keep it visible.
            holder.name2.setVisibility(View.GONE);
        }

        if (item.getIcon() != null) {
            // Selected rows load the selected icon, others the normal one.
            String imgUrl = isSelected ? item.getIconSelect() : item.getIcon();
            GEPicasso.with(mContext).load(imgUrl).into(holder.img);
        }

        // A null lock flag counts as unlocked.
        if (BooleanUtils.falseIfNull(item.getIsLocked())) {
            holder.lockedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockedIcon.setVisibility(View.GONE);
        }

        holder.chevron.setTextColor(textColor);

        return convertView;
    }
}
