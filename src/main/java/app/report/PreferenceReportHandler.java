/*
 * Turns a configured list of SharedPreferences entries into report items. collectPreferences reads
 * the PreferenceReportParameter array from the daily report config. For each element,
 * getFeatureDataItem looks up the named file and key and renders the value as text according to
 * the declared type. The returned list keeps one slot per config element, so positions match the
 * config even when an entry fails.
 */
package app.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core2.Logger;
import app.ads.util.AndroidUtils;
import app.config2.ConfigObject;
import app.config2.PreferenceParameterList;
import app.featurereport.ReportHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PreferenceReportHandler implements ReportHandler {
    public static final Logger log = Logger.getLogger("PreferenceFeatureReportHandler");

    /**
     * Returns null when the config or its array is missing; otherwise a list of exactly count
     * entries, some of which may be null.
     */
    @Override
    public List<ReportItem> collectPreferences(Context context) {
        List<ReportItem> featureDataItemList = new ArrayList<>();

        ConfigObject config = AndroidUtils.getDailyReportConfig();
        PreferenceParameterList configObjectList = config == null ? null : config.getArray("PreferenceReportParameter");

        if (configObjectList == null) {
            log.warning("Parameter for PreferenceParameter is empty.");
            return null;
        }

        int count = configObjectList.getCount();
        for (int i = 0; i < count; i++) {
            // optJSONObject gives null for elements that are not JSON objects, and these become
            // null items.
            JSONObject jsonObject = configObjectList.jsonArray.optJSONObject(i);
            ConfigObject configObject = jsonObject == null ? null : new ConfigObject(jsonObject, configObjectList.reader);

            // Invalid entries are added as null items
            ReportItem featureDataItem = configObject == null ? null : getFeatureDataItem(context, configObject);

            featureDataItemList.add(featureDataItem);
        }

        return featureDataItemList;
    }

    /**
     * Needs non-empty file_name, key and type; if any is missing, it returns null and no file is
     * opened.
     */
    private ReportItem getFeatureDataItem(Context context, ConfigObject configObject) {
        String fileName = configObject.reader.getString(configObject.json, "file_name", null);
        if (TextUtils.isEmpty(fileName)) {
            log.debug("FileName is empty");
            return null;
        }
        String key = configObject.reader.getString(configObject.json, "key", null);

        if (TextUtils.isEmpty(key)) {
            log.debug("Key is empty");
            return null;
        }
        String type = configObject.reader.getString(configObject.json, "type", null);
        if (TextUtils.isEmpty(type)) {
            log.debug("Type is empty");
            return null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        if (sharedPreferences == null) {
            log.warning("getSharedPreferences is null. FileName: " + fileName);
            return null;
        }

        String preferenceValue;

        // An absent key yields "DEFAULT" without looking at type, so even an unknown type produces
        // an item in that case.
        if (!sharedPreferences.contains(key)) {
            preferenceValue = "DEFAULT";
        } else {
            try {
                switch (type) {
                    case "string":
                        // A stored null string gives a null value, which is kept in the item.
                        preferenceValue = sharedPreferences.getString(key, null);
                        break;
                    case "boolean":
                        preferenceValue = String.valueOf(sharedPreferences.getBoolean(key, false));
                        break;
                    case "int":
                        preferenceValue = String.valueOf(sharedPreferences.getInt(key, 0));
                        break;
                    case "long":
                        preferenceValue = String.valueOf(sharedPreferences.getLong(key, 0));
                        break;
                    default:
                        log.warning("Unknown type: " + type);
                        return null;
                }
            } catch (ClassCastException e) {
                log.error(e);
                // A stored value whose real type differs from the declared one keeps the item,
                // with the exception message as its value.
                preferenceValue = "Exception: " + e.getMessage();
            }
        }
        // Example: file "settings" with key "sound" gives "settings__sound".
        String featureKey = fileName + "__" + key;

        log.debug("Preference FeatureDataItem Key:" + featureKey + "  value:" + preferenceValue);

        return new ReportItem(featureKey, preferenceValue);
    }
}
