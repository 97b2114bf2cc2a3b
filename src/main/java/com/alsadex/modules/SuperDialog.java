/*
 * Builds the two modal CustomDialog variants of the update flow: a network-error dialog whose
 * negative button stops further network-error notices, and an update-available dialog combining up
 * to two update messages and their total size. Both are non-cancelable, so only a button press
 * closes them.
 */
package com.alsadex.modules;

import android.app.Dialog;
import android.text.format.Formatter;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.NotifyUpdateEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.providers.UpdateProvider;
import com.alsadex.sforl.R;

public class SuperDialog
{
    public static CustomDialog makeErrorUpdateNetwork(String titleDialog, String messageDialog)
    {
        CustomDialog newDialog = CustomDialog.newInstance(titleDialog, messageDialog);

        // Configuration lives in a separate method so an existing dialog can get the same buttons.
        configureErrorUpdateNetwork(newDialog);

        return newDialog;
    }

    public static void configureErrorUpdateNetwork(CustomDialog updateNetworkErrorDialog)
    {
        updateNetworkErrorDialog.setPositiveLabel(Application.getInstance().getString(R.string.ok));
        updateNetworkErrorDialog.setPositiveListener(new CustomDialog.OnClickListener()
        {
            @Override
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
            }
        });

        updateNetworkErrorDialog.setNegativeLabel(Application.getInstance().getString(R.string.stop_remind_me));
        updateNetworkErrorDialog.setNegativeListener(new CustomDialog.OnClickListener()
        {
            @Override
            public void onClick(Dialog dialog)
            {
                // The provider is looked up by the application's current event id before silencing
                // the notices, then the dialog closes.
                UpdateProvider updateP = UpdateProvider.getInstance(Application.getInstance().getEventId());
                updateP.stopNotifyNetworkError();
                dialog.dismiss();
            }
        });

        updateNetworkErrorDialog.setCancelable(false);
    }

    public static CustomDialog makeUpdateDialog(NotifyUpdateEvent event)
    {
        UpdateMessage[] updateMessages = event.updateMessages;
        float size = 0f;
        String message = "";

        // Only entries 0 and 1 are read, so a non-null array shorter than two throws; a size
        // string that is not a float throws NumberFormatException.
        if (updateMessages != null && updateMessages[0] != null)
        {
            size += Float.parseFloat(updateMessages[0].getSize());
            message += updateMessages[0].getMessage();
        }

        if (updateMessages != null && updateMessages[1] != null)
        {
            size += Float.parseFloat(updateMessages[1].getSize());
            // The newline separator is added only when the first message produced text.
            message += (message.length() > 0 ? "\n" : "") + updateMessages[1].getMessage();
        }

        // The cast truncates before multiplying: a total of 1.7 becomes 1 * 1024 = 1024 bytes, so
        // sizes are read as kilobytes.
        String formatSize = Formatter.formatShortFileSize(Application.getInstance(), (long) (size) * 1024);
        String messageDialog = updateMessages == null ? "" : message + "\n" + Application.getInstance().getString(R.string.update_size) + formatSize;
        CustomDialog updateDialog = CustomDialog.newInstance(Application.getInstance().getString(R.string.update_available),
                                                             messageDialog);

        // Unlike the error dialog, no click listeners are set here.
        updateDialog.setNegativeLabel(Application.getInstance().getString(R.string.decline));
        updateDialog.setPositiveLabel(Application.getInstance().getString(R.string.accept));
        updateDialog.setCancelable(false);

        return updateDialog;
    }
}
