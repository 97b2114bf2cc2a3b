/*
 * Shows a CustomDialog in a bare FragmentActivity and clicks the buttons of its AlertDialog
 * directly. Each test shows the dialog, runs pending fragment transactions and drains the main
 * looper before calling getDialog, since the AlertDialog only exists once the fragment is shown.
 * The test idles again after every click before checking isShowing.
 */
package com.alsadex.common.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A button of the dialog runs its listener and leaves closing to it (a refused input keeps the
 * dialog open); a button without listener closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {

    @Test
    public void aButtonListenerDecidesWhetherTheDialogCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element arrays let the anonymous listener count clicks and read an input that the
        // test changes between clicks.
        final int[] clicks = {0};
        final String[] input = {""};

        CustomDialog dialog = CustomDialog.newInstance("Title", "Message");
        dialog.setPositiveButton("OK", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                clicks[0]++;
                // With empty input the listener returns without dismissing, which is the refused
                // input case.
                if (input[0].length() > 0) {
                    d.dismiss();
                }
            }
        });
        // Cancel has no listener and is not clicked here; it only sits beside OK.
        dialog.setNegativeButton("Cancel", null);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // Makes show take effect now, so getDialog below does not return null.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        AlertDialog alertDialog = (AlertDialog) dialog.getDialog();
        assertTrue(alertDialog.isShowing());

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // First click with empty input: one click counted and the dialog still showing.
        assertEquals(1, clicks[0]);
        assertTrue(alertDialog.isShowing());

        // Non-empty input makes the listener dismiss, so after the second click the count is 2 and
        // the dialog is gone.
        input[0] = "ok";
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, clicks[0]);
        assertFalse(alertDialog.isShowing());
    }

    @Test
    public void aButtonWithoutListenerClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        CustomDialog dialog = CustomDialog.newInstance(null, "Message", false);
        dialog.setNegativeButton("Cancel", null);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        AlertDialog alertDialog = (AlertDialog) dialog.getDialog();
        // Cancel got a null listener, so this click alone has to close the dialog.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(alertDialog.isShowing());
    }
}
