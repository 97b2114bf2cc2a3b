/*
 * Supplies the rows of a map picker, one per plan, each showing the plan's name. When the plan has
 * a thumbnail URL, an image is loaded and resized to a square of the list icon dimension. Each row
 * is inflated once and then recycled through a view holder whose only view is the row itself.
 */
package com.alsadex.modules.myvisit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Plan;
import com.alsadex.sforl.R;
import com.squareup.picasso.Target;

import java.util.List;

public class ChooseMapAdapter extends BaseAdapter {

    private Context mContext;
    private List<Plan> mData;
    private LayoutInflater mInflater;

    public ChooseMapAdapter(Context context, List<Plan> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter reports zero rows before any data exists;
        // getItem has no such null guard.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Plan getItem(int position) {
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
            holder = new ViewHolder();
            // The inflated root is itself the text view, so the holder just keeps the cast root
            // and no child lookup is needed.
            convertView = mInflater.inflate(R.layout.item_image_text, parent, false);
            holder.textView = (TextView)convertView;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Plan plan = getItem(position);
        holder.textView.setText(plan.getName());
        // A plan with a null or empty thumbnail URL gets no image request at all.
        if (!TextUtils.isEmpty(plan.getThumbUrl())) {
            int imageSize = mContext.getResources().getDimensionPixelSize(R.dimen.icon_list_size);
            // The item layout's text view acts as the Picasso target for the thumbnail
            GEPicasso.loadWithPlaceHolder(mContext, plan.getThumbUrl())
                    .resize(imageSize, imageSize)
                    .into((Target) holder.textView);
        }

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
