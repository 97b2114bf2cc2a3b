/*
 * Shows a modal sign-in or sign-up form inside a dialog fragment and reports the outcome to its
 * host activity. onCreateDialog reads the mode flag from the arguments, inflates the matching
 * layout and wires the listeners, and every text change re-runs refreshSignUpState to gate the
 * submit button. Submitting disables the form and hands the login and AES-encrypted password to
 * SignInUpService. Its OnAuthentError and OnAuthentSuccess events come back through EventBus,
 * either re-enabling the form or finishing the activity. Switching mode replaces this dialog with
 * a fresh instance carrying the typed values, because the layout is fixed once it is created.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.sforl.R;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.ViewUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import timber.log.Timber;

public class GEAuthentDialog extends DialogFragment implements TextWatcher {

	/**
	 * Argument keys for the Bundle built by newInstance. The event id uses the literal
	 * "key_event_id" instead, the same key the authenticator and the helper put in their bundles.
	 */
	private final static String EXTRA_HINT_LOGIN = "extra_hint_login";
	private final static String EXTRA_HINT_PASSWORD = "extra_hint_password";
	private final static String EXTRA_PASSWORD = "extra_password";
	private final static String EXTRA_EMAIL = "extra_email";
	private final static String EXTRA_FIRSTNAME = "extra_firstname";
	private final static String EXTRA_LASTNAME = "extra_lastname";
	private final static String EXTRA_HIDE_PASSWORD = "extra_hide_password";
	private final static String EXTRA_STATE_SIGN_IN = "extra_state_sign_in";

	private ViewGroup mAppMsgContainer;
	private EditText mLogin;
	private EditText mPassword;
	private TextView mSignInButton;
	private TextView mAlreadyHaveAccount;
	private SmoothProgressBar mSmoothProgressBar;
	private EditText mFirstname;
	private EditText mLastname;
	/**
	 * True selects the sign-up layout, the sign-up click action and the first and last name
	 * requirement; false selects the sign-in layout and action.
	 */
	private boolean mStateSignIn;
	private String mHintLogin;
	private String mHintPassword;
	private TextView mTitle;
	private ViewGroup mFormContainer;
	private ViewGroup mAccountsContainer;
	private View mContainer;
	private View mAccountsTitle;

	/**
	 * Static, so a single value is shared by every instance; this class only stores and returns
	 * it.
	 */
	private static String mModuleName;

	/**
	 * Everything is packed into the arguments Bundle so the framework can recreate the fragment
	 * from it. Null values here leave the matching EditText empty, and null hints fall back to
	 * resource defaults through getStringArgument.
	 */
	public static GEAuthentDialog newInstance(boolean stateSignIn,
											  long eventID, String hintLogin,
											  String hintPassword, String email,
											  String password, String firstname, String lastname,
											  boolean hidePassword) {
		GEAuthentDialog fragment = new GEAuthentDialog();
		Bundle args = new Bundle();
		args.putBoolean(EXTRA_STATE_SIGN_IN, stateSignIn);
		args.putString(EXTRA_FIRSTNAME, firstname);
		args.putString(EXTRA_LASTNAME, lastname);
		args.putString(EXTRA_PASSWORD, password);
		args.putString(EXTRA_EMAIL, email);
		args.putLong("key_event_id", eventID);
		args.putString(EXTRA_HINT_LOGIN, hintLogin);
		args.putString(EXTRA_HINT_PASSWORD, hintPassword);
		args.putBoolean(EXTRA_HIDE_PASSWORD, hidePassword);
		fragment.setArguments(args);
		return fragment;
	}

	public static GEAuthentDialog newInstance(boolean stateSignIn,
											  long eventID, String hintLogin,
											  String hintPassword,
											  boolean hidePassword) {
		return newInstance(stateSignIn, eventID, hintLogin, hintPassword, null, null, null, null, hidePassword);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole fragment lifetime, so auth results that arrive while paused
		// are still delivered to this dialog.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// This must run before getCustomView, which picks the layout, the click action and the
		// validation rule from mStateSignIn.
		mStateSignIn = getArguments().getBoolean(EXTRA_STATE_SIGN_IN);
		mContainer = getCustomView();
		AlertDialog d = new AlertDialog.Builder(getActivity())
				.setView(mContainer)
				.create();
		d.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				// Back finishes the whole host activity with RESULT_CANCELED and records the stats
				// entry, instead of just closing the dialog. Returning true consumes the key so
				// the dialog's own cancel handling does not run.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					getActivity().setResult(Activity.RESULT_CANCELED);
					StatsManager.getInstance().saveAccountCreation(getEventID(), true);
					getActivity().finish();
				} else {
					return false;
				}
				return true;
			}
		});
		// Outside touches are ignored, which leaves the back key handler above as the user's way
		// out.
		d.setCanceledOnTouchOutside(false);
		return d;
	}
	
	private View getCustomView() {
		// A false flag inflates the sign-in layout and a true flag the sign-up layout. bindViews
		// has to run before initViews, which dereferences the bound fields.
		View container = !mStateSignIn ? getActivity()
				.getLayoutInflater().inflate(
						R.layout.dialog_authent_sign_in, null) : getActivity()
				.getLayoutInflater().inflate(
						R.layout.dialog_authent_sign_up, null);
		bindViews(container);
		initViews();
		return container;
	}
	
	/**
	 * The name fields and the accounts views may be missing from a layout, so findViewById can
	 * leave them null. initViews and the enable and disable helpers null-check some of them.
	 */
	private void bindViews(View container) {
		mLogin = (EditText) container.findViewById(R.id.edittext_email);
		mPassword = (EditText) container.findViewById(R.id.edittext_password);
		
		mFirstname = (EditText) container.findViewById(R.id.edittext_firstname);
		mLastname = (EditText) container.findViewById(R.id.edittext_lastname);
		
		mSignInButton = (TextView) container.findViewById(R.id.textview_sign_up);
		mAlreadyHaveAccount = (TextView) container
				.findViewById(R.id.textview_already_have_account);
		mSmoothProgressBar = (SmoothProgressBar) container.findViewById(R.id.smoothprogressbar);
		mTitle = (TextView) container.findViewById(R.id.textview_title);
		mAppMsgContainer = (ViewGroup) container.findViewById(R.id.appmsg_container);
		mFormContainer = (ViewGroup) container.findViewById(R.id.form_container);
		mAccountsContainer = (ViewGroup) container.findViewById(R.id.accounts_container);
		mAccountsTitle = container.findViewById(R.id.textview_title_accounts);
	}
	
	private void initViews() {
		mAlreadyHaveAccount.setOnClickListener(mOnAlreadyHaveAccountListener);
		
		boolean hidePassword = getArguments().getBoolean(EXTRA_HIDE_PASSWORD, false);
		
		// The watcher is attached before setText, so prefilling also counts as a change. The final
		// refreshSignUpState call below settles the button once every field is set.
		mLogin.addTextChangedListener(this);
		mLogin.setText(getArguments().getString(EXTRA_EMAIL));
		// When the password is hidden, the single remaining field takes a licence instead of an
		// email, so its default hint changes to match.
		mHintLogin = getStringArgument(EXTRA_HINT_LOGIN, hidePassword ? getString(R.string.licence) : getString(R.string.email));
		mLogin.setHint(mHintLogin);
		
		if (hidePassword) {
			// Set IME Action for the end of the form when password is hidden
			mLogin.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// Hide password
			mPassword.setVisibility(View.GONE);
		} else {
			mPassword.addTextChangedListener(this);
			mPassword.setText(getArguments().getString(EXTRA_PASSWORD));
			mHintPassword = getStringArgument(EXTRA_HINT_PASSWORD, getString(R.string.password));
			mPassword.setHint(mHintPassword);
			mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
					// Only the custom sign-in and sign-up IME action ids submit, in either mode.
					// Any other action returns false so the editor handles it normally.
					boolean handled = false;
					switch (actionId) {
						case R.id.ime_action_sign_in:
							launchSignIn(null);
							handled = true;
							break;
						case R.id.ime_action_sign_up:
							launchSignUp();
							handled = true;
							break;
					}
					return handled;
				}
			});
		}
		
		// The button view is shared between the two modes; only its click action differs.
		if (!mStateSignIn) {
			mSignInButton.setOnClickListener(mOnSignInListener);
		} else {
			mSignInButton.setOnClickListener(mOnSignUpListener);
		}
		if (mLastname != null){
			mLastname.addTextChangedListener(this);
			mLastname.setText(getArguments().getString(EXTRA_LASTNAME));
		}
		if (mFirstname != null){
			mFirstname.addTextChangedListener(this);
			mFirstname.setText(getArguments().getString(EXTRA_FIRSTNAME));			
		}
		
		mSmoothProgressBar.setSmoothProgressDrawableColor(ModuleDesignProvider.getInstance().getAccentColor());
		mSmoothProgressBar.setVisibility(View.INVISIBLE);

		initAccounts();
		refreshSignUpState();
		
	}

	public static String getModuleName() {
		return mModuleName;
	}

	public static void setModuleName(String moduleName) {
		GEAuthentDialog.mModuleName = moduleName;
	}

	/**
	 * Falls back to the default both when the key is missing and when the stored value is empty.
	 * For example, a hint of "" passed to newInstance yields the resource string.
	 */
	private String getStringArgument(String key, String defaultValue) {
		String result = null;
		if (getArguments() != null) {
			result = getArguments().getString(key, defaultValue);
		}
		if (TextUtils.isEmpty(result)) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Hides the accounts list and its title whenever the layout includes them.
	 */
	private void initAccounts() {
		if (mAccountsContainer != null) {
			Account[] accounts = AccountManager.get(getActivity())
					.getAccountsByType("com.alsadex.sforl.auth");
			mAccountsContainer.setVisibility(View.GONE);
			mAccountsTitle.setVisibility(View.GONE);
		}
	}
	
	private void refreshSignUpState() {
		// The button is enabled only when the login is non-empty and either a password is typed or
		// the password field is hidden. For example, a typed login with an empty password and
		// hidePassword true enables it.
		boolean enabled = !TextUtils.isEmpty(mLogin.getText())
				&& (!TextUtils.isEmpty(mPassword.getText()) || getArguments().getBoolean(EXTRA_HIDE_PASSWORD, false));
		// In sign-up mode both name fields must also be non-empty. They are read without null
		// checks, so the sign-up layout has to contain them.
		if (mStateSignIn && (TextUtils.isEmpty(mFirstname.getText()) || TextUtils.isEmpty(mLastname.getText()))) {
			enabled = false;
		}
		mSignInButton.setEnabled(enabled);
	}
	
	/**
	 * Locks the form while a request is in flight so it cannot be submitted twice; enableViews
	 * undoes each step.
	 */
	private void disableViews() {
		mSignInButton.setEnabled(false);
		mAlreadyHaveAccount.setEnabled(false);
		mSmoothProgressBar.setVisibility(View.VISIBLE);
		if (mAccountsContainer != null) {
			ViewUtils.setRecursiveEnabledForClass(TextView.class, mAccountsContainer, false);
		}
		ViewUtils.setRecursiveEnabledForClass(EditText.class, mContainer, false);
	}

	private void enableViews() {
		// Re-derives the button state from the inputs rather than forcing it on, so an incomplete
		// form stays disabled after an error.
		refreshSignUpState();
		mAlreadyHaveAccount.setEnabled(true);
		mSmoothProgressBar.setVisibility(View.INVISIBLE);
		if (mAccountsContainer != null) {
			ViewUtils.setRecursiveEnabledForClass(TextView.class, mAccountsContainer, true);
		}
		ViewUtils.setRecursiveEnabledForClass(EditText.class, mContainer, true);
	}
	
	private void launchSignIn(Account account) {
		Timber.d("Clicked on sign in");
		String email;
		String password;
		// Launch signing in
		disableViews();
		// Every call in this class passes null, so the login and encrypted password come from the
		// form. The account branch would instead read the password stored in AccountManager.
		if (account != null) {
			email = account.name;
			AccountManager am = AccountManager.get(getActivity());
			password = am.getPassword(account);
		} else {
			email = mLogin.getText().toString();
			password = getEncryptedPassword();
		}
		// Completion arrives asynchronously as an OnAuthentError or OnAuthentSuccess event,
		// handled at the end of this class.
		SignInUpService.startSignInService(getActivity(), getEventID(), email, password);
	}

	private void launchSignUp() {
		Timber.d("Clicked on sign up");
		String email;
		String password;
		// Launch signing up
		disableViews();
		email = mLogin.getText().toString();
		password = getEncryptedPassword();

		// The names are read without null checks, so the current layout must contain both fields.
		SignInUpService.startSignUpService(getActivity(), getEventID(), email,
				password, mFirstname.getText().toString(), mLastname.getText().toString());
	}

	private void toggleSignInUpStates() {
		String login = mLogin != null ? String.valueOf(mLogin.getText())
				: "";
		String password = mPassword != null ? String.valueOf(mPassword.getText()) : "";
		// When leaving sign-up mode, the names come from the original arguments, not from the
		// fields. When leaving sign-in mode, they come from the fields if those exist, otherwise
		// they are empty.
		String firstname = mStateSignIn ? getArguments().getString(EXTRA_FIRSTNAME)
				: mFirstname != null ? String.valueOf(mFirstname.getText()) : "";
		String lastname = mStateSignIn ? getArguments().getString(EXTRA_LASTNAME)
				: mLastname != null ? String.valueOf(mLastname.getText()) : "";
		boolean hidePassword = getArguments().getBoolean(EXTRA_HIDE_PASSWORD, false);
		GEAuthentDialog geAuthentDialog = GEAuthentDialog
				.newInstance(
						!mStateSignIn,
						getEventID(),
						mHintLogin,
						mHintPassword,
						login,
						password,
						firstname,
						lastname,
						hidePassword);

		// The old dialog is dismissed before its replacement is shown under the same tag. The new
		// instance registers with EventBus in its own onCreate.
		this.dismiss();
		geAuthentDialog.show(getFragmentManager(), "dialog_authent");
	}

	/**
	 * On any encryption failure the error is logged and an empty string is returned, which the
	 * caller then sends as the password.
	 */
	private String getEncryptedPassword() {
		try {
			return Encrypt.encryptAES256(mPassword.getText().toString());
		} catch (Exception ex) {
			Timber.e(ex, "Cannot encrypt password in AES");
			return "";
		}
	}

	private long getEventID() {
		return getArguments().getLong("key_event_id");
	}

	private View.OnClickListener mOnAlreadyHaveAccountListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			toggleSignInUpStates();
		}
	};

	private View.OnClickListener mOnSignInListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			launchSignIn(null);
		}
	};

	private View.OnClickListener mOnSignUpListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			launchSignUp();
		}
	};

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2,
			int i3) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Every field shares this watcher, so any edit re-checks whether the form may be
		// submitted.
		refreshSignUpState();
	}

	/**
	 * EventBus calls this on the main thread, matching it by event type. It re-enables the form
	 * and shows the service's message in the in-dialog container, cancelling any message already
	 * shown.
	 */
	public void onEventMainThread(SignInUpService.OnAuthentError event) {
		enableViews();
		AppMsg msg = AppMsg.makeText(getActivity(), event.message,
				AppMsg.STYLE_ALERT);
		msg.setParent(mAppMsgContainer);
		AppMsgUtils.cancelAllAndShow(msg);
	}

	public void onEventMainThread(SignInUpService.OnAuthentSuccess event) {
		// Success records the stats entry, returns RESULT_OK with booleanResult true to the host,
		// and finishes it; the dialog closes along with the activity.
		StatsManager.getInstance().saveAccountCreation(getEventID(), true);
		Intent intent = new Intent();
		intent.putExtra("booleanResult", true);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
	
}
