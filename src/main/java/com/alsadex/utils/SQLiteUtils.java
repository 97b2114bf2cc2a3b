package com.alsadex.utils;

import java.util.List;

/**
 * Pieces of raw SQL; values always go through bindings.
 */
public class SQLiteUtils {

    /**
     * "alias.column COLLATE NOCASE ASC", for an ORDER BY list.
     */
    public static String getSqlOrderString(String alias, String column, String direction) {
        // The three parts go into the SQL unquoted, so each must be a plain identifier, and
        // direction must be ASC or DESC.
        return alias + "." + column + " COLLATE NOCASE " + direction;
    }

    /**
     * "column > ?", the value being added to the bindings.
     */
    public static String greaterThan(String column, List<Object> bindings, long value) {
        // Bindings are positional, so calls must follow the order of the ? marks in the final
        // query.
        bindings.add(value);
        return column + " > ?";
    }

    /**
     * True in SQL when alias.column is NULL or 0.
     */
    public static String nullOrZero(String alias, String column) {
        String c = alias + "." + column;
        // The parentheses keep the OR whole when the clause is joined with AND.
        return "(" + c + " IS NULL OR " + c + " = 0)";
    }
}
