/*
 * Binds an email field to an edit-text row with a mail icon. When the field is editable and the
 * list is in editing mode, the text can be typed, and each change reaches the dispatcher through
 * an EditTextWatcher tied to the row's position. Otherwise the row takes no keyboard input, and a
 * tap starts a MailAction with the field's value. The watcher is kept on the holder so that the
 * next binding of a recycled view can detach it before changing the text.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alsadex.common.actions.MailAction;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = "email", viewType = ViewType.EDIT_TEXT)
public class MailDelegateAdapter implements
        DelegateAdapter<LnsField> {

    /**
     * Action created by the latest tap; each tap replaces it.
     */
    private MailAction mAction;

    DelegateAdapterDispatcher mData;

    private AbstractViewHolder.EditTextViewHolder holder;

    @Override
    public View getView(DelegateAdapterDispatcher lnsBaseAdapter, View convertView,
                        final ViewGroup parent, LayoutInflater inflater, LnsField lnsField, String viewTypeStr, int position,
                        boolean isEditingMode, Integer template) {

        mData = lnsBaseAdapter;
        LnsField lnsFieldClone = (LnsField) mData.getItem(position);

        LnsFieldDescription description = lnsFieldClone.getLnsFieldDescription();

        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);
        holder.textView.setTag(lnsField.getIdFieldDescription());
        // Detaches the previous binding's watcher before setText, so loading this row's value is
        // not reported as an edit of another position.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        lnsBaseAdapter.setLabelVisiblity(holder.label, lnsFieldClone);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_email_holo_light, 0, 0, 0);
        // The hint repeats the value, so the value shows again if the user deletes the text; an
        // empty value clears both the text and the hint.
        if (TextUtils.isEmpty(lnsFieldClone.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(lnsFieldClone.getStringValue());
            holder.textView.setHint(lnsFieldClone.getStringValue());
        }

        // Typing is allowed only when the description's editable flag and isEditingMode are both true;
        // otherwise a tap starts the mail action.
        if (description != null && BooleanUtils.falseIfNull(description.getEditable())
            && BooleanUtils.falseIfNull(isEditingMode)) {
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.textView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            holder.textView.setOnClickListener(null);
            ((LnsBaseAdapter)mData).setFocusChangeListener(holder.textView);
        } else {
            holder.textView.setClickable(true);
            setOnClick(inflater.getContext(), lnsField.getStringValue(), holder.textView);
            holder.textView.setInputType(InputType.TYPE_NULL);
            // Replaces the icon set above with the dispatcher's left icon and a trailing chevron
            // on the tappable read-only row.
            holder.textView.setCompoundDrawables(mData.getLeftIcon(R.drawable.ic_action_email_holo_light), null, mData
                    .getChevron(), null);
        }

        // Added after setText so the bound value is not reported as an edit. It is attached in
        // read-only mode too, where TYPE_NULL keeps typing out.
        EditTextWatcher textWatcher = new EditTextWatcher(position, mData);
        holder.textView.addTextChangedListener(textWatcher);
        holder.watcher = textWatcher;
        return convertView;
    }

    /**
     * The value is captured at bind time, so a tap uses the value from that binding.
     */
    private void setOnClick(final Context context, final String value, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAction = new MailAction(context, value);
                mAction.performClick();
            }
        });
    }
}
