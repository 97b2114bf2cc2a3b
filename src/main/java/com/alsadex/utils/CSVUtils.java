/*
 * Picks ';' as the CSV separator when the default locale's decimal separator is a comma, otherwise
 * ','.
 */
package com.alsadex.utils;

import java.text.DecimalFormatSymbols;

public class CSVUtils {

    public static char getSeparator() {
        return DecimalFormatSymbols.getInstance().getDecimalSeparator() == ','
                ? ';'
                : ',';
    }

}
