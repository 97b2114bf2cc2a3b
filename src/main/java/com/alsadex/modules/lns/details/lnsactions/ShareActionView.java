/*
 * Shares a text built from one field of the entity. parseParams reads JSON naming the field plus
 * an optional prefix and suffix, initData looks the field value up and assembles the message, and
 * performClick launches the share intent and records a stats entry. parseParams must run before
 * initData, which reads mParams.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.sforl.R;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;
import lombok.SneakyThrows;

public class ShareActionView extends LnsDetailAction {

    private Params mParams;
    private String mStringToShare;

    @Override
    @SneakyThrows
    protected void parseParams(String params) {
        // SneakyThrows lets Jackson's checked parsing exceptions leave this method without being
        // declared.
        mParams = JacksonUtils.buildObjectMapper().readValue(params, Params.class);
    }

    @Override
    protected void initData() throws LnsActionNotValidException {
        String fieldValue = getLnsModuleProvider().getEntityFieldValue(getLnsEntity(), mParams.getFieldDescriptionId());
        // A null or empty value invalidates the action, so the message always contains the field
        // part.
        if (TextUtils.isEmpty(fieldValue)) {
            throw new LnsActionNotValidException("FieldValue not found");
        }

        // A null prefix or suffix becomes an empty string, so prefix "Call " with value "123" and
        // no suffix gives "Call 123".
        mStringToShare = StringUtils.emptyIfNull(mParams.getPrefix())
                + StringUtils.emptyIfNull(fieldValue)
                + StringUtils.emptyIfNull(mParams.getSuffix());
    }

    public CharSequence getText() {
        return getLnsAction().getName();
    }

    @Override
    public void performClick() {
        // Any failure in launching or recording is logged with the action name instead of
        // propagating; a failed launch also skips the stats call.
        try {
            IntentUtils.launchShare(getContext(), mStringToShare);
            StatsManager.getInstance().saveLnsShare(Application.getInstance().getEventId(), getLnsEntity().getId());
        } catch (Exception e) {
            Timber.e(e, "Unable to launch Share action with message %s", getLnsAction().getName());
        }
    }

    @Override
    public int getIconResId() {
        if (getTemplate() != null) {
            switch (getTemplate()) {
                case 1:
                    return R.drawable.ic_action_share;
            }
        }
        // Without template 1 the icon comes from a theme attribute rather than a fixed drawable.
        return resolveAttribute(R.attr.ic_action_share);
    }

    /**
     * Unknown JSON keys are ignored, so only fdid, prefix and suffix are read.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Params {
        @JsonProperty("fdid")
        private String mFieldDescriptionId;
        @JsonProperty("prefix")
        private String mPrefix;
        @JsonProperty("suffix")
        private String mSuffix;

        public String getPrefix() {
            return mPrefix;
        }

        public String getSuffix() {
            return mSuffix;
        }

        public String getFieldDescriptionId() {
            return mFieldDescriptionId;
        }
    }
}
