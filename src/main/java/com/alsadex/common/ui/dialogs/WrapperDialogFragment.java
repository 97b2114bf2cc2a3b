package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Wrapper qui permet d'afficher une Dialog non DialogFragment, dans une FragmentDialog.
 */
public class WrapperDialogFragment extends DialogFragment
{
    private Dialog mDialog;

    /**
     * The dialog is kept only in a field, so after recreation it is null unless setDialog is
     * called again first.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return mDialog;
    }

    public void setDialog(Dialog dialog)
    {
        mDialog = dialog;
    }
}
