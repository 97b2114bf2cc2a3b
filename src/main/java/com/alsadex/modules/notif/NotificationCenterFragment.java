/*
 * Lists the event's push notifications and reacts to taps and change events.
 * doInBackgroundLoadData fetches the list from the provider, and postLoadData wraps it in a new
 * NotificationsAdapter. A tap marks the item read, redraws the rows and passes the notification to
 * PushDispatcher. An OnNotificationsChangedEvent reruns the whole load, so the adapter is rebuilt
 * from fresh data.
 */
package com.alsadex.modules.notif;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import com.alsadex.dispatchers.PushDispatcher;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NotificationsCenterModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.sforl.R;

import java.util.List;

/**
 * Notifications center: the event's push notifications, newest first, unread ones in bold. A tap
 * marks the notification read and opens what it targets.
 */
public class NotificationCenterFragment extends GEBasicFragment<NotificationsModuleProvider, NotificationsCenterModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private TextView mEmptyView;
    /**
     * A new adapter replaces this one on every load; taps read their item from the current one.
     */
    private NotificationsAdapter mAdapter;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_notification_center_fragment;
    }

    /**
     * Both providers are newly created for this fragment's event id each time these are called.
     */
    @Override
    protected NotificationsCenterModuleDesignProvider initDesignProvider() {
        return new NotificationsCenterModuleDesignProvider(getEventID());
    }

    @Override
    protected NotificationsModuleProvider initProvider() {
        return new NotificationsModuleProvider(getEventID());
    }

    @Override
    protected String getActionBarTitle() {
        return getDesignProvider().getActionBarTitle();
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listview_notifications);
        mEmptyView = (TextView) view.findViewById(R.id.textview_notifications_empty);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The empty text shows while the list has no rows, including before the first load sets an
        // adapter.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected Object doInBackgroundLoadData() {
        // The parent's result is dropped; the notification list returned here is what postLoadData
        // receives.
        super.doInBackgroundLoadData();
        return getProvider().getPushNotifications();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // The cast matches the List of PushNotification returned by doInBackgroundLoadData.
        mAdapter = new NotificationsAdapter(getActivity(), (List<PushNotification>) result);
        mListView.setAdapter(mAdapter);
    }

    /** GEBasicFragment registers the fragment on the bus while it is resumed. */
    public void onEventMainThread(OnNotificationsChangedEvent event) {
        // Any change reloads the full list in the background instead of patching the current
        // adapter.
        launchLoadTask();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushNotification notification = mAdapter.getItem(position);
        // The rows are redrawn after the provider marks the item and before its target is opened.
        getProvider().markNotificationAsRead(notification);
        mAdapter.notifyDataSetChanged();
        new PushDispatcher(getActivity(), getEventID()).dispatch(notification);
    }

    @Override
    protected AdapterView getCurrentListView() {
        return mListView;
    }

    private static class NotificationsAdapter extends ArrayAdapter<PushNotification> {

        private final LayoutInflater mInflater;

        NotificationsAdapter(Context context, List<PushNotification> notifications) {
            // Resource id 0, because getView always inflates its own row layout.
            super(context, 0, notifications);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; a recycled row is fully
            // rebound below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.module_notification_center_item, parent, false);
            }
            PushNotification notification = getItem(position);
            TextView title = (TextView) convertView.findViewById(R.id.textview_notification_title);
            TextView message = (TextView) convertView.findViewById(R.id.textview_notification_message);
            TextView date = (TextView) convertView.findViewById(R.id.textview_notification_date);

            // Status 2 is read; 0 (unseen) and 1 (seen) are shown as unread.
            boolean unread = notification.getStatus() == null || notification.getStatus() < 2;
            title.setText(notification.getTitle());
            title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
            message.setText(notification.getMessage());
            // A missing date writes an empty string, so a recycled row never keeps the previous
            // row's relative time.
            date.setText(notification.getDate() == null ? "" : DateUtils.getRelativeTimeSpanString(notification.getDate().getTime()));
            return convertView;
        }
    }
}
