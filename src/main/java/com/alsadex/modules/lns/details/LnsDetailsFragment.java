/*
 * Shows one entity's details as a scrolling list with a header view, a strip of marker icons, a
 * bottom action bar, an optional social bar and overlay panels for a headphone check and the
 * guide-me tutorial. The factory methods pack module, entity, field and social-bar settings into
 * an argument bundle. bindViews looks up and inflates the views and picks a header by template,
 * then postLoadData builds the adapter from the loaded items and fills the header, bottom bar,
 * menu and social bar. Header size changes and list scrolling feed offsets to the adapter, marker
 * strip and header. Several views sit in static fields, so the static helpers act on whichever
 * instance most recently ran bindViews.
 */
package com.alsadex.modules.lns.details;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.common.busevents.actions.OnGuideMeEvent;
import com.alsadex.common.busevents.actions.OnMapViewClickEvent;
import com.alsadex.common.busevents.actions.OnWebViewPopupClickEvent;
import com.alsadex.common.busevents.cab.OnLnsLongPressCABClickEvent;
import com.alsadex.common.busevents.lns.OnLnsEntityModifiedEvent;
import com.alsadex.common.busevents.social.OnCommentsEvent;
import com.alsadex.common.busevents.social.OnEmailNotConfirmedEvent;
import com.alsadex.common.busevents.spannables.OnLnsAnnotationClickEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.dialogs.WebViewDialog;
import com.alsadex.common.ui.dialogs.lns.AnnotationNoteDialog;
import com.alsadex.common.ui.socialbar.SocialBar;
import com.alsadex.entities.Coordinate;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.LnsUtils;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.details.adapters.AudioguideDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.modules.lns.details.lnsactions.TableOfContentActionView;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.LnsHeaderView;
import com.alsadex.modules.lns.details.ui.LnsHeaderViewDefault;
import com.alsadex.modules.lns.details.ui.LnsHeaderViewTemplate1;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.services.GuideMeService;
import com.alsadex.services.social.RefreshSocialService;
import com.alsadex.sforl.R;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;

import java.util.List;

/**
 * The fragment registers itself as a scroll listener type, but both scroll callbacks only forward
 * to mStickHeaderOnScrollListener, which initActionBar and initTopBar also attach directly to the
 * list.
 */
public class LnsDetailsFragment extends BaseLnsDetailsFragment implements AbsListView.OnScrollListener {

	protected QuickReturnStickyListView mListView;
	protected LinearLayout mLnsMarkersView;
	protected LnsBaseAdapter mLnsBaseAdapter;
	private SocialBar mSocialBar;

	/**
	 * Kept from onCreate because bindViews runs later and needs it to restore the headphone
	 * overlay's visibility.
	 */
	private Bundle mSavedInstanceState = null;

	public static boolean mModuleCanShowAdvert;
	/**
	 * Static, like the overlay and bottom-bar fields below, so these references are overwritten by
	 * each bindViews call and shared by all instances and by the static helpers.
	 */
	protected static FrameLayout mLnsHeaderViewContainer;
	protected static LnsHeaderView mLnsHeaderView;
	private ProgressDialog mProgressDialog;


	public static FragmentManager mFragmentManager;

	public ViewStub mAudioguideHeadphoneView;
	public static LinearLayout mLinearLayoutCheckHeadphoneView;
	public static Button mButtonHeadPhoneConfirm;

	public static LinearLayout mLinearLayoutTutorialGuideMeFirstLaunchView;
	public ViewStub mTutorialGuideMeFirstLaunchView;
	public static Button mButtonTutorialGuideMeFirstLaunchConfirm;

	public static LinearLayout mLinearLayoutTutorialGuideMeSuccessView;
	public ViewStub mTutorialGuideMeSuccessView;

	protected Button mEditProfileButton;
	protected static BottomBarView mBottomBarView;


	/**
	 * Static and set by buildBundle rather than read back from the arguments, so postLoadData
	 * passes the header the icon given to the most recent factory call.
	 */
	private static String mCatIcon;

	private StickHeaderOnScrollListener mStickHeaderOnScrollListener;
	protected String mActionBarTitle;

	private OnMapViewClickEvent mOnMapViewClickEvent;

	/**
	 * Header height plus marker strip height, updated from the header's size callback and handed
	 * to the adapter as the list's top margin.
	 */
	private int mCurrentPaddingTop;
	/**
	 * Header height, which is the marker strip's resting top margin before scroll translation is
	 * added.
	 */
	private int mMarkersMarginTop;

	/**
	 * Every fragment of this class gets its state only through these arguments, so the other
	 * factory methods end here.
	 */
	public static LnsDetailsFragment newInstance(Bundle bundle) {
		LnsDetailsFragment lnsDetailsFragment = new LnsDetailsFragment();
		lnsDetailsFragment.setArguments(bundle);
		return lnsDetailsFragment;
	}

	/**
	 * When the module has no settings, the social bar stays off and its params stay null. The
	 * field id is passed as null, which the bundle stores as 0.
	 */
	public static LnsDetailsFragment newInstance(LnsEntity lnsEntity , String catIcon) {
		boolean socialBarActivated = false;
		String socialBarParams = null;
		LnsSettings lnsSettings = lnsEntity.getLnsModule().getLnsSettings();
		if(lnsSettings != null) {
			socialBarActivated = BooleanUtils.isTrue(lnsSettings.getSocialBarActivated());
			socialBarParams = lnsSettings.getSocialBarParams();
		}
		return newInstance(buildBundle(lnsEntity.getIdModule(), lnsEntity.getId(), null, socialBarActivated, socialBarParams, catIcon));
	}

