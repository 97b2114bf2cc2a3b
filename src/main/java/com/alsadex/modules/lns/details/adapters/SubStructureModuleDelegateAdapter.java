/*
 * Shows a link to another module named by the field description's target, and opens that module on
 * tap. The provider is created with the application's event ID when the adapter is built. getView
 * looks up the target module, writes its name into the text view and attaches an OnModuleClick
 * that carries the provider's event ID and the module ID.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsModule;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

@DelegateAdapterType(type = "subStructure_module", viewType = ViewType.TEXT_ICON)
public class SubStructureModuleDelegateAdapter implements DelegateAdapter<LnsField> {
    /**
     * Created once per adapter instance, so the event ID is read at construction, not on each
     * bind.
     */
    private LnsModuleProvider mProvider = new LnsModuleProvider(Application.getInstance().getEventId(), null);

    @Override
    public View getView(DelegateAdapterDispatcher mData, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String id,
            int position, boolean moduleEditable, Integer template) {
        AbstractViewHolder.TextViewHolder viewHolder = (AbstractViewHolder.TextViewHolder) ViewType.TEXT_ICON.getViewHolder(convertView);
        String target = field.getLnsFieldDescription().getTarget();
        LnsModule module = null;
        // No lookup happens for an empty or null target, so the module stays null.
        if (!TextUtils.isEmpty(target)) {
            module = mProvider.getModule(target);
        }
        viewHolder.lnsField = field;
        // A missing module clears both the text and the listener, so a recycled row cannot open a
        // previous row's module.
        if (module == null) {
            viewHolder.textView.setText(null);
            viewHolder.textView.setOnClickListener(null);
        } else {
            viewHolder.textView.setText(module.getName());
            viewHolder.textView.setOnClickListener(new OnModuleClick(mProvider.getEventId(), module.getId()));
        }
        return convertView;
    }

    /**
     * Listener holding only the two IDs needed to open the module later.
     */
    class OnModuleClick implements View.OnClickListener {
        private String mModuleId;
        private long mEventId;

        OnModuleClick(long eventId, String moduleId) {
            this.mModuleId = moduleId;
            this.mEventId = eventId;
        }

        @Override
        public void onClick(View v) {
            // Opens the module without clearing the back stack, launching the module itself when
            // the dispatcher has no target.
            new LnsModuleDispatcher(v.getContext(), mEventId)
                            .setModuleID(mModuleId)
                            .setLaunchModuleIfNoTarget(true)
                            .setClearStack(false)
                            .dispatch(null);
        }
    }
}
