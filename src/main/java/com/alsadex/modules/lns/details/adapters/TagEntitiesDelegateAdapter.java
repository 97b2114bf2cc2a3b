package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.Plan;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@DelegateAdapterType(type = { "tagEntities", "tags" }, viewType = ViewType.TAGVIEW)
public class TagEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {
    // Maps a raw tag ID to the text shown on its tag.
    private interface Taggable {
        String getText(String tag);
    }

    // Returns the ID itself unchanged; used when the target module is empty or null.
    private static final Taggable fDEFAULT_TAGGABLE = new Taggable() {
        @Override
        public String getText(String tag) {
            return tag;
        }
    };

    // Built once at class load through an anonymous HashMap subclass, then wrapped read-only;
    // HashMap accepts the null key, so a field with no target module still finds the default. A
    // module ID not in this table makes addTags log and add nothing.
    private static final Map<String, Taggable> mTaggableMap = Collections.unmodifiableMap(new HashMap<String, Taggable>() {
        {
            put("", fDEFAULT_TAGGABLE);
            put(null, fDEFAULT_TAGGABLE);
            put(MapModuleProvider.menuId(), new Taggable() {
                @Override
                public String getText(String tag) {
                    // A tag that is not a valid map ID can throw NumberFormatException; it is
                    // swallowed so that case takes the same null path as a missing plan.
                    Plan plan = null;
                    try {
                        plan = MapModuleProvider.loadMap(Application.getInstance().getEventId(), tag);
                    } catch (NumberFormatException ignore) {
                        // We just leave the plan to null as we Timber.e what happened in the following step
                    }
                    if (plan == null) {
                        Timber.e(new Exception(), "Unable to retrieve Product with ID " + tag);
                        // An unresolvable ID yields an empty label instead of aborting, so the tag
                        // is still added and stays clickable.
                        return "";
                    } else {
                        return plan.getName();
                    }
                }
            });
            put(LnsModuleProvider.menuId(), new Taggable() {
                @Override
                public String getText(String tag) {
                    // A fresh provider is created for each lookup; a missing entity is logged and
                    // gets an empty label.
                    LnsEntity entity = new LnsModuleProvider().getLnsEntity(tag);
                    if (entity == null) {
                        Timber.e(new Exception(), "Unable to retrieve Lns Entity with ID " + tag);
                        return "";
                    } else {
                        return entity.getTitle();
                    }
                }
            });
        }
    });

    @Override
    public View getView(DelegateAdapterDispatcher mData, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String id,
            int position, boolean moduleEditable, Integer template) {
        final AbstractViewHolder.TagViewHolder viewHolder = (AbstractViewHolder.TagViewHolder) ViewType.TAGVIEW.getViewHolder(convertView);
        // Needed before adding, because the container is recycled with the previous row's tags.
        viewHolder.mTagViewContainer.removeAllTags();

        addTags(inflater.getContext(), viewHolder.mTagViewContainer, item);
        return convertView;
    }

    private void addTags(final Context context, TagViewContainer container, LnsField field) {
        String values = field.getStringArrayValue();
        if (values == null) return;
        final String[] tags = values.split(String.valueOf('\u001d'));
        if (tags == null || tags.length == 0) return;
        LnsFieldDescription fieldDescription = field.getLnsFieldDescription();
        if (fieldDescription == null) {
            Timber.e(new Exception(), "Unable to find lnsFieldDescription for field with id " + field.getId());
            return;
        }
        final String module = fieldDescription.getTargetModule();
        // Looked up once per field, so all tags of the field share the same module and Taggable.
        Taggable taggable = mTaggableMap.get(module);
        if (taggable == null) {
            Timber.e(new Exception(), "Unable to find taggable with module " + fieldDescription.getTargetModule());
            return;
        }
        for(final String tag : tags) {
            if (tag == null) continue;
            TagViewContainer.OnTagClickListener clickListener = new TagViewContainer.OnTagClickListener() {
                @Override
                public void onTagClick(View v) {
                    // The dispatcher is built at click time, not at bind time, from the captured
                    // module and tag ID; a null result means the factory has no dispatcher for
                    // that module.
                    AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(context, module, Application.getInstance().getEventId());
                    if (dispatcher == null) {
                        Timber.e(new Exception(), "Unable to dispatch with module " + module);
                        return;
                    }
                    dispatcher.tryDispatch(tag);
                }
            };
            // getText runs synchronously while binding, so any provider lookup for a tag happens
            // during getView.
            container.addTag(taggable.getText(tag), clickListener);
        }
    }
}
