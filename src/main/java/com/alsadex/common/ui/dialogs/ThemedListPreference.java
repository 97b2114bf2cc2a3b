/*
 * ListPreference that builds a ContextThemeWrapper from the android:theme attribute in its XML and
 * returns it from getContext, so views built through getContext use that theme.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

public class ThemedListPreference extends ListPreference
{
    /**
     * Holds a single attribute, so index 0 of the TypedArray refers to it.
     */
    private static int [] ATTRS = { android.R.attr.theme };
    private ContextThemeWrapper mContextWrapper;

    public ThemedListPreference(Context context)
    {
        this(context, null);
    }

    public ThemedListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Recuperation du theme
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        // With no theme attribute, getResourceId falls back to 0.
        mContextWrapper = new ContextThemeWrapper(context, ta.getResourceId(0, 0));
        // Released once the resource id has been read.
        ta.recycle();
    }

    /**
     * Returns the themed wrapper instead of the context given to the constructor.
     */
    @Override
    public Context getContext()
    {
        return mContextWrapper;
    }
}
