/*
 * Builds the edit form at runtime from the event's stored AuthField rows and saves it through
 * UpdateProfileInfoService. initViews creates one TextInputLayout per text-like field and tags it
 * with the field's fdid. That tag is the only link between an input and its field: collectValues
 * uses it as the key of the sent map, and showErrors uses it to find the input a server error
 * belongs to. onClick starts the save. The result comes back as an OnEditProfileSubmit event on
 * the main thread, where the button is re-enabled and old errors are cleared before the outcome is
 * shown.
 */
package com.alsadex.modules.profile.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.models.AuthField;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.UpdateProfileInfoService;
import com.alsadex.sforl.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Edits the signed-in user's profile: one field per text field of the profile form (AuthField),
 * filled with the profile's current value. Saving sends the fields by their fdid through
 * UpdateProfileInfoService, then reloads the profile.
 */
public class ProfileEditFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider>
        implements View.OnClickListener {

    private LinearLayout mFieldsLayout;
    private Button mSaveButton;

    public static ProfileEditFragment newInstance(Bundle args) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        // A null argument becomes an empty Bundle, so the fragment always has arguments.
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mFieldsLayout = (LinearLayout) view.findViewById(R.id.profile_edit_fields);
        mSaveButton = (Button) view.findViewById(R.id.profile_edit_save);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Clears the inputs before rebuilding them, so a second initViews does not add every field
        // twice.
        mFieldsLayout.removeAllViews();
        LnsEntity profile = getProvider().getProfile();
        // The module id comes from the profile; this provider is only read inside the profile !=
        // null branch below.
        LnsModuleProvider lnsProvider = new LnsModuleProvider(getEventID(), profile != null ? profile.getIdModule() : null);
        // The fields are every AuthField of this event's DAO session, in the order loadAll returns
        // them; isEditable filters them below.
        List<AuthField> fields = Application.getInstance().getDaoSession(getEventID()).getAuthFieldDao().loadAll();
        for (AuthField field : fields) {
            if (!isEditable(field)) {
                continue;
            }
            TextInputLayout layout = new TextInputLayout(getActivity());
            layout.setHint(field.getLabel());
            // The fdid tag becomes the key in collectValues and the lookup key in showErrors.
            layout.setTag(field.getFdid());
            EditText editText = new EditText(getActivity());
            // Only "textarea" fields may wrap to several lines; every other type stays
            // single-line.
            editText.setSingleLine(!"textarea".equals(field.getTp()));
            if ("email".equals(field.getTp())) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ("phone".equals(field.getTp())) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // With no profile, the inputs stay empty and only show their hints.
            if (profile != null) {
                // name and login are keys of the profile element, the others its field values
                editText.setText("name".equals(field.getFdid()) ? profile.getName() : "login".equals(field.getFdid()) ? profile.getLogin()
                        : lnsProvider.getEntityFieldValue(profile, field.getFdid()));
            }
            layout.addView(editText);
            mFieldsLayout.addView(layout);
        }
        mSaveButton.setOnClickListener(this);
        // The save button is enabled only when the provider reports the profile as editable.
        mSaveButton.setEnabled(getProvider().isProfileEditable());
    }

    /** Text fields only: the password and the lists have their own screens. */
    static boolean isEditable(AuthField field) {
        // A null or unknown type fails all four equals checks, so the field gets no input.
        String type = field.getTp();
        return "text".equals(type) || "textarea".equals(type) || "email".equals(type) || "phone".equals(type);
    }

    /** The entered values by field id. */
    HashMap<String, String> collectValues() {
        HashMap<String, String> data = new HashMap<>();
        // The cast holds because initViews adds nothing but TextInputLayouts to this container.
        for (int i = 0; i < mFieldsLayout.getChildCount(); i++) {
            TextInputLayout layout = (TextInputLayout) mFieldsLayout.getChildAt(i);
            data.put((String) layout.getTag(), layout.getEditText().getText().toString().trim());
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        // Disabled while the request runs, so a second tap cannot send the form again; it is
        // re-enabled when the answer event arrives.
        mSaveButton.setEnabled(false);
        UpdateProfileInfoService.launchService(getActivity(), getEventID(), collectValues());
    }

    public void onEventMainThread(UpdateProfileInfoService.OnEditProfileSubmit event) {
        mSaveButton.setEnabled(true);
        // Clears the errors of the previous attempt before new ones are shown.
        for (int i = 0; i < mFieldsLayout.getChildCount(); i++) {
            ((TextInputLayout) mFieldsLayout.getChildAt(i)).setErrorEnabled(false);
        }
        // On success the profile is reloaded and this screen is closed; the cast needs a
        // GEMainActivity host.
        if (event.success) {
            launchGetProfile();
            ((GEMainActivity) getActivity()).removeLastFragment();
        } else if (event.params != null) {
            // params holds per-field errors keyed by fdid; with no params, only the generic toast
            // is shown.
            showErrors(event.params);
        } else {
            Toast.makeText(getActivity(), R.string.error_unknown_try_later, Toast.LENGTH_SHORT).show();
        }
    }

    private void showErrors(JsonNode params) {
        // For example, {"email":"Invalid"} finds the input tagged "email" and shows "Invalid"
        // under it; keys with no matching input are skipped.
        Iterator<Map.Entry<String, JsonNode>> it = params.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> error = it.next();
            View view = mFieldsLayout.findViewWithTag(error.getKey());
            if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setErrorEnabled(true);
                ((TextInputLayout) view).setError(error.getValue().asText());
            }
        }
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        // No background load: the form is built from local data in initViews.
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected ProfileModuleProvider initProvider() {
        // The provider is fetched for this fragment's event id.
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_edit_fragment;
    }
}
