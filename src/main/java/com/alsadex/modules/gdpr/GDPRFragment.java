/*
 * Shows a consent screen for one event's GDPR text, taken from the first GDPR row in that event's
 * local database, and records acceptance or withdrawal. onCreateView only inflates and binds the
 * views; initGDPR must follow to fill in the texts and wire the clicks, and it does nothing if no
 * GDPR row exists. From SPLASH or HOME, ticking the agreement checkbox enables the validate
 * button, and validating stores the version, notifies the host through ValidateGDPRListener and
 * queues a SendGDPRTask. From PREFERENCES the checkbox is hidden and both buttons lead to a
 * confirmation dialog that withdraws consent and leaves the screen. The loaded GDPR is cached in
 * mGDPR, which the list adapter, validation and version lookups all share.
 */
package com.alsadex.modules.gdpr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.html.Html;
import com.alsadex.common.tasks.SendGDPRTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.models.GDPR;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

public class GDPRFragment extends Fragment{

    /**
     * Where the screen is shown from; it decides which controls are visible and whether validation
     * accepts or withdraws consent.
     */
    public enum From {
        SPLASH,
        HOME,
        PREFERENCES
    }

    public View mGDPRContainer;

    public FrameLayout mFrameLayoutBackground;
    public TextView mGDPRTitle;
    public ListView mListView;

    public CheckBox mAgreementCheckBox;
    public TextView mAgreementTextView;
    public FrameLayout mAgreementContainer;

    public TextView mRetractButton;
    public TextView mValidateButton;

    public GDPRContentListAdapter mAdapter;

    public ValidateGDPRListener mValidateGDPRListener;

    public GDPR mGDPR;


