/*
 * Renders an address field as an edit-text row with a directions icon, and switches it between two
 * behaviours. If both the field description and the caller allow editing, the row is a focusable,
 * typeable input whose focus is watched by LnsBaseAdapter. Otherwise it is a read-only, multi-line
 * row with a chevron, and a tap runs an AddressAction for the stored address. In both cases a
 * fresh EditTextWatcher bound to the row's position reports edits.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.AddressAction;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = "address", viewType = ViewType.EDIT_TEXT)
public class AddressDelegateAdapter implements DelegateAdapter<LnsField> {

	/**
	 * Both fields are overwritten on every getView call, so they always refer to the row bound
	 * most recently.
	 */
	AbstractViewHolder.EditTextViewHolder holder;
	DelegateAdapterDispatcher mData;
    private AddressAction mAction;

    @Override
	public View getView(DelegateAdapterDispatcher dispatcher, View convertView,
			ViewGroup parent, final LayoutInflater inflater, LnsField item, String extra,
			int position, boolean isEditable, Integer template) {

		mData = dispatcher;
		// The field is read from the dispatcher at this position, while the tag below comes from
		// the passed item.
		final LnsField field = (LnsField) mData.getItem(position);
		LnsFieldDescription fieldDescription = field.getLnsFieldDescription();

		holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

		
		holder.textView.setTag(item.getIdFieldDescription());
		// The previous watcher is detached before the text is reset, so refilling a recycled row
		// does not report the old row's content as an edit.
		holder.textView.removeTextChangedListener(holder.watcher);
		holder.position = position;

        mData.setLabelVisiblity(holder.label, field);

        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_directions_holo_light, 0, 0, 0);
        // The hint mirrors the value; a null or empty value clears both so nothing is left over
        // from a recycled row.
        if (TextUtils.isEmpty(field.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(field.getStringValue());
            holder.textView.setHint(field.getStringValue());
        }

		// Editing needs an existing description whose editable flag is true and a true isEditable
		// argument; a null flag counts as false.
		if (fieldDescription != null && BooleanUtils.falseIfNull(fieldDescription.getEditable()) && BooleanUtils.falseIfNull(isEditable)) {
			// Clearing the listener removes the address click that a read-only binding may have
			// left on this recycled view.
			holder.textView.setOnClickListener(null);
			holder.textView.setClickable(true);
			holder.textView.setFocusable(true);
			holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ((LnsBaseAdapter)mData).setFocusChangeListener(holder.textView);
		}
		else {
            holder.textView.setFocusable(false);
            holder.textView.setInputType(InputType.TYPE_NULL);

            holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_directions_holo_light, 0, R.drawable.ic_action_chevron_holo_light, 0);
            // Read-only addresses wrap across lines and get a chevron; a tap hands the address
            // captured now to AddressAction.
            holder.textView.setSingleLine(false);
            setOnClick(inflater.getContext(), field.getStringValue(), holder.textView);
		}

		// The new watcher is attached only after the text is set, so the text filled in above does
		// not fire it.
		final EditTextWatcher watcher = new EditTextWatcher(position, mData);
		holder.textView.addTextChangedListener(watcher);
		holder.watcher = watcher;

		return convertView;
	}

    private void setOnClick(final Context context, final String address, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new action is built on each tap; mAction keeps only the latest one.
                mAction = new AddressAction(context, address);
                mAction.performClick();
            }
        });
    }

}
