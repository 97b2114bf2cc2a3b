/*
 * Builds the dialog that asks for an email address and an optional message before a document
 * request is sent. The email field is prefilled from a stored address or from the user's visit
 * card, and it is checked for email format and emptiness. The submit button stays enabled only
 * while the email field holds text, and this state is refreshed on resume and after each edit. A
 * valid submit stores the address, closes the dialog and starts a DdeDocTask with the id, email,
 * message, mean and module type taken from the fragment arguments.
 */
package com.alsadex.modules.basic.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Form;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Validate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.providers.DdeDocProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;

public class DdeDocDialog extends CustomDialog implements TextWatcher {

    private String mModuleType;

    /**
     * These are set from the fragment arguments in onCreateDialog. mID, mMean and mModuleType are
     * passed unchanged to the task, and mExhibName only fills the info text.
     */
    private long mID;
    private String mMean;
    private String mExhibName;

    private EditText mEditTextMail;
    private EditText mEditTextDescription;

    private Form mFormValidator;

    private OnClickListener mCancelButtonListener = new OnClickListener() {

        @Override
        public void onClick(Dialog dialog) {
            dialog.dismiss();
        }
    };

    private OnClickListener mValidButtonListener = new OnClickListener() {

        @Override
        public void onClick(Dialog dialog) {

            // Runs the EmailValidator and NotEmptyValidator attached to the mail field in
            // getContentView; if either fails nothing happens and the dialog stays open.
            if (mFormValidator.validate()) {
                // The address is stored before sending, so the next dialog prefills it from
                // DdeDocProvider instead of the visit card.
                DdeDocProvider.getInstance().saveDdeDocMail(
                        mEditTextMail.getText().toString());

                dialog.dismiss();

                // The hosting activity must be a GEBasicFragmentActivity or this cast throws.
                DdeDocTask ddedoctask = new DdeDocTask((GEBasicFragmentActivity) getActivity(),
                        getActivity().getSupportFragmentManager());
                // The argument order must match the casts in DdeDocTask.doInBackground: id (boxed
                // to Long), mail, description, mean, module type.
                ddedoctask.goomeoExecute(mID, mEditTextMail.getText().toString(),
                        mEditTextDescription.getText().toString(), mMean, mModuleType);

            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setPositiveButton(getString(R.string.submit), mValidButtonListener);

        setNegativeButton(getString(R.string.cancel), mCancelButtonListener);

        // The arguments are read before super.onCreateDialog; mExhibName must already be set when
        // getContentView builds the info text.
        mModuleType = getArguments().getString("key_type_module");

        mID = getArguments().getLong("key_id");

        mMean = getArguments().getString("key_type_mean");

        mExhibName = getArguments().getString("key_exhibname");

        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.dialog_ddedoc, null);

        mEditTextMail = (EditText) layout
                .findViewById(R.id.edittext_ddedoc_mail);

        mEditTextDescription = (EditText) layout
                .findViewById(R.id.edittext_ddedoc_msg);

        // Every edit of the mail field goes through afterTextChanged, which re-enables or disables
        // the submit button.
        mEditTextMail.addTextChangedListener(this);

        // The asterisk marks the field as required, matching the NotEmptyValidator added below.
        mEditTextMail.setHint(mEditTextMail.getHint() + "*");

        TextView text = (TextView) layout
                .findViewById(R.id.textview_ddedoc_text);

        text.setText(getString(
                R.string.ddedoc_emailinfo, mExhibName));

        // Prefill order: the stored address first, then a non-empty mail from the visit card,
        // otherwise the field stays empty.
        String ddedocMail = DdeDocProvider.getInstance().getDdeDocMail();

        if (!TextUtils.isEmpty(ddedocMail)) {
            mEditTextMail.setText(ddedocMail);
        } else {
            Encounter currentUserVisitCard = NetworkingModuleProvider
                    .getInstance().getMyVisitCard();

            if (currentUserVisitCard != null
                    && !TextUtils.isEmpty(currentUserVisitCard.getMail())) {
                mEditTextMail.setText(currentUserVisitCard.getMail());
            }
        }

        mFormValidator = new Form();

        Validate emailValidate = new Validate(mEditTextMail);
        emailValidate.addValidator(new EmailValidator(getActivity()));
        emailValidate.addValidator(new NotEmptyValidator(getActivity()));

        mFormValidator.addValidates(emailValidate);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The setText calls in getContentView fire afterTextChanged possibly before the
        // AlertDialog and its button exist, so the state is synced again once the dialog is
        // resumed.
        updateValidButtonState();
    }

    private void updateValidButtonState() {
        Button validButton = null;

        try {
            // A failed cast or lookup is swallowed, which leaves validButton null and the button
            // state unchanged.
            AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null) validButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        } catch (Exception ignore) {
        }

        if (validButton != null) {
            // Only emptiness is checked here, so text like "abc" enables the button; the full
            // email check happens in the validator on click.
            validButton.setEnabled(!TextUtils.isEmpty(mEditTextMail.getText()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateValidButtonState();
    }

}
