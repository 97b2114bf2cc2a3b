/*
 * Wraps one entity field as a detail action. The params name a field description by fdid, and
 * initData looks up its type and the entity's value for that field. It then picks a matching
 * Actionnable (mail, address, phone, geoidtour or web), which a click delegates to. A missing
 * description, a null type, an empty value or an unknown type rejects the action.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.actions.Actionnable;
import com.alsadex.common.actions.AddressAction;
import com.alsadex.common.actions.GeoIdTourAction;
import com.alsadex.common.actions.MailAction;
import com.alsadex.common.actions.PhoneAction;
import com.alsadex.common.actions.WebAction;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.sforl.R;

import java.io.IOException;

public class FieldActionView extends LnsDetailAction {

	private FieldParams mFieldParams;
	private Actionnable mActionnable;

	@Override
	protected void initData() throws LnsActionNotValidException, SevereLnsActionNotValidException {
		// Runs after parseParams, which is the only place mFieldParams is set.
		String fdid = mFieldParams.getFdid();
		LnsFieldDescription lnsFieldDescription = getLnsModuleProvider().loadFieldDescription(fdid);
		if (lnsFieldDescription == null) {
			// A missing description is thrown as the severe kind, which the builder logs as an
			// error; the other rejections here are logged only as warnings.
			throw new SevereLnsActionNotValidException(String.format("lnsFieldDescription not found for fdid %s", fdid));
		}


		String type = lnsFieldDescription.getType();
        if (type == null) {
            throw new LnsActionNotValidException(String.format("Found type null for lnsFieldDescription with fdid %s", fdid));
        }

		String fieldValue = getLnsModuleProvider().getEntityFieldValue(getLnsEntity(), fdid);
		if (TextUtils.isEmpty(fieldValue)) {
			throw new LnsActionNotValidException("FieldValue null");
		}

		switch (type) {
		case "email" :
			mActionnable = new MailAction(getContext(), fieldValue);
			break;
		case "address" :
			mActionnable = new AddressAction(getContext(), fieldValue);
			break;
		case "phone" :
			mActionnable = new PhoneAction(getContext(), fieldValue);
			break;
		case "geoidtour" :
			mActionnable = new GeoIdTourAction(getContext(), fieldValue);
			break;
		// Social network types all open as a web link, passing the entity title and event id
		// along.
		case "facebook" :
		case "twitter" :
		case "googleplus" :
		case "instagram" :
		case "linkedin" :
		case "youtube" :
		case "vimeo" :
		case "url" :
			mActionnable = new WebAction(getContext(), fieldValue, true, getLnsEntity().getTitle(), getEventId());
			break;
		default :
			throw new LnsActionNotValidException(String.format("Unknown FieldValue %s", fieldValue));
		}
	}

	@Override
	public void parseParams(String jsonParams) throws IOException {
		if (!TextUtils.isEmpty(jsonParams)) {
			mFieldParams = new ObjectMapper().readValue(jsonParams, FieldParams.class);
		}
	}

	@Override
	public CharSequence getText() {
		return getLnsAction().getName();
	}

	@Override
	public void performClick() {
		if (mActionnable != null) {
			mActionnable.performClick();
		}
	}

	/**
	 * Every field type shares the theme's globe icon; the template isn't consulted.
	 */
	@Override
	public int getIconResId() {
		return resolveAttribute(R.attr.ic_action_globe);
	}

	/**
	 * Only the fdid key is read from the params JSON; other keys are ignored.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FieldParams {
		@JsonProperty("fdid")
		String fdid;

		public String getFdid() {
			return fdid;
		}
	}
}
