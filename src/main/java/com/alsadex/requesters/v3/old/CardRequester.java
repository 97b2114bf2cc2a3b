/*
 * Sends a SocialPerson's contact card to /api/send/vcard as a form post. The body holds the
 * default device fields followed by vCard-style keys and social-network keys. The response stream
 * from execute is returned.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class CardRequester extends AbstractRequester {
    private static final String TAG = CardRequester.class.getName();

    public InputStream request(long eventId, Object... params) {
        InputStream response = null;
        try {
            if (checkNetwork()) {
                HttpClient client = initHttpClient();
                HttpPost request = new HttpPost(Application.getApiV3Host() + "/api/send/vcard");
                settDefaultHeaderOptions(request);
                // params[0] must be a SocialPerson: an empty array gives
                // ArrayIndexOutOfBoundsException, another type gives ClassCastException, and null
                // gets through the cast but fails at the first getter, none caught here.
                SocialPerson socialPerson = (SocialPerson) params[0];

                List<NameValuePair> urlParams = getDefaultParams(eventId);

                // VCARD format
                final String N = "N";
                // Keys N through NOTE reuse vCard property names but are sent as plain form
                // fields, not as a vCard document.
                final String ORG = "ORG";
                final String TITLE = "TITLE";
                final String TEL = "TEL";
                final String EMAIL = "EMAIL";
                final String ADR = "ADR";
                final String URL = "URL";
                final String NOTE = "NOTE";
                final String MAILBOX_CHECKED = "CHECKED";

                // Profile keys from the social network are lowercase, unlike the uppercase vCard
                // keys.
                final String ID = "id";
                final String FRIENDS = "friends";
                final String GENDER = "gender";
                final String AVATAR = "avatar";
                final String CONNECTION_TYPE = "connection";

                // Each null getter value becomes an empty string, so all fourteen keys are always
                // sent; e.g. a person named "Ann" with no company yields N=Ann and ORG with an
                // empty value.
                urlParams.add(new BasicNameValuePair(N, socialPerson.getName() != null ? socialPerson.getName() : ""));
                urlParams.add(new BasicNameValuePair(ORG, socialPerson.getCompany() != null ? socialPerson.getCompany() : ""));
                urlParams.add(new BasicNameValuePair(TITLE, socialPerson.getFunction() != null ? socialPerson.getFunction() : ""));
                urlParams.add(new BasicNameValuePair(TEL, socialPerson.getPhone() != null ? socialPerson.getPhone() : ""));
                urlParams.add(new BasicNameValuePair(EMAIL, socialPerson.getMail() != null ? socialPerson.getMail() : ""));
                urlParams.add(new BasicNameValuePair(ADR, socialPerson.getAddress() != null ? socialPerson.getAddress() : ""));
                urlParams.add(new BasicNameValuePair(URL, socialPerson.getWebsite() != null ? socialPerson.getWebsite() : ""));
                // NOTE carries the person's badge value.
                urlParams.add(new BasicNameValuePair(NOTE, socialPerson.getBadge() != null ? socialPerson.getBadge() : ""));
                // The boolean is sent as "1" when checked and "0" otherwise.
                urlParams.add(new BasicNameValuePair(MAILBOX_CHECKED, socialPerson.isMailboxChecked() ? "1" : "0"));
                urlParams.add(new BasicNameValuePair(ID, socialPerson.getId() != null ? socialPerson.getId() : ""));
                urlParams.add(new BasicNameValuePair(FRIENDS, socialPerson.getFriends() != null ? socialPerson.getFriends() : ""));
                urlParams.add(new BasicNameValuePair(GENDER, socialPerson.getGender() != null ? socialPerson.getGender() : ""));
                urlParams.add(new BasicNameValuePair(AVATAR, socialPerson.getAvatar() != null ? socialPerson.getAvatar() : ""));
                // The connection type goes last, under the key "connection".
                urlParams.add(new BasicNameValuePair(CONNECTION_TYPE, socialPerson.getConnectionType() != null ? socialPerson.getConnectionType() : ""));
                // end VCARD format

                UrlEncodedFormEntity urlEncodedParams = new UrlEncodedFormEntity(urlParams, "UTF-8");
                request.setEntity(urlEncodedParams);

                response = execute(client, request, TAG);
            }
        } catch (UnsupportedEncodingException e) {
            // NetworkException from checkNetwork has no catch here; being unchecked, it propagates
            // as is.
            throw new RequesterException("UnsupportedEncodingException", e);
        }
        // Since checkNetwork never returns false, null here means the response had no entity.
        return response;
    }

}
