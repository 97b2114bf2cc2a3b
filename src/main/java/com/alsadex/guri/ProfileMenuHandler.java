/*
 * Opens the profile menu. fire starts the main activity with the key_dispatch_profile_home action
 * and reports false if anything throws. tryDispatch instead hands the request to the callbacks'
 * dispatchProfileMenu. Json has no fields because the link needs no data.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;

import timber.log.Timber;

class ProfileMenuHandler extends GUriHandler<ProfileMenuHandler.Json> {

    public interface Callback {
        boolean dispatchProfileMenu();
    }

    @Override
    public boolean fire(Context context) {
        try {
            // The component comes from the application context, and the start goes through the
            // given context. No extras are added.
            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            intent.setAction("key_dispatch_profile_home");
            context.startActivity(intent);
        } catch (Exception exception) {
            Timber.e(exception, "Something was wrong when trying to display the profile menu");
            return false;
        }

        return true;
    }

    @JsonIgnoreProperties
    public static class Json {
        Json() {
        }
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks handlerCallbacks) {
        // The result is whatever the callbacks report.
        return handlerCallbacks.dispatchProfileMenu();
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode root) throws JsonProcessingException {
        return objectMapper.treeToValue(root, Json.class);
    }
}
