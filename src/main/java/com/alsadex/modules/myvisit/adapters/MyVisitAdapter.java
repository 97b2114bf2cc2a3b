/*
 * Binds visit entries to list rows, each with a name and subtitle, an optional counter, an icon, a
 * lock marker and alternating even and odd background colours. The text colour and the fallback
 * icon come from the module design provider given at construction. The list can be swapped with
 * setNewData, which first closes the previous list when it implements Closeable and then asks the
 * list view to redraw.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsModule;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MyVisitAdapter extends BaseAdapter {

    private List<MyVisitElement> mData;

    private ModuleDesignProvider mDesign;
    private LayoutInflater mInflater;
    private Activity mActivity;

    public MyVisitAdapter(final Activity activity, final List<MyVisitElement> data, ModuleDesignProvider design) {
        mData = data;
        try {
            // The inflater, design and activity are only assigned inside this try, so if getting
            // the inflater throws, all three stay null while the data is still kept.
            mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDesign = design;
            mActivity = activity;
        } catch (Exception e) {
        }
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyVisitElement getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The row is inflated with a null parent, so its root is not measured against the list
            // when it is created.
            convertView = mInflater.inflate(R.layout.myvisit_sections_list_items, null);
            holder = new ViewHolder();
            holder.name = (SubtitableTextView) convertView.findViewById(R.id.textView_myvisitlist_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.textView_myvisitlist_item_count);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_myvisitlist_item_icon);
            holder.lockedModuleIcon = (RelativeLayout) convertView.findViewById(R.id.locked_module_icon);
            // The holder caches the four child views, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyVisitElement item = mData.get(position);

        holder.name.setTextColor(mDesign.getTextColor());
        holder.name.setTexts(item.getName(), item.getDescription());
        // A negative count, such as the -1 that the drawable-icon element constructor sets, hides
        // the counter; a count of zero still shows "0".
        if (item.getCount() >= 0) {
            holder.count.setText(String.valueOf(item.getCount()));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }

        try {
            holder.lockedModuleIcon.setVisibility(View.GONE);
            LnsModule lnsModule = item.getLnsModule();
            // A locked module shows the lock icon and hides the counter even when a count was
            // shown just above. The lock icon is hidden first, so a recycled row does not keep it.
            if (lnsModule != null && lnsModule.getDisplay().equals("lock")) {
                holder.lockedModuleIcon.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

        // The icon source follows a fixed precedence: a ready drawable first, then a non-empty URL
        // loaded with Picasso, then the design's default drawable. The tag records which source
        // the image view was last bound to.
        if (item.getIcon() != null) {
            holder.icon.setTag(item.getIcon());
            holder.icon.setImageDrawable(item.getIcon());
        } else if (item.getIconUrl() != null && item.getIconUrl().length() != 0) {
            holder.icon.setTag(item.getIconUrl());
            GEPicasso.with(mActivity).load(item.getIconUrl()).into(holder.icon);
        } else {
            holder.icon.setTag(mDesign.getDefaultDrawable());
            holder.icon.setImageDrawable(mDesign.getDefaultDrawable());
        }

        // Positions 0, 2 and 4 get the even colour and 1 and 3 the odd one; the colour is set on
        // every bind because a recycled row carries its old background.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.ge_list_even_color);
        } else {
            convertView.setBackgroundResource(R.color.ge_list_odd_color);
        }

        return convertView;
    }

    public void setNewData(List<MyVisitElement> data) {

        // Only a Closeable list is closed; a plain list is simply replaced. A failed close is
        // printed and the new data is still installed.
        if (mData != null && mData instanceof Closeable) {
            try {
                ((Closeable) mData).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mData = data;
        // This makes the list call getCount and getView again against the new data.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public SubtitableTextView name;
        public TextView count;
        public ImageView icon;
        public RelativeLayout lockedModuleIcon;
    }

}
