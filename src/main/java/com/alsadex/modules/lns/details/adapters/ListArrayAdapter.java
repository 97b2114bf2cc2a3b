package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.alsadex.dao.ListItemDao;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.models.ListElement;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select list limited to min..max checked items; a max of -1 means no upper limit.
 */
public class ListArrayAdapter extends ArrayAdapter<String> {

    int mMin;
    int mMax;
    String mStringArrayValue;
    String mIdFieldDescription;
    String mTarget;

    public ListArrayAdapter(Context context, String stringArrayValue, String idFieldDescription, String target, int min, int max, List<String> list, int resource) {
        super(context, resource, list);
        mStringArrayValue = stringArrayValue;
        mIdFieldDescription = idFieldDescription;
        mTarget = target;
        mMin = min;
        mMax = max;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        View view = super.getView(pos, convertView, parent);
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.textView = (CheckedTextView) view.findViewById(android.R.id.text1);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The checked state comes from the shared map when it holds this field; otherwise it is
        // rebuilt from the stored string value. The target list item is read on every getView, so
        // one row costs a database query.
        final List<Boolean> checkedList = new ArrayList<>(); // Represents number of Entries in Value with true if the entry = value, else false

        List<ListElement> listElements = ModuleDispatcherFactory.getDaoSession().getListItemDao().
                queryBuilder().where(ListItemDao.Properties.Id.eq(mTarget)).unique().getListElementList();


        for (int i = 0; i < listElements.size(); i++) {
            if (CollectionsUtils.contains(ListDelegateAdapter.getIdsItemsByLnsFieldStringArrayValue(mStringArrayValue), listElements.get(i).getKey())) {
                checkedList.add(true);
            } else {
                checkedList.add(false);
            }

        }

        viewHolder.textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
        // The position must be below the list element count, or get throws.
        List<Boolean> currentCheckedList = ListDelegateAdapter.mCheckedListHashMap.get(mIdFieldDescription);
        viewHolder.textView.setChecked(currentCheckedList != null ? currentCheckedList.get(pos) : checkedList.get(pos));

        final View holderView = convertView;

        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickOnCheckedTextView(v, holderView, pos, mIdFieldDescription, mMin, mMax, parent);
            }
        });

        return view;
    }

    private void handleClickOnCheckedTextView(View holderView, View convertView, int position, String idFieldDescription, int min, int max, ViewGroup parent) {
        CheckedTextView checkedTextView = (CheckedTextView) holderView.findViewById(android.R.id.text1);
        // The shared map keeps the selection per field description; before the first click it
        // starts from the stored value.
        List<Boolean> checkedList = ListDelegateAdapter.mCheckedListHashMap.get(idFieldDescription);
        int numberEntriesInValues = 0;
        if (checkedList == null) {
            checkedList = new ArrayList<>();

            List<ListElement> listElements = ModuleDispatcherFactory.getDaoSession().getListItemDao().
                    queryBuilder().where(ListItemDao.Properties.Id.eq(mTarget)).unique().getListElementList();

            numberEntriesInValues = listElements.size();

            for (int i = 0; i < numberEntriesInValues; i++) {
                checkedList.add(i, CollectionsUtils.contains(ListDelegateAdapter.getIdsItemsByLnsFieldStringArrayValue(mStringArrayValue), listElements.get(i).getKey()));
            }
        }

        String toastMessage;

        if (checkedTextView.isChecked()) {
            // Unchecking is refused if it would leave fewer than min items checked.
            if (countSelectedItems(checkedList) - 1 >= min) { // Item is already checked we must ensure that min will be matched if it's unchecked
                checkedTextView.setChecked(false);
                checkedList.set(position, false);
                ListDelegateAdapter.mCheckedListHashMap.put(idFieldDescription, checkedList);
            } else {
                toastMessage = String.format(getContext().getString(R.string.must_select_x_items), min);
                Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The count is taken before adding, so checking is refused once max items are
            // already checked.
            if (countSelectedItems(checkedList) >= max && max != -1) { // Item is checked we must ensure max will be matched if it's checked
                toastMessage = String.format(getContext().getString(R.string.cannot_select_more_x_items), max);
                Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
            } else {
                checkedTextView.setChecked(true);
                checkedList.set(position, true);
                ListDelegateAdapter.mCheckedListHashMap.put(idFieldDescription, checkedList);
            }
        }
    }


    private int countSelectedItems(List<Boolean> checkedList) {
        int selectedItemsNumber = 0;
        if (!CollectionsUtils.isEmpty(checkedList)) {
            for (Boolean value : checkedList) {
                // A null entry would throw while unboxing.
                if (value) {
                    selectedItemsNumber++;
                }
            }
        }
        return selectedItemsNumber;
    }

    private class ViewHolder {
        CheckedTextView textView;
    }
}
