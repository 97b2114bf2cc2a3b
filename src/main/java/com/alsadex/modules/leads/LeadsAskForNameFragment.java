/*
 * Asks the user for a name or identifier and uses it to find the leads screen to open. A text
 * watcher enables the confirm button only while the field has text. Pressing confirm starts
 * GetFragmentTask with the trimmed text. The task asks LeadsFragmentDispatcher for a fragment off
 * the UI thread, showing the progress bar and disabling the button while it runs. A non-null
 * result saves the splash flag and swaps this screen for the dispatcher's leads fragment. A null
 * result only resets the progress bar and button, so the user can try again.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class LeadsAskForNameFragment extends LeadsBasicFragment implements TextWatcher, View.OnClickListener {

    private TextView mTitle;
    private EditText mName;
    private TextView mConfirmButton;
    private SmoothProgressBar mSmoothProgressBar;

    public static LeadsAskForNameFragment newInstance(String moduleId) {
        LeadsAskForNameFragment result = new LeadsAskForNameFragment();
        Bundle b = buildBundle(moduleId);
        result.setArguments(b);
        return result;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.leads_ask_name_fragment;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mTitle = (TextView) view.findViewById(R.id.textview_title);
        mSmoothProgressBar = (SmoothProgressBar) view.findViewById(R.id.smoothprogressbar);
        mName = (EditText) view.findViewById(R.id.edittext_name);
        mConfirmButton = (TextView) view.findViewById(R.id.textview_confirm);
    }

    @Override
    protected void initViews() {
        // If the provider's ask-for-ID text is null or empty, the title keeps the text from the
        // layout.
        if (!TextUtils.isEmpty(getProvider().getAskForIdName())) {
            mTitle.setText(getProvider().getAskForIdName());
        }
        mSmoothProgressBar.setSmoothProgressDrawableColor(ModuleDesignProvider.getInstance().getAccentColor());
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when the
        // task shows it.
        mSmoothProgressBar.setVisibility(View.INVISIBLE);
        mName.addTextChangedListener(this);
        mConfirmButton.setOnClickListener(this);
        showDisclaimer();
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed only here, so whitespace-only input enables the button but sends an
        // empty string.
        new GetFragmentTask(getActivity(), String.valueOf(mName.getText()).trim()).execute();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The check uses the untrimmed text: "  " enables the button, "" disables it.
        mConfirmButton.setEnabled(!TextUtils.isEmpty(mName.getText()));
    }

    /**
     * As an inner class, the task works directly on the enclosing fragment's progress bar and
     * confirm button.
     */
    public class GetFragmentTask extends AsyncTask<Void, Void, Fragment> {


        private GEMainActivity mActivity;
        private String mTracker;

        public GetFragmentTask(Activity activity, String tracker) {
            super();
            // The cast requires the host to be a GEMainActivity, otherwise construction throws
            // ClassCastException.
            mActivity = (GEMainActivity) activity;
            mTracker = tracker;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mConfirmButton.setEnabled(false);


        }

        @Override
        protected Fragment doInBackground(Void... voids) {
            // The overload that takes the tracker is called here; its result only decides whether
            // onPostExecute switches screens.
            return LeadsFragmentDispatcher.getFragment(mActivity, LeadsFragmentDispatcher.getModuleID(), mTracker);
        }

        @Override
        protected void onPostExecute(Fragment fragment) {
            mSmoothProgressBar.setVisibility(View.INVISIBLE);
            // The button is re-enabled whatever the outcome, so a null result leaves the user free
            // to retry.
            mConfirmButton.setEnabled(true);
            if (fragment != null) {
                // The flag comes from the LeadsModuleProvider singleton, with a null setting
                // stored as false.
                Application.getInstance().setShowSplash(Application.getInstance().getEventId(), BooleanUtils.falseIfNull(LeadsModuleProvider.getInstance().getLeadsSettings().getShowSplash()));
                mActivity.removeLastFragment();
                // The fragment added is fetched again without the tracker, not the one
                // doInBackground returned.
                mActivity.addFragment(LeadsFragmentDispatcher.getFragment(mActivity, LeadsFragmentDispatcher.getModuleID()), "leads");
            }

        }
    }
}