    /**
     * Sets no text or listener here, so initGDPR must be called after this method has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGDPRContainer = inflater.inflate(R.layout.gdpr,
                container, false);

        mFrameLayoutBackground = (FrameLayout) mGDPRContainer.findViewById(R.id.framelayout_background);
        mGDPRTitle = (TextView) mGDPRContainer.findViewById(R.id.textview_title);
        mListView = (ListView) mGDPRContainer.findViewById(R.id.listview_content);

        mAgreementContainer = (FrameLayout) mGDPRContainer.findViewById(R.id.agreement_container);
        mAgreementCheckBox  = (CheckBox) mGDPRContainer.findViewById(R.id.checkbox_agreement);
        mAgreementTextView = (TextView) mGDPRContainer.findViewById(R.id.textview_agreement);

        mValidateButton = (TextView) mGDPRContainer.findViewById(R.id.button_validate);
        mRetractButton = (TextView) mGDPRContainer.findViewById(R.id.button_retract);
        return mGDPRContainer;
    }

    public View getContainerView() {
        return mGDPRContainer;
    }

    /**
     * Uses the cached GDPR if one is already loaded, so eventId only matters on the first
     * successful load.
     */
    public void initGDPR(Context context, final long eventId, final From from) {
        final GDPR gdpr = getGDPR(eventId);
        if (gdpr != null) {
            mGDPRTitle.setText(gdpr.getTitle());
            // The adapter reads mGDPR in its constructor, and getGDPR has just filled it.
            mAdapter = new GDPRContentListAdapter(context);
            mListView.setAdapter(mAdapter);

            // Applies the enabled state from the checkbox's current value, then keeps it in sync
            // on each toggle.
            setValidateButtonDesign(eventId, mAgreementCheckBox.isChecked(), from);
            mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setValidateButtonDesign(eventId, isChecked, from);
                }
            });

            mAgreementTextView.setText(gdpr.getCheckBoxTxt());
            mAgreementTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the box and fires its change listener, so tapping the
                    // label also enables or disables the validate button.
                    mAgreementCheckBox.performClick();
                }
            });

            mValidateButton.setText(gdpr.getConsentBtn());
            mRetractButton.setText(gdpr.getRefuseBtn());
            // The retract button uses the same validateGDPR path; it is visible only from
            // PREFERENCES, where that path opens the confirmation dialog.
            mRetractButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateGDPR(eventId, from);
                }
            });

            // A null from matches neither branch and leaves the layout's default visibility in
            // place.
            if (from == From.SPLASH || from == From.HOME) {
                mAgreementContainer.setVisibility(View.VISIBLE);
                mRetractButton.setVisibility(View.GONE);
            } else if (from == From.PREFERENCES){
                mFrameLayoutBackground.setPadding(0,0,0,0);
                mAgreementContainer.setVisibility(View.GONE);
                mRetractButton.setVisibility(View.VISIBLE);
            }



        }

    }

    /**
     * Disabled means the disabled background colour and no click listener, not View.setEnabled, so
     * a tap does nothing. Each enable attaches a new listener.
     */
    private void setValidateButtonDesign(final long eventId, boolean enabled, final From from){
        if (mValidateButton != null) {
            if (enabled) {
                mValidateButton.setBackgroundColor(getResources().getColor(R.color.gdpr_validate_button_enabled_background));
                mValidateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        validateGDPR(eventId, from);
                    }
                });
            } else {
                mValidateButton.setBackgroundColor(getResources().getColor(R.color.gdpr_validate_button_disabled_background));
                mValidateButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Loads the first GDPR row from the event's DAO session once, then returns the cached value on
     * every later call, whatever eventId is passed. Any exception from the query is swallowed and
     * leaves mGDPR unchanged, so callers must treat null as no GDPR.
     */
    public GDPR getGDPR(long eventId) {
        try {
            if (mGDPR == null) {
                List<GDPR> gdprList = Application.getInstance().getDaoSession(eventId).getGDPRDao().queryBuilder().build().list();

                if (!CollectionsUtils.isEmpty(gdprList) && gdprList.get(0) != null) {
                    mGDPR = gdprList.get(0);
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return mGDPR;
    }

    public void showGDPR(long eventId) {
        // Shows the container only when a GDPR exists; otherwise its visibility stays as it was.
        if (getGDPR(eventId) != null) {
            mGDPRContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideGDPR() {
        mGDPRContainer.setVisibility(View.GONE);
    }

    public boolean isGDPRVisible() {
        return mGDPRContainer.getVisibility() == View.VISIBLE;
    }

    public void setValidateGDPRListener(ValidateGDPRListener listener) {
        mValidateGDPRListener = listener;
    }

    /**
     * Assumes mGDPR is already loaded, and does nothing when its version is null. SPLASH and HOME
     * also need mValidateGDPRListener to be set before the user can validate.
     */
    public void validateGDPR(long eventId, From from){
        if (mGDPR.getVersion() != null) {
            if (from == From.SPLASH || from == From.HOME) {
                // The version is stored before the listener runs, so the host already sees consent
                // recorded when it is notified; the task that sends acceptance (true) is queued
                // afterwards.
                Application.getInstance().setGDPRCheckedVersion(eventId, mGDPR.getVersion());
                mValidateGDPRListener.validateGDPR();
                TasksManager.getInstance().addFirstAndRemoveSame(new SendGDPRTask(eventId, mGDPR.getVersion(), true));
            } else if (from == From.PREFERENCES) {
                restartApp(eventId);
            }
        }
    }

    /**
     * Returns the stored version, or -1 when there is no GDPR or it has no version: version 3
     * gives 3, and a missing row gives -1.
     */
    public int getCurrentGDPRVersion(long eventId) {
        return getGDPR(eventId)!= null && getGDPR(eventId).getVersion() != null ? getGDPR(eventId).getVersion() : -1;
    }

    /**
     * Uses the event's name in the message, or "this app" when there is no InfoEvent row or its
     * name is empty; Cancel only dismisses the dialog and leaves consent as it was.
     */
    private void restartApp(final long eventId) {
        InfoEvent infoEvent = Application.getInstance().getDaoSession(eventId).getInfoEventDao().queryBuilder().unique();
        final String message = "You cannot access to "
                + (infoEvent != null && !TextUtils.isEmpty(infoEvent.getName()) ? infoEvent.getName() : "this app")
                + " until you agree again to this GDPR. ";

        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Queues the withdrawal (false) and resets the stored checked version to
                        // -1, the same value getCurrentGDPRVersion returns for no version, before
                        // the activity is left.
                        TasksManager.getInstance().addFirstAndRemoveSame(new SendGDPRTask(eventId, mGDPR.getVersion(), false));
                        Application.getInstance().setGDPRCheckedVersion(eventId, -1);

                        // this event goes back to the splash screen, the others close the app
                        if (6348L == eventId) {
                            Intent splashIntent = new Intent(getActivity(), SplashActivity.class);
                            splashIntent.putExtra("key_event_id", eventId);
                            // NEW_TASK together with CLEAR_TASK clears the existing task, so the
                            // splash screen becomes its only activity; the event id travels under
                            // key_event_id.
                            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(splashIntent);
                            getActivity().finish();
                        } else {
                            // Finishes with result code 2, which the activity that started this
                            // one receives.
                            getActivity().setResult(2);
                            getActivity().finish();
                        }
                    }
                })
                .create().show();
    }


    public interface ValidateGDPRListener {
        void validateGDPR();
    }

    /**
     * Inner class so it can read the fragment's mGDPR; the content list is taken once, at
     * construction, so a later reassignment of mGDPR is not picked up. getContent may return null,
     * and getCount treats that as an empty list.
     */
    public class GDPRContentListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private List<String> list;

        public GDPRContentListAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            if (mGDPR != null) {
                list = mGDPR.getContent();
            } else {
                list = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position % 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is supplied, and the holder keeps
            // its text view so later reuses skip findViewById.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.gdpr_list_item, null, false);
                holder = new ViewHolder();
                // The text view id comes from the Google Play services R class, so gdpr_list_item
                // must use that id.
                holder.textView = (TextView)convertView.findViewById(com.google.android.gms.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each content entry is HTML and is rendered through the app's Html helper; the result
            // is cast to Spannable before it is set.
            Spannable sequence = (Spannable)Html.fromHtml(getItem(position));
            holder.textView.setText(sequence);
            return convertView;
        }

        private class ViewHolder {
            TextView textView;
        }
    }


}
