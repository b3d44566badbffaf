/*
 * Builds strings by appending parts in order, and logs them. Every concat form goes through
 * concatBuilder and every prefix form through newBuilder. The (prefix, value, logger) forms log at
 * one of four levels. The Throwable forms append the exception's message to the caller's builder
 * and log it, with the exception, at error.
 */
package app.base.text.util;

import app.core2.Logger;

/**
 * Builds the app's log and key strings: a prefix with the value appended, written to the given
 * logger at the level the helper names (debug unless it tells of an error, info or warning).
 */
public class StringUtils {

    /**
     * The builder starts with the prefix's text; the aliases below all return this builder.
     */
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder builder(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder buildMessage(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder prefixed(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder newMessage(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder concatBuilder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // Each part goes through StringBuilder.append(Object), so a null part appends "null".
        // Example: concat("a", 1, null) gives "a1null".
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder builderOf(Object... parts) {
        return concatBuilder(parts);
    }

    public static StringBuilder concatToBuilder(Object... parts) {
        return concatBuilder(parts);
    }

    public static String concat(Object... parts) {
        return concatBuilder(parts).toString();
    }

    /**
     * Joins with no checks. Example: addAnchor("page", "#", "top") gives "page#top", and a null
     * anchor gives "page#null".
     */
    public static String addAnchor(String url, String separator, String anchor) {
        return concat(url, separator, anchor);
    }

    public static String buildWithCode(String prefix, Object code) {
        return concat(prefix, code);
    }

    /**
     * Appends to the caller's builder and changes it, so a reused builder keeps the value and
     * suffix.
     */
    public static String wrap(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** Null becomes the empty string. */
    public static String safe(String value) {
        // Lets callers append optional text without it turning into "null".
        return value == null ? "" : value;
    }

    public static void appendAndLog(CharSequence prefix, Object value, Logger logger) {
        // Every alias down to logPrefixed ends here and logs at debug.
        logger.debug(concat(prefix, value));
    }

    public static void log(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void logAppend(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void concatAndLog(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void logConcat(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void logMessage(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void logWithObject(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void logWithValue(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void logWithLogger(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void logPrefixed(CharSequence prefix, Object value, Logger logger) {
        appendAndLog(prefix, value, logger);
    }

    public static void logInfo(CharSequence prefix, Object value, Logger logger) {
        logger.info(concat(prefix, value));
    }

    public static void logWarning(CharSequence prefix, Object value, Logger logger) {
        logger.warn(concat(prefix, value));
    }

    /**
     * The code is appended like any other value and logged at error.
     */
    public static void logWithCode(CharSequence prefix, Object code, Logger logger) {
        logger.error(concat(prefix, code));
    }

    public static void logWithPrefix(CharSequence prefix, Object value, Logger logger) {
        logger.error(concat(prefix, value));
    }

    /** Logs the prefix with the exception's message, and the exception, as an error. */
    public static void appendAndLog(Throwable e, StringBuilder prefix, Logger logger) {
        // The prefix builder is changed in place, and a null message appends "null".
        logger.error(prefix.append(e.getMessage()).toString(), e);
    }

    public static void logException(Throwable e, StringBuilder prefix, Logger logger) {
        appendAndLog(e, prefix, logger);
    }

    public static void logFailure(Throwable e, StringBuilder prefix, Logger logger) {
        appendAndLog(e, prefix, logger);
    }
}
