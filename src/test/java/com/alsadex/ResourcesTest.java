/*
 * Formats every string resource that has specifiers with arguments built from them, and checks
 * that each string or integer argument shows in the result. argumentsFor parses a template with
 * SPEC, and argumentOf picks one value per conversion. codeArguments lists strings the app formats
 * itself; each must take exactly one argument of the listed type. Every plurals resource is also
 * formatted for quantities 1 and 4.
 */
package com.alsadex;

import android.content.res.Resources;

import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    /**
     * Group 1 is an optional explicit index such as "2$", then flags, width and precision; group 2
     * is the conversion letter or %. In "%1$s and %d" it finds "%1$s" (group 1 "1$", group 2 "s")
     * and then "%d".
     */
    private static final Pattern SPEC = Pattern.compile("%(\\d+\\$)?[-#+ 0,(]*\\d*(?:\\.\\d+)?([a-zA-Z%])");

    /** The argument each string gets where the app formats it (String.format or getString(id, arg)). */
    private static Map<String, Object> codeArguments() {
        Map<String, Object> args = new HashMap<>();
        for (String name : new String[] {"comment_x", "must_select_x_items", "cannot_select_more_x_items",
                "n_locked_items", "retry_in", "x_months_ago__2to4", "x_months_ago__5to12", "in_x_months__2to4",
                "in_x_months__5to12", "x_weeks_ago__2to4", "in_x_weeks__2to4",
                "x_hours_ago__2to4", "x_hours_ago__ends_in_1not11", "x_hours_ago__ends_in_2to4_not_12to14", "x_hours_ago__other",
                "x_minutes_ago__2to4", "x_minutes_ago__ends_in_1not11", "x_minutes_ago__ends_in_2to4_not_12to14", "x_minutes_ago__other",
                "x_seconds_ago__2to4", "x_seconds_ago__ends_en_1not11", "x_seconds_ago__ends_in_2to4_not_12to14", "x_seconds_ago__other",
                "in_x_hours__2to4", "in_x_hours__ends_in_1not11", "in_x_hours__ends_in_2to4_not_12to14", "in_x_hours__other",
                "in_x_minutes__2to4", "in_x_minutes__ends_in_1not11", "in_x_minutes__ends_in_2to4_not_12to14", "in_x_minutes__other",
                "in_seconds__2to4", "in_seconds__ends_en_1not11", "in_seconds__ends_in_2to4_not_12to14", "in_seconds__other"}) {
            // These need an integer conversion (d, x or o) in their only slot, since the class
            // check below compares with what argumentOf builds.
            args.put(name, 23);
        }
        for (String name : new String[] {"search_in", "search_name", "vote_confirm", "ddedoc_emailinfo",
                "export_leads_format", "guideme_help", "time_to_arrival", "last_day_of_week", "next_day_of_week",
                "on_day_of_week__other"}) {
            // These need a string conversion (s or S).
            args.put(name, "Zq9");
        }
        return args;
    }

    @Test
    public void everyStringWithArgumentsFormats() throws Exception {
        Resources resources = RuntimeEnvironment.application.getResources();
        Map<String, Object> codeArguments = codeArguments();
        Set<String> withArguments = new HashSet<>();

        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            String template = resources.getString(field.getInt(null));
            List<Object> args = argumentsFor(template);
            // Templates with no specifier, or only %% and %n, are skipped and not added to
            // withArguments.
            if (args.isEmpty()) {
                continue;
            }
            withArguments.add(name);
            // Explicit indexes can leave null gaps: a template holding only "%2$s" yields [null,
            // "Zq10"], and format reads only slot 1.
            String formatted = String.format(template, args.toArray());
            for (Object arg : args) {
                // Doubles, chars and booleans are not looked for, since their printed form can
                // differ from toString; %B, for example, prints TRUE.
                if (arg instanceof String || arg instanceof Integer) {
                    assertTrue(name + ": " + formatted, formatted.contains(arg.toString()));
                }
            }
            Object codeArgument = codeArguments.get(name);
            if (codeArgument != null) {
                // A listed string must have exactly one slot, holding a value of the listed class,
                // and formatting it with the listed value must print that value.
                assertEquals(name, 1, args.size());
                assertEquals(name, codeArgument.getClass(), args.get(0).getClass());
                assertTrue(name, String.format(template, codeArgument).contains(codeArgument.toString()));
            }
        }
        // A listed name missing from withArguments fails here, whether the string lost its
        // placeholder or no longer exists.
        for (String name : codeArguments.keySet()) {
            assertTrue(name + " takes no argument", withArguments.contains(name));
        }

        for (Field field : R.plurals.class.getFields()) {
            for (int quantity : new int[] {1, 4}) {
                // The quantity both picks the plural form and is its format argument, so each form
                // checked must print it and leave no unformatted %.
                String formatted = resources.getQuantityString(field.getInt(null), quantity, quantity);
                assertTrue(field.getName() + ": " + formatted, formatted.contains(String.valueOf(quantity)));
                assertFalse(field.getName() + ": " + formatted, formatted.contains("%"));
            }
        }
    }

    /** One argument per specifier of the template, of the type its conversion takes. */
    private static List<Object> argumentsFor(String template) {
        List<Object> args = new ArrayList<>();
        Matcher matcher = SPEC.matcher(template);
        int next = 0;
        while (matcher.find()) {
            char conversion = matcher.group(2).charAt(0);
            // %% and %n take no argument and do not advance next.
            if (conversion == '%' || conversion == 'n') {
                continue;
            }
            // An explicit n$ maps to slot n-1 and leaves next unchanged; a plain specifier takes
            // the next sequential slot. In "%2$s %s" the slots are 1, then 0.
            int index = matcher.group(1) != null
                    ? Integer.parseInt(matcher.group(1).substring(0, matcher.group(1).length() - 1)) - 1 : next++;
            while (args.size() <= index) {
                args.add(null);
            }
            args.set(index, argumentOf(conversion, index));
        }
        return args;
    }

    private static Object argumentOf(char conversion, int index) {
        switch (Character.toLowerCase(conversion)) {
            case 'd': case 'x': case 'o':
                // Values differ by slot so that each argument can be found separately in the
                // output: slot 0 gets 23 or "Zq9", slot 1 gets 24 or "Zq10".
                return 23 + index;
            case 's':
                return "Zq" + (9 + index);
            case 'f': case 'e': case 'g':
                return 2.5;
            case 'c':
                return 'Z';
            case 'b':
                return true;
            default:
                // fail throws, so this return is never reached.
                fail("Unexpected conversion %" + conversion);
                return null;
        }
    }
}
