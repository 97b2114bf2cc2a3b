/*
 * Replaces a RetrofitError with a typed exception from GEErrorFactory when the response body
 * carries a readable error with a non-empty developer message. Otherwise it returns the original
 * error unchanged.
 */
package com.alsadex.requesters;

import android.text.TextUtils;

import com.alsadex.exceptions.GEErrorFactory;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JacksonErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable ex = cause;
        Response r = cause.getResponse();
        // Network failures without a response skip parsing and are returned as-is.
        if (r != null) {
            int httpStatus = r.getStatus();
            try {
                ServerError errorResponse = (ServerError) cause.getBodyAs(ServerError.class);
                if (errorResponse != null) {
                    if (errorResponse.getError() != null) {
                        if (!TextUtils.isEmpty(errorResponse.getError().getDevMsge())) {
                            // The wrapped form uses the HTTP status as the code and passes no
                            // params.
                            Throwable exception = GEErrorFactory.build(httpStatus, errorResponse.getError().getDevMsge(), errorResponse.getError().getUsrMsge(), null);
                            if (exception != null) {
                                ex = exception;
                            }
                        }
                    } else {
                        // If the wrapper has no nested error, the body is parsed again as a bare
                        // Error, using that object's own code and params.
                        ServerError.Error errorObject = (ServerError.Error) cause.getBodyAs(ServerError.Error.class);
                        if (errorObject != null && !TextUtils.isEmpty(errorObject.getDevMsge())) {
                            Throwable exception = GEErrorFactory.build(errorObject.getCode(), errorObject.getDevMsge(), errorObject.getUsrMsge(), errorObject.getParams());
                            if (exception != null) {
                                ex = exception;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return ex;
    }
}
