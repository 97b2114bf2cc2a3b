/*
 * Prefills a new contact from the entity and starts the contacts insert intent. The title becomes
 * the first name, the descriptions joined by newlines become the notes, and typed fields fill
 * email, phone, address and job title. The label is the action's name and the icon depends on the
 * template.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.content.Intent;

import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.StringUtils;

import java.util.List;

public class AddToContactsActionView extends LnsDetailAction {

	@Override
	protected void initData() {

	}

	@Override
	protected void parseParams(String jsonParams) {

	}

	@Override
	public CharSequence getText() {
		return getLnsAction().getName();
	}

	@Override
	public void performClick() {

		String firstName = getLnsEntity().getTitle();
		String lastName = null;
		String eMail = null;
		String secondaryEmail = null;
		String phone = null;
		String secondPhone = null;
		String address = null;
		String secondAddress = null;
		String company = null;
		String jobTitle = null;
		String notes = StringUtils.join(getLnsEntity().getDescriptions(), '\n');
		List<LnsField> lnsFieldList = getLnsEntity().getLnsFieldList();
		if (!CollectionsUtils.isEmpty(lnsFieldList)) {

			// Each field overwrites the value of its type, so with two phone fields only the last
			// one reaches the intent.
			for (LnsField lnsField : lnsFieldList) {
				LnsFieldDescription lnsFieldDescription = lnsField.getLnsFieldDescription();
				if (lnsFieldDescription == null) {
					// A field without a description ends the click here, so no intent is started.
					return;
				}

				if ("address".equals(lnsFieldDescription.getType())) {
					address = lnsField.getStringValue();
				} else if ("phone".equals(lnsFieldDescription.getType())) {
					phone = lnsField.getStringValue();
				} else if ("email".equals(lnsFieldDescription.getType())) {
					eMail = lnsField.getStringValue();
				} else if ("url".equals(lnsFieldDescription.getType())) {
					jobTitle = lnsField.getStringValue();
				}
			}
		}
		// Last name, secondary email, second phone, second address and company are never filled
		// and go out as null.
		Intent intent = IntentUtils.makeAddContactIntent(firstName, lastName,
				eMail, secondaryEmail, phone, secondPhone, address, secondAddress,
				jobTitle, company, notes);

		getContext().startActivity(intent);
	}

	@Override
	public int getIconResId() {
		if (getTemplate() != null) {
			switch (getTemplate()) {
			case 1 :
				return R.drawable.ic_action_add_contact;
			}
		}
		return resolveAttribute(R.attr.ic_action_add_person);
	}
}
