/*
 * Picks a config value by evaluating condition rules from a ConditionSource against device, app
 * and settings facts. evaluateConditions fetches a JSON array for a key, tests each entry's
 * Condition object in order and hands the first passing entry's Value to a JsonValueReader, so
 * getStringValue and getValue differ only in how that value is read. resolveConditionKey finds
 * which key carries conditions by probing source flags through ConfigKeyResolver. setSource must
 * be called before evaluation or key resolution, and the settings given to the constructor supply
 * region, channels and the random number.
 */
package app.config2;

import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.util.AndroidUtils;
import app.config.ExceptionReporter;
import app.core2.Logger;
import app.core2.SingletonHolder;
import app.framework.common.util.NetworkUtils;
import app.core2.utils.device.RomInfo;
import app.base.text.util.StringUtils;

public class RemoteConfigConditionProcessor {

    private static final String PRELUDE_VERSION_CODE = "VersionCode";
    private static final String PRELUDE_OS_VERSION_CODE = "OSVersionCode";
    private static final String PRELUDE_FIRST_OPEN_CHANNEL = "FirstOpenChannel";
    private static final String PRELUDE_LANGUAGE = "Language";
    private static final String PRELUDE_REGION = "Region";
    private static final String PRELUDE_BUILD_CHANNEL = "BuildChannel";
    private static final String PRELUDE_MANUFACTURER = "Manufacturer";
    private static final String PRELUDE_ROM_VERSION_NAME = "RomVersionName";
    private static final String PRELUDE_RANDOM_NUMBER = "RandomNumber";
    private static final String PRELUDE_GPINSTALL = "GPInstall";
    private static final String PRELUDE_SCREEN_HIGHT = "ScreenHeightInDp";
    private static final String CONFIG_ENABLED = "com_ConditionEnabled";
    /**
     * Supplies region, build and first-open channels and the random number that conditions compare
     * against; it must be non-null whenever those condition types appear.
     */
    public RemoteConfigSettings config;
    /**
     * The app's own version code from NetworkUtils.getScoreResult; it stays 0 when no result is
     * found.
     */
    public int versionCode;
    public boolean gpInstall;
    public ConditionSource source;
    public Logger logger = Logger.getLogger("RemoteConfigConditionProcessor");

    /**
     * Supplies the rule arrays for evaluateConditions and the boolean flags that mark which keys
     * carry conditions.
     */
    public interface ConditionSource {
        boolean getBoolean(String key, boolean defaultValue);

        JSONArray getJsonArray(String key);
    }

    /**
     * Reads AndroidUtils.application, so the application must be set before construction.
     */
    public RemoteConfigConditionProcessor(RemoteConfigSettings configSettings) {
        config = configSettings;
        NetworkUtils.ScoreResult current = NetworkUtils.getScoreResult(AndroidUtils.application, AndroidUtils.application.getPackageName());
        if (current != null) versionCode = current.versionCode;
        gpInstall = NetworkUtils.isInstalledFromPlay(AndroidUtils.application);
    }

    public void setSource(ConditionSource source) {
        this.source = source;
    }

    public String getStringValue(String key) {
        return evaluateConditions(key, new StringValueExtractor(this));
    }

    public Object getValue(String key) {
        return evaluateConditions(key, new RawValueExtractor(this));
    }

