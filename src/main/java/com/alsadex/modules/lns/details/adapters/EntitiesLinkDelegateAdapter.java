/*
 * Renders an "entities" field by forwarding the whole getView call to a per-module delegate chosen
 * by the field description's target module. The delegate table is built once when the class loads
 * and cannot be changed afterwards. An empty target module falls back to the menu module's own ID.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@DelegateAdapterType(type = "entities", viewType = ViewType.TEXT_LINEARLAYOUT)
public class EntitiesLinkDelegateAdapter implements DelegateAdapter<LnsField> {
    /**
     * Holds exactly one entry, keyed by LnsModuleProvider.menuId(), so any other non-empty target
     * module finds no delegate.
     */
    private final static Map<String, DelegateAdapter<LnsField>> mDelegateMap = Collections.unmodifiableMap(
            new HashMap<String, DelegateAdapter<LnsField>>() {{
                put(LnsModuleProvider.menuId(), new LnsEntityLinkAdapter());
            }});

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher,
                        View convertView, ViewGroup parent, LayoutInflater inflater,
                        LnsField field, String viewTypeStr, int pos, boolean isEditingMode,
                        Integer template) {
        String moduleId = field.getLnsFieldDescription().getTargetModule();
        // TextUtils.isEmpty treats null and "" alike, so either one resolves to the menu module
        // key.
        moduleId = TextUtils.isEmpty(moduleId) ? LnsModuleProvider.menuId() : moduleId;
        DelegateAdapter<LnsField> delegateAdapter = mDelegateMap.get(moduleId);
        if (delegateAdapter == null) {
            // The new Exception only supplies a stack trace for the log. The log shows the raw
            // target module rather than the fallback, and the row is returned unchanged below.
            Timber.e(new Exception(), "Unable to find delegate with module ID = " + field.getLnsFieldDescription().getTargetModule());
        } else {
            return delegateAdapter.getView(delegateAdapterDispatcher,
                    convertView, parent, inflater, field, viewTypeStr, pos, isEditingMode, template);
        }
        return convertView;
    }
}
