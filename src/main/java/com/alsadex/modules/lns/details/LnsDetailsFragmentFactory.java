/*
 * Creates details fragments and their argument bundles for an entity. Every public method looks up
 * the builder stored under the "" key, which maps to DefaultBuilder, and falls back to the same
 * builder with an error log if that entry were absent. DefaultBuilder returns a
 * ProfileViewDetailsFragment for a profile entity and an LnsDetailsFragment for any other, both
 * built from a bundle holding the module id and entity id that BaseLnsDetailsFragment reads back.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsStructure;
import com.alsadex.modules.lns.details.profiles.ProfileViewDetailsFragment;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class LnsDetailsFragmentFactory {

    private static final Builder BUILDER_DEFAULT = new DefaultBuilder();

    /**
     * Null and empty type keys both resolve to the default builder.
     */
    private static final Map<String, Builder> MAP = new HashMap<String, Builder>() {{
        put(null, BUILDER_DEFAULT);
        put("", BUILDER_DEFAULT);
    }};

    /**
     * A null entity gives a null fragment rather than an error.
     */
    public static BaseLnsDetailsFragment build(LnsEntity lnsEntity) {
        if (lnsEntity == null) {
            return null;
        }
        Builder builder = MAP.get("");
        if (builder == null) {
            Timber.e("Unknown lns type %s", "");
            builder = BUILDER_DEFAULT;
        }
        return builder.buildFromEntity(lnsEntity);
    }

    public static Bundle buildArguments(LnsEntity lnsEntity) {
        if (lnsEntity == null) {
            return null;
        }
        Builder builder = MAP.get("");
        if (builder == null) {
            Timber.e("Unknown lns type %s", "");
            builder = BUILDER_DEFAULT;
        }
        return builder.buildArgumentsFromEntity(lnsEntity);
    }

    /**
     * Yields the same bundle as buildArguments(LnsEntity); the bundle holds only the module and
     * entity ids.
     */
    public static Bundle buildArguments(LnsEntity lnsEntity, LnsStructure structure) {
        if (lnsEntity == null) {
            return null;
        }
        Builder builder = MAP.get("");
        if (builder == null) {
            Timber.e("Unknown lns type %s", "");
            builder = BUILDER_DEFAULT;
        }
        return builder.buildArgumentsFromEntity(lnsEntity);
    }

    /**
     * A null or empty entity id gives null; a null module id is stored as "".
     */
    public static Bundle buildArguments(String idModule, String idEntity) {
        if (TextUtils.isEmpty(idEntity)) {
            return null;
        }
        Builder builder = MAP.get("");
        if (builder == null) {
            Timber.e("Unknown lns type %s", "");
            builder = BUILDER_DEFAULT;
        }
        return builder.buildArgumentsFromString(idModule, idEntity);
    }


    /**
     * Subclasses only decide which fragment to create; the bundle layout is shared.
     */
    abstract static class Builder {
        abstract BaseLnsDetailsFragment buildFromEntity(LnsEntity lnsEntity);

        Bundle buildArgumentsFromEntity(LnsEntity lnsEntity) {
            return buildArgumentsFromString(lnsEntity.getIdModule(), lnsEntity.getId());
        }

        Bundle buildArgumentsFromString(String idModule, String idEntity) {
            Bundle args = new Bundle();
            // The module key is always present, so a null id is stored as "".
            args.putString("key_lns_module_id", idModule == null ? "" : idModule);
            args.putString("key_entity_id", idEntity);
            return args;
        }
    }

    static class DefaultBuilder extends Builder {
        @Override
        public BaseLnsDetailsFragment buildFromEntity(LnsEntity lnsEntity) {
            // The profile flag alone picks the fragment class, and both receive identical
            // arguments.
            return lnsEntity.getIsmyprofile() ? ProfileViewDetailsFragment.newInstance(buildArgumentsFromEntity(lnsEntity)) : LnsDetailsFragment.newInstance(buildArgumentsFromEntity(lnsEntity));
        }
    }
}
