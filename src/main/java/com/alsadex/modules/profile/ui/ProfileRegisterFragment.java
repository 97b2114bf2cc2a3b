/*
 * Builds a sign-up form at run time from the field definitions stored for an event, sends the
 * entered values to SignInUpService and handles the results that come back as EventBus events.
 * onCreateView loads the registration texts, field rows and auth structure, then generateField
 * adds one input per supported field type while assocTable records which field id sits at which
 * child index. A list field opens a choice dialog; validating it posts OnListEditedEvent, whose
 * handler stores the selected keys in idsList and shows their labels. launchCheckForm reads every
 * input into a map keyed by field id, with list values written as a small JSON object and
 * passwords encrypted, then starts the service. It also keeps the plain login and password, which
 * the success handler later passes to account creation, so a submit must come before any success
 * event.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Browser;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.network.GoomeoWebViewClient;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.dao.AuthFieldDao;
import com.alsadex.dao.ListItemDao;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import de.greenrobot.event.EventBus;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.lns.details.adapters.ListArrayAdapter;
import com.alsadex.modules.lns.details.adapters.ListDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.OnListEditedEvent;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Registration screen that also serves as its own account-creation callback, passing itself to
 * ProfileAuthHelper.getOrCreateAccount on success.
 */
public class ProfileRegisterFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider> implements ProfileAuthHelper.Callbacks {
    // Separator between the selected keys of a list field
    private static final char STRING_DELIMITER = '\u001d';

    /**
     * Parent of the generated inputs; launchCheckForm, the event handlers and
     * cleanAllErrorMessages all walk its children by index.
     */
    private LinearLayout mContainerLayout = null;
    private Button mButton;
    private TextView mCGUTextView;
    private WebView mCnilWebView;
    private AuthStructure mAuthStructure;
    private AuthentRegistration mAuthRegistration;
    private String mPassword;
    private String mLogin;
    private ProgressDialog mProgressDialog;
    /**
     * Selected list keys per list field id, written by the OnListEditedEvent handler and read in
     * launchCheckForm when building the "sa" array; a new selection replaces the previous one.
     */
    private HashMap<String, String[]> idsList = new HashMap<>();
    /**
     * Maps a child index of mContainerLayout, as a decimal string, to the field id of the input at
     * that index; rebuilt on each onCreateView.
     */
    public HashMap<String, String> assocTable;

    /**
     * The event id is kept per instance and restored from the arguments. The prelaunch flag is
     * static, so every instance shares it and the last newInstance call wins.
     */
    private long mEventId;
    public static boolean mIsPrelaunch;

    public ProfileRegisterFragment() {
    }

