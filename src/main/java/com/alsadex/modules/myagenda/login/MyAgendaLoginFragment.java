/*
 * Builds a login form at runtime from field definitions supplied by the agenda module provider and
 * submits it in the background. Each definition becomes an EditText whose input type, validator
 * and hint marker depend on the field type; the field id is stored as the view tag. The OK button
 * is enabled only while every field has text. On OK the form is validated, [field id, text] pairs
 * are collected, and SignInTask calls requestLogin. On success it replaces this fragment with the
 * agenda calendar. bindViews must run before initViews, which uses the bound buttons and
 * container.
 */
package com.alsadex.modules.myagenda.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Form;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Validate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.sforl.R;

import java.util.List;

public class MyAgendaLoginFragment extends
		GEBasicFragment<MyAgendaModuleProvider, MyAgendaModuleDesignProvider>
		implements TextWatcher, View.OnClickListener {

    /**
     * Holds only the generated EditTexts. onOKClick and afterTextChanged cast every child to
     * EditText and read its tag.
     */
    private ViewGroup mFields;
    private Button mButtonCancel;
    private Button mButtonOK;
    private TextView mTextViewHelp;

	/**
	 * Holds one Validate per generated field and is checked as a whole in onOKClick.
	 */
	private Form mFormValidator;
	
	public MyAgendaLoginFragment() {}
	
	@Override
	protected void bindViews(View parentView) {
	    View bottomOKCancel = parentView.findViewById(R.id.okCancelBar_login);
		mButtonCancel = (Button) bottomOKCancel.findViewById(R.id.widget_okcancelbar_cancel);
	    mButtonOK = (Button) bottomOKCancel.findViewById(R.id.widget_okcancelbar_ok);
	    mTextViewHelp = (TextView) parentView.findViewById(R.id.textView_login_desc);
	    mFields = (ViewGroup) parentView.findViewById(R.id.layout_login_fields);
	    super.bindViews(parentView);
	}
	
	@Override
	protected void initViews() {
	    // OK starts disabled and is turned on only by afterTextChanged. With no form fields it
	    // therefore never becomes enabled.
	    mButtonOK.setEnabled(false);
	    mButtonCancel.setOnClickListener(this);
	    mButtonOK.setOnClickListener(this);

	    final MyAgendaModuleProvider provider = MyAgendaModuleProvider.getInstance();
	    
		String help = provider.getHelpString();
		// Help text is hidden when the provider returns null or an empty string.
		if (help != null && help.length() != 0)
			mTextViewHelp.setText(help);
		else
			mTextViewHelp.setVisibility(View.GONE);

		mFormValidator = new Form();
		List<MyAgendaForm> formFields = provider.getFormFields();
		if (formFields != null && formFields.size() > 0) {
		    LayoutInflater l = LayoutInflater.from(getActivity());
			// One-based position used to mark the first and last fields. With three fields, field
			// 1 gets the focus handling and field 3 the Done action; with one field, it gets both.
			int i = 0;
			for (MyAgendaForm f : formFields) {
			    i++;
				final EditText editText = (EditText) l.inflate(R.layout.edittext_myagenda, null);
				editText.setHint(f.getName());
				editText.setSelectAllOnFocus(true);

                Validate validate = new Validate(editText);
                // ANUM, NUM, unknown and null types are all required and get a "*" after their
                // hint. EMAIL is checked only by the e-mail validator and gets no marker.
                if (f.getType() != null) {
					if (f.getType().equals("ANUM")) {
						editText.setInputType(InputType.TYPE_CLASS_TEXT);
						validate.addValidator(new NotEmptyValidator(getActivity()));
						editText.setHint(editText.getHint() + "*");
                    } else if (f.getType().equals("NUM")) {
						editText.setInputType(InputType.TYPE_CLASS_NUMBER);
						validate.addValidator(new NotEmptyValidator(getActivity()));
						editText.setHint(editText.getHint() + "*");
                    } else if (f.getType().equals("EMAIL")) {
						editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						validate.addValidator(new EmailValidator(getActivity()));
					} else {
						validate.addValidator(new NotEmptyValidator(getActivity()));
						editText.setHint(editText.getHint() + "*");
					}
				} else {
					validate.addValidator(new NotEmptyValidator(getActivity()));
					editText.setHint(editText.getHint() + "*");
				}
				// getSecure returns a Boolean, so null counts as not secure. Secure fields keep
				// their type-based class, turn off suggestions and mask their text with the
				// password transformation.
				if (f.getSecure() != null && f.getSecure()) {
					editText.setInputType(editText.getInputType()
									| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
									| 0xb0);
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				if (i == 1) {
					// When the first field gains focus, the cursor moves to the end of its text
					// and the soft keyboard is asked to stay visible.
					editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								((EditText)v).setSelection(((EditText)v).getText().length());
								getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							}
						}
					});
					// Focus is requested 200 ms later on the main looper, not immediately.
					new Handler(Looper.getMainLooper()).postDelayed(
						new Runnable() {
							@Override
							public void run() {
								editText.requestFocus();
							}
						}, 200);
				}
				if (i == formFields.size()) {
					// Done on the keyboard submits the form. Returning onOKClick's result consumes
					// the action only when validation passed.
					editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE)
								return onOKClick();
							return false;
						}
					});
				}
				
				// The fragment watches every field, so any edit re-checks whether all fields are
				// filled.
				editText.addTextChangedListener(this);
				// The tag carries the field id that onOKClick pairs with the entered text.
				editText.setTag(f.getFieldId());
				
				mFormValidator.addValidates(validate);
				
				mFields.addView(editText);
			}
		}
		
		super.initViews();
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_myagenda_login;
	}

	@Override
	public MyAgendaModuleDesignProvider initDesignProvider() {
		return MyAgendaModuleDesignProvider.getInstance();
	}

	@Override
    public MyAgendaModuleProvider initProvider() {
		return MyAgendaModuleProvider.getInstance();
	}
	
	/**
	 * Returns true only when the form validated and the sign-in task was started. On failure
	 * nothing is sent, and what is shown is up to the validators.
	 */
	protected boolean onOKClick() {
	    boolean valid = false;
		if (mFormValidator.validate()) {
		    InputMethodManager imm = (InputMethodManager) getActivity().
		            getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		    
			// One row per field in container order. For example, fields tagged "f1" and "f2" give
			// {{"f1", text1}, {"f2", text2}}.
			String[][] values =	new String[mFields.getChildCount()][2];
			for (int i=0; i<mFields.getChildCount(); i++) {
				values[i][0] = (String) mFields.getChildAt(i).getTag();
				values[i][1] = ((EditText)mFields.getChildAt(i)).getText().toString();
			}
			new SignInTask().goomeoExecute(values);
			valid = true;
		}
		return valid;
	}

	/**
	 * Cancelling pops this fragment from the main activity's stack.
	 */
	protected void onCancelClick() {
	    ((GEMainActivity)getActivity()).removeLastFragment();
	}

	@Override
	public void onPause() {
	    // Hides the keyboard when the fragment pauses so it does not stay open over the next
	    // screen.
	    super.onPause();
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	/**
	 * Runs requestLogin off the UI thread while a loading dialog is shown.
	 */
	class SignInTask extends GoomeoAsyncTask<String[], Void, Boolean> {

		private LoadingDialog mDialog;

		@Override
		protected void onPreExecute() {
		    super.onPreExecute();
            mDialog = LoadingDialog.newInstance(null, Application.getInstance()
                    .getString(R.string.loading), false);
            mDialog.show(getFragmentManager(), "loading_dialog");
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed whether or not login succeeded.
			mDialog.dismiss();
			if (result) {
				// On success the login fragment is removed before the calendar is added at the
				// first level. On failure the form stays on screen.
				MyAgendaCalendarFragment frag = new MyAgendaCalendarFragment();
				((GEMainActivity)getActivity()).removeLastFragment();
				((GEMainActivity)getActivity()).addFragmentToFirstLevel(
				        frag, "myagenda_calendar");
			}
		}
	
		@Override
		protected Boolean doInBackground(String[]... params) {
		    // Stays false when requestLogin throws, so onPostExecute keeps the form.
		    boolean success = false;
	        try {
	            success = MyAgendaModuleProvider.getInstance().requestLogin(params);
	        } catch (GoomeoException e) {
	            // Type 1 shows an info message and type 0 an error with a title. Any other type
	            // shows nothing, and the task still returns false.
	            switch (e.getType()) {
	            case 1 :
	                showInfoMessage(e.getMessage());
	                break;
	            case 0 :
	                showError(e.getTitle(), e.getMessage());
	                break;
	            }
	        }
	        return success;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Scans every field and stops at the first empty one. For example, with three fields and
		// the second empty, OK becomes disabled.
		boolean complete = true;
		for (int i=0; i<mFields.getChildCount(); i++) {
			if (((EditText)mFields.getChildAt(i)).getText().length() == 0) {
				complete = false;
				break;
			}
		}
		if (complete) {
			// The enabled state is changed only when it differs from the target.
			if (!mButtonOK.isEnabled())
				mButtonOK.setEnabled(true);
		} else {
			if (mButtonOK.isEnabled())
				mButtonOK.setEnabled(false);
		}
	}

    @Override
    public void onClick(View clickedView) {
        // Compared by reference, because both buttons share this listener.
        if (clickedView == mButtonOK)
            onOKClick();
        else if (clickedView == mButtonCancel)
            onCancelClick();
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

}
