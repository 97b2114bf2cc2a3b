/*
 * Binds a link-type field (a plain url or one of seven social sites) onto a recycled edit-text
 * row, either as an editable field or as a read-only row that opens the link. getView takes the
 * field from the dispatcher by position, sets icon, text and hint, configures one of the two
 * branches, and finally attaches a fresh text watcher. The holder and dispatcher are kept in
 * fields, so prefillEditText acts on whichever row getView bound last. prefillEditText must
 * therefore run only after holder and its itemType are assigned.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.actions.WebAction;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = {"url", "facebook", "twitter", "googleplus",
						   "instagram", "linkedin", "youtube", "vimeo"},
                     viewType = ViewType.EDIT_TEXT)
public class WebDelegateAdapter implements DelegateAdapter<LnsField> {

	// Dispatcher from the latest getView call; the read-only branch takes its left icon and
	// chevron drawables from it.
	DelegateAdapterDispatcher mData;
	private WebAction mAction;
    // Holder of the most recently bound row; prefillEditText reads its item type and text view.
    AbstractViewHolder.EditTextViewHolder holder;

    // Starting text placed in an empty editable field of the matching type; the plain url type has
    // no prefix.
    static final String FACEBOOK_PREFIX = "https://www.facebook.com/";
    static final String TWITTER_PREFIX = "https://www.twitter.com/";
    static final String GOOGLE_PREFIX = "https://plus.google.com/";
    static final String INSTAGRAM_PREFIX = "https://www.instagram.com/";
    static final String LINKEDIN_PREFIX = "https://www.linkedin.com/in/";
    static final String YOUTUBE_PREFIX = "https://www.youtube.com/";
    static final String VIMEO_PREFIX = "https://vimeo.com/";

	@Override
	public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField lnsField, final String itemType, int position,
                        boolean isEditingMode, Integer template) {
		mData = dispatcher;

        // The field is read from the dispatcher at this position, not from the lnsField argument,
        // which is used only for the entity title.
        LnsField item = (LnsField) dispatcher.getItem(position);

        LnsFieldDescription lnsFieldDescription = item.getLnsFieldDescription();
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        // Detached first so the setText calls below do not reach the watcher left by the row this
        // view last showed.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        dispatcher.setLabelVisiblity(holder.label, item);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(getWebDelegateIcon(itemType), 0, 0, 0);
        holder.itemType = itemType;

        // An empty value clears both text and hint, so a recycled view shows nothing from its
        // previous row.
        if (TextUtils.isEmpty(item.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(item.getStringValue());
            holder.textView.setHint(item.getStringValue());
        }

        // setup editable lns field
        if (lnsFieldDescription != null && BooleanUtils.falseIfNull(lnsFieldDescription.getEditable()) && BooleanUtils.falseIfNull(isEditingMode)) {

            // Removes the open-link listener a recycled view may still carry from the read-only
            // branch.
            holder.textView.setOnClickListener(null);
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            // Prefill happens only when empty, so a stored value is kept; for twitter with no
            // value the text becomes the twitter prefix.
            if (TextUtils.isEmpty(holder.textView.getText().toString())) {
                prefillEditText();
            }

            ((LnsBaseAdapter) dispatcher).setFocusChangeListener(holder.textView);
        }

        // setup static lns field
        else {

            // launchInternal is true and the title comes from the entity of the lnsField argument,
            // which must therefore carry a non-null entity.
            setOnclick(holder.textView, inflater.getContext(), item.getStringValue(), true, lnsField
                    .getLnsEntity
                            ().getTitle(), Application.getInstance().getEventId());

            // Replaces the intrinsic-bounds icon set earlier with the dispatcher's left icon plus
            // a trailing chevron.
            holder.textView.setCompoundDrawables(mData.getLeftIcon(getWebDelegateIcon(itemType)), null, mData
                    .getChevron(), null);

            holder.textView.setFocusable(false);
            // With TYPE_NULL and no focus the row cannot be typed into.
            holder.textView.setInputType(InputType.TYPE_NULL);
        }

        // Attached after every setText above, so neither the stored value nor a prefill is
        // reported; only later edits reach this watcher.
        EditTextWatcher watcher = new EditTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher = watcher;


        return convertView;
	}


    // Does nothing for item types without a prefix, such as url.
    private void prefillEditText() {
        switch (holder.itemType) {
            case "facebook":
                holder.textView.setText(FACEBOOK_PREFIX);
                break;
            case "twitter":
                holder.textView.setText(TWITTER_PREFIX);
                break;
            case "googleplus":
                holder.textView.setText(GOOGLE_PREFIX);
                break;
            case "instagram":
                holder.textView.setText(INSTAGRAM_PREFIX);
                break;
            case "linkedin":
                holder.textView.setText(LINKEDIN_PREFIX);
                break;
            case "youtube":
                holder.textView.setText(YOUTUBE_PREFIX);
                break;
            case "vimeo":
                holder.textView.setText(VIMEO_PREFIX);
                break;
        }
    }

	// Each click builds a new WebAction from the values captured at bind time and keeps it in
	// mAction before performing it.
	private void setOnclick(TextView textView, final Context context, final String value,
			                final boolean launchInternal,
                            final String title, final long eventId) {
		textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAction = new WebAction(context, value, launchInternal, title, eventId);
						mAction.performClick();
					}
				});
	}

    // Maps a social type to its icon; url and any unlisted type fall back to the globe icon.
    private int getWebDelegateIcon(String itemType) {
        int icon;
        switch (itemType) {
            case "facebook":
                icon = R.drawable.ic_action_facebook_holo_light;
                break;
            case "twitter":
                icon = R.drawable.ic_action_twitter_holo_light;
                break;
            case "googleplus":
                icon = R.drawable.ic_action_googleplus_holo_light;
                break;
            case "instagram":
                icon = R.drawable.ic_action_instagram_holo_light;
                break;
            case "linkedin":
                icon = R.drawable.ic_action_linkedin_holo_light;
                break;
            case "youtube":
                icon = R.drawable.ic_action_youtube_holo_light;
                break;
            case "vimeo":
                icon = R.drawable.ic_action_vimeo_holo_light;
                break;
            default:
                icon = R.drawable.ic_action_globe_holo_light;
                break;
        }
        return icon;
    }

}
