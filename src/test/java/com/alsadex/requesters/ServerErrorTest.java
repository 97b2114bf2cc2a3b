/*
 * Builds Retrofit HTTP errors with status 401 and a chosen body, passes them to
 * JacksonErrorHandler, and checks the Throwable it returns. An error JSON maps to an exception
 * chosen by its devMsge, whether it is nested under "error" or sits at the top level. A body that
 * is not JSON comes back as the very same error object.
 */
package com.alsadex.requesters;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The v4 error bodies, wrapped or bare, become the app's typed exceptions through
 * JacksonErrorHandler; anything else keeps the RetrofitError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerErrorTest {

    /**
     * The URL and status are fixed, so only the body differs between cases; getBytes uses the
     * platform charset, which is enough for these ASCII bodies.
     */
    private static RetrofitError httpError(String body) {
        String url = "http://localhost/v1.2/event";
        Response response = new Response(url, 401, "Unauthorized", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", body.getBytes()));
        return RetrofitError.httpError(url, response, new JacksonConverter(new ObjectMapper()), null);
    }

    @Test
    public void wrappedAndBareErrorBodiesGiveTypedExceptions() {
        JacksonErrorHandler handler = new JacksonErrorHandler();

        // The wrapped form, where devMsge "expired_token" selects the exception type.
        assertTrue(handler.handleError(httpError("{\"error\":{\"code\":401,\"devMsge\":\"expired_token\",\"usrMsge\":\"Expired\"}}"))
                instanceof ExpiredTokenException);
        // The bare form at the top level, with an empty params object; "missing_token" selects the
        // type.
        assertTrue(handler.handleError(httpError("{\"code\":401,\"devMsge\":\"missing_token\",\"usrMsge\":\"Log in\",\"params\":{}}"))
                instanceof MissingTokenException);
    }

    @Test
    public void otherBodiesKeepTheRetrofitError() {
        RetrofitError error = httpError("<html>Bad gateway</html>");

        // assertSame checks identity, so the handler must return the original error rather than a
        // copy or a wrapper.
        assertSame(error, new JacksonErrorHandler().handleError(error));
    }
}
