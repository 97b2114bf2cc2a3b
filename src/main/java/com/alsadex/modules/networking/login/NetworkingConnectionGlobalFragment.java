/*
 * Runs a two-step connection flow in a DisabledViewPager, where step 0 is
 * NetworkingConnectionOneFragment and step 1 is the card form held by the adapter's page-1
 * fragment. mCurrentStep mirrors the selected page and drives the skip/submit and previous buttons
 * through updateButtons. Public callbacks choose a path: the card path goes to step 1, the guest
 * path opens networking directly, and the badge-style paths open a BadgeDialog that starts
 * V3LoginService. That service's started, error and success events arrive in the onEventMainThread
 * methods. There they are filtered by event ID and swap dialogs, and on success they fill the card
 * and advance. Submitting validates the page-1 form before replacing this module with
 * NetworkingFragment.
 */
package com.alsadex.modules.networking.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Scroller;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.common.animations.FixedSpeedScroller;
import com.alsadex.common.animations.SmoothInterpolator;
import com.alsadex.common.socialnetworks.OnSocialInfosReceivedListener;
import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.ui.views.DisabledViewPager;
import com.alsadex.libs.viewpagerindicator.LinePageIndicator;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.services.V3LoginService;
import com.alsadex.sforl.R;
import com.alsadex.utils.AppMsgUtils;

import java.lang.reflect.Field;

