/*
 * Fragment that lists the user's encounters, with an empty-state view, and reloads them from
 * NetworkingModuleProvider on every resume. bindViews finds the list and empty views, and
 * initViews then wires an adapter that starts with an empty list. So the views must be bound
 * before initViews runs, and initViews must run before refreshList uses mAdapter. Tapping a row
 * opens EncounterDetailsFragment for that encounter's id. The QR menu action shows a loading
 * dialog, waits briefly on a background thread and starts QrCodeActivity. statsAction records the
 * visit with StatsManager and XitiManager.
 */
package com.alsadex.modules.networking.encounters;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

public class NetworkingEncountersFragment
		extends
		GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider>
		implements AdapterView.OnItemClickListener {
	/* VIEWS */
	private ListView mListView;
	/**
	 * The ListView shows this instead of rows whenever the adapter reports zero items.
	 */
	private View mEmptyView;

	private EncountersListAdapter mAdapter;

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		this.mListView = (ListView) view
				.findViewById(R.id.listView_list);
		this.mEmptyView = view.findViewById(android.R.id.empty);
	}

	/**
	 * Bind the view to their callbacks.
	 */
	@Override
	protected void initViews() {
		mListView.setOnItemClickListener(this);
		// Starting from an empty list keeps the adapter valid until the first refreshList supplies
		// real data.
		mAdapter = new EncountersListAdapter(this, new ArrayList<Encounter>(),
				NetworkingModuleDesignProvider.getInstance());
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmptyView);
		super.initViews();
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return true;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return true;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so encounters added or removed elsewhere show up each time the
		// fragment comes back.
		refreshList();
		super.onResume();
	}

	/**
	 * Refresh list with a new data & notify the adapter.
	 */
	public void refreshList() {
		// The returned list becomes the adapter's backing list, so deletes in the adapter remove
		// from it directly; the previous list is closed if it is Closeable.
		List<Encounter> encounters = NetworkingModuleProvider.getInstance().getEncounters();
		mAdapter.setNewData(encounters);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_layout_help;
	}

	@Override
	public NetworkingModuleDesignProvider initDesignProvider() {
		return NetworkingModuleDesignProvider.getInstance();
	}

	@Override
	public NetworkingModuleProvider initProvider() {
		return NetworkingModuleProvider.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Looks up the adapter item at the clicked position and adds the details fragment under
		// the tag "enc_det"; the cast requires the host to be a GEMainActivity.
		EncounterDetailsFragment details = EncounterDetailsFragment
				.newInstance(mAdapter.getItem(pos).getId());
		((GEMainActivity) getActivity()).addFragment(details,
				"enc_det");
	}

	private void launchQRCode() {
		// The dialog is shown on the UI thread in onPreExecute, the activity is started in
		// doInBackground, and the dialog is dismissed in onPostExecute.
		new GoomeoAsyncTask<Void, Void, Void>() {
			private Intent intent;
			private LoadingDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = LoadingDialog.newInstance(null, Application
						.getInstance().getString(R.string.loading));
				dialog.show(getFragmentManager(), null);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				Thread.currentThread();
				try {
					// A 100 ms pause on the worker thread; if it is interrupted, the exception is
					// printed and the launch continues.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Started from the application, as a new task, so that it does not depend on the
				// fragment still being attached once the wait is over.
				this.intent = new Intent(Application.getInstance(), QrCodeActivity.class);
				this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Application.getInstance().startActivity(intent);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Dismissed only after startActivity has returned on the worker thread.
				dialog.dismiss();
			}

		}.goomeoExecute();
	}

	/**
	 * Create options menu.
	 * 
	 * @param menu
	 *            Options menu.
	 * @param inflater
	 *            Menu inflater.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem item = menu.add(Menu.NONE, R.id.menu_qrcode, Menu.NONE,
				R.string.qrcode);
		// GEBaseActivity picks between the dark and light icon variants, so the host must be a
		// GEBaseActivity.
		item.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(
				R.drawable.ic_action_barcode_holo_dark,
				R.drawable.ic_action_barcode_holo_light));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Handle options menu callbacks.
	 * 
	 * @param item
	 *            Item clicked.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Overwritten on both branches below.
		boolean success = false;

		switch (item.getItemId()) {
		// Launch QR Code scanner
		case R.id.menu_qrcode:
			launchQRCode();
			success = true;
			break;
		default:
			// Any other item goes to the base class, whose result is returned unchanged.
			success = super.onOptionsItemSelected(item);
			break;
		}

		return success;
	}

	@Override
	protected void statsAction() {
		// The base stats run first, then the networking encounters visit is saved for the current
		// event id and the page is sent to XitiManager.
		super.statsAction();
		StatsManager.getInstance().saveNetworkingEncountersModule(getEventID());
		XitiManager.getInstance(getActivity()).sendPage("3", "Rencontres");
	}

}
