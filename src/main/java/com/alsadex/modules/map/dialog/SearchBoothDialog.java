/*
 * Shows booths in a searchable list with sticky section headers, read from cursors, which the user
 * can toggle between alphabetical order and grouping by map. newInstance puts the event id, module
 * id and current map id into the arguments. onCreate builds the provider from the first two, and
 * getContentView, which needs that provider, wires the views and starts with the alphabetical
 * adapter. Typing re-queries through the current adapter's filter. The sort button swaps adapters
 * and closes the old cursor. A row tap builds a GEBooth, hands it to the listener and dismisses.
 * onDismiss closes whatever cursor is current.
 */
package com.alsadex.modules.map.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.models.GEBooth;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CharUtils;

public class SearchBoothDialog extends CustomDialog {

    /**
     * Created in onCreate from the event and module arguments; both adapters' initial queries and
     * filter queries go through it, so it must exist before getContentView runs.
     */
    private MapModuleProvider mMapModuleProvider;

    private EditText mEditTextFilter;
    private ImageView mImageViewSort;
    private StickyListHeadersListView mListView;
    /**
     * Either a BoothAlphaAdapter or a BoothMapAdapter; the instanceof checks in changeCursor use
     * the concrete type to decide which ordering to switch to.
     */
    private CursorAdapter mAdapter;
    private String mModuleId;
    /**
     * Compared by each adapter against cursor column 1 to choose the map name color per row.
     */
    private String mMapId;

    /**
     * Optional; when null a row tap only dismisses the dialog.
     */
    private OnGEBoothChooseListener mOnGEBoothChooseListener;

    /**
     * The three values are stored under the same string keys that onCreate and getContentView read
     * back, so renaming a key here needs the same change there.
     */
    public static SearchBoothDialog newInstance(long eventId, String moduleId, String currentMapID) {

        SearchBoothDialog searchBoothDialog = new SearchBoothDialog();
        Bundle args = initArguments(TYPE_VIEW, null, -1, -1, null, false);

        args.putString("key_map", currentMapID);
        args.putString("key_module", moduleId);
        args.putLong("key_event_id", eventId);

        searchBoothDialog.setArguments(args);

        return searchBoothDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads the event id and module id from the arguments; getContentView later reads the map
        // id and module id again from the same bundle.
        mMapModuleProvider = new MapModuleProvider(getArguments().getLong("key_event_id"),
                getArguments().getString("key_module"));
    }

    public void setOnGEBoothChooseListener(OnGEBoothChooseListener onMapInfoWindowListener) {
        this.mOnGEBoothChooseListener = onMapInfoWindowListener;
    }

