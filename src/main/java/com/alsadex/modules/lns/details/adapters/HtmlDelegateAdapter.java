/*
 * Renders read-only HTML text fields, registered for both the html and htmli18n types, in a
 * recycled edit-text row. The HTML is parsed into a Spannable, and stored annotation and highlight
 * notes are painted over it. In portrait, with the module's text-with-more setting, a one-shot
 * layout listener caps tall text at half the screen and shows a "more" control that expands it
 * again. The dispatcher must be an LnsBaseAdapter, because its annotation and highlight modes
 * choose the movement method and whether long press starts a custom selection mode.
 */
package com.alsadex.modules.lns.details.adapters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.html.GoomeoWebViewHandler;
import com.alsadex.common.html.Html;
import com.alsadex.common.ui.spans.AnnotationBackgroundSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.common.ui.views.selectableonlongclickviews.CustomMovementMethod;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.details.actionbarmodes.LongPressModeCallbackICS;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;

import java.util.List;

import timber.log.Timber;

@SuppressWarnings({"rawtypes", "unchecked"})
@DelegateAdapterType(type = {"html", "htmli18n"}, viewType = ViewType.EDIT_TEXT)
public class HtmlDelegateAdapter implements DelegateAdapter<LnsField> {

    AbstractViewHolder.EditTextViewHolder holder;

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField lnsField, String viewTypeStr, int pos, boolean isEditingMode, Integer template) {
        final AbstractViewHolder.EditTextViewHolder holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        // LABEL
        delegateAdapterDispatcher.setLabelVisiblity(holder.label, lnsField);

        // The previous watcher is detached so the setText calls below cannot reach a watcher left
        // on this recycled view.
        holder.textView.removeTextChangedListener(holder.watcher);

        // Undoes any cap from an earlier bind of this view: setHeight at the half-screen step
        // fixes both minimum and maximum height, and the expand animation writes a fixed layout
        // height. All three are reset before the new text is measured.
        holder.textView.setMinHeight(0);
        holder.textView.setMaxHeight(Integer.MAX_VALUE);
        ViewGroup.LayoutParams textLayoutParams = holder.textView.getLayoutParams();
        textLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.textView.setLayoutParams(textLayoutParams);

        //TEXT
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (TextUtils.isEmpty(lnsField.getStringValue())) {
            holder.textView.setText(null);
        } else {
            // The handler receives the field for use during parsing; the cast requires
            // Html.fromHtml to return a Spannable.
            Spannable spannable = (Spannable) Html.fromHtml(lnsField.getStringValue(), null, new GoomeoWebViewHandler(lnsField));
            List<MvLnsAnnotationNote> annotations = lnsField.getAnnotations();
            if (annotations != null && !annotations.isEmpty()) {
                for (MvLnsAnnotationNote note : annotations) {
                    // Offsets index the parsed text, not the HTML source. A note whose range runs
                    // past the end is skipped: with 10 characters, start 8 and length 3 give end
                    // 11, so that note is dropped.
                    int start = note.getOffsetStart();
                    int end = start + note.getLength();
                    if (start < spannable.length() && end <= spannable.length()) {
                        // Stabilo TRUE paints a highlight span. Any other value, null included,
                        // paints an annotation span that keeps the note.
                        if (Boolean.TRUE.equals(note.getStabilo())) {
                            spannable.setSpan(new HighlightBackgroundSpan(), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            spannable.setSpan(new AnnotationBackgroundSpan(note), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            holder.lnsField = lnsField;
            holder.textView.setText(spannable);
            // The row is display-only: no click handler, TYPE_NULL input so no keyboard, and
            // multi-line wrapping.
            holder.textView.setClickable(false);
            holder.textView.setOnClickListener(null);
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setSingleLine(false);

            // This height is measured before the new text is laid out.
            int height = holder.textView.getMeasuredHeight();
            // The settings chain requires the field's entity, module and settings all to be
            // present.
            if (BooleanUtils.falseIfNull(lnsField.getLnsEntity().getLnsModule().getLnsSettings().getTextWithMore()) &&
                    InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait) {
                holder.textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs after layout, when the measured height reflects the new text.
                        int textViewHeight = holder.textView.getMeasuredHeight();
                        int deviceHeight = MeasuresUtils.getDeviceWidthHeight().y;

                        // Text counts as tall when it exceeds half the screen height. On a 1920 px
                        // tall screen, 1000 px of text gives 2000 > 1920, so the view is cut to
                        // 960 px and the more control is shown.
                        if (textViewHeight * 2 > deviceHeight) {
                            holder.textView.setHeight(deviceHeight / 2);

                            ImageView imageView = (ImageView) holder.moreLayout.findViewById(R.id.imageview_more_icon);
                            if (imageView != null) {
                                // The more icon is tinted with the action bar's average colour.
                                imageView.getDrawable().setColorFilter(ModuleDesignProvider.getInstance().
                                        getActionBarAvgColor(), PorterDuff.Mode.MULTIPLY);
                            }

                            holder.moreLayout.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(final View v, MotionEvent event) {

                                    // Any touch on "more" animates the height over 300 ms from its
                                    // current value back to the full height measured after layout,
                                    // then hides the control.
                                    ValueAnimator anim = ValueAnimator.ofInt(holder.textView.getMeasuredHeight(), textViewHeight);
                                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                            int val = (Integer) valueAnimator.getAnimatedValue();
                                            ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
                                            layoutParams.height = val;
                                            holder.textView.setLayoutParams(layoutParams);
                                        }
                                    });
                                    anim.setDuration(300);
                                    anim.start();

                                    // The touched control's y moves from the device height to 80%
                                    // of it, 1920 to 1536 px on that screen, with a decelerating
                                    // curve, while the next line hides the control at once.
                                    ObjectAnimator scrollDown = ObjectAnimator.ofFloat(v, "y", deviceHeight, deviceHeight * 0.8f);
                                    scrollDown.setInterpolator(new DecelerateInterpolator());
                                    scrollDown.start();

                                    holder.moreLayout.setVisibility(View.GONE);
                                    return true;
                                }
                            });
                            holder.moreLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.moreLayout.setVisibility(View.GONE);
                        }
                        // Removing itself limits the check to the first layout after this bind, so
                        // later layouts, such as those driven by the expand animation, do not cap
                        // the text again.
                        holder.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Timber.i("onGlobalLayout");
                    }
                });
            }

            // Reached only when the field has text; the cast requires the dispatcher to be an
            // LnsBaseAdapter.
            setupLongPress((LnsBaseAdapter) delegateAdapterDispatcher, holder.textView, lnsField, spannable);
        }

        convertView.setClickable(true);
        // Plain mode uses the standard link movement so links are tappable; annotation or
        // highlight mode uses the custom movement method.
        if (!((LnsBaseAdapter) delegateAdapterDispatcher).isAnnotation() && !((LnsBaseAdapter) delegateAdapterDispatcher).isStabilo()) {
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.textView.setMovementMethod(CustomMovementMethod.getInstance());
        }

        return convertView;
    }

    private void setupLongPress(LnsBaseAdapter lnsAdapter, final TextView textView, LnsField lnsField, final Spannable spannable) {
        // Selection mode with the custom callback is installed only in annotation or highlight
        // mode, but the touch listener below is set in every case.
        if (lnsAdapter.isAnnotation() || lnsAdapter.isStabilo()) {
            setCustomSelectionActionModeCallbackICS(textView, lnsField);
        }

        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are passed to the text view by hand and then consumed by returning true,
                // so the text view still handles them while the soft keyboard is hidden on every
                // touch.
                textView.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setCustomSelectionActionModeCallbackICS(final TextView contentTextView, LnsField lnsField) {
        // Selectable text lets a long press start a selection, and the callback, built with the
        // field, supplies the action mode shown for it.
        contentTextView.setTextIsSelectable(true);
        contentTextView.setCustomSelectionActionModeCallback(new LongPressModeCallbackICS(contentTextView, lnsField));
    }

}
