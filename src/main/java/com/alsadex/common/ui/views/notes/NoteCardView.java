/*
 * A FrameLayout card that shows one list of notes at a time: annotations and written notes become
 * tags in a tag container, while audio, video and photo notes become a two-column grid of image
 * views inside a scroll view. Each setter clears the inner container, rebuilds it, swaps the left
 * icon of the "new" text view and turns a foreground selector on or off; that selector is drawn
 * over the children. Taps go to the per-type listeners unless the editing-mode listener reports
 * editing, in which case taps and long presses toggle selection and report added or removed notes.
 * Thumbnails come from the media provider first, then from Picasso with a resize, then from
 * Picasso without one.
 */
package com.alsadex.common.ui.views.notes;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.tags.AnnotationNoteTagView;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.tags.WrittenNoteTagView;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.sforl.R;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.ContentProviderUtils;
import com.alsadex.utils.ContentProviderUtils.MediaType;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Setters dereference mContainer and mTextViewNew, which are set in onFinishInflate, so the card
 * must be inflated from a layout containing both ids before any setter runs.
 */
public class NoteCardView extends FrameLayout {

	public interface OnVideoNoteClickListener {
		public void onVideoNoteClick(MvLnsVideoNote videoNote);
	}

	public interface OnPhotoNoteClickListener {
		public void onPhotoNoteClick(MvLnsPhotoNote photoNote);
	}

	public interface OnNewClickListener {
		public void onNewClick();
	}

	public interface OnAnnotationNoteClickListener {
		public void onAnnotationNoteClick(MvLnsAnnotationNote annotationNote);
	}

	public interface OnWrittenNoteClickListener {
		public void onWrittenNoteClick(MvLnsWrittenNote writtenNote);
	}

	public interface OnAudioNoteClickListener {
		public void onAudioNoteClick(MvLnsAudioNote audioNote);
	}

	/**
	 * isOnEditingMode decides whether a tap opens a note or toggles its selection.
	 * onEditingModeStarted is fired by handleLongTouch only while editing is off; the added and
	 * removed callbacks receive the note model object.
	 */
	public interface OnEditingModeListener {

		public boolean isOnEditingMode();

		public void onEditingModeAddedNote(Object object);

		public void onEditingModeRemovedNote(Object object);

		public void onEditingModeStarted();
	}

	// **********************************************************************************************************
	// Private Fields
	// **********************************************************************************************************

	private ViewGroup mContainer;
	/**
	 * Holds the list most recently passed to a setter and is compared by reference. Passing the
	 * same list instance again does nothing, even if its contents changed. Because the field
	 * starts as null, a first call with a null list returns early and leaves the icon and
	 * container untouched.
	 */
	private Object mCurrentNotes;
	/**
	 * Filled in onSizeChanged and reused by draw on every frame as the foreground bounds.
	 */
	private Rect mCachedBounds = new Rect(); // Optimization to avoid
												// allocations.
	private Drawable mForegroundDrawable;
	private TextView mTextViewNew;
	/**
	 * Gates both the state updates and the drawing of the foreground selector. Audio, video and
	 * photo setters enable it, while annotation and written setters disable it.
	 */
	private boolean mIsForegroundActivated;

	private OnEditingModeListener mOnEditingModeListener;

	private OnAnnotationNoteClickListener mOnAnnotationNoteClickListener;
	private OnAudioNoteClickListener mOnAudioNoteClickListener;
	private OnWrittenNoteClickListener mOnWrittenNoteClickListener;
	private OnNewClickListener mOnNewClickListener;
	private OnPhotoNoteClickListener mOnPhotoNoteClickListener;
	private OnVideoNoteClickListener mOnVideoNoteClickListener;

	public NoteCardView(Context context) {
		super(context);
		init(context);
	}

	public NoteCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NoteCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setOnEditingModeListener(OnEditingModeListener onEditingModeListener) {
		mOnEditingModeListener = onEditingModeListener;
	}

	public void setOnAudioNoteClickListener(OnAudioNoteClickListener onAudioNoteClickListener) {
		this.mOnAudioNoteClickListener = onAudioNoteClickListener;
	}

