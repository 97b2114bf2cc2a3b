/*
 * Pairs each link path segment with a factory for the handler that serves it. GUri registers
 * path() under its URI patterns and calls build() when a URI matches. Each build() returns a new
 * handler, so one link's decoded query and event id never sit in another link's handler.
 */
package com.alsadex.guri;

/**
 * T is the params type that the built handler decodes the query into.
 */
public interface GUriHandlerBuilder<T> {
    GUriHandler<T> build();

    /**
     * The last path segment of the link, appended to the event prefix. None of the returned
     * strings contain * or #, so UriMatcher matches them literally.
     */
    String path();

    class GUriNotificationHandlerBuilder implements GUriHandlerBuilder<NotificationHandler.Json> {

        @Override
        public GUriHandler<NotificationHandler.Json> build() {
            return new NotificationHandler();
        }

        @Override
        public String path() {
            return "notification";
        }
    }

    class GUriModuleHandlerBuilder implements GUriHandlerBuilder<ModuleHandler.Json> {

        @Override
        public GUriHandler<ModuleHandler.Json> build() {
            return new ModuleHandler();
        }

        @Override
        public String path() {
            return "module";
        }
    }

    /**
     * Serves lnsDetails links, whose params name a moduleId and an entityId.
     */
    class GUriLnsDetailsHandlerBuilder implements GUriHandlerBuilder<LnsDetailsHandler.Json> {

        @Override
        public GUriHandler<LnsDetailsHandler.Json> build() {
            return new LnsDetailsHandler();
        }

        @Override
        public String path() {
            return "lnsDetails";
        }
    }

    /**
     * Serves lnsList links; the handler reads moduleId, categoryId and a sort key from the params.
     */
    class GUriLnsListHandlerBuilder implements GUriHandlerBuilder<LnsListHandler.Json> {

        @Override
        public GUriHandler<LnsListHandler.Json> build() {
            return new LnsListHandler();
        }

        @Override
        public String path() {
            return "lnsList";
        }
    }

    class GUriSplashHandlerBuilder implements GUriHandlerBuilder<SplashHandler.Json>{

        @Override
        public GUriHandler<SplashHandler.Json> build() {
            return new SplashHandler();
        }

        @Override
        public String path() {
            return "splash";
        }
    }

    class GUriYouAreHereBuilder implements GUriHandlerBuilder<YouAreHereHandler.Json>{

        @Override
        public GUriHandler<YouAreHereHandler.Json> build() {
            return new YouAreHereHandler();
        }

        @Override
        public String path() {
            return "youAreHere";
        }
    }

    class GUriProfileBadgeBuilder implements GUriHandlerBuilder<ProfileBadgeHandler.Json>{

        @Override
        public GUriHandler<ProfileBadgeHandler.Json> build() {
            return new ProfileBadgeHandler();
        }

        @Override
        public String path() {
            return "profileBadge";
        }
    }

    class GUriProfileMenuBuilder implements GUriHandlerBuilder<ProfileMenuHandler.Json>{

        @Override
        public GUriHandler<ProfileMenuHandler.Json> build() {
            return new ProfileMenuHandler();
        }

        @Override
        public String path() {
            return "profileMenu";
        }
    }

    class GUriProfileViewBuilder implements GUriHandlerBuilder<ProfileViewHandler.Json>{

        @Override
        public GUriHandler<ProfileViewHandler.Json> build() {
            return new ProfileViewHandler();
        }

        @Override
        public String path() {
            return "profileView";
        }
    }

    /**
     * The path is plural, profileMessages, while the class names are singular, so a link must use
     * the plural form.
     */
    class GUriProfileMessageBuilder implements GUriHandlerBuilder<ProfileMessageHandler.Json>{

        @Override
        public GUriHandler<ProfileMessageHandler.Json> build() {
            return new ProfileMessageHandler();
        }

        @Override
        public String path() {
            return "profileMessages";
        }
    }

    /**
     * Serves attendeeMessages links, whose params carry only a roomId.
     */
    class GUriAttendeeMessagesBuilder implements GUriHandlerBuilder<AttendeeMessagesHandler.Json>{

        @Override
        public GUriHandler<AttendeeMessagesHandler.Json> build() {
            return new AttendeeMessagesHandler();
        }

        @Override
        public String path() {
            return "attendeeMessages";
        }
    }


    /**
     * Serves mapHD links; the handler needs a moduleId and a numeric geoId.
     */
    class GUriMapHDBuilder implements GUriHandlerBuilder<MapHDHandler.Json>{

        @Override
        public GUriHandler<MapHDHandler.Json> build() {
            return new MapHDHandler();
        }

        @Override
        public String path() {
            return "mapHD";
        }
    }
    /**
     * Serves mapLocation links; the handler looks the booth up in the local database before
     * opening a map.
     */
    class GUriMapLocationBuilder implements GUriHandlerBuilder<MapLocationHandler.Json>{

        @Override
        public GUriHandler<MapLocationHandler.Json> build() {
            return new MapLocationHandler();
        }

        @Override
        public String path() {
            return "mapLocation";
        }
    }



}
