/*
 * Dialog for entering a badge id, prefilled from a default value carried in the fragment
 * arguments. getContentView inflates the layout and keeps its EditText so getText can read the
 * input later.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.sforl.R;

public class BadgeDialog extends CustomDialog {

	private EditText mEditText;

	public static BadgeDialog newInstance(String title, String defaultValue) {
		BadgeDialog dialog = new BadgeDialog();
		Bundle args = initArguments(TYPE_VIEW, title, -1, -1, null, true);
		args.putString("key_badgeid", defaultValue);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected View getContentView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.dialog_badge, null);
		mEditText = (EditText) layout.findViewById(R.id.editText_badge);
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the cursor moves to the end of the existing text and the keyboard is
				// requested visible for the dialog window.
				if (hasFocus) {
					((EditText) v).setSelection(((EditText) v).getText().length());
					getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		String text = getArguments().getString("key_badgeid");
		// A null or empty default leaves the field as the layout defines it.
		if (text != null && text.length() > 0) {
			mEditText.setText(text);
		}
		return layout;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only valid after getContentView has run; before that mEditText is null.
	 */
	public Editable getText() {
		return mEditText.getText();
	}
}