	public void setOnVideoNoteClickListener(OnVideoNoteClickListener onVideoNoteClickListener) {
		this.mOnVideoNoteClickListener = onVideoNoteClickListener;
	}

	public void setOnPhotoNoteClickListener(OnPhotoNoteClickListener onPhotoNoteClickListener) {
		mOnPhotoNoteClickListener = onPhotoNoteClickListener;
	}

	public void setOnNewClickListener(OnNewClickListener onNewClickListener) {
		this.mOnNewClickListener = onNewClickListener;
	}

	public void setOnAnnotationNoteClickListener(
			OnAnnotationNoteClickListener onAnnotationNoteClickListener) {
		mOnAnnotationNoteClickListener = onAnnotationNoteClickListener;
	}

	public void setOnWrittenNoteClickListener(
			OnWrittenNoteClickListener onWrittenNoteClickListener) {
		mOnWrittenNoteClickListener = onWrittenNoteClickListener;
	}

	/**
	 * The foreground drawable's callback is set to this view so that its state animations
	 * invalidate the card. verifyDrawable accepts it for the same reason.
	 */
	private void init(Context context) {
		bindViews();

		setBackgroundResource(R.drawable.card_background_normal);
		setPadding(0, 0, 0, 0);
		setMinimumHeight((int) getResources().getDimension(R.dimen.note_card_minheight));
		setClickable(true);

		mForegroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_card);
		mForegroundDrawable.setCallback(this);
		mIsForegroundActivated = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContainer = (ViewGroup) findViewById(R.id.framelayout_notecard_container);
		
