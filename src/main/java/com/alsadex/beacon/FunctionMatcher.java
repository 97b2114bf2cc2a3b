/*
 * Holds the named functions a trigger expression may call and replaces each call with its boolean
 * result. Each Function parses its text argument and forwards it to the caller's
 * FunctionEvaluator, which supplies the actual scan and trigger state. The static block registers
 * every function in FUNCTIONS and builds PATTERN from their names; evaluateAllFunctions then finds
 * calls with PATTERN and dispatches them through FUNCTIONS.
 */
package com.alsadex.beacon;

import android.text.TextUtils;

import com.alsadex.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * It contains all the functions for the triggers that only depends on evaluation
 */
public class FunctionMatcher {
    // Regex : function name, then any number of chars inside parenthesis while it matches the first )
    private static Pattern PATTERN;
    /**
     * Keyed by each function's exact name(), so lookups are case-sensitive.
     */
    private static final Map<String, Function> FUNCTIONS = new HashMap<>();

    /**
     * Integer.parseInt accepts only a decimal integer argument such as "30"; anything else throws
     * NumberFormatException.
     */
    static final Function INTERVAL = new Function() {
        @Override
        public String name() {
            return "interval";
        }

        @Override
        public boolean call(String param, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.interval(Integer.parseInt(param));
        }
    };
    /**
     * The count functions differ only in the comparison requested: countLT(3) calls
     * countLesserThan(3), and countLE, countGT, countGE and countE map to the LesserEquals,
     * GreaterThan, GreaterEquals and Equals methods.
     */
    static final Function COUNT_LT = new Function() {
        @Override
        public String name() {
            return "countLT";
        }

        @Override
        public boolean call(String param, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countLesserThan(Integer.parseInt(param));
        }
    };
    static final Function COUNT_LE = new Function() {
        @Override
        public String name() {
            return "countLE";
        }

        @Override
        public boolean call(String param, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countLesserEquals(Integer.parseInt(param));
        }
    };
    static final Function COUNT_GT = new Function() {
        @Override
        public String name() {
            return "countGT";
        }

        @Override
        public boolean call(String param, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countGreaterThan(Integer.parseInt(param));
        }
    };
    static final Function COUNT_GE = new Function() {
        @Override
        public String name() {
            return "countGE";
        }

        @Override
        public boolean call(String param, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countGreaterEquals(Integer.parseInt(param));
        }
    };
    static final Function COUNT_E = new Function() {
        @Override
        public String name() {
            return "countE";
        }

        @Override
        public boolean call(String param, FunctionEvaluator functionEvaluator) {
            return functionEvaluator.countEquals(Integer.parseInt(param));
        }
    };
    /**
     * The argument is passed unchanged, so it must be written the way BeaconUtils.formatBeacon
     * builds beacon keys; an empty one is rejected.
     */
    static final Function BEACON = new Function() {
        @Override
        public String name() {
            return "beacon";
        }

        @Override
        public boolean call(String param, FunctionEvaluator functionEvaluator) {
            Preconditions.checkArgument(!TextUtils.isEmpty(param), "Beacon ID null or empty");
            return functionEvaluator.beacon(param);
        }
    };

    /**
     * E.g. dateBetween(100,200) gives 100 and 200; exactly two non-empty comma-separated longs are
     * required, and the first must be strictly smaller.
     */
    static final Function DATE_BETWEEN = new Function() {
        @Override
        public String name() {
            return "dateBetween";
        }

        @Override
        public boolean call(String param, FunctionEvaluator functionEvaluator) {
            Preconditions.checkArgument(!TextUtils.isEmpty(param), "Dates are null or empty");
            final String[] dates = TextUtils.split(param, ",");
            Preconditions.checkArgument(dates.length == 2 && !TextUtils.isEmpty(dates[0]) && !TextUtils.isEmpty(dates[1]), "Invalid dates: " + param);
            final long param1 = Long.parseLong(dates[0]);
            final long param2 = Long.parseLong(dates[1]);
            Preconditions.checkArgument(param1 < param2, "param1 must be < param2");
            return functionEvaluator.dateBetween(param1, param2);
        }
    };
    static {
        // Placed after the constant fields so they are initialised before registration; PATTERN
        // stays null until this runs.
        putFunctions(BEACON, INTERVAL, COUNT_E, COUNT_GE, COUNT_GT, COUNT_LT, COUNT_LE, DATE_BETWEEN);
    }

    interface Function {
        String name();

        boolean call(String param, FunctionEvaluator functionEvaluator);
    }

    public interface FunctionEvaluator {

        boolean interval(int param);

        boolean countLesserThan(int param);

        boolean countLesserEquals(int param);

        boolean countGreaterThan(int param);

        boolean countGreaterEquals(int param);

        boolean countEquals(int param);

        boolean beacon(String beaconID);

        boolean dateBetween(long param1, long param2);

    }

    /**
     * Repeatedly finds the leftmost registered call, evaluates it and splices "T" or "F" in its
     * place until none is left, e.g. "beacon(A_1_2)&countLT(3)" becomes "T&countLT(3)" if the
     * beacon is seen, then "T&F" if countLesserThan(3) is false. Null input returns null.
     */
    public static String evaluateAllFunctions(String expression, FunctionEvaluator functionEvaluator) {
        String content;
        if (expression != null) {
            content = expression.replaceAll("\\s+", "");

            while (true) {
                // A fresh matcher is needed on each pass because content is rebuilt after every
                // replacement.
                final Matcher m = PATTERN.matcher(content);

                if (m.find()) {
                    // The lazy .*? stops at the first ')', so an argument cannot contain ')'; e.g.
                    // "countLT(3)" gives the name "countLT" and the argument "3".
                    final String matchedFunction = content.substring(m.start(), m.end());
                    final String functionNameAsString = matchedFunction.substring(0, matchedFunction.indexOf('('));
                    final Function f = FUNCTIONS.get(functionNameAsString);
                    if (f == null) {
                        throw new IllegalArgumentException(String.format("Cannot find function '%s' in String '%s'", functionNameAsString, matchedFunction));
                    }
                    final boolean result = f.call(matchedFunction.substring(matchedFunction.indexOf('(') + 1, matchedFunction.length() - 1), functionEvaluator);
                    content = content.substring(0, m.start()) + (result ? "T" : "F") + content.substring(m.end());
                } else {
                    // No function left: every call has been replaced by its result
                    break;
                }
            }
        } else {
            content = null;
        }
        return content;
    }

    /**
     * Builds an alternation such as "beacon\\(.*?\\)|interval\\(.*?\\)" and drops the trailing
     * '|'; names are inserted unescaped, so they must not contain regex metacharacters.
     */
    private static void putFunctions(Function... functions) {
        final StringBuilder patternString = new StringBuilder();
        for (final Function f : functions) {
            FUNCTIONS.put(f.name(), f);
            patternString.append(f.name()).append("\\(.*?\\)|");
        }
        if (patternString.length() > 0) {
            patternString.deleteCharAt(patternString.length() - 1);
        }
        PATTERN = Pattern.compile(patternString.toString());
    }

}
