/*
 * Each Logger carries only a name. The level, enable flag, global tag, log folder and file flag
 * are static, so configure, setTag, setEnabled and logLevel change every logger at once. Each log
 * call ends in write, which drops it when logging is disabled or the level is too low, prefixes
 * the name and prints to logcat. When file output is on and a folder is known, it also appends a
 * timestamped line through the synchronized append. The tag helpers return their argument
 * unchanged, and the factories all end in one of the two getLogger methods.
 */
package app.core2;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's logger. A message is written when its level is at least {@link #logLevel}
 * (3 debug, 4 info, 5 warn, 6 error, as android.util.Log counts), to logcat under the global tag
 * and, once {@link #configure} has named a folder, appended to a log file there.
 * The tags handed in, plain or opaque, are used as they are.
 */
public class Logger {

    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    /** Tags that classes register for themselves, read when a logger is made for the class. */
    public static final Map<Class<?>, String> classNameMap = new HashMap<>();

    /**
     * With INFO (4) as the default, debug (3) messages are dropped until this is set to 3 or
     * lower.
     */
    public static volatile int logLevel = INFO;

    private static volatile String sTag = "App";
    private static volatile boolean sEnabled = true;
    private static volatile File sLogsDir;
    private static volatile boolean sWriteToFile;

    private final String mName;

    private Logger(String name) {
        mName = name;
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    /**
     * The name is fixed when the logger is made, so registering the class afterwards does not
     * rename existing loggers. Unregistered classes use their simple name.
     */
    public static Logger getLogger(Class<?> cls) {
        String name = classNameMap.get(cls);
        return new Logger(name != null ? name : cls.getSimpleName());
    }

    public static Logger create(String name) {
        return getLogger(name);
    }

    public static Logger create(Class<?> cls) {
        return getLogger(cls);
    }

    public static Logger forClass(Class<?> cls) {
        return getLogger(cls);
    }

    public static Logger createLogger(String name) {
        return getLogger(name);
    }

    public static Logger createLogger(Class<?> cls) {
        return getLogger(cls);
    }

    public static Logger forTag(String name) {
        return getLogger(name);
    }

    /**
     * Returns the same instance; no wrapper is made.
     */
    public static Logger wrapLogger(Logger logger) {
        return logger;
    }

    public static String createTag(String name) {
        return name;
    }

    public static String tagOf(String name) {
        return name;
    }

    public static String prefix(String name) {
        return name;
    }

    public static String formatTag(String name) {
        return name;
    }

    public static String buildTag(String name) {
        return name;
    }

    public static String tagName(String name) {
        return name;
    }

    public static String forName(String name) {
        return name;
    }

    public static void register(Class<?> cls) {
        // An existing entry is kept, so a second register does not overwrite a tag already placed
        // in the map.
        if (!classNameMap.containsKey(cls)) {
            classNameMap.put(cls, cls.getSimpleName());
        }
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    /**
     * Names the folder of the log file and whether it is written. The events folder and flag are
     * taken for the analytics side, which keeps no file here.
     */
    public static void configure(File logsDir, File eventsDir, boolean writeToFile, boolean writeEvents) {
        sLogsDir = logsDir;
        sWriteToFile = writeToFile;
    }

    public static boolean isLoggable(int level) {
        // Both checks must pass, so setEnabled(false) silences every level, error included.
        return sEnabled && level >= logLevel;
    }

    public void debug(String msg) {
        write(DEBUG, msg, null);
    }

    public void debug(String msg, Throwable t) {
        write(DEBUG, msg, t);
    }

    public void info(String msg) {
        write(INFO, msg, null);
    }

    public void warn(String msg) {
        write(WARN, msg, null);
    }

    public void error(String msg) {
        write(ERROR, msg, null);
    }

    public void error(String msg, Throwable t) {
        write(ERROR, msg, t);
    }

    public void error(Throwable t) {
        // The message is the throwable's getMessage; when that is null, the logged text reads
        // "null".
        write(ERROR, t.getMessage(), t);
    }

    public void exception(Throwable t) {
        error(t);
    }

    public void debugException(String msg, Throwable t) {
        debug(msg, t);
    }

    public void critical(String msg) {
        error(msg);
    }

    public void warning(String msg) {
        warn(msg);
    }

    public void log(String msg) {
        debug(msg);
    }

    public void logDebug(String msg) {
        debug(msg);
    }

    public void logInfo(String msg) {
        info(msg);
    }

    public void logNotice(String msg) {
        info(msg);
    }

    public void logWarning(String msg) {
        warn(msg);
    }

    public void logError(String msg, Throwable t) {
        error(msg, t);
    }

    public void logException(Throwable t) {
        error(t);
    }

    private void write(int level, String msg, Throwable t) {
        if (!isLoggable(level)) {
            return;
        }
        // Logcat gets "[name] msg", with the stack trace on the following lines when a throwable
        // is given.
        String text = "[" + mName + "] " + msg;
        if (t != null) {
            text += '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, sTag, text);
        if (sWriteToFile && sLogsDir != null) {
            // A new formatter on each call shares no formatter state across threads. The file line
            // is the time, the numeric level (6 for error) and the same text.
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            append(new File(sLogsDir, "app.log"), time + ' ' + level + ' ' + text);
        }
    }

    /**
     * Synchronized on the class, so lines written from different threads do not interleave within
     * the file.
     */
    private static synchronized void append(File file, String line) {
        File dir = file.getParentFile();
        // Creates the folder on first use; if it cannot be made, the line is dropped without
        // notice.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Append mode keeps earlier lines. The file is opened and closed for each line, and
        // nothing here limits its size.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
            // Logging never fails the caller.
        }
    }
}
