/*
 * Carries a message text with a success or error kind, and can show that text in a dialog with a
 * single OK button.
 */
package com.alsadex.entities;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.sforl.R;

public class ResultMessage {
    private String mMessage;
    private ResultMessageType mResultMessageType;

    /**
     * ************************************* TYPES ****************************************
     */

    public enum ResultMessageType {
        TYPE_SUCCESS,
        TYPE_ERROR
    }

    /**
     * ************************************* CONSTRUCTORS ****************************************
     */

    public ResultMessage(String pMessage, ResultMessageType pResultMessageType) {
        mMessage = pMessage;
        mResultMessageType = pResultMessageType;
    }

    /**
     * The no-argument form leaves the message and the kind null until the setters fill them.
     */
    public ResultMessage() {}

    /**
     * ************************************* SETTERS ****************************************
     */

    public void setMessage(String pMessage) {
        mMessage = pMessage;
    }

    public void setResultMessageType(ResultMessageType pResultMessageType) {
        mResultMessageType = pResultMessageType;
    }

    /**
     * ************************************* UTILS ****************************************
     */

    public void showDialog(FragmentManager pFragmentManager) {
        // The stored message goes to CustomDialog, and the OK label is read from string resources
        // through the Application instance.
        CustomDialog dialog = CustomDialog.newInstance(null, mMessage, true);
        dialog.setPositiveButton(Application.getInstance().getString(R.string.ok), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog pDialog) {
                // Only closes the dialog; no other action is attached to OK.
                pDialog.dismiss();
            }
        });
        // Shown under the tag resultmessagedialog, so the fragment manager can find it by that
        // tag.
        dialog.show(pFragmentManager, "resultmessagedialog");
    }
}
