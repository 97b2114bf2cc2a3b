package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.models.Photobooth;

/**
 * Provider for interaction with the photobooth module
 * <br />
 * Not singleton
 * <br />
 * <b>Modules this class can interact with</b>
 * <ul>
 * <li>{@link Photobooth}</li>
 * </ul>
 */
public class PhotoboothModuleProvider extends ModuleProvider {
    /**
     * Selects the per-event DAO session.
     */
    private long eventId;
    private String mModuleId;

    public PhotoboothModuleProvider(long eventId, String moduleId) {
        this.eventId = eventId;
        this.mModuleId = moduleId;
    }


    public static String menuId() {
        return "photomaton";
    }

    @Override
    public String getMenuId() {
        return PhotoboothModuleProvider.menuId();
    }

    public Photobooth loadPhotobooth() {
        // Loads by module id. Returns null when no photobooth is stored for it.
        return Application.getInstance().getDaoSession(eventId).getPhotoboothDao().load(mModuleId);
    }
}
