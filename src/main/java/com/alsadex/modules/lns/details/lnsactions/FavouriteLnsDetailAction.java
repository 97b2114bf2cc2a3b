/*
 * Toggles the entity's favourite state through LnsManager for the current event, and mirrors that
 * state on the bound view. The state is read from the entity's single-visit record; a missing
 * record or a flag that isn't true counts as not favourite. Not favourite shows the action's own
 * name and icon URL, while favourite shows the reversed name and icon from the parsed params.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.models.MvLns;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.squareup.picasso.Target;

import java.io.IOException;

public class FavouriteLnsDetailAction extends LnsDetailAction {

	private FavouriteParams mFavouriteParams;

	@Override
	public void performClick() {
		LnsManager lnsManager = new LnsManager(Application.getInstance().getEventId());
		lnsManager.toggleFavorite(getLnsEntity());
	}

	@Override
	protected void initData() throws LnsActionNotValidException {
		// Outside My Visit the action is rejected, so buildLnsDetailAction returns null for it.
		if (!getLnsModuleProvider().isInMyVisit()) {
			throw new LnsActionNotValidException();
		}

		refreshData();
	}

	@Override
	public void refreshData() {
		if (getView() != null && getView() instanceof TextView) {
			boolean favorite = (getLnsEntity().getSingleVisit() != null) && BooleanUtils.isTrue(getLnsEntity().getSingleVisit().getFavorite());

			if (getTemplate() != null && getTemplate() == 1) {
				((TargetTextView)getView()).setCompoundDrawableWithCircleBackground(getContext(), getIconResId(), 0);
			} else {
				((TargetTextView)getView()).setCompoundDrawablesWithIntrinsicBounds(getIconResId(), 0, 0, 0);
			}

			String text = null;
			String iconUrl = null;
			if (!favorite) {
				text = getLnsAction().getName();
				iconUrl = getLnsAction().getIcon();
			} else if (mFavouriteParams != null) {
				text = mFavouriteParams.reversedName;
				iconUrl = mFavouriteParams.reversedIcon;
			}

			((TextView)getView()).setText(text);
			if (!TextUtils.isEmpty(iconUrl)) {
				// The remote icon is loaded only into views that are Picasso targets; other views
				// keep the drawable resource set above.
				if (getView() instanceof Target) {
					GEPicasso.with(getContext()).load(iconUrl).into((Target)getView());
				}
			}
		}
	}

	@Override
	public int getIconResId() {
		MvLns mvLns = getLnsEntity().getSingleVisit();
		if (mvLns != null && Boolean.TRUE.equals(mvLns.getFavorite())) {
			return getIconResId(true);
		} else {
			return getIconResId(false);
		}
	}

	/**
	 * Template 1 maps to the filled or empty bookmark drawable; otherwise the theme's full or
	 * empty star attribute is used.
	 */
	private int getIconResId(boolean favourite) {
		if (getTemplate() != null) {
			switch (getTemplate()) {
			case 1:
				return (favourite ? R.drawable.ic_action_bookmark_full : R.drawable.ic_action_bookmark);
			}
		}

		return favourite ? resolveAttribute(R.attr.ic_action_star_10) : resolveAttribute(R.attr.ic_action_star_0);
	}

	@Override
	protected void parseParams(String jsonParams) throws IOException {
		// Empty params leave mFavouriteParams null, which only matters once the entity is
		// favourite.
		if (!TextUtils.isEmpty(jsonParams)) {
			mFavouriteParams = new ObjectMapper().readValue(jsonParams, FavouriteParams.class);
		}
	}

	@Override
	public CharSequence getText() {
		boolean favorite = (getLnsEntity().getSingleVisit() != null) && BooleanUtils.isTrue(getLnsEntity().getSingleVisit().getFavorite());

		String text = null;
		if (!favorite) {
			text = getLnsAction().getName();
		} else if (mFavouriteParams != null) {
			text = mFavouriteParams.reversedName;
		}

		return text;
	}

	@Override
	public void attach(View view) {
		super.attach(view);

		// Refreshing after the base attach replaces the base label and icon with the
		// state-dependent ones and starts the icon load.
		refreshData();
	}

	/**
	 * The params JSON carries the favourite-state label as rname and its icon URL as ricon; other
	 * keys are ignored.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FavouriteParams {
		@JsonProperty("rname")
		String reversedName;
		@JsonProperty("ricon")
		String reversedIcon;
	}
}
