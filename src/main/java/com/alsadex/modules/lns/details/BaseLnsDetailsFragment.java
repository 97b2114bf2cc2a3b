/*
 * Base details fragment for one entity, whose id comes from its arguments. It fetches the entity
 * lazily and keeps it for reuse. The background load gathers comments (only when the social bar is
 * on), the detail fields and three tiers of actions. A profile entity changes three things: it
 * takes the structure id from the entity, reports module type "PROFILE" and turns the social bar
 * off. If no entity is found, the load asks the hosting activity to drop the last fragment and
 * returns null.
 */
package com.alsadex.modules.lns.details;

import android.text.TextUtils;

import com.alsadex.models.Comment;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseLnsDetailsFragment extends GELnsBasicFragment {

    /**
     * Cached by getLnsEntity; while the provider finds nothing it stays null and is queried again
     * on every call.
     */
    protected LnsEntity mLnsEntity;

    protected List<Comment> mCommentList;

    /**
     * Raw actions fetched for positions 1, 2 and 3 of the entity's structure.
     */
    protected List<LnsAction> mPrimaryActions;
    protected List<LnsAction> mSecondaryActions;
    protected List<LnsAction> mTertiaryActions;

    /**
     * Built from the matching raw lists by collectActions: null when the raw list is empty,
     * otherwise only the relevant actions.
     */
    protected List<LnsDetailAction> mPrimaryListActions;
    protected List<LnsDetailAction> mSecondaryListActions;
    protected List<LnsDetailAction> mTertiaryListActions;

    /**
     * Built lazily by getSocialBarParams; every key present maps to true.
     */
    protected HashMap<String, Boolean> mSocialBarParams;

    protected LnsEntity getLnsEntity() {
        if (mLnsEntity == null) {
            mLnsEntity = getProvider().getLnsEntity(getLnsEntityID());
        }

        return mLnsEntity;
    }

    protected boolean isLnsEntityForProfile(LnsEntity lnsEntity) {
        return lnsEntity != null && lnsEntity.getIsmyprofile();
    }

    /**
     * A profile entity carries its own structure id; any other entity uses the module's, so the
     * action lookups below follow the same rule.
     */
    protected String getIdStructure(LnsEntity lnsEntity) {
        return isLnsEntityForProfile(lnsEntity) ? lnsEntity.getStructure_id() : getModule().getIdStructure();
    }

    protected String getModuleType() {
        return isLnsEntityForProfile(getLnsEntity()) ? "PROFILE" : getModule().getType();
    }

    /**
     * Reads the key written by LnsDetailsFragmentFactory's argument builders, so arguments must be
     * set before this is called.
     */
    protected String getLnsEntityID() {
        return getArguments().getString("key_entity_id");
    }

    /**
     * All three ids must match; moduleId and entityId are dereferenced, so they must be non-null.
     */
    public boolean isThisEntity(long eventId, String moduleId, String entityId) {
        return (eventId == getEventID() &&
                moduleId.equals(getModuleId()) &&
                entityId.equals(getLnsEntityID()));
    }

    protected boolean isSocialBarActivated() {
        if (getLnsEntity() != null && getLnsEntity().getIsmyprofile()) {
            return false;
        } else {
            return getModule().isSocialBarActivated();
        }
    }

    /**
     * Double-checked lazy parse of the module's comma-separated list, e.g. "like,share" gives
     * {like=true, share=true}; a null or empty string gives an empty map; parts are not trimmed,
     * so "a, b" yields the key " b".
     */
    protected HashMap<String, Boolean> getSocialBarParams() {
        if (mSocialBarParams == null) {
            synchronized (this) {
                if (mSocialBarParams == null) {
                    mSocialBarParams = new HashMap<>();

                    String socialBarParams = getModule().getSocialBarParams();

                    if (!TextUtils.isEmpty(socialBarParams)) {
                        for (String socialBarParam : socialBarParams.split(",")) {
                            mSocialBarParams.put(socialBarParam, true);
                        }
                    }
                }
            }
        }

        return mSocialBarParams;
    }

    protected Integer getTemplate() {
        return getDesignProvider().getSheetLnsTemplate(getLnsEntity());
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        // Stays null when the entity is missing, which is what the caller receives in that case.
        List<LnsField> result = null;

        if (getLnsEntity() != null) {
            // Without the social bar, mCommentList keeps whatever it held before, null on the
            // first load.
            if (isSocialBarActivated()) {
                mCommentList = getProvider().getCommentsList(getLnsEntityID());
            }

            result = getProvider().getFieldsForDetails(getLnsEntityID(), getModule());

            // positions 1, 2 and 3: primary, secondary and tertiary actions
            mPrimaryActions = getProvider().getActionsByPosition(getIdStructure(mLnsEntity), 1);
            mPrimaryListActions = collectActions(mPrimaryActions);

            mSecondaryActions = getProvider().getActionsByPosition(getIdStructure(mLnsEntity), 2);
            mSecondaryListActions = collectActions(mSecondaryActions);

            mTertiaryActions = getProvider().getActionsByPosition(getIdStructure(mLnsEntity), 3);
            mTertiaryListActions = collectActions(mTertiaryActions);
        } else {
            ((GEMainActivity) getActivity()).removeLastFragment();
        }

        return result;
    }

    /**
     * Keeps the source order and drops actions the builder rejects (null) or marks not relevant,
     * so a non-empty input can still give an empty list.
     */
    private List<LnsDetailAction> collectActions(List<LnsAction> actions) {
        List<LnsDetailAction> result = null;

        if (!CollectionsUtils.isEmpty(actions)) {
            result = new ArrayList<>();

            for (LnsAction action : actions) {
                LnsDetailAction detailAction = LnsDetailAction.buildLnsDetailAction(getActionBarThemedContext(), action, getProvider(), getLnsEntity(), getEventID(), getTemplate());
                if (detailAction != null && detailAction.isRelevant()) {
                    result.add(detailAction);
                }
            }
        }

        return result;
    }

}
