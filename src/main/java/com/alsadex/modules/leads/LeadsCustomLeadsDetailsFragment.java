/*
 * Shows the details of one lead whose QR code layout is custom, and writes the user's edits back
 * to the stored encounter. It builds one row for each configured field, each comment slot and each
 * qualifier. bindViews has to run before fillFields, setComments and setQualifiers, because it
 * sets the sorted fieldsList, loads leadsEnc from the encounter id in the arguments and finds the
 * containers those methods fill. Each row's tag holds its data key: the field type, "comment" plus
 * a slot number, or a qualifier id plus its checked state. saveValues and addToContacts read these
 * tags back to map the text of each row to the right encounter key. Link fields get an icon that
 * opens the value when it is a valid URL, and FieldTextWatcher keeps that icon current as the user
 * types.
 */
package com.alsadex.modules.leads;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.layouts.LeadsCheckableLinearLayout;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.IntentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class LeadsCustomLeadsDetailsFragment extends LeadsLeadsDetailsFragment{

    /**
     * Containers found in bindViews: llFields takes the field rows, llComments the comment rows
     * and llQualifiers the qualifier rows. The two section layouts are hidden when there are no
     * comments or no qualifiers.
     */
    private LinearLayout llFields, llCommentsSection, llComments, llQualifiersSection, llQualifiers, container;
    private TextView tvComments, tvQualifiers;

    /**
     * Fields of the lead QR code, sorted by display order in bindViews. fillFields appends rows to
     * llFields in this order.
     */
    private List<LeadsQRCodeFields> fieldsList;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LeadsCustomLeadsDetailsFragment.
     */
    public static LeadsCustomLeadsDetailsFragment newInstance(String moduleId, String encounterId, boolean isSync) {

        LeadsCustomLeadsDetailsFragment fragment = new LeadsCustomLeadsDetailsFragment();
        // The arguments carry the module and encounter ids in the base bundle, plus the sync flag
        // under bundle_is_sync.
        fragment.setArguments(LeadsBasicFragment.buildBundle(moduleId, encounterId));
        fragment.getArguments().putBoolean("bundle_is_sync", isSync);
        // The flag is static, so every instance of this fragment shares it; setEditable reads the
        // per-instance value kept in the arguments when deciding whether a line is editable.
        LeadsCustomLeadsDetailsFragment.isSync = isSync;
        return fragment;
    }

    public LeadsCustomLeadsDetailsFragment() {
    }

    @Override
    public int getFragmentLayoutResource(){
        return R.layout.leads_custom_details_layout;
    }

    @Override
    protected void bindViews(View view){

        super.bindViews(view);

        // Read once per bind. shouldDisplay uses it, so a field that is neither editable nor in
        // the QR code shows only while online.
        mIsOnline = LeadsSettings.getLeadsIsOnline();
        Bundle bundle = getArguments();
        fieldsList = getLeadsQRCode().getLeadsQRCodeFieldsList();
        getLeadsQRCode().sortByOrderDisplay(fieldsList);

        // If the argument is missing, encounterId keeps whatever value it already had.
        if(bundle.getString("bundle_encounter_id") != null){
            encounterId = bundle.getString("bundle_encounter_id");
        }

        // Can be null when no encounter matches the badge. addToContacts logs an error and returns
        // early in that case.
        leadsEnc = getProvider().getLeadsEncounterByBadge(encounterId);

        // find UI elements
        container = (LinearLayout) view.findViewById(R.id.linearlayout_fields_container);
        llFields = (LinearLayout) view.findViewById(R.id.container_fields);
        llCommentsSection = (LinearLayout) view.findViewById(R.id.comments_section);
        tvComments = (TextView) view.findViewById(R.id.leads_comments);
        llComments = (LinearLayout) view.findViewById(R.id.container_comments);
        llQualifiersSection = (LinearLayout) view.findViewById(R.id.qualifiers_section);
        tvQualifiers = (TextView) view.findViewById(R.id.leads_qualifiers);
        llQualifiers = (LinearLayout) view.findViewById(R.id.container_qualifiers);

    }

    @Override
    protected void fillFields() {
        LinearLayout line;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        String data, fieldType;

        for (LeadsQRCodeFields field: fieldsList) {
            fieldType = field.getType();

            // Sections use a header layout and every other type uses the label, edit text and icon
            // row. getEditText and getImageView return detached views when a layout lacks those
            // ids, so the type branches below leave a section header unchanged.
            if (fieldType.equals("section")) {
                line = (LinearLayout) inflater.inflate(R.layout.leads_details_list_section, null,
                        false);
            } else {
                line = (LinearLayout) inflater.inflate(R.layout.leads_details_list_item_edittext,
                        null, false);
            }
            EditText editText = getEditText(line);
            ImageView icon = getImageView(line);

            // Input setup by type: address-like types get a multi-line style, email and phone
            // types get their keyboards, and link types get a URI keyboard. Link types also get an
            // icon, shown only when the stored value is a valid URL. Any other type keeps the
            // layout's defaults.
            if (fieldType.equals("address") || fieldType.equals("address1") || fieldType.equals("address2")
                    || fieldType.equals("elected_id") || fieldType.equals("entity_type")) {
                editText.setTextAppearance(getActivity(), R.style.LeadsDetails_EditText_Field_Vertical_MultiLine);
            } else if (fieldType.equals("email") || fieldType.equals("email_ce") || fieldType.equals("elected_email")) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (fieldType.equals("phone") || fieldType.equals("phone_mobile") || fieldType.equals("phone_ce")
                    || fieldType.equals("phone_fax") || fieldType.equals("fax_ce")) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (fieldType.equals("website")) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                displayIcon(icon, leadsEnc.getData(fieldType), getResourceIcon("website"));
            } else if (fieldType.equals("social_twitter")) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                displayIcon(icon, leadsEnc.getData(fieldType), getResourceIcon("social_twitter"));
            } else if (fieldType.equals("social_linkedin")) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                displayIcon(icon, leadsEnc.getData(fieldType), getResourceIcon("social_linkedin"));
            } else if (fieldType.equals("social_facebook")) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                displayIcon(icon, leadsEnc.getData(fieldType), getResourceIcon("social_facebook"));
            }

            // The value is read under the field type key, and inflateView tags the row with that
            // same key, so saveValues writes any edit back to where it came from.
            data = leadsEnc.getData(fieldType);
            inflateView(line, data, field);
        }
    }

    @Override
    protected void addToContacts() {
        if (leadsEnc == null) {
            Timber.e(new RuntimeException(), "Cannot find leads encounter");
            return;
        }

        // Maps each row's tag to its label and current text. An empty label or empty text becomes
        // an empty string.
        HashMap<String, LabelData> fields = new HashMap<>();

        for (int i = 0; i < llFields.getChildCount(); i++) {
            LinearLayout line = (LinearLayout) llFields.getChildAt(i);
            String tag = String.valueOf(line.getTag());
            if (!tag.equals("section")) {
                String label = TextUtils.isEmpty(getTextView(line).getText()) ? ""
                        : getTextView(line).getText().toString();
                String data = TextUtils.isEmpty(getEditText(line).getText()) ? ""
                        : getEditText(line).getText().toString();
                fields.put(tag, new LabelData(label, data));
            }
        }

        // Only non-empty comments are kept, and each keeps its 1-based slot number. Example: slots
        // "a", "" and "b" produce entries numbered 1 and 3.
        ArrayList<String> comments = new ArrayList<>();
        for (int i = 0; i < llComments.getChildCount(); i++) {
            String comment = getEditText((LinearLayout) llComments.getChildAt(i)).getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                comments.add(String.format(getString(R.string.comment_x), i + 1) + " : " + comment);
            }
        }

        Intent addToContacts = IntentUtils.makeAddCustomLeadsContactIntent(fields, comments);
        // Set to false before leaving for the contacts app, in the same way IconClickListener does
        // before opening a link.
        mCanSaveValues = false;
        startActivity(addToContacts);
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    protected void setComments(){

        // The encounter's comment values in slot order. Row i shows the comment at index i.
        List<String> listComments = Arrays.asList(
                leadsEnc.getComment1(),
                leadsEnc.getComment2(),
                leadsEnc.getComment3(),
                leadsEnc.getComment4(),
                leadsEnc.getComment5()
        );

        // The comment count from the settings decides how many rows are built. A count of zero
        // hides the whole section.
        if(getLeadsSettings().getComments() == 0) {
            llCommentsSection.setVisibility(View.GONE);
        } else {
            // Existing rows are removed first, so calling this again does not duplicate them.
            llComments.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (int i = 0; i < getLeadsSettings().getComments(); i++) {
                LinearLayout line = (LinearLayout) inflater.inflate(R.layout.leads_details_list_item_edittext, null, false);
                // The tags comment1, comment2 and so on are the data keys that saveValues writes
                // each comment back under.
                line.setTag("comment" + (i + 1));

                TextView tv = getTextView(line);
                // The label is hidden for comments, and the hint takes its place on an empty row.
                tv.setVisibility(View.GONE);
                EditText et = getEditText(line);
                et.setText(listComments.get(i));
                et.setHint(R.string.comment_hint);

                // Comment rows are always shown and asked to be editable. setEditable still makes
                // them read-only when the sync argument is true.
                displayEditText(line, true, true);
                llComments.addView(line);
            }
        }
    }

    @Override
    protected void setQualifiers(){

        // Old rows are removed, then one checkable row is built for each qualifier stored for the
        // event.
        llQualifiers.removeAllViews();
        List<LeadsQualifierQualifiers> listQualifierQualifiers = Application.getInstance().getDaoSession(getEventID())
                .getLeadsQualifierQualifiersDao()
                .queryBuilder()
                .build()
                .list();

        // With no qualifiers, the section is hidden and the loop below adds no rows.
        if(listQualifierQualifiers.size() == 0){
            llQualifiersSection.setVisibility(View.GONE);
        }
        for(int i = 0 ; i < listQualifierQualifiers.size(); i++){
            LeadsQualifierQualifiers leadsQualifierQualifiers = listQualifierQualifiers.get(i);

            LeadsCheckableLinearLayout cll = (LeadsCheckableLinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.leads_include_checkable_linearlayout, llQualifiers, false);

            TextView tv = (TextView) (cll.findViewById(R.id.checkable_linearlayout_text));
            tv.setText(leadsQualifierQualifiers.getValue());

            // The encounter stores the checked ids as one string joined by arrayFieldsSeparator,
            // and a row starts checked when its id appears in that string. Example: a stored "3",
            // separator, "7" checks the rows for ids 3 and 7.
            if(leadsEnc.getQualifiersId() != null){
                String[] listIds = leadsEnc.getQualifiersId().split(arrayFieldsSeparator);

                for (String qualifierId : listIds){
                    if(qualifierId.equals(String.valueOf(leadsQualifierQualifiers.get_id()))){
                        cll.setChecked(true);
                        break;
                    }
                }
            }

            // The tag has the form id_checked, for example 7_true. saveValues takes the id from
            // the part before the first underscore and rewrites the checked part.
            cll.setTag(leadsQualifierQualifiers.get_id() + "_" + String.valueOf(cll.isChecked()));
            cll.setOnClickListener(mOnQualifierClickListener);
            llQualifiers.addView(cll);
        }
    }

    /**
     * Tags and configures the row, then appends it to llFields, so rows appear in the order
     * fillFields passes them in.
     */
    public void inflateView(LinearLayout line, String data, LeadsQRCodeFields lqf){

        // field is section
        if(lqf.getType().equals("section")){

            // A section tag adds the display order, for example section3, which keeps one
            // section's tag apart from another's.
            line.setTag(lqf.getType() + lqf.getOrderDisplay());
            // set visibility and field label
            displaySection(line, lqf);

        } else {
            //field is editText

            line.setTag(lqf.getType());
            // set visibility, default value, and editable or not
            displayEditText(line, data, lqf);
        }

        llFields.addView(line);
    }

    // display Section
    public void displaySection(LinearLayout line, LeadsQRCodeFields lqf){

        // A null isDisplayed counts as hidden. The label replaces the layout's text only when it
        // is not empty.
        if(BooleanUtils.falseIfNull(lqf.getIsDisplayed())) {
            line.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(lqf.getLabel())) {
                getTextView(line).setText(lqf.getLabel());
            }
        } else {
            line.setVisibility(View.GONE);
        }
    }

    // set visibility and editable state of a line
    public void displayEditText(LinearLayout line, boolean isDisplayed, boolean isEditable){

        // This overload ignores the data and the QR code flag: a displayed row is always shown,
        // and only its editable state is passed on.
        if(isDisplayed){

            line.setVisibility(View.VISIBLE);
            setEditable(line, isEditable);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    // display EditText
    public void displayEditText(final LinearLayout line, final String data, final String label,
                                boolean isDisplayed, final boolean isEditable, final boolean isInQrCode){
        final TextView textView = getTextView(line);
        final EditText editText = getEditText(line);

        // A hidden row keeps the layout's default label and text.
        if (!shouldDisplay(data, isDisplayed, isEditable, isInQrCode)) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(label)){
                textView.setText(label);
            }

            // Text and editable state are applied later on the UI thread. If the fragment is no
            // longer added by then, setEditable changes nothing.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    // Null data shows as an empty field.
                    editText.setText(data == null ? "" : data);
                    // setEditable runs after setText, so the watcher it adds does not count
                    // loading the stored value as a user edit.
                    setEditable(line, isEditable);
                }
            });
        }
    }

    // display EditText
    public void displayEditText(final LinearLayout line, final String data, final LeadsQRCodeFields lqf){
         // A null flag counts as false.
         displayEditText(line, data, lqf.getLabel(), BooleanUtils.falseIfNull(lqf.getIsDisplayed()),
                 BooleanUtils.falseIfNull(lqf.getIsEditable()), BooleanUtils.falseIfNull(lqf.getIsInQrcode()));
    }

    /**
     * A row shows when it is marked displayed, has a source (in the QR code, editable, or online),
     * and has something to show or accept (non-empty data, or editable). Example: displayed, not
     * editable, not in the QR code and offline gives hidden even with data; the same field while
     * online with data gives shown.
     */
    private boolean shouldDisplay(String data, boolean isDisplayed, boolean isEditable, boolean inQrcode) {
        return isDisplayed && (inQrcode || isEditable || mIsOnline)
                && (!TextUtils.isEmpty(data) || isEditable);
    }

    public void setEditable(LinearLayout line, boolean isEditable){

        // Returns without change when the fragment is detached, because the drawable lookups below
        // need getActivity().
        if(!isAdded()){
            return;
        }

        EditText editText = getEditText(line);

        // A row is editable only when editing is requested and the sync argument is false. The
        // static isSync is used only as the default when that argument is missing.
        if (isEditable && !getArguments().getBoolean("bundle_is_sync", isSync)) {
            // setBackground needs API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                editText.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), com.facebook.react.R.drawable.abc_edit_text_material));
            } else {
                editText.setBackground(ContextCompat.getDrawable(getActivity(), com.facebook.react.R.drawable.abc_edit_text_material));
            }
            editText.setTextColor(Color.parseColor("#000000"));

            // The watcher is keyed by the row tag, which is the field type, so it picks that
            // type's icon and marks the lead modified on the first real change.
            FieldTextWatcher fieldTextWatcher = new FieldTextWatcher(String.valueOf(line.getTag()), getImageView(line));
            editText.addTextChangedListener(fieldTextWatcher);
        } else {
            // Read-only rows get a white background and grey text, and cannot be clicked or
            // focused.
            editText.setBackgroundColor(Color.parseColor("#ffffff"));
            editText.setTextColor(Color.parseColor("#757575"));
            editText.setClickable(false);
            editText.setFocusable(false);
        }
    }

    /**
     *  Save the data entered to make modifications on the lead
     */
    @Override
    protected void saveValues(){

        mStatus = STATUS.SAVE_VALUES;

        // Reloaded from the provider, so the edits are applied to the stored encounter and not to
        // leadsEnc.
        LeadsEncounter leadsEncounter = getProvider().getLeadsEncounterByBadge(encounterId);

        // FIELDS
        LinearLayout line;
        EditText et;
        String data;

        for (int i = 0; i < llFields.getChildCount(); i++) {

            line = (LinearLayout) llFields.getChildAt(i);
            et = getEditText(line);
            data = TextUtils.isEmpty(et.getText()) ? "" : getEditText(line).getText().toString();

            // Only visible rows with a non-empty tag are written, under that tag as the key.
            // Hidden rows keep their stored value.
            if(line.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(String.valueOf(line.getTag()))){
                leadsEncounter.setData(String.valueOf(line.getTag()), data);
            }
        }

        // COMMENTS
        for (int i = 0; i < llComments.getChildCount(); i++) {
            line = (LinearLayout) llComments.getChildAt(i);
            et = getEditText(line);
            data = TextUtils.isEmpty(et.getText()) ? "" : getEditText(line).getText().toString();
            if(line.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(String.valueOf(line.getTag()))){
                leadsEncounter.setData(String.valueOf(line.getTag()), data);
            }
        }

        // QUALIFIERS
        ArrayList<String> listQualifiersId = new ArrayList<>();
        for (int i = 0; i < llQualifiers.getChildCount(); i++) {
            LeadsCheckableLinearLayout cll = (LeadsCheckableLinearLayout) llQualifiers.getChildAt(i);

            // Takes the id from the id_checked tag and refreshes the checked part to match the
            // row's current state.
            String qualifierValueID = ((String) cll.getTag()).split("_")[0];
            cll.setTag(qualifierValueID + "_" + String.valueOf(cll.isChecked()));
            // Called for every qualifier row, whether checked or not.
            getProvider().updateQualifier(qualifierValueID);

            if(cll.isChecked()){
                listQualifiersId.add(qualifierValueID);
            }
        }

        // The encounter stores only the checked ids, and is marked unsynchronized before it is
        // updated and the leads list is refreshed.
        leadsEncounter.setQualifiersIdArray(listQualifiersId);
        leadsEncounter.setIsSynchronized(false);
        getProvider().updateLeadsEncounter(leadsEncounter);
        updateLeadsList();
    }

    /**
     * Each of these getters returns the row's view by id. When the id is missing or the view has
     * another type, it returns a new detached view instead, so callers never get null; anything
     * written to a detached view is not shown.
     */
    private TextView getTextView(LinearLayout line){
        return  line.findViewById(R.id.field_label) instanceof TextView ?
                (TextView) line.findViewById(R.id.field_label) : new TextView(getActivity());
    }

    private ImageView getImageView(LinearLayout line){
        return  line.findViewById(R.id.field_icon) instanceof ImageView ?
                (ImageView) line.findViewById(R.id.field_icon) : new ImageView(getActivity());
    }

    private EditText getEditText(LinearLayout line){
        return  line.findViewById(R.id.field_data) instanceof EditText ?
                (EditText) line.findViewById(R.id.field_data) :  new EditText(getActivity());
    }

    /**
     * Shows the icon only when the text is a valid URL and the type has an icon, and a click then
     * opens that URL. Otherwise the icon is hidden.
     */
    private void displayIcon(ImageView icon, String linkDisplayed, Integer resIcon) {
        if (URLUtil.isValidUrl(linkDisplayed) && resIcon != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), resIcon);
            icon.setImageDrawable(drawable);
            icon.setVisibility(View.VISIBLE);
            icon.setOnClickListener(new IconClickListener(linkDisplayed));
        } else {
            icon.setVisibility(View.GONE);
        }
    }


    /**
     * Maps the four link field types to their icons. Any other type gives null, so displayIcon
     * hides the icon.
     */
    private Integer getResourceIcon(String fieldType) {
        Integer resIcon;
        switch(fieldType){
            case "social_linkedin":
                resIcon = R.drawable.ic_action_linkedin_holo_light;
                break;
            case "social_facebook":
                resIcon = R.drawable.ic_action_facebook_holo_light;
                break;
            case "social_twitter":
                resIcon = R.drawable.ic_action_twitter_holo_light;
                break;
            case "website":
                resIcon = R.drawable.ic_action_globe_holo_light;
                break;
            default:
                resIcon = null;
        }
        return resIcon;
    }

    private class IconClickListener implements View.OnClickListener {
        private String link;

        public IconClickListener(String link) {
            this.link = link;
        }

        @Override
        public void onClick(View view) {
            // Checks the link again at click time before the web intent is launched.
            if (!TextUtils.isEmpty(link) && URLUtil.isValidUrl(link)) {
                mCanSaveValues = false;
                IntentUtils.launchWebIntent(getActivity(), link);
            }
        }
    }

    /**
     * beforeTextChanged saves the old text. onTextChanged uses it to set the modified flag once,
     * then refreshes the icon from the new text on every change.
     */
    public class FieldTextWatcher implements TextWatcher {

        String previousText = "";
        String fieldType;
        ImageView icon;

        public FieldTextWatcher(String fieldType, ImageView icon) {
            this.fieldType = fieldType;
            this.icon = icon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A change counts only when the text differs and the old and new text are not both
            // empty. Example: "abc" to "ab" sets the flag; "" to "" does not.
            if (!wasModified()
                    && !String.valueOf(s).equals(previousText)
                    && (!TextUtils.isEmpty(s) || !TextUtils.isEmpty(previousText))) {
                setWasModified(true);
                // Once the flag is set, previousText is cleared, and later edits only refresh the
                // icon.
                previousText = "";
            }

            displayIcon(icon, String.valueOf(s), getResourceIcon(fieldType));
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    /**
     * Holds a row's label and entered text for the contact intent built in addToContacts.
     */
    public static class LabelData {
        public String label;
        public String data;

        public LabelData(String label, String data){
            this.label=label;
            this.data=data;
        }
    }
}
