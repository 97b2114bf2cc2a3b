/*
 * Binds the four plain text field types, choosing between an edit-text holder and a read-only text
 * holder. Editing is offered only when both the field description and the module allow it, and
 * either way the stored string value is shown as the text.
 */
package com.alsadex.modules.lns.details.adapters;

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

@DelegateAdapterType(type = {"text", "texti18n", "textarea", "textareai18n"}, viewType = ViewType.TEXT)
public class SimpleTextDelegateAdapter implements DelegateAdapter<LnsField>{

	@Override
	public View getView(DelegateAdapterDispatcher mData, View convertView,
			ViewGroup parent, LayoutInflater inflater, LnsField item, String id,
			int position, boolean moduleEditable, Integer template) {
		if(item.getLnsFieldDescription().getEditable() && moduleEditable) {
			AbstractViewHolder.EditTextViewHolder viewHolder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);
			// The dispatcher decides whether the label shows; only the editable layout does this.
			mData.setLabelVisiblity(viewHolder.label, item);
			// Recycled edit-text views may still carry a compound icon from another row, so all
			// four positions are cleared.
			viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// An empty or null value sets null text, which clears any text left over from a
			// previous row.
			if (TextUtils.isEmpty(item.getStringValue())) {
				viewHolder.textView.setText(null);
			} else {
				viewHolder.textView.setText(item.getStringValue());
			}
		} else {
			AbstractViewHolder.TextViewHolder viewHolder = (AbstractViewHolder.TextViewHolder) ViewType.TEXT.getViewHolder(convertView);
			if (TextUtils.isEmpty(item.getStringValue())) {
				viewHolder.textView.setText(null);
			} else {
				viewHolder.textView.setText(item.getStringValue());
			}
		}

		return convertView;
	}

}