    /**
     * Sets the shared static prelaunch flag and stores the event id in the arguments, from which
     * onCreateView restores mEventId.
     */
    public static ProfileRegisterFragment newInstance(int sectionNumber, String title, boolean isPrelaunch, long eventId) {
        ProfileRegisterFragment fragment = new ProfileRegisterFragment();
        mIsPrelaunch = isPrelaunch;
        fragment.mEventId = eventId;
        Bundle args = new Bundle();
        args.putLong("eventId", eventId);
        args.putInt("someInt", sectionNumber);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ProfileModuleProvider initProvider() {
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_login_register_fragment;
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
    }

    @Override
    public void onGetOrCreateAccountError() {
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so lower inputs and the submit
        // button can still be scrolled into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        assocTable = new HashMap<>();
        // The stored argument wins; when it is absent, the value that newInstance set on the field
        // is kept as the default.
        if (getArguments() != null) {
            mEventId = getArguments().getLong("eventId", mEventId);
        }
        // Only the first registration row is used; with no rows mAuthRegistration stays null, and
        // the button label and CGU text are then skipped or left empty.
        List<AuthentRegistration> listStruct = Application.getInstance().getDaoSession(mEventId).getAuthentRegistrationDao().loadAll();

        if (!CollectionsUtils.isEmpty(listStruct)) {
            mAuthRegistration = listStruct.get(0);
        }

        List<AuthField> listFields = Application.getInstance().getDaoSession(mEventId).getAuthFieldDao().loadAll();

        List<AuthStructure> mListAuthStruct = Application.getInstance().getDaoSession(mEventId).getAuthStructureDao().loadAll();

        // The first structure row supplies the id sent with the sign-up; launchCheckForm loads it
        // again just before sending.
        if (!CollectionsUtils.isEmpty(mListAuthStruct)) {
            mAuthStructure = mListAuthStruct.get(0);
        }

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.profile_login_register_fragment, container, false);

        mContainerLayout = (LinearLayout) rootView.findViewById(R.id.registerContainerLayout);
        if (!CollectionsUtils.isEmpty(listFields)) {
            // Each field is recorded at the current child count before it is built. launchCheckForm
            // reads the table by child index; a field that adds no view is overwritten by the next.
            for (int i = 0; i < listFields.size(); i++) {
                assocTable.put(Integer.toString(mContainerLayout.getChildCount()), listFields.get(i).getFdid());
                generateField(listFields.get(i), i);
            }
        }

        mButton = (Button) rootView.findViewById(R.id.registerButton);

        if (mButton != null) {
            // The submit label comes from the registration row, or stays empty when no row was
            // loaded.
            mButton.setText(mAuthRegistration != null ? mAuthRegistration.getSubmitLabel() : "");

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchCheckForm();
                }
            });
        }

        mCGUTextView = (TextView) rootView.findViewById(R.id.profile_cgu_description_textview);

        // The CGU link is shown only when a label exists; the click then either opens the CGU URL
        // in a web link screen or, with no URL, shows the CGU text inline in a dialog.
        if (mCGUTextView != null && mAuthRegistration != null && !TextUtils.isEmpty(mAuthRegistration.getCguLabel())) {
            mCGUTextView.setVisibility(View.VISIBLE);
            mCGUTextView.setText(mAuthRegistration.getCguLabel());
            mCGUTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mAuthRegistration.getCguUrl())) {
                        try {
                            // The web link fragment is not shown here; it is posted as
                            // OnAddNewFragmentEvent so that a bus subscriber adds it under the
                            // "weblink" tag.
                            WebLinkModuleFragment fragment = WebLinkModuleFragment.newInstance(WebLinkModuleFragment.buildBundle(mEventId, null, mAuthRegistration.getCguLabel(), mAuthRegistration.getCguUrl(), true));

                            EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, "weblink"));
                        } catch (Exception e) {
                            Timber.d("User has no application to launch correctly CGU", e);
                        }
                    } else {
                        Timber.d("Launching AlertDialog");
                        // The dialog gets a custom TextView title and a WebView body built from
                        // the stored CGU HTML, plus an OK button that only dismisses it.
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        TextView titleTextView = new TextView(getActivity());
                        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
                        titleTextView.setPadding(25, 25, 25, 25);
                        titleTextView.setTextSize(16);
                        titleTextView.setText(mAuthRegistration.getCguLabel());
                        alertDialog.setCustomTitle(titleTextView);

                        final WebView wvCGU = new WebView(getActivity());
                        wvCGU.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                        wvCGU.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        // The stored HTML is wrapped in a page with a device-width viewport and
                        // loaded with no base URL, so it is rendered from the string and not
                        // fetched.
                        wvCGU.loadDataWithBaseURL(null, "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>" + mAuthRegistration.getCguText() + "<body></html>", "text/html", "utf-8", null);
                        wvCGU.setWebViewClient(new GoomeoWebViewClient(getActivity()) {
                            @Override
                            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                                resend.sendToTarget();
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // A non-empty URL is loaded inside the same WebView and reported
                                // as handled; an empty one is left to the default handling.
                                boolean canOverrideLoading = !TextUtils.isEmpty(url);
                                if (canOverrideLoading) {
                                    view.loadUrl(url);
                                }

                                return canOverrideLoading;
                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                // The view is hidden while a page loads and shown again in
                                // onPageFinished, so a half-rendered page is not displayed.
                                view.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                view.setVisibility(View.VISIBLE);
                            }
                        });

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setView(wvCGU);
                        alertDialog.show();
                    }
                }
            });
        }

        mCnilWebView = (WebView) rootView.findViewById(R.id.profile_cnil_description_textview);
        // The CNIL block is shown only when a declaration text exists; otherwise the view keeps
        // its layout visibility.
        if (mCnilWebView != null && mAuthRegistration != null && !TextUtils.isEmpty(mAuthRegistration.getCnilDeclaration())) {
            mCnilWebView.setVisibility(View.VISIBLE);

            mCnilWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mCnilWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mCnilWebView.loadDataWithBaseURL(null, "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>" + mAuthRegistration.getCnilDeclaration() + "<body></html>", "text/html", "utf-8", null);

            mCnilWebView.setWebViewClient(new GoomeoWebViewClient(getActivity()) {
                @Override
                public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                    resend.sendToTarget();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // mailto links are handed to another app through an ACTION_VIEW intent; a
                    // failure to find one is only logged.
                    if (url.contains("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getApplicationContext().getPackageName());
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Timber.d("User has no application to send email", e);
                        }
                    } else {
                        view.loadUrl(url);
                    }

                    // Returning true for every URL means this client decides all navigation,
                    // either loading in place or launching the mail intent.
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mCnilWebView.setVisibility(View.GONE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    mCnilWebView.setVisibility(View.VISIBLE);

                }
            });
        }

        // setDesign uses mButton, so it must run after the button is looked up.
        setDesign();

        return rootView;
    }

    private void setDesign() {
        mButton.setBackgroundColor(this.getResources().getColor(R.color.ge_profile_button_form_color_reference));
        mButton.setTextColor(this.getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
    }

    private void launchCheckForm() {
        // The progress dialog is created once and reused for later submits; the result handlers
        // dismiss it.
        if (mProgressDialog == null) {
            mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
        }

        mProgressDialog.setMessage(getString(R.string.connecting));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        HashMap<String, String> map = new HashMap<>();
        // Login and password are reset on each submit, so a field left empty in this attempt
        // cannot carry over a value from an earlier one.
        mLogin = "";
        mPassword = "";

        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            View currentView = mContainerLayout.getChildAt(i);

            if (currentView instanceof TextInputLayout) {
                TextInputLayout til = (TextInputLayout) currentView;
                // The EditText is reached as the first child of the first child of the
                // TextInputLayout, the layout this code relies on after addView in generateField.
                FrameLayout currentTIL = (FrameLayout) til.getChildAt(0);
                EditText editText = (EditText) currentTIL.getChildAt(0);
                // The password is captured only when non-empty, and as plain text; the map below
                // receives the encrypted form. The else-if means a field whose id is "password" is
                // never taken as the login.
                if (assocTable.get(Integer.toString(i)).equals("password") && !TextUtils.isEmpty(editText.getText().toString())) {
                    mPassword = editText.getText().toString();
                } else if (assocTable.get(Integer.toString(i)).equals("login")) {
                    mLogin = editText.getText().toString();
                }

                // The layout's tag is the field id set in generateField; fields with an empty tag
                // are left out of the map.
                String fdid = currentView.getTag().toString();
                if (!TextUtils.isEmpty(fdid)) {
                    List<AuthField> authFieldList = ModuleDispatcherFactory.getDaoSession().getAuthFieldDao().queryBuilder().where(AuthFieldDao.Properties.Fdid.eq(fdid)).list();
                    // When several rows share the field id the last one returned decides the type;
                    // at least one row must exist.
                    AuthField authField = authFieldList.get(authFieldList.size() - 1);
                    if (authField.getTp().equals("list")) {
                        // The stored keys for this field are joined with STRING_DELIMITER and
                        // split again below; a null join result becomes an empty string.
                        String finalId = StringUtils.join(STRING_DELIMITER, idsList.get(authField.getFdid()));

                        if (finalId == null) {
                            finalId = "";
                        }

                        StringBuilder stringBuilder = new StringBuilder();

                        // With two or more keys each is quoted and comma-separated. Example: keys
                        // "a" and "b" give {"sa" : ["a","b"]} with the line breaks and spaces
                        // appended here; the deleteCharAt drops the last comma.
                        if (finalId.contains(String.valueOf(STRING_DELIMITER))) {
                            String[] finalIdArray = StringUtils.split(finalId, String.valueOf(STRING_DELIMITER));

                            if (!CollectionsUtils.isEmpty(finalIdArray)) {
                                stringBuilder.append("{\n");
                                stringBuilder.append("  \"sa\" : [\n");

                                for (final String id : finalIdArray) {
                                    stringBuilder.append("\"" + id + "\",");
                                }

                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);

                                stringBuilder.append("\n  ]\n");
                                stringBuilder.append("}");
                            }
                        } else {
                            // With one key, or none, a single quoted entry is written. The
                            // deleteCharAt removes the closing quote just added and the next
                            // append puts it back before " ]", so key "a" gives ["a" ] and an
                            // empty selection gives ["" ].
                            stringBuilder.append("{\n");
                            stringBuilder.append("  \"sa\" : [\n");
                            stringBuilder.append("\"" + finalId + "\"");
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            stringBuilder.append("\" ]\n");
                            stringBuilder.append("}");
                        }

                        // Values are keyed by field id from assocTable, so two inputs with the
                        // same id leave only the later value in the map.
                        map.put(assocTable.get(Integer.toString(i)), stringBuilder.toString());

                    } else {
                        String value = editText.getText().toString();
                        // Only the value sent to the service is encrypted; mPassword above still
                        // holds what was typed.
                        if (assocTable.get(Integer.toString(i)).equals("password")) {
                            value = Encrypt.encryptAES256(value);
                        }

                        map.put(assocTable.get(Integer.toString(i)), value);
                    }

                }
            }
        }

        // The structure is reloaded so the id sent reflects the stored row at submit time; with no
        // rows the earlier value from onCreateView is kept.
        List<AuthStructure> authStructureList = Application.getInstance().getDaoSession(mEventId).getAuthStructureDao().loadAll();

        if (!CollectionsUtils.isEmpty(authStructureList)) {
            mAuthStructure = authStructureList.get(0);
        }

        // The service gets the event id from Application, while the DAO lookups above use
        // mEventId.
        Long id = Application.getInstance().getEventId();

        SignInUpService.startSignUpProfileService(getActivity(), id, mAuthStructure.get_id(), map);
    }

    private void generateField(final AuthField authField, int pos) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 8 dp, converted to pixels, is applied as top and bottom margin to every generated input.
        int dpSpace = MeasuresUtils.DpToPx(8);
        layoutParams.setMargins(0, dpSpace, 0, dpSpace);

        final String authFieldType = authField.getTp();
        // Only text, textarea, email, password, phone and list produce a view; any other type adds
        // nothing, so the next field reuses the same assocTable index.
        switch (authFieldType) {
            case "text":
            case "textarea":
                TextInputLayout textInputLayout = new TextInputLayout(getActivity());
                textInputLayout.setHint(authField.getLabel());
                textInputLayout.setTag(authField.getFdid());

                EditText editText = new EditText(getActivity());
                // "text" is single-line and "textarea" multi-line; both otherwise share the same
                // setup.
                if (authField.getTp().equals("text")) {
                    editText.setSingleLine(true);
                } else {
                    editText.setSingleLine(false);
                }
                editText.setTag(authField.getFdid() + "_edt");
                editText.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));
                textInputLayout.addView(editText);
                textInputLayout.setLayoutParams(layoutParams);
                mContainerLayout.addView(textInputLayout);

                break;
            case "email":
                TextInputLayout emailInputLayout = new TextInputLayout(getActivity());
                emailInputLayout.setHint(authField.getLabel());
                emailInputLayout.setTag(authField.getFdid());

                EditText emailEditText = new EditText(getActivity());
                emailEditText.setSingleLine(true);
                emailEditText.setTag(authField.getFdid() + "_edt");
                emailEditText.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));
                emailInputLayout.addView(emailEditText);
                emailInputLayout.setLayoutParams(layoutParams);
                mContainerLayout.addView(emailInputLayout);

                break;
            case "password":
                TextInputLayout passwordInputLayout = new TextInputLayout(getActivity());
                passwordInputLayout.setHint(authField.getLabel());
                passwordInputLayout.setTag(authField.getFdid());

                EditText passwordEditText = new EditText(getActivity());
                passwordEditText.setSingleLine(true);
                passwordEditText.setTag(authField.getFdid() + "_edt");
                // The password variation masks input; setting the sans-serif typeface afterwards
                // keeps the hint and text in the same font as the other inputs.
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEditText.setTypeface(Typeface.SANS_SERIF);
                passwordEditText.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));
                passwordInputLayout.addView(passwordEditText);
                passwordInputLayout.setLayoutParams(layoutParams);
                mContainerLayout.addView(passwordInputLayout);

                break;
            case "phone":
                TextInputLayout phoneInputLayout = new TextInputLayout(getActivity());
                phoneInputLayout.setHint(authField.getLabel());
                phoneInputLayout.setTag(authField.getFdid());

                EditText phoneEditText = new EditText(getActivity());
                phoneEditText.setSingleLine(true);
                phoneEditText.setTag(authField.getFdid() + "_edt");
                phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                phoneEditText.setTypeface(Typeface.SANS_SERIF);
                phoneEditText.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));
                phoneInputLayout.addView(phoneEditText);
                phoneInputLayout.setLayoutParams(layoutParams);
                mContainerLayout.addView(phoneInputLayout);

                break;
            case "list":
                TextInputLayout listInputLayout = new TextInputLayout(getActivity());
                listInputLayout.setHint(authField.getLabel());
                listInputLayout.setTag(authField.getFdid());

                EditText listEditText = new EditText(getActivity());
                listEditText.setSingleLine(false);
                listEditText.setTag(authField.getFdid() + "_edt");
                listEditText.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));
                // The list value is not typed by the user; it is filled from the choice dialog by
                // the OnListEditedEvent handler.
                listEditText.setClickable(false);

                listInputLayout.addView(listEditText);
                listInputLayout.setLayoutParams(layoutParams);

                // The dialog opens each time the input gains focus, not on click, and it is given
                // the field id to look up its choices.
                listEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            handleListClick(getContext(), authField.getFdid());
                        }
                    }
                });

                mContainerLayout.addView(listInputLayout);

                break;
            default:
                break;
        }
    }

    private void handleListClick(Context context, final String fdid) {
        // The field row is read from the current DAO session by id, and unique() expects at most
        // one match.
        final AuthField currentAuthField = Application.getInstance().getCurrentDaoSession().getAuthFieldDao().queryBuilder().where(AuthFieldDao.Properties.Fdid.eq(fdid)).unique();

        final LnsField lnsFieldCopy = new LnsField();
        lnsFieldCopy.setIdFieldDescription(currentAuthField.getFdid());

        // The field's tg value is the id of the ListItem whose elements are the choices; the first
        // matching item is used, so one must exist.
        List<ListItem> listItemList = ModuleDispatcherFactory.getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(currentAuthField.getTg())).list();
        List<ListElement> listElements = listItemList.get(0).getListElementList();
        final List<String> descList = new ArrayList<>();
        for (ListElement listElement : listElements) {
            descList.add(listElement.getS());
        }

        // A field with min and max both 1 gets a single-choice list; any other bounds get a
        // multi-choice list.
        int layout = currentAuthField.getMin() == 1 && currentAuthField.getMax() == 1 ? android.R.layout.select_dialog_singlechoice : android.R.layout.select_dialog_multichoice;

        ListArrayAdapter optAdapter;

        // The adapter receives the field id twice, the list id and the min and max bounds, along
        // with the labels and the row layout chosen above.
        optAdapter = new ListArrayAdapter(context, currentAuthField.getFdid(), currentAuthField.getFdid(), currentAuthField.getTg(),
                currentAuthField.getMin(), currentAuthField.getMax(), descList, layout);

        AlertDialog.Builder choiceDialog;

        // From Lollipop on, the Material light dialog theme is requested; older versions use the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            choiceDialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
        } else {
            choiceDialog = new AlertDialog.Builder(context);
        }

        choiceDialog.setAdapter(optAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.validate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Check states are read from the static map in ListDelegateAdapter under
                        // this field id; validating with no entry there does nothing, and the
                        // field keeps its previous selection.
                        List<Boolean> tmpCheckedList = ListDelegateAdapter.mCheckedListHashMap.get(lnsFieldCopy.getIdFieldDescription());
                        if (!CollectionsUtils.isEmpty(tmpCheckedList)) {
                            handleValidateClick(currentAuthField.getFdid(), currentAuthField.getTg());
                        }
                    }
                }).setTitle(currentAuthField.getLabel());

        AlertDialog alert = choiceDialog.create();

        alert.show();
    }

    private void handleValidateClick(final String fieldDescId, final String listItemId) {
        // The checked flags are index-aligned with the list elements, so flag i belongs to element
        // i of the same ListItem.
        List<Boolean> tmpCheckedList = ListDelegateAdapter.mCheckedListHashMap.get(fieldDescId);

        List<ListElement> listElements = ModuleDispatcherFactory.getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(listItemId)).unique().getListElementList();

        List<String> listElementIds = new ArrayList<>();

        // Keys of checked elements are kept in list order. Example: keys k1, k2, k3 with flags
        // true, false, true give k1 and k3.
        for (int i = 0; i < listElements.size(); i++) {
            if (tmpCheckedList.get(i)) {
                listElementIds.add(listElements.get(i).getKey());
                // Each collected flag is reset to false, so the shared map starts cleared the next
                // time the dialog opens.
                tmpCheckedList.set(i, false);
            }
        }
        final String[] finalListId = new String[listElementIds.size()];

        for (int i = 0; i < listElementIds.size(); i++) {
            finalListId[i] = listElementIds.get(i);
        }
        // The keys are posted on the default bus rather than applied here; this fragment's
        // OnListEditedEvent handler stores them and updates the text.
        EventBus.getDefault().post(new OnListEditedEvent(fieldDescId, finalListId));
    }

    public void onEventMainThread(OnListEditedEvent event) {
        // The last selection for a field replaces any earlier one; launchCheckForm reads this map
        // when submitting.
        idsList.put(event.id, event.keys);

        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            View currentView = mContainerLayout.getChildAt(i);

            String tmpTag = currentView.getTag().toString();

            // The input is matched by the field id tag that generateField set on its
            // TextInputLayout.
            if (currentView instanceof TextInputLayout && tmpTag.equals(event.id)) {
                TextInputLayout til = (TextInputLayout) currentView;
                FrameLayout currentTIL = (FrameLayout) til.getChildAt(0);
                EditText editText = (EditText) currentTIL.getChildAt(0);

                AuthField authField = ModuleDispatcherFactory.getDaoSession().getAuthFieldDao().queryBuilder().where(AuthFieldDao.Properties.Fdid.eq(event.id)).unique();
                List<ListItem> listItems = ModuleDispatcherFactory.getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(authField.getTg())).list();

                if (!CollectionsUtils.isEmpty(listItems)) {
                    List<ListElement> listElements = listItems.get(0).getListElementList();

                    StringBuilder listStringBuilder = new StringBuilder();

                    // Labels are added in the order of the list elements, not the order of the
                    // keys, each followed by a newline.
                    for (ListElement tmpElement : listElements) {
                        for (String key : event.keys) {
                            if (key.equals(tmpElement.getKey())) {
                                listStringBuilder.append(tmpElement.getS()).append("\n");
                            }
                        }
                    }

                    // Removes the trailing newline. Example: "A\nB\n" becomes "A\nB". Nothing is
                    // removed when no key matched.
                    if (listStringBuilder.length() > 0) {
                        listStringBuilder.deleteCharAt(listStringBuilder.length() - 1);
                    }

                    editText.setText(listStringBuilder.toString());
                }
            }
        }
    }

    public void onEventMainThread(SignInUpService.OnRegisterSuccess event) {
        // Account creation gets the login with surrounding spaces trimmed and the password as
        // typed, both captured by the last launchCheckForm call.
        ProfileAuthHelper.getOrCreateAccount(this, getActivity(), ModuleProvider.getAuthOptions(getEventID(), getEventID()), this, mLogin.trim(), mPassword, "native", null);
        mProgressDialog.dismiss();
    }

    public void onEventMainThread(SignInUpService.OnRegisterError event) {
        // Errors from a previous attempt are cleared first, so only fields named in this response
        // end up marked.
        cleanAllErrorMessages();
        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            View currentView = mContainerLayout.getChildAt(i);
            String currentViewStr = currentView.getTag().toString();

            // A fresh iterator over the response fields is made for every child, so each child is
            // compared with every returned key.
            Iterator<Map.Entry<String, JsonNode>> it = event.params.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> currentField = it.next();

                // The cast comes before the key check, so every child is handled as a
                // TextInputLayout, the only view type generateField adds.
                TextInputLayout currentTextInputLayout = (TextInputLayout) currentView;

                if (currentViewStr.equals(currentField.getKey())) {
                    currentTextInputLayout.setError(currentField.getValue().asText());
                    currentTextInputLayout.setErrorEnabled(true);
                }
            }
        }

        mProgressDialog.dismiss();
    }

    public void onEventMainThread(SignInUpService.OnAuthentError event) {
        // The null check covers an auth error arriving before any submit has created the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void cleanAllErrorMessages() {
        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            // Every child is cast to TextInputLayout, so the container must hold only the inputs
            // that generateField adds.
            TextInputLayout currentTextInputLayout = (TextInputLayout) mContainerLayout.getChildAt(i);

            currentTextInputLayout.setErrorEnabled(false);
            currentTextInputLayout.setError(null);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        final ActionBar actionBar = activity.getSupportActionBar();
        // The bar is made transparent and the up arrow disabled; with the shared prelaunch flag
        // set, the bar is hidden altogether.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        if (mIsPrelaunch) {
            actionBar.hide();
        }
    }

    @Override
    protected boolean shouldSetTransparentTopBar() {
        // The fixed values here and below give the transparent bar, hidden search view, zero inset
        // and bottom padding, and no module background.
        return true;
    }

    @Override
    protected int getSearchViewVisibility() {
        return View.INVISIBLE;
    }

    @Override
    protected int getActionBarInset() {
        return 0;
    }

    @Override
    protected int getFragmentPaddingBottom(View rootView, boolean isAction) {
        return 0;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }
}