    /**
     * Only afterTextChanged acts; it reads mAdapter when the text changes, so after a sort toggle
     * the filter runs against the adapter now shown.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // CursorAdapter filtering calls the adapter's FilterQueryProvider off the UI thread
            // and then installs the returned cursor with changeCursor, which closes the previous
            // one.
            mAdapter.getFilter().filter(s);
        }
    };

    @Override
    protected View getContentView() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search_booth, null);
        mListView = ((StickyListHeadersListView) view.findViewById(R.id.listview_dialog_search_booth));
        mEditTextFilter = (EditText) view.findViewById(R.id.edittext_dialog_search_booth_filter);
        mImageViewSort = ((ImageView) view.findViewById(R.id.imageview_dialog_search_booth_sort));

        mEditTextFilter.addTextChangedListener(mTextWatcher);
        mImageViewSort.setOnClickListener(mSortClick);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mMapId = getArguments().getString("key_map");
        mModuleId = getArguments().getString("key_module");

        mAdapter = new BoothAlphaAdapter(getActivity(),
                mMapModuleProvider.getLnsDuplicatedSortedByAlpha(mEditTextFilter.getText().toString()), mMapId); //Initialisation par ordre alphabetique
        mListView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Closes only the cursor of the adapter current at dismiss time; older cursors were already
     * closed by changeCursor or by filtering. Exceptions, for example from a null cursor, are
     * swallowed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mAdapter != null) {
            try {
                mAdapter.getCursor().close();
            } catch (Exception e) {

            }
        }
    }

    private View.OnClickListener mSortClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            changeCursor();
        }
    };

    /**
     * Toggles ordering: a by-map adapter becomes alphabetical and an alphabetical one becomes
     * by-map. Either way the new query reuses the current filter text, so the search survives the
     * toggle.
     */
    private void changeCursor() {

        if (mAdapter instanceof BoothMapAdapter) {
            Cursor oldCursor = mAdapter.getCursor();
            mAdapter = new BoothAlphaAdapter(getActivity(), mMapModuleProvider.getLnsDuplicatedSortedByAlpha(mEditTextFilter.getText().toString()), mMapId); //Initialisation par ordre alphabetique
            // The list is given the new adapter before the old cursor is closed, so at no point is
            // it bound to a closed cursor.
            mListView.setAdapter(mAdapter);
            try {
                if (!oldCursor.isClosed()) {
                    oldCursor.close();
                }
            } catch (Exception e) {

            }
        } else if (mAdapter instanceof BoothAlphaAdapter) {
            Cursor oldCursor = mAdapter.getCursor();
            mAdapter = new BoothMapAdapter(getActivity(), mMapModuleProvider.getLnsDuplicatedSortedByMap(mEditTextFilter.getText().toString()), mMapId);
            mListView.setAdapter(mAdapter);
            try {
                if (!oldCursor.isClosed()) {
                    oldCursor.close();
                }
            } catch (Exception e) {

            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

            // getItemAtPosition goes through the adapter's getItem, which builds a fresh GEBooth
            // from the row's columns 0 to 4.
            GEBooth geBooth = (GEBooth) arg0.getItemAtPosition(pos);

            if (mOnGEBoothChooseListener != null) {
                mOnGEBoothChooseListener.onGEBoothChoose(geBooth);
            }

            try {
                // Any exception from dismissing is ignored, so the listener call above still
                // counts even if the dialog cannot close.
                dismiss();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Groups rows by map. Its filter re-queries with the by-map ordering, so filtering keeps the
     * grouping.
     */
    class BoothMapAdapter extends CursorAdapter implements StickyListHeadersAdapter {

        class ViewHolder {

            TextView title;
            TextView subtitle;
            TextView mapName;
        }

        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private String mCurrentMapID;

        public BoothMapAdapter(Context context, Cursor c, String currentMapId) {

            // Passing false turns off auto-requery; new data arrives only through the filter or a
            // new adapter.
            super(context, c, false);
            mContext = context;
            mCurrentMapID = currentMapId;
            mLayoutInflater = LayoutInflater.from(mContext);
            setFilterQueryProvider(new FilterQueryProvider() {

                @Override
                public Cursor runQuery(CharSequence constraint) {

                    // Calls toString on the constraint, so the filter is expected to be passed the
                    // text from the watcher.
                    return mMapModuleProvider.getLnsDuplicatedSortedByMap(constraint.toString());
                }
            });
        }

        @Override
        public GEBooth getItem(int position) {

            Cursor cursor = (Cursor) super.getItem(position);
            // Column mapping shared by both adapters: 0 is a long, 1 to 4 are strings passed in
            // order to GEBooth; column 5, used as the title, is not part of the item.
            return new GEBooth(cursor.getLong(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            View newView = mLayoutInflater.inflate(R.layout.searchbooth_dialog_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) newView.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
            viewHolder.subtitle = (TextView) newView.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
            viewHolder.mapName = (TextView) newView.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);
            newView.setTag(viewHolder);
            // newView binds immediately as well, so a freshly inflated row is filled the same way
            // a recycled one is in bindView.
            updateViewHolder(viewHolder, cursor);
            return newView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            updateViewHolder(viewHolder, cursor);
        }

        private void updateViewHolder(ViewHolder viewHolder, Cursor cursor) {

            viewHolder.title.setText(cursor.getString(5));
            viewHolder.subtitle.setText(cursor.getString(2));
            viewHolder.mapName.setText(cursor.getString(3));
            // Rows whose column 1 differs from the dialog's current map id get the map name in
            // red; matching rows get the normal text color. Both branches set a color, so a
            // recycled view never keeps the previous row's color.
            if (!mCurrentMapID.equals(cursor.getString(1))) {
                viewHolder.mapName.setTextColor(getResources().getColor(R.color.holo_red_light));
            }
            else {
                viewHolder.mapName.setTextColor(getResources().getColor(R.color.text_color_holo_light));
            }
        }

        /**
         * Header text is column 3 upper-cased, or empty when that column is empty.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.list_separator_search_booth_dialog, null);
                holder.text = (TextView) convertView.findViewById(R.id.textView_list_separator);;
                convertView.setTag(holder);
                convertView.setBackgroundColor(getResources().getColor(R.color.background_light));
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // The cursor is shared with row binding, so its position is saved, moved to the
            // header's row to read it, then restored; skipping the restore would leave later reads
            // on the wrong row.
            int currentPosition = this.getCursor().getPosition();
            getCursor().moveToPosition(position);
            String headerText = getCursor().getString(3);
            if (!TextUtils.isEmpty(headerText)) {
                holder.text.setText(headerText.toUpperCase());
            } else {
                holder.text.setText("");
            }
            getCursor().moveToPosition(currentPosition);
            return convertView;
        }

        /**
         * Sections are keyed by the upper-cased hash of column 1, with 0 for an empty value. For
         * example, values "m2" and "M2" both become "M2" and share one header, while the header
         * label itself comes from column 3.
         */
        @Override
        public long getHeaderId(int position) {

            int currentPosition = this.getCursor().getPosition();
            getCursor().moveToPosition(position);
            String headerText = getCursor().getString(1);
            long headerId = 0;
            if (!TextUtils.isEmpty(headerText)) {
                headerId = headerText.toUpperCase().hashCode();
            }
            getCursor().moveToPosition(currentPosition);
            return headerId;
        }

        class HeaderViewHolder {

            TextView text;
        }
    }

    /**
     * Groups rows by the first character of the title column 5. Its filter re-queries with the
     * alphabetical ordering.
     */
    class BoothAlphaAdapter extends CursorAdapter implements Filterable, StickyListHeadersAdapter {

        class ViewHolder {

            TextView title;
            TextView subtitle;
            TextView mapName;
        }

        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private String mCurrentMapID;

        public BoothAlphaAdapter(Context context, Cursor c, String currentMapId) {

            super(context, c, false);
            mContext = context;
            mCurrentMapID = currentMapId;
            mLayoutInflater = LayoutInflater.from(mContext);
            setFilterQueryProvider(new FilterQueryProvider() {

                @Override
                public Cursor runQuery(CharSequence constraint) {

                    return mMapModuleProvider.getLnsDuplicatedSortedByAlpha(constraint.toString());
                }
            });
        }

        @Override
        public GEBooth getItem(int position) {

            Cursor cursor = (Cursor) super.getItem(position);
            return new GEBooth(cursor.getLong(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            View newView = mLayoutInflater.inflate(R.layout.searchbooth_dialog_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) newView.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
            viewHolder.subtitle = (TextView) newView.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
            viewHolder.mapName = (TextView) newView.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);
            newView.setTag(viewHolder);
            updateViewHolder(viewHolder, cursor);
            return newView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            updateViewHolder(viewHolder, cursor);
        }

        private void updateViewHolder(ViewHolder viewHolder, Cursor cursor) {

            viewHolder.title.setText(cursor.getString(5));
            viewHolder.subtitle.setText(cursor.getString(2));
            viewHolder.mapName.setText(cursor.getString(3));
            if (!mCurrentMapID.equals(cursor.getString(1))) {
                viewHolder.mapName.setTextColor(getResources().getColor(R.color.holo_red_light));
            }
            else {
                viewHolder.mapName.setTextColor(getResources().getColor(R.color.text_color_holo_light));
            }
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.list_separator_search_booth_dialog, null);
                holder.text = (TextView) convertView.findViewById(R.id.textView_list_separator);;
                convertView.setTag(holder);
                convertView.setBackgroundColor(getResources().getColor(R.color.background_light));
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            int currentPosition = this.getCursor().getPosition();
            getCursor().moveToPosition(position);
            String headerText = getCursor().getString(5);
            if (!TextUtils.isEmpty(headerText)) {
                // The label is the first character of the title after CharUtils.capitalize, turned
                // into a string by concatenation.
                holder.text.setText("" + CharUtils.capitalize(headerText.charAt(0)));
            } else {
                holder.text.setText("");
            }
            getCursor().moveToPosition(currentPosition);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {

            int currentPosition = this.getCursor().getPosition();
            getCursor().moveToPosition(position);
            String headerText = getCursor().getString(5);
            // The id is the capitalized first character widened to long, with 0 for an empty
            // title. Two titles whose first characters capitalize to the same char therefore fall
            // under one header, matching the label built in getHeaderView.
            char headerId = 0;
            if (!TextUtils.isEmpty(headerText)) {
                headerId = CharUtils.capitalize(headerText.charAt(0));
            }
            getCursor().moveToPosition(currentPosition);
            return headerId;
        }

        class HeaderViewHolder {

            TextView text;
        }
    }

    /**
     * Receives the booth built from the tapped row, just before the dialog dismisses itself.
     */
    public interface OnGEBoothChooseListener {

        public void onGEBoothChoose(GEBooth geBooth);
    }
}