	/**
	 * Records catIcon in the static mCatIcon as a side effect, then delegates with the QR-code and
	 * NFC flags both false.
	 */
	private static Bundle buildBundle(String lnsModuleId, String lnsEntityId, Long fieldId, boolean socialBarActivated, String socialBarParams, String catIcon) {
		mCatIcon = catIcon;
		return buildBundle(lnsModuleId, lnsEntityId, fieldId, socialBarActivated, socialBarParams, false, false, catIcon);
	}

	/**
	 * A null fieldId is stored as 0, and "key_field_id" is always written. As a result getFieldID
	 * returns 0, not null, for bundles built here.
	 */
	private static Bundle buildBundle(String lnsModuleId, String lnsEntityId, Long fieldId, boolean socialBarActivated, String socialBarParams, boolean qrCode, boolean nfc, String catIcon) {
		Bundle args = new Bundle();
		args.putString("key_lns_module_id", lnsModuleId);
		args.putString("key_entity_id", lnsEntityId);
		args.putLong("key_field_id", fieldId == null ? 0 : fieldId);
		args.putBoolean("key_socialbar_activated", socialBarActivated);
		args.putString("key_socialbar_params", socialBarParams);
		args.putBoolean("key_qrcode", qrCode);
		args.putBoolean("key_nfc", nfc);
		args.putString("key_catIcon", catIcon);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved state is read later in bindViews, after the layout exists.
		mSavedInstanceState = savedInstanceState;
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);

		// Starts empty. onPause copies the action bar's real title here and onResume puts it back.
		mActionBarTitle = "";
		mLnsMarkersView = (LinearLayout) view.findViewById(R.id.lns_details_markers);
		mListView = (QuickReturnStickyListView) view.findViewById(R.id.listview_lns_details);
		// Returning false leaves every touch to the list's own handling.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});

		mLnsHeaderViewContainer = (FrameLayout) view.findViewById(R.id.lns_details_header_view_container);

		// Must run before the following lines, which all dereference the header it creates.
		initLnsHeaderView();

		// Animates layout changes of the header's children.
		mLnsHeaderView.setLayoutTransition(new LayoutTransition());

		// Makes the container hold only the header just created.
		mLnsHeaderViewContainer.removeAllViews();

		mLnsHeaderViewContainer.addView(mLnsHeaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Keeps the marker strip just below the header and the list content below both. For
		// example, a 300 px header and a 40 px strip give a marker margin of 300 and a padding of
		// 340. Both setters ignore unchanged values.
		mLnsHeaderView.setOnSizeChangedInterface(new LnsHeaderView.OnSizeChangedInterface() {
			@Override
			public void onsizeChanged(LnsHeaderView lnsHeaderView, int w, int h, int oldw, int oldh) {
				int currentMarkerMarginTop = mLnsHeaderView.getHeight();
				setMarkersMarginTop(currentMarkerMarginTop);

				int paddingTop = mLnsHeaderView.getHeight() + mLnsMarkersView.getHeight();
				setCurrentPaddingTop(paddingTop);

			}
		});

		mLnsHeaderView.setVisibility(View.VISIBLE);

		mListView.setDivider(null);
		mListView.setDividerHeight(0);

		// Only built when activated. Otherwise mSocialBar stays null, which onBackPressed,
		// onResume, onPause and the email handler check before use.
		if (isSocialBarActivated()) {
			mSocialBar = new SocialBar((AppCompatActivity) getActivity(), getDesignProvider(), view.findViewById(R.id.slidinguppanellayout), getEventID(), getModuleId(), getLnsEntityID());
		}

		mTutorialGuideMeFirstLaunchView = (ViewStub) view.findViewById(R.id.lns_details_tutorial_guide_me_first_launch);
		mTutorialGuideMeSuccessView = (ViewStub) view.findViewById(R.id.lns_details_tutorial_guide_me_success);
		mAudioguideHeadphoneView = (ViewStub) view.findViewById(R.id.lns_details_audio_use_headphone);


		// All three overlay stubs are inflated at once so the findViewById calls below can reach
		// their inner layouts. A ViewStub can be inflated only once, so this must not run twice on
		// the same view.
		mTutorialGuideMeFirstLaunchView.inflate();
		mTutorialGuideMeSuccessView.inflate();
		mAudioguideHeadphoneView.inflate();

		mLinearLayoutCheckHeadphoneView = (LinearLayout) view.findViewById(R.id.linearLayout_lns_audio_use_headphone);
		mLinearLayoutTutorialGuideMeFirstLaunchView = (LinearLayout) view.findViewById(R.id.linearLayout_lns_tutorial_guide_me_first_launch);
		mLinearLayoutTutorialGuideMeSuccessView = (LinearLayout) view.findViewById(R.id.linearLayout_lns_tutorial_guide_me_success);
		mButtonHeadPhoneConfirm = (Button) view.findViewById(R.id.button_headphone_confirm);
		mButtonTutorialGuideMeFirstLaunchConfirm = (Button) view.findViewById(R.id.button_guide_me_first_launch_confirm);

		// Restores the visibility written by onSaveInstanceState. Only GONE and VISIBLE are
		// applied, so a saved INVISIBLE leaves the layout's default.
		if (mSavedInstanceState != null) {
			if (mLinearLayoutCheckHeadphoneView != null) {
				int headphoneVisibility = mSavedInstanceState.getInt("headphone_visibility");
				if (headphoneVisibility == View.GONE)
					mLinearLayoutCheckHeadphoneView.setVisibility(View.GONE);
				if (headphoneVisibility == View.VISIBLE)
					mLinearLayoutCheckHeadphoneView.setVisibility(View.VISIBLE);
			}
		}

		mBottomBarView = (BottomBarView) view.findViewById(R.id.bottom_bar_view);
		mEditProfileButton = (Button) view.findViewById(R.id.edit_profile_btn);
		// Static, so it holds the result for the most recently bound instance.
		mModuleCanShowAdvert = moduleCanShowAdverts();
		mFragmentManager = getFragmentManager();
		// Created up front so the "stopped" branch of the guide-me state handler always has a
		// dialog to dismiss.
		mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();

	}

