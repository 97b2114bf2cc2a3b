package com.alsadex.modules.basic;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPhoneWindow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Refuses the indeterminate progress window feature that GEDesignActivity requests: the framework
 * decor it selects (screen_progress) cannot be inflated on the test classpath, where the framework
 * drawable AnimationScaleListDrawable resolves to an uninstrumented class. The app never shows that
 * decor progress (it hides it right after setContentView).
 */
@Implements(className = "com.android.internal.policy.PhoneWindow", isInAndroidSdk = false)
public class ShadowNoProgressPhoneWindow extends ShadowPhoneWindow {

    @Implementation
    protected boolean requestFeature(int featureId) {
        if (featureId == Window.FEATURE_INDETERMINATE_PROGRESS) {
            return false;
        }
        return reflector(PhoneWindowReflector.class, realWindow).requestFeature(featureId);
    }

    @ForType(className = "com.android.internal.policy.PhoneWindow")
    interface PhoneWindowReflector {
        @Direct
        boolean requestFeature(int featureId);
    }
}
