/*
 * Chooses the header strategy for the LNS list from the selected sort's type. A null sort, an
 * empty type, "alpha", an unrecognised type, or "field" without a field description id all get
 * alphabetical headers. "date" gets time headers when there is a category whose type is not "all"
 * and whose display is "date", and date headers otherwise; both get the current time zone.
 * "highlight" and "visit" each get two fixed section labels. "field" gets an adapter built from
 * the field description id and the provider.
 */
package com.alsadex.modules.lns.list.adapters;

import android.text.TextUtils;

import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.list.adapters.headersdelegate.AlphaDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.DateDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.DelegateHeaderAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.FieldDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.HighlightDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.TimeDelegateHeadersAdapter;
import com.alsadex.modules.lns.list.adapters.headersdelegate.VisitDelegateHeadersAdapter;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import java.util.TimeZone;

import timber.log.Timber;

public class DelegateHeaderAdapterFactory {

	/**
	 * Every branch assigns an adapter, so the result is never null. Type matching is exact and
	 * case-sensitive, so "Date" lands in the unknown-type branch and gives alphabetical headers.
	 */
	public static DelegateHeaderAdapter build(LnsSort lnsSort, TimeZone currentTimeZone, LnsModuleProvider lnsProvider, LnsModule module, LnsCategory currentCategory) {
		DelegateHeaderAdapter headerAdapter = null;
		if (lnsSort == null) {
			// alphabetical sort is the default one
			headerAdapter = new AlphaDelegateHeadersAdapter();
		} else if (TextUtils.isEmpty(lnsSort.getType())) {
			// alphabetical sort is the default one
			headerAdapter = new AlphaDelegateHeadersAdapter();
		} else if (lnsSort.getType().equals("alpha")) {
			headerAdapter = new AlphaDelegateHeadersAdapter();
		} else if (lnsSort.getType().equals("date")) {
            // Example: with a date sort, a null category or a category of type "all" gives date
            // headers, while a category of type "day" with display "date" gives time headers.
            boolean shouldDisplayTimeHeader=false;
            if(currentCategory!=null) {
                // The literal comes first in each equals, so a null type or display counts as a
                // mismatch instead of throwing.
                if(!"all".equals(currentCategory.getType()) && "date".equals(currentCategory.getDisplay())) {
                    shouldDisplayTimeHeader=true;
                }
            }

            if(shouldDisplayTimeHeader) {
                headerAdapter = new TimeDelegateHeadersAdapter(currentTimeZone);
            }else {
                headerAdapter = new DateDelegateHeadersAdapter(currentTimeZone);
            }
		} else if (lnsSort.getType().equals("highlight")) {
			headerAdapter = new HighlightDelegateHeadersAdapter("Highlighted", "Others");
		} else if (lnsSort.getType().equals("visit")) {
			headerAdapter = new VisitDelegateHeadersAdapter("My Visit", "Others");
		} else if (lnsSort.getType().equals("field") && !TextUtils.isEmpty(lnsSort.getFieldDescriptionId())) {
			headerAdapter = new FieldDelegateHeadersAdapter(lnsSort.getFieldDescriptionId(), lnsProvider);
		} else {
			Timber.e("Unknown lns sort %s", lnsSort);
			// default one!
			headerAdapter = new AlphaDelegateHeadersAdapter();
		}
		return headerAdapter;
	}

}
