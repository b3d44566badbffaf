/*
 * Holds the NamedKey named "paint_history"; it has no typed wrappers, so callers use prefs
 * directly.
 */
package app.core;

import app.core2.NamedKey;

public class PaintHistoryPrefs {
    public static final NamedKey prefs = new NamedKey("paint_history");
}
