/*
 * Displays rows of a list cursor with item layout 0, combining per-row colors from a list design
 * with fallbacks from the module design provider. newView inflates the row, caches its child views
 * in a ViewHolder stored as the view's tag, and sets text and background colors once, based on the
 * cursor row current at creation. bindView reads that holder back and fills the title, subtitles,
 * dates, favorite star, marker icons, item icon, color strip and light status for the current row.
 * The header color methods read the same design object, which the constructor sets.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsMarker;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Target;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

public class LnsListTemplate0Adapter extends LnsListGenericAdapter
{
	/**
	 * Style values for the list; the constructor sets this to a fresh DesignListLns when the
	 * provider returns none, so it is non-null afterwards.
	 */
	DesignListLns	mLnsListDesign	= null;

	public LnsListTemplate0Adapter(final Context context, final Cursor cursor, final LnsModuleDesignProvider
			moduleDesignProvider, final OnFavoriteClickListener onFavoriteClickListener, final TimeZone timeZone,
	                               final boolean displayStar, final boolean displayLightStatus)
	{
		super(context, cursor, moduleDesignProvider, onFavoriteClickListener, timeZone, displayStar, displayLightStatus);
		mLnsListDesign = moduleDesignProvider.getLnsListDesign();
		if (mLnsListDesign == null)
		{
			mLnsListDesign = new DesignListLns();
		}
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup)
	{
		// Builds the holder before any coloring so every child view is found once per inflated row
		// rather than on each bind.
		final View view = mLayoutInflater.inflate(R.layout.lns_list_item_entity_template_0, null);
		final ViewHolder holder = new ViewHolder();
		holder.title = (TextView) view.findViewById(R.id.textview_entity_name);
		holder.subtitle = (TextView) view.findViewById(R.id.textview_entity_subtitle);
		holder.subtitle2 = (TextView) view.findViewById(R.id.textview_entity_subtitle2);
		holder.date = (TextView) view.findViewById(R.id.textview_entity_date);
		holder.flipImageView = (FlipImageView) view.findViewById(R.id.checkBox_star);
		holder.markers = (LinearLayout) view.findViewById(R.id.linear_layout_markers);
		holder.icon = (ImageView) view.findViewById(R.id.imageView_item_icon);
		holder.lightStatus = (ImageView) view.findViewById(R.id.imageView_item_lightStatus);
		holder.colors = view.findViewById(R.id.view_list_item_color_indicator);
		view.setTag(holder);
		holder.colors.setTag("bg");

		// The star is hidden when there is no listener or the caller turned it off; bindView still
		// sets its flip state whenever a listener exists.
		if (mOnFavoriteClickListener == null || !mDisplayStar)
		{
			holder.flipImageView.setVisibility(View.GONE);
		}

		if (!mDisplayLightStatus)
		{
			holder.lightStatus.setVisibility(View.GONE);
		}

		int titleColor = mModuleDesignProvider.getTextColor();
		int textColor = mModuleDesignProvider.getTextColor();
		int bgColor;
		// Highlighted rows take the highlight colors; otherwise the zero-based cursor position
		// picks the set, so positions 0 and 2 use the odd colors (the first and third rows) and
		// position 1 uses the even ones.
		if (LnsListCursorHelper.isHighlight(cursor))
		{
			if (mLnsListDesign != null)
			{
				bgColor = getColor(mLnsListDesign.getBgHighCol(), ResourcesCompat.getColor(mContext
						.getResources(), R.color.ge_list_highlight_color, null));
				titleColor = getColor(mLnsListDesign.getTlHighCol(), titleColor);
				textColor = getColor(mLnsListDesign.getTxtHighCol(), textColor);
			}
			else
			{
				bgColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_highlight_color, null);
			}
		}
		else
		{
			// Each getColor call passes the design value together with a fallback: a color
			// resource for the background and the provider text color for title and text.
			final int position = cursor.getPosition();
			if (position % 2 == 0)
			{
				if (mLnsListDesign != null)
				{
					bgColor = getColor(mLnsListDesign.getBgOddCol(), ResourcesCompat.getColor(mContext
							.getResources(), R.color.ge_list_odd_color, null));
					titleColor = getColor(mLnsListDesign.getTlOddCol(), titleColor);
					textColor = getColor(mLnsListDesign.getTxtOddCol(), textColor);
				}
				else
				{
					bgColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null);
				}
			}
			else
			{
				if (mLnsListDesign != null)
				{
					bgColor = getColor(mLnsListDesign.getBgEvenCol(), ResourcesCompat.getColor(mContext
							.getResources(), R.color.ge_list_even_color, null));
					titleColor = getColor(mLnsListDesign.getTlEvenCol(), titleColor);
					textColor = getColor(mLnsListDesign.getTxtEvenCol(), textColor);
				}
				else
				{
					bgColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null);
				}
			}

		}

		// Color
		holder.title.setTextColor(titleColor);
		holder.subtitle.setTextColor(textColor);
		holder.subtitle2.setTextColor(textColor);
		holder.date.setTextColor(textColor);

		// The star is tinted only when the design supplies a favorite icon color, with 0 passed to
		// the parser as its fallback.
		if (!TextUtils.isEmpty(mLnsListDesign.getFavICol()))
		{
			holder.flipImageView.setColorFilter(ColorUtils.parseColor(mLnsListDesign.getFavICol(), 0));
		}

		// bindView sets no colors, so the background and text colors chosen here stay on the view
		// when it is bound to other rows.
		view.setBackgroundColor(bgColor);
		return view;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor)
	{
		// Relies on newView having stored a ViewHolder as the tag.
		final ViewHolder holder = (ViewHolder) view.getTag();

		// Title
		final String name = StringUtils.join(' ', new String[]{LnsListCursorHelper.getName(cursor), LnsListCursorHelper
				.getName2(cursor)});
		final CharSequence title;
		// Only the first match of the search pattern is bolded; for example, a pattern matching
		// "Room" in "Blue Room" spans indexes 5 to 9, and SPAN_INCLUSIVE_EXCLUSIVE lets text
		// inserted at the start join the span.
		if (!TextUtils.isEmpty(name) && mCurrentPatternSearch != null)
		{
			final Matcher matcher = mCurrentPatternSearch.matcher(name);
			if (matcher.find())
			{
				final SpannableStringBuilder sb = new SpannableStringBuilder(name);
				sb.setSpan(mBoldSpannable, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				title = sb;
			}
			else
			{
				title = name;
			}
		}
		else
		{
			title = name;
		}

		if (!TextUtils.isEmpty(title))
		{
			holder.title.setText(title);
			// When the design gives no line limit, the title is limited to two lines, as are both
			// subtitles below.
			holder.title.setMaxLines(mLnsListDesign.getMlTitle() != null ? mLnsListDesign.getMlTitle() : 2);
			holder.title.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.title.setVisibility(View.GONE);
		}

		// Subtitle
		if (!TextUtils.isEmpty(LnsListCursorHelper.getDescription(cursor)))
		{
			holder.subtitle.setText(LnsListCursorHelper.getDescription(cursor));
			holder.subtitle.setMaxLines(mLnsListDesign.getMlSubTitle() != null ? mLnsListDesign.getMlSubTitle() : 2);
			holder.subtitle.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.subtitle.setVisibility(View.GONE);
		}

		// Subtitle2
		if (!TextUtils.isEmpty(LnsListCursorHelper.getDescription2(cursor)))
		{
			holder.subtitle2.setText(LnsListCursorHelper.getDescription2(cursor));
			holder.subtitle2.setMaxLines(mLnsListDesign.getMlSubTitle2() != null ? mLnsListDesign.getMlSubTitle2() : 2);
			holder.subtitle2.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.subtitle2.setVisibility(View.GONE);
		}

		// Dates
		String dateStr = null;
		// Dates are formatted only when enabled; a null or empty result hides the date view
		// instead of showing stale text.
		if (mDatesVisible)
		{
			final Date dateStart = LnsListCursorHelper.getStartDate(cursor);
			final Date dateEnd = LnsListCursorHelper.getEndDate(cursor);
			dateStr = mDatesFormat.format(dateStart, dateEnd);
		}
		if (!TextUtils.isEmpty(dateStr))
		{
			holder.date.setText(dateStr);
			holder.date.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.date.setVisibility(View.GONE);
		}

		// Favoris
		final String lnsEntityId = LnsListCursorHelper.getId(cursor);
		// The favorite state is read again on every bind through a new LnsManager for the current
		// event, and the click listener receives the entity id and cursor position.
		if (mOnFavoriteClickListener != null)
		{
			final boolean isSelected = new LnsManager(Application.getInstance().getEventId()).getFavorite(
					lnsEntityId);
			holder.flipImageView.setFlipped(isSelected, false);
			holder.flipImageView.setOnClickListener(new OnFavoriteChangeListener(lnsEntityId, cursor.getPosition()));
		}

		// Markers
		final LnsEntity entity = Application.getInstance().getDaoSession(Application.getInstance()
				.getEventId()).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq
				(lnsEntityId)).unique();

		if (entity != null)
		{
			final List<String> markers = entity.getMarkers();
			final List<LnsMarker> lnsMarkers = entity.getLnsModule().getLnsMarkerList();

			// Clears icons added on an earlier bind, because recycled rows keep their child views.
			holder.markers.removeAllViews();
			if (lnsMarkers != null && lnsMarkers.size() > 0 && markers != null && markers.size() > 0)
			{
				// Follows the entity's marker order, and for each code the first module marker
				// with the same code adds one 16dp image with 2dp padding; break stops at that
				// first match. For example, entity codes A and C with module markers A, B and C
				// give two icons, A then C, and codes without a match add nothing.
				for (String marker : markers)
				{
					for (LnsMarker lnsMarker : lnsMarkers)
					{
						if (lnsMarker.getCode().equals(marker))
						{
							final ImageView markerImage = new ImageView(context);
							GEPicasso.with(context).load(lnsMarker.getUrl()).resize(MeasuresUtils.DpToPx(16),
									MeasuresUtils.DpToPx(16)).into(markerImage);
							markerImage.setPadding(MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2),
									MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2));
							holder.markers.addView(markerImage);
							break;
						}
					}
				}
			}
		}

		// Icon
		final String icon = LnsListCursorHelper.getIcon(cursor);
		if (!TextUtils.isEmpty(icon))
		{
			// The transparent placeholder replaces a recycled row's old image while the new one
			// loads, and fit with centerCrop fills the view's bounds.
			GEPicasso.with(mContext).load(icon).placeholder(new ColorDrawable(Color.TRANSPARENT)).fit()
					.centerCrop().into(holder.icon);
			holder.icon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.icon.setVisibility(View.GONE);
		}

		// Colors
		final String colors = LnsListCursorHelper.getColors(cursor);
		if (!TextUtils.isEmpty(colors))
		{
			// The colors string becomes the path of a URI with scheme "colors" and is loaded into
			// the indicator view, which must implement Picasso's Target for the cast to succeed.
			final Uri uri = new Uri.Builder().scheme("colors").appendPath(colors).build();
			GEPicasso.with(mContext).load(uri).into((Target) holder.colors);
			holder.colors.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the strip's space, so rows without colors stay
			// aligned.
			holder.colors.setVisibility(View.INVISIBLE);
		}

		// LightStatus
		if (mDisplayLightStatus)
		{
			// Status 1 shows green, 2 orange, 3 red, and any other value gray.
			switch (LnsListCursorHelper.getLightStatus(cursor))
			{
			case 1:
				GEPicasso.with(mContext).load(R.drawable.traffic_light_green).into(holder.lightStatus);
				break;
			case 2:
				GEPicasso.with(mContext).load(R.drawable.traffic_light_orange).into(holder.lightStatus);
				break;
			case 3:
				GEPicasso.with(mContext).load(R.drawable.traffic_light_red).into(holder.lightStatus);
				break;
			default:
				GEPicasso.with(mContext).load(R.drawable.traffic_light_gray).into(holder.lightStatus);
				break;
			}
		}
	}

	@Override
	public int getHeaderBackgroundColor()
	{
		// Uses the design's group header background when given, parsed with the action bar end
		// color as fallback, and that end color otherwise.
		return !TextUtils.isEmpty(mLnsListDesign.getLGpBgCol()) ? ColorUtils.parseColor(mLnsListDesign.getLGpBgCol
				(), mModuleDesignProvider.getActionBarEndColor()) : mModuleDesignProvider.getActionBarEndColor();
	}

	@Override
	public int getHeaderTextColor()
	{
		// Uses the design's group header text color when given, parsed with the action bar title
		// color as fallback, and that title color otherwise.
		return !TextUtils.isEmpty(mLnsListDesign.getLGpTxtCol()) ? ColorUtils.parseColor(mLnsListDesign
				.getLGpTxtCol(), mModuleDesignProvider.getActionBarTitleColor()) : mModuleDesignProvider
				.getActionBarTitleColor();
	}


	/**
	 * Holds the row's child views so bindView can reach them without repeated findViewById
	 * lookups.
	 */
	static class ViewHolder
	{
		TextView    title;
		TextView    subtitle;
		TextView    subtitle2;
		TextView    date;
		ImageView   lightStatus;
		LinearLayout markers;
		ImageView   icon;
		View        colors;
		FlipImageView flipImageView;
	}
}
