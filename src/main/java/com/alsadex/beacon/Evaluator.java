/*
 * Evaluates a trigger expression to a boolean: it normalises the text, has FunctionMatcher replace
 * each function call with T or F, then lets ShuntingYard compute the remaining formula.
 */
package com.alsadex.beacon;

import android.text.TextUtils;

import timber.log.Timber;

public class Evaluator {

    public static boolean evaluate(String expression, FunctionMatcher.FunctionEvaluator functionEvaluator) {
        boolean result = false;

        if (expression != null) {
            expression = format(expression);
        }

        // A null expression, or one left empty after formatting, yields false.
        if (TextUtils.isEmpty(expression)) {
            Timber.w("Impossible to evaluate a null or empty string");
        } else {
            expression = FunctionMatcher.evaluateAllFunctions(expression, functionEvaluator);

            final ShuntingYard shuntingYard = new ShuntingYard(expression);
            result = shuntingYard.evaluate();
        }
        return result;
    }

    /**
     * E.g. "true && beacon(A)" becomes "T&beacon(A)": whitespace is removed, runs of && and ||
     * shrink to & and |, and true and false become T and F.
     */
    private static String format(String expression) {
        return expression
                .replaceAll("\\s+", "")
                .replaceAll("&&+", "&")
                .replaceAll("\\|\\|+", "|")
                .replaceAll("true", "T")
                .replaceAll("false", "F");
    }

}
