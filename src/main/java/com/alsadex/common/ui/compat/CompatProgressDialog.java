/*
 * ProgressDialog whose newInstance builds a separate dialog from the stored context, themed
 * Material light on Lollipop and later, default before.
 */
package com.alsadex.common.ui.compat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

@SuppressWarnings("deprecation")
public class CompatProgressDialog extends ProgressDialog {
	
	private Context mContext;

	public CompatProgressDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * The result is a new dialog, not this instance.
	 */
	public ProgressDialog newInstance() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new ProgressDialog(mContext, android.R.style.Theme_Material_Light_Dialog);
		} else {
			return new ProgressDialog(mContext);
		}
	}
	
}
