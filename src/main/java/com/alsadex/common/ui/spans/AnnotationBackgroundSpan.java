/*
 * Marks a text range with the green_banana background colour and, on click, posts an
 * OnLnsAnnotationClickEvent carrying the annotation note it was built with to the default
 * EventBus.
 */
package com.alsadex.common.ui.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.common.busevents.spannables.OnLnsAnnotationClickEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.sforl.R;

/**
 * Fires an event when clicked
 */
public class AnnotationBackgroundSpan extends ClickableSpan {

    private MvLnsAnnotationNote mAnnotationNote;

    public AnnotationBackgroundSpan(MvLnsAnnotationNote aAnnotationNote){
        mAnnotationNote = aAnnotationNote;
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new OnLnsAnnotationClickEvent(mAnnotationNote));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The background colour is set before the super call, so ClickableSpan then adds its own
        // link colour and underline on top of it.
        ds.bgColor = Application.getInstance().getResources().getColor(R.color.green_banana);
        super.updateDrawState(ds);
    }
}
