/*
 * Binds rows of a Cursor to list item views. newView inflates the row layout once and caches its
 * children in a ViewHolder kept as the view's tag. It also applies the settings that do not depend
 * on the row. bindView then refills those cached views from the cursor's current row: name text
 * with the search match spanned, optional dates, favorite state, marker icons from the entity
 * loaded through the DAO, icon, color strip and light status, with images loaded through
 * GEPicasso.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsMarker;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Target;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

public class LnsListTemplateV4Adapter extends LnsListGenericAdapter {

	public LnsListTemplateV4Adapter(Context context, Cursor cursor,
			LnsModuleDesignProvider moduleDesignProvider,
			OnFavoriteClickListener onFavoriteClickListener, TimeZone timeZone,
			boolean favoritable, boolean displayLightStatus) {
		super(context, cursor, moduleDesignProvider, onFavoriteClickListener,
				timeZone, favoritable, displayLightStatus);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Only setup that is the same for every row belongs here, because a recycled view goes
		// through bindView again but not through newView.
		View v = mLayoutInflater.inflate(R.layout.lns_list_item_entity, null);
		// The holder saves a findViewById lookup on every bind; bindView reads it back with
		// getTag.
		ViewHolder holder = new ViewHolder();
		holder.name = (SubtitableTextView) v
				.findViewById(R.id.textView_item_name);
		holder.flipImageView = (FlipImageView) v
				.findViewById(R.id.checkBox_star);
		holder.markers = (LinearLayout) v
				.findViewById(R.id.linear_layout_markers);
		holder.icon = (ImageView) v.findViewById(R.id.imageView_item_icon);
		holder.lightStatus = (ImageView) v
				.findViewById(R.id.imageView_item_lightStatus);
		holder.colors = v
				.findViewById(R.id.view_list_item_color_indicator);
		v.setTag(holder);

		holder.colors.setTag("bg");
		holder.flipImageView.setColorFilter(mModuleDesignProvider
				.getTextColor());
		holder.name.setTextColor(mModuleDesignProvider.getTextColor());

		// The star is hidden for good when there is no favorite listener or mDisplayStar is false.
		// bindView still sets its flip state whenever a listener exists.
		if (null == mOnFavoriteClickListener || !mDisplayStar) {
			holder.flipImageView.setVisibility(View.GONE);
		}

		if (!mDisplayLightStatus)
			holder.lightStatus.setVisibility(View.GONE);

		return v;
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) v.getTag();

		// Background is chosen here, not in newView, so it follows the row's cursor position
		// also when the view is recycled for another row.
		if (LnsListCursorHelper.isHighlight(cursor)) {
			v.setBackgroundResource(R.color.ge_list_highlight_color);
		} else if (cursor.getPosition() % 2 == 0) {
			v.setBackgroundResource(R.color.ge_list_odd_color);
		} else {
			v.setBackgroundResource(R.color.ge_list_even_color);
		}

		String name = StringUtils.join(' ', new String[] {
				LnsListCursorHelper.getName(cursor),
				LnsListCursorHelper.getName2(cursor) });
		CharSequence text = name;
		// Only the first match found is spanned. For example, a pattern matching "con" in "Icon
		// Hall" spans indices 1 to 4. SPAN_INCLUSIVE_EXCLUSIVE makes the span grow with text
		// inserted at its start but not at its end.
		if (!TextUtils.isEmpty(name) && null != mCurrentPatternSearch) {
			Matcher matcher = mCurrentPatternSearch.matcher(name);
			if (matcher.find()) {
				SpannableStringBuilder spannable;
				spannable = new SpannableStringBuilder(name);
				spannable.setSpan(mBoldSpannable, matcher.start(),
						matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				text = spannable;
			}
		}

		String dates = null;
		// When dates are disabled, null is passed on to setTexts as the fourth text.
		if (mDatesVisible) {
			Date startDate = LnsListCursorHelper.getStartDate(cursor);
			Date endDate = LnsListCursorHelper.getEndDate(cursor);
			dates = mDatesFormat.format(startDate, endDate);
		}

		holder.name.setTexts(text, LnsListCursorHelper.getDescription(cursor),
				LnsListCursorHelper.getDescription2(cursor), dates);

		String entityId = LnsListCursorHelper.getId(cursor);
		// Favorite state is read per row by entity id. The click listener is replaced on every
		// bind, so it always carries the id and position of the row now shown, not those of a row
		// the view held before.
		if (null != mOnFavoriteClickListener) {
			LnsManager lnsManager = new LnsManager(Application.getInstance()
					.getEventId());
			boolean isFav = lnsManager.getFavorite(entityId);
			holder.flipImageView.setFlipped(isFav, false);
			holder.flipImageView
					.setOnClickListener(new OnFavoriteChangeListener(entityId,
							cursor.getPosition()));
		}

		// The entity is fetched once per bind by its id, and unique() gives the single match.
		// Marker rendering below runs only when an entity is found.
		LnsEntityDao dao = Application.getInstance().getDaoSession(
				Application.getInstance().getEventId()).getLnsEntityDao();
		LnsEntity entity = dao.queryBuilder()
				.where(LnsEntityDao.Properties.Id.eq(entityId)).unique();
		if (entity != null) {
			List<String> markerList = entity.getMarkers();

			List<LnsMarker> markers = entity.getLnsModule().getLnsMarkerList();
			// Clearing first is required because recycled views keep the marker icons of their
			// previous row.
			holder.markers.removeAllViews();
			if (null != markers && markers.size() > 0 && markerList != null
					&& markerList.size() > 0) {
				// The outer loop follows the entity's own marker order, and break stops at the
				// first module marker whose code matches. For example, ids ["a","c"] with module
				// codes a and b add one icon, for "a".
				for (String markerId : markerList) {
					for (LnsMarker marker : markers) {
						if (marker.getCode().equals(markerId)) {
							// Each icon is a new ImageView whose bitmap is resized to 16 dp
							// square, with 2 dp padding on every side.
							ImageView markerView = new ImageView(context);
							GEPicasso.with(context)
									.load(marker.getUrl())
									.resize(MeasuresUtils.DpToPx(16),
											MeasuresUtils.DpToPx(16))
									.into(markerView);
							markerView.setPadding(MeasuresUtils.DpToPx(2),
									MeasuresUtils.DpToPx(2),
									MeasuresUtils.DpToPx(2),
									MeasuresUtils.DpToPx(2));
							holder.markers.addView(markerView);
							break;
						}
					}
				}
			}
		}

		String icon = LnsListCursorHelper.getIcon(cursor);
		if (!TextUtils.isEmpty(icon)) {
			// The transparent placeholder is shown while the image loads, so a recycled view does
			// not keep the previous row's icon visible. fit() sizes the image to the view's
			// measured bounds.
			GEPicasso.with(mContext).load(icon)
					.placeholder(new ColorDrawable(0x00000000)).fit()
					.centerCrop().into(holder.icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		String colors = LnsListCursorHelper.getColors(cursor);
		if (!TextUtils.isEmpty(colors)) {
			// The colors string travels as the path of a "colors" scheme URI. The cast needs the
			// color indicator view to implement Picasso's Target, or it throws ClassCastException.
			// INVISIBLE rather than GONE keeps its space in the row.
			GEPicasso.with(mContext)
					.load(new Uri.Builder().scheme("colors").appendPath(colors)
							.build()).into((Target) holder.colors);
			holder.colors.setVisibility(View.VISIBLE);
		} else {
			holder.colors.setVisibility(View.INVISIBLE);
		}

		// Status 1, 2 and 3 map to green, orange and red; any other value, 0 included, shows gray.
		// When the status is off, the view was already hidden in newView.
		if (mDisplayLightStatus)
			switch (LnsListCursorHelper.getLightStatus(cursor)) {
			case 1:
				GEPicasso.with(mContext).load(R.drawable.traffic_light_green)
						.into(holder.lightStatus);
				break;
			case 2:
				GEPicasso.with(mContext).load(R.drawable.traffic_light_orange)
						.into(holder.lightStatus);
				break;
			case 3:
				GEPicasso.with(mContext).load(R.drawable.traffic_light_red)
						.into(holder.lightStatus);
				break;
			default:
				GEPicasso.with(mContext).load(R.drawable.traffic_light_gray)
						.into(holder.lightStatus);
			}
	}

	static class ViewHolder {
		SubtitableTextView name;
		FlipImageView flipImageView;
		LinearLayout markers;
		View colors;
		ImageView icon, lightStatus;
	}

}
