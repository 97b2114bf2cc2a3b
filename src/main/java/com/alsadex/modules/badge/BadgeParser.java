/*
 * Turns a semicolon-separated line into a GenericBadge; TechEventBadgeParser expects
 * code;name;firstName;type;mail;tel in that order.
 */
package com.alsadex.modules.badge;

import timber.log.Timber;

public abstract class BadgeParser {

    public abstract GenericBadge parse(String content);

    public static class TechEventBadgeParser extends BadgeParser {

        @Override
        public GenericBadge parse(String content) {
            GenericBadge badge = new GenericBadge();

            // With fewer than six columns, earlier fields are kept, later ones stay null, and the
            // error is only logged; e.g. "A1;Lee" sets code and name.
            String [] columns = content.split(";");
            try {
                badge.setCode(columns[0]);
                badge.setName(columns[1]);
                badge.setFirstName(columns[2]);
                badge.setType(columns[3]);
                badge.setMail(columns[4]);
                badge.setTel(columns[5]);
            } catch (ArrayIndexOutOfBoundsException e) {
                Timber.e(e, "ArrayIndexOutOfBoundsException while parsing techEvent badge with content %s", content);
            }


            return badge;
        }
    }
}
