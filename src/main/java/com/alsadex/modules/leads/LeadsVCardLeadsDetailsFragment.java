/*
 * Shows and edits one scanned lead as a vCard-style form: identity, up to three addresses, phones
 * and emails, up to five comments and a set of checkable qualifiers. bindViews reads the encounter
 * id from the arguments, loads the encounter through the provider and finds every row. fillFields,
 * setComments and setQualifiers then copy the encounter into those rows. saveValues reads the rows
 * back, rebuilds the stored strings and persists the encounter. Stored address, phone and mail
 * strings are split into typed entries, and the types are kept in addressesType, telsType and
 * mailsType so saving writes them back. The fragment is also the TextWatcher that flags the form
 * as modified.
 */
package com.alsadex.modules.leads;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.layouts.LeadsCheckableLinearLayout;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.IntentUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class LeadsVCardLeadsDetailsFragment extends LeadsLeadsDetailsFragment implements TextWatcher
{

	/**
	 * Upper bound of the setComments loop, which indexes two five-element lists, so it must not
	 * exceed the five comment rows.
	 */
	protected final int MAX_COMMENTS = 5;
	private LinearLayout llDate;
	private LinearLayout llIdentityContainer;
	private TextView tvIdentity;
	private LinearLayout llLastname;
	private LinearLayout llFirstname;
	private LinearLayout llFunction;
	private LinearLayout llCompany;
	private LinearLayout llCity;
	private LinearLayout llCountry;
	private LinearLayout llRegion;

	private LinearLayout llAddressContainer;
	private TextView tvAddress;
	private LinearLayout llAddress;
	private LinearLayout llAddressExtra1;
	private LinearLayout llAddressExtra2;

	private LinearLayout llPhoneContainer;
	private TextView tvPhones;
	private LinearLayout llPhoneMobile;
	private LinearLayout llPhone;
	private LinearLayout llPhoneExtra1;
	private LinearLayout llPhoneExtra2;

	private LinearLayout llEmailContainer;
	private TextView tvEmails;
	private LinearLayout llEmail;
	private LinearLayout llEmailExtra1;
	private LinearLayout llEmailExtra2;

	private TextView tvComments;
	private LinearLayout llComment1;
	private LinearLayout llComment2;
	private LinearLayout llComment3;
	private LinearLayout llComment4;
	private LinearLayout llComment5;

	private TextView tvQualifiers;
	private LinearLayout llQualifiers;


	/**
	 * One type slot per address row, kept at the same index as the row. This also caps fillFields
	 * at three entries, so a fourth stored entry is not shown. A slot stays "" when no stored
	 * entry exists for it, so saving text typed into an empty row writes an empty type.
	 */
	String[] addressesType = new String[] {"", "", ""};
	String[] telsType = new String[] {"", "", ""};
	String[] mailsType = new String[] {"", "", ""};

	/**
	 * Builds the fragment with the shared module and encounter bundle plus the in-sync flag that
	 * setEditable checks.
	 */
	public static LeadsVCardLeadsDetailsFragment newInstance(String moduleId, String encounterId, boolean inSync) {
		LeadsVCardLeadsDetailsFragment leadsLeadsDetailsFragment = new LeadsVCardLeadsDetailsFragment();
		Bundle args = LeadsBasicFragment.buildBundle(moduleId, encounterId);
		args.putBoolean("bundle_in_sync", inSync);
		leadsLeadsDetailsFragment.setArguments(args);
		// isSync is assigned from this static factory, so it is shared by every instance. The
		// per-instance value is also carried in the arguments bundle, and setEditable reads it
		// from there to decide whether any field can be edited.
		isSync = inSync;
		return leadsLeadsDetailsFragment;
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.leads_vcard_details_layout;
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		// Read once here from settings and stored in the inherited field.
		mIsOnline = LeadsSettings.getLeadsIsOnline();

		final Bundle bundle = getArguments();
		// Only a non-null id replaces encounterId, so a missing argument leaves the inherited
		// value as it was.
		if (bundle.getString("bundle_encounter_id") != null){
			encounterId = bundle.getString("bundle_encounter_id");
		}

		// Every later method uses leadsEnc. Only addToContacts checks it for null, while
		// fillFields, setDate and setComments dereference it directly.
		leadsEnc = getProvider().getLeadsEncounterById(encounterId);

		llDate = (LinearLayout) view.findViewById(R.id.linear_layout_badge_date);
		llIdentityContainer = (LinearLayout) view.findViewById(R.id.linear_layout_identity_container);
		tvIdentity = (TextView) view.findViewById(R.id.leads_identity);
		llLastname = (LinearLayout) view.findViewById(R.id.linear_layout_lastname);
		llFirstname = (LinearLayout) view.findViewById(R.id.linear_layout_firstname);
		llFunction = (LinearLayout) view.findViewById(R.id.linear_layout_function);
		llCompany = (LinearLayout) view.findViewById(R.id.linear_layout_company);
		llCity = (LinearLayout) view.findViewById(R.id.linear_layout_city);
		llCountry = (LinearLayout) view.findViewById(R.id.linear_layout_country);
		llRegion = (LinearLayout) view.findViewById(R.id.linear_layout_region);


		llAddressContainer = (LinearLayout) view.findViewById(R.id.linear_layout_address_container);
		tvAddress = (TextView) view.findViewById(R.id.leads_address);
		llAddress = (LinearLayout) view.findViewById(R.id.linear_layout_address);
		llAddressExtra1 = (LinearLayout) view.findViewById(R.id.linear_layout_address_extra1);
		llAddressExtra2 = (LinearLayout) view.findViewById(R.id.linear_layout_address_extra2);

		llPhoneContainer = (LinearLayout) view.findViewById(R.id.linear_layout_phone_container);
		tvPhones = (TextView) view.findViewById(R.id.leads_phones);
		llPhoneMobile = (LinearLayout) view.findViewById(R.id.linear_layout_phone_mobile);
		llPhone = (LinearLayout) view.findViewById(R.id.linear_layout_phone_normal);
		llPhoneExtra1 = (LinearLayout) view.findViewById(R.id.linear_layout_phone_extra1);
		llPhoneExtra2 = (LinearLayout) view.findViewById(R.id.linear_layout_phone_extra2);

		llEmailContainer = (LinearLayout) view.findViewById(R.id.linear_layout_email_container);
		tvEmails = (TextView) view.findViewById(R.id.leads_emails);
		llEmail = (LinearLayout) view.findViewById(R.id.linear_layout_email);
		llEmailExtra1 = (LinearLayout) view.findViewById(R.id.linear_layout_email_extra1);
		llEmailExtra2 = (LinearLayout) view.findViewById(R.id.linear_layout_email_extra2);

		tvComments = (TextView) view.findViewById(R.id.leads_comments);
		llComment1 = (LinearLayout) view.findViewById(R.id.linear_layout_comment_1);
		llComment2 = (LinearLayout) view.findViewById(R.id.linear_layout_comment_2);
		llComment3 = (LinearLayout) view.findViewById(R.id.linear_layout_comment_3);
		llComment4 = (LinearLayout) view.findViewById(R.id.linear_layout_comment_4);
		llComment5 = (LinearLayout) view.findViewById(R.id.linear_layout_comment_5);

		tvQualifiers = (TextView) view.findViewById(R.id.leads_qualifiers);
		llQualifiers = (LinearLayout) view.findViewById(R.id.container_qualifiers);

		// These five rows are hidden at bind time. fillFields never shows them, but addToContacts
		// still reads their fields.
		displayEditText(llLastname, false, false);
		displayEditText(llCity, false, false);
		displayEditText(llCountry, false, false);
		displayEditText(llRegion, false, false);
		displayEditText(llPhoneMobile, false, false);

	}

	@Override
	protected void initViews() {
		super.initViews();
		// Runs after the base initialisation, once bindViews has set llDate and leadsEnc.
		setDate();
	}

	@Override
	protected void fillFields() {
		// A row is shown and filled only when its value is non-empty. Otherwise its visibility is
		// left as the layout set it. The first-name row is filled from getName, though saveValues
		// writes it back through setFirstname.
		if (!TextUtils.isEmpty(leadsEnc.getName())) {
			displayEditText(llFirstname, leadsEnc.getName(), true, true);
		}
		if (!TextUtils.isEmpty(leadsEnc.getFunction())) {
			displayEditText(llFunction, leadsEnc.getFunction(), true, true);
		}
		if (!TextUtils.isEmpty(leadsEnc.getCompany())) {
			displayEditText(llCompany, leadsEnc.getCompany(), true, true);
		}
		if (!TextUtils.isEmpty(leadsEnc.getAddress())) {
			// The stored address is a list of entries joined by arrayFieldsSeparator, and each
			// entry is a type, then typeDataSeparator, then the value. With two entries, the first
			// goes to llAddress and the second to llAddressExtra1. Each type is kept in
			// addressesType at the same index so saveValues can write it back unchanged. An entry
			// without the separator, as a scanned vCard keeps it, is a value with no type.
			String[] addresses = leadsEnc.getAddress().split(arrayFieldsSeparator);
			for (int i = 0; i < addresses.length && i < addressesType.length; i++) {
				// String.split takes a regular expression. For an entry of type "work", then the
				// separator, then "1 Main St", this gives ["work", "1 Main St"]. An empty entry
				// gives [""], which the next line turns into an empty type and an empty value.
				String[] split = addresses[i].split(typeDataSeparator);
				if (split.length < 2) split = new String[] {"", split[0]};
				addressesType[i] = split[0];
				if (i == 0) {
					displayEditText(llAddress, split[1], true, true);
				}
				if (i == 1) {
					displayEditText(llAddressExtra1, split[1], true, true);
				}
				if (i == 2) {
					displayEditText(llAddressExtra2, split[1], true, true);
				}
			}
		}
		if (!TextUtils.isEmpty(leadsEnc.getPhone())) {
			// Same scheme as addresses. The first stored phone goes to llPhone, not to the mobile
			// row, which stays hidden.
			String[] phones = leadsEnc.getPhone().split(arrayFieldsSeparator);
			for (int i = 0; i < phones.length && i < telsType.length; i++) {
				String[] split = phones[i].split(typeDataSeparator);
				if (split.length < 2) split = new String[] {"", split[0]};
				telsType[i] = split[0];
				if (i == 0) {
					displayEditText(llPhone, split[1], true, true);
				}
				if (i == 1) {
					displayEditText(llPhoneExtra1, split[1], true, true);
				}
				if (i == 2) {
					displayEditText(llPhoneExtra2, split[1], true, true);
				}
			}
		}
		if (!TextUtils.isEmpty(leadsEnc.getMail())) {
			String[] mails = leadsEnc.getMail().split(arrayFieldsSeparator);
			for (int i = 0; i < mails.length && i < mailsType.length; i++) {
				String[] split = mails[i].split(typeDataSeparator);
				if (split.length < 2) split = new String[] {"", split[0]};
				mailsType[i] = split[0];
				if (i == 0) {
					displayEditText(llEmail, split[1], true, true);
				}
				if (i == 1) {
					displayEditText(llEmailExtra1, split[1], true, true);
				}
				if (i == 2) {
					displayEditText(llEmailExtra2, split[1], true, true);
				}
			}
		}
		// displayEditText sets row visibility at once and posts only the text, so these checks
		// already see which rows were just shown.
		showHideSection(llIdentityContainer);
		showHideSection(llAddressContainer);
		showHideSection(llPhoneContainer);
		showHideSection(llEmailContainer);
	}

	@Override
	protected void addToContacts() {
		if (leadsEnc == null) {
			Timber.e(new RuntimeException(), "Cannot find leads encounter");
			return;
		}

		// The leading "" makes the two Editables concatenate as strings. An empty last name leaves
		// a trailing space.
		String name = "" + getEditText(llFirstname).getText() + " " + getEditText(llLastname).getText();
		String company = getEditText(llCompany).getText().toString();
		String function = getEditText(llFunction).getText().toString();

		// All rows are passed, empty ones included, so the arrays always have fixed lengths: three
		// mails, four phones with the mobile first, and three addresses.
		ArrayList<String> mailList = new ArrayList<String>();
		mailList.add(getEditText(llEmail).getText().toString());
		mailList.add(getEditText(llEmailExtra1).getText().toString());
		mailList.add(getEditText(llEmailExtra2).getText().toString());
		String[] mails = new String[mailList.size()];
		mails = mailList.toArray(mails);

		ArrayList<String> phoneList = new ArrayList<String>();
		phoneList.add(getEditText(llPhoneMobile).getText().toString());
		phoneList.add(getEditText(llPhone).getText().toString());
		phoneList.add(getEditText(llPhoneExtra1).getText().toString());
		phoneList.add(getEditText(llPhoneExtra2).getText().toString());

		String[] phones = new String[phoneList.size()];
		phones = phoneList.toArray(phones);

		ArrayList<String> addressesList = new ArrayList<String>();
		addressesList.add(getEditText(llAddress).getText().toString());
		addressesList.add(getEditText(llAddressExtra1).getText().toString());
		addressesList.add(getEditText(llAddressExtra2).getText().toString());

		String[] addresses = new String[addressesList.size()];
		addresses = addressesList.toArray(addresses);
		String city = getEditText(llCity).getText().toString();
		String country = getEditText(llCountry).getText().toString();
		String state = getEditText(llRegion).getText().toString();

		ArrayList<String> commentList = new ArrayList<String>();
		// The badge is the first comment entry, followed by all five comment rows, whether hidden
		// or not.
		commentList.add(leadsEnc.getBadge());
		commentList.add(getEditText(llComment1).getText().toString());
		commentList.add(getEditText(llComment2).getText().toString());
		commentList.add(getEditText(llComment3).getText().toString());
		commentList.add(getEditText(llComment4).getText().toString());
		commentList.add(getEditText(llComment5).getText().toString());
		String[] comments = new String[commentList.size()];
		comments = commentList.toArray(comments);

		Intent intent = IntentUtils.makeAddLeadsContactIntent(name, company, function, mails, phones, addresses, city, state, country, comments);
		startActivity(intent);
	}

	private void setDate() {
		// The scan date is formatted with the default locale's date-time style into the row's
		// second child. With no date the row keeps its layout text.
		if (leadsEnc.getScan_date() != null)
			((TextView) llDate.getChildAt(1)).setText(DateFormat.getDateTimeInstance().format(leadsEnc.getScan_date()));
	}

	@Override
	protected void setComments() {
		// Shows the first n rows, where n is the comments setting, and hides the rest. Example: n
		// = 2 gives two editable rows titled with comment_x for 1 and 2, and rows 3 to 5 are
		// hidden. The text is set at once, while editability is applied later by the posted
		// runnable.
		List<LinearLayout> commentsTitle = Arrays.asList(llComment1, llComment2, llComment3, llComment4, llComment5);
		List<String> commentsValue = Arrays.asList(leadsEnc.getComment1(), leadsEnc.getComment2(), leadsEnc.getComment3(), leadsEnc.getComment4(), leadsEnc.getComment5());
		TextView tv;
		EditText et;
		for (int i = 0; i < MAX_COMMENTS; i++) {
			if (i < getLeadsSettings().getComments()) {
				tv = getTextView(commentsTitle.get(i));
				et = getEditText(commentsTitle.get(i));
				displayEditText(commentsTitle.get(i), true, true);
				et.setText(commentsValue.get(i));
				tv.setText(getResources().getString(R.string.comment_x, i + 1));
			} else {
				displayEditText(commentsTitle.get(i), false, false);
			}
		}

		// With no comments configured, the section heading is hidden as well. For other values its
		// visibility is not changed here.
		if (getLeadsSettings().getComments() == 0) {
			tvComments.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setQualifiers() {
		// Clearing first lets repeated calls rebuild the list without duplicate rows.
		llQualifiers.removeAllViews();
		// Loads every qualifier in this event's DAO session with no filter, so the displayed order
		// is the query's order.
		List<LeadsQualifierQualifiers> qualifiers = Application.getInstance().getDaoSession(getEventID()).getLeadsQualifierQualifiersDao().queryBuilder().build().list();
		LeadsCheckableLinearLayout qualifier;
		TextView text;

		// The heading is only ever switched on here and is never hidden when the list is empty.
		if (qualifiers.size() > 0)
			tvQualifiers.setVisibility(View.VISIBLE);

		for (int i = 0; i < qualifiers.size(); i++) {
			final LeadsQualifierQualifiers qualif = qualifiers.get(i);
			qualifier = (LeadsCheckableLinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.leads_include_checkable_linearlayout, llQualifiers, false);
			text = (TextView) qualifier.findViewById(R.id.checkable_linearlayout_text);
			text.setText(qualif.getValue());

			// The stored ids are compared as strings with the qualifier id. For a stored "3" +
			// separator + "7", the qualifiers with id 3 and 7 start checked.
			if (leadsEnc.getQualifiersId() != null) {
				for (String id : leadsEnc.getQualifiersId().split(arrayFieldsSeparator)) {
					if (id.equals(String.valueOf(qualif.get_id()))) {
						qualifier.setChecked(true);
						break;
					}
				}
			}

			// The tag has the form "id_checked", for example "7_true". saveValues takes the text
			// before the first "_" as the id.
			qualifier.setTag(qualif.get_id() + "_" + String.valueOf(qualifier.isChecked()));
			qualifier.setOnClickListener(mOnQualifierClickListener);
			llQualifiers.addView(qualifier);
		}
	}

	/**
	 * Visibility changes immediately. Editability and text are posted to the view's queue, so they
	 * apply after the current UI message finishes. Null data is shown as an empty string.
	 */
	public void displayEditText(LinearLayout ll, final String data, boolean display, final boolean editable) {
		final EditText editText = getEditText(ll);
		if (display) {
			ll.setVisibility(View.VISIBLE);
			editText.post(new Runnable() {
				@Override
				public void run() {
					setEditable(editText, editable);
					editText.setText(data == null ? "" : data);
				}
			});
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the other overload without touching the text. Hiding a row posts nothing.
	 */
	public void displayEditText(LinearLayout ll, boolean display, final boolean editable) {
		final EditText editText = getEditText(ll);
		if (display) {
			ll.setVisibility(View.VISIBLE);
			editText.post(new Runnable() {
				@Override
				public void run() {
					setEditable(editText, editable);
				}
			});
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * The posted runnables can run after the fragment is detached. This check stops getActivity
	 * from being used then. A field becomes editable only when editable is requested and the
	 * in-sync argument is false, falling back to isSync when the key is absent.
	 */
	public void setEditable(EditText editText, boolean editable) {
		if (!isAdded()) {
			return;
		}
		if (editable && !getArguments().getBoolean("bundle_in_sync", isSync)) {
			// setBackground exists only from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				editText.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), com.facebook.react.R.drawable.abc_edit_text_material));
			} else {
				editText.setBackground(ContextCompat.getDrawable(getActivity(), com.facebook.react.R.drawable.abc_edit_text_material));
			}
			editText.setTextColor(Color.parseColor("#000000"));
			// Every editable field shares this fragment as its watcher, so the modified flag
			// covers the whole form.
			editText.addTextChangedListener(this);
		} else {
			// Read-only fields get a white background and grey text and cannot be clicked or
			// focused.
			editText.setBackgroundColor(Color.parseColor("#ffffff"));
			editText.setTextColor(Color.parseColor("#757575"));
			editText.setClickable(false);
			editText.setFocusable(false);
		}

	}

	/**
	 * Child 0 is the section header, and the rows start at index 1. The header is shown as soon as
	 * one LinearLayout row is visible. The header is never hidden here, so an empty section keeps
	 * its layout visibility.
	 */
	public void showHideSection(LinearLayout ll) {
		for (int i = 1; i < ll.getChildCount(); i++) {
			if (ll.getChildAt(i) instanceof LinearLayout && ll.getChildAt(i).getVisibility() == View.VISIBLE) {
				ll.getChildAt(0).setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * The check on child 1 also passes for an EditText, because EditText extends TextView. The
	 * title is then child 0. Otherwise a detached TextView is returned, and text set on it shows
	 * nowhere.
	 */
	private TextView getTextView(LinearLayout ll) {
		if (ll.getChildAt(1) instanceof TextView) {
			return (TextView) ll.getChildAt(0);
		}
		return new TextView(getActivity());
	}

	/**
	 * When the second child is not an EditText, a new detached EditText is made on each call, so
	 * reads from it return empty text and writes are lost.
	 */
	private EditText getEditText(LinearLayout ll) {
		if (ll.getChildAt(1) instanceof EditText) {
			return (EditText) ll.getChildAt(1);
		}
		return new EditText(getActivity());
	}

	@Override
	protected void saveValues() {
		// The status is set before any field is read.
		mStatus = STATUS.SAVE_VALUES;
		LeadsEncounter leadEnc = leadsEnc;
		// An empty field is stored as "" rather than as the Editable's text.
		leadEnc.setFirstname(TextUtils.isEmpty(getEditText(llFirstname).getText()) ? "" : getEditText(llFirstname).getText().toString());
		leadEnc.setFunction(TextUtils.isEmpty(getEditText(llFunction).getText()) ? "" : getEditText(llFunction).getText().toString());
		leadEnc.setCompany(TextUtils.isEmpty(getEditText(llCompany).getText()) ? "" : getEditText(llCompany).getText().toString());

		ArrayList<String> addresses = new ArrayList<String>();
		// Only non-blank rows are kept, so gaps close up. Example: an empty llAddress and "B" in
		// llAddressExtra1 with type "home" give the single entry "home" + separator + "B". On the
		// next load that entry goes into llAddress, and its type into addressesType[0].
		if (!TextUtils.isEmpty(getEditText(llAddress).getText().toString().trim()))
			addresses.add(addressesType[0] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llAddress).getText().toString()));

		if (!TextUtils.isEmpty(getEditText(llAddressExtra1).getText().toString().trim()))
			addresses.add(addressesType[1] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llAddressExtra1).getText().toString()));

		if (!TextUtils.isEmpty(getEditText(llAddressExtra2).getText().toString().trim()))
			addresses.add(addressesType[2] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llAddressExtra2).getText().toString()));
		// Joins the kept entries with the same separator that fillFields splits on.
		leadEnc.setAddress(CollectionsUtils.join(arrayFieldsSeparator, addresses));

		ArrayList<String> tels = new ArrayList<String>();
		if (!TextUtils.isEmpty(getEditText(llPhone).getText().toString().trim()))
			tels.add(telsType[0] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llPhone).getText().toString()));

		if (!TextUtils.isEmpty(getEditText(llPhoneExtra1).getText().toString().trim()))
			tels.add(telsType[1] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llPhoneExtra1).getText().toString()));

		if (!TextUtils.isEmpty(getEditText(llPhoneExtra2).getText().toString().trim()))
			tels.add(telsType[2] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llPhoneExtra2).getText().toString()));
		leadEnc.setPhone(CollectionsUtils.join(arrayFieldsSeparator, tels));

		ArrayList<String> mails = new ArrayList<String>();
		if (!TextUtils.isEmpty(getEditText(llEmail).getText().toString().trim()))
			mails.add(mailsType[0] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llEmail).getText().toString()));

		if (!TextUtils.isEmpty(getEditText(llEmailExtra1).getText().toString().trim()))
			mails.add(mailsType[1] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llEmailExtra1).getText().toString()));

		if (!TextUtils.isEmpty(getEditText(llEmailExtra2).getText().toString().trim()))
			mails.add(mailsType[2] + typeDataSeparator + removeTypeDataDelimiter(getEditText(llEmailExtra2).getText().toString()));
		leadEnc.setMail(CollectionsUtils.join(arrayFieldsSeparator, mails));

		// All five rows are saved, hidden ones included. A hidden row keeps whatever text it held.
		leadEnc.setComment1(TextUtils.isEmpty(getEditText(llComment1).getText()) ? "" : getEditText(llComment1).getText().toString());
		leadEnc.setComment2(TextUtils.isEmpty(getEditText(llComment2).getText()) ? "" : getEditText(llComment2).getText().toString());
		leadEnc.setComment3(TextUtils.isEmpty(getEditText(llComment3).getText()) ? "" : getEditText(llComment3).getText().toString());
		leadEnc.setComment4(TextUtils.isEmpty(getEditText(llComment4).getText()) ? "" : getEditText(llComment4).getText().toString());
		leadEnc.setComment5(TextUtils.isEmpty(getEditText(llComment5).getText()) ? "" : getEditText(llComment5).getText().toString());

		//Qualifiers
		ArrayList<String> qualifList = new ArrayList<String>();
		LeadsCheckableLinearLayout qualifier;
		// For each qualifier row, in view order, the tag is refreshed to its current state and
		// updateQualifier is called with the id. The id is also collected if the row is checked.
		for (int i = 0; i < llQualifiers.getChildCount(); i++) {
			qualifier = (LeadsCheckableLinearLayout) llQualifiers.getChildAt(i);
			String[] s = ((String) qualifier.getTag()).split("_");
			String id = s[0];

			qualifier.setTag(id + "_" + String.valueOf(qualifier.isChecked()));
			getProvider().updateQualifier(id);

			if (qualifier.isChecked()) {
				qualifList.add(id);
			}
		}
		leadEnc.setQualifiersIdArray(qualifList);

		// Every save marks the encounter as unsynchronized before persisting it and refreshing the
		// lead list.
		leadEnc.setIsSynchronized(false);

		getProvider().updateLeadsEncounter(leadEnc);
		updateLeadsList();
	}

	/**
	 * String.replace is literal, so it strips every occurrence of both separators and then trims.
	 * User text such as "a" + separator + "b" is saved as "ab" and cannot split into extra entries
	 * on the next load.
	 */
	private String removeTypeDataDelimiter(String data) {
		return data.replace(typeDataSeparator,"").replace(arrayFieldsSeparator, "").trim();
	}


	/**
	 * A single snapshot shared by all watched fields, written in beforeTextChanged and compared in
	 * onTextChanged.
	 */
	String previousText = "";

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		previousText = String.valueOf(charSequence);
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		// Sets the flag at most once, and only when both the old and new text are non-empty and
		// differ. Example: "abc" to "abcd" sets it, while "" to "a", or clearing a field to "",
		// does not.
		if (!wasModified() && !String.valueOf(charSequence).equals(previousText) && !TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(previousText)) {
			setWasModified(true);
			previousText = "";
		}
	}

	/**
	 * Left empty. The before and on callbacks are enough to detect a change.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
	}
}
