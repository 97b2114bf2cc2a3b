// Stand-in for AT Internet's com.at.ATParams (no registry serves it): collects a hit's parameters and hands the hit to ATTag's offline list.
package com.at;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class ATParams {

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void setLevel2(String level2) {
        mParams.put("s2", level2);
    }

    public void setPage(String page) {
        mParams.put("p", page);
    }

    public void setSearchEngineKeywords(String keywords, String resultCount) {
        mParams.put("mc", keywords);
        mParams.put("np", resultCount);
    }

    /**
     * An advert hit: a click (atc) when clicked, else an impression (ati); a self-promotion is
     * prefixed INT, a paid advert PUB, followed by the eight campaign fields.
     */
    public void xt_ad(boolean clicked, boolean selfPromotion, String campaign, String creation, String variant,
                      String format, String site, String page, String advertiser, String url) {
        StringBuilder value = new StringBuilder(selfPromotion ? "INT" : "PUB");
        for (String field : new String[]{campaign, creation, variant, format, site, page, advertiser, url}) {
            value.append('-').append(field == null ? "" : field);
        }
        mParams.put(clicked ? "atc" : "ati", value.toString());
    }

    /**
     * Stores the hit through the tag last set up by ATTag.init; before any init there is no site
     * to send it to and the hit is dropped.
     */
    public void xt_sendTag() {
        ATTag tag = ATTag.getInstance();
        if (tag == null) {
            return;
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            params.append('&').append(entry.getKey()).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        tag.addHit(params.toString(), mParams.containsKey("s2"));
    }
}
