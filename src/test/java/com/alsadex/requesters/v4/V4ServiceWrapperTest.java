/*
 * Builds a RestAdapter whose Client is a stub that records every Request and answers 200 with
 * "{}". The created V4Service is wrapped with V4ServiceWrapper.wrap, and each test inspects the
 * last recorded request's method, URL, body bytes and MIME type. setUp runs before each test, so
 * the recorded request always comes from the current test.
 */
package com.alsadex.requesters.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.requesters.JacksonConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * What the wrapper puts on the wire: JSON strings of the callers go out as raw JSON bodies, and
 * the calls without content still send a body, as OkHttp refuses a POST without one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class V4ServiceWrapperTest {

    /**
     * Overwritten by the stub client on every execute; it is null until a call is made.
     */
    private Request mLastRequest;
    private V4ServiceWrapper mWrapper;

    @Before
    public void setUp() {
        // No network is used; each call gets status 200 and an empty JSON object, which the
        // Jackson converter can parse.
        Client client = new Client() {
            @Override
            public Response execute(Request request) {
                mLastRequest = request;
                return new Response(request.getUrl(), 200, "OK", Collections.<Header>emptyList(),
                        new TypedByteArray("application/json", "{}".getBytes()));
            }
        };
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://localhost/v1.2")
                .setClient(client)
                .setConverter(new JacksonConverter(new ObjectMapper()))
                .build();
        mWrapper = V4ServiceWrapper.wrap(restAdapter.create(V4Service.class), 42L);
    }

    /**
     * Writes the request body into memory and decodes it as UTF-8. A request without a body makes
     * getBody() return null, which throws NullPointerException here.
     */
    private String body() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mLastRequest.getBody().writeTo(out);
        return out.toString("UTF-8");
    }

    @Test
    public void jsonStringsAreSentAsRawJson() throws IOException {
        mWrapper.sendMyVisit("{\"notes\":[1]}", true, "a@b.c");

        assertEquals("POST", mLastRequest.getMethod());
        // The boolean appears as "true" and the '@' of the email is percent-encoded as %40. The
        // parameters follow in order, retry then email.
        assertEquals("http://localhost/v1.2/myvisit?retry=true&email=a%40b.c", mLastRequest.getUrl());
        // The body equals the caller's string byte for byte, with no added quotes or escapes.
        assertEquals("{\"notes\":[1]}", body());
        assertTrue(mLastRequest.getBody().mimeType().startsWith("application/json"));
    }

    @Test
    public void callsWithoutContentSendAnEmptyObject() throws IOException {
        // The argument 3 ends up as a path segment of the URL, not in the body.
        mWrapper.consentGDPR(3);

        assertEquals("POST", mLastRequest.getMethod());
        assertEquals("http://localhost/v1.2/gdpr/3/consent", mLastRequest.getUrl());
        // A body is sent even though the call takes no content, and that body is the two bytes
        // "{}".
        assertEquals("{}", body());
    }
}
