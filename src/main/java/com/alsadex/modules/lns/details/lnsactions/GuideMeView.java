/*
 * Starts GuideMeService for the entity, passing the url and token from the action's JSON params
 * and the entity's unik; the label is the action's name.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.services.GuideMeService;
import com.alsadex.sforl.R;

import java.io.IOException;

public class GuideMeView extends LnsDetailAction {

	private GuideMeParams mGuideMeParams;

	/**
	 * Nothing needs checking up front, so the action is kept whenever its params parse.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected void parseParams(String jsonParams) throws IOException {
		if (!TextUtils.isEmpty(jsonParams)) {
			mGuideMeParams = new ObjectMapper().readValue(jsonParams, GuideMeParams.class);
		}
	}

	@Override
	public void performClick() {
		// Empty params leave mGuideMeParams null and the tap does nothing; missing url or token
		// become empty strings instead.
		if (mGuideMeParams == null) {
			return;
		}
		String token = mGuideMeParams.getToken();
		String url = mGuideMeParams.getUrl();
		GuideMeService.launchService(getContext(), getEventId(), url, getLnsEntity().getUnik(), token);
	}

	@Override
	public CharSequence getText() {
		return getLnsAction().getName();
	}

	@Override
	public int getIconResId() {
		// Template 1 uses a fixed orientation drawable; otherwise the icon comes from the theme's
		// guideme attribute.
		if (getTemplate() != null) {
			switch (getTemplate()) {
			case 1 :
				return R.drawable.ic_action_orientation;
			}
		}
		return resolveAttribute(R.attr.ic_action_guideme);
	}

	/**
	 * Maps the params JSON keys url and token; unknown keys are ignored.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class GuideMeParams {
		@JsonProperty("url")
		String url;
		@JsonProperty("token")
		String token;

		private String getToken() {
			return !TextUtils.isEmpty(token) ? token : ("");
        }

		private String getUrl() {
			return !TextUtils.isEmpty(url) ? url : ("");
		}
	}

}
