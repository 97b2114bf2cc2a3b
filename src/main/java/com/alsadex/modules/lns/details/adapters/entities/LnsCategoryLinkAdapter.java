/*
 * Binds a field whose value is a category id into a row showing the category icon, a title and a
 * chevron, and makes the row open that category's list. The category is looked up on each bind.
 * Its title is a formatted date when the category's display is date, a breadcrumb path when the
 * field description asks for one, and the plain name otherwise. getBreadcrumbsTitle is public and
 * static and resolves each ancestor with a new provider.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils;

import java.util.Date;

@DelegateAdapterType(type = "categories",
                     viewType = ViewType.TEXT_LINEARLAYOUT)
public class LnsCategoryLinkAdapter extends GEMainActivity implements DelegateAdapter<LnsField> {

    /**
     * Provider used for the category lookup and its event id during binding.
     */
    private LnsModuleProvider mLnsModuleProvider = new LnsModuleProvider();


    @Override
	public View getView(DelegateAdapterDispatcher dispatcher,
			View convertView, ViewGroup parent, LayoutInflater inflater,
            LnsField item, String type, int position,
            boolean isEditingMode, Integer template) {

        AbstractViewHolder.TextViewLockedContentHolder holder = (AbstractViewHolder.TextViewLockedContentHolder) ViewType.TEXT_LINEARLAYOUT.getViewHolder(convertView);
        // A row recycled from a locked entities row still shows its lock layout.
        holder.relativeLayout.setVisibility(View.GONE);

        // The field's string value holds the category id; when no category is found the row's
        // text and icon are cleared and its click listener is removed.
        LnsCategory cat = mLnsModuleProvider.getCategory(mLnsModuleProvider.getEventId(), item.getStringValue());
        // A null breadcrumbs flag counts as false; the field description itself must be non-null
        // here.
        boolean displayBreadcrumbs = BooleanUtils.falseIfNull(item.getLnsFieldDescription().getBreadcrumbs());

        if (cat != null) {
            // set category icon
            if (cat.getIcon() != null) {

                String iconUrl = cat.getIcon();

                // Visibility is set in both branches because the image view may be reused from
                // another row.
                holder.imageView.setVisibility(View.VISIBLE);
                GEPicasso.with(inflater.getContext()).load(iconUrl).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // set title. If category is marked as date, parse in date format
            if (!TextUtils.isEmpty(cat.getName())) {
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_holo_light, 0);
                String stringDisplay = cat.getDisplay();
                // For display date the name holds epoch milliseconds: name "0" becomes new
                // Date(0), formatted in the app's current time zone; a non-numeric name throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(stringDisplay) && stringDisplay.equals("date")) {
                    String date = DateUtils.getSchedulerDate(new Date(Long.parseLong(cat.getName())), Application.getInstance().getCurrentTimeZone());
                    holder.textView.setText(date);
                } else {

                    // if breadcrumbs are set to true, get them, else just display category name
                    if (displayBreadcrumbs) {
                        holder.textView.setText(getBreadcrumbsTitle(cat));
                    } else {
                        holder.textView.setText(cat.getName());
                    }
                }
            } else {
                holder.textView.setText(null);
            }


            // A click opens the category list; the null branch below clears any listener left from
            // a recycled row.
            setupClickListener(convertView, cat);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.textView.setText(null);
            setupClickListener(convertView, null);
        }

        return convertView;
    }

    private void setupClickListener(View view, final LnsCategory cat) {
        if (view != null) {
            if (cat == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategory(v, cat);
                    }
                });
            }
        }
    }

    /**
     * Opens the category's entity list with the category's default sort, using the application's
     * event id.
     */
    private void launchCategory(View view, LnsCategory category) {

        LnsModuleDispatcher lnsModuleDispatcher = new LnsModuleDispatcher(view.getContext(), Application.getInstance()
                .getEventId());
        lnsModuleDispatcher.dispatchToList(category.getId(), category.getDefaultSortId());
    }

    /**
     * Builds the title from the dot-separated parent id: parent id "a.b" with ancestors named
     * Music and Jazz and a category named Live gives "Music > Jazz > Live". A null category or
     * empty name returns the empty string, and no parent id returns the name alone.
     */
    public static String getBreadcrumbsTitle(LnsCategory cat) {

        String title = "";

        if (cat != null && !TextUtils.isEmpty(cat.getName())) {
            if (TextUtils.isEmpty(cat.getIdCategoryParent())) {

                title = cat.getName();
            } else {

                String[] childs = cat.getIdCategoryParent().split("\\.");
                // split drops trailing empty strings, so this array is empty only when the parent
                // id is made of dots alone; that case falls back to one lookup of the whole id.
                if (childs.length > 0) {

                    String path = "";

                    for (String child : childs) {

                        // Each ancestor is looked up by id; a missing ancestor is skipped.
                        LnsCategory category = new LnsModuleProvider().getCategory(Application.getInstance().getEventId(), child);
                        if (category != null) {
                            // Ancestors are appended in the order they appear in the parent id.
                            path = path + category.getName() + " > ";
                        }
                    }

                    title = path + cat.getName();
                } else {
                    LnsCategory parentCategory = new LnsModuleProvider().getCategory(Application.getInstance()
                            .getEventId(), cat.getIdCategoryParent());
                    if (parentCategory != null) {

                        title = parentCategory.getName() + " > " + cat.getName();
                    } else {
                        title = cat.getName();
                    }
                }
            }
        }

        return title;
    }
}
