/*
 * Drives a sliding-up social panel made of a top bar of action buttons built from a map of enabled
 * flags, a comment list, a send header and a progress bar. User actions start background services
 * to like, comment, like a comment or report one. Results come back through onCommentsEvent, which
 * fades the progress bar, refreshes the list and the like and comment badges, and tells the header
 * whether a post succeeded. The panel's slide callbacks rotate the expand/collapse arrow and show
 * or hide the support action bar. setDesign should run before setSocialBarParams, since each
 * button picks its icon from the theme flag that setDesign stores.
 */
package com.alsadex.common.ui.socialbar;

import android.animation.ObjectAnimator;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.common.adapters.CommentsAdapter;
import com.alsadex.common.adapters.GEAdapter;
import com.alsadex.common.busevents.social.OnCommentsEvent;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.models.Comment;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.services.social.LikeCommentService;
import com.alsadex.services.social.LikeEntityService;
import com.alsadex.services.social.PostCommentService;
import com.alsadex.services.social.ReportCommentService;
import com.alsadex.sforl.R;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.ToastUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for button clicks and long clicks, comment overflow menus, the
 * header's send button and panel slides, so every callback works on the same fields below.
 */
public class SocialBar implements View.OnClickListener, View.OnLongClickListener,
        CommentsAdapter.OnOverflowItemClickListener, SocialBarHeader.OnSendClickListener, SlidingUpPanelLayout.PanelSlideListener
{
    /**
     * The activity used to start services, read resources and strings, and show or hide its
     * support action bar.
     */
    private AppCompatActivity mContext;
    /**
     * The event, module and entity ids are passed unchanged to every service started from here.
     */
    private long mEventId;

    private ModuleDesignProvider mDesignProvider;

    private LayoutInflater mLayoutInflater;

    private SlidingUpPanelLayout mSlidingUpPanelLayout;
    private ViewGroup mContainer;
    private LinearLayout mTopBar;
    private ListView mListView;
    private View mEmptyView;
    private SmoothProgressBar mSmoothProgressBar;
    private SocialBarHeader mSocialBarHeader;
    private ViewGroup mListViewContainer;
    private ImageView mCollapseExpandImageView;

    private SocialBarImageView mLikeImageView;
    private SocialBarImageView mTextImageView;
    private SocialBarImageView mCheckinImageView;
    private SocialBarImageView mPhotoImageView;

    private String mEntityId;
    private String mModuleId;

    /**
     * Created on the first setComments call and reused for every later call.
     */
    private GEAdapter<Comment> mAdapter;

    /**
     * Enabled flags keyed by action name; also handed to the comments adapter when that adapter is
     * created.
     */
    private HashMap<String, Boolean> mSocialBarParams;
    /**
     * Chooses between light and dark icons; addParameter reads it when it builds each button.
     */
    private boolean mLightTheme;

    public SocialBar(AppCompatActivity context, ModuleDesignProvider designProvider, View view, long eventId, String moduleId, String entityId)
    {
        mContext = context;
        mDesignProvider = designProvider;
        mEventId = eventId;
        mModuleId = moduleId;
        mEntityId = entityId;

        mLayoutInflater = LayoutInflater.from(context);

        // The passed view must itself be the SlidingUpPanelLayout, or this cast fails; every
        // lookup below expects its id to exist under that view.
        mSlidingUpPanelLayout = (SlidingUpPanelLayout) view;
        mContainer = (ViewGroup) view.findViewById(R.id.socialbar_container);
        mTopBar = (LinearLayout) view.findViewById(R.id.socialbar_bar);
        mListView = (ListView) view.findViewById(R.id.socialbar_list);
        mEmptyView = view.findViewById(R.id.socialbar_empty);
        mSmoothProgressBar = (SmoothProgressBar) view.findViewById(R.id.socialbar_smoothprogressbar);
        mSocialBarHeader =  (SocialBarHeader) view.findViewById(R.id.socialbar_header);
        mListViewContainer = (ViewGroup) view.findViewById(R.id.socialbar_list_container);
        mCollapseExpandImageView = (ImageView) mTopBar.findViewById(R.id.expand_collapse);

        mSocialBarHeader.setOnSendClickListener(this);
        mSlidingUpPanelLayout.setPanelSlideListener(this);

        mCollapseExpandImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping while expanded collapses the panel, otherwise it expands; the slide
                // callbacks then rotate the arrow to match.
                if (mSlidingUpPanelLayout.isPanelExpanded())
                mSlidingUpPanelLayout.collapsePanel();
                else
                mSlidingUpPanelLayout.expandPanel();
            }
        });

    }

    public void onPause()
    {
        // Fades out the progress bar so it is not left showing while the screen is paused.
        hideProgressBar();
    }

    public void onResume()
    {
        if (mSocialBarHeader != null)
            mSocialBarHeader.onResume();
    }

    /**
     * Only the top bar, progress bar and arrow are recoloured here; the badge colours of the
     * buttons come from the provider given to the constructor, not from this argument.
     */
    public void setDesign(ModuleDesignProvider designProvider, boolean lightTheme)
    {
        mLightTheme = lightTheme;

        mTopBar.setBackgroundColor(designProvider.getActionBarEndColor());
        mSmoothProgressBar.setSmoothProgressDrawableColor(designProvider.getActionBarTitleColor());

        mCollapseExpandImageView.setImageResource(mLightTheme ? R.drawable.ic_action_collapse_holo_light : R.drawable.ic_action_collapse_holo_dark);
    }

    public void setSocialBarParams(HashMap<String, Boolean> socialbarParams)
    {
        mSocialBarParams = socialbarParams;

        // Drops the previously added action buttons before rebuilding, while the two trailing
        // children stay; with five children, three are removed.
        mTopBar.removeViews(0, mTopBar.getChildCount() - 2); // Keep the last two children of the bar

        // HashMap iteration order is unspecified, so buttons appear in the map's internal order
        // rather than insertion order; only entries whose value is Boolean.TRUE add a button, so
        // false and null values are skipped.
        for(Map.Entry<String, Boolean> entry : socialbarParams.entrySet())
        {
            if (Boolean.TRUE.equals(entry.getValue()))
                addParameter(entry.getKey());
        }
    }

    public boolean onBackPressed()
    {
        if (mSlidingUpPanelLayout != null && mSlidingUpPanelLayout.isPanelExpanded())
        {
            mSlidingUpPanelLayout.collapsePanel();
            return true;
        }

        return false;
    }

    /**
     * Unknown names are ignored. Each known name inflates one button with badge colours, this
     * object as its click and long-click listener, an icon for the current theme and a fixed id
     * that onClick and onLongClick switch on. The like and text buttons are also kept in fields so
     * setCounts can update their badges.
     */
    private void addParameter(String parameterName)
    {
        if ("like".equals(parameterName) || "text".equals(parameterName) || "img".equals(parameterName) || "checkin".equals(parameterName) || "share".equals(parameterName))
        {
            SocialBarImageView imageViewItem = (SocialBarImageView) mLayoutInflater.inflate(R.layout.widget_socialbar_imageview, mTopBar, false);
            imageViewItem.setBadgeColors(mDesignProvider.getActionBarEndColor(),
                                        mDesignProvider.getActionBarTitleColor(),
                                        mDesignProvider.getActionBarEndColor());
            imageViewItem.setOnClickListener(this);
            imageViewItem.setOnLongClickListener(this);

            if ("like".equals(parameterName))
            {
                mLikeImageView = imageViewItem;
                imageViewItem.setImageResource(mLightTheme ?  R.drawable.ic_action_like_holo_light :  R.drawable.ic_action_like_holo_dark);
                imageViewItem.setId(R.id.socialbar_action_like);
            } else if ("text".equals(parameterName))
            {
                mTextImageView = imageViewItem;
                imageViewItem.setImageResource(mLightTheme ?  R.drawable.ic_action_chat_holo_light :  R.drawable.ic_action_chat_holo_dark);
                imageViewItem.setId(R.id.socialbar_action_text);
            }
            else if ("img".equals(parameterName))
            {
                mPhotoImageView = imageViewItem;
                imageViewItem.setImageResource(mLightTheme ?  R.drawable.ic_action_camera_holo_light :  R.drawable.ic_action_camera_holo_dark);
                imageViewItem.setId(R.id.socialbar_action_photo);
            }
            else if ("checkin".equals(parameterName))
            {
                mCheckinImageView = imageViewItem;
                imageViewItem.setImageResource(mLightTheme ?  R.drawable.ic_action_like_holo_light :  R.drawable.ic_action_like_holo_dark);
                imageViewItem.setId(R.id.socialbar_action_checkin);
            }
            else if ("share".equals(parameterName))
            {
                imageViewItem.setImageResource(mLightTheme ?  R.drawable.ic_action_share_holo_light :  R.drawable.ic_action_share_holo_dark);
                imageViewItem.setId(R.id.socialbar_action_share);
            }

            // Insert at the count - 2 position
            mTopBar.addView(imageViewItem, mTopBar.getChildCount() - 2);
        }
    }

    /**
     * The first call builds the adapter and wires the empty view so an empty list shows it; later
     * calls only swap the data.
     */
    public void setComments(List<Comment> comments)
    {
        if (mAdapter == null)
        {
            mAdapter = new CommentsAdapter(mListView.getContext(), comments, mSocialBarParams, this, mContext.getResources().getColor(R.color.social_comments_background));
            mListView.setEmptyView(mEmptyView);
            mListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.setNewData(comments, null);
        }
    }

    /**
     * A button that was never enabled leaves its field null, so its count is skipped.
     */
    public void setCounts(int likeCount, int commentCount)
    {
        if (mLikeImageView != null)
            mLikeImageView.setCount(likeCount, true);

        if (mTextImageView != null)
            mTextImageView.setCount(commentCount, true);
    }

    /**
     * State is handled first: STARTED fades the progress bar in; ERROR fades it out and shows the
     * message over the list; SUCCESS fades it out, replaces the comments and sets the comment
     * badge to the list size. Then, for POST events only, the header is told the outcome, which
     * re-enables its input and clears the text on success.
     */
    public void onCommentsEvent(OnCommentsEvent event)
    {
        switch(event.state)
        {
            case ERROR:
                decrementBackgroundActions();
                AppMsg appMsg = AppMsg.makeText(mContext, event.message, AppMsg.STYLE_ALERT);
                appMsg.setParent(mListViewContainer);
                AppMsgUtils.cancelAllAndShow(appMsg);
                break;
            case STARTED:
                incrementBackgroundActions();
                break;
            case SUCCESS:
                decrementBackgroundActions();
                setComments(event.comments);
                setCounts(event.likeCount, event.comments.size());
                break;
        }

        switch (event.type)
        {
            case POST:
                if (event.state == OnCommentsEvent.State.ERROR)
                    mSocialBarHeader.postCommentFinished(false);
                else if (event.state == OnCommentsEvent.State.SUCCESS)
                    mSocialBarHeader.postCommentFinished(true);
                break;
            default:
                break;
        }
    }

    /**
     * Re-enables the header after a failure reported outside onCommentsEvent, because a send click
     * leaves the header's input disabled.
     */
    public void onError()
    {
        decrementBackgroundActions();
        mSocialBarHeader.enableFields();
    }

    /**
     * Fades the progress bar to full opacity over 100 ms; decrementBackgroundActions fades it back
     * out.
     */
    public void incrementBackgroundActions()
    {
        showProgressBar();
    }

    public void decrementBackgroundActions()
    {
        hideProgressBar();
    }

    private void hideProgressBar()
    {
        if (mSmoothProgressBar != null)
        {
            // Animating alpha instead of changing visibility keeps the bar's layout space, so
            // nothing around it shifts.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mSmoothProgressBar, "alpha", 0f);
            alphaAnimator.setDuration(100);
            alphaAnimator.start();
        }
    }

    private void showProgressBar()
    {
        if (mSmoothProgressBar != null)
        {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mSmoothProgressBar, "alpha", 1f);
            alphaAnimator.setDuration(100);
            alphaAnimator.start();
        }
    }

    public boolean isExpanded()
    {
        return mSlidingUpPanelLayout.isPanelExpanded();
    }

    /**
     * Shows the message anchored to the list container and cancels any message already showing.
     */
    public void showAppMsg(AppMsg message)
    {
        message.setParent(mListViewContainer);
        AppMsgUtils.cancelAllAndShow(message);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
        // The arrow flips along with the slide: an offset of 0.5 gives 90 degrees and an offset of
        // 1 gives 180.
        mCollapseExpandImageView.setRotationX(180 * slideOffset);

        // Below 0.5 the action bar is shown and above 0.8 it is hidden; between the two nothing is
        // called, so the bar keeps its last state.
        if (slideOffset < 0.5)
            mContext.getSupportActionBar().show();
        else if (slideOffset > 0.8)
            mContext.getSupportActionBar().hide();
    }

    @Override
    public void onPanelCollapsed(View view)
    {
        mCollapseExpandImageView.setRotationX(0);
        // Collapsing the panel also closes the soft keyboard opened for typing.
        mSocialBarHeader.closeKeyboard();
    }

    @Override
    public void onPanelExpanded(View panel)
    {
        mCollapseExpandImageView.setRotationX(180);
    }

    @Override
    public void onPanelAnchored(View panel)
    {

    }

    @Override
    public void onPanelHidden(View panel)
    {
    }

    /**
     * By this point the header has already disabled its input, and it stays disabled until a POST
     * event or onError enables it again.
     */
    @Override
    public void onSendClick(String message)
    {
        PostCommentService.startService(mContext, mEventId, mModuleId, mEntityId, message);
    }

    @Override
    public void onClick(View v)
    {
        // These ids are the ones assigned in addParameter.
        switch(v.getId())
        {
            case R.id.socialbar_action_checkin:
                performCheckInClick();
                break;
            case R.id.socialbar_action_like:
                performLikeClick();
                break;
            case R.id.socialbar_action_photo:
                performPhotoClick();
                break;
            case R.id.socialbar_action_share:
                performShareClick();
                break;
            case R.id.socialbar_action_text:
                performTextClick();
                break;
        }
    }

    /**
     * Expands the panel and moves focus to the comment field, which then opens the keyboard.
     */
    private void performTextClick()
    {
        mSlidingUpPanelLayout.expandPanel();
        mSocialBarHeader.requestEditTextFocus();
    }

    private void performPhotoClick()
    {

    }

    private void performCheckInClick()
    {

    }

    private void performLikeClick()
    {
        LikeEntityService.startService(mContext, mEventId, mModuleId, mEntityId);
    }

    private void performShareClick()
    {

    }

    /**
     * Returns true for the three handled overflow actions and false for any other id; a reply
     * fills the header with the author's name instead of starting a service.
     */
    @Override
    public boolean onItemClicked(int overflowActionId, Comment comment)
    {
        switch(overflowActionId)
        {
            case R.id.socialbar_action_commentLike:
                LikeCommentService.startService(mContext, mEventId, mModuleId, mEntityId, comment.getId());
                return true;
            case R.id.socialbar_action_commentReply:
                mSocialBarHeader.replyTo(comment.getAuthor());
                return true;
            case R.id.socialbar_action_commentReport:
                ReportCommentService.startService(mContext, mEventId, mModuleId, mEntityId, comment.getId());
                return true;
        }

        return false;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // The label is shown as a toast anchored to the pressed button; an id with no label
        // returns false, so the long click is not consumed.
        String message = null;

        switch(view.getId())
        {
            case R.id.socialbar_action_checkin:
                message = mContext.getString(R.string.action_check_in);
                break;
            case R.id.socialbar_action_like:
                message = mContext.getString(R.string.action_like);
                break;
            case R.id.socialbar_action_photo:
                message = mContext.getString(R.string.pick_take_photo);
                break;
            case R.id.socialbar_action_share:
                message = mContext.getString(R.string.share);
                break;
            case R.id.socialbar_action_text:
                message = mContext.getString(R.string.action_comment);
                break;
        }

        if (!TextUtils.isEmpty(message))
        {
            ToastUtils.showAnchoredToast(mContext, message, view);
            return true;
        }

        return false;
    }
}
