/*
 * Turns the entity into a calendar insert intent and starts it from the action's context. The
 * intent gets the title, the descriptions joined by newlines, no location, and the start and end
 * dates; the label is the action's name.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.content.Intent;

import com.alsadex.sforl.R;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.StringUtils;

public class AddToCalendarActionView extends LnsDetailAction {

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
		Intent intent = IntentUtils.makeAddCalendarIntent(
				getLnsEntity().getTitle(),
				StringUtils.join(getLnsEntity().getDescriptions(), '\n'),
				null,
				getLnsEntity().getStartDate(),
				getLnsEntity().getEndDate());

		getContext().startActivity(intent);
	}

	@Override
	public int getIconResId() {
		if (getTemplate() != null) {
			switch (getTemplate()) {
			case 1:
				return R.drawable.ic_action_add_calendar;
			}
		}
		// Template 1 uses a fixed drawable; any other template, or none, takes the icon from the
		// current theme.
		return resolveAttribute(R.attr.ic_action_calendar_day);
	}
}
