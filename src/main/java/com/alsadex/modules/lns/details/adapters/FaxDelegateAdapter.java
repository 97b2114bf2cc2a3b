/*
 * Binds a fax number field into a recycled edit-text row. It fills text and hint from the
 * dispatcher's item at the given position, then chooses either editable phone input or a read-only
 * look with a chevron. The old watcher is detached before any text is set, and a fresh one tied to
 * this position is attached only at the end.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

@SuppressWarnings({"rawtypes", "unchecked"})
@DelegateAdapterType(type = "fax", viewType = ViewType.EDIT_TEXT)
public class FaxDelegateAdapter implements DelegateAdapter<LnsField> {

    AbstractViewHolder.EditTextViewHolder holder;
    DelegateAdapterDispatcher mDispatcher;

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String viewTypeStr, int pos, boolean isEditingMode, Integer template) {
        mDispatcher = delegateAdapterDispatcher;
        // Text, label and editability come from the dispatcher's item at pos; only the view tag
        // below uses the field parameter.
        LnsField item = (LnsField) mDispatcher.getItem(pos);
        LnsFieldDescription lnsFieldDescription = item.getLnsFieldDescription();

        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        holder.textView.setTag(field.getIdFieldDescription());
        // Detaching first keeps the setText calls below from reaching the watcher of whatever
        // position this recycled view last showed.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = pos;

        // LABEL
        mDispatcher.setLabelVisiblity(holder.label, item);

        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fax, 0, 0, 0);

        if (TextUtils.isEmpty(item.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(item.getStringValue());
            // The hint repeats the stored value, so it stays visible as a reminder if the user
            // clears the text.
            holder.textView.setHint(item.getStringValue());
        }

        // A recycled row may still carry the click listener of a read-only address, phone, mail or
        // link row.
        holder.textView.setOnClickListener(null);
        // CONSTRAINT
        if (lnsFieldDescription != null
                && BooleanUtils.falseIfNull(lnsFieldDescription.getEditable())
                && BooleanUtils.falseIfNull(isEditingMode)) {
            // Editing needs all three: a description, an editable flag of TRUE, and editing mode.
            // A null editable flag counts as false.
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            // The phone input type brings up the dial-style numeric keyboard for fax numbers.
            holder.textView.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            // In read-only mode the dispatcher supplies the left fax icon and a right chevron,
            // replacing the icon set above; TYPE_NULL keeps the soft keyboard from opening.
            holder.textView.setCompoundDrawables(mDispatcher.getLeftIcon(R.drawable.ic_fax), null, mDispatcher.getChevron(), null);
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            holder.textView.setInputType(InputType.TYPE_NULL);
        }

        // Storing the watcher in the holder is what lets the next bind of this view remove it at
        // the detach step above.
        EditTextWatcher watcher = new EditTextWatcher(pos, mDispatcher);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher = watcher;

        return convertView;
    }
}
