/*
 * Sends votes for the "confi" module and supplies its title from the home top button configured
 * for the current event. The button is looked up once, when the singleton is built. A changed
 * title therefore only shows once instanceNullOrOld lets a new instance be created. sendVote posts
 * the id, maps the JSON reply into a ResultMessage, and turns every failure into a GoomeoException
 * that is thrown unchecked.
 */
package com.alsadex.providers.moduleproviders;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.models.HomeTopButton;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.VoteRequester;
import com.alsadex.sforl.R;

import java.io.InputStream;

public class ConfiModuleProvider extends ModuleProvider {

    private static ConfiModuleProvider instance = null;
    /**
     * Captured once at construction as a double. It feeds the Evt_id match in the constructor
     * query.
     */
    private double mEvtId = Application.getInstance().getEventId();
    private Context mContext = Application.getInstance();
    private HomeTopButton mButtonModule;

    public static ConfiModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (ConfiModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ConfiModuleProvider();
                }
            }
        }
        return instance;
    }

    protected ConfiModuleProvider() {
        super();
        // unique() gives null when no button matches both the event and the "confi" module, and
        // getTitle turns that into an empty string.
        mButtonModule = Application.getInstance().getCurrentDaoSession()
                .getHomeTopButtonDao().queryBuilder().
                        where(
                                HomeTopButtonDao.Properties.Evt_id.eq(mEvtId),
                                HomeTopButtonDao.Properties.Module.eq(getMenuId())).
                        unique();
    }

    public static String menuId() {
        return "confi";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public String getTitle(){
        return mButtonModule == null ? "" : mButtonModule.getTitle();
    }

    /**
     * Returns null when the requester yields no stream. Requester and mapper failures become
     * GoomeoException with the try-later message and code 1. Network failures carry the network
     * message and code 0. An existing GoomeoException passes through unchanged.
     */
    public ResultMessage sendVote(String id) {
        VoteRequester requester = new VoteRequester();
        try {
            InputStream is = requester.request(Application.getInstance().getEventId(), id);
            if (is != null) {
                JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json",
                        MapperFactory.Part.CONFI_VOTE, 0);
                return mapper.parseResSuccessError(is);
            }
        } catch (RequesterException e) {
            throw sneakyThrow(new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, 1));
        } catch (NetworkException e) {
            throw sneakyThrow(new GoomeoException(null, Application.getInstance().getString(R.string.error_network_small), e, 0));
        } catch (final GoomeoException e) {
            throw sneakyThrow(e);
        } catch(MapperException e){
            throw sneakyThrow(new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, 1));
        }
        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
