/*
 * Shared base for leads screens, tying GEBasicFragment to the leads module and design providers.
 * Subclasses are created with buildBundle arguments, which hold the module ID used by the
 * provider. Leads settings and QR code data are fetched lazily from the provider and cached per
 * fragment. The top bar title shows the event's leads tracker, or the module name when no tracker
 * is set. Subclasses can open a vCard or custom lead detail screen and show a disclaimer dialog
 * per event until the user agrees.
 */
package com.alsadex.modules.leads;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alsadex.Application;
import com.alsadex.common.ui.views.topbar.TopBarItemView;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.TopBarItem;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.sforl.R;

public abstract class LeadsBasicFragment extends GEBasicFragment<LeadsModuleProvider, LeadsModuleDesignProvider> {

    /**
     * Kept so that showDisclaimer does not open a second dialog while this one is still showing.
     */
    private AlertDialog mDisclamerDialog;
    private LeadsSettings mLeadsSettings;
    private LeadsQRCode mLeadsQRCode;

    public LeadsBasicFragment() {
    }

    public static Bundle buildBundle(String moduleId) {
        Bundle b = new Bundle();
        b.putString("bundle_module_id", moduleId);
        return b;
    }

    /**
     * The encounter ID is written under its own key, but no method in this class reads it back.
     */
    public static Bundle buildBundle(String moduleId, String encounterId) {
        Bundle b = new Bundle();
        b.putString("bundle_module_id", moduleId);
        b.putString("bundle_encounter_id", encounterId);
        return b;
    }


    /**
     * Fetched on first use and reused afterwards; a null result is fetched again on every call.
     */
    protected LeadsSettings getLeadsSettings() {
        if (mLeadsSettings == null) {
            mLeadsSettings = getProvider().getLeadsSettings();
        }
        return mLeadsSettings;
    }

    protected LeadsQRCode getLeadsQRCode() {
        if (mLeadsQRCode == null) {
            mLeadsQRCode = getProvider().getLeadsQRCode();
        }
        return mLeadsQRCode;
    }

    protected String getModuleId() {
        // This needs arguments from buildBundle; if none were set, getArguments returns null and
        // this throws.
        return getArguments().getString("bundle_module_id");
    }


    /**
     * Only the type "vcard" gives true; "custom" and any other value give false, and a null type
     * throws NullPointerException.
     */
    protected boolean isVCard() {
        boolean vcard = false;
        if (getLeadsQRCode().getType().equals("vcard")) {
            vcard = true;
        } else if (getLeadsQRCode().getType().equals("custom")) {

        }
        return vcard;
    }

    @Override
    public LeadsModuleDesignProvider initDesignProvider() {
        return LeadsModuleDesignProvider.getInstance();
    }

    @Override
    public LeadsModuleProvider initProvider() {
        // Each call creates a new provider from the current event ID and this fragment's module
        // ID.
        return new LeadsModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected int getSearchViewVisibility() {
        return View.GONE;
    }

    @Override
    protected int getLnsTitleVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The top bar may not exist yet when the fragment starts, so the title is set only when it
        // does.
        if (mTopBarView != null) {
            mTopBarView.setTitle(getActionBarTitle());
        }
    }

    @Override
    protected void populateTopBar(Bundle savedInstanceState) {
        super.populateTopBar(savedInstanceState);
        // Each title item is removed, restyled with a white background, re-initialised, titled and
        // put back at the same index. This keeps the child count and order unchanged, so the loop
        // index stays valid.
        int count = mTopBarView.getChildCount();
        for (int i = 0; i < count; i++) {
            TopBarItemView v = (TopBarItemView) mTopBarView.getChildAt(i);
            // type 10: title item
            if (v != null && v.getType() != null && v.getType().equals(TopBarItem.TYPE_LNS_TITLE)) {

                mTopBarView.removeView(v);
                v.setBackground("#FFFFFFFF");

                v.init();
                v.setTitle(getActionBarTitle(), getDesignProvider().getTextColor());
                mTopBarView.addView(v, i);
            }
        }

    }

    @Override
    protected String getActionBarTitle() {
        // A non-empty tracker for the event wins; a null or empty tracker falls back to the
        // module's name.
        return !TextUtils.isEmpty(Application.getInstance().getLeadsTracker(getEventID())) ? Application.getInstance().getLeadsTracker(getEventID()) : getProvider().getModule(getModuleId()).getName();
    }

    @Override
    protected int getDefaultBackgroundColor() {
        // 0 as an ARGB colour is fully transparent.
        return 0;
    }

    public void goToLeadsDetails(String leadId, boolean pVCard, LeadsLeadsDetailsFragment.RefreshLeadsListListener refreshLeadsListListener) {
        // This overload always passes false for displayCorrectButton.
        goToLeadsDetails(leadId, pVCard, false, refreshLeadsListListener);
    }

    public void goToLeadsDetails(String leadId, boolean pVCard, boolean displayCorrectButton, LeadsLeadsDetailsFragment.RefreshLeadsListListener refreshLeadsListListener) {
        LeadsLeadsDetailsFragment fragment;
        if (pVCard) {
            fragment = LeadsVCardLeadsDetailsFragment.newInstance(getModuleId(), leadId, displayCorrectButton);
        } else {
            fragment = LeadsCustomLeadsDetailsFragment.newInstance(getModuleId(), leadId, displayCorrectButton);
        }
        // The listener is attached before the detail fragment is added, so it is in place when
        // that screen opens.
        fragment.setRefreshLeadsListListener(refreshLeadsListListener);
        ((GEMainActivity) getActivity()).addFragment(fragment, "fragment_lead_details");
    }

    protected void reloadFragment() { //sert a recharger le fragment en détruisant tout ce qu'il avait auparavant
        // Removing and re-adding the same instance in one transaction, with the same container ID
        // and tag, forces its views to be rebuilt.
        getFragmentManager().beginTransaction()
                .remove(this)
                .add(getId(), this, getTag()).commit();
    }

    protected boolean showDisclaimer() {
        boolean result = false;
        // Nothing is shown, and false is returned, when the dialog is already showing or the
        // event's flag says the disclaimer is no longer needed.
        if ((mDisclamerDialog != null && mDisclamerDialog.isShowing()) || !Application.getInstance().getShowLeadsDisclamer(getEventID())) {

        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.leads_dialog_disclaimer, null);
            AlertDialog.Builder builder;
            // From API 21 the dialog uses the Material dialog theme; older versions use the
            // default theme.
            if (Build.VERSION.SDK_INT >= 21) {
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            builder.setNeutralButton(Application.getInstance().getString(R.string.leads_agreement_checkbox), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Agreeing clears the event's flag, so later showDisclaimer calls skip the
                    // dialog.
                    hideLeadsDisclaimer();
                    dialogInterface.dismiss();
                }
            });
            mDisclamerDialog = builder.setView(contentView).setIcon(android.R.drawable.stat_sys_warning).setTitle(android.R.string.dialog_alert_title).create();
            mDisclamerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside touches cannot close the dialog, so the agreement button is its
            // only exit.
            mDisclamerDialog.setCancelable(false);
            mDisclamerDialog.setCanceledOnTouchOutside(false);
            mDisclamerDialog.show();
            result = true;
        }
        return result;
    }

    public void hideLeadsDisclaimer() {
        // The flag is stored per event through Application, so agreeing covers only the current
        // event.
        Application.getInstance().setShowLeadsDisclamer(getEventID(), false);
    }
}
