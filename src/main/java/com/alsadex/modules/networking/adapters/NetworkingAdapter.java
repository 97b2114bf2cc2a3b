/*
 * Turns the networking rows into list item views. The constructor builds a fixed order: visit
 * card, encounters and messages rows, then one row per NetworkItem. getView binds each row's name,
 * description, count and icon through a ViewHolder. Counts come from NetworkingModuleProvider:
 * notifyDataSetChanged writes the encounter count into the row at index 1, and refreshItemsCount
 * rewrites the count of every typed row before notifying.
 */
package com.alsadex.modules.networking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.NetworkItem;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetworkingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Can become null through setNewData(null); getCount and notifyDataSetChanged guard against
     * that.
     */
    private List<NetworkingListElement> mData;
    private LayoutInflater mInflater;

    private ModuleDesignProvider mDesign;

    public NetworkingAdapter(Context context, List<NetworkItem> data, ModuleDesignProvider design) {
        mContext = context;
        mData = new ArrayList<>();
        mData.add(new NetworkingListElement.MCardElement(design));
        // The encounter row must stay at index 1, because notifyDataSetChanged updates
        // mData.get(1) with the encounter count.
        mData.add(new NetworkingListElement.EncounterElement((int) NetworkingModuleProvider.getInstance().getEncounterCount(), design));
        mData.add(new NetworkingListElement.MessageElement(context, design));

        // data must be non-null; an empty list leaves only the three fixed rows.
        for (NetworkItem item : data) {
            mData.add(new NetworkingListElement.NetworkElement(item, design));
        }

        mDesign = design;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetChanged() {
        // Index 1 is the encounter row by constructor order; the size check skips lists shorter
        // than two.
        if (mData != null && mData.size() >= 2)
            mData.get(1).setCount((int) NetworkingModuleProvider.getInstance().getEncounterCount());

        super.notifyDataSetChanged();
    }

    public void setNewData(List<NetworkingListElement> data) {
        // The list is closed only when it implements Closeable; the ArrayList built by the
        // constructor does not, so here it is simply replaced.
        if (mData != null && mData instanceof Closeable) {
            try {
                ((Closeable) mData).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mData = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public NetworkingListElement getItem(int i) {
        return mData.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.myvisit_sections_list_items, null);
            holder = new ViewHolder();
            holder.name = (SubtitableTextView) view.findViewById(R.id.textView_myvisitlist_item_name);
            holder.icon = (ImageView) view.findViewById(R.id.imageView_myvisitlist_item_icon);
            holder.count = (TextView) view.findViewById(R.id.textView_myvisitlist_item_count);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        NetworkingListElement item = getItem(i);

        int textColor = mDesign.getTextColor();
        holder.name.setTextColor(textColor);
        holder.name.setTexts(item.getName(), item.getDescription());

        // A count of zero or less, including the -1 default, hides the badge.
        if (item.getCount() > 0) {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(String.valueOf(item.getCount()));

        } else {
            holder.count.setVisibility(View.GONE);
        }

        // A drawable wins over a URL; when neither is set, a recycled view keeps its previous
        // icon.
        if (item.getIcon() != null) {
            holder.icon.setImageDrawable(item.getIcon());
        } else if (!TextUtils.isEmpty(item.getIconUrl())) {
            GEPicasso.with(mContext).load(item.getIconUrl()).into(holder.icon);
        }

        // Odd positions get getPairListDrawable and even ones getImpairListDrawable, so rows
        // alternate; position 1, the encounters row, gets the pair drawable.
        if (i % 2 == 1) {
            view.setBackgroundDrawable(mDesign.getPairListDrawable());
        } else {
            view.setBackgroundDrawable(mDesign.getImpairListDrawable());
        }

        return view;
    }

    /**
     * Only rows implementing NetworkElementTypable, the messages row and the network rows, get
     * their count from getItemsCount by type; the closing notifyDataSetChanged also refreshes the
     * encounters row.
     */
    public void refreshItemsCount() {
        NetworkingListElement.NetworkElementTypable element;
        for (NetworkingListElement networkingElement : mData) {
            if (networkingElement instanceof NetworkingListElement.NetworkElementTypable) {
                element = (NetworkingListElement.NetworkElementTypable) networkingElement;
                networkingElement.setCount(NetworkingModuleProvider.getInstance().getItemsCount(element.getType()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stored in each row view's tag so recycled views skip the findViewById lookups.
     */
    static class ViewHolder {
        SubtitableTextView name;
        ImageView icon;
        TextView count;
    }
}
