/*
 * Fetches a badge's details off the UI thread and stores them as the user's own visit card. A
 * non-cancelable loading dialog is shown in onPreExecute and dismissed at the end of
 * onPostExecute. On success, refresh mode calls the refresh listener and stays on the current
 * screen; otherwise the task starts the main activity with the badge dispatch action. Provider
 * errors go to the error listener; other exceptions are printed and leave a null result, which
 * only closes the dialog.
 */
package com.alsadex.modules.badge.tasks;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Encounter;
import com.alsadex.modules.badge.GenericBadge;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;

public class SendBadgeIdTask extends GoomeoAsyncTask<String, Void, GenericBadge>
{
	public interface Listener<A>
	{
		public void execute(A a);
	}
	
	private FragmentActivity mActivity;
	private boolean mRefresh;
	private Listener<GoomeoException> onError;
	private Listener<Void> onRefresh;
	private DialogFragment mDialog;

	public SendBadgeIdTask(FragmentActivity activity, boolean refresh)
	{
		mActivity = activity;
		mRefresh = refresh;
	}

	public void setErrorListener(Listener<GoomeoException> onError)
	{
		this.onError = onError;
	}

	public void setRefreshListener(Listener<Void> onRefresh)
	{
		this.onRefresh = onRefresh;
	}

	@Override
	protected void onPreExecute()
	{
		mDialog = LoadingDialog.newInstance(null, mActivity.getResources().getString(R.string.loading), false);
		mDialog.setCancelable(false);
		mDialog.show(mActivity.getSupportFragmentManager(), "loading_dialog");
		super.onPreExecute();
	}

	@Override
	protected GenericBadge doInBackground(String... params)
	{
		GenericBadge badge = null;

		// With no id the result stays null, so onPostExecute skips persisting and only dismisses
		// the dialog.
		if (params != null && params.length != 0)
		{
			String badgeId = params[0];
			try
			{
				badge = BadgeModuleProvider.getInstance().retrieveInfos(badgeId);
			}
			catch (GoomeoException e)
			{
				// This runs on the worker thread, not the UI thread, and needs the error listener
				// set beforehand; badge stays null afterwards.
				onError.execute(e);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return badge;
	}

	@Override
	protected void onPostExecute(GenericBadge result)
	{
		if (result != null)
		{
			if (mRefresh)
			{
				// The refresh listener is needed only in refresh mode and is called with null
				// because its type is Void.
				onRefresh.execute(null);
			}
			Encounter encounter = new Encounter();
			encounter.setMyCarte(true);
			encounter.setLastname(result.getName());
			encounter.setFirstname(result.getFirstName());
			encounter.setMail(result.getMail());
			encounter.setPhone(result.getTel());
			encounter.setBadge(result.getCode());
			NetworkingModuleProvider.getInstance().persistMyVisitCard(encounter, true);
			if (!mRefresh)
			{
				// On lance le main.
				Intent intent = new Intent(mActivity, GEMainActivity.class);
				intent.setAction("key_dispatch_badge");
				mActivity.startActivity(intent);
			}
		}
		// The dialog is dismissed on every path, including a null result.
		mDialog.dismiss();

	}
}
