/*
 * Binds a phone field into an edit-text row that is either editable or a read-only, tap-to-call
 * entry. getView resets the recycled holder and shows the stored value as both text and hint. It
 * then sets focus and input type depending on whether the field description and the module are
 * both editable. In the read-only case a tap starts a PhoneAction with the value. In both cases a
 * fresh EditTextWatcher is attached last and stored on the holder, so the next bind can remove it.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.PhoneAction;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = "phone", viewType = ViewType.EDIT_TEXT)
public class TelDelegateAdapter implements DelegateAdapter<LnsField> {
    /**
     * Holder and dispatcher from the most recent bind; both are overwritten on every getView call.
     */
    AbstractViewHolder.EditTextViewHolder holder;
    DelegateAdapterDispatcher mData;
    /**
     * Holds the action started by the most recent tap.
     */
    private PhoneAction mAction;

    @Override
    public View getView(DelegateAdapterDispatcher mData, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String id,
            int position, boolean moduleEditable, Integer template) {
        this.mData = mData;
        // The item is re-read from the dispatcher by position, while the text view's tag below
        // comes from the field parameter.
        LnsField item = (LnsField) mData.getItem(position);
        LnsFieldDescription description = item.getLnsFieldDescription();
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        holder.textView.setTag(field.getIdFieldDescription());
        // The old watcher is removed before setText so that text set during binding is not
        // reported as an edit.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        mData.setLabelVisiblity(holder.label, item);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_phone_start_holo_light, 0, 0, 0);
        if (TextUtils.isEmpty(item.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(item.getStringValue());
            holder.textView.setHint(item.getStringValue());
        }

        // A null description or a null editable flag counts as not editable.
        if (description != null && BooleanUtils.falseIfNull(description.getEditable()) && BooleanUtils.falseIfNull(moduleEditable)) {
            holder.textView.setOnClickListener(null);
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ((LnsBaseAdapter) mData).setFocusChangeListener(holder.textView);
            // Phone keyboard for editing; the adapter installs its focus change listener on the
            // view just before this.
            holder.textView.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            // TYPE_NULL keeps the soft keyboard from opening on read-only rows, which show the
            // phone icon and a chevron instead.
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setCompoundDrawables(mData.getLeftIcon(R.drawable.ic_action_phone_start_holo_light), null, mData.getChevron(),
                    null);
            // Read-only rows call the stored value on tap; editable rows clear this listener
            // above.
            setOnClick(inflater.getContext(), item.getStringValue(), holder.textView);
        }
        // Added only after the text is set, so binding itself does not trigger it.
        EditTextWatcher watcher = new EditTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher = watcher;
        return convertView;
    }

    private void setOnClick(final Context context, final String value, TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The value captured at bind time is handed to PhoneAction, not the view's current
                // text.
                mAction = new PhoneAction(context, value);
                mAction.performClick();

            }
        });
    }
}
