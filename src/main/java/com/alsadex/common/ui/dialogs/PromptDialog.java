/*
 * Modal dialog that shows a prompt message above a password field. newInstance passes no title to
 * initArguments and puts the message in the arguments. getContentView binds the label and the
 * field, and getPasswordText reads the field back.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.sforl.R;

/**
 * @brief Objet modale permettant de demander à l'utilisateur un mot de passe.
 */
public class PromptDialog extends CustomDialog
{
    private EditText mEditTextPassword;

    /**
     * @brief Crée la dialog
     * @param message Message d'invite.
     */
    public static PromptDialog newInstance(String message, boolean isPayed)
    {
        PromptDialog dialog = new PromptDialog();
        // The title is null here, and isPayed is passed through to initArguments unchanged.
        Bundle args = initArguments(TYPE_VIEW,
                                    null,
                                    -1,
                                    -1,
                                    null,
                                    isPayed);
        // Read back under the same key in getContentView.
        args.putString("key_message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getContentView()
    {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.dialog_prompt, null);

        TextView message = (TextView)linearLayout.findViewById(R.id.libelle);
        // Kept in a field so getPasswordText can read it after the view exists.
        mEditTextPassword = (EditText)linearLayout.findViewById(R.id.passwd);

        message.setText(getArguments().getString("key_message"));

        return linearLayout;
    }

    /**
     * @brief Retourne le mot de passe saisi par l'utilisateur.
     */
    public String getPasswordText()
    {
        // Precondition: getContentView must already have run, because the field is unset before
        // that. The Editable is converted to a String copy.
        return mEditTextPassword.getText().toString();
    }
}
