package com.alsadex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every layout of the app (the R.layout fields that have a file in src/main/res/layout)
 * inside an activity themed by the manifest, under the app's own Application, so that each view class is found and each attribute
 * accepted. Layouts whose root is a merge are inflated into a parent.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The path is relative to the working directory. A wrong directory skips every field,
        // which the count check after the loop turns into a failure.
        File dir = new File("src/main/res/layout");
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            // Fields with no matching file are skipped, so count covers only the layouts that have
            // a file in this directory.
            if (!new File(dir, field.getName() + ".xml").exists()) {
                continue;
            }
            count++;
            int id = field.getInt(null);
            // a new activity each, so that fragments declared in two layouts don't clash
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            LayoutInflater inflater = activity.getLayoutInflater();
            try {
                FrameLayout parent = new FrameLayout(activity);
                // A merge root can only be inflated attached to a parent. Other roots are inflated
                // detached, so the FrameLayout only supplies their layout params.
                inflater.inflate(id, parent, isMerge(activity, id));
            } catch (Throwable t) {
                // Walks to the innermost cause so the failure line names the real error. The
                // self-cause check stops a loop on an exception that is its own cause.
                Throwable cause = t;
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause);
            }
        }
        // Runs the work the activities and inflations posted to the main looper before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Guards against the test passing with zero layouts inflated.
        assertTrue("no layout found in " + dir.getAbsolutePath(), count > 0);
        if (!failures.isEmpty()) {
            fail(failures.size() + " of " + count + " layouts fail to inflate:\n" + String.join("\n", failures));
        }
    }

    /**
     * True only when the first start tag of the layout is merge. A document with no start tag
     * gives false, and the parser is closed either way.
     */
    private static boolean isMerge(AppCompatActivity activity, int id) throws Exception {
        XmlResourceParser parser = activity.getResources().getLayout(id);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root tag
            }
            return type == XmlPullParser.START_TAG && "merge".equals(parser.getName());
        } finally {
            parser.close();
        }
    }
}