    /**
     * Each array entry is an object with a Condition object and a Value; every condition field
     * must pass, and the first passing entry wins. Returns null when the array is missing or empty
     * or no entry passes, e.g.
     * [{"Condition":{"Language":"de"},"Value":"a"},{"Condition":{"VersionCode":"120"},"Value":"b"}]
     * makes getStringValue give "b" on an English device at version 120.
     */
    public final <T> T evaluateConditions(String key, JsonValueReader<T> reader) {
        StringUtils.logInfo("Get value from key: ", key, this.logger);
        T value = null;
        JSONArray jsonArray = source.getJsonArray(key);
        if (jsonArray != null && jsonArray.length() > 0) {
            int i = 0;
            while (true) {

                if (i >= jsonArray.length()) {
                    break;
                }

                JSONObject conditionValue = jsonArray.optJSONObject(i);
                JSONObject condition = conditionValue.optJSONObject("Condition");
                // Entries without a Condition object are skipped, not treated as always passing.
                if (condition != null) {

                    // Each field is checked only while result is still true, since any failure
                    // breaks out; the RandomNumber and GPInstall cases rely on this and assign
                    // result only to fail.
                    boolean result = true;
                    Iterator iterator = condition.keys();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        String name = (String) iterator.next();
                        String text = condition.optString(name);
                        // A field with empty text fails the whole entry.
                        if (TextUtils.isEmpty(text)) {
                            result = false;
                            break;
                        } else {
                            text = text.trim();

                            // Any field name not handled below fails the entry through the default
                            // case.
                            switch (name) {
                                case PRELUDE_LANGUAGE:
                                    result = matchesString(text, AndroidUtils.getLocale().getLanguage());
                                    break;
                                case PRELUDE_REGION:
                                    result = matchesString(text, config.region);
                                    break;
                                case PRELUDE_MANUFACTURER:
                                    result = matchesString(text, android.os.Build.MANUFACTURER);
                                    break;
                                case PRELUDE_BUILD_CHANNEL:
                                    result = matchesString(text, config.buildChannel);
                                    break;
                                case PRELUDE_FIRST_OPEN_CHANNEL:
                                    result = matchesString(text, config.firstOpenChannel);
                                    break;
                                case PRELUDE_VERSION_CODE:
                                    result = matchesNumber(text, versionCode);
                                    break;
                                case PRELUDE_OS_VERSION_CODE:
                                    result = matchesNumber(text, android.os.Build.VERSION.SDK_INT);
                                    break;
                                case PRELUDE_ROM_VERSION_NAME:
                                    String romversionName = RomInfo.getInstance().getVersionName();
                                    result = matchesString(text, romversionName);
                                    break;
                                case PRELUDE_RANDOM_NUMBER:
                                    try {
                                        // Example: text "[10,50]" passes when config.randomNumber
                                        // is between 10 and 50 inclusive; a pair count other than
                                        // two, or text not wrapped in brackets, fails.
                                        if (text.startsWith("[") && text.endsWith("]")) {
                                            String s = text.substring(1, text.length() - 1);
                                            String[] split = s.trim().split(",");
                                            if (split.length != 2) {
                                                this.logger.warning("Cannot get range from " + s);
                                                result = false;
                                            } else {
                                                int min = Integer.parseInt(split[0].trim());
                                                int max = Integer.parseInt(split[1].trim());
                                                // fails if random number is not in range
                                                if (config.randomNumber < min || config.randomNumber > max)
                                                    result = false;
                                            }
                                        } else {
                                            // not a array
                                            result = false;
                                        }
                                    } catch (Exception e) {
                                        // Parse errors, e.g. "[a,5]", are logged, sent to the
                                        // ExceptionReporter if a listener is registered, and fail
                                        // the field.
                                        this.logger.error(e);
                                        SingletonHolder.Listener handler = SingletonHolder.getInstance().listener;
                                        if (handler != null) {
                                            ((ExceptionReporter) handler).report(e);
                                        }
                                        result = false;
                                    }
                                    break;
                                case PRELUDE_GPINSTALL:
                                    // "YES" or "true" in any case requires gpInstall to be true;
                                    // any other text requires it to be false, and a mismatch fails
                                    // the field.
                                    boolean b = (text != null) && (text.equalsIgnoreCase("YES") || text.equalsIgnoreCase("true"));
                                    if (b != this.gpInstall) result = false;
                                    break;
                                case PRELUDE_SCREEN_HIGHT:
                                    Point screenSize = NetworkUtils.getScreenSize(AndroidUtils.application);
                                    Resources resources = AndroidUtils.application.getResources();
                                    // Compares the height in dp, pixels divided by density and
                                    // truncated; e.g. 1920 px at density 3.0 gives 640.
                                    result = matchesNumber(text, (int) (screenSize.y / resources.getDisplayMetrics().density));
                                    break;
                                default:
                                    result = false;
                            }
                        }
                        if (!result) {
                            this.logger.debug("HitCondition Failed. Key:" + name + ", value: " + text);
                            break;
                        }
                    }

                    // The entry loop stops here, so later entries are not evaluated once one
                    // passes.
                    if (result) {
                        this.logger.debug(StringUtils.newBuilder("HitCondition Pass: ").append(condition.toString()).toString());
                        value = reader.extractValue(conditionValue, "Value");
                        break;
                    }

                    this.logger.debug(StringUtils.newBuilder("HitCondition Fail: ").append(condition.toString()).toString());
                }
                i++;
            }
        } else {
            StringUtils.logWarning("Failed to get JSONArray from key. Key: ", key, this.logger);
        }

