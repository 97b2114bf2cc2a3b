/*
 * Renders plain and multilingual text and textarea fields as edit-text rows. Each binding first
 * resets whatever a recycled view carries: the watcher, the height limits, the drawables and the
 * click listener. It then chooses an editable input or a read-only display. In portrait, a
 * read-only text taller than half the screen can be cut to that height when the module settings
 * enable it, and a "more" control animates it back to full height. Every binding ends by attaching
 * a new EditTextWatcher for the row's position.
 */
package com.alsadex.modules.lns.details.adapters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;

import timber.log.Timber;

@DelegateAdapterType(type = {"text", "texti18n", "textarea", "textareai18n"}, viewType = ViewType.EDIT_TEXT)
public class EditTextDelegateAdapter implements DelegateAdapter<LnsField> {


	// Both fields are overwritten on every getView call; the layout listener below therefore
	// copies the holder into a local.
	AbstractViewHolder.EditTextViewHolder holder;
	DelegateAdapterDispatcher mData;
    @Override
	public View getView(DelegateAdapterDispatcher dispatcher, View convertView,
			ViewGroup parent, final LayoutInflater inflater, LnsField item, String extra,
			int position, boolean isEditable, Integer template) {

		mData = dispatcher;
		final LnsField field = (LnsField) mData.getItem(position);
		LnsFieldDescription fieldDescription = field.getLnsFieldDescription();

		holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

		
		// The tag carries the field description id, and the previous watcher is detached before
		// the text is reset, so that refilling does not report a false edit.
		holder.textView.setTag(item.getIdFieldDescription());
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.textView.removeTextChangedListener(holder.watcher);
		holder.position = position;

		// A recycled row may still have the half-screen height of a cut text.
		holder.textView.setMinHeight(0);
		holder.textView.setMaxHeight(Integer.MAX_VALUE);
		ViewGroup.LayoutParams textLayoutParams = holder.textView.getLayoutParams();
		textLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		holder.textView.setLayoutParams(textLayoutParams);

        // The dispatcher decides whether the label is shown for this field.
        mData.setLabelVisiblity(holder.label, field);

		// The hint mirrors the value; an empty value clears both.
		if (TextUtils.isEmpty(field.getStringValue())) {
			holder.textView.setText(null);
            holder.textView.setHint(null);
		} else {
			holder.textView.setText(field.getStringValue());
            holder.textView.setHint(field.getStringValue());
		}

		// A recycled row may still carry the click listener of a read-only address, phone, mail or
		// link row.
		holder.textView.setOnClickListener(null);
		// Editing needs an existing description whose editable flag is true and a true isEditable
		// argument; a null flag counts as false.
		if (fieldDescription != null && BooleanUtils.falseIfNull(fieldDescription.getEditable()) && BooleanUtils.falseIfNull(isEditable)) {
			holder.textView.setClickable(true);
			holder.textView.setFocusable(true);
			holder.textView.setFocusableInTouchMode(true);
            // Only textarea fields ("textarea", "textareai18n") take several lines.
            holder.textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | (String.valueOf(fieldDescription.getType()).startsWith("textarea") ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
            ((LnsBaseAdapter)mData).setFocusChangeListener(holder.textView);
            // Editable rows are never cut, so the "more" control is hidden.
            holder.moreLayout.setVisibility(View.GONE);
		}
		else {
            holder.textView.setClickable(false);
            // TYPE_NULL keeps the soft keyboard from opening on a read-only row.
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setSingleLine(false);

			// Height measured before any cut. On a view not yet measured it may be 0, so the "more"
			// animation expands back to the height measured at layout instead.
			final int height = holder.textView.getMeasuredHeight();

			boolean showMore = false;
			try {
				// The setting is reached through the entity, module and settings; any exception on
				// the way, such as a null link, leaves showMore false.
				showMore = BooleanUtils.falseIfNull(field.getLnsEntity().getLnsModule().getLnsSettings().getTextWithMore());
			} catch (Exception e) {

			}

			if (showMore && InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait) {

				// Texts taller than half the screen are cut and get a "more" button that expands them
				final AbstractViewHolder.EditTextViewHolder holder = this.holder;
				// Measured heights are reliable only after layout, so the check waits for the next
				// global layout and then removes itself, running once for each binding.
				holder.textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						final int viewHeightInScreen = holder.textView.getMeasuredHeight();
						final int screenHeight = MeasuresUtils.getDeviceWidthHeight().y;
						// For example, with a screen 1920 px tall, a text of 1000 px gives 2000 >
						// 1920, so the text is cut to 960 px; a text of 900 px stays whole.
						if (viewHeightInScreen * 2 > screenHeight) {
							holder.textView.setHeight(screenHeight / 2);

							ImageView imageMore = (ImageView) holder.moreLayout.findViewById(R.id.imageview_more_icon);
							if (imageMore != null) {
								imageMore.getDrawable().setColorFilter(ModuleDesignProvider.getInstance().getActionBarAvgColor(), PorterDuff.Mode.MULTIPLY);
							}

							holder.moreLayout.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent arg1) {
									// Every touch expands the text from its current height back to
									// the full height measured before the cut, over 300 ms, by
									// setting the layout height on each frame.
									ValueAnimator varAnim = ValueAnimator.ofInt(holder.textView.getMeasuredHeight(), viewHeightInScreen);
									varAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
										public void onAnimationUpdate(ValueAnimator animation) {
											int value = (Integer) animation.getAnimatedValue();
											ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
											layoutParams.height = value;
											holder.textView.setLayoutParams(layoutParams);
										}
									});
									varAnim.setDuration(300);
									varAnim.start();

									// Moves the control's y position from the screen height up to
									// 80% of it, for example from 1920 to 1536 px.
									ObjectAnimator moveMore = ObjectAnimator.ofFloat(v, "y", screenHeight, screenHeight * 0.8f);
									moveMore.setInterpolator(new DecelerateInterpolator());
									moveMore.start();
									// Returning true consumes the touch, so the control reacts to
									// the touch itself rather than to a completed click.
									return true;
								}
							});

							holder.moreLayout.setVisibility(View.VISIBLE);
						}
						else {
							holder.moreLayout.setVisibility(View.GONE);
						}

						holder.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						Timber.i("onGlobalLayout");
					}
				});

			}
		}

		// The watcher is attached last, so none of the text set during binding is reported as an
		// edit.
		final EditTextWatcher watcher = new EditTextWatcher(position, mData);
		holder.textView.addTextChangedListener(watcher);
		holder.watcher = watcher;

		return convertView;
	}


}
