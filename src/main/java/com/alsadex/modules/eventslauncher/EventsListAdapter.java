/*
 * Binds a list of ExternalEvent rows to views, each showing a title with dates and place, an icon
 * and a dot progress bar. Per-event progress codes live in a sparse map keyed by event id, and a
 * second map links each event id to the row view currently showing it. notifyEventProgress updates
 * the code and redraws only that row, without rebinding the whole list. getView rebinds text and
 * image only when a row switches to a different event, but it always reapplies the progress state.
 * setNewData swaps the backing list, closing an open lazy list first.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.DotProgressBar;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.ExternalEvent;
import com.alsadex.providers.InitProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.StringUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;
import java.util.TimeZone;

public class EventsListAdapter extends BaseAdapter {

    /**
     * Static and shared by every instance; each construction replaces it with the inflater for the
     * latest context.
     */
    protected static LayoutInflater inflater = null;

    protected List<ExternalEvent> mData;
    /**
     * Progress codes keyed by the event id cast to int; an event with no entry reads as -2 (no
     * progress).
     */
    private SparseIntArray mEventsProgress;
    private Context mContext;
    /**
     * Event id to the row view last bound to it, so progress updates can reach that view directly;
     * the entry is dropped when the row is recycled for another event.
     */
    private LongSparseArray<View> mViews = new LongSparseArray<View>();

    public EventsListAdapter(Context context, List<ExternalEvent> datas) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = datas;
        mEventsProgress = new SparseIntArray();
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which is the state after setNewData(null).
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ExternalEvent getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are event ids, and hasStableIds returns true, so the list's checked item ids are
        // event ids too; the fragment's cache clearing relies on this.
        return this.mData.get(position).getEventId();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.eventslist_items, null);
            holder = new ViewHolder();
            holder.title = (SubtitableTextView) convertView.findViewById(R.id.textView_item_name);
            holder.image = (ImageView) convertView.findViewById(R.id.imgEventList);
            holder.progressBar = (DotProgressBar) convertView.findViewById(R.id.dotprogressbar);
            holder.container = convertView;
            convertView.setTag(holder);
            // Max 100 makes non-negative progress codes read directly as percentages.
            holder.progressBar.setMax(100);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExternalEvent event = mData.get(position);

        long eventId = event.getEventId();
        // Registered before the progress lookup below, so a progress update arriving for this
        // event finds this row.
        mViews.put(eventId, convertView);

        // holder.id starts at -1, so a freshly inflated row always binds; a recycled row already
        // showing this event keeps its text and image, which avoids reloading the icon.
        if (eventId != holder.id) {

            // Unlinks the previous event, so its later progress updates no longer redraw a row
            // that now shows another event.
            if (holder.id >= 0) {
                mViews.remove(holder.id);
            }

            holder.progressBar.stopAnimation();

            String name = event.getName();
            // Events needing authentication get a fixed symbol joined in front of the name with a
            // space.
            if (BooleanUtils.isTrue(event.getAuthRequired())) {
                name = StringUtils.join(' ', new String[]{"\uD83D\uDD12", event.getName()});
            }

            String info = null;

            String subInfo = event.getPlace();
            TimeZone reference = TimeZone.getTimeZone("GMT");

            // Dates are shown only when both start and end exist, formatted in the event's own
            // timezone; otherwise the info line stays null.
            if (event.getStart() != null && event.getEnd() != null) {

                info = DateUtils.getScreenDates(event.getStart(), event.getEnd(), TimeZone.getTimeZone(event.getTimezone()));
            }

            // The image is cleared so that a recycled row does not keep the previous event's icon.
            if (TextUtils.isEmpty(event.getIcon())) {
                holder.image.setImageDrawable(null);
            } else {
                GEPicasso.loadWithPlaceHolder(mContext, event.getIcon()).into(holder.image);
            }

            holder.title.setTexts(name, info, subInfo);
        }

        // Runs on every bind, even for the same event, so the bar always follows the current
        // progress code.
        updateViewHolder(holder, eventId);

        // Assigned after updateViewHolder, so holder.id == eventId there only if the row already
        // showed this event; that comparison is the animate flag, and a row's first bind applies
        // its state without animating.
        holder.id = eventId;

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class ViewHolder {
        public long id = -1;
        public SubtitableTextView title;
        public ImageView image;
        public DotProgressBar progressBar;
        public View container;
    }

    /**
     * Only a row currently mapped to the event is redrawn; other events keep their code until
     * their next getView.
     */
    private void updateView(long eventId) {
        View v = mViews.get(eventId, null);
        if (v != null) {
            updateViewHolder((ViewHolder) v.getTag(), eventId);
        }
    }

    // Progress codes: -3 cache clearing, -2 none, -1 indeterminate, otherwise a percentage
    private void updateViewHolder(ViewHolder holder, long eventId) {

        // Example: after notifyEventProgress(id, 40) this reads 40, so an event not yet
        // initialized gets a raised, determinate bar at 40.
        int progress = mEventsProgress.get((int)eventId, -2);

        // Any state other than cache clearing removes the click-swallowing listener a row may
        // still carry from an earlier -3.
        if (progress != -3) {
            holder.container.setOnClickListener(null);
            holder.container.setClickable(false);
        }


        // Cache clearing is checked before the initialized state, so it overrides it.
        if (progress == -3) {
            holder.progressBar.setIndeterminate(true);
            // A listener on the row root makes the row clickable itself, so taps stop at the row
            // instead of reaching the list's item click.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swallows clicks while the cache is being cleared
                }
            });
        } else if (InitProvider.getInstance().isInitialized(eventId)) {
            // An initialized event shows an ended, lowered bar for every code except -3.
            holder.progressBar.animateDown(holder.id == eventId);
            holder.progressBar.setEnded(true);
            holder.progressBar.stopPulse();
            holder.container.setClickable(false);
        } else {
            holder.progressBar.setEnded(false);
            // No progress: the bar is lowered and reset to 0.
            if (progress == -2) {
                holder.progressBar.stopPulse();
                holder.progressBar.animateDown(holder.id == eventId);
                holder.progressBar.setProgress(0);
            } else {

                holder.progressBar.animateUp(holder.id == eventId);

                // Indeterminate, set by animateInitializing or by progress events without a known
                // percentage.
                if (progress == -1) {
                    holder.progressBar.setIndeterminate(true);
                    holder.progressBar.setProgress(0);
                } else {
                    // Back to determinate when a percentage arrives after an indeterminate phase.
                    if (holder.progressBar.isIndeterminate()) {
                        holder.progressBar.setIndeterminate(false);
                    }
                    holder.progressBar.setProgress(progress);

                }

            }
        }
    }

    /**
     * Marks the tapped row's event as initializing (-1) and raises its bar at once, before the
     * service reports any progress; the view must be a row produced by getView so its tag is a
     * ViewHolder.
     */
    public void animateInitializing(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        mEventsProgress.put((int)holder.id, -1);
        holder.progressBar.animateUp(true);
    }

    public void setNewData(List<ExternalEvent> list) {

        // The old lazy list is closed before it is replaced; passing null releases it and leaves
        // the adapter empty.
        if (mData != null && (mData instanceof LazyList) && !((LazyList<ExternalEvent>) mData).isClosed()) {
            ((LazyList<ExternalEvent>) mData).close();
        }


        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Values above 100 delete the entry, so the event falls back to the -2 default and its bar
     * then depends on InitProvider's initialized flag; the fragment sends 101 when an init
     * succeeds.
     */
    public void notifyEventProgress(long eventId, int progress) {
        if (progress > 100) {
            mEventsProgress.delete((int)eventId);
        } else {
            mEventsProgress.put((int)eventId, progress);
        }
        updateView(eventId);
    }

}
