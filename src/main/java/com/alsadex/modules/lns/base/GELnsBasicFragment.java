/*
 * Base for fragments that show one module. The module id travels in the arguments bundle under a
 * private key. It is read lazily and used to build both the data provider and the design provider.
 * The module itself is then loaded lazily through the provider to supply the action bar title.
 * Subclasses also get the application's shared preferences and an editor on them.
 */
package com.alsadex.modules.lns.base;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

public abstract class GELnsBasicFragment extends GEBasicFragment<LnsModuleProvider, LnsModuleDesignProvider> {

    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;

    private static final String KEY_MODULE_ID = "key_lns_module_id";

    private LnsModule mLnsModule;

    private String mModuleId;

    /**
     * The preferences are fetched at construction, so the Application instance must already exist.
     */
    public GELnsBasicFragment() {
        super();
        prefs = Application.getInstance().getPreferences();
        editor = prefs.edit();
    }

    /**
     * Callers put the module key into the bundle before setArguments, under the same key that
     * getModuleId reads.
     */
    public static void collectArguments(String fluxPk, Bundle b) {
        b.putString(KEY_MODULE_ID, fluxPk);
    }

    // region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment created without arguments fails here rather than later when the id is needed.
        if (getArguments() == null) {
            throw new RuntimeException("You need to pass the module id as an argument");
        }

        if (getArguments().getString(KEY_MODULE_ID) == null) {
        }
    }

    // endregion

    // region Providers
    @Override
    public LnsModuleProvider initProvider() {
        // The data provider is keyed by both the event id and the module id, while the design
        // provider needs only the module id.
        return new LnsModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public LnsModuleDesignProvider initDesignProvider() {
        return new LnsModuleDesignProvider(getModuleId());
    }
    // endregion

    protected LnsModule getModule() {
        // A non-null result is cached. A null result is fetched again on every call.
        if (mLnsModule == null) {
            mLnsModule = getProvider().getModule(getModuleId());
        }

        return mLnsModule;
    }

    protected String getModuleId() {
        if (mModuleId == null) {
            mModuleId = getArguments().getString(KEY_MODULE_ID);
        }

        return mModuleId;
    }

    @Override
    protected String getActionBarTitle() {
        // Gives no title when the provider finds no module.
        return getModule() != null ? getModule().getName() : null;
    }
}
