/*
 * Binds a list of Searchable items to a ListView, one row per item, each showing a
 * SubtitableTextView. The row shows the title with the dates as subtitle, or the title with the
 * descriptions when the dates are empty. Rows reuse recycled views through a ViewHolder stored in
 * the view tag, and get alternating background colours by position. setNewData swaps the list,
 * closing the old one first when it implements Closeable, then notifies the list to redraw.
 */
package com.alsadex.modules.search.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.entities.Searchable;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;
import com.alsadex.sforl.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchableAdapter extends BaseAdapter {
	/**
	 * The wildcard accepts lists of any Searchable subtype. A null list yields zero rows.
	 */
	private List<? extends Searchable> mData;	
	private LayoutInflater mInflater;
	private ModuleDesignProvider mDesign;

	static class ViewHolder {
        public SubtitableTextView title;
    }

	public SearchableAdapter(Activity activity, List<? extends Searchable> data, ModuleDesignProvider design) {
		mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mData = data;
		this.mDesign = design;
    }

    @Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public Searchable getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow items across setNewData.
		return position;
	}

    /**
     * Sets data to adapter, closing previous data cursor (if any)
     * @param newData new data source set to the adapter
     */
    public void setNewData(List<? extends Searchable> newData) {
        // Only lists that also implement Closeable are closed. An IOException is printed and the
        // swap still goes ahead.
        if (mData != null && mData instanceof Closeable) {
            try {
                ((Closeable)mData).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mData = newData;
        // The notification makes the attached ListView ask again for its count and rows.
        notifyDataSetChanged();
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
        ViewHolder holder;

        // A view is inflated only when there is no recycled one, so the holder lookup and text
        // colour happen once per row view.
        if (convertView == null) {
        	
        	//creating view
            view = mInflater.inflate(R.layout.searchablelist_items, null);

            //configuring view holder
            holder = new ViewHolder();

            //filling holder with view
            holder.title = (SubtitableTextView)view.findViewById(R.id.textView_searchablelist_item_name);
            
            //applying graphical configuration
            holder.title.setTextColor(SearchModuleDesignProvider.getInstance().getTextColor());

            //tagging view with holder
            view.setTag(holder);
        } else {
        	//view already defined, retrieve view holder
            view = convertView;
            // A recycled view carries the holder set as its tag when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        //filling view with content
        Searchable item = getItem(position);
        // StringUtils.isEmpty is true for both null and "". For example, dates "" falls through to
        // showing the descriptions.
        if (!StringUtils.isEmpty(item.getDates())) {
			holder.title.setTexts(item.getTitle(), item.getDates());
		} else {
			holder.title.setTexts(item.getTitle(), item.getDescriptions());
		}

        //since layout is neither implemented them with pair/odd, we do it manually
        if (position%2 == 0) view.setBackgroundResource(R.color.ge_list_even_color);
        else view.setBackgroundResource(R.color.ge_list_odd_color);
        
        //returning view
        return view;
	}
}
