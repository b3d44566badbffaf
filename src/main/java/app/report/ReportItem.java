package app.report;

/**
 * One reported value under its key.
 */
public class ReportItem {
    public final String key;
    public final String value;

    public ReportItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
