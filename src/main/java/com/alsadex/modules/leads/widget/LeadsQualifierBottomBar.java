/*
 * Bottom bar with a text field and one button that either adds a new product or saves an edit to
 * an existing one, reporting both to a Callbacks listener. editProduct switches the bar into EDIT
 * mode: it remembers the product id, shows a cancel button and a tick icon, and opens the
 * keyboard. stopEditing, or an accepted edit, returns the bar to NEW mode and clears the field.
 * The button is enabled only while the field holds text, kept in step by the TextWatcher methods.
 * Views are looked up in onFinishInflate, so the layout must contain the three referenced ids.
 */
package com.alsadex.modules.leads.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.sforl.R;

public class LeadsQualifierBottomBar extends LinearLayout implements TextWatcher {

	private enum State {NEW,EDIT}

	/**
	 * Each product callback returns whether the input was accepted. On false the bar keeps the
	 * text and selects it for retyping; on true it either clears the field or leaves edit mode.
	 * The result of onEditTextFocus is never read.
	 */
	public interface Callbacks {
		public boolean onEditTextFocus();
		public boolean onNewProductClick(String product);
		public boolean onEditProductValidated(String idProduct, String product);

	}
	
	private ImageView mCancelButton;
	private ImageView mNewValidateButton;
	private EditText mEditText;
	private State mState = State.NEW;
	/**
	 * Id of the product being edited, passed back in onEditProductValidated. Only editProduct sets
	 * it.
	 */
	private String mCurrentIdProduct;

	private Callbacks mCallbacks;

	public LeadsQualifierBottomBar(Context context) {
		this(context, null);
	}

	public LeadsQualifierBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeadsQualifierBottomBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		mCancelButton = (ImageView) findViewById(R.id.button_cancel_product);
		mNewValidateButton = (ImageView) findViewById(R.id.button_new_tick_product);
		mEditText = (EditText) findViewById(R.id.edittext_new_product);
		
		mCancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				stopEditing();
				closeKeyboard();
			}
		});
		
		mNewValidateButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// With no listener set, a click does nothing in either state.
				if (mCallbacks != null) {
					if (mState == State.NEW) {
						// Accepted new product: clearing the field fires afterTextChanged, which
						// disables the button again.
						if (mCallbacks.onNewProductClick(mEditText.getText().toString())) {
							mEditText.setText(null);
						} else {
							mEditText.selectAll();
						}
					} else if (mState == State.EDIT) {
						if (mCallbacks.onEditProductValidated(mCurrentIdProduct, mEditText.getText().toString())) {
							stopEditing();
							closeKeyboard();
						} else {
							mEditText.selectAll();
						}
					}
					
				}
			}
		});

		mEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the EditText still take focus and place the cursor from the
				// same touch.
				mCallbacks.onEditTextFocus();
				return false;
			}
		});

		mEditText.addTextChangedListener(this);
		// Matches the button to the inflated text, since afterTextChanged only fires on later
		// changes.
		mNewValidateButton.setEnabled(mEditText.getText().length() > 0);
	}
	
	public void setCallbacks(Callbacks pCallbacks) {
		mCallbacks = pCallbacks;
	}
	
	/**
	 * Text is preselected so typing replaces the old name; the id is held until validation or
	 * stopEditing.
	 */
	public void editProduct(String idProduct, String product) {
		mState = State.EDIT;
		mCurrentIdProduct = idProduct;
		mEditText.setText(product);
		mEditText.selectAll();
		mEditText.requestFocus();
		mCancelButton.setVisibility(View.VISIBLE);
		mNewValidateButton.setImageResource(R.drawable.ic_action_tick_holo_light_normal);
		showKeyboard();
	}
	
	public void stopEditing() {
		mState = State.NEW;
		mCancelButton.setVisibility(View.GONE);
		mNewValidateButton.setImageResource(R.drawable.ic_action_new_holo_light_normal);
		// Clearing the text fires afterTextChanged, which disables the validate button.
		mEditText.setText(null);
	}
	
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) Application.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, 0);
	}

	public void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mNewValidateButton.setEnabled(s.length() > 0);
	}

}
