/*
 * Builds one entry of a horizontal top bar as a FrameLayout whose content depends on the item
 * type: a single-line title, a search field, or a clickable icon. Callers set the type, colours,
 * icons, redirect and listeners through the setters and then call init, which reads those fields,
 * adds the matching child view and sets LinearLayout parameters for the parent bar. Icon images
 * are fetched asynchronously through Picasso, the pressed image before the normal one, and merged
 * into one StateListDrawable. Clicks on icons hand the stored Redirect to the RedirectListener,
 * and toggleState swaps between normal and selected looks.
 */
package com.alsadex.common.ui.views.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.actions.RedirectListener;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Redirect;
import com.alsadex.models.TopBarItem;
import com.alsadex.modules.profile.ui.CircleTransform;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.FontUtils;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class TopBarItemView extends FrameLayout implements View.OnClickListener {

	private ImageView mImageView;
	private TextView mTextView;
	private SearchView mSearchView;

	private Context mContext;
	private Activity mActivity;
	private String mBackground;
	private String mSelectedBackground;
	private Drawable mIconDrawable;
	private String mIcon;
	private String mSelectedIcon;
	private Drawable mSelectedIconDrawable;
	private Redirect mRedirect;
	private String mModuleName;
	private String mForeground;
	private boolean mTransparentBackground;
	private Integer mType;
	/**
	 * Collects the pressed and normal icons as they arrive; both phases of loadIcon add to it, and
	 * it is shown on the image view once the normal icon loads.
	 */
	StateListDrawable iconStates;
	/**
	 * Kept in fields because Picasso holds only a weak reference to a Target; a Target held only
	 * by a local could be collected before the image arrives, and its callback would then never
	 * run.
	 */
	private Target pressedTarget;
	private Target normalTarget;

	/**
	 * Pixel sizes read from dimension resources while the view is constructed; ICON_SIZE is the
	 * square size every downloaded icon is resized to.
	 */
	final int ICON_SIZE = getResources().getDimensionPixelSize(R.dimen.top_bar_icon_height);
	final int TOP_BOTTOM_PADDING = getResources().getDimensionPixelSize(R.dimen.top_bar_top_bottom_padding);
	final int LEFT_RIGHT_PADDING = getResources().getDimensionPixelSize(R.dimen.top_bar_left_right_padding);
	/**
	 * Records which look toggleState last applied; it starts false, so the first toggle shows the
	 * selected icon and background.
	 */
	private boolean isSelected = false;

	public RedirectListener mRedirectListener;
	public TopBarSearchViewListener mSearchViewListener;

	public TopBarItemView(Activity context) {
		super(context);
		mActivity = context;
		mContext = context;
	}

	/**
	 * Must run after the setters, because it reads mType, colours, icons and listeners only here;
	 * calling it again would add a second child. The parameters are LinearLayout ones so the
	 * parent bar can place the item.
	 */
	public void init() {

		LinearLayout.LayoutParams params;

		// Without a type the item gets zero width, no weight and no child, so it takes no space in
		// the bar.
		if (mType == null) {
			params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		} else if (mType == TopBarItem.TYPE_LNS_TITLE) {
			params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			// Zero width with weight 1 lets the title take whatever width the icon items leave
			// over.
			params.weight = 1;

			mTextView = new TextView(mContext);
			mTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTextView.setPadding(MeasuresUtils.DpToPx(10), MeasuresUtils.DpToPx(5), MeasuresUtils.DpToPx(10), MeasuresUtils.DpToPx(5));
			TextViewCompat.setTextAppearance(mTextView, com.facebook.react.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
			mTextView.setSingleLine(true);
			mTextView.setEllipsize(TextUtils.TruncateAt.END);

			if (!TextUtils.isEmpty(mForeground)) {
				mTextView.setTextColor(ColorUtils.parseColor(mForeground, Color.TRANSPARENT));
			}
			if (mTransparentBackground || TextUtils.isEmpty(mBackground)) {
                DrawableUtils.setBackground(mTextView, new ColorDrawable(Color.TRANSPARENT));
			} else {
				mTextView.setBackgroundColor(ColorUtils.parseColor(mBackground, Color.TRANSPARENT));
			}

            Typeface typeface = FontUtils.getDefaultFont(mContext);
            if (typeface != null) {
                mTextView.setTypeface(typeface);
            }

			this.addView(mTextView);
		} else if (mType == TopBarItem.TYPE_SEARCH_IN_MODULE || mType == TopBarItem.TYPE_SEARCH_IN_WHOLE_APP || mType == TopBarItem.TYPE_SEARCH) {
			params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			mSearchView = new SearchView(mContext);
			mSearchView.setIconifiedByDefault(false);
			mSearchView.setFocusable(false);
			// The listener runs before the search view is styled, so it receives the bare
			// SearchView to attach its query handlers to.
			if (mSearchViewListener != null)
				mSearchViewListener.addListeners(mSearchView);

			// A custom magnifier icon is loaded only when mIcon is a valid URL; otherwise the
			// SearchView keeps its own icon.
			if (!TextUtils.isEmpty(mIcon) && URLUtil.isValidUrl(mIcon)) {
				ImageView imgIcon = (ImageView) mSearchView.findViewById(com.facebook.react.R.id.search_mag_icon);
				GEPicasso.with(getContext()).load(mIcon).resize(ICON_SIZE, ICON_SIZE).into(imgIcon);
			}
			EditText edtText = (EditText) mSearchView.findViewById(com.facebook.react.R.id.search_src_text);
			edtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.top_bar_search_text_size));
			// With a module name the hint is the search_in string formatted with that name;
			// otherwise it is the plain search string.
			if(!TextUtils.isEmpty(mModuleName)){
				edtText.setHint(String.format(mContext.getResources().getString(R.string.search_in), mModuleName));
			}else{
				edtText.setHint(mContext.getResources().getString(R.string.search));
			}

			if (!TextUtils.isEmpty(mBackground)) {
				mSearchView.setBackgroundColor(ColorUtils.parseColor(mBackground, Color.LTGRAY));
				edtText.setBackgroundColor(ColorUtils.parseColor(mBackground, Color.LTGRAY));
			}

			if (!TextUtils.isEmpty(mForeground)) {
				// ORs 0x99 into the alpha byte: an opaque colour such as 0xFF336699 stays
				// unchanged, while 0x00336699 becomes 0x99336699, so the text, hint and button
				// tint are never fully invisible.
				int color = 0x99000000 | ColorUtils.parseColor(mForeground, Color.DKGRAY);
				edtText.setTextColor(color);
				edtText.setHintTextColor(color);

				ImageView closeBtn = (ImageView) mSearchView.findViewById(com.facebook.react.R.id.search_close_btn);
				Drawable closeDrawable = closeBtn.getDrawable();
				closeBtn.setImageDrawable(DrawableUtils.withColorFilter(closeDrawable, color));

				ImageView voiceBtn = (ImageView) mSearchView.findViewById(com.facebook.react.R.id.search_voice_btn);
				Drawable voiceDrawable = voiceBtn.getDrawable();
				voiceBtn.setImageDrawable(DrawableUtils.withColorFilter(voiceDrawable, color));

				LinearLayout editFrame = (LinearLayout) mSearchView.findViewById(com.facebook.react.R.id.search_edit_frame);
				// Removes the edit frame's side padding and moves that spacing onto the close and
				// voice buttons instead.
				editFrame.setPadding(0, editFrame.getPaddingTop(), 0, editFrame.getPaddingBottom());

				closeBtn.setPadding(LEFT_RIGHT_PADDING, closeBtn.getPaddingTop(), LEFT_RIGHT_PADDING, closeBtn.getPaddingBottom());
				voiceBtn.setPadding(LEFT_RIGHT_PADDING, voiceBtn.getPaddingTop(), LEFT_RIGHT_PADDING, voiceBtn.getPaddingBottom());
			}

            Typeface typeface = FontUtils.getDefaultFont(mContext);
            if (typeface != null) {
                edtText.setTypeface(typeface);
            }

			FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The 5dp top and bottom margins inset the search field inside the bar's full height.
			newParams.gravity = Gravity.CENTER;
			newParams.topMargin = MeasuresUtils.DpToPx(5);
			newParams.bottomMargin = MeasuresUtils.DpToPx(5);
			addView(mSearchView, newParams);
		} else {
			// Icon items wrap their content instead of sharing weight with the title or search
			// field.
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

			mImageView = new ImageView(mContext);
			FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			newParams.gravity = Gravity.CENTER;
			mImageView.setLayoutParams(newParams);
			mImageView.setPadding(LEFT_RIGHT_PADDING, TOP_BOTTOM_PADDING, LEFT_RIGHT_PADDING, TOP_BOTTOM_PADDING);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			mImageView.setClickable(true);
			mImageView.setOnClickListener(this);
			mImageView.setEnabled(true);

			// Starts the two-phase icon load; the profile flag switches to the user's avatar and
			// circular cropping.
			loadIcon(mImageView, mType.equals(TopBarItem.TYPE_PROFILE), true);
			loadBackgrounds(mImageView);

			this.addView(mImageView);
		}

		params.gravity = Gravity.CENTER;
		this.setLayoutParams(params);
	}

	public void addRedirectListener(RedirectListener listener) {
		mRedirectListener = listener;
	}
	
	public void addSearchViewListener(TopBarSearchViewListener listener, String moduleName) {
		mSearchViewListener = listener;
		mModuleName = moduleName;
	}

	@Override
	public void onClick(View v) {

		// Search items ignore clicks here; their input goes through the SearchView listeners.
		if (mType == TopBarItem.TYPE_SEARCH_IN_MODULE || mType == TopBarItem.TYPE_SEARCH_IN_WHOLE_APP || mType == TopBarItem.TYPE_SEARCH) {
			return;
		}

		// A home item always redirects: a missing Redirect is created, a missing type becomes 0,
		// and from is set to 0, overwriting any earlier value.
		if (mType == TopBarItem.TYPE_HOME) {
			if (mRedirect == null) {
				mRedirect = new Redirect();
			}
			if (mRedirect.getType() == null) {
				mRedirect.setType(0);
			}
			mRedirect.setFrom(0);
		}

		// For other types nothing happens unless setRedirect supplied one; mRedirectListener must
		// be set by then, since it is called without a check.
		if (mRedirect != null) {
			mRedirectListener.onRedirectViewClicked(v, mRedirect);
		}
	}

	/**
	 * Needs the icon branch of init, because mImageView is created only there. It picks the
	 * drawable and colour from the state before flipping, and replaces the StateListDrawable from
	 * loadIcon with a single drawable, so pressed feedback no longer applies after a toggle.
	 */
	public void toggleState() {
		mImageView.setImageDrawable(isSelected ? mIconDrawable : mSelectedIconDrawable);
		mImageView.setBackgroundColor(ColorUtils.parseColor(isSelected ? mBackground : mSelectedBackground, Color.TRANSPARENT));

		isSelected = !isSelected;
	}

	/**
	 * Runs in two phases chained through Picasso callbacks: with onlySelectedIcon true it fetches
	 * mSelectedIcon, then on success, failure or an empty value calls itself with false to fetch
	 * mIcon. The pressed state must be added first, because StateListDrawable uses the first
	 * matching entry and the empty state set added for the normal icon matches every state.
	 */
	private void loadIcon(final ImageView imageView, final boolean isProfileButton, final boolean onlySelectedIcon) {
		final Picasso picasso = GEPicasso.with(getContext());
		RequestCreator creator;

		// For the profile button, a connected profile with a non-empty icon replaces mIcon with
		// that icon; otherwise the configured icon stays.
		if (isProfileButton) {
			if (ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected() && ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile() != null
					&& !TextUtils.isEmpty(ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile().getIcon())) {
				mIcon = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile().getIcon();
			}
		}

		if (onlySelectedIcon) {
			// load the pressed icon first, then the normal one
			iconStates = new StateListDrawable();
			if (!TextUtils.isEmpty(mSelectedIcon)) {
				pressedTarget = new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						mSelectedIconDrawable = new BitmapDrawable(getResources(), bitmap);
						iconStates.addState(new int[] { android.R.attr.state_pressed }, mSelectedIconDrawable);
						loadIcon(imageView, isProfileButton, false);
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
						loadIcon(imageView, isProfileButton, false);
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
					}
				};

				creator = picasso.load(mSelectedIcon);
				// Profile pictures are cropped to a circle; other icons are scaled to fit inside
				// the square.
				if (isProfileButton) {
					creator.transform(new CircleTransform(0)).centerCrop();
				} else {
					creator.centerInside();
				}
				creator.resize(ICON_SIZE, ICON_SIZE).into(pressedTarget);
			} else {
				loadIcon(imageView, isProfileButton, false);
			}
			return;
		}

		if (!TextUtils.isEmpty(mIcon)) {
			normalTarget = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					mIconDrawable = new BitmapDrawable(getResources(), bitmap);

					// The drawable reaches the view only here, so nothing is shown if the normal
					// icon is empty or fails to load, even when the pressed icon loaded.
					iconStates.addState(new int[] {}, mIconDrawable);
					imageView.setImageDrawable(iconStates);
				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}
			};

			creator = picasso.load(mIcon);
			if (isProfileButton) {
				creator.transform(new CircleTransform(0)).centerCrop();
			} else {
				creator.centerInside();
			}
			creator.resize(ICON_SIZE, ICON_SIZE).into(normalTarget);
		}
	}

	/**
	 * Builds the background in the same order as the icons, pressed colour first and default
	 * second. The transparent flag or an empty background gives a transparent default.
	 */
	private void loadBackgrounds(ImageView imageView) {

		StateListDrawable background = new StateListDrawable();
		ColorDrawable backgroundDrawable;
		if (!TextUtils.isEmpty(mSelectedBackground)) {
			backgroundDrawable = new ColorDrawable(ColorUtils.parseColor(mSelectedBackground, Color.TRANSPARENT));
			background.addState(new int[] { android.R.attr.state_pressed }, backgroundDrawable);
		}

		if (mTransparentBackground || TextUtils.isEmpty(mBackground)) {
			background.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		} else {
			backgroundDrawable = new ColorDrawable(ColorUtils.parseColor(mBackground, Color.TRANSPARENT));
			background.addState(new int[] {}, backgroundDrawable);
		}
       imageView.setBackgroundDrawable(background);
	}

	/**
	 * Affects only title items, since mTextView exists only after init for the title type; a null
	 * color keeps the colour taken from mForeground.
	 */
	public void setTitle(String title, final Integer color) {
		if (mTextView != null) {
			mTextView.setText(title);
			if(color!=null){
				mTextView.setTextColor(color);
			}
		}
	}

	public void setBackground(String background) {
		this.mBackground = background;
	}

	/**
	 * Returns a new drawable on each call, parsed from the raw background string even when the
	 * transparent flag is set.
	 */
	public ColorDrawable getBackgroundColorDrawable() {
		return new ColorDrawable(ColorUtils.parseColor(mBackground, Color.TRANSPARENT));
	}

	public void setTransparentBackground(boolean transparentBackground) {
		this.mTransparentBackground = transparentBackground;
	}

	public void setSelectedBackground(String selectedBackground) {
		this.mSelectedBackground = selectedBackground;
	}

	public void setIcon(String icon) {
		this.mIcon = icon;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.mSelectedIcon = selectedIcon;
	}

	public void setRedirect(Redirect redirect) {
		mRedirect = redirect;
	}

	public void setType(Integer type) {
		mType = type;
	}

	public Integer getType() {
		return mType;
	}

	public void setForeground(String foreground) {
		this.mForeground = foreground;
	}

	/**
	 * Returns the foreground string as set, not a parsed colour.
	 */
	public String getTextColor() {
		return mForeground;
	}

	public SearchView getSearchView() {
		return mSearchView;
	}
	
	/**
	 *  This listener is to interact with the searchview from the outside of this class
	 **/
	public interface TopBarSearchViewListener {
		public void addListeners(SearchView v);
	}
}