		mTextViewNew = (TextView) findViewById(R.id.textview_notecard_new);
		// The listener reads mOnNewClickListener at click time, so setOnNewClickListener may be
		// called before or after inflation.
		mTextViewNew.setOnClickListener(mOnClickListener);		
	}

	private void bindViews() {

	}
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mOnNewClickListener != null) {
				mOnNewClickListener.onNewClick();
			}
		}
	};
	
	/**
	 * getCompoundDrawables returns left, top, right, bottom; only the left slot is replaced, and
	 * indices 1 to 3 keep the existing top, right and bottom drawables.
	 */
	private void setTextViewLeftDrawableRes(int drawableRes) {
		Drawable[] compoundDrawables = mTextViewNew.getCompoundDrawables();
		mTextViewNew.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), drawableRes), compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);		
	}

	/**
	 * These only flip the flag. The change takes effect at the next drawableStateChanged or draw,
	 * because neither method invalidates the view.
	 */
	public void removeForegroundSelector() {
		mIsForegroundActivated = false;
	}

	public void addForegroundSelector() {
		mIsForegroundActivated = true;
	}

	private View inflateTagContainer() {
		// Passing mContainer with attachToRoot false gives the view layout params suited to the
		// container without adding it. Callers add it explicitly after filling it.
		return LayoutInflater.from(getContext()).inflate(R.layout.widget_taglistview_inscrollview, mContainer, false);
	}

	private ScrollView inflateScrollView() {
		// Callers cast getChildAt(0) to LinearLayout, so this layout must have a LinearLayout as
		// the scroll view's first child.
		return (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.scrollview_linearlayout, mContainer, false);
	}

	/**
	 * Builds one row of the grid with full width and wrapping height; each row receives at most
	 * two items.
	 */
	private LinearLayout inflateHorizontalLinearLayout() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		return linearLayout;
	}

	/**
	 * Rebuilds the card as annotation tags. The passed click listener is stored only when the list
	 * is non-empty, so an empty or null list leaves the previous listener in place.
	 */
	public void setAnnotations(List<MvLnsAnnotationNote> annotations, OnAnnotationNoteClickListener onNoteClickListener) {
		if (annotations == mCurrentNotes) {
			return;
		}
		mCurrentNotes = annotations;

		setTextViewLeftDrawableRes(R.drawable.ic_action_stabilo_holo_dark);
		removeForegroundSelector();
		
		mContainer.removeAllViews();
		if ((annotations != null) && (!annotations.isEmpty())) {
			ViewGroup tagContainer = (ViewGroup) inflateTagContainer();
			TagViewContainer tagViewContainer = (TagViewContainer) tagContainer.findViewById(R.id.tagviewcontainer);
			for (final MvLnsAnnotationNote currentNote : annotations) {
				// Each tag gets its own internal listener bound to its note, which chooses between
				// selection toggling and the annotation click callback.
				AnnotationNoteTagView annotationNoteTagView = tagViewContainer.addTag(currentNote, new OnAnnotationNoteClickListenerInternal(currentNote));
				// A long press always toggles selection and may start editing mode. Returning true
				// consumes the event, so no click follows.
				annotationNoteTagView.setOnLongClickListener(new OnLongClickListener() {
					
					public boolean onLongClick(View v) {
						handleLongTouch(v, currentNote);
						return true;
					}
				});
			}		
			mContainer.addView(tagContainer);
			setOnAnnotationNoteClickListener(onNoteClickListener);
		}
	}
	
	/**
	 * Lays out audio notes as play buttons, two per row. Index 0 opens a new row, 1 joins it, 2
	 * opens the next one; for five notes this gives rows of 2, 2 and 1. The first iteration always
	 * creates a row, so childLayout is never null when used.
	 */
	public void setAudioNotes(List<MvLnsAudioNote> audioNotes) {
		if (audioNotes == mCurrentNotes) {
			return;
		}
		mCurrentNotes = audioNotes;

		setTextViewLeftDrawableRes(R.drawable.ic_action_mic_holo_dark);
		addForegroundSelector();
		
		mContainer.removeAllViews();
		if ((audioNotes != null) && (!audioNotes.isEmpty())) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			ScrollView scrollView = inflateScrollView();
			LinearLayout parentLayout = (LinearLayout) scrollView.getChildAt(0);
			LinearLayout childLayout = null;

			int index = 0;
			for (final MvLnsAudioNote currentNote : audioNotes) {
				// Two items per row
				if (index % 2 == 0) {
					childLayout = inflateHorizontalLinearLayout();
					parentLayout.addView(childLayout);
				}
				
				// Inflated against childLayout only for its layout params; the view is added at
				// the end of the iteration.
				final ImageView playSoundImageView = (ImageView) inflater.inflate(R.layout.widget_playsound_imageview, childLayout, false);
				playSoundImageView.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// While editing, a tap behaves like a long press and toggles selection
						// instead of playing the note.
						if ((mOnEditingModeListener != null) && mOnEditingModeListener.isOnEditingMode()) {
							handleLongTouch(playSoundImageView, currentNote);
						} else {
							if (mOnAudioNoteClickListener != null) {
								mOnAudioNoteClickListener.onAudioNoteClick(currentNote);
							}
						}				
					}
				});
				playSoundImageView.setOnLongClickListener(new OnLongClickListener() {
					
					public boolean onLongClick(View v) {
						handleLongTouch(playSoundImageView, currentNote);
						return true;
					}
				});
				
				childLayout.addView(playSoundImageView);
				index++;
			}
			mContainer.addView(scrollView);
		}
	}

	/**
	 * Same flow as setAnnotations for written notes, including the foreground being switched off
	 * and the listener kept only for non-empty lists.
	 */
	public void setWrittenNotes(List<MvLnsWrittenNote> writtenNotes, OnWrittenNoteClickListener onNoteClickListener) {
		if (writtenNotes == mCurrentNotes) {
			return;
		}
		mCurrentNotes = writtenNotes;

		setTextViewLeftDrawableRes(R.drawable.ic_action_edit_holo_dark);
		removeForegroundSelector();
		
		mContainer.removeAllViews();
		if ((writtenNotes != null) && (!writtenNotes.isEmpty())) {
			ViewGroup tagContainer = (ViewGroup) inflateTagContainer();
			TagViewContainer tagViewContainer = (TagViewContainer) tagContainer.findViewById(R.id.tagviewcontainer);
			for (final MvLnsWrittenNote currentNote : writtenNotes) {
				WrittenNoteTagView writtenNoteTagView = tagViewContainer.addTag(currentNote, new OnWrittenNoteClickListenerInternal(currentNote));
				writtenNoteTagView.setOnLongClickListener(new OnLongClickListener() {
					
					public boolean onLongClick(View v) {
						handleLongTouch(v, currentNote);
						return true;
					}
				});
			}		
			mContainer.addView(tagContainer);
			setOnWrittenNoteClickListener(onNoteClickListener);
		}
	}
	
	/**
	 * Like setAudioNotes, but each cell shows a video thumbnail. An item without any uri is hidden
	 * yet still added and counted. For notes [a, empty, c], the first row holds a and the hidden
	 * cell, and c starts the second row.
	 */
	public void setVideos(List<MvLnsVideoNote> videoNotes) {
		if (videoNotes == mCurrentNotes) {
			return;
		}
		mCurrentNotes = videoNotes;

		setTextViewLeftDrawableRes(R.drawable.ic_action_video_holo_dark);
		addForegroundSelector();
		
		mContainer.removeAllViews();
		if ((videoNotes != null) && (!videoNotes.isEmpty())) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			ScrollView scrollView = inflateScrollView();
			LinearLayout parentLayout = (LinearLayout) scrollView.getChildAt(0);
			LinearLayout childLayout = null;

			int index = 0;
			for (final MvLnsVideoNote currentNote : videoNotes) {
				if (index % 2 == 0) {
					childLayout = inflateHorizontalLinearLayout();
					parentLayout.addView(childLayout);
				}
				
				final ImageView imageView = (ImageView) inflater.inflate(R.layout.widget_playimageview, childLayout, false);
				// Fall back to the video uri when no thumbnail is set
				String uri = (!TextUtils.isEmpty(currentNote.getThumb()) ? currentNote.getThumb() : currentNote.getUri());
				// The uri is the thumb when set, otherwise the video uri. Only a non-empty result
				// is parsed and loaded.
				if (!TextUtils.isEmpty(uri)) {
					imageView.setVisibility(View.VISIBLE);
					setThumbToImage(imageView, Uri.parse(uri), MediaType.VIDEO);
				} else {
					imageView.setVisibility(View.GONE);
				}
				imageView.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						if ((mOnEditingModeListener != null) && mOnEditingModeListener.isOnEditingMode()) {
							handleLongTouch(imageView, currentNote);
						} else {
							if (mOnVideoNoteClickListener != null) {
								mOnVideoNoteClickListener.onVideoNoteClick(currentNote);
							}
						}						
					}
				});
				imageView.setOnLongClickListener(new OnLongClickListener() {
					
					public boolean onLongClick(View v) {
						handleLongTouch(imageView, currentNote);
						return true;
					}
				});
				
				childLayout.addView(imageView);
				index++;
			}
			mContainer.addView(scrollView);
		}
	}

	/**
	 * Same grid as setVideos, loading each photo from its own uri. Cells without a uri are hidden
	 * but still take a slot in the pairing.
	 */
	public void setPhotos(List<MvLnsPhotoNote> photoNotes) {
		if (photoNotes == mCurrentNotes) {
			return;
		}
		mCurrentNotes = photoNotes;

		setTextViewLeftDrawableRes(R.drawable.ic_action_camera_holo_dark);
		addForegroundSelector();
		
		mContainer.removeAllViews();
		if ((photoNotes != null) && (!photoNotes.isEmpty())) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			ScrollView scrollView = inflateScrollView();
			LinearLayout parentLayout = (LinearLayout) scrollView.getChildAt(0);
			LinearLayout childLayout = null;

			int index = 0;
			for (final MvLnsPhotoNote currentNote : photoNotes) {
				if (index % 2 == 0) {
					childLayout = inflateHorizontalLinearLayout();
					parentLayout.addView(childLayout);
				}
				
				final ImageView imageView = (ImageView) inflater.inflate(R.layout.widget_notecard_imageview, childLayout, false);
				if (!TextUtils.isEmpty(currentNote.getUri())) {
					imageView.setVisibility(View.VISIBLE);
					setThumbToImage(imageView, Uri.parse(currentNote.getUri()), MediaType.IMAGE);
				} else {
					imageView.setVisibility(View.GONE);
				}
				imageView.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						if ((mOnEditingModeListener != null) && mOnEditingModeListener.isOnEditingMode()) {
							handleLongTouch(imageView, currentNote);
						} else {
							if (mOnPhotoNoteClickListener != null) {
								mOnPhotoNoteClickListener.onPhotoNoteClick(currentNote);
							}
						}
					}
				});
				imageView.setOnLongClickListener(new OnLongClickListener() {
					
					public boolean onLongClick(View v) {
						handleLongTouch(imageView, currentNote);
						return true;
					}
				});

				childLayout.addView(imageView);		
				index++;
			}
			mContainer.addView(scrollView);
		}
	}

	/**
	 * Public loader for one cell. A null uri hides the view. Otherwise the media provider's stored
	 * thumbnail is tried first and ends the method when it yields a bitmap. Failing that, Picasso
	 * loads the uri, resized to fit the card photo dimensions when those can be computed.
	 */
	public void setThumbToImage(final ImageView imageView, final Uri origUri, final MediaType mediaType) {
		if (origUri == null) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			// Prefer the thumbnail stored by the media provider
			long imageId = ContentProviderUtils.getImageId(origUri, getContext().getContentResolver(), mediaType);
			// An id of 0 skips the provider lookup and falls through to Picasso.
			if (imageId != 0) {
				try {
					Bitmap thumb = ContentProviderUtils.getThumbnail(imageId, getContext().getContentResolver(), mediaType);
					if (thumb != null) {
						imageView.setImageBitmap(thumb);
						return;
					}
				} catch (OutOfMemoryError e) {
					return;
				}
			}

			Rect resize = null;
			try {
				// The resize is computed from the source and the card's photo width and height
				// dimens. A FileNotFoundException leaves resize null, so the image is loaded
				// without resizing.
				resize = BitmapUtils.getThumbDimensions(getContext().getContentResolver(), origUri, (int) getContext().getResources().getDimension(R.dimen.note_card_photo_width), (int) getContext().getResources().getDimension(R.dimen.note_card_photo_height));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			final RequestCreator requestCreator = GEPicasso.with(getContext()).load(origUri);
			// A resize is requested only when both sides are positive; an empty Rect would
			// otherwise pass zero sizes to Picasso.
			if ((resize != null) && (resize.width() > 0) && (resize.height() > 0)) {
				requestCreator.resize(resize.width(), resize.height());
			}
			requestCreator.into(imageView, new Callback() {
				
				@Override
				public void onSuccess() {
				}
				
				@Override
				public void onError() {
					// Retry without resizing
					GEPicasso.with(getContext()).load(origUri).into(imageView);					
				}
			});
		}
	}

	/**
	 * Clears the selected state on the card and all of its descendants. It does not call
	 * onEditingModeRemovedNote for the notes that were selected.
	 */
	public void stopEditingMode() {
		setSelected(false);
		recursiveSelect(this, false);
	}

	/**
	 * Toggles the view's selected state and reports the change. For example, the first long press
	 * on an unselected item while editing is off fires onEditingModeStarted, selects the view and
	 * reports the note as added; a second press deselects it and reports it as removed. Without a
	 * listener, only the selection toggles.
	 */
	private void handleLongTouch(View v, Object object) {
		if ((mOnEditingModeListener != null) && !mOnEditingModeListener.isOnEditingMode()) {
			mOnEditingModeListener.onEditingModeStarted();
		}
		
		boolean isSelected = !v.isSelected();
		v.setSelected(isSelected);

		if (mOnEditingModeListener != null) {
			if (isSelected) {
				mOnEditingModeListener.onEditingModeAddedNote(object);
			} else {
				mOnEditingModeListener.onEditingModeRemovedNote(object);
			}			
		}
	}

	/**
	 * Keeps the foreground selector in step when the view skips state transition animations, as
	 * the base class does for its own drawables.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (mForegroundDrawable != null) {
			mForegroundDrawable.jumpToCurrentState();
		}
	}

	/**
	 * Depth-first walk that sets the selected state on every child and its descendants; the parent
	 * itself is left for the caller, as stopEditingMode does. A null child ends the loop for that
	 * level.
	 */
	public void recursiveSelect(ViewGroup parentView, boolean isSelected) {
		for (int i = 0; i < parentView.getChildCount(); ++i) {
			final View nextChild = parentView.getChildAt(i);
			if (nextChild == null) {
				break;
			}
			nextChild.setSelected(isSelected);
			if (nextChild instanceof ViewGroup) {
				recursiveSelect((ViewGroup) nextChild, isSelected);
			}
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Without accepting mForegroundDrawable here, the framework would ignore its invalidation
		// and scheduling callbacks, and the selector would not animate.
		return super.verifyDrawable(who) || who == mForegroundDrawable;
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		super.invalidateDrawable(drawable);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The selector follows the pressed and selected state only while activated. invalidate
		// runs in every case so that draw reflects the new state.
		if (mIsForegroundActivated && (mForegroundDrawable != null) && mForegroundDrawable.isStateful()) {
			mForegroundDrawable.setState(getDrawableState());
		}
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// The foreground is drawn after super.draw, so it covers the children.
		super.draw(canvas);
		if (mIsForegroundActivated && (mForegroundDrawable != null)) {
			mForegroundDrawable.setBounds(mCachedBounds);
			mForegroundDrawable.draw(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bounds are the full width and the height minus DpToPx(1). If that returns 2, a 200
		// px tall card draws the selector over rows 0 to 198, leaving the bottom strip uncovered.
		mCachedBounds.set(0, 0, w, h - MeasuresUtils.DpToPx(1));
	}

	// **********************************************************************************************************
	// Inner Classes
	// **********************************************************************************************************

	class OnAnnotationNoteClickListenerInternal implements TagViewContainer.OnTagClickListener {

		/**
		 * Used for the normal click callback. In editing mode, the note is read back from the tag
		 * view instead.
		 */
		private MvLnsAnnotationNote mMvLnsAnnotationNote;

		public OnAnnotationNoteClickListenerInternal(final MvLnsAnnotationNote mvLnsAnnotationNote) {
			mMvLnsAnnotationNote = mvLnsAnnotationNote;
		}

		@Override
		public void onTagClick(View v) {
			if ((mOnEditingModeListener != null) && mOnEditingModeListener.isOnEditingMode()) {
				// The cast assumes the clicked view is the AnnotationNoteTagView created by addTag
				// for this listener.
				handleLongTouch(v, ((AnnotationNoteTagView) v).getMvLnsAnnotationNote());
			} else {
				if (mOnAnnotationNoteClickListener != null) {
					mOnAnnotationNoteClickListener.onAnnotationNoteClick(mMvLnsAnnotationNote);
				}
			}
		}
	}

	class OnWrittenNoteClickListenerInternal implements TagViewContainer.OnTagClickListener {

		/**
		 * Mirrors the annotation listener for written notes; in editing mode the note comes from
		 * the clicked WrittenNoteTagView.
		 */
		private MvLnsWrittenNote mMvLnsWrittenNote;

		public OnWrittenNoteClickListenerInternal(final MvLnsWrittenNote mvLnsWrittenNote) {
			mMvLnsWrittenNote = mvLnsWrittenNote;
		}

		@Override
		public void onTagClick(View v) {
			if ((mOnEditingModeListener != null) && mOnEditingModeListener.isOnEditingMode()) {
				handleLongTouch(v, ((WrittenNoteTagView) v).getMvLnsWrittenNote());
			} else {
				if (mOnWrittenNoteClickListener != null) {
					mOnWrittenNoteClickListener.onWrittenNoteClick(mMvLnsWrittenNote);
				}				
			}
		}
	}
}
