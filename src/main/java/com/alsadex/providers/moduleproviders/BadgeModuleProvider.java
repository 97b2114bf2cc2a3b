/*
 * Looks up the current event's badge configuration and fetches a badge holder's details from a
 * remote requester, turning the XML reply into a GenericBadge. retrieveInfos requests the stream
 * and hands it to getInfosTechEvent only for the "techevent" type. A parsed result is stored in
 * shared preferences under the entered code. showBadgeDialogExternal records a stats hit, then
 * shows a dialog whose submit button starts SendBadgeIdTask with the typed id.
 */
package com.alsadex.providers.moduleproviders;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.dao.BadgeDao;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Badge;
import com.alsadex.modules.badge.BadgeHandler;
import com.alsadex.modules.badge.BadgeParser;
import com.alsadex.modules.badge.GenericBadge;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.BadgeRequester;
import com.alsadex.sforl.R;
import com.alsadex.utils.StreamUtils;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class BadgeModuleProvider extends ModuleProvider {

    private static BadgeModuleProvider instance = null;

    public static BadgeModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            // Double-checked creation: the second check inside the lock stops two threads that
            // both saw a stale instance from each building one.
            synchronized (BadgeModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new BadgeModuleProvider();
                }
            }
        }
        return instance;
    }

    protected BadgeModuleProvider() {
        super();
    }

    public static String menuId() {
        return "badge";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public Badge getBadge(){
        // unique() gives null when no badge row matches the current id, which retrieveInfos treats
        // as nothing to fetch.
        return Application.getInstance().getCurrentDaoSession().getBadgeDao().queryBuilder()
                .where(BadgeDao.Properties.Evt_id.eq(getCurrentId())).unique();
    }

    /**
     * Returns null when no badge is configured, when the requester yields no stream or throws
     * RequesterException, or when the badge type is not "techevent". Only a NetworkException
     * becomes a thrown GoomeoException, carrying the short network message.
     */
    public GenericBadge retrieveInfos(String code) throws GoomeoException {

        GenericBadge genericBadge = null;

        Badge badge = getBadge();
        if (badge != null) {
            BadgeRequester requester = new BadgeRequester(badge);
            InputStream is = null;
            try {
                is = requester.request(getCurrentId(), code);
                if (is == null)
                    return genericBadge;
            } catch (RequesterException e) {
                Timber.e(e, "RequesterException on BadgeModuleProvider.retrieveInfos");
                return genericBadge;
            } catch (NetworkException e) {
                throw new GoomeoException(
                        Application.getInstance().getString(R.string.error_network_small), e);
            }

            if (badge.getType().equals("techevent")) {
                genericBadge = getInfosTechEvent(badge, is);
            }

            // Only a successfully parsed badge is cached, keyed by the code the user entered.
            if (genericBadge != null) {
                genericBadge.saveInSharedPreferences(code);
            }
        }
        return genericBadge;
    }

    /**
     * TechBadgeHandler collects the reply text into result. A failed parse and the replies
     * "ERROR", "AUTHERROR" and "NOTEXIST" each map to their own localized GoomeoException. Any
     * other string is handed to TechEventBadgeParser.
     */
    private GenericBadge getInfosTechEvent(Badge badge, InputStream is) throws GoomeoException {
        // Parser XML

        String result = null;

        try {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // External entities resolve to nothing
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            BadgeHandler.TechBadgeHandler handler = new BadgeHandler.TechBadgeHandler();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(is));
            result = handler.getContent();
        } catch (Exception e) {
            // The stream as rendered by StreamUtils is logged. result stays null, so the check
            // below throws the generic try-later error.
            Timber.e(e, "Exception while parsing badge result: %s", StreamUtils.getInflatedString(is));
        }

        // Errors
        if (result == null || result.equals("ERROR")) {
            throw new GoomeoException(
                    Application.getInstance().getString(R.string.error_unknown_try_later));
        } else if (result.equals("AUTHERROR")) {
            throw new GoomeoException(
                    Application.getInstance().getString(R.string.error_auth));
        } else if (result.equals("NOTEXIST")) {
            throw new GoomeoException(
                    Application.getInstance().getString(R.string.badge_error_notexist));
        }

        BadgeParser parser = new BadgeParser.TechEventBadgeParser();
        return parser.parse(result);
    }

    public static void resetSingleton() {
        instance = null;
    }

    public String getBadgeId() {
        // The key is built from the current event id, so event 42 reads "badge_id_evt42". Returns
        // null when nothing was ever stored.
        return Application.getInstance().getPreferences().getString(String.format("badge_id_evt%1$s", Application.getInstance().getEventId()), null);
    }

    public void showBadgeDialogExternal(final FragmentActivity activity, final String type, final SendBadgeIdTask.Listener<GoomeoException> listener) {
        StatsManager.getInstance().saveBadgeModule(Application.getInstance().getEventId());

        final BadgeDialog mdialog = BadgeDialog.newInstance(
                "Badge",
                type);
        mdialog.setNegativeButton(Application.getInstance().getString(R.string.cancel), new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        mdialog.setPositiveButton(Application.getInstance().getString(R.string.submit), new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                // An empty entry keeps the dialog open and starts no task.
                if (mdialog.getText() != null && mdialog.getText().length() > 0) {
                    SendBadgeIdTask task = new SendBadgeIdTask(activity, false);
                    task.setErrorListener(listener);
                    // The task reports its failures through the caller's listener. The dialog is
                    // dismissed only after the task has started.
                    task.goomeoExecute(mdialog.getText().toString());
                    dialog.dismiss();
                }

            }
        });
        mdialog.show(activity.getSupportFragmentManager(), "badge_dialog");

    }
}
