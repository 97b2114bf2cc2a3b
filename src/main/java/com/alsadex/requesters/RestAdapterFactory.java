/*
 * Builds Retrofit service proxies, each with a fresh ObjectMapper, OkHttp client, Jackson
 * converter and Jackson error handler. They differ in endpoint, request interceptor, and whether
 * the client carries AuthInterceptor. It also exposes static request interceptors that set fixed
 * headers and device query parameters.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthentService;
import com.alsadex.requesters.instantane.InstantaneService;
import com.alsadex.requesters.instantane.InstantaneServiceWrapper;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.JacksonUtils;

import java.util.Locale;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class RestAdapterFactory {

    /**
     * Sends JSON content type and JsonStub user and project key headers, and adds no query
     * parameters.
     */
    public static final RequestInterceptor JSONSTUB_INTERCEPTOR = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Content-Type", "application/json");
            request.addHeader("JsonStub-User-Key", "YOUR_JSONSTUB_USER_KEY");
            request.addHeader("JsonStub-Project-Key", "YOUR_JSONSTUB_PROJECT_KEY");
        }
    };

    /**
     * Unlike GEInterceptor, sends an Api-Key header from Encrypt.getTableDigest, asks for deflate
     * or gzip, and names the manufacturer parameter "marque" instead of "brand".
     */
    private static final RequestInterceptor V3_REQUEST_INTERCEPTOR = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Api-Key", Encrypt.getTableDigest());
            request.addHeader("Accept-Encoding", "deflate,gzip");

            request.addQueryParam("lang", Locale.getDefault().getLanguage());
            request.addQueryParam("appVersion", InformationsContent.getApplicationVersion());
            request.addQueryParam("idPhone", InformationsContent.getPhoneId());
            request.addQueryParam("OSVersion", InformationsContent.getAndroidVersion());
            request.addQueryParam("marque", InformationsContent.getPhoneManufacturer());
            request.addQueryParam("model", InformationsContent.getPhoneModel());
            request.addQueryParam("screen", InformationsContent.getScreenSize());

        }
    };


    /**
     * Same as the two-argument form with no leads login.
     */
    public static V4ServiceWrapper buildV4RestService(long eventId) {
        return buildV4RestService(eventId, false);
    }

    public static V4ServiceWrapper buildV4RestService(long eventId, boolean hasLeadsLogin) {
        ObjectMapper objectMapper = JacksonUtils.buildObjectMapper();

        // Every call creates a new adapter and client, so nothing is shared between services built
        // for different events.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Application.getApiV4Host())
                .setClient(new OkHttpClientWrapper())
                .setConverter(new JacksonConverter(objectMapper))
                .setRequestInterceptor(new GEInterceptor(eventId, hasLeadsLogin))
                .setErrorHandler(new JacksonErrorHandler())
                .build();

        V4Service v4Service = restAdapter.create(V4Service.class);
        // The wrapper receives the same event id as the interceptor.
        return V4ServiceWrapper.wrap(v4Service, eventId);
    }

    /**
     * Has no request interceptor, so no api-key, token or device parameters are added.
     * AuthInterceptor is still active, but with no token in the URL its invalidation and retry
     * steps run with a null token and event id 0.
     */
    public static InstantaneServiceWrapper buildInstantaneRestService(String instantaneHost, long eventId) {
        ObjectMapper objectMapper = JacksonUtils.buildObjectMapper();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(instantaneHost)
                .setClient(new OkHttpClientWrapper())
                .setConverter(new JacksonConverter(objectMapper))
                .setErrorHandler(new JacksonErrorHandler())
                .build();

        InstantaneService instantaneService = restAdapter.create(InstantaneService.class);
        return InstantaneServiceWrapper.wrap(instantaneService, eventId);
    }

    public static AuthentService buildAuthRestService(long eventId, boolean hasLeadsLogin) {
        ObjectMapper objectMapper = JacksonUtils.buildObjectMapper();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Application.getApiV4Host())
                .setClient(new OkHttpClientWrapper(false))
                .setConverter(new JacksonConverter(objectMapper))
                .setRequestInterceptor(new GEInterceptor(eventId, hasLeadsLogin))
                .setErrorHandler(new JacksonErrorHandler())
                .build();

        // Returns the raw proxy rather than a wrapper.
        return restAdapter.create(AuthentService.class);
    }
}
