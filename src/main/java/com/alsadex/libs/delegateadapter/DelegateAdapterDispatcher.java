/*
 * Runs a ListView adapter by sending each row to a DelegateAdapter chosen by that row's type
 * string. At construction it reads the DelegateAdaptersClasses annotation on the concrete subclass
 * and creates each listed class with its no-argument constructor. It maps every string in that
 * class's DelegateAdapterType annotation to a wrapper holding the delegate and its ViewType, and
 * numbers the distinct ViewTypes from 0. getItemViewType and getView both start from
 * getItemViewTypeStr. The first turns the string into that number; the second lets the ViewType
 * inflate or reuse a view, then hands that view to the delegate. Editing mode and template are
 * fixed at construction and passed to every delegate call.
 */
package com.alsadex.libs.delegateadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.models.LnsField;
import com.alsadex.sforl.R;

import java.util.EnumMap;

public abstract class DelegateAdapterDispatcher<E> extends BaseAdapter {
    /**
     * Maps each type string to its delegate wrapper, with a capacity of 250 entries. Past that,
     * LruCache evicts the least recently used entry, and that string then resolves to no delegate.
     */
    private LruCache<String, DelegateViewTypeWrapper> mStringDelegateAdapterMap;

    /**
     * Gives each registered ViewType a dense index from 0 to mViewTypeCount - 1, which is the
     * range ListView expects from getItemViewType.
     */
    private EnumMap<ViewType, Integer> mViewTypeIntegerEnumMap;

    private int mViewTypeCount;

    /**
     * Pairs a delegate with the ViewType that builds its views. One instance is shared by every
     * string that the delegate declares.
     */
    private class DelegateViewTypeWrapper {
        ViewType viewType;
        DelegateAdapter<E> delegateAdapter;
        Integer template;

        DelegateViewTypeWrapper(ViewType viewType, DelegateAdapter delegateAdapter,
                                boolean isEditingMode, Integer template) {

            this.viewType = viewType;
            this.delegateAdapter = delegateAdapter;
            this.template = template;
        }
    }

    protected Context mContext;
    private Integer mTemplate;
    protected LayoutInflater mLayoutInflater;
    private Boolean mIsEditingMode;

    public DelegateAdapterDispatcher(Context context, boolean isEditingMode) {
        this(context, isEditingMode, null);
    }

    /**
     * initDelegates runs last because the wrappers it builds read mIsEditingMode and mTemplate.
     * getClass() there returns the concrete subclass, so that subclass's annotation is used.
     */
    public DelegateAdapterDispatcher(Context mContext, boolean isEditingMode, Integer template) {
        super();
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mIsEditingMode = isEditingMode;
        this.mTemplate = template;
        initDelegates();
    }

    @SuppressWarnings("unchecked")
    private void initDelegates() {
        mStringDelegateAdapterMap = new LruCache<>(250);
        mViewTypeIntegerEnumMap = new EnumMap<ViewType, Integer>(ViewType.class);
        // Numbering starts at 0, and each ViewType seen for the first time takes the next number.
        mViewTypeCount = 0;

        DelegateAdaptersClasses delegateAdaptersClassesAnnotation = getClass().getAnnotation(
                DelegateAdaptersClasses.class);

        // Check that the class has the annotation needed
        // Map the delegateAdapterClass
        if (delegateAdaptersClassesAnnotation != null) {
            Class[] delegateAdapterClasses = delegateAdaptersClassesAnnotation
                    .delegateAdapters();
            if (delegateAdapterClasses != null) {
                for (Class delegateAdapterClass : delegateAdapterClasses) {
                    // Any listed class that does not implement DelegateAdapter makes construction
                    // fail with a RuntimeException.
                    if (!DelegateAdapter.class.isAssignableFrom(delegateAdapterClass)) {
                        throw new RuntimeException("The class "
                                + delegateAdapterClass.getName()
                                + " is not a subclass of "
                                + DelegateAdapter.class.getName());
                    }

                    DelegateAdapterType delegateAdapterTypeAnnotation = (DelegateAdapterType) delegateAdapterClass
                            .getAnnotation(DelegateAdapterType.class);

                    // A class without DelegateAdapterType declares no view type and no strings, so
                    // it is rejected.
                    if (delegateAdapterTypeAnnotation == null) {
                        throw new RuntimeException("The class "
                                + delegateAdapterClass.getName()
                                + " should have the annotation DelegateAdapterField");
                    }

                    ViewType viewType = delegateAdapterTypeAnnotation.viewType();
                    String[] stringViewTypes = delegateAdapterTypeAnnotation.type();

                    DelegateAdapter<E> delegateAdapter = null;
                    try {
                        // Requires an accessible no-argument constructor. Any failure, including
                        // an exception thrown by that constructor, is rethrown as a
                        // RuntimeException with the cause attached.
                        delegateAdapter = (DelegateAdapter<E>) delegateAdapterClass.newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException("Error while instanciating "
                                + delegateAdapterClass + " with default constructor: " + e.getMessage(), e);
                    }

                    // Example: delegates declaring TEXT, EDIT_TEXT and TEXT give TEXT 0 and
                    // EDIT_TEXT 1, with a count of 2. A repeated ViewType keeps its first number.
                    if (mViewTypeIntegerEnumMap.get(viewType) == null) {
                        mViewTypeIntegerEnumMap.put(viewType, Integer.valueOf(mViewTypeCount));
                        mViewTypeCount++;
                    }

                    if (delegateAdapter != null) {
                        DelegateViewTypeWrapper delegateViewTypeWrapper = new DelegateViewTypeWrapper(
                                viewType, delegateAdapter, mIsEditingMode, mTemplate);
                        // If two delegates declare the same string, the one listed later replaces
                        // the earlier mapping.
                        for (String stringViewType : stringViewTypes) {
                            mStringDelegateAdapterMap.put(stringViewType, delegateViewTypeWrapper);
                        }

                    }

                }
            }
        }
    }

