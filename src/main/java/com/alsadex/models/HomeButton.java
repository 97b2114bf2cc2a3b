/*
 * Button entry that stores its extras as JSON text and rebuilds them on each read as a Bundle of
 * string values.
 */
package com.alsadex.models;

import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.Map;

public class HomeButton extends HomeButtonBase {

    public HomeButton() {
    }

    public HomeButton(Long id) {
        super(id);
    }

    public HomeButton(Long id, Integer colorFilter, String colorFilterString, String display, String icon, String module, String moduleId, String subtitle, String title, Long evt_id, String extrasJson) {
        super(id, colorFilter, colorFilterString, display, icon, module, moduleId, subtitle, title, evt_id, extrasJson);
    }

    /** The server sends extras as a JSON object; it is kept as its JSON text. */
    @JsonSetter("extras")
    public void setExtrasNode(JsonNode node) {
        // JSON null gives null; any other node is kept as its JSON text. An absent key never calls
        // this setter, leaving extrasJson unchanged.
        extrasJson = node == null || node.isNull() ? null : node.toString();
    }

    /** The extras as a Bundle of strings, or null when the button has none. */
    public Bundle getExtras() {
        if (TextUtils.isEmpty(extrasJson)) {
            return null;
        }
        // A new Bundle per call; edits to it are not written back to extrasJson.
        Bundle bundle = new Bundle();
        try {
            JsonNode node = new com.fasterxml.jackson.databind.ObjectMapper().readTree(extrasJson);
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                // asText turns {"a":"x","n":3} into a="x" and n="3"; a nested object or array
                // value becomes an empty string.
                bundle.putString(field.getKey(), field.getValue().asText());
            }
        } catch (java.io.IOException e) {
            // Malformed JSON yields null rather than a partial Bundle.
            return null;
        }
        return bundle;
    }

}