	/**
	 * Template 1 selects LnsHeaderViewTemplate1. A null template, 0 or any other value selects the
	 * default header.
	 */
	private void initLnsHeaderView() {
		Integer template = getTemplate();
		if (template == null) {
			mLnsHeaderView = new LnsHeaderViewDefault(getActivity());
		} else {
			switch (template) {
				case 0:
					mLnsHeaderView = new LnsHeaderViewDefault(getActivity());
					break;
				case 1:
					mLnsHeaderView = new LnsHeaderViewTemplate1(getActivity());
					break;
				default:
					mLnsHeaderView = new LnsHeaderViewDefault(getActivity());
					break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The header only receives the top bar when the base class reports one.
		if (hasTopBar && mTopBarView != null) {
			mLnsHeaderView.setTopBarView(mTopBarView);
		}
	}

	@Override
	protected boolean shouldSetTransparentTopBar() {
		return true;
	}

	@Override
	protected int getQRCodeIconVisibility() {
		return View.GONE;
	}

	@Override
	protected int getSearchViewVisibility() {
		return View.GONE;
	}

	@Override
	protected int getLnsTitleVisibility() {
		return View.VISIBLE;
	}

	/**
	 * Adds one 16 dp icon per marker code of the entity, in the entity's order, using the first
	 * module marker with an equal code. Codes with no matching marker are skipped, and a repeated
	 * code yields a repeated icon. The strip is shown only when both lists are non-empty.
	 */
	private void addMarkers() {
		List<String> markers = getLnsEntity().getMarkers();
		List<LnsMarker> lnsMarkerList = getLnsEntity().getLnsModule().getLnsMarkerList();
		if (lnsMarkerList != null && lnsMarkerList.size() > 0 && markers != null && markers.size() > 0) {
			mLnsMarkersView.setVisibility(View.VISIBLE);
			mLnsMarkersView.setPadding(MeasuresUtils.DpToPx(12), MeasuresUtils.DpToPx(4), MeasuresUtils.DpToPx(12), MeasuresUtils.DpToPx(4));
			for (String marker : markers) {
				for (LnsMarker lnsMarker : lnsMarkerList) {
					// The break stops at the first matching marker, so one code adds at most one
					// icon.
					if (lnsMarker.getCode().equals(marker)) {
						ImageView markerImageView = new ImageView(getActivity());
						// The icon loads asynchronously, so the view is added before its image
						// arrives.
						GEPicasso.with(getActivity()).load(lnsMarker.getUrl()).resize(MeasuresUtils.DpToPx(16), MeasuresUtils.DpToPx(16)).into(markerImageView);
						markerImageView.setPadding(MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2));
						mLnsMarkersView.addView(markerImageView);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the adapter's data when the fragment is destroyed.
		if (mLnsBaseAdapter != null) {
			mLnsBaseAdapter.setNewData(null);
		}
	}

	@Override
	public LnsModuleDesignProvider initDesignProvider() {
		// The action bar drawable depends on the entity. Without a header image it is transparent.
		// With one, it is a top-to-bottom gradient from white or black at alpha 0x77 down to fully
		// transparent, where white is used when the host activity reports a light action bar.
		return new LnsModuleDesignProvider(getModuleId()) {
			@SuppressWarnings("deprecation")
			@Override
			public Drawable getActionBarBackgroundDrawable() {
				Drawable drawable;
				if (TextUtils.isEmpty(getLnsEntity().getHeaderImage())) {
					drawable = ContextCompat.getDrawable(getActivity(), R.drawable.transparent);
				} else {
					GEBaseActivity geBaseActivity = (GEBaseActivity) getTopParentFragment().getActivity();
					boolean actionBarLight = geBaseActivity.isActionBarLight();
					drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { actionBarLight ? 0x77ffffff : 0x77000000, 0 });
				}
				return drawable;
			}
		};
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		// Adverts need both conditions. The entity must be missing or not the user's own profile,
		// and the module type must be "info" or "social-feed". For example, an "info" module
		// showing someone else's entity gives true, while the same module showing the user's own
		// profile gives false.
		return (getLnsEntity() == null || !getLnsEntity().getIsmyprofile()) && ("info".equals(getModule().getType()) || "social-feed".equals(getModule().getType()));
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return true;
	}

	/**
	 * Returns true when the press was consumed. The social bar gets the first chance and its
	 * answer is final. After that, each open overlay is closed in turn, with the headphone check
	 * first. When nothing is open, the list's loading flag is cleared and false lets the host
	 * handle the press.
	 */
	@Override
	public boolean onBackPressed() {
		boolean back = true;
		if (mSocialBar != null) {
			back = mSocialBar.onBackPressed();
		} else if (mLinearLayoutCheckHeadphoneView.getVisibility() == View.VISIBLE) {
			mLinearLayoutCheckHeadphoneView.setVisibility(View.GONE);
			bringHeaderBottomBarToFront();
		} else if (mLinearLayoutTutorialGuideMeSuccessView.getVisibility() == View.VISIBLE && mLinearLayoutTutorialGuideMeFirstLaunchView.getVisibility() == View.VISIBLE) {
			mLinearLayoutTutorialGuideMeSuccessView.setVisibility(View.GONE);
			bringHeaderBottomBarToFront();
			mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.GONE);
			Application.getInstance().setTutorialGuideMeFirstLaunch(false);
		} else if (mLinearLayoutTutorialGuideMeSuccessView.getVisibility() == View.VISIBLE) {
			mLinearLayoutTutorialGuideMeSuccessView.setVisibility(View.GONE);
			bringHeaderBottomBarToFront();
		} else if (mLinearLayoutTutorialGuideMeFirstLaunchView.getVisibility() == View.VISIBLE) {
			mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.GONE);
			Application.getInstance().setTutorialGuideMeFirstLaunch(false);
		} else {
			LnsListFragment.mLoadingEntity = false;
			back = false;
		}
		return back;
	}

	@Override
	protected AdapterView getCurrentListView() {
		return mListView;
	}

	@Override
	public int getFragmentLayoutResource() {
		// The social-bar layout is used only when the argument flag is set, matching the SocialBar
		// built in bindViews.
		return (isSocialBarActivated()) ? R.layout.lns_details_socialbar_layout : R.layout.lns_details_layout;
	}

	protected Long getFieldID() {
		// Yields null only for bundles without the key. The factory bundles always contain it,
		// with 0 meaning no field.
		return getArguments().containsKey("key_field_id") ? getArguments().getLong("key_field_id") : null;
	}

	@Override
	protected String getActionBarTitle() {
		return "";
	}

	/**
	 * data is the list of items to display, and nothing happens once the fragment is detached. The
	 * adapter is created with the current top padding so its first layout already clears the
	 * header. The header and bottom bar are filled before the adapter is attached, and
	 * super.postLoadData runs only after the list is made visible.
	 */
	@Override
	protected void postLoadData(Object data) {
		List lnsItemList = (List) data;
		if (getActivity() != null) {
			addMarkers();

			// The stabilo flag comes from the provider for this entity's structure, and the
			// template is passed so rows match the chosen header.
			mLnsBaseAdapter = new LnsBaseAdapter(getActivity(), lnsItemList, getProvider().hasStabilo(getIdStructure(mLnsEntity)), getLnsEntity(), getDesignProvider(), false, getTemplate());
			mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());
			mLnsHeaderView.setValues(getDesignProvider(), getLnsEntity(), mPrimaryListActions, ((AppCompatActivity) getActivity()).getSupportActionBar(), getModuleType(), mCatIcon);
			mLnsHeaderView.setVisibility(View.VISIBLE);
			mBottomBarView.setValues(getDesignProvider(), getLnsEntity());
			mListView.setAdapter(mLnsBaseAdapter);
			// The saved list position is restored first, so a field found by scrollToField
			// overrides it.
			restoreListPosition(mListView);
			if (mLnsBaseAdapter.getCount() > 0) {
				Long idField = getFieldID();
				scrollToField(idField);
			}

			if (!CollectionsUtils.isEmpty(mSecondaryActions)) {
				// Rebuilds the options menu so onCreateOptionsMenu can add the secondary actions.
				getActivity().invalidateOptionsMenu();
			}

			mBottomBarView.setActions(mTertiaryListActions);

			if (isSocialBarActivated()) {
				mSocialBar.setSocialBarParams(getSocialBarParams());
				if (!CollectionsUtils.isEmpty(mCommentList)) {
					mSocialBar.setComments(mCommentList);
				}
				// The social bar is given its params and any cached comments before the refresh
				// service starts for this event, module and entity.
				RefreshSocialService.startService(getActivity(), getEventID(), getModuleId(), getLnsEntityID());
			}
			mListView.setVisibility(View.VISIBLE);
			super.postLoadData(data);
			// The first-launch guide-me overlay appears only when the module has a guide-me action
			// and the application flag is still set.
			if (!TextUtils.isEmpty(hasGuideMeAction()) && Application.getInstance().getTutorialGuideMeFirstLaunch()) {
				setGuideMeFirstLaunchViewVisibility();
			}
		}
	}

	/**
	 * Returns the name of the first action whose type is "guideMe", or null when there is none.
	 * Callers use the result both as a presence test and as display text.
	 */
	private String hasGuideMeAction() {
		List<LnsAction> lnsActionList = getModule().getLnsStructure().getLnsActionList();
		if (!CollectionsUtils.isEmpty(lnsActionList)) {
			for (LnsAction lnsAction : lnsActionList) {
				if (lnsAction.getType().equals("guideMe")) {
					return lnsAction.getName();
				}
			}
		}
		return null;
	}

	/**
	 * Saves the current text selection as an annotation with a new unique id. For example, a
	 * selection from 10 to 25 stores offset 10 and the 15 selected characters with length 15.
	 * Action id 1 marks it as a highlight. The span is applied to the shown text at once, then the
	 * note is persisted and the modified event makes this fragment reload its fields.
	 */
	private void saveAnnotation(OnLnsLongPressCABClickEvent event, String note, LnsField field) {
		if (getLnsEntity() != null) {
			// Must run before getSingleVisit below, which needs the visit to exist.
			generateVisitIfNeeded();
			TextView tv = event.textView;
			// Requires the TextView to hold Spannable text, or this cast throws.
			Spannable s = (Spannable) tv.getText();
			MvLnsAnnotationNote annotationNote = new MvLnsAnnotationNote(LnsUtils.generateUniqueId());
			annotationNote.setFieldId(field.getId());
			annotationNote.setVisitId(mLnsEntity.getSingleVisit().getId());
			// action id 1 is the highlighter (stabilo)
			annotationNote.setStabilo(event.actionId == 1);
			annotationNote.setOffsetStart(tv.getSelectionStart());
			annotationNote.setText(s.subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString());
			annotationNote.setLength(annotationNote.getText().length());
			annotationNote.setNote(note);
			annotationNote.setTimestamp(System.currentTimeMillis());
			// Uses the same start and end as the stored offset and text, so the on-screen
			// highlight matches the saved range.
			s.setSpan(LnsUtils.getSpannableBackground(annotationNote.getStabilo(), annotationNote), tv.getSelectionStart(), tv.getSelectionEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			Application.getInstance().getCurrentDaoSession().getMvLnsAnnotationNoteDao().insertOrReplace(annotationNote);
			EventBus.getDefault().post(new OnLnsEntityModifiedEvent());

			// Statistics record highlights and written notes separately.
			if (Boolean.TRUE.equals(annotationNote.getStabilo())) {
				StatsManager.getInstance().saveNoteStabilo(getEventID(), getLnsEntityID());
			} else {
				StatsManager.getInstance().saveNoteAnnotation(getEventID(), getLnsEntityID());
			}
		}
	}

	/**
	 * Does nothing when there is no entity.
	 */
	private void generateVisitIfNeeded() {
		if (getLnsEntity() != null) {
			mLnsEntity.createVisitIfNeeded();
		}
	}

	/**
	 * Builds a note for the selection in the same way as saveAnnotation, but with no id, no
	 * highlight flag and no note text. It opens the dialog without saving or adding a span here.
	 */
	public void showCreateAnnotationDialog(OnLnsLongPressCABClickEvent event) {
		String text = event.textView.getText().subSequence(event.textView.getSelectionStart(), event.textView.getSelectionEnd()).toString();
		MvLnsAnnotationNote annotationNote = new MvLnsAnnotationNote();
		annotationNote.setFieldId(event.lnsField.getId());
		generateVisitIfNeeded();
		annotationNote.setVisitId(mLnsEntity.getSingleVisit().getId());
		annotationNote.setStabilo(false);
		annotationNote.setLength(text.length());
		annotationNote.setText(text);
		annotationNote.setOffsetStart(event.textView.getSelectionStart());
		annotationNote.setTimestamp(System.currentTimeMillis());
		showAnnotationDialog(annotationNote);
	}

	private void showAnnotationDialog(MvLnsAnnotationNote annotationNote) {
		AnnotationNoteDialog dialog = AnnotationNoteDialog.newInstance(annotationNote);
		dialog.show(getFragmentManager(), "tag_annotationnotedialog");
	}

	/**
	 * Each secondary action consumes one id, counted from 0, so an item's id equals the action's
	 * index in mSecondaryListActions. onOptionsItemSelected depends on that. Actions are ordered
	 * by their priority, and none is shown in the action bar.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (mSecondaryListActions != null) {
			int i = 0;
			for (LnsDetailAction actionView : mSecondaryListActions) {
				if (actionView instanceof TableOfContentActionView) {
					((TableOfContentActionView) actionView).fillMenu(menu, i);
					i++;
				} else if (actionView.hasSubMenu()) {
					SubMenu subMenu = menu.addSubMenu(Menu.NONE, i, actionView.getLnsAction().getPrio(), actionView.getText());
					MenuItem item = subMenu.getItem();
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					actionView.setupSubMenu(subMenu);
					i++;
				} else {
					MenuItem menuItem = menu.add(Menu.NONE, i, actionView.getLnsAction().getPrio(), actionView.getText());
					menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					i++;
				}
			}
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Ids from 0 to size-1 map back to the action at that index. For example, with three actions,
	 * id 1 clicks the second one. Actions with a submenu are not clicked here and fall through to
	 * the base class. Home also clears the list's loading flag, as back does.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mSecondaryListActions != null && !mSecondaryListActions.isEmpty() && item.getItemId() >= 0 && item.getItemId() < mSecondaryListActions.size()) {
			LnsDetailAction lnsDetailAction = mSecondaryListActions.get(item.getItemId());
			if (lnsDetailAction != null && !lnsDetailAction.hasSubMenu()) {
				lnsDetailAction.performClick();
				return true;
			}
		}

		if (item.getItemId() == android.R.id.home) {
			LnsListFragment.mLoadingEntity = false;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Skips unchanged values. When the adapter exists it gets the new margin and redraws.
	 * Otherwise the value waits for postLoadData, which reads it when creating the adapter.
	 */
	public void setCurrentPaddingTop(int paddingTop) {
		if (mCurrentPaddingTop != paddingTop) {
			mCurrentPaddingTop = paddingTop;
			if (mLnsBaseAdapter != null) {
				mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());
				mLnsBaseAdapter.notifyDataSetChanged();
			}
		}
	}

	public int getCurrentPaddingTop() {
		return mCurrentPaddingTop;
	}

	/**
	 * Stores the value even when the strip is empty, but only moves the strip when it holds icons.
	 * setMarkersTranslationY later reads the stored value.
	 */
	public void setMarkersMarginTop(int markersMarginTop) {
		if (mMarkersMarginTop != markersMarginTop) {
			mMarkersMarginTop = markersMarginTop;
			if (mLnsMarkersView.getChildCount() > 0) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLnsMarkersView.getLayoutParams();
				lp.topMargin = mMarkersMarginTop;
				mLnsMarkersView.setLayoutParams(lp);
			}
		}
	}

