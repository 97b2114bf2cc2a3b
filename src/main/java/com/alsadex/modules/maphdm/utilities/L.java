/*
 * Wraps android.util.Log so that messages pass through only while logsEnabled is set. The
 * one-argument i builds its own tag with getLocation, which walks the current thread's stack past
 * the frames of L and Thread to the caller. It then formats the caller's simple class name, method
 * and line. The other methods use the tag they are given.
 */
package com.alsadex.modules.maphdm.utilities;

import android.text.TextUtils;
import android.util.Log;

public class L
{
    /**
     * Private and never changed in this class, so every call logs.
     */
    private static boolean logsEnabled = true;
    private static final String NO_LOCATION_INFO = "";

    public final static void e(final String pFrom, String pMsg)
    {
        if (logsEnabled)
        {
            Log.e(pFrom, pMsg);
        }
    }

    /**
     * Anonymous classes have an empty simple name, so the search climbs to the enclosing class.
     * Running out of classes gives the empty string.
     */
    private static String getClassName(Class<?> clazz)
    {
        if (clazz != null)
        {
            if (!TextUtils.isEmpty(clazz.getSimpleName()))
            {
                return clazz.getSimpleName();
            }

            return getClassName(clazz.getEnclosingClass());
        }

        return NO_LOCATION_INFO;
    }

    private static String getLocation()
    {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        String className = NO_LOCATION_INFO;
        String methodName;
        int lineNumber;
        // Starts at 1 and skips every frame of L or Thread, so the first frame left is the
        // caller's, giving a tag such as "[Foo:bar:12]: ".
        int index = 1;

        // Avoiding the L and Thread frames
        try
        {
            while (L.class.getName().equals(ste[index].getClassName()) || Thread.class.getName().equals(ste[index].getClassName()))
            {
                ++index;
            }
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            // If every frame was skipped, index equals the array length; stepping back to the last
            // frame keeps the reads below in range.
            --index;
        }

        lineNumber = ste[index].getLineNumber();
        className = ste[index].getClassName();
        methodName = ste[index].getMethodName();

        try
        {
            className = "[" + getClassName(Class.forName(className)) + ":" + methodName + ":" + lineNumber + "]" + ": ";
        }
        catch (ClassNotFoundException excption)
        {
            excption.printStackTrace();
            // A class that cannot be loaded leaves the tag empty.
            className = NO_LOCATION_INFO;
        }

        return className;
    }

    public final static void i(final String pMsg)
    {
        if (logsEnabled)
        {
            Log.i(getLocation(), pMsg);
        }
    }

    public final static void i(final String pFrom, String pMsg)
    {
        if (logsEnabled)
        {
            Log.i(pFrom, pMsg);
        }
    }
}
