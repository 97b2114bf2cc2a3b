/*
 * Binds a field whose value is either an entity id or, when no entity matches, a count of locked
 * entities. A found entity fills the row with its icon, title and chevron, plus description and
 * date-range lines for the entitiesDetailedList display type. Tapping it opens its redirect as a
 * weblink fragment or dispatches to the entity. An unmatched numeric value shows the lock layout
 * with a locked-items text, and tapping it starts the main activity on the profile home action.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.GEDateFormat;

public class LnsEntityLinkAdapter implements DelegateAdapter<LnsField> {

	/**
	 * Created in the constructor; used for entity lookup and for the click-time redirect check.
	 */
	private LnsModuleProvider mLnsModuleProvider;


    public LnsEntityLinkAdapter() {

        this.mLnsModuleProvider = new LnsModuleProvider();
    }

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent,
                        LayoutInflater inflater, LnsField item, final String type, int position,
                        boolean isEditingMode, Integer template) {
        // Application context, used for the locked-items string resource and passed to the click
        // setup.
        Context mContext = Application.getInstance().getApplicationContext();

        final LnsEntity entity = mLnsModuleProvider.getLnsEntity(item.getStringValue());
        AbstractViewHolder.TextViewLockedContentHolder holder = (AbstractViewHolder.TextViewLockedContentHolder)
                ViewType.TEXT_LINEARLAYOUT.getViewHolder(convertView);

        if (entity != null) {
            // Hides the lock layout a recycled row may still show from the locked case.
            holder.relativeLayout.setVisibility(View.GONE);

            if (entity.getIcon() != null) {
                String itemIcon = entity.getIcon();

                holder.imageView.setVisibility(View.VISIBLE);
                GEPicasso.with(inflater.getContext()).load(itemIcon).into(holder.imageView);

            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_holo_light, 0);

            if (entity.getTitle() != null) {
                holder.textView.setText(entity.getTitle());
            }

            // Each later matching setTexts call overwrites the earlier one, so the last match
            // decides. With only description2 and both dates the row shows title, description2 and
            // date; with both descriptions and both dates it shows all four; with dates only,
            // title and date.
            if (!TextUtils.isEmpty(item.getLnsFieldDescription().getDisplayType()) &&
                    item.getLnsFieldDescription().getDisplayType().equals("entitiesDetailedList")) {

                String date = null;

                if (entity.getDescription() != null && entity.getDescription2() != null) {
                    holder.textView.setTexts(entity.getTitle(), new String[]{entity.getDescription(), entity
                            .getDescription2()});
                }

                else if (entity.getDescription() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription());
                } else if (entity.getDescription2() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription2());
                }

                // Both dates are required; otherwise date stays null and none of the calls below
                // that use it run.
                if (entity.getStartDate() != null && entity.getEndDate() != null) {
                    date = new GEDateFormat.Builder().timeZone(Application.getInstance().getCurrentTimeZone()).build()
                                    .format(entity.getStartDate(), entity.getEndDate());
                    holder.textView.setTexts(entity.getTitle(), date);
                }
                if (entity.getDescription() != null && entity.getStartDate
                        () != null && entity.getEndDate() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription(), date);
                }
                if (entity.getDescription2() != null && entity.getStartDate() != null && entity.getEndDate() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription2(), date);
                }
                if (entity.getDescription() != null && entity.getDescription2() != null && entity.getStartDate() != null
                        && entity.getEndDate() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription(), entity.getDescription2(),
                            date);
                }
            }

            setupClickListener(convertView, entity, mContext);

        } else {

            // The value is read as a locked-entity count: value 3 formats the locked-items string
            // with 3. A non-numeric value throws, the exception is discarded, and nothing in the
            // row is changed here.
            try {
                int numberOfEntities = Integer.parseInt(item.getStringValue());
                String lockedString = String.format(mContext.getResources().getString(R.string.n_locked_items),
                        numberOfEntities);
                holder.textView.setText(lockedString);
                holder.relativeLayout.setVisibility(View.VISIBLE);

                setupClickListener(convertView, true, mContext);


            } catch (Exception e) {
            }
        }

        return convertView;
    }

    /**
     * Any tap on a locked row launches profile home.
     */
    private void setupClickListener(View convertView, boolean showBackStageList, final Context context) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchProfileHome(v);
            }
        });
    }

    /**
     * Starts GEMainActivity with the profile-home action string from the view's context.
     */
    private void launchProfileHome(View view) {
        Intent intent = new Intent(view.getContext(), GEMainActivity.class);
        intent.setAction("key_dispatch_profile_home");
        view.getContext().startActivity(intent);
    }

    /**
     * A null entity clears the listener; otherwise the redirect check runs at click time, not at
     * bind time.
     */
    private void setupClickListener(View convertView, final LnsEntity entity, final Context context) {
        if (convertView != null) {

            if (entity == null) {
                convertView.setOnClickListener(null);
            } else {
                final String link = entity.getId();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a redirect, a weblink fragment is built from the event id, the
                        // entity name and the redirect, and is posted on the default EventBus with
                        // the string weblink. Without one, the entity id goes to the module
                        // dispatcher.
                        if (mLnsModuleProvider.hasRedirectField(entity)) {
                            Bundle bundle = WebLinkModuleFragment.buildBundle(Application.getInstance().getEventId(),
                                    null, entity.getName(), entity.getRedirect(), false);

                            WebLinkModuleFragment webLinkModuleFragment = WebLinkModuleFragment.newInstance(bundle);
                            EventBus.getDefault().post(new OnAddNewFragmentEvent(webLinkModuleFragment, "weblink"));
                        } else {
                            new LnsModuleDispatcher(v.getContext(), Application.getInstance().getEventId())
                                    .dispatch(link);
                        }
                    }
                });
            }
        }
    }
}
