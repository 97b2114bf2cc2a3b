/*
 * Alert dialog showing a title and message with a single OK button. The factory stores only
 * whether an activity was passed; at creation the hosting activity is kept only if it is a
 * GEBasicFragmentActivity. On OK, a listener set through setOnClickListener takes over entirely;
 * without one, the kept activity is finished and the dialog dismissed.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alsadex.modules.basic.GEBasicFragmentActivity;

public class ExceptionDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private GEBasicFragmentActivity mActivity;
	private View.OnClickListener mListener;

	public static ExceptionDialog newInstance(String title, String message) {
		return ExceptionDialog.newInstance(null, title, message);
	}

	/**
	 * Only whether an activity was given is stored in the arguments; onCreateDialog then uses the
	 * hosting activity.
	 */
	public static ExceptionDialog newInstance(GEBasicFragmentActivity activity, String title, String message) {
		ExceptionDialog d = new ExceptionDialog();

		Bundle args = new Bundle();
		args.putBoolean("key_activity", activity != null);
		args.putString("key_title", title);
		args.putString("key_msg", message);
		d.setArguments(args);
		return d;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		String title = getArguments().getString("key_title");
		String message = getArguments().getString("key_msg");
		mActivity = getArguments().getBoolean("key_activity") && getActivity() instanceof GEBasicFragmentActivity
				? (GEBasicFragmentActivity) getActivity() : null;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A null or empty title leaves the dialog without a title.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}

		builder.setMessage(message);
		builder.setPositiveButton("OK", this);
		return builder.create();
	}

	/**
	 * Kept only in a field, not in the arguments, so it is lost if the fragment is recreated.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mListener != null) {
			// The listener receives null as its view, and the dialog is not dismissed here, so the
			// listener must close it if needed.
			mListener.onClick(null);
		} else {
			if (mActivity != null) {
				mActivity.finish();
			}
			getDialog().dismiss();
		}
	}

}
