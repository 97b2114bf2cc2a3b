/*
 * Watches one row's edit text and posts an OnTextFieldEdited event to the default EventBus when
 * the text settles on a new value. The value must differ from the field's stored string and must
 * not be one of several bare social-network URL prefixes. The event carries the field description
 * id and the new text.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;

public class EditTextWatcher implements TextWatcher {
	
	private DelegateAdapterDispatcher data;
	/**
	 * The position is fixed at construction; the adapter replaces the watcher whenever a row is
	 * bound again.
	 */
	private int position = 0;

	public  EditTextWatcher(int position, DelegateAdapterDispatcher data) {
		this.position = position;
		this.data = data;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// The field is looked up again at each change, so the comparison uses the stored value
		// current at that moment.
		LnsField entity = (LnsField) data.getItem(position);
		// Bare social network URL prefixes and unchanged values are not reported
		if (!s.toString().equals("https://www.facebook.com/")
            && !s.toString().equals("https://plus.google.com/")
            && !s.toString().equals("https://www.instagram.com/")
            && !s.toString().equals("https://www.linkedin.com/in/")
            && !s.toString().equals("https://www.twitter.com/")
            && !s.toString().equals("https://vimeo.com/")
			&& !s.toString().equals(entity.getStringValue())) {
			
			// The id is the field description id, the same value the adapters put in the text
			// view's tag.
			EventBus.getDefault().post(new OnTextFieldEdited(entity.getIdFieldDescription(), s.toString()));
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	
	/**
	 * This is an inner, non-static class, so each event holds a reference to the watcher that
	 * posted it.
	 */
	public class OnTextFieldEdited {
		public String id;
		public String value;
		
		public OnTextFieldEdited(String id, String value) {
			this.id = id;
			this.value = value;
		}
	}


	
}
