/*
 * Sends a document request in the background while a non-cancelable loading dialog is shown. The
 * work step passes five positional parameters to DdeDocProvider.sendDdeDoc. It then dismisses the
 * loading dialog and shows the returned ResultMessage as a dialog, or nothing when the call
 * failed.
 */
package com.alsadex.modules.basic.details;

import android.support.v4.app.FragmentManager;

import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.providers.DdeDocProvider;
import com.alsadex.sforl.R;

public class DdeDocTask extends GoomeoAsyncTask<Object, String, ResultMessage> {

    private LoadingDialog mLoadingDialog;

    private GEBasicFragmentActivity mAbstractBasicActivity;
    private FragmentManager mFragmentManager;

    public DdeDocTask(GEBasicFragmentActivity abstractBasicActivity,
                      FragmentManager fm) {
        mAbstractBasicActivity = abstractBasicActivity;
        mFragmentManager = fm;
    }

    @Override
    protected void onPreExecute() {

        // Tagged "loadingDialog" in the given FragmentManager, and not cancelable, so the user
        // cannot dismiss it while the request runs.
        mLoadingDialog = LoadingDialog.newInstance(null,
                mAbstractBasicActivity.getString(R.string.loading));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show(mFragmentManager, "loadingDialog");
    }

    @Override
    protected ResultMessage doInBackground(Object... params) {
        ResultMessage result = null;

        try {
            // The params are cast by position: Long id, then mail, description, mean and module
            // type as Strings. Another order or type makes the cast throw ClassCastException.
            result = DdeDocProvider
                    .getInstance()
                    .sendDdeDoc((Long) params[0], (String) params[1],
                            (String) params[2], (String) params[3],
                            (String) params[4]);
        } catch (GoomeoException e) {
            // On failure the activity shows the error and result stays null, so onPostExecute
            // shows no result dialog.
            mAbstractBasicActivity.showGoomeoException(e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResultMessage result) {
        try {
            // Any exception from dismissing is ignored so the result dialog below is still shown.
            mLoadingDialog.dismiss();
        } catch (Exception ignore) {
        }
        if (result != null)
            result.showDialog(mFragmentManager);
    }

}
