/*
 * Binds a field whose value is a set of list keys to a text row, and lets the user change that
 * selection in a dialog. getView loads the list's elements from the database through the field
 * description's target and shows the texts of the selected elements, one per line. On the first
 * bind of a field it also stores one checked flag per element in a shared static map. In editing
 * mode on an editable field, a tap opens a multi-choice dialog backed by ListArrayAdapter.
 * Validate turns that field's flags back into keys and posts them as an OnListEditedEvent on the
 * default EventBus.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.dao.ListItemDao;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

@DelegateAdapterType(viewType = ViewType.EDIT_TEXT, type = "list")
public class ListDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Checked state per field description id, with one flag per list element in the element list's
     * order. The map is static, so every instance shares it and it outlives rebinding.
     */
    public static HashMap<String, List<Boolean>> mCheckedListHashMap = new HashMap<>();

    Context mContext;

    DelegateAdapterDispatcher mData;

    AbstractViewHolder.EditTextViewHolder holder;

    @Override
    public View getView(final DelegateAdapterDispatcher lnsBaseAdapter, View convertView, final ViewGroup parent, LayoutInflater inflater, final
    LnsField lnsField, String viewTypeStr, int position, boolean isEditingMode, Integer template) {
        this.mContext = inflater.getContext();
        this.mData = lnsBaseAdapter;
        // The item stored at this position supplies the presence flags, label and dialog, while
        // the lnsField argument supplies the tag and the displayed selection text.
        LnsField lnsFieldClone = (LnsField) mData.getItem(position);
        LnsFieldDescription description = lnsFieldClone.getLnsFieldDescription();

        ListItemDao listItemDao = ModuleDispatcherFactory.getDaoSession().getListItemDao();
        ListItem listItem = listItemDao.queryBuilder().where(ListItemDao.Properties.Id.eq(lnsFieldClone
                .getLnsFieldDescription().getTarget())).unique();
        List<ListElement> listElements = listItem.getListElementList();

        String[] idsItemsByLnsFieldStringArrayValue = getIdsItemsByLnsFieldStringArrayValue(lnsField.getStringArrayValue());
        List<Boolean> listOfPresence = new ArrayList<>();
        // One flag per element in list order: with elements keyed a, b, c and selected keys {a,
        // c}, the flags are [true, false, true].
        for(int i = 0; i < listElements.size(); i++){
            if (CollectionsUtils.contains(getIdsItemsByLnsFieldStringArrayValue(lnsFieldClone.getStringArrayValue()),
                    listElements.get(i).getKey())){
                listOfPresence.add(true);
            } else {
                listOfPresence.add(false);
            }
        }
        // Seeds the map only when no entry exists for this field description, so flags already
        // stored are kept even if the field's value has changed since.
        if(mCheckedListHashMap.size() == 0 || mCheckedListHashMap.get(lnsFieldClone.getIdFieldDescription()) == null){
            mCheckedListHashMap.put(lnsFieldClone.getIdFieldDescription(), listOfPresence);
        }

        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);
        mData.setLabelVisiblity(holder.label, lnsFieldClone);
        holder.textView.setTag(lnsField.getId());
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Detaches any watcher left on this recycled view by an earlier binding so the setText
        // below does not fire it; this delegate adds none back.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        String itemText = " ";
        if (!CollectionsUtils.isEmpty(idsItemsByLnsFieldStringArrayValue)) {
            StringBuilder strValueBuilder = new StringBuilder();
            // Elements follow the order of the selected keys, and keys with no matching element
            // are skipped; each text gets a trailing '\n', so keys a, c with texts A and C give
            // "A\nC\n".
            List<ListElement> values = getListElements(listElements, idsItemsByLnsFieldStringArrayValue);
            for (ListElement element : values) {
                strValueBuilder.append(element.getS()).append('\n');
            }
            itemText = strValueBuilder.toString();
        }
        holder.textView.setText(itemText);

        // The dialog is opened only when both the description's editable flag and isEditingMode are
        // true; otherwise the text cannot be focused or typed into.
        if (BooleanUtils.falseIfNull(description.getEditable()) && BooleanUtils.falseIfNull(isEditingMode)) {
            // Not focusable, so a tap reaches the click listener instead of bringing up the
            // keyboard.
            holder.textView.setFocusable(false);
            holder.textView.setClickable(true);
            setupClickListener(holder.textView, lnsFieldClone, mContext);
        } else {
            // Clears any listener left by an editable binding of this recycled view; TYPE_NULL
            // keeps the keyboard away.
            holder.textView.setOnClickListener(null);
            holder.textView.setFocusable(false);
            holder.textView.setInputType(InputType.TYPE_NULL);
        }

        holder.textView.setSingleLine(false);

        return convertView;
    }

    public static String[] getIdsItemsByLnsFieldStringArrayValue(String idsArray) {
        String[] ids = null;
        try {
            if (!TextUtils.isEmpty(idsArray)) {
                ids = idsArray.split(String.valueOf('\u001d'));
            }
        } catch (Exception e) {
            Timber.e("Cannot retrieve ids list by LnsField : ", e);
        }
        return ids;
    }

    /**
     * Returns the shared map itself, so callers read and change the same checked state as this
     * adapter.
     */
    public static HashMap<String, List<Boolean>> getCheckedList(){
        return mCheckedListHashMap;
    }

    private void setupClickListener(View view, final LnsField field, final Context context) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnClick(context, field);
            }
        });
    }

    /**
     * For each id in order, takes the first element with that key; a duplicate id yields its
     * element twice.
     */
    private List<ListElement> getListElements(List<ListElement> listElements, String[] ids) {
        List<ListElement> list = new ArrayList<>();
        for (String id : ids) {
            for (ListElement element : listElements) {
                if (id.equals(element.getKey())) {
                    list.add(element);
                    break;
                }
            }

        }
        return list;
    }

    /**
     * Re-queries the list for the element texts, then gives ListArrayAdapter the field's current
     * value, id, target and min/max bounds, along with the platform multi-choice row layout.
     */
    private void setOnClick(final Context context, final LnsField lnsField) {
        ListItemDao listItemDao = ModuleDispatcherFactory.getDaoSession().getListItemDao();
        ListItem listItem = listItemDao.queryBuilder().where(ListItemDao.Properties.Id.eq(lnsField.getLnsFieldDescription().
                getTarget())).unique();
        List<ListElement> listElements = listItem.getListElementList();
        List<String> strings = new ArrayList<>();
        for (ListElement element : listElements) {
            strings.add(element.getS());
        }
        ListArrayAdapter adapterList = new ListArrayAdapter(context, lnsField.getStringArrayValue(), lnsField.getIdFieldDescription(),
                lnsField.getLnsFieldDescription().getTarget(), lnsField.getLnsFieldDescription().getMin(),
                lnsField.getLnsFieldDescription().getMax(), strings, android.R.layout.select_dialog_multichoice);
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Item taps do nothing in this listener; the result is read from the shared map only when
        // Validate is pressed, and Cancel just dismisses.
        builder.setAdapter(adapterList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.validate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is posted when the field has no flag list or an empty one.
                        if (!CollectionsUtils.isEmpty(mCheckedListHashMap.get(lnsField.getIdFieldDescription()))) {
                            handleValidateClick(lnsField);
                        }
                    }
                })
                .setTitle(lnsField.getLnsFieldDescription().getName());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns false only when max is 1 and min is 0 or 1; any other pair counts as multiple
     * choice, e.g. min 0 max 3, or min 2 max 1, give true.
     */
    private static boolean isMultichoice(LnsField lnsField) {
        LnsFieldDescription lnsFieldDescription = lnsField.getLnsFieldDescription();
        if (lnsFieldDescription.getMin() == 0) {
            if (lnsFieldDescription.getMax() == 1) {
                return false;
            } else {
                return true;
            }
        } else {
            if (lnsFieldDescription.getMin() == 1 && lnsFieldDescription.getMax() == 1) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Flag i selects element i's key, so flags [true, false, true] over keys a, b, c post {"a",
     * "c"}. The flag list is indexed by element position, so it must have at least as many entries
     * as the list has elements.
     */
    private void handleValidateClick(LnsField lnsField) {
        List<Boolean> mListCheckedPosition = mCheckedListHashMap.get(lnsField.getIdFieldDescription());
        ListItemDao listItemDao = ModuleDispatcherFactory.getDaoSession().getListItemDao();
        ListItem listItem = listItemDao.queryBuilder().where(ListItemDao.Properties.Id.eq(lnsField.getLnsFieldDescription().
                getTarget())).unique();
        List<ListElement> listElements = listItem.getListElementList();

        List<String> list = new ArrayList<>();
        for(int i = 0; i < listElements.size(); i++){
            if(mListCheckedPosition.get(i)) {
                list.add(listElements.get(i).getKey());
            }
        }

        String [] array = new String[list.size()];
        for(int i = 0; i < list.size(); i++){
            array[i] = list.get(i);
        }

        EventBus.getDefault().post(new OnListEditedEvent(lnsField.getIdFieldDescription(), array));
    }
}
