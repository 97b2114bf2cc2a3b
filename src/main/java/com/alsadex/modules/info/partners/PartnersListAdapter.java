/*
 * Adapts a greenDAO LazyList of Partner rows for a list, showing each row's icon, name and
 * one-line description in colours from a ModuleDesignProvider. The adapter owns its current
 * LazyList. setNewData closes the old list before swapping in the new one and notifying, so
 * setNewData(null) releases the list and makes getCount 0. getView recycles row views through a
 * ViewHolder stored as the view's tag.
 */
package com.alsadex.modules.info.partners;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Partner;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;

import de.greenrobot.dao.query.LazyList;

public class PartnersListAdapter extends BaseAdapter {

    private LazyList<Partner> mData;

    private LayoutInflater mInflater;
    private ModuleDesignProvider mDesign;
    private Context mContext;

    public PartnersListAdapter(Context context, LazyList<Partner> data,
                               ModuleDesignProvider design) {
        mData = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDesign = design;
        mContext = context;
    }

    /**
     * The previous list is closed here, so callers must not use it afterwards. Passing null is
     * allowed and empties the adapter.
     */
    public void setNewData(LazyList<Partner> data) {
        if (mData != null) {
            mData.close();
        }

        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads straight from the LazyList, so it is only valid for positions below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        // Inflate and look up the child views only for a new row. Recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.partnerslist_items, parent, false);

            vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.imageView_partnerslist_item);
            vh.name = (TextView) convertView.findViewById(R.id.textView_partnerslist_item_name);
            vh.desc = (TextView) convertView.findViewById(R.id.textView_partnerslist_item_desc);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Partner partner = mData.get(position);

        vh.name.setSingleLine();
        vh.name.setText(partner.getName());
        vh.name.setTextColor(mDesign.getTextColor());

        vh.desc.setSingleLine();
        String desc = partner.getDesc();
        // Tabs become three spaces and line breaks are removed, so "a\nb" shows as "ab". A null
        // description sets null text.
        vh.desc.setText(desc == null ? null : desc.replace("\t", "   ").replace("\n", ""));
        vh.desc.setTextColor(mDesign.getTextColor());


        // Visibility is set in both branches because recycled rows may carry the previous row's
        // state. GONE lets the text take the icon's space.
        if (!TextUtils.isEmpty(partner.getIcon())) {
            GEPicasso.loadWithPlaceHolder(mContext, partner.getIcon()).into(vh.icon);
            vh.icon.setVisibility(View.VISIBLE);
        } else {
            vh.icon.setVisibility(View.GONE);
        }

        // Odd positions use the "pair" drawable and even ones the "impair" drawable. For example,
        // row 0 gets impair and row 1 gets pair.
        if (position % 2 == 1) {
            convertView.setBackgroundDrawable(mDesign.getPairListDrawable());
        } else {
            convertView.setBackgroundDrawable(mDesign.getImpairListDrawable());
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView icon;
        public TextView  name;
        public TextView  desc;
    }

}
