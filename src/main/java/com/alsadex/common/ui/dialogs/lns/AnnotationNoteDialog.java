/*
 * Shows an annotation's quoted text highlighted above an editable note field, and saves or deletes
 * that note through the current DAO session. newInstance stores the note entity as a parcelable
 * argument. getContentView reads it back and binds mEditText, so it must run before any button
 * handler. Submit gives the entity a generated id if it lacks one, writes it with insertOrReplace,
 * dismisses and posts OnLnsEntityModifiedEvent. Delete removes the stored row only when an id
 * exists, then dismisses and posts the same event; Cancel only dismisses.
 */
package com.alsadex.common.ui.dialogs.lns;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.busevents.lns.OnLnsEntityModifiedEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.LnsUtils;
import com.alsadex.sforl.R;

/**
 * Dialog used to add a note to an annotation.
 *
 */
public class AnnotationNoteDialog extends CustomDialog {

	private MvLnsAnnotationNote mAnnotationNote;
	private EditText mEditText;

	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			showKeyboardAndFocusAll((EditText) v, hasFocus);
		}
	};

	private CustomDialog.OnClickListener mOnPositiveClickListener = new CustomDialog.OnClickListener() {

		@Override
		public void onClick(Dialog dialog) {
			// The note is written before the event is posted, so listeners reacting to the event
			// already find the stored note.
			onSaveClick();
			dialog.dismiss();
			EventBus.getDefault().post(new OnLnsEntityModifiedEvent());
		}
	};

	private CustomDialog.OnClickListener mOnCancelClickListener = new CustomDialog.OnClickListener() {

		@Override
		public void onClick(Dialog dialog) {
			dialog.dismiss();
		}
	};

	private CustomDialog.OnClickListener mOnDeleteClickListener = new CustomDialog.OnClickListener() {

		@Override
		public void onClick(Dialog dialog) {
			// A note with no id was never saved by onSaveClick, so there is no row to delete; the
			// modified event is posted anyway.
			if(mAnnotationNote.getId() !=null){
				Application.getInstance().getCurrentDaoSession().getMvLnsAnnotationNoteDao().deleteByKey(mAnnotationNote.getId());
			}
			dialog.dismiss();
			EventBus.getDefault().post(new OnLnsEntityModifiedEvent());
		}
	};

	/**
	 * Creates the dialog for the given annotation note.
	 */
	public static AnnotationNoteDialog newInstance(MvLnsAnnotationNote annotationNote) {
		AnnotationNoteDialog dialog = new AnnotationNoteDialog();
		// The note entity is added under KEY_ANNOTATION next to the base dialog arguments built by
		// initArguments.
		Bundle args = initArguments(TYPE_VIEW, Application.getInstance().getString(R.string.annotate), -1, -1, null, true);
		args.putParcelable(KEY_ANNOTATION, annotationNote);
		dialog.setArguments(args);
		return dialog;
	}

	private static final String KEY_ANNOTATION = "key_annotation";

	/**
	 * Buttons are wired in the constructor rather than in newInstance, so an instance created
	 * through the no-argument constructor also gets Submit, Cancel and Delete.
	 */
	public AnnotationNoteDialog() {
		this.setPositiveButton(Application.getInstance().getString(R.string.submit), mOnPositiveClickListener);
		this.setNeutralButton(Application.getInstance().getString(R.string.cancel), mOnCancelClickListener);
		this.setNegativeButton(Application.getInstance().getString(R.string.delete), mOnDeleteClickListener);
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
	}

	@Override
	protected View getContentView() {
		// The arguments must hold KEY_ANNOTATION. If they do not, mAnnotationNote is null and the
		// getNote call below throws.
		mAnnotationNote = (MvLnsAnnotationNote) getArguments().getParcelable(KEY_ANNOTATION);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_annotate, (ViewGroup) getView(), false);
		mEditText = (EditText) v.findViewById(R.id.edittext_dialog_annotate_note);
		mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
		TextView textView = (TextView) v.findViewById(R.id.textview_dialog_annotate_text);
		if (mAnnotationNote.getNote() != null) {
			mEditText.setText(mAnnotationNote.getNote());
		}
		if (mAnnotationNote.getText() != null) {
			// Mark the text annotate to the annotation note
			Spannable spannable = new SpannableString(mAnnotationNote.getText());
			// The span covers the whole quote. Its updateDrawState also sets a skew of -0.25
			// before the background colour is applied, so the text is drawn slanted as well as
			// highlighted.
			spannable.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.green_banana)) {

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setTextSkewX(-0.25f);
					super.updateDrawState(ds);
				}

			}, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(spannable);
		}

		return v;
	}

	private void showKeyboardAndFocusAll(EditText editText, boolean hasFocus) {

		if (hasFocus) {
			// Places the cursor after the existing note, for example at index 3 for "abc", and
			// asks for the keyboard to stay visible. Losing focus does nothing.
			editText.setSelection(editText.getText().length());
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	private void onSaveClick() {
		// Both a null and an empty id get a fresh id. insertOrReplace then overwrites a row with
		// the same key, or inserts a new one.
		if (TextUtils.isEmpty(mAnnotationNote.getId())) {
			mAnnotationNote.setId(LnsUtils.generateUniqueId());
		}
		mAnnotationNote.setNote(mEditText.getText().toString());
		Application.getInstance().getCurrentDaoSession().getMvLnsAnnotationNoteDao().insertOrReplace(mAnnotationNote);
	}

}