public class NetworkingConnectionGlobalFragment extends
        GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider>
        implements ViewPager.OnPageChangeListener, View.OnClickListener, OnSocialInfosReceivedListener {

    /**
     * Index of the shown page, 0 or 1; set in initViews and on every page selection.
     */
    private int mCurrentStep;
    private DisabledViewPager mViewPager;
    private Button mPrevButton;
    private Button mSkipButton;
    /**
     * Card read from the provider when the flow starts at step 1, otherwise null; also handed to
     * the adapter for page 1.
     */
    private SocialPerson mCard;
    private ConnectionAdapter mAdapter;
    private LinePageIndicator mIndicator;
    private Scroller mScroller;
    private boolean mIsEdit;
    /**
     * Person from a social or badge login, later reused by onCardPersisted; reset to null when the
     * card or guest path is chosen.
     */
    private SocialPerson mSocialPerson;

    public static NetworkingConnectionGlobalFragment newInstance(boolean isEdit) {
        NetworkingConnectionGlobalFragment fragment = new NetworkingConnectionGlobalFragment();
        Bundle b = new Bundle();
        b.putBoolean("key_edit", isEdit);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must have been set, as newInstance does; a missing key reads as false.
        mIsEdit = getArguments().getBoolean("key_edit", false);
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mViewPager = (DisabledViewPager) v.findViewById(R.id.viewpager_networking);
        mSkipButton = (Button) v.findViewById(R.id.button_skip);
        mPrevButton = (Button) v.findViewById(R.id.button_prev);
        mIndicator = (LinePageIndicator) v.findViewById(R.id.indicator);
    }

    @Override
    protected void initViews() {
        mSkipButton.setOnClickListener(this);
        mPrevButton.setOnClickListener(this);
        mIndicator.setOnPageChangeListener(this);

        // Swaps ViewPager's private scroller by reflection so page changes use FixedSpeedScroller
        // with SmoothInterpolator; if the field cannot be found or set, the default scroller
        // stays.
        try {
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            mScroller = new FixedSpeedScroller(getActivity(), new SmoothInterpolator());
            mScrollerField.set(mViewPager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Edit mode or an existing card starts on the form page; for example, not editing with no
        // stored card gives step 0, and mCard stays null.
        mCurrentStep = mIsEdit || NetworkingModuleProvider.getInstance().hasCard() ? 1 : 0;
        if (mCurrentStep > 0)
            mCard = NetworkingModuleProvider.getInstance().getSocialPerson();
        updateButtons();
        // The adapter receives mCard, so page 1 is built with the stored card or with null.
        mAdapter = new ConnectionAdapter(getChildFragmentManager(), getActivity(), mViewPager, mCard);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(mCurrentStep);

        // If page 1 is not attached yet, fillCard finds no fragment and does nothing.
        if (mCard != null) {
            fillCard(mCard.getFirstName(), mCard.getLastName(), mCard.getPhone(),
                    mCard.getMail(), mCard.getWebsite(), mCard.getBadge(), mCard.getAddress(),
                    mCard.isMailboxChecked(), mCard.getCompany(), mCard.getFunction());
        }

        super.initViews();
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_networking_connection;
    }

    /**
     * Step 0 shows skip, enabled only when the provider reports a visit card; step 1 shows submit,
     * always enabled. Previous is enabled only on step 1 and never in edit mode.
     */
    private void updateButtons() {
        if (mCurrentStep == 0) {
            mSkipButton.setText(R.string.skip);
        } else {
            mSkipButton.setText(R.string.submit);
        }

        if (mCurrentStep == 0 && !NetworkingModuleProvider.getInstance().hasMyVisitCard()) {
            mSkipButton.setEnabled(false);
        } else {
            mSkipButton.setEnabled(true);
        }

        if (mIsEdit) {
            mPrevButton.setEnabled(false);
        } else {
            if (mCurrentStep == 0) {
                mPrevButton.setEnabled(false);
            } else {
                mPrevButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        mCurrentStep = i;
        updateButtons();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        // On step 0 this button moves to the form; on step 1 it submits the form.
        if (v == mSkipButton) {
            if (mCurrentStep == 0)
                mViewPager.setCurrentItem(mCurrentStep + 1);
            else
                validateForm();
        } else if (v == mPrevButton) {
            // Hides the keyboard left open by the form before returning to step 0.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            mViewPager.setCurrentItem(0);
        }
    }

    public void validateForm() {
        NetworkingConnectionTwoFragment f = (NetworkingConnectionTwoFragment) mAdapter.getConnectionTwoFragment();
        // Nothing happens when page 1 is not attached or its form fails validation.
        if (f != null && f.validateForm()) {
            launchNetworking();
        }
    }

    public void goCardStep() {
        // Has no effect when already on the form page.
        if (mCurrentStep == 0)
            mViewPager.setCurrentItem(1);
    }

    /**
     * Arguments go positionally to the page-1 fragment; callers pass the badge in the sixth slot
     * and company and function in the last two. Does nothing before the adapter exists or while
     * page 1 is not attached.
     */
    public void fillCard(String firstname, String lastname, String phone, String email,
                         String website, String company, String address, boolean mailboxOptIn,
                         String country, String activity) {

        if (mAdapter != null) {
            NetworkingConnectionTwoFragment f = (NetworkingConnectionTwoFragment) mAdapter.getConnectionTwoFragment();
            if (f != null) {
                f.fillCard(firstname, lastname, phone, email, website, company, address,
                        country, activity);

                f.setMailBoxChecked(mailboxOptIn);
            }
        }
    }

    @Override
    public void onSocialInfosReceived(SocialPerson socialPerson) {
        mSocialPerson = socialPerson;
        // The mailbox opt-in comes from the provider, not from the received person.
        fillCard(socialPerson.getFirstName(), socialPerson.getLastName(), socialPerson.getPhone(),
                socialPerson.getMail(), socialPerson.getWebsite(), socialPerson.getBadge(),
                socialPerson.getAddress(), NetworkingModuleProvider.getInstance().getMailChecked(),
                socialPerson.getCompany(), socialPerson.getFunction());

        goCardStep();
    }

    @Override
    public void onError() {
    }

    public void onCardChosen() {
        // Dropping earlier login data makes onCardPersisted start from mCard or from a blank
        // person.
        mSocialPerson = null;
        goCardStep();
    }

    public void onGuestChosen() {
        mSocialPerson = null;
        // The guest path removes the stored person and opens networking without a card.
        clearPreferences();
        launchNetworking();
    }

    public void onXingChosen() {
        loginBadge(null, "xing");
    }
    public void onBadgeChosen() {
        loginBadge(null, "badge");
    }

    public void onBadgeVChosen() {
        loginBadge(null, "badgev");
    }
    private void loginBadge(String errorMsg, String driver) {
        final BadgeDialog dialog = BadgeDialog.newInstance(getString(R.string.badge), errorMsg);
        final String theDriver = driver;
        dialog.setNegativeButton(Application.getInstance().getString(R.string.cancel),
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(Application.getInstance().getString(R.string.submit),
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog d) {
                        // Empty input keeps the dialog open; otherwise the login service starts
                        // with the typed text and this button's driver name.
                        if (dialog.getText() != null && dialog.getText().length() > 0) {
                            d.dismiss();
                            V3LoginService.startIntent(getTopParentFragment().getActivity(),
                                    getEventID(), dialog.getText().toString(), theDriver);
                        }
                    }
                });
        // The tag lets hideBadgeDialog find and dismiss this dialog later.
        dialog.show(getChildFragmentManager(), "dialog_badge");
    }

    private void clearPreferences() {
        NetworkingModuleProvider.getInstance().clearSocialPerson();
    }

    public void launchNetworking() {
        NetworkingFragment f = new NetworkingFragment();
        ((GEMainActivity) getActivity()).changeModule(f, "net", true);
    }

    public void onCardPersisted(Encounter encounter, boolean isMailBoxChecked) {
        // Starts from the last login person, else the loaded card, else an empty person.
        if (mSocialPerson == null)
            mSocialPerson = mCard != null ? mCard : new SocialPerson();

        // Only non-empty Encounter fields overwrite the person; for example, an encounter with an
        // empty phone keeps the phone already stored.
        if(!TextUtils.isEmpty(encounter.getAddress()))
            mSocialPerson.setAddress(encounter.getAddress());
        if(!TextUtils.isEmpty(encounter.getFirstname()))
            mSocialPerson.setFirstName(encounter.getFirstname());
        if(!TextUtils.isEmpty(encounter.getLastname()))
            mSocialPerson.setLastName(encounter.getLastname());
        if(!TextUtils.isEmpty(encounter.getBadge()))
            mSocialPerson.setBadge(encounter.getBadge());
        if(!TextUtils.isEmpty(encounter.getSite()))
            mSocialPerson.setWebsite(encounter.getSite());
        if(!TextUtils.isEmpty(encounter.getPhone()))
            mSocialPerson.setPhone(encounter.getPhone());
        if(!TextUtils.isEmpty(encounter.getMail()))
            mSocialPerson.setMail(encounter.getMail());

        mSocialPerson.setMailboxChecked(isMailBoxChecked);

        // The merged person is saved and marked as not yet sent.
        NetworkingModuleProvider.getInstance().saveSocialPerson(mSocialPerson);
        NetworkingModuleProvider.getInstance().setIsCardSent(false);
    }

    public void hideBadgeDialog() {
        // Null-safe: returns quietly when no dialog with this tag is shown.
        DialogFragment f = ((DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_badge"));
        if (f != null)
            f.dismiss();
    }

    public void hideLoadingDialog() {
        DialogFragment f = ((DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_loading"));
        if (f != null)
            f.dismiss();
    }

    public void showLoadingDialog() {
        LoadingDialog.newInstance(null, getString(R.string.loading))
                .show(getChildFragmentManager(), "dialog_loading");
    }

    /*
    EVENTBUS
     */
    public void onEventMainThread(V3LoginService.OnV3LoginError e) {
        // Events carrying another event ID are ignored here and in the other handlers.
        if (getEventID() == e.getEventID()) {
            hideBadgeDialog();
            hideLoadingDialog();
            AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar(e.getMessage(), AppMsg.STYLE_ALERT));
        }
    }

    public void onEventMainThread(V3LoginService.OnV3LoginSuccess e) {
        if (getEventID() == e.getEventID()) {
            hideLoadingDialog();
            hideBadgeDialog();
            // Wraps the returned encounter so success follows the same fill-and-advance path as a
            // social login.
            onSocialInfosReceived(new SocialPerson.EncounterPerson(e.getEncounter()));
        }
    }

    public void onEventMainThread(V3LoginService.OnV3LoginStarted e) {
        if (getEventID() == e.getEventID()) {
            hideBadgeDialog();
            // Shown under the tag dialog_loading, which the error and success handlers dismiss.
            showLoadingDialog();
        }
    }
}
