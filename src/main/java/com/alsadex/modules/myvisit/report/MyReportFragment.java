/*
 * Builds the visit report form and queues its sending. initViews fills mModules and adds one
 * pre-checked CheckBox per enabled list into mModulesLayout in the same order, and sets up the
 * optional mailbox and legal texts. onClick checks the address and the checked lists, then queues
 * a SendMyVisitTask, starts UploadTaskService and closes the screen without waiting for a result.
 */
package com.alsadex.modules.myvisit.report;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.services.UploadTaskService;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Visit report: the user picks the lists of the visit to put in the report and the address to
 * send it to. The request is a SendMyVisitTask carrying those module ids and the e-mail.
 */
public class MyReportFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider>
        implements View.OnClickListener {

    private LinearLayout mModulesLayout;
    private EditText mEmail;
    private CheckBox mMailbox;
    private TextView mLegal;
    private Button mSendButton;
    /**
     * Child i of mModulesLayout is always the CheckBox for mModules.get(i); getCheckedModuleIds
     * depends on that pairing.
     */
    private final List<LnsModule> mModules = new ArrayList<>();

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mModulesLayout = (LinearLayout) view.findViewById(R.id.myvisit_report_modules);
        mEmail = (EditText) view.findViewById(R.id.myvisit_report_email);
        mMailbox = (CheckBox) view.findViewById(R.id.myvisit_report_mailbox);
        mLegal = (TextView) view.findViewById(R.id.myvisit_report_legal);
        mSendButton = (Button) view.findViewById(R.id.myvisit_report_send);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both are cleared together, so a second initViews neither piles up duplicate checkboxes
        // nor shifts the index pairing.
        mModules.clear();
        mModulesLayout.removeAllViews();
        // Without a visit no checkbox is added, so any send is then refused by the empty-selection
        // check in onClick.
        if (getProvider().getVisit(getEventID()) != null) {
            for (LnsModule module : new LnsModuleProvider(getEventID(), null).getAllModulesEnabled()) {
                if (module != null) {
                    mModules.add(module);
                    CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setText(module.getName());
                    // Every list starts included; the user unchecks the ones to leave out.
                    checkBox.setChecked(true);
                    mModulesLayout.addView(checkBox);
                }
            }
        }

        String mailText = getProvider().getMailText();
        // No mail text hides the opt-in box entirely; otherwise its label and default state come
        // from the provider.
        if (TextUtils.isEmpty(mailText)) {
            mMailbox.setVisibility(View.GONE);
        } else {
            mMailbox.setText(mailText);
            mMailbox.setChecked(getProvider().getMailChecked());
        }
        // The legal text shows only when legal mentions are on and the text is non-empty; in every
        // other case it is hidden.
        if (getProvider().hasLegalMentions() && !TextUtils.isEmpty(getProvider().getCnilText())) {
            mLegal.setText(getProvider().getCnilText());
        } else {
            mLegal.setVisibility(View.GONE);
        }
        mSendButton.setOnClickListener(this);
    }

    /** Ids of the checked lists, in display order. */
    List<String> getCheckedModuleIds() {
        List<String> ids = new ArrayList<>();
        // Example: with three lists and only the second unchecked, the result holds the ids of the
        // first and third lists, in that order.
        for (int i = 0; i < mModulesLayout.getChildCount(); i++) {
            if (((CheckBox) mModulesLayout.getChildAt(i)).isChecked()) {
                ids.add(mModules.get(i).getId());
            }
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        // Trimmed so spaces around the typed address do not fail the pattern; an empty field fails
        // it too.
        String email = mEmail.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmail.setError(getString(R.string.validator_email));
            return;
        }
        List<String> moduleIds = getCheckedModuleIds();
        // At least one list must be checked; otherwise a short toast shows and nothing is queued.
        if (moduleIds.isEmpty()) {
            Toast.makeText(getActivity(), R.string.export_alert_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The task carries the event id, the checked ids and the address. UploadTaskService is
        // started right after it is queued.
        TasksManager.getInstance().addFirstAndRemoveSame(new SendMyVisitTask(getEventID(), moduleIds, email, false));
        UploadTaskService.startService(getActivity());
        ((GEMainActivity) getActivity()).removeLastFragment();
    }

    @Override
    protected String getActionBarTitle() {
        return Application.getInstance().getString(R.string.visit_report);
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        // No background load; the whole form is built in initViews.
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    public MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    public MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.myvisit_report_layout;
    }
}
