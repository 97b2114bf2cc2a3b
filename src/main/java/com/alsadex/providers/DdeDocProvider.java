/*
 * Keeps the documentation-request mail in shared preferences under "preferences_ddedoc_mail" and
 * sends requests through DdeDocRequester. The JSON reply is parsed with a RES_SUCCESS_ERROR
 * mapper. Network, requester and mapper failures are turned into GoomeoException carrying a
 * message the user can read. The instance is rebuilt by getInstance once BasicProvider's
 * generation counter marks it as old.
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.DdeDocRequester;
import com.alsadex.sforl.R;

import java.io.InputStream;

/**
 * Documentation requests ("DdeDoc") sent to an exhibitor, and the mail last used for them.
 */
public class DdeDocProvider extends BasicProvider {

    private static DdeDocProvider instance = null;

    public static DdeDocProvider getInstance() {
        // The check is repeated inside the lock, so two threads that both saw an old instance
        // build only one new instance.
        if (instanceNullOrOld(instance)) {
            synchronized (DdeDocProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new DdeDocProvider();
                }
            }
        }
        return instance;
    }

    protected DdeDocProvider() {
    }

    public String getDdeDocMail() {
        // Null until a mail has been saved.
        return Application.getInstance().getPreferences().getString("preferences_ddedoc_mail", null);
    }

    public void saveDdeDocMail(String mail) {
        // apply writes to disk in the background; the new value can be read at once.
        Application.getInstance().getPreferences().edit().putString("preferences_ddedoc_mail", mail).apply();
    }

    /**
     * Sends the request for the current event and returns the server's success or error message,
     * or null when no answer came.
     */
    public ResultMessage sendDdeDoc(Long id, String mail, String description, String mean, String moduleType) throws GoomeoException {
        DdeDocRequester requester = new DdeDocRequester();
        try {
            // The request always goes to the app's current event, not to an event passed in.
            InputStream is = requester.request(Application.getInstance().getEventId(), id, mail, description, mean, moduleType);
            if (is != null) {
                JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.RES_SUCCESS_ERROR, 0);
                return mapper.parseResSuccessError(is);
            }
        } catch (NetworkException e) {
            // Network failures get the network message; requester and mapper failures below get
            // the generic "try later" message.
            throw new GoomeoException(null, Application.getInstance().getString(R.string.error_network_small), e, 0);
        } catch (RequesterException e) {
            throw new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, 1);
        } catch (MapperException e) {
            throw new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, 1);
        }
        // Reached only when the requester returned no stream.
        return null;
    }
}
