package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.net.Uri;

import com.alsadex.utils.IntentUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * The dispatcher is used when we want to send a user to a specific action,
 * without taking care about the executor of the action.
 * <p>
 * For ex. if we want to dispatch a user to an URL, we can use the {@link URLDispatcher},
 * choosen according to the type argument used to call {@link #tryDispatch(Context, long, String, Object, boolean)}.
 */
public abstract class GeneralDispatcher<T> {

    /**
     * The hash map containing the correspondence between the type of target
     * and the builder of the dispatcher that should be used.
     */
    private static final Map<String, DispatcherBuilder> HASH_MAP = Collections.unmodifiableMap(new HashMap<String, DispatcherBuilder>() {{
        put("url", new DispatcherBuilder() {
            @Override
            public GeneralDispatcher createDispatcher(Context context) {
                return new URLDispatcher(context);
            }
        });
    }});

    /**
     * Try an action by letting the dispatcher cast the target to the expected type
     *
     * @param target the object that should be casted
     * @return true if the action succeeded
     */
    public final boolean tryDispatch(Object target) {
        return dispatch(cast(target));
    }

    /**
     * Perform an action by using the correct dispatcher.
     * <p>
     * The correct dispatcher can be a dispatcher of the given module, or a specific dispatcher
     * as defined in {@link #HASH_MAP}.
     *
     * @param context   context used to eventually start an activity
     * @param eventId   the id of the event of the module
     * @param type      the module type handled by {@link ModuleDispatcherFactory}
     *                  or the one defined in {@link #HASH_MAP}
     * @param target    the element that should be used in the action (like a URL)
     * @param forceTry  if true, try first to use the dispatcher of the module
     * @return true if the element was dispatched
     */
    public static boolean tryDispatch(Context context, long eventId, String type, Object target, boolean forceTry) {
        if (forceTry) {
            AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(context, type, eventId);
            if (dispatcher != null && dispatcher.tryDispatch(target)) {
                return true;
            }
        }

        final DispatcherBuilder dispatcherBuilder = HASH_MAP.get(type);
        GeneralDispatcher dispatcher = dispatcherBuilder != null ? dispatcherBuilder.createDispatcher(context) : null;
        // Unknown types return false.
        return dispatcher != null && dispatcher.tryDispatch(target);
    }

    /**
     * Perform an action
     *
     * @param theObject the object used by the action
     * @return true if the action succeeded
     */
    public abstract boolean dispatch(T theObject);

    /**
     * Cast the object to the expected object
     *
     * @param theObject the object to cast
     * @return the casted object
     */
    protected abstract T cast(Object theObject);

    /**
     * Build a dispatcher of a particular type
     */
    private interface DispatcherBuilder {
        GeneralDispatcher createDispatcher(Context context);
    }

    /**
     * URL dispatcher which try to open a web browser to the desired URL
     */
    static class URLDispatcher extends GeneralDispatcher<Uri> {
        private Context mContext;

        public URLDispatcher(Context context) {
            mContext = context;
        }

        /**
         * A null Uri, from a null target or a failed parse, returns false without launching
         * anything.
         */
        @Override
        public boolean dispatch(Uri pUri) {
            return pUri == null ? false :
                    IntentUtils.launchWebIntent(mContext, pUri.toString());
        }

        @Override
        protected Uri cast(Object theObject) {
            Uri uri = null;
            if (theObject == null) {
                uri = null;
            } else if (theObject instanceof Uri) {
                uri = (Uri) theObject;
            } else {
                try {
                    uri = Uri.parse(theObject.toString());
                } catch (Exception e) {
                    Timber.e(e, "Error trying to parse %s to URI", theObject);
                }
            }
            return uri;
        }
    }
}
