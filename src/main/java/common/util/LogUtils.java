package common.util;

import app.base.text.util.StringUtils;
import app.core2.Logger;

/**
 * Logs a message with its value.
 */
public class LogUtils {

    public static void logDebug(String prefix, Object value, Logger logger) {
        StringUtils.appendAndLog(prefix, value, logger);
    }
}
