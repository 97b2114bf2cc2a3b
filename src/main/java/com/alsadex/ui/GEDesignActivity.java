/*
 * Base activity that renders with the current event's design. It wraps its base context in
 * GEContextWrapper, beneath the Calligraphy wrapper, and its fixed onCreate selects the event's
 * design before the theme and default font are applied.
 */
package com.alsadex.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;

import com.alsadex.Application;
import com.alsadex.sforl.R;

import de.greenrobot.event.EventBus;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class GEDesignActivity extends AppCompatActivity {

    private GEContextWrapper mContextWrapper;

    protected abstract int getReadyThemeId();

    protected abstract void internalOnCreate(Bundle savedInstanceState);

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // attachBaseContext has already run, so the wrapper exists. Loading the event's design
        // first lets the theme and default font below resolve through it.
        mContextWrapper.notifyEventChanged(getEventID());
        // Window features must be requested before super.onCreate adds content.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setTheme(getReadyThemeId());
        installCalligraphy();
        super.onCreate(savedInstanceState);
        internalOnCreate(savedInstanceState);
    }

    private void installCalligraphy() {
        CalligraphyConfig.Builder builder = new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath);
        String defaultFont = getString(R.string.ge_font_default);
        // An empty path, as with a design that names no default font, leaves Calligraphy's default
        // font unset.
        if (!TextUtils.isEmpty(defaultFont)) {
            builder.setDefaultFontPath(defaultFont);
        }
        CalligraphyConfig.initDefault(builder.build());
    }

    /**
     * The wrapper registered itself on the EventBus, so it is unregistered with its activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mContextWrapper);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        mContextWrapper = new GEContextWrapper(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(mContextWrapper));
    }

    public long getEventID() {
        // Falls back to the application's current event id when there is no intent or no
        // key_event_id extra.
        return getIntent() == null ? Application.getInstance().getEventId() :
                getIntent().getLongExtra("key_event_id",
                        Application.getInstance().getEventId());
    }
}
