/*
 * Shows a searchable list of a map's booths as a dialog and reports the booth the user taps.
 * onStart launches BoothListTask, which shows a progress dialog and builds HDMBoothAlphaAdapter on
 * a worker thread, fetching the items from MapHDMobilModuleProvider and sorting them by name, then
 * attaches it to the sticky-header list. Typing in the filter box runs ItemFilter, which narrows
 * the visible rows to names that contain the typed text in any case. Headers group rows by the
 * capitalized first letter of the name. A tap on an item with a non-empty geo id goes to
 * OnHDMBoothChooseListener before the dialog closes.
 */
package com.alsadex.modules.maphdm.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.LnsEntityItem;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CharUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map view, event, module and direction flag are held by each instance. The map view cannot
 * be kept in fragment arguments, so a dialog that the system restores after a process restart
 * loads no list.
 */
public class SearchHDMBoothDialog extends DialogFragment {

    private MapView mMapView;
    private long mEventId;
    private String mModuleId;
    private boolean mIsDeparture;
    /**
     * Owned by BoothListTask: created and shown in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog _dialogLoading;

    /**
     * Assigned on the AsyncTask worker thread and attached to mListView afterwards on the UI
     * thread; null until the first load completes.
     */
    private HDMBoothAlphaAdapter mAdapter;
    private StickyListHeadersListView mListView;
    private EditText mEditTextFilter;
    private ImageView mImageViewSort;
    private OnHDMBoothChooseListener mOnHDMBoothChooseListener;

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // getFilter returns null until the Runnable posted by the adapter constructor has run
            // on the UI thread, and mAdapter itself stays null until the loading task finishes, so
            // typing that early is not filtered.
            if (mAdapter != null && mAdapter.getFilter() != null) {
                mAdapter.getFilter().filter(s.toString());
            }
        }
    };

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no listener, or when the item has an empty geo id, nothing is reported, but the
            // dialog still closes.
            if (mOnHDMBoothChooseListener != null) {
                LnsEntityItem standChosen = (LnsEntityItem) parent.getItemAtPosition(position);
                if (!TextUtils.isEmpty(standChosen.getGeoID())) {
                    mOnHDMBoothChooseListener.onHDMBoothChoose(standChosen);
                }
            }
            // Any exception thrown by dismiss is swallowed, so the click handler itself never
            // throws.
            try {
                dismiss();
            }
            catch (Exception e) {
            }
        }
    };

    /**
     * Use this factory rather than the bare constructor, since only it sets the map view and event
     * id that the loading task reads.
     */
    public static SearchHDMBoothDialog newInstance(final MapView mapView, final long eventId, final String moduleId,
            boolean isDeparture) {
        final SearchHDMBoothDialog fragment = new SearchHDMBoothDialog();
        fragment.mMapView = mapView;
        fragment.mEventId = eventId;
        fragment.mModuleId = moduleId;
        fragment.mIsDeparture = isDeparture;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // The content view is inflated here, so mListView and the filter box exist before onStart
        // begins the load.
        dialogBuilder.setView(getContentView());
        Dialog dialog = dialogBuilder.create();
        dialog.getWindow();
        // Requested before the dialog is shown, while its window content is not yet set, so the
        // dialog has no title area.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    private View getContentView() {
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search_booth, null);
        mListView = (StickyListHeadersListView) contentView.findViewById(R.id.listview_dialog_search_booth);
        mEditTextFilter = (EditText) contentView.findViewById(R.id.edittext_dialog_search_booth_filter);
        mImageViewSort = (ImageView) contentView.findViewById(R.id.imageview_dialog_search_booth_sort);

        mEditTextFilter.addTextChangedListener(mTextWatcher);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The sort control is hidden, so rows always keep the name order set when the list is
        // loaded.
        mImageViewSort.setVisibility(View.GONE);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // A transparent window background means only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // A new load runs on every onStart, so coming back to the dialog rebuilds the adapter
            // and sorts the list again. A restored dialog has no map view to list booths from.
            if (mMapView != null)
                new BoothListTask().execute();
        }
    }

    public void setOnHDMStandChooseListener(final OnHDMBoothChooseListener listener) {
        mOnHDMBoothChooseListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface OnHDMBoothChooseListener {
        public void onHDMBoothChoose(LnsEntityItem stand);
    }

    /**
     * Keeps the full sorted list in mLnsItemData and the rows on screen in mFilteredLnsItemData.
     * Both start as the same list, and every filter run starts again from the full list, so
     * deleting characters widens the result.
     */
    class HDMBoothAlphaAdapter extends BaseAdapter implements Filterable,
            StickyListHeadersAdapter {
        private LayoutInflater mInflater;
        private List<LnsEntityItem> mLnsItemData;
        private List<LnsEntityItem> mFilteredLnsItemData;
        private Context mContext;
        private ItemFilter mFilter;

        public HDMBoothAlphaAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mLnsItemData = getLnsItemList();
            mFilteredLnsItemData = mLnsItemData;

            // A Filter creates a Handler for the thread that builds it. This constructor runs on
            // the AsyncTask worker, which has no Looper, so the filter is built on the UI thread
            // instead.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFilter = new ItemFilter();
                }
            });
        }

        @Override
        public int getCount() {
            return mFilteredLnsItemData == null ? 0 : mFilteredLnsItemData
                    .size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<LnsEntityItem> getLnsItemList() {
            // Sorts the provider's list in place, ignoring case: "apple", "Banana", "cherry" stay
            // in that order, where a case-sensitive sort would put "Banana" first.
            final List<LnsEntityItem> sortedListStands = (MapHDMobilModuleProvider.getInstance(mEventId)).getLnsEntityItemList(mMapView);
            Collections.sort(sortedListStands, new Comparator<LnsEntityItem>() {
                @Override
                public int compare(LnsEntityItem item1, LnsEntityItem item2) {
                    return item1.getEntityName().compareToIgnoreCase(item2.getEntityName());
                }
            });

            return sortedListStands;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mInflater.inflate(R.layout.list_separator_search_booth_dialog, null);
                holder.text = (TextView) convertView.findViewById(R.id.textView_list_separator);
                convertView.setTag(holder);
                // Set only when a header view is first inflated; recycled headers already carry
                // it.
                convertView.setBackgroundColor(getResources().getColor(R.color.background_light));
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // set header text as capitalized first char in entry name
            final String entryName = mFilteredLnsItemData.get(position).getEntityName();
            if (!TextUtils.isEmpty(entryName)) {
                holder.text.setText(CharUtils.capitalize(entryName.charAt(0)) + "");
            }
            else {
                // Clearing matters for recycled headers, which would otherwise still show the
                // previous letter.
                holder.text.setText("");
            }
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // return the capitalized first character of the entry name as ID because this is what headers are based upon
            final String entryName = mFilteredLnsItemData.get(position).getEntityName();
            if (!TextUtils.isEmpty(entryName)) {
                // Rows whose first letters capitalize to the same character share an id and so one
                // header, and the case-insensitive sort keeps such rows next to each other. Empty
                // or null names all share id 0.
                return CharUtils.capitalize(entryName.charAt(0));
            }
            else {
                return 0;
            }
        }

        @Override
        public LnsEntityItem getItem(int position) {
            // Positions index the filtered list, so after filtering, position 0 is the first match
            // rather than the first booth.
            return mFilteredLnsItemData.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LnsEntityItem item = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                // Generates the view
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.search_hdmbooth_dialog_list_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
                holder.floor = (TextView) convertView.findViewById(R.id.textview_searchbooth_dialog_list_item_floor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (item instanceof LnsEntityItem)
                updateViewHolder(holder, item);

            return convertView;
        }

        private void updateViewHolder(ViewHolder holder, LnsEntityItem standItem) {
            holder.title.setText(standItem.getEntityName());
            holder.subtitle.setText(standItem.getBoothName());

            if (TextUtils.isEmpty(standItem.getFloor())) {
                // Visibility is set in both branches because a recycled row may still carry the
                // floor state of a row it showed before.
                holder.floor.setVisibility(View.GONE);
            }
            else {
                holder.floor.setVisibility(View.VISIBLE);
                holder.floor.setText("Floor " + standItem.getFloor());
            }
        }

        class ViewHolder {
            TextView title;
            TextView subtitle;
            TextView floor;
        }

        class HeaderViewHolder {
            TextView text;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Runs on the filter's worker thread. Lowercasing both sides makes the match
                // ignore case, so "bo" matches "Booth 12" and "Robot Co". An empty constraint
                // matches every item.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<LnsEntityItem> list = mLnsItemData;

                int count = list.size();
                final ArrayList<LnsEntityItem> nlist = new ArrayList<>(count);

                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).entityName;
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. Replacing the reference rather than editing the list
                // leaves mLnsItemData whole for the next search.
                mFilteredLnsItemData = (ArrayList<LnsEntityItem>) results.values;
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Each run builds a fresh adapter and replaces the list's adapter. The user cannot cancel the
     * progress dialog while it runs.
     */
    private class BoothListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            _dialogLoading = new CompatProgressDialog(getActivity()).newInstance();
            _dialogLoading.setMessage(getActivity().getResources().getString(R.string.loading));
            _dialogLoading.setCancelable(false);
            _dialogLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Building the adapter here keeps the provider fetch and the sort off the UI thread.
            // The fragment must still be attached, because getActivity supplies the context.
            mAdapter = new HDMBoothAlphaAdapter(getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            _dialogLoading.dismiss();
            // Rows appear only once the adapter is attached here.
            mListView.setAdapter(mAdapter);
        }
    }
}
