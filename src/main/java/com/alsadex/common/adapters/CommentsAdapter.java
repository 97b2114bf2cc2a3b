/*
 * Binds Comment objects to rows that show the author, message, relative date, a like badge and an
 * overflow menu. The constructor reads which actions are enabled from the actionsAvailable map,
 * and getView combines those flags with whether a comment is waiting for moderation to show or
 * hide the like and overflow controls. Taps on like and on the overflow menu's Reply or Report
 * entries all go to one OnOverflowItemClickListener as an action id plus the comment. setNewData
 * swaps the list, first closing the old one when it is a greenDAO LazyList.
 */
package com.alsadex.common.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.ui.views.PopupMenu;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.models.Comment;
import com.alsadex.sforl.R;

import de.greenrobot.dao.query.LazyList;

import java.util.HashMap;
import java.util.List;

public class CommentsAdapter extends GEAdapter<Comment> {

	private OnOverflowItemClickListener mOnMenuItemClickListener;
	/**
	 * May be null (getCount then reports zero) or a LazyList, which keeps its cursor open until
	 * setNewData closes it.
	 */
	private List<Comment> mData;
    private Context mContext;
	private boolean mOverflowActivated;
	private boolean mLikeActivated;
	private boolean mReportActivated;
	private boolean mReplyActivated;
    private LayoutInflater mLayoutInflater;
    private int mBackgroundColor;

    private TextAppearanceSpan mTextAppearanceSpanModeration;

	public CommentsAdapter(Context context, List<Comment> data,
                           HashMap<String, Boolean> actionsAvailable,
                           OnOverflowItemClickListener onMenuItemClickListener,
                           int backgroundColor) {
        mContext = context;
		mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
		mOnMenuItemClickListener = onMenuItemClickListener;
		// A flag is on only when the key exists and maps to Boolean.TRUE; a missing key, a null
		// value or FALSE all leave it off.
		mLikeActivated = actionsAvailable.containsKey("commentLike") && Boolean.TRUE.equals(actionsAvailable.get("commentLike"));
		mReportActivated = actionsAvailable.containsKey("commentReport") && Boolean.TRUE.equals(actionsAvailable.get("commentReport"));
		// Reply is always enabled, so mOverflowActivated always ends up true regardless of the
		// report setting.
		mReplyActivated =true;
        mOverflowActivated = mReplyActivated || mReportActivated;

        // Built once and reused for every moderation label instead of creating a span per bind.
        mTextAppearanceSpanModeration = new TextAppearanceSpan(mContext, R.style.TextView_Comment_Moderation);

        mBackgroundColor = backgroundColor;
	};
	
	@Override
	public void setNewData(List<Comment> data, String search) {
		// The previous LazyList is closed before being dropped so its cursor is released.
		if (mData != null && mData instanceof LazyList) {
			((LazyList<Comment>)mData).close();
		}
		mData = data;
		notifyDataSetChanged();
	};
	
	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public Comment getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reports non-empty even with zero comments, so an AdapterView never switches to its empty
	 * view.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comment item;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = mLayoutInflater.inflate(R.layout.socialbar_comments_list_item, parent, false);
			viewHolder.name = (TextView) convertView.findViewById(R.id.textview1);
			viewHolder.message = (TextView) convertView.findViewById(R.id.textview2);
			viewHolder.date = (TextView) convertView.findViewById(R.id.textview_date);
            viewHolder.overflow = (ImageView) convertView.findViewById(R.id.overflow);
            viewHolder.like = (SocialBarImageView) convertView.findViewById(R.id.like);

            // Badge colours are set once per inflated row using the background colour passed to
            // the constructor; visibility is recomputed on every bind below.
            if (mLikeActivated)
                viewHolder.like.setBadgeColors(mBackgroundColor, 0xa0202020, 0xffffffff);
            else
                viewHolder.like.setVisibility(View.GONE);

