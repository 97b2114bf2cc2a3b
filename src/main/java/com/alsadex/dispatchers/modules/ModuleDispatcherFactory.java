/*
 * Maps menu ids to constructors of module dispatchers and builds a new dispatcher for a given
 * context and event on each call. The table is filled once in a static initializer and then
 * wrapped as unmodifiable. Its keys are each dispatcher's fID constant, plus a literal "encounter"
 * key and the home menu id. build rewrites one legacy id before the lookup and returns null for
 * any id without an entry, so callers must check the result.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.providers.HomeProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModuleDispatcherFactory {
    
    /**
     * Each menu id has its own implementation. Each implementation creates a new dispatcher, so no
     * dispatcher instance is shared between callers.
     */
    private interface SpecificFactory {
        AbstractModuleDispatcher<?> build(Context context, long eventId);
    }
    
    private static final Map<String, SpecificFactory> map;
    static {
        // Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
        // initializer. Keys are the menuId() values read when this class initializes, and if two
        // keys were equal the later put would replace the earlier one. After wrapping, any put on
        // map throws UnsupportedOperationException.
        map = Collections.unmodifiableMap(new HashMap<String, SpecificFactory>() {{
           // This key is a literal string; every other key comes from a provider or dispatcher
           // constant.
           put("encounter", new SpecificFactory() {
            @Override
            public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                return new EncounterDispatcher(context, eventId);
            }
           });
           
           put(MapModuleDispatcher.fID, new SpecificFactory() {
            @Override
            public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                return new MapModuleDispatcher(context, eventId);
            }
           });
           put(LnsModuleDispatcher.fID, new SpecificFactory() {
            @Override
            public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                return new LnsModuleDispatcher(context, eventId);
            }
           });
           put(LiveModuleDispatcher.fID, new SpecificFactory() {
            @Override
            public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                return new LiveModuleDispatcher(context, eventId);
            }
           });
           
           put(HomeProvider.menuId(), new SpecificFactory() {
            @Override
            public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                return new HomeDispatcher(context, eventId);
            }
           });
           
           put(WebLinkModuleDispatcher.fID, new SpecificFactory() {
            @Override
            public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                return new WebLinkModuleDispatcher(context, eventId);
            }
           });
           
           put(LeadsModuleDispatcher.fID, new SpecificFactory() {
               public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                   return new LeadsModuleDispatcher(context, eventId);
               }
           });
           
           put(PhotoboothModuleDispatcher.fID, new SpecificFactory() {
               public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                   return new PhotoboothModuleDispatcher(context, eventId);
               }
           });

           put(MyVisitModuleDispatcher.fID, new SpecificFactory() {
               public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                   return new MyVisitModuleDispatcher(context, eventId);
               }
           });

           put(MediaModuleDispatcher.fID, new SpecificFactory(){

            @Override
            public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                return new MediaModuleDispatcher(context, eventId);
            }
            
        });
           put(TimelineModuleDispatcher.fID, new SpecificFactory(){

            @Override
            public AbstractModuleDispatcher<?> build(Context context, long eventId) {
                return new TimelineModuleDispatcher(context, eventId);
            }
            
        });
        }});
        
    }
    
    
    public static AbstractModuleDispatcher<?> build(final Context context, final String menuId, final long eventId) {
        
        // "media-legacy" is handled as "media"
        final String formatedMenuId = (!TextUtils.isEmpty(menuId) && menuId.equals("media-legacy")) ? "media" : menuId;
        
        final SpecificFactory factory = map.get(formatedMenuId);
        // A null or unknown menu id finds no factory and yields null, since HashMap allows looking
        // up a null key. MyAgendaModuleDispatcher has no entry because it implements
        // IModuleDispatcher without extending AbstractModuleDispatcher.
        return (factory == null) ? null : factory.build(context, eventId);
    }
    
    /**
     * Uses the application's current event id, not the event of any dispatcher built here.
     */
    public static DaoSession getDaoSession() {
        return Application.getInstance().getDaoSession(Application.getInstance().getEventId());
    }

}
