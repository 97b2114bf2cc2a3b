/*
 * Opens the current user's profile details. fire gets the profile of the application's current
 * event from ProfileModuleProvider and starts the main activity with the key_dispatch_profile
 * action, passing arguments built from the profile alone. tryDispatch instead hands the request to
 * the callbacks' dispatchProfileView.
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

class ProfileViewHandler extends GUriHandler<ProfileViewHandler.Json> {

    public interface Callback {
        boolean dispatchProfileView();
    }

    @Override
    public boolean fire(Context context) {
        try {
            LnsEntity profile = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();
            // With no profile, no activity is started and control falls through to return false.
            if (profile != null) {
                Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                intent.setAction("key_dispatch_profile");
                // Only the profile goes into the arguments. The badge handler also passes the
                // profile structure.
                intent.putExtras(LnsDetailsFragmentFactory.buildArguments(profile));
                context.startActivity(intent);
                // This is the only path that returns true.
                return true;

            }
        } catch (Exception exception) {
            Timber.e(exception, "Something was wrong when trying to display the profile user");
        }
        return false;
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
        return handlerCallbacks.dispatchProfileView();
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode root) throws JsonProcessingException {
        return objectMapper.treeToValue(root, Json.class);
    }
}
