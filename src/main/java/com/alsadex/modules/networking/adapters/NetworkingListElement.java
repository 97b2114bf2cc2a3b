/*
 * Models one row of the networking list: a name, a description, an icon drawable or URL, and a
 * count that the adapter shows only when above zero. There are four concrete rows. The business
 * card row has no count, and the encounters row takes its count from the caller. The messages row
 * and the one-per-NetworkItem rows implement NetworkElementTypable, so their counts can be looked
 * up in NetworkingModuleProvider by type. Each icon is tinted with the design provider's text
 * color.
 */
package com.alsadex.modules.networking.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.models.NetworkItem;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.DrawableUtils;

public abstract class NetworkingListElement {

    private String mName;
    private String mDescription;
    private String mIconUrl;
    private Drawable mIcon;
    /**
     * -1 means no count; the three-argument constructor sets it, and setCount replaces it later.
     */
    private int mCount;

    public NetworkingListElement(String name, String description, int count, Drawable icon) {
        mName = name;
        mDescription = description;
        mIcon = icon;
        mIconUrl = null;
        mCount = count;
    }

    /**
     * For rows without a badge: a count of -1 keeps the adapter from showing one.
     */
    public NetworkingListElement(String name, String description, Drawable icon) {
        mName = name;
        mDescription = description;
        mIcon = icon;
        mIconUrl = null;
        mCount = -1;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public static class NetworkElement extends NetworkingListElement implements NetworkElementTypable {

        String mType;

        public NetworkElement(NetworkItem item, ModuleDesignProvider design) {
            // The -1 passed here is replaced at once by the provider's count for the item's type.
            super(item.getTitle(), null, -1, DrawableUtils.withColorFilter(ContextCompat.getDrawable(Application.getInstance(), R.drawable.ic_action_users_holo_dark), design.getTextColor()));
            mType = item.getType();
            // The count is read when the row is built; later changes need
            // NetworkingAdapter.refreshItemsCount.
            setCount(NetworkingModuleProvider.getInstance().getItemsCount(mType));
        }

        @Override
        public String getType() {
            return mType;
        }
    }

    public static class EncounterElement extends NetworkingListElement {

        public EncounterElement(int count, ModuleDesignProvider design) {
            // The count comes from the caller; NetworkingAdapter casts the provider's encounter
            // count to int before passing it.
            super(Application.getInstance().getString(R.string.encounters), Application.getInstance().getString(R.string.encounters_description), count, DrawableUtils.withColorFilter(ContextCompat.getDrawable(Application.getInstance(), R.drawable.ic_action_encounters_holo_dark), design.getTextColor()));
        }
    }

    public static class MCardElement extends NetworkingListElement {

        public MCardElement(ModuleDesignProvider design) {
            super(Application.getInstance().getString(R.string.business_card), Application.getInstance().getString(R.string.business_card_description),
                    DrawableUtils.withColorFilter(ContextCompat.getDrawable(Application.getInstance(), R.drawable.ic_action_businesscard_holo_dark), design.getTextColor()));
        }
    }

    public static class MessageElement extends NetworkingListElement implements NetworkElementTypable {

        public MessageElement(Context context, ModuleDesignProvider design) {
            // Uses the "msge" type for its first count here and again in getType, so
            // refreshItemsCount looks up the same key.
            super(context.getString(R.string.messages), "", NetworkingModuleProvider.getInstance().getItemsCount("msge"),
                    DrawableUtils.withColorFilter(ContextCompat.getDrawable(context, R.drawable.ic_action_email_holo_dark), design.getTextColor()));
        }

        @Override
        public String getType() {
            return "msge";
        }
    }

    /**
     * Marks rows whose count NetworkingAdapter.refreshItemsCount rereads from the provider by the
     * returned type.
     */
    public interface NetworkElementTypable {
        public String getType();
    }
}
