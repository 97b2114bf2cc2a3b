/*
 * Builds a CheckableLinearLayout by hand, with one CheckBox directly inside it and another inside
 * a FrameLayout, then sets and toggles the row. hasCheckedState scans getDrawableState for
 * android.R.attr.state_checked, so the test sees the state the row reports to its drawables as
 * well as the children's checked flags.
 */
package com.alsadex.common.ui.views.layouts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A checked row passes its state to the Checkable views it holds, even nested, and shows it to its
 * drawables as state_checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckableLinearLayoutTest {

    @Test
    public void checkingTheRowChecksItsCheckableChildren() {
        // Built with a null AttributeSet, as when created in code instead of inflated.
        CheckableLinearLayout row = new CheckableLinearLayout(RuntimeEnvironment.getApplication(), null);
        CheckBox direct = new CheckBox(RuntimeEnvironment.getApplication());
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        CheckBox nested = new CheckBox(RuntimeEnvironment.getApplication());
        // The nested box sits one level down, so the row has to reach it through the FrameLayout.
        group.addView(nested);
        row.addView(direct);
        row.addView(group);

        row.setChecked(true);
        assertTrue(row.isChecked());
        assertTrue(direct.isChecked());
        assertTrue(nested.isChecked());
        assertTrue(hasCheckedState(row.getDrawableState()));

        // Toggling from checked must clear both boxes and drop state_checked.
        row.toggle();
        assertFalse(direct.isChecked());
        assertFalse(nested.isChecked());
        assertFalse(hasCheckedState(row.getDrawableState()));
    }

    /**
     * True if any entry equals state_checked; an empty array gives false.
     */
    private static boolean hasCheckedState(int[] states) {
        for (int state : states) {
            if (state == android.R.attr.state_checked) {
                return true;
            }
        }
        return false;
    }
}
