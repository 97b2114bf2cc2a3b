/*
 * Matches an incoming URI against a table of path patterns and turns the match into a handler that
 * opens the linked screen. Each construction registers every builder's path in the static
 * URI_MATCHER, using the builder's position in the static BUILDERS list as the match code. The
 * code returned by matches() therefore indexes straight back into BUILDERS. getHandler and fire
 * both look the builder up this way, build a fresh handler, and give it the URI and, when a q part
 * is present, the decoded query.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GUri {

    /* package */ static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /* package */ static final List<GUriHandlerBuilder<?>> BUILDERS = new ArrayList<>();

    /* package */ static final String PREFIX_WEB = String.format("guri/%d/", 6348L);
    /* package */ static final String PREFIX_GOOMEO = String.format("%d/", 6348L);

    private Uri mUri;

    private GUri(long eventId, Uri uri) {
        this.mUri = uri;

        addHandlersFactory(eventId);
    }

    public Uri getUri() {
        return mUri;
    }

    public static GUri from(long eventId, String uri) {
        return from(eventId, Uri.parse(uri));
    }

    public static GUri from(long eventId, Uri uri) {
        return new GUri(eventId, uri);
    }

    public GUriHandler<?> getHandler() {
        GUriHandlerBuilder<?> guriHandlerBuilder = getBuilder();
        if (guriHandlerBuilder == null) {
            return null;
        }

        GUriHandler guriHandler = guriHandlerBuilder.build();

        guriHandler.setUri(mUri);

        // getHandler ignores what setQuery returns, so the handler can come back without params
        // when the query cannot be decoded.
        if(!TextUtils.isEmpty(mUri.getQueryParameter("q"))){
            guriHandler.setQuery(mUri.getQueryParameter("q"));
        }

        return guriHandler;
    }

    public boolean fire(Context context) {
        GUriHandlerBuilder<?> guriHandlerBuilder = getBuilder();
        if (guriHandlerBuilder == null) {
            return false;
        }

        GUriHandler guriHandler = guriHandlerBuilder.build();

        guriHandler.setUri(mUri);
        try {
            // Takes the text after the first q= in the whole URI string. When there is no such
            // part, the failed index access or any other exception lands in the catch, and the
            // handler fires with the plain URI.
            String query = mUri.toString().split("^?q=", mUri.toString().length())[1];
            // If setQuery fails, control also reaches the final fire below, so the handler is
            // launched without params either way.
            if(!TextUtils.isEmpty(query) && guriHandler.setQuery(query)) {
                return guriHandler.fire(context);
            }
        }catch(Exception e){
            // No usable query: fire the handler with the plain URI
        }
        return guriHandler.fire(context);
    }

    private GUriHandlerBuilder<?> getBuilder() {
        final int matches = matches();
        // NO_MATCH is -1, so the lower bound rejects unmatched URIs as well as any code past the
        // end of the list.
        return matches >= 0 && matches < BUILDERS.size()
                ? BUILDERS.get(matches)
                : null;
    }

    public boolean isValid() {
        return matches() != UriMatcher.NO_MATCH;
    }

    /* package */ int matches() {
        return (mUri == null) ? UriMatcher.NO_MATCH : URI_MATCHER.match(mUri);
    }

    private void addHandlersFactory(long eventId) {
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriNotificationHandlerBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriModuleHandlerBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriLnsDetailsHandlerBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriLnsListHandlerBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriSplashHandlerBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriYouAreHereBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriProfileBadgeBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriProfileMenuBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriProfileViewBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriProfileMessageBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriAttendeeMessagesBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriMapHDBuilder());
        addHandlerFactory(eventId, new GUriHandlerBuilder.GUriMapLocationBuilder());
    }

    /**
     * Registers two patterns per builder, both with code BUILDERS.size() taken before the add
     * below. For event 42 and the module builder, the web host gets guri/42/module and the empty
     * authority gets 42/module, and both map to the index the builder is about to take.
     */
    private void addHandlerFactory(long eventId, GUriHandlerBuilder guriHandlerBuilder) {
        if (6348L == eventId) {
            URI_MATCHER.addURI("app.events.example", PREFIX_WEB + guriHandlerBuilder.path(), BUILDERS.size());
            URI_MATCHER.addURI("",PREFIX_GOOMEO + guriHandlerBuilder.path(),BUILDERS.size());
        } else {
            URI_MATCHER.addURI("app.events.example", String.format("guri/%d/",eventId) + guriHandlerBuilder.path(),BUILDERS.size());
            URI_MATCHER.addURI("",String.format("%d/", eventId) + guriHandlerBuilder.path(),BUILDERS.size());
        }

        // Must come after addURI, because adding first would shift every code by one and each
        // match would fetch the next builder.
        BUILDERS.add(guriHandlerBuilder);
    }

    public static Uri defaultUri(){
        return Uri.parse("goomeo:///6348/");
    }
}
