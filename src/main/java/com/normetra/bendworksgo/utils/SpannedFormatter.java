package com.normetra.bendworksgo.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats like String.format but keeps spans of Spanned arguments used with "%s". Each sequence is
 * formatted on its own and written back into the builder.
 */
public class SpannedFormatter {

    /**
     * Pattern for a single format sequence. Date/time sequences ("%t" or "%T")
     * are only matched together with their conversion character.
     */
    public static final Pattern FORMAT_SEQUENCE = Pattern.compile(
            "%"                     // start on %
            + "([0-9]+\\$|<?)"      // optional group 1: explicit argument index, or < to reuse the previous argument (empty means next argument)
            + "([^a-zA-z%]*)"       // optional group 2: formatting flags
            + "([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])"); // mandatory group 3: the data type of the argument

    /**
     * Formats a string like {@link String#format(Locale, String, Object...)}
     * but preserves spans in Spanned arguments used with "%s".
     *
     * @param locale the formatting locale
     * @param text the formatting string
     * @param args the format arguments
     * @return a spanned string with substituted arguments
     */
    public static SpannedString format(Locale locale, CharSequence text, Object... args) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        int lastSequentialArgIndex = -1; // index of the last argument taken in regular order (also reused by the %< flag)
        int start;
        CharSequence replacement;

        // continue searching right after the inserted replacement
        for (int searchFrom = 0; searchFrom < builder.length(); searchFrom = start + replacement.length()) {
            // A new matcher on every pass, because the replace below changes the builder's length
            // and content.
            Matcher matcher = FORMAT_SEQUENCE.matcher(builder);
            // The search resumes after the inserted text, so a "%" inside a substituted argument
            // is never parsed again. Example: "%%d" becomes "%" at 0, the search restarts at 1,
            // and "d" stays literal.
            if (!matcher.find(searchFrom)) break;

            start = matcher.start();
            int end = matcher.end();
            String argIndex = matcher.group(1);
            String flags = matcher.group(2);
            String type = matcher.group(3);
            if (type.equals("%")) {
                replacement = "%";
            } else if (type.equals("n")) {
                replacement = "\n";
            } else { // regular argument
                int index;
                if (argIndex.equals("")) { // regular ordering
                    index = ++lastSequentialArgIndex;
                } else if (argIndex.equals("<")) { // use the same argument as the previous regular sequence
                    // Reuses the last regular-order index and ignores explicit ones. A "<" before
                    // any regular sequence reads args[-1] and throws.
                    index = lastSequentialArgIndex;
                } else { // explicit index, does not change the regular ordering
                    // "2$" becomes index 1. Any index outside args throws
                    // ArrayIndexOutOfBoundsException.
                    index = Integer.parseInt(argIndex.substring(0, argIndex.length() - 1)) - 1;
                }
                Object arg = args[index];
                // Spanned arguments go in as they are, so flags such as width have no effect on
                // them.
                if (type.equals("s") && arg instanceof Spanned) {
                    replacement = (Spanned) arg;
                } else {
                    // The argument index is dropped, so arg is the only argument of this call.
                    replacement = String.format(locale, "%" + flags + type, arg);
                }
            }
            builder.replace(start, end, replacement);
        }

        return new SpannedString(builder);
    }
}
