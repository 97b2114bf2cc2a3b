// Stand-in for io.fabric.sdk.android.Fabric (no registry serves Fabric): holds the started kits in memory, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static volatile Fabric sSingleton;

    private final List<Kit> mKits;
    private final boolean mDebuggable;

    private Fabric(List<Kit> kits, boolean debuggable) {
        mKits = kits;
        mDebuggable = debuggable;
    }

    /**
     * The first instance given wins, as in Fabric: later calls return the running one unchanged.
     */
    public static Fabric with(Fabric fabric) {
        if (sSingleton == null) {
            synchronized (Fabric.class) {
                if (sSingleton == null) {
                    sSingleton = fabric;
                }
            }
        }
        return sSingleton;
    }

    public static boolean isInitialized() {
        return sSingleton != null;
    }

    /**
     * The running kit of the given class, or null before Fabric.with or if no such kit was given.
     */
    public static <T extends Kit> T getKit(Class<T> kitClass) {
        // Before Fabric.with this stub returns null, unlike Fabric, which throws an
        // IllegalStateException.
        Fabric fabric = sSingleton;
        if (fabric == null) {
            return null;
        }
        for (Kit kit : fabric.mKits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }

    public static class Builder {

        private List<Kit> mKits = Collections.emptyList();
        private boolean mDebuggable;

        /**
         * Nothing is sent anywhere, so the context is not kept.
         */
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            mKits = Arrays.asList(kits);
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            mDebuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(mKits, mDebuggable);
        }
    }
}
