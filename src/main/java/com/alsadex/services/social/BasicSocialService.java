/*
 * Shared flow for the comment and like services. onHandleIntent copies the extras into protected
 * fields, looks up the auth token, posts a started event and calls the subclass's request(). On a
 * non-null reply it replaces the entity's cached comments and like count, then posts a success
 * event with the list read back from the database. Subclasses only supply request() and getType()
 * and read the fields set here; auth exceptions thrown by request() become events or a retry.
 */
package com.alsadex.services.social;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.auth.AuthHelper;
import com.alsadex.common.busevents.social.OnCommentsEvent;
import com.alsadex.common.busevents.social.OnEmailNotConfirmedEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsEntity;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.CollectionsUtils;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.WhereCondition;

import timber.log.Timber;

public abstract class BasicSocialService extends IntentService {
	/**
	 * Filled from the intent at the start of each onHandleIntent call, before request() runs.
	 */
	protected String mEntityID;
	protected String mModuleID;
	protected long mEventID;
	protected String mAuthToken;
	protected String mText;
	protected String mAuthor;
	protected String mCommentID;

	public BasicSocialService(String name) {
		super(name);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		mEntityID = intent.getStringExtra("extra_entity_id");
		mModuleID = intent.getStringExtra("extra_module_id");
		mEventID = intent.getLongExtra("extra_event_id", 0);
		mCommentID = intent.getStringExtra("extra_comment_id");
		mText = intent.getStringExtra("extra_text");
		// May be null when no token is stored for this event.
		mAuthToken = AuthHelper.getAuthTokenOrNull(this, mEventID);

		EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).started().build());

		V4Service.RemoteEntityComments response = null;

		try {
			response = request();
		} catch (ExpiredTokenException e) {
			Timber.w(e, "ExpiredTokenException error");

			// Drop the expired token and run the whole request again
			AuthHelper.invalidateToken(this, mAuthToken);
			// The nested call re-reads the extras, picks up a fresh token and posts its own
			// started and result events; response stays null here, so this outer call does nothing
			// further.
			onHandleIntent(intent);
		} catch (WrongCredentialsException e) {
			Timber.w(e, "WrongCredentialsException error");
		} catch (MissingTokenException e) {
			// The original intent travels with the event so it can be sent again once the user is
			// signed in.
			EventBus.getDefault().post(new OnNeedAuthEvent(mEventID, intent));
		} catch (EmailNotConfirmedException e) {
			Timber.w(e, "EmailNotConfirmedException error");
			EventBus.getDefault().post(new OnEmailNotConfirmedEvent(mEventID, intent));
		} catch (Exception e) {
			Timber.e(e, "Unknown error");
		}

		if (response != null) {
			DaoSession session = Application.getInstance().getDaoSession(mEventID);

			// Existing comments for the entity are deleted first so the server's list replaces the
			// cached set instead of adding to it.
			session.getCommentDao().queryBuilder()
					.where(CommentDao.Properties.IdLnsEntity.eq(mEntityID))
					.buildDelete()
					.executeDeleteWithoutDetachingEntities();

			LnsEntity entity = session.getLnsEntityDao().load(mEntityID);
			// The like count is written even when the reply carries no comments.
			entity.setLikeCount(response.likeCount);
			session.getLnsEntityDao().update(entity);

			if (!CollectionsUtils.isEmpty(response.comments)) {
				for (Comment comment : response.comments) {
					// Each server comment is tagged with the local entity key before the batch
					// insert.
					comment.setIdLnsEntity(mEntityID);
				}
				session.getCommentDao().insertInTx(response.comments);
			}

			// Reads back from the database rather than using response.comments, leaving out rows
			// whose status matches self_reported and ordering newest first; the lazy list loads
			// rows as they are accessed.
			LazyList<Comment> comments = session.getCommentDao().queryBuilder()
					.where(CommentDao.Properties.IdLnsEntity.eq(mEntityID),
							new WhereCondition.PropertyCondition(CommentDao.Properties.Status, " NOT LIKE ?", "self_reported"))
					.orderDesc(CommentDao.Properties.Date)
					.listLazy();
			EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
					.success()
					.comments(comments)
                    .likeCount(response.likeCount)
					.build());
		}
	}

	/**
	 * Returning null skips the database update and the success event; may throw the auth
	 * exceptions handled in onHandleIntent.
	 */
	protected abstract V4Service.RemoteEntityComments request();

	protected abstract OnCommentsEvent.Type getType();
}
