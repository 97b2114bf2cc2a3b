/*
 * Builds the small JSON payloads that go with statistics events, with one static method for each
 * kind of event. Each method takes a fresh empty ObjectNode from createObjectNode and copies in
 * only the arguments that carry a value. It returns the node serialized with toString, so an event
 * with nothing to report yields "{}". Null or empty strings are dropped through TextUtils.isEmpty,
 * while booleans, numbers and a few fixed fields are written unconditionally. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.alsadex.modules.stats;

import android.location.Location;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.modules.map.gl.GLPosition;
import com.alsadex.utils.JacksonUtils;

import java.util.Locale;

public class StatsFormatter {

    /**
     * Every formatter starts from here, and ObjectMapper.createObjectNode hands back a new node on
     * each call, so two payloads never share fields.
     */
    private static ObjectNode createObjectNode() {
        ObjectMapper mapper = JacksonUtils.buildObjectMapper();
        return mapper.createObjectNode();
    }


    /**
     * Records the interval only when it is positive. Start 1000 and end 1500 give
     * {"start":1000,"end":1500,"elapsed":500}, while equal values or an end before the start give
     * "{}".
     */
    public static String timeElapsed(long start, long end) {
        ObjectNode node = createObjectNode();
        long elapsed = end - start;
        if (elapsed > 0) {
            node.put("start", start);
            node.put("end", end);
            node.put("elapsed", elapsed);
        }
        return node.toString();
    }

    /**
     * Core of the module overloads, and keys appear in the order module, moduleId, subModule,
     * visit. replay only adds "visit":true; false adds nothing, so a payload never carries
     * "visit":false.
     */
    public static String module(String module, String moduleId, String subModule, boolean replay) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        if (!TextUtils.isEmpty(subModule)) {
            node.put("subModule", subModule);
        }
        if(replay){
            node.put("visit", true);
        }
        return node.toString();
    }

    /**
     * Leaves replay off, so the result never has a visit key.
     */
    public static String module(String module, String moduleId, String subModule) {
        return module(module, moduleId, subModule, false);
    }

    /**
     * Passes a null subModule, which the core method skips.
     */
    public static String module(String module, String moduleId, boolean replay) {
        return module(module, moduleId, null, replay);
    }

    public static String module(String module, String moduleId) {
        return module(module, moduleId, false);
    }

    /**
     * The short overloads chain module(m) → module(m, null) → module(m, null, false) → module(m,
     * null, null, false), so module("news") gives {"module":"news"}.
     */
    public static String module(String module) {
        return module(module, null);
    }

    /**
     * Same shape as module but the third field is entityId; any empty argument is left out, so
     * passing only module and entityId gives just those two keys.
     */
    public static String details(String module, String moduleId, String entityId) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        if (!TextUtils.isEmpty(entityId)) {
            node.put("entityId", entityId);
        }
        return node.toString();
    }

    /**
     * All three fields are optional, and a call with three empty strings yields "{}".
     */
    public static String link(String from, String type, String url) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(from)) {
            node.put("from", from);
        }
        if (!TextUtils.isEmpty(type)) {
            node.put("type", type);
        }
        if (!TextUtils.isEmpty(url)) {
            node.put("url", url);
        }
        return node.toString();
    }

    /**
     * The argument named from is stored under the key badge.
     */
    public static String badge(String from) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(from)) {
            node.put("badge", from);
        }
        return node.toString();
    }

    public static String noteScreen(String module, String entityId) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(entityId)) {
            node.put("entityId", entityId);
        }
        return node.toString();
    }

    /**
     * Keys are module, entityId and type in that order, each written only when non-empty.
     */
    public static String noteNew(String module, String entityId, String type) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(entityId)) {
            node.put("entityId", entityId);
        }
        if (!TextUtils.isEmpty(type)) {
            node.put("type", type);
        }
        return node.toString();
    }

    /**
     * Builds exactly the same JSON as advertDisplay for the same arguments.
     */
    public static String advertTap(String module, String moduleId, String campaignId) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        if (!TextUtils.isEmpty(campaignId)) {
            node.put("campaignId", campaignId);
        }
        return node.toString();
    }

    public static String advertDisplay(String module, String moduleId, String campaignId) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        if (!TextUtils.isEmpty(campaignId)) {
            node.put("campaignId", campaignId);
        }
        return node.toString();
    }

    public static String shareEntity(String module, String entityId) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(entityId)) {
            node.put("entityId", entityId);
        }
        return node.toString();
    }

    /**
     * Builds the same {"url":...} payload as splashDisplay.
     */
    public static String splashTap(String url) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(url)) {
            node.put("url", url);
        }
        return node.toString();
    }

    public static String splashDisplay(String url) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(url)) {
            node.put("url", url);
        }
        return node.toString();
    }

    /**
     * Each of the five fields is optional and written in argument order.
     */
    public static String list(String module, String moduleId, String categoryId, String sortType,
                              String sortField) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            node.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(sortType)) {
            node.put("sortType", sortType);
        }
        if (!TextUtils.isEmpty(sortField)) {
            // The value of sortField is stored under the key sortFdid as written here, so readers
            // of the payload must look for that key.
            node.put("sortFdid", sortField);
        }
        return node.toString();
    }

    /**
     * A null location gives "{}"; otherwise latitude, longitude and altitude go in as doubles and
     * accuracy as a float, all four written even when zero.
     */
    public static String location(Location location) {
        ObjectNode node = createObjectNode();
        if (location != null) {
            node.put("latitude", location.getLatitude());
            node.put("longitude", location.getLongitude());
            node.put("altitude", location.getAltitude());
            node.put("accuracy", location.getAccuracy());
        }
        return node.toString();
    }

    public static String geolocation(GLPosition position, String moduleId, String mapId, String userId) {
        ObjectNode node = createObjectNode();
        // Nothing, not even the ids, is written unless position is non-null; a position whose new
        // point is null still gets the non-empty ids.
        if (position != null) {
            if(position.getNewPosition() != null){
                // Coordinates go out as JSON strings through String.valueOf, so an x of 12.5
                // becomes "x":"12.5" rather than a number.
                node.put("x", String.valueOf(position.getNewPosition().x));
                node.put("y", String.valueOf(position.getNewPosition().y));
            }
            if (!TextUtils.isEmpty(moduleId)) {
                node.put("moduleId", moduleId);
            }
            if (!TextUtils.isEmpty(mapId)) {
                node.put("mapId", mapId);
            }
            if (!TextUtils.isEmpty(userId)) {
                node.put("userId", userId);
            }
        }
        return node.toString();
    }

    /**
     * front is written on every call, even when null or empty, unlike module and layer;
     * photoboothSave and photoboothShare build the same payload.
     */
    public static String photoboothTake(String module, String front, String layer) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(layer)) {
            node.put("layer", layer);
        }
        node.put("front", front);
        return node.toString();
    }

    public static String photoboothSave(String module, String front, String layer) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(layer)) {
            node.put("layer", layer);
        }
        node.put("front", front);
        return node.toString();
    }

    public static String photoboothShare(String module, String front, String layer) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        if (!TextUtils.isEmpty(layer)) {
            node.put("layer", layer);
        }
        node.put("front", front);
        return node.toString();
    }

    public static String photoboothCgu(String module, boolean accepted) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(module)) {
            node.put("module", module);
        }
        // accepted is always present, whether true or false.
        node.put("accepted", accepted);
        return node.toString();
    }

    public static String accountCreation(boolean canceled) {
        ObjectNode node = createObjectNode();
        // The flag arrives as canceled and is stored under the key dismissed.
        node.put("dismissed", canceled);
        return node.toString();
    }

    /**
     * from and to are renamed to source and destination in the payload.
     */
    public static String pathfinding(String from, String to) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(from)) {
            node.put("source", from);
        }
        if (!TextUtils.isEmpty(to)) {
            node.put("destination", to);
        }
        return node.toString();
    }

    /**
     * Maps the update-mode code to a word: 1 is wifi, 2 is auto, 0 is never. Any other code leaves
     * value null, which isEmpty treats as empty, so updateMode(5) gives "{}".
     */
    public static String updateMode(int mode) {
        String value = null;
        switch (mode) {
            case 1:
                value = "wifi";
                break;
            case 2:
                value = "auto";
                break;
            case 0:
                value = "never";
                break;
        }
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(value)) {
            node.put("mode", value);
        }
        return node.toString();
    }

    public static String beaconTriggered(String beaconUrl) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(beaconUrl)) {
            // The beacon URL is stored under the key triggerId.
            node.put("triggerId", beaconUrl);
        }
        return node.toString();
    }

    public static String mapLocate(String mapId, String lnsId, String moduleId, String stands) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(mapId)) {
            node.put("mapId", mapId);
        }
        if (!TextUtils.isEmpty(lnsId)) {
            node.put("lnsId", lnsId);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        if (!TextUtils.isEmpty(stands)) {
            // stands is passed through as one string, with no splitting.
            node.put("stands", stands);
        }
        return node.toString();
    }

    public static String search(String keyword) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(keyword)) {
            node.put("keyword", keyword);
        }
        return node.toString();
    }

    public static String poiClick(String poiId, String mapId, String moduleId) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(poiId)) {
            node.put("poiId", poiId);
        }
        if (!TextUtils.isEmpty(mapId)) {
            node.put("mapId", mapId);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        return node.toString();
    }

    public static String standClick(String mapId, String moduleId, String boothId) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(mapId)) {
            node.put("mapId", mapId);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        if (!TextUtils.isEmpty(boothId)) {
            node.put("boothId", boothId);
        }
        return node.toString();
    }

    /**
     * baseCode fills the module key and mediaCode fills subModule, next to moduleId.
     */
    public static String mediaLegacy(String moduleId, String baseCode, String mediaCode) {
        ObjectNode node = createObjectNode();
        if (!TextUtils.isEmpty(moduleId)) {
            node.put("moduleId", moduleId);
        }
        if (!TextUtils.isEmpty(baseCode)) {
            node.put("module", baseCode);
        }
        if (!TextUtils.isEmpty(mediaCode)) {
            node.put("subModule", mediaCode);
        }
        node.put("device_type", "android");
        // lang is the default locale's language code at call time, for example "fr" for a French
        // locale, so it follows the device setting; device_type is always "android".
        node.put("lang", Locale.getDefault().getLanguage());
        return node.toString();
    }
}
