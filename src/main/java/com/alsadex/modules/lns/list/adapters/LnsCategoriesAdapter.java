/*
 * Abstract base adapter for LNS category rows. It is also a StickyListHeadersAdapter in which
 * every row has header id 0 and an empty header view. A row shows the name (formatted as a date
 * when display is "date"), an optional counter, a lock icon, an icon loaded by Picasso and a
 * colour indicator. When the colour plan is on, it also shows a map pin whose tap posts a
 * ColorPlanEvent. setNewData swaps the list, closing the old one if it is a LazyList. The date
 * helpers, setMapPin and getColor are there for subclasses that build their own rows.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.Application;
import com.alsadex.common.adapters.GEAdapter;
import com.alsadex.common.busevents.lns.ColorPlanEvent;
import com.alsadex.common.picasso.GEPicasso;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateUtils;
import com.squareup.picasso.Target;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.List;

public abstract class LnsCategoriesAdapter extends GEAdapter<LnsCategory> implements StickyListHeadersAdapter{
	protected List<LnsCategory> mData;
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;
	protected LnsModuleDesignProvider mDesign;
	protected boolean mDisplayCounters;
	protected boolean mDisplayColorPlan;
	protected LnsModuleProvider mModuleProvider;

	/**
	 * Both settings and moduleProvider are dereferenced here, so they must not be null. The
	 * colour-plan flag is read only once, at construction.
	 */
	public LnsCategoriesAdapter(Context context, List<LnsCategory> lnsCategory,
								LnsModuleDesignProvider design, LnsModuleProvider moduleProvider, LnsSettings settings) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mData = lnsCategory;
		mDesign = design;
		mModuleProvider = moduleProvider;
		mDisplayCounters = BooleanUtils.trueIfNull(settings.getDisplayCategoriesCounter());
		mDisplayColorPlan = moduleProvider.hasColorPlanEnabled();
	}

	/**
	 * With display "date", the name must be epoch milliseconds as decimal text; for example, "0"
	 * is 1 Jan 1970 00:00 UTC, formatted in the application's current time zone. A non-numeric
	 * name throws NumberFormatException.
	 */
	protected String formatDisplayName(LnsCategory category){
		if(!TextUtils.isEmpty(category.getDisplay())){
			if(category.getDisplay().equals("date")){
				Date date = new Date(Long.parseLong(category.getName()));
                return DateUtils.getSchedulerFullDate(date,Application.getInstance().getCurrentTimeZone());
			}
		}
		return category.getName();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public LnsCategory getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		final LnsCategory category = getItem(position);
		// Name colour and counter visibility depend only on adapter-wide settings, so they are set
		// once, when the view is inflated.
		if (v == null) {
			holder = new ViewHolder();
			v = mLayoutInflater.inflate(R.layout.lns_list_item_category, parent, false);
			v.setTag(holder);
			holder.name = (TextView) v.findViewById(R.id.textView_list_item_category_name);
			holder.count = (TextView) v.findViewById(R.id.textView_list_item_category_count);
			holder.lockedCategoryIcon = (RelativeLayout) v.findViewById(R.id.locked_category_icon);
			holder.img = (ImageView) v.findViewById(R.id.imageview_list_item_category_img);
			holder.mapPin = (ImageView) v.findViewById(R.id.imageview_list_map_pin_icon);
			holder.color = v.findViewById(R.id.view_list_item_color_indicator);
			holder.star =(FlipImageView)v.findViewById(R.id.checkBox_star);
			holder.name.setTextColor(mDesign.getTextColor());
			holder.count.setVisibility(mDisplayCounters ? View.VISIBLE : View.GONE);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		final LnsCategory item = getItem(position);

		// The lock icon is set on every bind, so a recycled view shows the state of its current category.
		if(!TextUtils.isEmpty(item.getDisplay()) && item.getDisplay().equals("lock")){
			holder.lockedCategoryIcon.setVisibility(View.VISIBLE);
		} else {
			holder.lockedCategoryIcon.setVisibility(View.GONE);
		}
		holder.name.setText(formatDisplayName(item));
		// The counter text is refreshed only when counters are shown; otherwise the view was made
		// GONE at inflation.
		if(mDisplayCounters){
			holder.count.setText(String.valueOf(item.getCount()));
		}
		// A row with no icon hides the image view, so a recycled row does not keep another row's
		// icon visible.
		if (!TextUtils.isEmpty(item.getIcon())) {
			GEPicasso.loadWithPlaceHolder(mContext, item.getIcon()).into(holder.img);
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		// The pin listener is rebound on every bind and captures this row's category, so a
		// recycled view posts for the row it now shows.
		if (mDisplayColorPlan && item.getColor()!=null) {
			holder.mapPin.setVisibility(View.VISIBLE);
			holder.mapPin.setBackgroundColor(item.getColor());
			holder.mapPin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchColorPlanEvent(category);
				}
			});
		} else {
			holder.mapPin.setVisibility(View.GONE);
		}
		if (item.getColor()!=null) {
			// Asks Picasso for a "colors" URI whose only path segment is the colour int, for
			// example -65536. holder.color must implement Picasso's Target, or the cast throws.
			GEPicasso.with(mContext).load(new Uri.Builder().scheme("colors").appendPath(String.valueOf(item.getColor())).build()).into((Target) holder.color);
			holder.color.setVisibility(View.VISIBLE);
		} else {
			holder.color.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Applies the same pin rules as getView to a view that a subclass supplies.
	 */
	protected void setMapPin(final LnsCategory item, ImageView imageView) {
		if (mDisplayColorPlan && item.getColor()!=null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundColor(item.getColor());
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchColorPlanEvent(item);
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * The event is posted only when the current event has at least one map; otherwise a pin tap
	 * does nothing.
	 */
	private void launchColorPlanEvent(final LnsCategory item) {
		if (MapModuleProvider.hasAtLeastOneMap(Application.getInstance().getEventId())) {
			EventBus.getDefault().post(new ColorPlanEvent(item));
		}
	}

	static class ViewHolder {
		TextView name;
		TextView count;
		ImageView img;
		ImageView mapPin;
		View color;
		RelativeLayout lockedCategoryIcon;
		FlipImageView star;
	}

	/**
	 * Every row shares header id 0, so the list has one section, and its header is an empty View
	 * reused whenever one is passed back.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) {
			convertView = new View(mContext);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return 0;
	}

	/**
	 * A LazyList from greenDAO is closed before it is dropped, which releases its cursor. The
	 * search is stored before the list is told to rebind.
	 */
	@Override
	public void setNewData(List<LnsCategory> lnsCategory, String currentSearch) {
		if (mData != null && mData instanceof LazyList) {
			((LazyList<LnsCategory>)mData).close();
		}
		mData = lnsCategory;
		setCurrentSearch(currentSearch);
		notifyDataSetChanged();
	}

    /**
     * These helpers parse the name as epoch milliseconds only when display is "date". Otherwise,
     * day of week and month return "", and day of month returns the raw name.
     */
    protected String getDayOfWeek(LnsCategory category) {
        return (diplayDate(category))?DateUtils.getDayOfWeek(new Date(Long.parseLong(category.getName())),Application.getInstance().getCurrentTimeZone()):"";
	}
	protected String getDayOfMonth(LnsCategory category) {
		return (diplayDate(category))?DateUtils.getDayOfMonth(new Date(Long.parseLong(category.getName())),Application.getInstance().getCurrentTimeZone()):category.getName();
	}
	protected String getMonth(LnsCategory category) {
		return (diplayDate(category))?DateUtils.getMonth(new Date(Long.parseLong(category.getName())),Application.getInstance().getCurrentTimeZone()):"";
	}
	protected boolean diplayDate(LnsCategory category) {
        return (!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("date"));
	}

    /**
     * A null or empty string returns defaultColor unchanged; otherwise ColorUtils.parseColor is
     * given defaultColor as its fallback.
     */
    public int getColor(String color, int defaultColor)
    {
        if(!TextUtils.isEmpty(color)){
            defaultColor= ColorUtils.parseColor(color, defaultColor);
        }
        return defaultColor;
    }
}
