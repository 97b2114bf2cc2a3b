/*
 * Renders a location field as a static map image and turns a tap into a map-click event. getView
 * reads the field's string array value, takes the first coordinate pair and builds a static map
 * URL with a red marker. It loads that URL through GEPicasso into the recycled holder's image
 * view. setupClickListener then attaches a listener that posts the parsed coordinates, with the
 * application's event ID, on the default EventBus.
 */
package com.alsadex.modules.lns.details.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.busevents.actions.OnMapViewClickEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

@DelegateAdapterType(type = "mapview", viewType = ViewType.MAPVIEW)
public class MapViewDelegateAdapter implements DelegateAdapter<LnsField> {
	/**
	 * Base static map request; the encoded marker spec is appended directly after "markers=".
	 */
	private static final String STATIC_MAP = "https://maps.googleapis.com/maps/api/staticmap?zoom=12&size=500x300&scale=2&markers=";
	/**
	 * Marker template; both placeholders are replaced with the raw coordinate strings before the
	 * whole spec is URL-encoded.
	 */
	private static final String STATIC_MAP_PARAMS = "size:big|color:red|{latitude},{longitude}";

	@Override
	public View getView(DelegateAdapterDispatcher mData, View convertView,
			ViewGroup parent, LayoutInflater inflater, LnsField item, String id,
			int position, boolean moduleEditable, Integer template) {
		AbstractViewHolder.ImageViewHolder viewHolder = (AbstractViewHolder.ImageViewHolder) ViewType.MAPVIEW.getViewHolder(convertView);
		String mapUrl = null;
		String stringValue = item.getStringArrayValue();
		
		String[][] split = null;
		// Recycled views may have been hidden by an earlier row with bad coordinates, so
		// visibility is restored before each bind.
		convertView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(stringValue)) {
			split = StringUtils.doubleSplit(stringValue, '\u001d', ',');
			// Only the first pair is used, and it must have exactly two parts, neither the literal
			// "0"; for "48.85,2.35" the spec becomes size:big|color:red|48.85,2.35, and Uri.encode
			// percent-encodes its colons, pipes and commas.
			if (split.length > 0 && 
					  split[0].length == 2 && 
					  !split[0][0].equals("0") && 
					  !split[0][1].equals("0")) {
				String markerParams = STATIC_MAP_PARAMS.replace("{latitude}", split[0][0])
						.replace("{longitude}", split[0][1]);
				mapUrl = STATIC_MAP + Uri.encode(markerParams);
			} else {
				convertView.setVisibility(View.GONE);
			}
			// Invalid coordinates leave the row hidden and return before the image or the click
			// listener is touched.
			if (TextUtils.isEmpty(mapUrl)) {
				Timber.e("Invalid coordinates %s", stringValue);
				return convertView;
			}
		}
		
		// An empty value reaches here with no URL, so the placeholder drawable is set directly
		// instead of loading.
		if (TextUtils.isEmpty(mapUrl)) {
			viewHolder.imageView.setImageResource(R.drawable.mapview_placeholder);
		} else {
			GEPicasso.with(convertView.getContext())
			.load(mapUrl)
			.placeholder(R.drawable.mapview_placeholder)
			.fit()
			.centerCrop()
			.into(viewHolder.imageView);
		}
		setupClickListener(convertView, split);
		return convertView;
	}

	private void setupClickListener(View convertView, final String coords[][]) {
		// Cleared first so a recycled row does not keep a previous row's listener when there is no
		// usable pair.
		convertView.setOnClickListener(null);
		
		if (!CollectionsUtils.isEmpty(coords) && coords[0].length == 2) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new OnMapViewClickEvent(Application.getInstance().getEventId(), coords));
				}
			});
		}
	}
}