	public int getMarkersMarginTop() {
		return mMarkersMarginTop;
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (!InformationsContent.isICS()) {
			// The list's action color is set only when isICS returns false.
			mListView.setActionsColor(getDesignProvider().getActionBarEndColor());
		}
		if (isSocialBarActivated()) {
			GEBaseActivity geBaseActivity = (GEBaseActivity) getActivity();
			mSocialBar.setDesign(getDesignProvider(), geBaseActivity.isActionBarLight());
		}

	}

	/**
	 * The social bar resumes before the base class. After that, the action bar gets a solid color
	 * and the title saved by onPause.
	 */
	@Override
	public void onResume() {
		if (mSocialBar != null) {
			mSocialBar.onResume();
		}
		super.onResume();

		AppCompatActivity activity = (AppCompatActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();

		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(getDesignProvider().getActionBarEndColor()));
			actionBar.setTitle(mActionBarTitle);
		}
	}

	@Override
	public void onPause() {
		// Saves the action bar title so onResume can restore it after another screen changes it.
		super.onPause();
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();

		if (actionBar != null && actionBar.getTitle() != null) {
			mActionBarTitle = actionBar.getTitle().toString();
		}
		if (mSocialBar != null)
			mSocialBar.onPause();
	}

	@Override
	protected void initActionBar() {
		// Turns off sticky headers and installs a new scroll listener that moves the marker strip
		// and header.
		super.initActionBar();
		mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();
		mListView.setAreHeadersSticky(false);
		mListView.setOnScrollListener(mStickHeaderOnScrollListener);
	}

	@Override
	protected void initTopBar(Bundle args) {
		// Does the same as initActionBar, so whichever of the two runs last supplies the listener
		// that is used.
		super.initTopBar(args);
		mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();
		mListView.setAreHeadersSticky(false);
		mListView.setOnScrollListener(mStickHeaderOnScrollListener);
	}

	@Override
	protected void setPagePadding(int p) {
		// Template 1 gets no page padding. A null template, 0 and every other value pass p
		// through.
		Integer template = getTemplate();
		if (template == null) {
			super.setPagePadding(p);
		} else {
			switch (template) {
				case 0:
					super.setPagePadding(p);
					break;
				case 1:
					super.setPagePadding(0);
					break;
				default:
					super.setPagePadding(p);
					break;
			}
		}
	}

	/**
	 * A null id or a negative position, meaning the field was not found, leaves the list where it
	 * is. The offset is the default action bar height plus the header's action height plus the
	 * marker strip's measured height, so the field lands just below that stacked area.
	 */
	private void scrollToField(Long id) {
		if (id != null) {
			int fieldPositionForField = mLnsBaseAdapter.getFieldPositionForField(id);
			if (fieldPositionForField >= 0) {
				mListView.setSelectionFromTopWithHeaderHeight(fieldPositionForField, getResources().getDimensionPixelSize(com.facebook.react.R.dimen.abc_action_bar_default_height_material) + mLnsHeaderView.getActionsHeight() + mLnsMarkersView.getMeasuredHeight());
				mListView.setSelected(false);
			}
		}
	}

	/**
	 * Uses the same offset as scrollToField, but with no check on the returned position.
	 */
	private void scrollToSection(LnsSection lnsSection) {
		int fieldPositionForSection = mLnsBaseAdapter.getFieldPositionForSection(lnsSection);
		mListView.setSelectionFromTopWithHeaderHeight(fieldPositionForSection, getResources().getDimensionPixelSize(com.facebook.react.R.dimen.abc_action_bar_default_height_material) + mLnsHeaderView.getActionsHeight() + mLnsMarkersView.getMeasuredHeight());
		mListView.setSelected(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mStickHeaderOnScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mStickHeaderOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Makes the marker strip and header follow the list while its first item is on screen.
	 */
	class StickHeaderOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// do nothing
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Null when the list has no children, in which case nothing moves.
			View firstView = view.getChildAt(0);
			if (firstView != null) {
				// While item 0 is visible, this is how far its top has moved from the padded
				// start, and it is 0 or negative. For example, a padding of 340 and a child top of
				// 300 give -40. Once item 0 has scrolled away, Integer.MIN_VALUE is passed
				// instead.
				int translationY = firstVisibleItem == 0 ? firstView.getTop() - mListView.getPaddingTop() : Integer.MIN_VALUE;
				setMarkersTranslationY(translationY);
				mLnsHeaderView.setCurrentTranslationY(translationY);
			}
		}
	}

	private void setMarkersTranslationY(int translationY) {
		// Adds the translation to the resting margin. For example, a margin of 300 and a
		// translation of -40 give 260. With Integer.MIN_VALUE the sum is hugely negative, placing
		// the strip far above the screen.
		int topMargin = getMarkersMarginTop() + translationY;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLnsMarkersView.getLayoutParams();
		lp.topMargin = topMargin;
		mLnsMarkersView.setLayoutParams(lp);
	}

	/**
	 * Action id 1 saves a highlight at once with no note. Any other action opens the note dialog
	 * first.
	 */
	public void onEventMainThread(OnLnsLongPressCABClickEvent event) {
		if (event.actionId == 1) {
			saveAnnotation(event, null, event.lnsField);
		} else {
			showCreateAnnotationDialog(event);
		}
	}

	/**
	 * Tapping an existing annotation reopens the dialog with that note.
	 */
	public void onEventMainThread(OnLnsAnnotationClickEvent onLongPressCABClickEvent) {
		showAnnotationDialog(onLongPressCABClickEvent.annotationNote);
	}

	/**
	 * Reloads the entity and its section-ordered fields into the adapter. This assumes
	 * postLoadData has already created the adapter.
	 */
	public void onEventMainThread(OnLnsEntityModifiedEvent event) {
		mLnsEntity.refresh();
		mLnsEntity.resetLnsFieldList();
		List<LnsField> lnsFieldList = getProvider().getFieldsOrderedBySection(getLnsEntityID(), getModule());
		mLnsBaseAdapter.setNewData(lnsFieldList);
	}

	/**
	 * A visit change updates the "fav" action in the header, the bottom bar and the options menu.
	 */
	public void onEventMainThread(LnsManager.LnsVisitChangedEvent event) {
		mLnsHeaderView.refreshActionsState("fav");
		mBottomBarView.refreshActionsState("fav");
		getActivity().invalidateOptionsMenu();
	}

	public void onEventMainThread(OnWebViewPopupClickEvent event) {
		// The title is passed on as a String, and a null title stays null.
		WebViewDialog.newInstance(event.html, event.title == null ? null : event.title.toString()).show(getFragmentManager(), "webviewdialog");
	}

	public void onEventMainThread(OnCommentsEvent event) {
		// Ignores comments addressed to another event, module or entity.
		if (isThisEntity(event.eventID, event.moduleID, event.lnsEntityID))
			mSocialBar.onCommentsEvent(event);
	}

	public void onEventMainThread(OnEmailNotConfirmedEvent event) {
		if (event.getEventId() == getEventID()) {
			AppMsg appMsg = AppMsgUtils.makeEmailNotConfirmedAppMsg(getActivity(), null);
			// The message goes inside the social bar while it is expanded, and is shown globally
			// otherwise.
			if (mSocialBar != null && mSocialBar.isExpanded()) {
				mSocialBar.showAppMsg(appMsg);
			} else {
				AppMsgUtils.cancelAllAndShow(appMsg);
			}
			if (mSocialBar != null) {
				mSocialBar.onError();
			}
		}
	}

	public void onEventMainThread(TableOfContentActionView.OnSectionClickEvent event) {
		scrollToSection(event.getLnsSection());
	}

	public void onEventMainThread(OnMapViewClickEvent event) {
		if (event.getEventId() == getEventID()) {
			// The event is kept so its coordinates are still available after an asynchronous
			// permission request.
			mOnMapViewClickEvent = event;
			checkPermissionToClickMapView();
		}
	}

	/**
	 * Opens the map only once fine location is granted. Otherwise it requests the permission, and
	 * the result handler calls this method again.
	 */
	private void checkPermissionToClickMapView() {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, GEMainActivity.MY_PERMISSIONS_REQUEST_MAPVIEW_CLICK_EVENT);
		} else {
			startActivity(MapViewActivity.buildIntent(getActivity(), Coordinate.from(mOnMapViewClickEvent.getCoordinates())));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case GEMainActivity.MY_PERMISSIONS_REQUEST_MAPVIEW_CLICK_EVENT: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					checkPermissionToClickMapView();
				}
				return;
			}
		}
	}

	public void onEventMainThread(GuideMeService.OnGuideMeStateChanged e) {
		// Shows a non-cancelable progress dialog that closes itself after 1000 ms. The runnable
		// holds its own reference, so it dismisses this dialog even if a later event replaces
		// mProgressDialog. The "stopped" branch dismisses whatever mProgressDialog currently
		// holds.
		if (e.started) {
			mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
			mProgressDialog.setMessage(getString(R.string.guideme_processing));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			final ProgressDialog progressDialog = mProgressDialog;
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
				}
			}, 1000);
		} else {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void statsAction() {
		super.statsAction();
		// Adds a details-view statistic for this event, module and entity on top of the base
		// statistics.
		StatsManager.getInstance().saveLnsDetails(getEventID(), getModuleId(), getLnsEntityID());
	}

	/**
	 * Static, so it works on the views of the most recently bound fragment. Showing it hides the
	 * bottom bar and wires the confirm button to open the audio dialog for url. Hiding it restores
	 * the bottom bar only if the overlay was open, then removes the button's listener.
	 */
	public static void setHeadphoneViewVisibility(boolean setVisibility, final String url) {
		if (setVisibility) {
			sendHeaderBottomBarToBack();
			mLinearLayoutCheckHeadphoneView.setVisibility(View.VISIBLE);
			mButtonHeadPhoneConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AudioguideDelegateAdapter.launchAudioDialog(url);
					mLinearLayoutCheckHeadphoneView.setVisibility(View.GONE);
					mBottomBarView.setVisibility(View.VISIBLE);
				}
			});
		} else {
			if (mLinearLayoutCheckHeadphoneView.getVisibility() == View.VISIBLE)
				mBottomBarView.setVisibility(View.VISIBLE);
			mLinearLayoutCheckHeadphoneView.setVisibility(View.GONE);
			mButtonHeadPhoneConfirm.setOnClickListener(null);
		}
	}

	public void onEventMainThread(OnGuideMeEvent event) {
		if (event.mSuccess) {
			// The success overlay is set up only when not already visible, so repeated successes
			// do not rebind it.
			if (mLinearLayoutTutorialGuideMeSuccessView.getVisibility() != View.VISIBLE) {
				setGuideMeSuccessViewVisibility();
			}
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.guideme_fail), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * While the first-launch overlay is open, the bottom bar is made unclickable rather than
	 * hidden. Tapping the overlay or its button hides it, clears the first-launch flag and
	 * re-enables the bar.
	 */
	public void setGuideMeFirstLaunchViewVisibility() {
		mBottomBarView.setClickable(false);
		mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.VISIBLE);
		TextView guideMeName = (TextView) mLinearLayoutTutorialGuideMeFirstLaunchView.findViewById(R.id.textview_guide_me_first_launch);
		if (guideMeName != null) {
			// Fills the help string's placeholder with the guide-me action's name.
			guideMeName.setText(String.format(getResources().getString(R.string.guideme_help), hasGuideMeAction()));
		}

		mLinearLayoutTutorialGuideMeFirstLaunchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideGuideMeFirstLaunchHelper();
				mBottomBarView.setClickable(true);
			}
		});
		mButtonTutorialGuideMeFirstLaunchConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideGuideMeFirstLaunchHelper();
				mBottomBarView.setClickable(true);
			}
		});
	}

	/**
	 * Hides the bottom bar and shows the success overlay with the action name, a map background
	 * and the entity title. Tapping the overlay closes it and any first-launch overlay still open.
	 */
	public void setGuideMeSuccessViewVisibility() {
		sendHeaderBottomBarToBack();
		mLinearLayoutTutorialGuideMeSuccessView.setVisibility(View.VISIBLE);
		mLinearLayoutTutorialGuideMeSuccessView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mLinearLayoutTutorialGuideMeSuccessView.setVisibility(View.GONE);
				bringHeaderBottomBarToFront();
				if (mLinearLayoutTutorialGuideMeFirstLaunchView.getVisibility() == View.VISIBLE) {
					mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.GONE);
					Application.getInstance().setTutorialGuideMeFirstLaunch(false);
				}
			}
		});
		TextView guideMeName = (TextView) mLinearLayoutTutorialGuideMeSuccessView.findViewById(R.id.textView_guide_me_name);
		if (guideMeName != null) {
			guideMeName.setText(hasGuideMeAction());
		}
		ImageView guideMeBackground = (ImageView) mLinearLayoutTutorialGuideMeSuccessView.findViewById(R.id.imageView_guide_me_background_map);
		if (guideMeBackground != null) {
			// The background is sized to the device width by a fifth of its height. For example,
			// 1080 x 1920 gives 1080 x 384.
			GEPicasso.with(Application.getInstance().getApplicationContext()).load(R.drawable.guide_me_success_background_map).centerCrop().resize(MeasuresUtils.getDeviceWidthHeight().x, (MeasuresUtils.getDeviceWidthHeight().y) / 5).into(guideMeBackground);
		}
		TextView guideMeLnsEntity = (TextView) mLinearLayoutTutorialGuideMeSuccessView.findViewById(R.id.textView_guide_me_lns_name);
		if (guideMeLnsEntity != null) {
			guideMeLnsEntity.setText(getLnsEntity().getTitle());
		}
	}

	/**
	 * Clears the application flag so postLoadData stops showing this overlay.
	 */
	public void hideGuideMeFirstLaunchHelper() {
		mLinearLayoutTutorialGuideMeFirstLaunchView.setVisibility(View.GONE);
		Application.getInstance().setTutorialGuideMeFirstLaunch(false);
		bringHeaderBottomBarToFront();
	}

	private static void sendHeaderBottomBarToBack() {
		// Places the header below views at zero elevation while an overlay is shown.
		ViewCompat.setElevation(mLnsHeaderView, -1f);
		mBottomBarView.setVisibility(View.GONE);
	}

	private void bringHeaderBottomBarToFront() {
		mBottomBarView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in bindViews to restore the headphone overlay after recreation.
		outState.putInt("headphone_visibility", mLinearLayoutCheckHeadphoneView.getVisibility());
	}
}
