/*
 * Wraps the Retrofit authentication service for login, sign-up, token refresh, sign-out,
 * confirmation and profile calls. Each method forwards to one service call and catches
 * RetrofitError: a network failure with no response, or a socket timeout, becomes
 * NetworkErrorException, and other errors are rethrown. Several methods take the event id or
 * tokens from the Application singleton instead of from parameters. Methods built on the nested
 * try blocks pass every throwable through sneakyRethrow, so checked exceptions leave unwrapped
 * whether they are declared or not.
 */
package com.alsadex.auth;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.exceptions.AlreadyUsedAccountException;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.WrongCredentialsException;
import com.alsadex.sforl.R;
import com.alsadex.utils.Encrypt;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import timber.log.Timber;

public class AuthServiceWrapper {

    private AuthentService mAuthentService;

    public AuthServiceWrapper(AuthentService mAuthentService) {
        this.mAuthentService = mAuthentService;
    }

    /**
     * Network-level Retrofit failures become the checked NetworkErrorException.
     */
    public HashMap<String, Object> login(long eventId, String login, String password) throws NetworkErrorException {
        try {
            try {
                return mAuthentService.leadsLogin(eventId, login, password);
            } catch (RetrofitError e) {
                // Only a NETWORK-kind error with no response, or one caused by a socket timeout,
                // counts as lost connectivity. An HTTP 500, for example, carries a response and is
                // rethrown as the original RetrofitError.
                if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                    throw new NetworkErrorException("No network available", e);
                }
                throw e;
            } catch (Exception e) {
                // Any other exception is rethrown as is; the outer catch then passes it, and the
                // NetworkErrorException above, through sneakyRethrow unchanged.
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * The method declares no checked exception, yet sneakyRethrow lets NetworkErrorException reach
     * callers, who must catch it as Exception to handle it.
     */
    public String loginLeadsWithProfile(long eventId, String pseudo) {
        try {
            try {
                String result = null;

                Response response;
                // An empty or null pseudo selects the service call without a profile argument.
                if (!TextUtils.isEmpty(pseudo)) {
                    response = mAuthentService.leadsLoginWithProfileResponse(eventId, pseudo);
                } else {
                    response = mAuthentService.leadsLoginWithProfileResponse(eventId);
                }

                // The raw body bytes are decoded with the platform default charset; an empty body
                // yields null rather than an empty string.
                String id = new String(((TypedByteArray) response.getBody()).getBytes());

                if (!TextUtils.isEmpty(id)) {
                    result = id;
                }

                return result;
            } catch (RetrofitError e) {
                if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                    throw new NetworkErrorException("No network available", e);
                }
                throw e;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    public HashMap<String, Object> loginProfile(long eventId, String username, String password, String idFacebook, String metaData) throws NetworkErrorException {
        try {
            try {
                String eventIdStr = Long.toString(eventId);

                HashMap<String, Object> map;
                // Either credential being non-null selects the password grant with the password
                // AES-encrypted; only when both are null is the Facebook id used for social login.
                if (username != null || password != null) {
                    map = mAuthentService.profileLogin(AuthParams.getAuthorizationParam(), "password", username, Encrypt.encryptAES256(password), eventIdStr, "true", "native", metaData, "true");
                } else {
                    map = mAuthentService.profileSocialLogin(AuthParams.getAuthorizationParam(), "password", eventIdStr, idFacebook, metaData, "true");
                }

                return map;
            } catch (WrongCredentialsException e) {
                // Rewraps the exception with a fixed message, keeping the original as its cause.
                throw new WrongCredentialsException("error msg", e);
            } catch (RetrofitError e) {
                if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                    throw new NetworkErrorException("No network available", e);
                }
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    public JsonNode signoutProfile() throws NetworkErrorException {

        try {
            // Both the refresh token and the event id come from the Application's current event,
            // not from a parameter.
            String refreshToken = Application.getInstance().getRefreshToken(Application.getInstance().getEventId());
            return mAuthentService.profileSignOut(refreshToken, Application.getInstance().getEventId());
        } catch (RetrofitError e) {
            if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                throw new NetworkErrorException("No network available", e);
            }
            throw e;
        }
    }

    public JsonNode refreshToken(String refreshToken) throws NetworkErrorException {

        try {
            try {
                // Sends the refresh_token grant with the current event id from Application.
                return mAuthentService.refreshToken(AuthParams.getAuthorizationParam(), "refresh_token", refreshToken, Application.getInstance().getEventId(), "true");

            } catch (RetrofitError e) {
                if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                    throw new NetworkErrorException("No network available", e);
                }
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }



    /**
     * Sign-up uses the same Basic client authorization as the password and refresh grants.
     */
    public HashMap<String, Object> signUp(long eventId, String username, String password, String firstname, String lastname) throws NetworkErrorException {
        try {
            return mAuthentService.signUp(AuthParams.getAuthorizationParam(), eventId, username, password, firstname, lastname, "true");
        } catch (RetrofitError e) {
            if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                throw new NetworkErrorException("No network available", e);
            }
            throw e;
        }
    }



    public HashMap<String, Object> signUpProfile(long eventId, String username, HashMap<String, String> fields) throws NetworkErrorException {


        try {
            return mAuthentService.signUpProfile(eventId, username, "true", fields);
        } catch (AlreadyUsedAccountException e) {
            // Replaces the message with the localized already-used text, keeping the original
            // exception as its cause.
            throw new AlreadyUsedAccountException(Application.getInstance().getResources().getString(R.string.login_already_used), e);
        } catch (RetrofitError e) {
            if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                throw new NetworkErrorException("No network available", e);
            }
            throw e;
        }
    }

    public Response confirmationCode(long eventId, String email, String password, String codeSend) throws NetworkErrorException {
        try {
            return mAuthentService.authentConfirm(email, Encrypt.encryptAES256(password), codeSend, "true", eventId);

        } catch (RetrofitError e) {
            // An error that carries a response has its body parsed as JSON; a devMsge of
            // invalid_credentials or email_not_confirmed becomes the matching exception, with
            // usrMsge as its message. For example, a body whose devMsge is email_not_confirmed
            // throws EmailNotConfirmedException.
            if (e.getResponse() != null) {
                ObjectMapper mapper = new ObjectMapper();
                String desc = "", userMessage = "";
                JsonNode actualObj = null;
                try {
                    actualObj = mapper.readTree(new String(((TypedByteArray) e.getResponse().getBody()).getBytes()));
                } catch (Exception e2) {
                    Timber.e("actualObj parsed in Profile Sign In is actually null", e2);
                }
                if (actualObj != null) {
                    // A body missing "devMsge" or "usrMsge" gives an empty text for that field.
                    desc = actualObj.path("devMsge").asText();
                    userMessage = actualObj.path("usrMsge").asText();
                }
                if (desc.equals("invalid_credentials")) {
                    throw new WrongCredentialsException(userMessage, e);
                } else if (desc.equals("email_not_confirmed")) {
                    throw new EmailNotConfirmedException(userMessage, e);
                }
            }
            // Responses with any other devMsge fall through to the network check and, if they fail
            // it, are rethrown unchanged.
            if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                throw new NetworkErrorException("No network available", e);
            }
            throw e;
        }
    }

    public Response getProfile(long eventId) throws NetworkErrorException {
        try {
            String accessToken = Application.getInstance().getAccessToken(eventId);

            // The access token stored for this event is sent as a Bearer header.
            return mAuthentService.getProfile(eventId,"Bearer " + accessToken);

        } catch (RetrofitError e) {
            if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || (e.getCause() instanceof SocketTimeoutException)) {
                throw new NetworkErrorException("No network available", e);
            }
            throw e;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Generic erasure makes the cast a no-op, so the original throwable is thrown; the
        // RuntimeException return type only lets callers write throw before the call, so the
        // compiler treats the path as ending.
        throw (T) thrown;
    }
}
