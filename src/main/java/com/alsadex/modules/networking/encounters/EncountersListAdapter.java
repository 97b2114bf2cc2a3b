/*
 * Supplies the rows of an encounter list: each row shows a name, a column of non-empty description
 * lines and a delete icon, and reuses its child views through a holder stored as the row's tag.
 * Pressing delete slides the row off to the right. When the slide ends, the encounter is removed
 * from the adapter's list, the list is redrawn and MyVisitModuleProvider is told to remove it.
 * setNewData swaps the backing list, first closing the old one if it is Closeable.
 */
package com.alsadex.modules.networking.encounters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.models.Encounter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.sforl.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class EncountersListAdapter extends BaseAdapter {

	/**
	 * Backing list, which may be null, in which case getCount reports zero. Deletes remove from
	 * this same list object, so the list handed in by the caller changes too.
	 */
	private List<Encounter> mData;

	private LayoutInflater mInflater;

	private ModuleDesignProvider mDesign;

	private NetworkingEncountersFragment mFragment;

	public EncountersListAdapter(NetworkingEncountersFragment pFragment,
			List<Encounter> pData, ModuleDesignProvider pDesign) {
		super();
		mData = pData;
		// The inflater comes from the fragment's activity, so the fragment must be attached when
		// the adapter is built.
		mInflater = (LayoutInflater) pFragment.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mFragment = pFragment;
		mDesign = pDesign;
	}

	@Override
	public int getCount() {
		return (mData == null ? 0 : mData.size());
	}

	@Override
	public Encounter getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id shifts down by one when an earlier row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.encounterslist_items,
					parent, false);
			holder.name = (TextView) convertView
					.findViewById(R.id.textView_encounterslist_item_name);
			holder.descs = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_encounterslist_item_descs);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.imageView_encounterslist_item_delete);
			// Bind the data efficiently with the holder.

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}

		final Encounter item = mData.get(position);

		holder.name.setText(item.getName());
		holder.name.setTextColor(mDesign.getTextColor());
		holder.name.setSingleLine();
		// Cleared on every bind because a recycled row still holds the description views of the
		// row it showed before.
		holder.descs.removeAllViews();

		String[] descriptions = item.getDescriptions();

		if (descriptions != null && descriptions.length > 0) {
			holder.descs.setVisibility(View.VISIBLE);
			for (String s : descriptions) {
				// Null or empty entries are skipped, so an array of only empty strings leaves the
				// container visible but without children.
				if (s != null && s.length() > 0) {
					// The parent is passed only for layout params; attachToRoot is false because
					// the view is added to descs by hand.
					TextView tv = (TextView) mInflater.inflate(
							R.layout.textview_template, parent, false);
					tv.setText(s);
					tv.setTextColor(mDesign.getTextColor());
					tv.setSingleLine();
					holder.descs.addView(tv);
				}
			}

		} else {
			holder.descs.setVisibility(View.GONE);
		}

        // Final copy captured by the click and animation callbacks. Since item is captured too,
        // the listener removes the encounter bound here, not whatever later sits at this position.
        final View itemView = convertView;

		// A new listener is set on every bind, so a recycled row never keeps the delete action of
		// its previous item.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Slides from 0 to the row's measured width, e.g. a 720 px wide row moves 720 px
				// right over 500 ms; the anticipate interpolator first pulls it slightly left.
				ObjectAnimator animator = ObjectAnimator.ofFloat(itemView,
						"translationX", 0.0f, itemView.getMeasuredWidth());
				animator.setDuration(500);
				animator.setInterpolator(new AnticipateInterpolator());

				animator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						// Don't care
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
						// Don't care
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Translation is reset so the view shows in place when it is recycled for
						// another row.
						itemView.setTranslationX(0.0f);
						// Removes the first entry equal to item, redraws, and only then updates
						// the provider.
						mData.remove(item);
						EncountersListAdapter.this.notifyDataSetChanged();
						MyVisitModuleProvider.getInstance().removeEncounter(
								item);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						// Don't care
					}
				});
				animator.start();
			}
		});

		// Alternate row backgrounds.
		if (position % 2 == 1) {
			convertView.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			convertView.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}

		return convertView;
	}

	public void setNewData(List<Encounter> pData) {
		// If closing fails, the error is only printed and the swap still goes ahead.
		if (mData != null && mData instanceof Closeable) {
			try {
				((Closeable) mData).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mData = pData;
		notifyDataSetChanged();
	}

	/**
	 * Created once per inflated row, then fetched back from the row's tag.
	 */
	static class ViewHolder {
		public TextView name;
		public LinearLayout descs;
		public ImageView delete;
	}

}
