/*
 * Opens the current user's badge. fire gets the profile and its structure for the application's
 * current event from ProfileModuleProvider, builds detail arguments from them, and starts the main
 * activity with the key_dispatch_profile_badge action. Any exception along the way is logged and
 * turned into false. tryDispatch instead hands the request to the callbacks' dispatchProfileBadge.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import timber.log.Timber;

class ProfileBadgeHandler extends GUriHandler<ProfileBadgeHandler.Json> {

    /**
     * The method that tryDispatch calls on HandlerCallbacks.
     */
    public interface Callback {
        boolean dispatchProfileBadge();
    }

    @Override
    public boolean fire(Context context) {
        try {
            LnsEntity profile = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();

            // The component is built from the application context, while the activity is started
            // through the given context.
            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            intent.setAction("key_dispatch_profile_badge");

            // Unlike ProfileViewHandler, the arguments carry the profile structure as well as the
            // profile.
            intent.putExtras(LnsDetailsFragmentFactory.buildArguments(profile, ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfileStructure()));

            context.startActivity(intent);
        } catch (Exception exception) {
            Timber.e(exception, "Something was wrong when trying to display the badge profile user");
            return false;
        }

        return true;
    }

    /**
     * Has no properties, because this link carries no data.
     */
    @JsonIgnoreProperties
    public static class Json {
        Json() {
        }
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks handlerCallbacks) {
        return handlerCallbacks.dispatchProfileBadge();
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode root) throws JsonProcessingException {
        return objectMapper.treeToValue(root, Json.class);
    }
}
