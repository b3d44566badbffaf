/*
 * Shared static string fields, not final: an empty value and two prefix strings.
 */
package app.billing;

public class PurchaseConstants {
    public static String emptyValue = "";

    public static String beginPrefix = "IAP_BEGIN_";

    public static String successPrefix = "IAP_SUCCESS_";
}
