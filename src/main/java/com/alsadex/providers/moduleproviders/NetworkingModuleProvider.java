/*
 * Singleton provider for the networking module of the current event: it keeps per-event settings
 * in SharedPreferences, under keys ending with the event id, and reads and writes Encounter rows
 * through the current DAO session. The user's own visit card is the single Encounter flagged
 * MyCarte, while other people's encounters are that event's rows with the flag off.
 * getSocialPerson builds the user's profile from that card and fills gaps from the preference keys
 * written by saveSocialPerson, so it returns null until a card has been stored, for example by
 * persistMyVisitCard. sendCard posts the profile and then records it as sent; clearSocialPerson
 * and clearAll remove those preference values again.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.dao.EncounterDao;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.models.Encounter;
import com.alsadex.models.NetworkItem;
import com.alsadex.requesters.v3.old.CardRequester;

import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

/**
 * Provider for interaction with the different networking settings
 * <br />
 * Singleton
 */
public class NetworkingModuleProvider extends ModuleProvider {
    /**
     * Shared instance, created lazily by getInstance; resetSingleton sets it back to null and
     * getInstance replaces it whenever instanceNullOrOld reports it.
     */
    private static NetworkingModuleProvider instance = null;

    public static NetworkingModuleProvider getInstance() {
        // The first check skips the lock once a usable instance exists; the second, inside the
        // lock, makes two threads that both saw a null or old instance create only one new
        // provider.
        if (instanceNullOrOld(instance)) {
            synchronized (NetworkingModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new NetworkingModuleProvider();
                }
            }
        }
        // Returns the instance that passed the check, or the one just built.
        return instance;
    }

    /**
     * Resets the singleton instance
     */
    public static void resetSingleton() {
        // Only drops the reference; the next getInstance call builds a fresh provider, while
        // preferences and database rows stay as they are.
        instance = null;
    }

    /**
     * Protected, so code outside the package and its subclasses has to go through getInstance.
     */
    protected NetworkingModuleProvider() {
        //empty construct
    }

    /**
     * Static so a menu entry can be matched to this module without an instance; getMenuId returns
     * the same value.
     */
    public static String menuId() {
        return "networking";
    }

    @Override
    public String getMenuId() {
        // Delegates to the static id so the two can never differ.
        return menuId();
    }


    /**
     * @return list of selected connection types
     */
    public String[] getConnectionTypes() {
        // The key is the prefix plus the event id, e.g. event 42 reads "network_connect_42", whose
        // value is a comma-separated list.
        String selectedTypes = Application.getInstance().getPreferences().getString(String.format("network_connect_%d", Application.getInstance().getEventId()), "");
        // A missing key and an empty string both give null rather than an empty array, so callers
        // must check for null, as hasMyVisitCard does.
        if (TextUtils.isEmpty(selectedTypes)) {
            return null;
        } else {
            // "card,social" gives ["card", "social"]; parts are not trimmed, so "card, social"
            // gives " social" with its leading space.
            return selectedTypes.split(",");
        }
    }

    /**
     * @return current user encounter
     */
    public Encounter getMyVisitCard() {
        // The query is not filtered by event id, so at most one MyCarte row may exist in the
        // session; greenDAO's unique() returns null when none matches and throws when several do.
        return Application.getInstance().getCurrentDaoSession()
                .getEncounterDao().queryBuilder()
                .where(EncounterDao.Properties.MyCarte.eq(true)).unique();
    }



    /**
     * Has the users card been sent to organisers server ?
     *
     * @return true if networking card already sent to organisers server
     */
    public boolean isCardSent() {
        // Per-event flag; it reads false until setIsCardSent stores a value for this event.
        return Application.getInstance().getPreferences().getBoolean(String.format("card_sent_%d", Application.getInstance().getEventId()), false);
    }

    /**
     * Set the card sent state to {@code sent}
     */
    public void setIsCardSent(boolean sent) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        Application.getInstance().getPreferences().edit().putBoolean(String.format("card_sent_%d", Application.getInstance().getEventId()), sent).apply();
    }

    /**
     * Send a card to organisers server
     */
    public void sendCard(SocialPerson socialPerson) {
        // A new requester is built for each call; nothing is reused between sends.
        CardRequester cardRequester = new CardRequester();
        // The request is given the current event id together with the profile passed in.
        cardRequester.request(Application.getInstance().getEventId(), socialPerson);
        // The flag is stored after request returns; if request throws, the flag is left unchanged.
        setIsCardSent(true);
    }

    /**
     * @return true if there is a visitcard set
     */
    public boolean hasCard() {
        // Checks that a card row is stored, whereas hasMyVisitCard checks whether "card" is a
        // configured connection type; the two can disagree.
        return getMyVisitCard() != null;
    }

    /**
     * @return true if "card" is one of the selected connection types
     */
    public boolean hasMyVisitCard() {
        // Null when no connection types are stored for this event, which yields false below.
        String[] connectionTypes = getConnectionTypes();
        if (connectionTypes != null) {
            // Order does not matter for a membership test, so the scan runs from the end.
            for (int i = connectionTypes.length - 1; i >= 0; --i) {
                // Exact, case-sensitive match; " card" with a space from the split would not
                // count.
                if (connectionTypes[i].equals("card")) {
                    return true;
                }
            }
        }
        // Reached for a null list or when no entry equals "card".
        return false;
    }


    /**
     * Persists a visitCard issued from badge scan/call
     *
     * @param visitCard scanned Encounter
     * @param badged if true, only fill the values that are still empty; otherwise override all values
     */
    public void persistMyVisitCard(Encounter visitCard, boolean badged) {
        // Loads the single stored card, whatever event it was stored for.
        Encounter currentVisitCard = getMyVisitCard();
        // With no stored card the incoming object becomes the stored one, so each copy below
        // writes a field onto itself.
        if (currentVisitCard == null) {
            currentVisitCard = visitCard;
        }
        // Flagged so getMyVisitCard finds this row and getEncounters leaves it out.
        currentVisitCard.setMyCarte(true);
        // Badged mode fills only empty fields, e.g. stored company "C1" with an empty phone plus a
        // scan giving "C2" and "123" keeps "C1" and sets the phone to "123"; non-badged mode
        // overwrites every field, even with an empty value.
        if (!badged || TextUtils.isEmpty(currentVisitCard.getCompany())) {
            currentVisitCard.setCompany(visitCard.getCompany());
        }
        if (!badged || TextUtils.isEmpty(currentVisitCard.getFunction())) {
            currentVisitCard.setFunction(visitCard.getFunction());
        }
        if (!badged || TextUtils.isEmpty(currentVisitCard.getAddress())) {
            currentVisitCard.setAddress(visitCard.getAddress());
        }
        if (!badged || TextUtils.isEmpty(currentVisitCard.getBadge())) {
            currentVisitCard.setBadge(visitCard.getBadge());
        }

        // The event id is always taken from the incoming card, whatever the badged mode.
        currentVisitCard.setEvt_id(visitCard.getEvt_id());

        if (!badged || TextUtils.isEmpty(currentVisitCard.getMail())) {
            currentVisitCard.setMail(visitCard.getMail());
        }
        if (!badged || TextUtils.isEmpty(currentVisitCard.getFirstname())) {
            currentVisitCard.setFirstname(visitCard.getFirstname());
        }
        if (!badged || TextUtils.isEmpty(currentVisitCard.getLastname())) {
            currentVisitCard.setLastname(visitCard.getLastname());
        }
        if (!badged || TextUtils.isEmpty(currentVisitCard.getPhone())) {
            currentVisitCard.setPhone(visitCard.getPhone());
        }
        if (!badged || TextUtils.isEmpty(currentVisitCard.getSite())) {
            currentVisitCard.setSite(visitCard.getSite());
        }

        // insertOrReplace writes by primary key, so when a card was already stored its row is
        // updated in place.
        persistEncounter(currentVisitCard);
        // Records the mode of the latest call only, so a later non-badged call turns
        // isMyVisitCardBadged back to false.
        Application.getInstance().getPreferences().edit().putBoolean(String.format("badged_%d", Application.getInstance().getEventId()), badged).apply();
    }

    /**
     * @return Whether the user has a card persisted from a badge call
     */
    public boolean isMyVisitCardBadged() {
        // False when no card has been persisted for this event.
        return Application.getInstance().getPreferences().getBoolean(String.format("badged_%d", Application.getInstance().getEventId()), false);
    }

    /**
     * @return list of encounters data currently in Database
     */
    public List<Encounter> getEncounters() {
        // Only rows of the current event whose MyCarte flag is false, sorted by first name
        // ascending.
        return Application.getInstance().getCurrentDaoSession()
                .getEncounterDao().queryBuilder()
                .where(EncounterDao.Properties.Evt_id.eq(Application.getInstance().getEventId()),
                        EncounterDao.Properties.MyCarte.eq(false))
                .orderAsc(EncounterDao.Properties.Firstname).list();
    }

    /**
     * @return encounters count currently in Database
     */
    public long getEncounterCount() {
        // Same filter as getEncounters, so the count matches the size of that list.
        return Application.getInstance().getCurrentDaoSession()
                .getEncounterDao().queryBuilder()
                .where(EncounterDao.Properties.Evt_id.eq(Application.getInstance().getEventId()),
                        EncounterDao.Properties.MyCarte.eq(false)).count();
    }

    /**
     * Persist a given encounter in database
     *
     * @param encounter Encounter to save
     */
    public void persistEncounter(Encounter encounter) {
        // Inserts a new row or replaces the one with the same key; used for the user's card and
        // for other encounters alike.
        Application.getInstance().getCurrentDaoSession()
                .getEncounterDao().insertOrReplace(encounter);
    }

    /**
     * Delete all data in database regarding current user encounter
     */
    public void clearMyVisitCard() {
        // Looked up directly because delete goes through the DAO, not through getMyVisitCard.
        EncounterDao mEncounterDao = Application.getInstance().getCurrentDaoSession().getEncounterDao();
        // Deleting is skipped when there is no card; the badged and card_sent preferences are
        // kept.
        Encounter currentVisitCard = getMyVisitCard();
        if(currentVisitCard != null)
            mEncounterDao.delete(currentVisitCard);
    }

    /**
     * Builds a SocialPerson for the current user from his visit card, completed with
     * the social data kept in the preferences
     *
     * @return the SocialPerson, or null if the user has no visit card
     */
    public SocialPerson getSocialPerson() {
        // Stays null when no card is stored, even if social preferences exist.
        SocialPerson socialPerson = null;
        Encounter myProfile = this.getMyVisitCard();
        if (myProfile != null) {
            socialPerson = new SocialPerson();

            // Every key below ends with the current event id and matches a key written by
            // saveSocialPerson.
            SharedPreferences prefs = Application.getInstance().getPreferences();

            // social specific
            socialPerson.setId(prefs.getString(String.format("social_person_id_%d", Application.getInstance().getEventId()), null));
            // Id, friends, gender, avatar and mailbox state exist only in preferences, so they are
            // read directly.
            socialPerson.setFriends(prefs.getString(String.format("social_person_friends_%d", Application.getInstance().getEventId()), null));
            // Defaults to "card" when no connection type was saved or clearSocialPerson removed
            // it.
            socialPerson.setConnectionType(prefs.getString(String.format("social_person_connection_type_%d", Application.getInstance().getEventId()), "card"));
            socialPerson.setGender(prefs.getString(String.format("social_person_gender_%d", Application.getInstance().getEventId()), null));
            socialPerson.setAvatar(prefs.getString(String.format("social_person_avatar_%d", Application.getInstance().getEventId()), null));
            socialPerson.setMailboxChecked(prefs.getBoolean(String.format("social_person_mailboxchecked_%d", Application.getInstance().getEventId()), false));

            // basic encounter datas
            if (!TextUtils.isEmpty(myProfile.getAddress())) {
                // A non-empty card value wins; otherwise the saved preference is used, e.g. an
                // empty card address with a stored preference address returns the stored one.
                socialPerson.setAddress(myProfile.getAddress());
            } else {
                socialPerson.setAddress(prefs.getString(String.format("social_person_address_%d", Application.getInstance().getEventId()), null));
            }

            if (!TextUtils.isEmpty(myProfile.getFirstname())) {
                socialPerson.setFirstName(myProfile.getFirstname());
            } else {
                // First names are stored under "social_person_name", not
                // "social_person_firstname".
                socialPerson.setFirstName(prefs.getString(String.format("social_person_name_%d", Application.getInstance().getEventId()), null));
            }

            if (!TextUtils.isEmpty(myProfile.getLastname())) {
                socialPerson.setLastName(myProfile.getLastname());
            } else {
                socialPerson.setLastName(prefs.getString(String.format("social_person_lastname_%d", Application.getInstance().getEventId()), null));
            }

            if (!TextUtils.isEmpty(myProfile.getCompany())) {
                socialPerson.setCompany(myProfile.getCompany());
            } else {
                socialPerson.setCompany(prefs.getString(String.format("social_person_company_%d", Application.getInstance().getEventId()), null));
            }

            if (!TextUtils.isEmpty(myProfile.getFunction())) {
                socialPerson.setFunction(myProfile.getFunction());
            } else {
                socialPerson.setFunction(prefs.getString(String.format("social_person_function_%d", Application.getInstance().getEventId()), null));
            }

            if (!TextUtils.isEmpty(myProfile.getBadge())) {
                socialPerson.setBadge(myProfile.getBadge());
            } else {
                socialPerson.setBadge(prefs.getString(String.format("social_person_badge_%d", Application.getInstance().getEventId()), null));
            }

            if (!TextUtils.isEmpty(myProfile.getSite())) {
                // The card's site field maps to the profile's website.
                socialPerson.setWebsite(myProfile.getSite());
            } else {
                socialPerson.setWebsite(prefs.getString(String.format("social_person_website_%d", Application.getInstance().getEventId()), null));
            }

            if (!TextUtils.isEmpty(myProfile.getPhone())) {
                socialPerson.setPhone(myProfile.getPhone());
            } else {
                socialPerson.setPhone(prefs.getString(String.format("social_person_phone_%d", Application.getInstance().getEventId()), null));
            }

            if (!TextUtils.isEmpty(myProfile.getMail())) {
                socialPerson.setMail(myProfile.getMail());
            } else {
                socialPerson.setMail(prefs.getString(String.format("social_person_mail_%d", Application.getInstance().getEventId()), null));
            }

        }
        // Each card field that is empty and has no saved preference stays null.
        return socialPerson;
    }


    /**
     * Delete all stored data for current user's SocialPerson
     */
    public void clearSocialPerson() {
        // All removals share one editor and a single apply(), so they are applied together.
        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();
        // In SharedPreferences, putting a null string removes the key, so getSocialPerson falls
        // back to its defaults afterwards.
        editor.putString(String.format("social_person_id_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_friends_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_address_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_name_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_lastname_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_gender_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_avatar_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_badge_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_website_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_phone_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_mail_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_company_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_function_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("social_person_connection_type_%d", Application.getInstance().getEventId()), null);
        // Written as false rather than removed; reads give the same result either way.
        editor.putBoolean(String.format("social_person_mailboxchecked_%d", Application.getInstance().getEventId()), false);
        // Card rows and the card_sent and badged flags are not touched here.
        editor.apply();
    }



    /**
     * Persist the current SocialPerson object in storage
     *
     * @param socialPerson SocialPerson to save
     */
    public void saveSocialPerson(SocialPerson socialPerson) {
        // A null socialPerson throws at the first getter, before anything is written.
        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();
        // The key names mirror those read by getSocialPerson; a null getter value removes its key.
        editor.putString(String.format("social_person_id_%d", Application.getInstance().getEventId()), socialPerson.getId());
        editor.putString(String.format("social_person_friends_%d", Application.getInstance().getEventId()), socialPerson.getFriends());
        editor.putString(String.format("social_person_address_%d", Application.getInstance().getEventId()), socialPerson.getAddress());
        editor.putString(String.format("social_person_name_%d", Application.getInstance().getEventId()), socialPerson.getFirstName());
        editor.putString(String.format("social_person_lastname_%d", Application.getInstance().getEventId()), socialPerson.getLastName());
        editor.putString(String.format("social_person_company_%d", Application.getInstance().getEventId()), socialPerson.getCompany());
        editor.putString(String.format("social_person_function_%d", Application.getInstance().getEventId()), socialPerson.getFunction());
        editor.putString(String.format("social_person_gender_%d", Application.getInstance().getEventId()), socialPerson.getGender());
        editor.putString(String.format("social_person_avatar_%d", Application.getInstance().getEventId()), socialPerson.getAvatar());
        editor.putString(String.format("social_person_badge_%d", Application.getInstance().getEventId()), socialPerson.getBadge());
        editor.putString(String.format("social_person_website_%d", Application.getInstance().getEventId()), socialPerson.getWebsite());
        editor.putString(String.format("social_person_phone_%d", Application.getInstance().getEventId()), socialPerson.getPhone());
        editor.putString(String.format("social_person_mail_%d", Application.getInstance().getEventId()), socialPerson.getMail());

        // Saving a null connection type removes it, and getSocialPerson then reports "card".
        editor.putString(String.format("social_person_connection_type_%d", Application.getInstance().getEventId()), socialPerson.getConnectionType());
        // mailbox and social operations info
        editor.putBoolean(String.format("social_person_mailboxchecked_%d", Application.getInstance().getEventId()), socialPerson.isMailboxChecked());
        // One apply() so the whole profile is stored together.
        editor.apply();
    }

    /**
     * Delete all user data from storage
     */
    public void clearAll() {
        // Applies its own editor first; the settings below then go through a second editor.
        clearSocialPerson();

        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();
        // Removing the connection types makes getConnectionTypes return null and hasMyVisitCard
        // false.
        editor.putString(String.format("network_connect_%d", Application.getInstance().getEventId()), null);
        // With these four values cleared, hasLegalMentions returns false until new settings
        // arrive.
        editor.putBoolean(String.format("network_mailbtn_%d", Application.getInstance().getEventId()), false);
        editor.putString(String.format("network_mailtxt_%d", Application.getInstance().getEventId()), null);
        editor.putString(String.format("network_cniltxt_%d", Application.getInstance().getEventId()), null);
        // The GPS setting and the card-sent and badged flags are kept.
        editor.apply();
    }

    /**
     * Has this module any legal mentions to display at time N
     *
     * @return true if there are legals
     */
    public boolean hasLegalMentions() {
        // Read once and reused for the four lookups.
        final SharedPreferences prefs = Application.getInstance().getPreferences();

        // Only null counts as absent, so a stored empty string still counts as a mention.
        boolean mention_connect = prefs.getString(String.format("network_connect_%d", Application.getInstance().getEventId()), null) != null;
        boolean mention_mail = prefs.getString(String.format("network_mailtxt_%d", Application.getInstance().getEventId()), null) != null;
        // E.g. with only the mail button flag set to true, the method still returns true.
        boolean mail_btn = prefs.getBoolean(String.format("network_mailbtn_%d", Application.getInstance().getEventId()), false);
        boolean mention_cnil = prefs.getString(String.format("network_cniltxt_%d", Application.getInstance().getEventId()), null) != null;

        // True as soon as any one of the four settings is present.
        return mention_connect || mention_mail || mail_btn || mention_cnil;
    }

    /**
     * @return Get CNIL legal mention to display
     */
    public String getCnilText() {
        // Null when no CNIL text is stored for this event.
        return Application.getInstance().getPreferences().getString(String.format("network_cniltxt_%d", Application.getInstance().getEventId()), null);
    }

    /**
     * @return does the module need to ask for the user to allow mail sharing
     */
    public boolean getMailChecked() {
        // Same key that hasLegalMentions checks for the mail button.
        return Application.getInstance().getPreferences().getBoolean(String.format("network_mailbtn_%d", Application.getInstance().getEventId()), false);
    }

    /**
     * @return the text to display for allowing mail sharing purpose
     */
    public String getMailText() {
        // Null when no mail text is stored; hasLegalMentions treats null as absent.
        return Application.getInstance().getPreferences().getString(String.format("network_mailtxt_%d", Application.getInstance().getEventId()), null);
    }

    /**
     * @return does the module need to take user position for nearest useres
     */
    public boolean gpsMustBeActivated() {
        // Shares its key with getGpsRadius; a positive value turns GPS on, while zero, negative or
        // missing values leave it off.
        return Application.getInstance().getPreferences().getInt(String.format("network_gps_%d", Application.getInstance().getEventId()), 0) > 0;
    }

    /**
     * @return the radius in which it worth getting nearest users
     */
    public int getGpsRadius() {
        // -1 when unset, e.g. a stored 500 gives radius 500 and gpsMustBeActivated true.
        return Application.getInstance().getPreferences().getInt(String.format("network_gps_%d", Application.getInstance().getEventId()), -1);
    }

    /**
     * @param networkingItemsCountJsonStream JSON stream relative to access networking items count
     * @return if compute successful
     */
    public boolean saveItemsCount(InputStream networkingItemsCountJsonStream) {
        // A null stream returns false without asking for a mapper.
        boolean result = false;
        if (networkingItemsCountJsonStream != null) {
            try {
                // The cast assumes the factory returns a JsonMapper for the "json" kind.
                JsonMapper itemsCountJsonMapper = (JsonMapper) new MapperFactory().factory(
                        "json",
                        MapperFactory.Part.NETWORKING_ITEMSCOUNT,
                        0L
                );
                // Mapped for the current event with the flag passed as true; the stream is not
                // closed here, so the caller keeps that job.
                itemsCountJsonMapper.map(networkingItemsCountJsonStream, Application.getInstance().getEventId(), true);
                // Set only when map returns without throwing.
                result = true;
            } catch (MapperException mapperException) {
                // Parse failures are logged and the method returns false.
                Timber.e(mapperException, "Erreur while parsing JSON api/data/netwg ");
            } catch (GoomeoException gmException) {
                // Other provider errors are not logged; the result stays false.
                result = false;
            }
        }

        return result;
    }

    /**
     * The key is used as given, with no event suffix, so a per-event count needs the event id in
     * the key itself.
     */
    public void persistItemsCount(String key, int itemsCount) {
        // apply() makes the new value visible to getItemsCount at once.
        Application.getInstance().getPreferences().edit().putInt(key, itemsCount).apply();
    }

    public int getItemsCount(String key) {
        // -1 marks a count that was never stored, unlike a stored zero.
        return Application.getInstance().getPreferences().getInt(key, -1);
    }


    /**
     * @return list of items associated. List can be empty, but not null
     */
    public List<NetworkItem> getItems() {
        // All NetworkItem rows of the current session, with no event or other filter.
        return Application.getInstance().getCurrentDaoSession().getNetworkItemDao().queryBuilder().list();
    }
}
