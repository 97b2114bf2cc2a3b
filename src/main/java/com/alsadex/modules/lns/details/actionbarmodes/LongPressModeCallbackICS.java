/*
 * Builds the contextual action bar shown for a long press on a field's text. It offers two
 * always-visible actions, annotate (id 0) and highlight (id 1). A click on either posts an
 * OnLnsLongPressCABClickEvent to the default EventBus with the text view, the chosen id and the
 * field, then closes the mode, so the receiver tells the actions apart by id alone.
 */
package com.alsadex.modules.lns.details.actionbarmodes;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alsadex.common.busevents.cab.OnLnsLongPressCABClickEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;
import com.alsadex.sforl.R;

@TargetApi(11)
public class LongPressModeCallbackICS implements ActionMode.Callback{
    private TextView mTextView;
    private LnsField mLnsField;

    public LongPressModeCallbackICS(TextView textView, LnsField lnsField){
        mTextView = textView;
        mLnsField = lnsField;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionmode, Menu menu){
        // The title is blanked and the menu cleared so that only the two items added here appear
        // in the bar.
        actionmode.setTitle("");
        menu.clear();
        menu.add(0, 0, 0, R.string.annotate)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 1, 0, R.string.highlight)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem){
        boolean result = false;
        switch (menuitem.getItemId()) {
            case 0:
            case 1:
                EventBus.getDefault().post(new OnLnsLongPressCABClickEvent(mTextView, menuitem.getItemId(), mLnsField));
                // The bar is closed only after the event is posted. Any other item id falls
                // through and returns false, meaning not handled.
                actionmode.finish();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionmode){

    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionmode, Menu menu){
        // False tells the framework that the menu was not changed before display.
        return  false;
    }




}
