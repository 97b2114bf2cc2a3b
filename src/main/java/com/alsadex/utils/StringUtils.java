package com.alsadex.utils;

import android.text.TextUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * True when every value is null or empty (the callers then have no value at all to show).
     */
    public static boolean isNullOrEmpty(String... values) {
        if (values == null) {
            return true;
        }
        for (String value : values) {
            // Whitespace counts as a value. An empty array gives true.
            if (value != null && value.length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every value is set and not empty.
     */
    public static boolean isNotNullOrEmpty(String... values) {
        if (values == null) {
            return false;
        }
        // An empty array gives true, since no value fails the test.
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strips the accents and keeps only letters, digits, '_', '-' and '.', spaces becoming '_':
     * "Salle Été #2" gives "Salle_Ete_2". Null stays null.
     */
    public static String removeSpecialCharsAndUnaccent(String value) {
        if (value == null) {
            return null;
        }
        // NFD splits "É" into "E" plus a combining accent, which the regex then drops.
        String unaccented = Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        // Trim comes first so outer spaces don't turn into '_'. Whitespace is replaced before the
        // filter, which would otherwise delete it. Letters that NFD does not split, such as 'ø',
        // are dropped.
        return unaccented.trim().replaceAll("\\s+", "_").replaceAll("[^A-Za-z0-9_.\\-]", "");
    }

    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Joins the non-empty values with the separator: join(' ', "a", null, "b") gives "a b".
     */
    public static String join(char separator, String... values) {
        return join(String.valueOf(separator), values);
    }

    public static String join(String separator, String... values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                // Null and "" are skipped, so separators never come out doubled.
                if (!TextUtils.isEmpty(value)) {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Joins every value, empty ones included, with the separator; null for a null array. Kept
     * positional so that split gives the same array back.
     */
    public static String join(String[] values, char separator) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null value is written as nothing, so split gives it back as "".
            if (values[i] != null) {
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Splits on each occurrence of the literal separator (not a regular expression), keeping empty
     * parts: split("a;;b", ";") gives {"a", "", "b"}. Null gives an empty array.
     */
    public static String[] split(String value, String separator) {
        if (value == null) {
            // An empty string instead gives {""}, one empty part.
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = value.indexOf(separator, start)) != -1) {
            parts.add(value.substring(start, index));
            start = index + separator.length();
        }
        parts.add(value.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Splits into records on the first separator, then each record on the second one.
     */
    public static String[][] doubleSplit(String value, char recordSeparator, char fieldSeparator) {
        // "a,b;c" split on ';' then ',' gives {{"a", "b"}, {"c"}}.
        String[] records = split(value, String.valueOf(recordSeparator));
        String[][] result = new String[records.length][];
        for (int i = 0; i < records.length; i++) {
            result[i] = split(records[i], String.valueOf(fieldSeparator));
        }
        return result;
    }

    /**
     * Cuts the text to at most maxChars characters, the last being an ellipsis when it was cut.
     */
    public static String ellipsize(String text, int maxChars) {
        // A maxChars of zero or less leaves the text untouched.
        if (text == null || text.length() <= maxChars || maxChars <= 0) {
            return text;
        }
        // ellipsize("abcdef", 4) gives "abc…": three characters plus the ellipsis.
        return text.substring(0, maxChars - 1) + '\u2026';
    }
}
