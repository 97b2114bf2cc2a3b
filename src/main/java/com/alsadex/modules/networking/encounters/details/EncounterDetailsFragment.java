/*
 * Shows one stored encounter as a contact card: a title with name and date, a QR code of the
 * contact, an "informations" section and a notes section, plus an options menu to add the person
 * to contacts or, for the user's own card, to edit or share it. The encounter is looked up by id
 * in onAttach, and every later step reads that shared mEncounter and skips its work or finishes
 * the activity when it is null. doInBackgroundLoadData builds the info adapter and the badge text,
 * then postLoadData clears the section container, draws the QR code and adds the sections. Tapping
 * the QR thumbnail animates a zoomed copy over the whole fragment, and tapping the copy animates
 * it back.
 */
package com.alsadex.modules.networking.encounters.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.google.zxing.client.android.encode.VCardContactEncoder;
import com.alsadex.Application;
import com.alsadex.common.adapters.CardInfosAdapter;
import com.alsadex.common.nfc.CardNFCCallback;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class EncounterDetailsFragment extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider>
{
	private static final int QR_SIZE = MeasuresUtils.DpToPx(350);
	private static final int fMarg = MeasuresUtils.DpToPx(4);

	/**
	 * Kept from the last QR encoding and reset to null when encoding fails.
	 */
	private ContactEncoder qrCodeEncoder;
	/**
	 * Comes from the arguments; -1 when the "key_encounter_id" entry is absent.
	 */
	private long mEncounterId;
	private TitleBlock mTitleBlock;
	private Encounter mEncounter;
	private CardInfosAdapter mInfosAdapter;
	private String mBadge;
	private LinearLayout mLinearLayoutInfos;
	/**
	 * Fixed in onAttach; it chooses how postLoadData clears the container and where the notes
	 * section is inserted.
	 */
	private boolean mIsLandscape;
	private ImageView mImageView;
	private ImageView mZoomedImageView;
	/**
	 * Holds the last QR bitmap weakly so shareVisitCard can pass the same image to the share
	 * intent.
	 */
	private WeakReference<Bitmap> mBitmapWeakReference;
	private ScrollView mScrollView;
	/**
	 * The zoom animation now running, or null; each new zoom or unzoom cancels it first so two
	 * animations never drive the zoomed view at once.
	 */
	private Animator mCurrentAnimator;

	/**
	 * Set only when the device has NFC; onPause uses it to clear the push callback again.
	 */
	private NfcAdapter mAdapter;

	/**
	 * Reuses a bundle as is, so onConfigurationChanged can rebuild the fragment with the same
	 * encounter id.
	 */
	public static Fragment newInstance(Bundle extras)
	{
		final Fragment fragment = new EncounterDetailsFragment();
		fragment.setArguments(extras);

		return fragment;
	}

	/**
	 * The id is unboxed into the bundle, so a null encounterId throws NullPointerException here.
	 */
	public static EncounterDetailsFragment newInstance(Long encounterId)
	{
		final EncounterDetailsFragment fragment = new EncounterDetailsFragment();
		final Bundle args = new Bundle();
		args.putLong("key_encounter_id", encounterId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		// Runs before the view exists, so mEncounter, mEncounterId and the orientation are ready
		// for initViews and the loading steps. The provider may return null for an unknown id, and
		// each later user checks for that.
		super.onAttach(activity);

		mEncounterId = getArguments().getLong("key_encounter_id", -1);
		mIsLandscape = InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape;
		mEncounter = MyVisitModuleProvider.getInstance().getEncounter(mEncounterId);
	}

	@Override
	protected void bindViews(View view)
	{
		super.bindViews(view);

		mTitleBlock = (TitleBlock) view.findViewById(R.id.titleBlock);
		mLinearLayoutInfos = (LinearLayout) view.findViewById(R.id.linearLayout_encounter_details);
		mImageView = (ImageView) view.findViewById(R.id.image_view);
		mZoomedImageView = (ImageView) view.findViewById(R.id.image_view_zoomed);
		mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
	}

	@Override
	protected void initViews()
	{
		super.initViews();

		// The zoom uses view properties and animators that need Honeycomb, so on older versions a
		// tap does nothing.
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					zoomImageFromThumb();
				}
			}
		});

		if(mEncounter != null)
		{
			initTitleBlock();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Instead of adapting the current layout, a new instance with the same arguments replaces
		// this one, so onAttach reads the new orientation again.
		super.onConfigurationChanged(newConfig);

		final Fragment fragment = EncounterDetailsFragment.newInstance(getArguments());
		((GEMainActivity) getActivity()).replaceFragment(fragment, "encounter_details");
	}

	@Override
	protected boolean moduleCanShowAdverts()
	{
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground()
	{
		return true;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void zoomImageFromThumb()
	{
		// Stop any running zoom or unzoom so its end listener does not reset state halfway through
		// this one.
		if(mCurrentAnimator != null)
		{
			mCurrentAnimator.cancel();
		}

		final Rect startBounds = new Rect();
		final Rect parentBounds = new Rect();
		final Point globalOffset = new Point();

		mImageView.getGlobalVisibleRect(startBounds);
		// globalOffset gets the fragment view's origin on screen; subtracting it next turns both
		// rectangles into coordinates inside the fragment view, the frame the zoomed view's x and
		// y use.
		getView().getGlobalVisibleRect(parentBounds, globalOffset);

		startBounds.offset(-globalOffset.x, -globalOffset.y);
		parentBounds.offset(-globalOffset.x, -globalOffset.y);

		float startScale;
		// Widens the start rectangle to the parent's aspect ratio so the zoomed view, scaled
		// uniformly, starts exactly over the thumbnail. Example: parent 1000x2000 (ratio 0.5) and
		// thumbnail 200x200 (ratio 1) take the else branch: startScale = 200/1000 = 0.2,
		// startHeight = 400, deltaHeight = 100, so the top moves up 100 and the bottom down 100,
		// giving 200x400.
		if((float) parentBounds.width() / parentBounds.height() > (float) startBounds.width() / startBounds.height())
		{
			startScale = (float) startBounds.height() / parentBounds.height();
			float startWidth = startScale * parentBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			// The compound assignment narrows the float delta to int, so fractional pixels are cut
			// off.
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		}
		else
		{
			startScale = (float) startBounds.width() / parentBounds.width();
			float startHeight = startScale * parentBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}

		// Hides the thumbnail while the zoomed copy covers it; both unzoom listeners restore the
		// alpha.
		mImageView.setAlpha(0f);
		mZoomedImageView.setVisibility(View.VISIBLE);
		// A top-left pivot makes scaling grow from the same corner that the x and y animators
		// move, so position and scale stay in step.
		mZoomedImageView.setPivotX(0f);
		mZoomedImageView.setPivotY(0f);

		final AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(mZoomedImageView, "x", startBounds.left, parentBounds.left))
				.with(ObjectAnimator.ofFloat(mZoomedImageView, "y", startBounds.top, parentBounds.top))
				.with(ObjectAnimator.ofFloat(mZoomedImageView, "scaleX", startScale, 1f))
				.with(ObjectAnimator.ofFloat(mZoomedImageView, "scaleY", startScale, 1f));

		set.setDuration(400);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mCurrentAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				mCurrentAnimator = null;
			}
		});

		set.start();
		// Stored after start() so a later tap can cancel this set; the listeners clear it again
		// when it ends or is cancelled.
		mCurrentAnimator = set;

		// The unzoom listener needs a final copy of the scale; startBounds is already final and is
		// shared with it.
		final float startScaleFinal = startScale;
		mZoomedImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(mCurrentAnimator != null)
				{
					mCurrentAnimator.cancel();
				}

				AnimatorSet set = new AnimatorSet();
				// Single-value animators start from the view's current values, so unzooming from a
				// half-finished zoom still ends on the thumbnail bounds.
				set.play(ObjectAnimator.ofFloat(mZoomedImageView, "x", startBounds.left))
						.with(ObjectAnimator.ofFloat(mZoomedImageView, "y", startBounds.top))
						.with(ObjectAnimator.ofFloat(mZoomedImageView, "scaleX", startScaleFinal))
						.with(ObjectAnimator.ofFloat(mZoomedImageView, "scaleY", startScaleFinal));

				set.setDuration(400);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						// Done on both end and cancel, so an interrupted unzoom still shows the
						// thumbnail and hides the copy.
						mImageView.setAlpha(1f);
						mZoomedImageView.setVisibility(View.GONE);
						mCurrentAnimator = null;
					}

					@Override
					public void onAnimationCancel(Animator animation)
					{
						mImageView.setAlpha(1f);
						mZoomedImageView.setVisibility(View.GONE);
						mCurrentAnimator = null;
					}
				});

				set.start();
				mCurrentAnimator = set;
			}
		});
	}

	@Override
	protected Object doInBackgroundLoadData()
	{
		// Builds data only for a known encounter; for an unknown id the hosting activity is
		// finished instead.
		if(mEncounter != null)
		{
			initInfosAdapter();
			initBadge();
		}
		else
		{
			getActivity().finish();
		}
		return super.doInBackgroundLoadData();
	}

	@Override
	protected void postLoadData(Object data)
	{
		// In portrait the first child of the container stays and only added sections are removed;
		// in landscape every child is cleared. This keeps a reload from adding the same sections
		// twice.
		if(!mIsLandscape)
		{
			// keep the first child, remove the others
			mLinearLayoutInfos.removeViews(1, mLinearLayoutInfos.getChildCount() - 1);
		}
		else
		{
			mLinearLayoutInfos.removeAllViews();
		}

		if(mEncounter != null)
		{
			showCard();
		}

		final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		// Each initSection adds nothing when its content is empty or null, so an encounter without
		// details shows no sections.
		initSection(layoutInflater, Application.getInstance().getString(R.string.informations), mInfosAdapter);
		initSection(layoutInflater, getString(R.string.notes), mBadge);

		super.postLoadData(data);
	}

	@Override
	public NetworkingModuleDesignProvider initDesignProvider()
	{
		return NetworkingModuleDesignProvider.getInstance();
	}

	@Override
	public NetworkingModuleProvider initProvider()
	{
		return NetworkingModuleProvider.getInstance();
	}

	private void showCard()
	{
		// The QR side is seven eighths of the smaller of screen width and screen height less the
		// action bar. Example: width 1080 and usable height 1700 give 1080 * 7 / 8 = 945 px.
		final int width = InformationsContent.getScreenWidth();
		final int height = (int) (InformationsContent.getScreenHeight() - getResources().getDimension(R.dimen.actionbar_height));
		final int size = (width < height ? width : height) * 7 / 8;

		try
		{
			qrCodeEncoder = new VCardContactEncoder();
			// Names and addresses are each joined with ";" into one string and passed as a
			// single-item list. Only the first string of the result is drawn as a QR code.
			final String[] encodingResult = qrCodeEncoder.encode(
					Arrays.asList(CollectionsUtils.join(";", mEncounter.getIterableNames())),
					mEncounter.getCompany(),
					Arrays.asList(CollectionsUtils.join(";", mEncounter.getIterableAddresses())),
					mEncounter.getIterablePhones(),
					mEncounter.getIterableEmails(),
					mEncounter.getSite(),
					mEncounter.getBadge(),
					mEncounter.getFunction());

			final Bitmap qrCode = ContactEncoder.encodeAsBitmap(encodingResult[0], BarcodeFormat.QR_CODE, size, size);
			mBitmapWeakReference = new WeakReference<Bitmap>(qrCode);

			mImageView.setImageBitmap(qrCode);
			mZoomedImageView.setImageBitmap(qrCode);

			// The encounter is offered over NFC Beam while this fragment is shown; onPause removes
			// the callback.
			if(InformationsContent.hasNFC(getActivity()))
			{
				mAdapter = NfcAdapter.getDefaultAdapter(getActivity());
				mAdapter.setNdefPushMessageCallback(new CardNFCCallback(mEncounter), getActivity());
			}
		}
		catch(WriterException e)
		{
			Timber.e(e, "Could not encode barcode");
			qrCodeEncoder = null;
		}
		catch(IllegalArgumentException e)
		{
			Timber.e(e, "Could not encode barcode");
			qrCodeEncoder = null;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Null when the device has no NFC or the card was never drawn, and then there is nothing
		// to clear.
		if(mAdapter != null)
		{
			mAdapter.setNdefPushMessageCallback(null, getActivity());
		}
	}

	/**
	 * Adds a titled block with one row per adapter item, or nothing when the adapter is null or
	 * empty. Rows are made with getView without recycling, because they are added straight into
	 * the block rather than shown in a list.
	 */
	private void initSection(LayoutInflater layoutInflater, String title, final CardInfosAdapter adapter)
	{
		if(adapter != null && adapter.getCount() > 0)
		{
			final LinearLayout separator = initSeparator(layoutInflater);

			final TextView tv = (TextView) separator.findViewById(R.id.textView_card_separator);
			tv.setTextColor(getDesignProvider().getAccentColor());
			tv.getBackground().setColorFilter(getDesignProvider().getAccentColor(), PorterDuff.Mode.MULTIPLY);
			tv.setText(title);

			for(int i = 0; i < adapter.getCount(); i++)
			{
				final View view = adapter.getView(i, null, null);
				separator.addView(view);

				// The position is copied into a final local so each row's listener starts the
				// action of its own item.
				final int position = i;
				view.findViewById(R.id.linearLayout_card_info_item).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						adapter.getItem(position).performAction();
					}
				});
			}

			mLinearLayoutInfos.setVisibility(View.VISIBLE);
			mLinearLayoutInfos.addView(separator, mLinearLayoutInfos.getChildCount() + (mIsLandscape ? 0 : 0));
		}
	}

	/**
	 * Adds a titled block holding one padded text view, or nothing when the text is null or empty.
	 */
	private void initSection(LayoutInflater layoutInflater, String title, String text)
	{
		if(text != null && text.length() > 0)
		{
			final LinearLayout separator = initSeparator(layoutInflater);

			final TextView tv = (TextView) separator.findViewById(R.id.textView_card_separator);
			tv.setTextColor(getDesignProvider().getAccentColor());
			tv.getBackground().setColorFilter(getDesignProvider().getAccentColor(), PorterDuff.Mode.MULTIPLY);
			tv.setText(title);

			final TextView textView = initSimpleTextView(layoutInflater);
			textView.setText(text);
			textView.setPadding(fMarg * 2, 0, fMarg * 2, 0);

			separator.addView(textView);

			mLinearLayoutInfos.setVisibility(View.VISIBLE);
			// In portrait the block goes before the container's current last child. Example: the
			// kept first child plus the info block make 2 children, so notes goes in at index 1,
			// between them.
			mLinearLayoutInfos.addView(separator, mLinearLayoutInfos.getChildCount() - (mIsLandscape ? 0 : 1));
		}
	}

	private void initBadge()
	{
		// The badge value is what the notes section shows.
		mBadge = mEncounter.getBadge();
	}

	private void initInfosAdapter()
	{
		// It stays null unless the encounter has detail fields, so initSection then shows no
		// informations block.
		mInfosAdapter = null;

		final String addressRaw = mEncounter.getAddress();
		final String phonesRaw = mEncounter.getPhone();
		final String mailsRaw = mEncounter.getMail();
		final String websiteRaw = mEncounter.getSite();
		final String companyRaw = mEncounter.getCompany();
		final String functionRaw = mEncounter.getFunction();

		// The whole build is skipped when StringUtils.isNullOrEmpty reports true for the six raw
		// fields taken together.
		if(!StringUtils.isNullOrEmpty(addressRaw, phonesRaw, mailsRaw, websiteRaw, companyRaw, functionRaw))
		{
			// The rows keep this order: addresses, phones, mails, websites, companies, then
			// functions.
			final List infos = new ArrayList();

			String[] values;
			if(!StringUtils.isNullOrEmpty(addressRaw))
			{
				// Each field may hold several values separated by ";". String.split drops trailing
				// empty strings, so a value of ";" gives zero items and the length check adds no
				// row.
				values = addressRaw.split(";");
				if(values.length > 0)
				{
					for(final String addr : values)
					{
						infos.add(new CardInfosAdapter.AddressInformation(getActivity(), addr));
					}
				}
			}

			if(!StringUtils.isNullOrEmpty(phonesRaw))
			{
				values = phonesRaw.split(";");
				if(values.length > 0)
				{
					for(final String ph : values)
					{
						infos.add(new CardInfosAdapter.PhoneInformation(getActivity(), ph));
					}
				}
			}

			if(!StringUtils.isNullOrEmpty(mailsRaw))
			{
				values = mailsRaw.split(";");
				if(values.length > 0)
				{
					for(final String mail : values)
					{
						infos.add(new CardInfosAdapter.MailInformation(getActivity(), mail));
					}
				}
			}

			if(!StringUtils.isNullOrEmpty(websiteRaw))
			{
				values = websiteRaw.split(";");
				if(values.length > 0)
				{
					for(final String web : values)
					{
						infos.add(new CardInfosAdapter.WebInformation(getActivity(), web));
					}
				}
			}

			if(!StringUtils.isNullOrEmpty(companyRaw))
			{
				values = companyRaw.split(";");
				if(values.length > 0)
				{
					for(final String org : values)
					{
						infos.add(new CardInfosAdapter.CompanyInformation(getActivity(), org));
					}
				}
			}

			if(!StringUtils.isNullOrEmpty(functionRaw))
			{
				values = functionRaw.split(";");
				if(values.length > 0)
				{
					for(final String title : values)
					{
						infos.add(new CardInfosAdapter.FunctionInformation(getActivity(), title));
					}
				}
			}

			// The adapter takes its design from MyVisitModuleDesignProvider, not from this
			// fragment's networking design provider.
			mInfosAdapter = new CardInfosAdapter(getActivity(), infos, MyVisitModuleDesignProvider.getInstance());
		}
	}

	private void initTitleBlock()
	{
		final MyVisitModuleDesignProvider designProvider = MyVisitModuleDesignProvider.getInstance();
		mTitleBlock.setDesign(designProvider);

		mTitleBlock.setTextView1(mEncounter.getName());

		// Without a date the second line of the title block is left unset.
		if(mEncounter.getDate() != null)
		{
			mTitleBlock.setTextView2(DateUtils.getCompleteDate(mEncounter.getDate(), TimeZone.getDefault()));
		}
	}

	/**
	 * Plain text view for the notes block, spanning the width with a small margin on each side.
	 */
	private TextView initSimpleTextView(LayoutInflater layoutInflater)
	{
		final TextView tv = new TextView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(fMarg, fMarg, fMarg, fMarg);
		tv.setLayoutParams(lp);
		tv.setTextColor(getActivity().getResources().getColor(R.color.semitransparent_dark));

		return tv;
	}

	/**
	 * The inflated card_separator layout holds the title view that initSection colours and the
	 * rows or text added below it.
	 */
	private LinearLayout initSeparator(LayoutInflater layoutInflater)
	{
		final LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.card_separator, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, fMarg, 0, fMarg);
		linearLayout.setLayoutParams(lp);

		return linearLayout;
	}

	@Override
	public int getFragmentLayoutResource()
	{
		return R.layout.module_encounter_details_fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Boolean.TRUE.equals treats a null flag as false. The user's own card gets edit and
		// share, and any other card gets add to contacts.
		if(mEncounter != null && Boolean.TRUE.equals(mEncounter.getMyCarte()))
		{
			menu.add(Menu.NONE, R.id.menu_edit, Menu.NONE, R.string.edit).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_edit_holo_dark, R.drawable.ic_action_edit_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.share).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_share_holo_dark, R.drawable.ic_action_share_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else
		{
			menu.add(Menu.NONE, R.id.menu_add_contacts, Menu.NONE, R.string.add_to_contacts).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_add_person_holo_dark, R.drawable.ic_action_add_person_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handled items return true; any other id is left to the superclass.
		boolean returnValue = true;

		switch(item.getItemId())
		{
			case R.id.menu_add_contacts:
				addToContacts();
				break;
			case R.id.menu_edit:
				editVisitCard();
				break;
			case R.id.menu_share:
				shareVisitCard();
				break;

			default:
				returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	private void addToContacts()
	{
		if(mEncounter == null)
		{
			Timber.e(new RuntimeException(), "Cannot find encounter");
		}
		else
		{
			// Passes the raw ";"-separated fields as they are stored, with three arguments left
			// null.
			final Intent i = IntentUtils.makeAddContactIntent(mEncounter.getName(), mEncounter.getCompany(), mEncounter.getMail(), null, mEncounter.getPhone(), null, mEncounter.getAddress(), mEncounter.getFunction(), mEncounter.getSite(), null, mEncounter.getBadge());
			startActivity(i);
		}
	}

	private void shareVisitCard()
	{
		// Shares the QR bitmap kept by showCard together with a fixed message.
		IntentUtils.launchShareWithImage(getActivity(), getString(R.string.business_card_share_message), mBitmapWeakReference.get());
	}

	private void editVisitCard()
	{
		// Replaces this fragment in the main activity with the networking connection screen,
		// created with its flag set to true.
		final NetworkingConnectionGlobalFragment networkingConnectionGlobalFragment = NetworkingConnectionGlobalFragment.newInstance(true);
		((GEMainActivity) getActivity()).replaceFragment(networkingConnectionGlobalFragment, "networking");
	}
}
