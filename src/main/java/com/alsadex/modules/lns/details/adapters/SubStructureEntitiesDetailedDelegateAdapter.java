/*
 * Binds sub-structure detailed entity-list fields by forwarding the whole getView call, with every
 * argument unchanged, to an LnsEntityLinkAdapter. Apart from the registered type key, the
 * rendering is identical to the plain entity list, which forwards the same way.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;

@DelegateAdapterType(type = "subStructure_entitiesDetailedList", viewType = ViewType.TEXT_IMAGEVIEW)
public class SubStructureEntitiesDetailedDelegateAdapter implements DelegateAdapter<LnsField> {
    private LnsEntityLinkAdapter mAdapter = new LnsEntityLinkAdapter();

    @Override
    public View getView(DelegateAdapterDispatcher mData, View convertView, ViewGroup parent, LayoutInflater inflater,
            LnsField item, String id,
            int position, boolean moduleEditable, Integer template) {
        return mAdapter.getView(mData, convertView, parent, inflater, item, id, position, moduleEditable, template);
    }
}
