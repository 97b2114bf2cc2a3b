// Stand-in for zxing's com.google.zxing.client.android.encode.VCardContactEncoder (not served; this app's signature): builds the vCard text of a contact.
package com.google.zxing.client.android.encode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class VCardContactEncoder extends ContactEncoder {

    private static final char TERMINATOR = '\n';

    /**
     * Names and addresses are written as given, so their ";" separate the vCard's structured
     * parts (N:Last;First); the other values get ";" escaped. Badge goes to NOTE and function to
     * TITLE. Repeated values are written once.
     */
    @Override
    public String[] encode(Iterable<String> names, String organization, Iterable<String> addresses,
                           Iterable<String> phones, Iterable<String> emails, String url, String badge,
                           String function) {
        StringBuilder newContents = new StringBuilder(100);
        StringBuilder newDisplayContents = new StringBuilder(100);
        newContents.append("BEGIN:VCARD").append(TERMINATOR);
        appendAll(newContents, newDisplayContents, "N", names, true);
        appendAll(newContents, newDisplayContents, "ORG", single(organization), false);
        appendAll(newContents, newDisplayContents, "TITLE", single(function), false);
        appendAll(newContents, newDisplayContents, "ADR", addresses, true);
        appendAll(newContents, newDisplayContents, "TEL", phones, false);
        appendAll(newContents, newDisplayContents, "EMAIL", emails, false);
        appendAll(newContents, newDisplayContents, "URL", single(url), false);
        appendAll(newContents, newDisplayContents, "NOTE", single(badge), false);
        newContents.append("END:VCARD").append(TERMINATOR);
        return new String[]{newContents.toString(), newDisplayContents.toString()};
    }

    private static List<String> single(String value) {
        List<String> list = new ArrayList<>(1);
        list.add(value);
        return list;
    }

    private static void appendAll(StringBuilder newContents, StringBuilder newDisplayContents, String prefix,
                                  Iterable<String> values, boolean structured) {
        if (values == null) {
            return;
        }
        Set<String> uniques = new LinkedHashSet<>();
        for (String value : values) {
            String trimmed = value == null ? "" : value.trim();
            if (!trimmed.isEmpty()) {
                uniques.add(trimmed);
            }
        }
        for (String value : uniques) {
            newContents.append(prefix).append(':').append(escape(value, structured)).append(TERMINATOR);
            if (newDisplayContents.length() > 0) {
                newDisplayContents.append('\n');
            }
            newDisplayContents.append(value);
        }
    }

    private static String escape(String value, boolean structured) {
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == ',' || (c == ';' && !structured)) {
                escaped.append('\\').append(c);
            } else if (c == '\n') {
                escaped.append("\\n");
            } else if (c != '\r') {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
