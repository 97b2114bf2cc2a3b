/*
 * Syncs an event's scanned leads and qualifier edits with a remote service, keeping unsent changes
 * as a Gson-serialised queue in shared preferences. The task entry point posts a start event and
 * sends that queue, or fetches the server's leads when the queue is empty. It then parses the
 * response into the event's DAO session and posts a finish event carrying the result code. Single
 * save or delete calls turn one model into a queue entry, merge it into the stored queue and start
 * a background send. The static mResponse hands the response from sendNotSyncLeads to
 * parseResponse, so parseResponse must run after a send that returned 1. Result codes are 1
 * success, 2 failure, 3 no network and 4 for a zero event id or a server error.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.Gson;
import com.alsadex.Application;
import com.alsadex.common.busevents.leads.OnLeadsQualifierSyncEvent;
import com.alsadex.common.busevents.leads.OnLeadsSynchronizedEvent;
import com.alsadex.common.busevents.leads.OnScannedLeadsSyncEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.exceptions.LeadsAuthErrorException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.LeadsServerErrorException;
import com.alsadex.exceptions.UnknownEventException;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.LeadsResponseParser;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsQualifiers;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.NetworkUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class LeadsLicenceTask extends GETask
{
    /**
     * Holds the last response stored by sendNotSyncLeads, and parseResponse reads it. Because it
     * is static, each send overwrites it for every instance and caller.
     */
    @JsonIgnore
    public static Response mResponse;
    /**
     * Starts true. syncLeads and deleteLeads set it to false, and no method in this class sets it
     * back.
     */
    @JsonIgnore
    public static boolean mFromQualifiersList = true;

    /**
     * Takes no arguments and leaves the event id to GETask's defaults; internalExecute returns 4
     * without any network work when getEventId() is 0.
     */
    public LeadsLicenceTask()
    {

    }

    /**
     * Passes the event id and false to GETask; the effect of the flag is defined there.
     */
    public LeadsLicenceTask(long eventId)
    {
        super(eventId, false);
    }

    /**
     * Returns 4 for event id 0. Otherwise it returns the send result (2 or 3) or, when the send
     * stored a response, the parse result (1 or 2). Both bus events are tagged with Application's
     * current event id, not the task's own id.
     */
    @Override
    protected int internalExecute(Context context)
    {
        int result;
        long eventId = getEventId();

        if (eventId == 0)
        {
            result = 4;
        } else
        {
            // Start notification posted with false before any network work; the finish
            // notification below carries the result.
            EventBus.getDefault().post(new OnLeadsSynchronizedEvent(Application.getInstance().getEventId(), false));
            // The JSON argument is an empty object string. The data actually sent comes from the
            // queue in shared preferences.
            result = sendNotSyncLeads(context, eventId, JacksonUtils.buildObjectMapper().createObjectNode().toString());
            if (result == 1)
            {
                // Parsing is reached only when a response was stored in mResponse; any other code
                // skips it and is reported as is.
                result = parseResponse();
            }
            EventBus.getDefault().post(new OnLeadsSynchronizedEvent(Application.getInstance().getEventId(), true, result));
        }
        return result;
    }

    /**
     * Offline path: it copies the leads and qualifiers that Application keeps in shared
     * preferences for this task's event into the database. It reports result 1 whatever was
     * copied, including when both lists are empty.
     */
    @Override
    protected void executeWithoutNetwork(Context context)
    {
        EventBus.getDefault().post(new OnLeadsSynchronizedEvent(Application.getInstance().getEventId(), false));

        List<LeadsEncounter> leadsEncounterList = Application.getInstance().getLeadsEncounterSharedPreferences(getEventId());
        List<LeadsQualifierQualifiers> leadsQualifierQualifiersList = Application.getInstance().getLeadsQualifierSharedPreferences(getEventId());
        // The session is opened for Application's current event id, while the two lists above are
        // read for getEventId().
        DaoSession session = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        if (!CollectionsUtils.isEmpty(leadsEncounterList))
        {
            for (LeadsEncounter leadsEncounter : leadsEncounterList)
            {
                // Rows are first deleted by badge because insertOrReplace matches on key only. For
                // example, an existing row with key 5 and badge "A" would remain beside an
                // incoming key 9 with badge "A". Entries with an empty badge skip the delete but
                // are still inserted below.
                if (!TextUtils.isEmpty(leadsEncounter.getBadge()))
                {
                    // Both the general encounter table and the leads table are cleared for the
                    // badge so neither keeps a stale copy.
                    session.getEncounterDao().queryBuilder().where(EncounterDao.Properties.Badge.eq(leadsEncounter.getBadge())).buildDelete().executeDeleteWithoutDetachingEntities();
                    session.getLeadsEncounterDao().queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq(leadsEncounter.getBadge())).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
            session.getLeadsEncounterDao().insertOrReplaceInTx(leadsEncounterList);
        }

        if (!CollectionsUtils.isEmpty(leadsQualifierQualifiersList))
        {
            for (final LeadsQualifierQualifiers leadsQualifierQualifiers : leadsQualifierQualifiersList)
            {
                // Same replace-by-identifier step for qualifiers, keyed on unik instead of badge.
                if (!TextUtils.isEmpty(leadsQualifierQualifiers.getUnik()))
                {
                    session.getLeadsQualifierQualifiersDao().queryBuilder()
                            .where(LeadsQualifierQualifiersDao.Properties.Unik.eq(leadsQualifierQualifiers.getUnik())).buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            }
            session.getLeadsQualifierQualifiersDao().insertOrReplaceInTx(leadsQualifierQualifiersList);
        }

        EventBus.getDefault().post(new OnLeadsSynchronizedEvent(Application.getInstance().getEventId(), true, 1));
    }

    /**
     * Returns 3 without network, 2 on any caught failure, and 1 once a response is stored in
     * mResponse. Every failure maps to 2 here, including server errors, which syncLeads reports as
     * 4.
     */
    public static int sendNotSyncLeads(final Context context, final long eventId, final String json)
    {
        int result;
        Timber.d("Sending leads...");
        try
        {
            if (!NetworkUtils.hasNetwork())
            {
                result = 3;
            } else
            {
                // An absent key yields an empty string, which Gson turns into null, so
                // syncLeadsList is null when nothing was ever queued.
                String jsonList = Application.getInstance().getPreferences().getString("not_synchronized_leads_list" + eventId, "");

                SyncLeadsList syncLeadsList = new Gson().fromJson(jsonList, SyncLeadsList.class);
                LeadsSettings leadsSettings = LeadsModuleProvider.getInstance().getLeadsSettings();
                // Licence mode is used only when settings exist and their mode is exactly
                // "licence"; null settings mean false.
                boolean isLicenceMode = (leadsSettings != null && "licence".equals(leadsSettings.getMode()));
                // A null queue or one with either list non-empty takes the send branch. Only a
                // queue whose two lists are both empty falls through to fetching the server's
                // leads instead. For example, zero leads and one qualifier still sends.
                if (syncLeadsList == null
                        || !CollectionsUtils.isEmpty(syncLeadsList.getSyncLeadsList())
                        || !CollectionsUtils.isEmpty(syncLeadsList.getSyncLeadsQualifiersList()))
                {
                    // Only building the service wrapper runs on the thread pool. The get() call
                    // below blocks the caller until it is ready, and the send itself then runs on
                    // the calling thread.
                    AsyncTask<Boolean, Void, V4ServiceWrapper> asyncTask = new AsyncTask<Boolean, Void, V4ServiceWrapper>()
                    {
                        @Override
                        protected V4ServiceWrapper doInBackground(Boolean... params)
                        {
                            boolean isLicenceMode = params[0];
                            return Application.getInstance().getJacksonV4Service(eventId, isLicenceMode);
                        }
                    };
                    try
                    {
                        // Failures while building the wrapper arrive wrapped in ExecutionException
                        // and return 2 at once without logging, as does an interrupt.
                        mResponse = asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isLicenceMode).get().sendNotSynchronizededLeads(syncLeadsList);
                    } catch (InterruptedException e)
                    {
                        return 2;
                    } catch (ExecutionException e)
                    {
                        return 2;
                    }
                } else
                {
                    // With nothing queued, the wrapper is built directly on the calling thread and
                    // the server's current leads are requested.
                    mResponse = Application.getInstance().getJacksonV4Service(eventId, isLicenceMode).getSyncLeads();
                }
                result = 1;
            }
        } catch (RetrofitError e)
        {
            Timber.e(e, "RetrofitError occurred");
            result = 2;
        } catch (LeadsDisabledException e)
        {
            Timber.e(e, "Leads is disabled");
            result = 2;
        } catch (LeadsServerErrorException e)
        {
            Timber.e(e, "An error occurred");
            result = 2;
        } catch (LeadsAuthErrorException e)
        {
            Timber.e(e, "Authentication error");
            result = 2;
        } catch (UnknownEventException e)
        {
            Timber.e(e, "Unknown event %d", eventId);
            result = 2;
        }

        return result;
    }

    /**
     * Depends on mResponse from an earlier sendNotSyncLeads. It returns 2 when there is no
     * response or body, otherwise the parser's outcome. The session and bus events use
     * Application's current event id.
     */
    public static int parseResponse()
    {
        final long eventId = Application.getInstance().getEventId();

        int result;

        if (mResponse != null && mResponse.getBody() != null)
        {
            final DaoSession session = Application.getInstance().getDaoSession(eventId);

            // The parser's database writes run inside one session transaction. Because the
            // callable catches its own exception and returns 2, the transaction call itself
            // returns normally on failure too.
            result = session.callInTxNoException(new Callable<Integer>()
            {
                @Override
                public Integer call() throws Exception
                {
                    try
                    {
                        // The parser receives the body length along with the session and event id,
                        // and reads the body's input stream.
                        new LeadsResponseParser(
                                mResponse.getBody().length(),
                                session,
                                eventId
                        ).parse(mResponse.getBody().in());
                        return 1;
                    } catch (Exception e)
                    {
                        Timber.e(e, "Cannot parse leads response");

                        // On a parse failure, two events are posted in addition to returning 2: a
                        // scanned-leads sync event marked false and a qualifier sync event.
                        EventBus.getDefault().post(new OnScannedLeadsSyncEvent(eventId, false));
                        EventBus.getDefault().post(new OnLeadsQualifierSyncEvent(eventId));

                        return 2;
                    }
                }
            });
        } else
        {

            // A missing response or body is logged and counted as a failure without touching the
            // database.
            Timber.e("Leads response null for event %d", eventId);

            result = 2;
        }

        return result;
    }

    /**
     * Builds a non-delete queue entry, stores the merged queue and starts the background send.
     * Because the send runs on an AsyncTask, 1 means queued and started; errors raised during that
     * send do not reach these catch blocks.
     */
    public static int syncLeads(final LeadsEncounter leadsEncounter, final long eventId)
    {
        int result;
        mFromQualifiersList = false;

        try
        {
            SyncLeads syncLeads = getSyncLeads(leadsEncounter, false);
            SyncLeadsList syncLeadsList = addSyncLeads(eventId, syncLeads);
            getSendLeadsRequest(eventId, syncLeadsList);
            result = 1;

        } catch (LeadsDisabledException e)
        {
            Timber.e(e, "Leads is disabled");
            result = 2;
        } catch (LeadsServerErrorException e)
        {
            Timber.e(e, "An error occurred");
            // Server errors map to 4 here, unlike sendNotSyncLeads, which maps them to 2.
            result = 4;
        } catch (LeadsAuthErrorException e)
        {
            Timber.e(e, "Authentication error");
            result = 2;
        } catch (UnknownEventException e)
        {
            Timber.e(e, "Unknown event %d", eventId);
            result = 2;
        } catch (RetrofitError e)
        {
            // A RetrofitError counts as 3 only if the device has no network when it is caught;
            // otherwise it is a plain failure.
            if (!NetworkUtils.hasNetwork())
            {
                Timber.w(e, "Network error");
                result = 3;
            } else
            {
                result = 2;
            }
        }

        return result;
    }

    /**
     * Same flow as syncLeads, but the entry is flagged for deletion. The result starts at 1 and
     * changes only when one of the catch blocks runs.
     */
    public static int deleteLeads(LeadsEncounter leadsEncounter, String badge, long eventId)
    {
        int result = 1;

        mFromQualifiersList = false;
        try
        {
            SyncLeads syncLeads = getSyncLeads(leadsEncounter, true);
            SyncLeadsList syncLeadsList = addSyncLeads(eventId, syncLeads);
            getSendLeadsRequest(eventId, syncLeadsList);

        } catch (LeadsDisabledException e)
        {
            Timber.e(e, "Leads is disabled");
            result = 2;
        } catch (LeadsServerErrorException e)
        {
            Timber.e(e, "An error occurred");
            result = 4;
        } catch (LeadsAuthErrorException e)
        {
            Timber.e(e, "Authentication error");
            result = 2;
        } catch (UnknownEventException e)
        {
            Timber.e(e, "Unknown event %d", eventId);
            result = 2;
        } catch (RetrofitError e)
        {
            if (!NetworkUtils.hasNetwork())
            {
                Timber.w(e, "Network error");
                result = 3;
            } else
            {
                result = 2;
            }
        }

        return result;
    }

    /**
     * Converts an encounter into a queue entry. Null fields are skipped rather than sent, and the
     * scan date must be non-null because it is read unconditionally.
     */
    private static SyncLeads getSyncLeads(LeadsEncounter leadsEncounter, boolean delete)
    {
        SyncLeads syncEncounter = new SyncLeads();

        if (delete)
            syncEncounter.setDelete(true);

        // In "vcard" mode the badge id becomes the encounter's numeric id as text, otherwise the
        // badge string. This value is the key addSyncLeads uses to replace older entries for the
        // same lead.
        if (LeadsQRCode.getQRCodeType().equals("vcard"))
        {
            syncEncounter.setBadgeId(String.valueOf(leadsEncounter.getId()));
        } else
        {
            syncEncounter.setBadgeId(leadsEncounter.getBadge());
        }

        // Comments are attached only when non-empty, so an empty list leaves the entry's default.
        if (!CollectionsUtils.isEmpty(leadsEncounter.getComments()))
            syncEncounter.setComments(leadsEncounter.getComments());

        // Milliseconds become whole seconds by integer division. For example, 1234567 ms gives
        // "1234" and the remainder is dropped.
        String timestamp = String.valueOf((leadsEncounter.getScan_date().getTime()) / 1000);
        syncEncounter.getSyncLeadsContent().setDate_scan(timestamp);

        // Function and company are copied in both QR code modes; the rest depends on the mode
        // below.
        if (leadsEncounter.getFunction() != null)
            syncEncounter.getSyncLeadsContent().setFunction(leadsEncounter.getFunction());

        if (leadsEncounter.getCompany() != null)
            syncEncounter.getSyncLeadsContent().setCompany(leadsEncounter.getCompany());

        // vCard scans carry a single name and list-style address, phone and mail values, sent
        // through the vCard-specific setters.
        if (LeadsQRCode.getQRCodeType().equals("vcard"))
        {
            if (leadsEncounter.getName() != null)
                syncEncounter.getSyncLeadsContent().setName(leadsEncounter.getName());

            if (leadsEncounter.getAddress() != null)
                syncEncounter.getSyncLeadsContent().setVCardAddresses(leadsEncounter.getAddress());

            if (leadsEncounter.getPhone() != null)
                syncEncounter.getSyncLeadsContent().setTels(leadsEncounter.getPhone());

            if (leadsEncounter.getMail() != null)
                syncEncounter.getSyncLeadsContent().setMails(leadsEncounter.getMail());

        } else
        {

            // Non-vCard scans copy each named attendee field into the content one-to-one, skipping
            // nulls.
            if (leadsEncounter.getLastname() != null)
                syncEncounter.getSyncLeadsContent().setLastname(leadsEncounter.getLastname());

            if (leadsEncounter.getFirstname() != null)
                syncEncounter.getSyncLeadsContent().setFirstname(leadsEncounter.getFirstname());

            if (leadsEncounter.getAddress() != null)
                syncEncounter.getSyncLeadsContent().setAddress(leadsEncounter.getAddress());

            if (leadsEncounter.getCity() != null)
                syncEncounter.getSyncLeadsContent().setCity(leadsEncounter.getCity());

            if (leadsEncounter.getCountry() != null)
                syncEncounter.getSyncLeadsContent().setCountry(leadsEncounter.getCountry());

            if (leadsEncounter.getPhone_mobile() != null)
                syncEncounter.getSyncLeadsContent().setPhone_mobile(leadsEncounter.getPhone_mobile());

            if (leadsEncounter.getPhone() != null)
                syncEncounter.getSyncLeadsContent().setPhone(leadsEncounter.getPhone());
            if (leadsEncounter.getMail() != null)
                syncEncounter.getSyncLeadsContent().setEmail(leadsEncounter.getMail());

            if (leadsEncounter.getRegion() != null)
                syncEncounter.getSyncLeadsContent().setRegion(leadsEncounter.getRegion());

            if (leadsEncounter.getSign() != null)
                syncEncounter.getSyncLeadsContent().setSign(leadsEncounter.getSign());

            if (leadsEncounter.getStore_code() != null)
                syncEncounter.getSyncLeadsContent().setStore_code(leadsEncounter.getStore_code());

            if (leadsEncounter.getRpps() != null)
                syncEncounter.getSyncLeadsContent().setRPPS(leadsEncounter.getRpps());

            if (leadsEncounter.getAverage_basket() != null)
                syncEncounter.getSyncLeadsContent().setAverage_basket(leadsEncounter.getAverage_basket());

            if (leadsEncounter.getReferenced_mark() != null)
                syncEncounter.getSyncLeadsContent().setReferenced_mark(leadsEncounter.getReferenced_mark());

            if (leadsEncounter.getCivility() != null)
                syncEncounter.getSyncLeadsContent().setCivility(leadsEncounter.getCivility());

            if (leadsEncounter.getLogin() != null)
                syncEncounter.getSyncLeadsContent().setLogin(leadsEncounter.getLogin());

            if (leadsEncounter.getType() != null)
                syncEncounter.getSyncLeadsContent().setType(leadsEncounter.getType());

            if (leadsEncounter.getRoom() != null)
                syncEncounter.getSyncLeadsContent().setRoom(leadsEncounter.getRoom());

            if (leadsEncounter.getFunction_code() != null)
                syncEncounter.getSyncLeadsContent().setFunction_code(leadsEncounter.getFunction_code());

            if (leadsEncounter.getEntity_code() != null)
                syncEncounter.getSyncLeadsContent().setEntity_code(leadsEncounter.getEntity_code());

            if (leadsEncounter.getGuest_id() != null)
                syncEncounter.getSyncLeadsContent().setGuest_id(leadsEncounter.getGuest_id());

            if (leadsEncounter.getCompany_id() != null)
                syncEncounter.getSyncLeadsContent().setCompany_id(leadsEncounter.getCompany_id());

            if (leadsEncounter.getExhibitor_mnemonic() != null)
                syncEncounter.getSyncLeadsContent().setExhibitor_mnemonic(leadsEncounter.getExhibitor_mnemonic());

            if (leadsEncounter.getElected_id() != null)
                syncEncounter.getSyncLeadsContent().setElected_id(leadsEncounter.getElected_id());

            if (leadsEncounter.getIdentity_id() != null)
                syncEncounter.getSyncLeadsContent().setIdentity_id(leadsEncounter.getIdentity_id());

            if (leadsEncounter.getBusiness_name() != null)
                syncEncounter.getSyncLeadsContent().setBusiness_name(leadsEncounter.getBusiness_name());

            if (leadsEncounter.getCompany1() != null)
                syncEncounter.getSyncLeadsContent().setCompany1(leadsEncounter.getCompany1());

            if (leadsEncounter.getCompany2() != null)
                syncEncounter.getSyncLeadsContent().setCompany2(leadsEncounter.getCompany2());

            if (leadsEncounter.getAddress1() != null)
                syncEncounter.getSyncLeadsContent().setAddress1(leadsEncounter.getAddress1());

            if (leadsEncounter.getAddress2() != null)
                syncEncounter.getSyncLeadsContent().setAddress2(leadsEncounter.getAddress2());

            if (leadsEncounter.getMailbox() != null)
                syncEncounter.getSyncLeadsContent().setMailbox(leadsEncounter.getMailbox());

            if (leadsEncounter.getPostcode() != null)
                syncEncounter.getSyncLeadsContent().setPostcode(leadsEncounter.getPostcode());

            if (leadsEncounter.getCompany_count() != null)
                syncEncounter.getSyncLeadsContent().setCompany_count(leadsEncounter.getCompany_count());

            if (leadsEncounter.getEntity_type() != null)
                syncEncounter.getSyncLeadsContent().setEntity_type(leadsEncounter.getEntity_type());

            if (leadsEncounter.getCe_secretary() != null)
                syncEncounter.getSyncLeadsContent().setCe_secretary(leadsEncounter.getCe_secretary());

            if (leadsEncounter.getEmail_ce() != null)
                syncEncounter.getSyncLeadsContent().setEmail_ce(leadsEncounter.getEmail_ce());

            if (leadsEncounter.getVote_date() != null)
                syncEncounter.getSyncLeadsContent().setVote_date(leadsEncounter.getVote_date());

            if (leadsEncounter.getElected_email() != null)
                syncEncounter.getSyncLeadsContent().setElected_email(leadsEncounter.getElected_email());

            if (leadsEncounter.getPhone_fax() != null)
                syncEncounter.getSyncLeadsContent().setPhone_fax(leadsEncounter.getPhone_fax());

            if (leadsEncounter.getPhone_ce() != null)
                syncEncounter.getSyncLeadsContent().setPhone_ce(leadsEncounter.getPhone_ce());

            if (leadsEncounter.getFax_ce() != null)
                syncEncounter.getSyncLeadsContent().setFax_ce(leadsEncounter.getFax_ce());

            if (leadsEncounter.getGuest() != null)
                syncEncounter.getSyncLeadsContent().setGuest(leadsEncounter.getGuest());

            if (leadsEncounter.getWebsite() != null)
                syncEncounter.getSyncLeadsContent().setWebsite(leadsEncounter.getWebsite());

            if (leadsEncounter.getSocial_twitter() != null)
                syncEncounter.getSyncLeadsContent().setSocial_twitter(leadsEncounter.getSocial_twitter());

            if (leadsEncounter.getSocial_linkedin() != null)
                syncEncounter.getSyncLeadsContent().setSocial_linkedin(leadsEncounter.getSocial_linkedin());

            if (leadsEncounter.getSocial_facebook() != null)
                syncEncounter.getSyncLeadsContent().setSocial_facebook(leadsEncounter.getSocial_facebook());

            if (leadsEncounter.getSector() != null)
                syncEncounter.getSyncLeadsContent().setSector(leadsEncounter.getSector());

            if (leadsEncounter.getLanguage() != null)
                syncEncounter.getSyncLeadsContent().setLanguage(leadsEncounter.getLanguage());

            // The entity name is sent through setEntity, the one field here whose target setter
            // has a different name.
            if (leadsEncounter.getEntity_name() != null)
                syncEncounter.getSyncLeadsContent().setEntity(leadsEncounter.getEntity_name());

            if (leadsEncounter.getActivities() != null)
                syncEncounter.getSyncLeadsContent().setActivities(leadsEncounter.getActivities());

            if (leadsEncounter.getDate_fr() != null)
                syncEncounter.getSyncLeadsContent().setDate_fr(leadsEncounter.getDate_fr());

            if (leadsEncounter.getTime_fr() != null)
                syncEncounter.getSyncLeadsContent().setTime_fr(leadsEncounter.getTime_fr());

            if (leadsEncounter.getDates_event() != null)
                syncEncounter.getSyncLeadsContent().setDates_event(leadsEncounter.getDates_event());
        }
        // Qualifier ids are always set, whatever the mode, even if the array is empty.
        syncEncounter.setQualifiers(leadsEncounter.getQualifiersIdArray());

        return syncEncounter;
    }

    /**
     * Does nothing when both queue lists are empty. Otherwise it builds the service on a
     * background AsyncTask and sends the whole queue, not just the newest entry. The caller does
     * not wait, and the stored queue is not changed here.
     */
    public static void getSendLeadsRequest(final long eventId, final SyncLeadsList syncLeadsList)
    {
        if (syncLeadsList.getSyncLeadsList().size() > 0 || syncLeadsList.getSyncLeadsQualifiersList().size() > 0)
        {

            LeadsSettings leadsSettings = LeadsModuleProvider.getInstance().getLeadsSettings();
            // Computed on the calling thread and passed in as the task's single parameter.
            final boolean isLicenceMode = (leadsSettings != null && "licence".equals(leadsSettings.getMode()));

            AsyncTask<Boolean, Void, Void> asyncTask = new AsyncTask<Boolean, Void, Void>()
            {
                @Override
                protected Void doInBackground(Boolean... params)
                {

                    boolean isLicenceMode = params[0];
                    V4ServiceWrapper service = Application.getInstance().getJacksonV4Service(eventId, isLicenceMode);

                    // Every lead in the list is marked unsynchronised just before sending. The
                    // queue was already saved to preferences, so this flag is not stored there.
                    for (SyncLeads syncLeads : syncLeadsList.getSyncLeadsList())
                    {
                        syncLeads.setIsSynchronized(false);
                    }
                    service.sendLeads(syncLeadsList);
                    return null;
                }
            };
            asyncTask.execute(isLicenceMode);
        }
    }

    /**
     * Copies the qualifier, including its id, into a queue entry. It then merges it by unik and
     * starts the background send; the result codes match syncLeads.
     */
    public static int syncQualifier(LeadsQualifierQualifiers leadsQualifierQualifiers, long eventId)
    {
        int result;
        try
        {
            SyncLeadsQualifiers syncLeadsQualifiers = new SyncLeadsQualifiers();
            syncLeadsQualifiers.setId(leadsQualifierQualifiers.get_id());
            syncLeadsQualifiers.setUnik(leadsQualifierQualifiers.getUnik());
            syncLeadsQualifiers.setValue(leadsQualifierQualifiers.getValue());
            syncLeadsQualifiers.setAccount_id(leadsQualifierQualifiers.getAccount_id());
            syncLeadsQualifiers.setIsCustom(leadsQualifierQualifiers.getIsCustom());
            syncLeadsQualifiers.setIsEditable(leadsQualifierQualifiers.getIsEditable());
            syncLeadsQualifiers.setLastUpdate(leadsQualifierQualifiers.getLastUpdate());
            SyncLeadsList syncLeadsList = addSyncLeadsQualifier(eventId, syncLeadsQualifiers);
            getSendLeadsRequest(eventId, syncLeadsList);
            result = 1;
        } catch (LeadsDisabledException e)
        {
            Timber.e(e, "Leads is disabled");
            result = 2;
        } catch (LeadsServerErrorException e)
        {
            Timber.e(e, "An error occurred");
            result = 4;
        } catch (LeadsAuthErrorException e)
        {
            Timber.e(e, "Authentication error");
            result = 2;
        } catch (UnknownEventException e)
        {
            Timber.e(e, "Unknown event %d", eventId);
            result = 2;
        } catch (RetrofitError e)
        {
            if (!NetworkUtils.hasNetwork())
            {
                Timber.w(e, "Network error");
                result = 3;
            } else
            {
                result = 2;
            }
        }

        return result;
    }

    public static int deleteQualifier(LeadsQualifierQualifiers leadsQualifierQualifiers, long eventId)
    {
        int result;
        try
        {
            // Deletion entries are built with the flag constructor and, unlike syncQualifier,
            // carry no id, only unik and the other fields.
            SyncLeadsQualifiers syncLeadsQualifiers = new SyncLeadsQualifiers(true);
            syncLeadsQualifiers.setUnik(leadsQualifierQualifiers.getUnik());
            syncLeadsQualifiers.setValue(leadsQualifierQualifiers.getValue());
            syncLeadsQualifiers.setAccount_id(leadsQualifierQualifiers.getAccount_id());
            syncLeadsQualifiers.setIsCustom(leadsQualifierQualifiers.getIsCustom());
            syncLeadsQualifiers.setIsEditable(leadsQualifierQualifiers.getIsEditable());
            syncLeadsQualifiers.setLastUpdate(leadsQualifierQualifiers.getLastUpdate());
            SyncLeadsList syncLeadsList = addSyncLeadsQualifier(eventId, syncLeadsQualifiers);
            getSendLeadsRequest(eventId, syncLeadsList);
            result = 1;
        } catch (LeadsDisabledException e)
        {
            Timber.e(e, "Leads is disabled");
            result = 2;
        } catch (LeadsServerErrorException e)
        {
            Timber.e(e, "An error occurred");
            result = 4;
        } catch (LeadsAuthErrorException e)
        {
            Timber.e(e, "Authentication error");
            result = 2;
        } catch (UnknownEventException e)
        {
            Timber.e(e, "Unknown event %d", eventId);
            result = 2;
        } catch (RetrofitError e)
        {
            if (!NetworkUtils.hasNetwork())
            {
                Timber.w(e, "Network error");
                result = 3;
            } else
            {
                result = 2;
            }
        }

        return result;
    }

    /**
     * Loads the queue, removes the first lead with the same badge id, appends the new entry and
     * saves the result. For example, queue [A, B] plus a new A gives [B, A]. It returns the object
     * that was saved.
     */
    public static SyncLeadsList addSyncLeads(long eventId, SyncLeads syncLeads)
    {
        SyncLeadsList syncList = getPrefsSyncLeadsList(eventId);
        if (!CollectionsUtils.isEmpty(syncList.getSyncLeadsList()))
        {
            Iterator<SyncLeads> iterator = syncList.getSyncLeadsList().iterator();
            while (iterator.hasNext())
            {
                if (iterator.next().getBadgeId().equals(syncLeads.getBadgeId()))
                {
                    iterator.remove();
                    break;
                }
            }
        }
        syncList.addSyncLeads(syncLeads);
        setPrefsSyncLeadsList(eventId, syncList);
        return syncList;
    }

    /**
     * Same replace-then-append merge for qualifiers, matched on unik. This relies on the qualifier
     * list being non-null, since it has no emptiness check.
     */
    public static SyncLeadsList addSyncLeadsQualifier(long eventId, SyncLeadsQualifiers syncQualifiers)
    {
        SyncLeadsList syncList = getPrefsSyncLeadsList(eventId);

        Iterator<SyncLeadsQualifiers> iterator = syncList.getSyncLeadsQualifiersList().iterator();
        while (iterator.hasNext())
        {
            if (iterator.next().getUnik().equals(syncQualifiers.getUnik()))
            {
                iterator.remove();
                break;
            }
        }

        syncList.addSyncLeadsQualifiers(syncQualifiers);
        setPrefsSyncLeadsList(eventId, syncList);
        return syncList;
    }

    /**
     * The key is the fixed prefix plus the event id, for example "not_synchronized_leads_list42"
     * for event 42, the same key sendNotSyncLeads reads. A missing or empty value yields a new
     * empty queue instead of null.
     */
    public static SyncLeadsList getPrefsSyncLeadsList(long eventId)
    {
        String json = Application.getInstance().getPreferences().getString("not_synchronized_leads_list" + eventId, "");
        if (TextUtils.isEmpty(json))
            return new SyncLeadsList();
        else
            return new Gson().fromJson(json, SyncLeadsList.class);
    }

    /**
     * Overwrites the whole queue for the event. apply() updates the in-memory preferences at once,
     * so a following getPrefsSyncLeadsList sees the new queue while the disk write finishes later.
     */
    public static void setPrefsSyncLeadsList(long eventId, SyncLeadsList syncLeadsList)
    {
        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();
        String sync = new Gson().toJson(syncLeadsList);
        editor.putString("not_synchronized_leads_list" + eventId, sync);
        editor.apply();
    }
}