        return value;
    }

    /**
     * A plain integer is compared for equality, e.g. "28" against SDK 28 is true. Other text goes
     * through a regex whose group 1 is taken as the operator and group 2 as the number, e.g.
     * operator ">=" with 21 and actual 28 gives true.
     */
    public final boolean matchesNumber(String expected, int actual) {
        Matcher match;
        String op;
        String numberText;
        try {
            try {
                int expectedNumber = Integer.parseInt(expected);
                return expectedNumber == actual;
            } catch (NumberFormatException e) {

                match = Pattern.compile("").matcher(expected);
                if (match.matches()) {
                    op = match.group(1);
                    numberText = match.group(2);

                    if (!TextUtils.isEmpty(op) && !TextUtils.isEmpty(numberText)) {
                        int number = Integer.parseInt(numberText);
                        // An operator outside the five below gives false.
                        switch (op) {
                            case "<":
                                return actual < number;
                            case "<=":
                                return actual <= number;
                            case ">":
                                return actual > number;
                            case ">=":
                                return actual >= number;
                            case "=":
                                return actual == number;
                            default:
                                return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an unparsable number, is logged, reported and treated as no
            // match.
            this.logger.error(e);
            SingletonHolder.Listener handler = SingletonHolder.getInstance().listener;
            if (handler != null) {
                ((ExceptionReporter) handler).report(e);
            }
            return false;
        }
        return false;
    }

    /**
     * Text wrapped in slashes is a regex that must match all of actual, e.g. "/zh|ja/" matches
     * "ja"; any other text is compared ignoring case, e.g. "us" equals "US".
     */
    public final boolean matchesString(String expected, String actual) {
        try {
            if (expected.startsWith("/")) {
                Pattern pattern;
                if (expected.endsWith("/")) {
                    pattern = Pattern.compile(expected.substring(1, expected.length() - 1));
                } else if (expected.endsWith("")) {
                    pattern = Pattern.compile(expected.substring(1, expected.length() - 2));
                } else {
                    this.logger.warning("Invalid regex string");
                    return false;
                }

                Matcher matcher = pattern.matcher(actual);
                boolean matches = matcher.matches();
                return matches;
            }

            return expected.equalsIgnoreCase(actual);
        } catch (Exception e) {
            // A bad regex, or a null actual on the regex path, throws; the error is logged,
            // reported and the field fails.
            this.logger.error(e);
            SingletonHolder.Listener handler = SingletonHolder.getInstance().listener;
            if (handler != null) {
                ((ExceptionReporter) handler).report(e);
            }
            return false;
        }

    }

    /**
     * Reads the same com_ConditionEnabled flag that resolveConditionKey checks first.
     */
    public boolean isConditionEnabled() {
        return RemoteConfigInitializer.getInstance().isFeatureEnabled(CONFIG_ENABLED);
    }

    /**
     * Returns null when the com_ConditionEnabled feature is off. A fixed key k yields k_Condition
     * if that flag is true in the source; otherwise a copy of the key gets the single postfix
     * Condition and is resolved with alwaysPostfix, so for prefix "ad" and segments
     * ["Home","Banner"] only ad_Home_Banner_Condition is probed.
     */
    public String resolveConditionKey(ConfigKey key) {
        if (!RemoteConfigInitializer.getInstance().isFeatureEnabled(CONFIG_ENABLED)) {
            return null;
        }

        if (!TextUtils.isEmpty(key.key)) {
            String conditionKey = key.key + "_Condition";
            return this.source.getBoolean(conditionKey, false) ? conditionKey : null;
        } else {
            // Works on a copy so the caller's key keeps its locale postfixes.
            ConfigKey configKey = new ConfigKey(key);
            configKey.setPostfix(new String[]{"Condition"});
            return ConfigKeyResolver.resolveKey(configKey, new ConditionCallbackAdapter(this), false, true);
        }
    }

    /**
     * Strategy for reading the Value field of the winning entry; StringValueExtractor and
     * RawValueExtractor read it as a string or as a raw object.
     */
    interface JsonValueReader<T> {
        T extractValue(JSONObject json, String key);
    }
}