            if(mOverflowActivated)
                viewHolder.overflow.setVisibility(View.VISIBLE);
            else
                viewHolder.overflow.setVisibility(View.GONE);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} 
		item = getItem(position);

        // A status of "waiting" marks a comment pending moderation: it gets the label and tinted
        // background and hides both like and overflow.
        boolean isWaitingModeration = "waiting".equals(item.getStatus());

		viewHolder.name.setText(buildName(item.getAuthor(), isWaitingModeration));
		viewHolder.message.setText(item.getMessage());

		boolean showAction = !isWaitingModeration;
		if (item.getDate() != null)
			viewHolder.date.setText(DateUtils.getRelativeTimeSpanString(item.getDate().getTime()));

        viewHolder.like.setVisibility((showAction && mLikeActivated) ? View.VISIBLE : View.GONE);
		viewHolder.overflow.setVisibility((showAction && mOverflowActivated) ? View.VISIBLE : View.GONE);
		if (showAction) {
			if (mOverflowActivated) {
				viewHolder.overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommentOverflowClicked(v, item);
                    }
                });
			}
			if (mLikeActivated) {
				// A null like count shows as 0; the second argument is true only when this
				// recycled row was last bound to the same comment id, telling the badge it is
				// rebinding rather than showing a new comment.
				viewHolder.like.setCount(item.getLikeCount() == null ? 0 : item.getLikeCount().intValue(), viewHolder.id != null && viewHolder.id.equals(item.getId()));
				viewHolder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) mOnMenuItemClickListener.onItemClicked(R.id.socialbar_action_commentLike, item);
                    }
                });
			}
		}

        // Both branches set the background because a row recycled from a moderated comment would
        // otherwise keep the tint.
        if (isWaitingModeration)
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.comment_item_background_moderation));
        else
            convertView.setBackgroundDrawable(null);

		// Remembered so the next bind of this row can tell whether it is the same comment.
		viewHolder.id = item.getId();
		return convertView;
	}

    /**
     * For author "Ann" the result is "Ann (Waiting for moderation...)" with the span from index 4
     * to the end; a null name yields only the styled label.
     */
    private CharSequence buildName(CharSequence name, boolean isWaitingModeration) {
        if (isWaitingModeration) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (name != null)
                builder.append(name).append(' ');
            int start = builder.length();
            builder.append("(Waiting for moderation...)");
            builder.setSpan(mTextAppearanceSpanModeration, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        } else
            return name;
    }

    /**
     * A new popup is built on each tap with only the enabled entries, and the chosen item is
     * forwarded together with the comment captured when the row was bound.
     */
    private void onCommentOverflowClicked(View v, Comment item) {
		PopupMenu popup = new PopupMenu(mContext, v);

		if (mReplyActivated)
			popup.getMenu().add(Menu.NONE, R.id.socialbar_action_commentReply, Menu.NONE, "Reply") ;
		if (mReportActivated)
			popup.getMenu().add(Menu.NONE, R.id.socialbar_action_commentReport, Menu.NONE, "Report");
        popup.setOnMenuItemClickListener(new OverflowItemClickListener(item));
        popup.show();
	}
	
	/**
	 * Holds the comment of the row whose menu was opened, and returns the listener's answer as the
	 * menu's handled result.
	 */
	class OverflowItemClickListener implements PopupMenu.OnMenuItemClickListener {
		private Comment mComment;
		
		OverflowItemClickListener(Comment comment) {
			mComment = comment;
		}
		
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return mOnMenuItemClickListener.onItemClicked(item.getItemId(), mComment);
		}
	}
	
	public static class ViewHolder {
		TextView name;
		TextView message;
        TextView date;
		ImageView overflow;
        SocialBarImageView like;
        /**
         * Id of the comment this row last displayed, compared on the next bind to detect
         * rebinding.
         */
        public String id;
	}
	
	/**
	 * One callback for all comment actions, told apart by the menu item id such as
	 * socialbar_action_commentLike, commentReply or commentReport.
	 */
	public static interface OnOverflowItemClickListener {
		public boolean onItemClicked(int actionId, Comment comment);
	}

}
