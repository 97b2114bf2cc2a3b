package com.alsadex.modules.basic;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * GEResources uses the deprecated Resources constructor, which gives the resources the system
 * class loader. On a device that loader holds the framework; under Robolectric it holds the
 * uninstrumented android-all jar, so framework drawables such as the progress bars' cannot be
 * inflated. This gives such resources the sandbox's loader instead.
 */
@Implements(Resources.class)
public class ShadowSandboxClassLoaderResources extends ShadowResources {

    @RealObject
    private Resources mResources;

    @Implementation
    protected void __constructor__(ClassLoader classLoader) {
        // Runs the real constructor on the real object; a null loader is replaced by the one that
        // loaded Resources, which under Robolectric is the sandbox's.
        Shadow.invokeConstructor(Resources.class, mResources,
                ClassParameter.from(ClassLoader.class, classLoader != null ? classLoader : Resources.class.getClassLoader()));
    }
}