    /**
     * Placeholder that getView returns when the type string maps to no delegate. Subclasses may
     * override it.
     */
    protected View getNullView() {
        return new TextView(mContext);
    }

    public abstract E getItem(int position);

    protected abstract String getItemViewTypeStr(int position);

    @Override
    public final int getItemViewType(int position) {

        int positionType;
        String viewTypeStr = getItemViewTypeStr(position);
        // A null or unmapped string yields IGNORE_ITEM_VIEW_TYPE, so ListView does not keep that
        // row's view for reuse.
        if (viewTypeStr == null) {
            positionType = IGNORE_ITEM_VIEW_TYPE;
        } else {
            DelegateViewTypeWrapper delegateAdapter = mStringDelegateAdapterMap.get(viewTypeStr);
            // Each wrapper's ViewType is entered in the enum map before the wrapper is stored, so
            // this lookup finds a number. Example: with TEXT 0 and EDIT_TEXT 1, a string mapped to
            // an EDIT_TEXT delegate returns 1.
            positionType = delegateAdapter == null ? IGNORE_ITEM_VIEW_TYPE : mViewTypeIntegerEnumMap
                    .get(delegateAdapter.viewType);
        }
        return positionType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        String viewTypeStr = getItemViewTypeStr(position);
        DelegateViewTypeWrapper delegateAdapterWrapper = mStringDelegateAdapterMap.get(viewTypeStr);
        if (delegateAdapterWrapper == null) {
            v = getNullView();
        } else {
            DelegateAdapter<E> delegateAdapter = delegateAdapterWrapper.delegateAdapter;
            if (delegateAdapter == null) {
                v = getNullView();
            } else {
                // Inflates only when convertView is null; a reused view is passed on unchanged.
                // This relies on ListView handing back a view with the same type number.
                convertView = delegateAdapterWrapper.viewType.buildView(mLayoutInflater,
                        convertView, parent, mTemplate);
                // The delegate receives this dispatcher, so it can call public helpers such as
                // getChevron or setLabelVisiblity. It also receives the editing mode and template.
                v = delegateAdapter.getView(this, convertView, parent,
                        mLayoutInflater, getItem(position), viewTypeStr, position, mIsEditingMode, mTemplate);
            }
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        // Counts the distinct ViewTypes registered. It is 0 when the annotation is absent or lists
        // no classes.
        return mViewTypeCount;
    }

    public Integer getTemplate() {
        return this.mTemplate;
    }

    /**
     * Returns the drawable with its bounds set to its intrinsic width and height. The result is
     * dereferenced directly, so resId must resolve to a drawable.
     */
    public Drawable getLeftIcon(int resId) {
        Drawable iconDrawable = ContextCompat.getDrawable(mContext, resId);
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        return iconDrawable;
    }

    /**
     * Works like getLeftIcon but uses a square whose side is the chevron size dimension in pixels,
     * truncated to int.
     */
    public Drawable getChevron() {
        Drawable iconDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_chevron_holo_light);
        iconDrawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.lns_details_delegate_adapter_chevron_size),
                (int) mContext.getResources().getDimension(R.dimen.lns_details_delegate_adapter_chevron_size));
        return iconDrawable;
    }

    /**
     * Hides the label when the section name is empty or equals the field description's name, and
     * otherwise shows that name. Example: section "Contact" with name "Phone" shows "Phone";
     * section "Phone" with name "Phone" hides it.
     */
    public void setLabelVisiblity(TextView label, LnsField lnsField) {
        if (TextUtils.isEmpty(lnsField.getSectionName())
                || lnsField.getSectionName().equals(lnsField.getLnsFieldDescription().getName())) {
            label.setVisibility(View.GONE);
        } else {
            label.setText(lnsField.getLnsFieldDescription().getName());
            label.setVisibility(View.VISIBLE);
        }
    }

}
