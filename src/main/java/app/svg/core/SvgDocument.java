/*
 * Turns SVG text into a recorded Picture and the root bounds. render opens the text as a UTF-8
 * stream, renderStream walks it with an XmlPullParser, shape and parsePath turn each element into
 * a Path, color makes its fill, and draw paints it. The optional listener brackets drawing with
 * begin and end calls and may replace or watch each element. Errors surface as SvgParseException,
 * and messages pass through log, filtered by the static loadFlags level.
 */
package app.svg.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's SVG reader: the plain subset the pictures use (svg size and viewBox; path with
 * M/L/H/V/C/Q/Z and their relative forms, rect, circle; fill colours), recorded into a Picture.
 * Each shape goes to {@link #paintCallback} as a Path with its id, bounds and fill paint.
 */
public class SvgDocument {

    public static final String TAG = "SvgDocument";

    /** Lowest android.util.Log priority the reader writes its messages at (3 debug ... 6 error). */
    public static int loadFlags = Log.WARN;

    /**
     * The whole SVG source; every render reads it again from the start.
     */
    public final String text;
    /**
     * Optional; set it before render, since it is read while the picture is being recorded.
     */
    public SvgEventListener paintCallback;

    public SvgDocument(String text) {
        this.text = text;
    }

    /**
     * Only stores the text; nothing is parsed until render runs, so malformed input fails there.
     */
    public static SvgDocument parse(String text) {
        return new SvgDocument(text);
    }

    /** Renders on the calling thread and hands the result to the callback. */
    public void render(RenderCallback callback) {
        // IOException and the parser's exceptions are rethrown as the unchecked SvgParseException;
        // a failure while closing is only logged, so it never hides the result.
        InputStream in = openStream();
        try {
            callback.onRendered(renderStream(in));
        } catch (IOException e) {
            throw new SvgParseException(e);
        } finally {
            try {
                closeStream(in);
            } catch (IOException e) {
                log(Log.WARN, "close: " + e);
            }
        }
    }

    /**
     * Each call makes a new stream over the text encoded as UTF-8.
     */
    public InputStream openStream() {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    public void closeStream(InputStream in) throws IOException {
        in.close();
    }

    /** Reads the svg text from in and records it; the root bounds stay null without an svg element. */
    public SvgResult renderStream(InputStream in) throws IOException {
        Picture picture = new Picture();
        Canvas canvas = null;
        RectF root = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                // Only the first svg start tag opens the recording; the check on root keeps a
                // nested svg from restarting it.
                if (event == XmlPullParser.START_TAG && "svg".equals(tag) && root == null) {
                    float width = size(parser.getAttributeValue(null, "width"));
                    float height = size(parser.getAttributeValue(null, "height"));
                    String viewBox = parser.getAttributeValue(null, "viewBox");
                    if (viewBox != null) {
                        // The viewBox is split on spaces and commas into min-x, min-y, width and
                        // height; "0 0 100 50" gives the root rect (0,0,100,50).
                        String[] v = viewBox.trim().split("[\\s,]+");
                        root = new RectF(Float.parseFloat(v[0]), Float.parseFloat(v[1]),
                                Float.parseFloat(v[0]) + Float.parseFloat(v[2]), Float.parseFloat(v[1]) + Float.parseFloat(v[3]));
                    } else {
                        root = new RectF(0, 0, width, height);
                    }
                    // A missing or zero width or height falls back to the viewBox size, so with
                    // width="200" and no height the picture is 200 by 50.
                    width = width > 0 ? width : root.width();
                    height = height > 0 ? height : root.height();
                    log(Log.DEBUG, "svg " + width + "x" + height + " viewBox " + root);
                    canvas = picture.beginRecording((int) Math.ceil(width), (int) Math.ceil(height));
                    // Scaling maps viewBox units to picture pixels: in that 200 by 50 case x is
                    // scaled by 2 and y by 1; the translate moves the viewBox origin to the
                    // picture's corner.
                    canvas.scale(width / root.width(), height / root.height());
                    canvas.translate(-root.left, -root.top);
                    if (paintCallback != null) {
                        paintCallback.onBeginDraw(canvas, root);
                    }
                } else if (event == XmlPullParser.START_TAG && canvas != null) {
                    // shape returns null for tags it does not draw, such as g or defs, which are
                    // then skipped; their children are still visited.
                    Path path = shape(parser, tag);
                    String fill = parser.getAttributeValue(null, "fill");
                    if (path == null || "none".equals(fill)) {
                        log(Log.DEBUG, "skipped <" + tag + ">");
                    } else {
                        draw(parser.getAttributeValue(null, "id"), path, fill, canvas, root);
                    }
                } else if (event == XmlPullParser.END_TAG && "svg".equals(tag) && parser.getDepth() == 1 && canvas != null) {
                    if (paintCallback != null) {
                        paintCallback.onEndDraw(canvas, root);
                    }
                    picture.endRecording();
                    canvas = null;
                }
            }
        } catch (XmlPullParserException e) {
            throw new SvgParseException(e);
        }
        // root is null if no svg element was found; the Picture is then empty.
        return new SvgResult(picture, root);
    }

    public void draw(String id, Path path, String fill, Canvas canvas, RectF root) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color(fill));
        RectF bounds = new RectF();
        // Bounds are computed exactly from the path's curves, in viewBox units, before any
        // listener change.
        path.computeBounds(bounds, true);
        // The listener may return a different object to draw; only a Path is drawn, anything else
        // is just passed to onElementEnd.
        Object element = path;
        if (paintCallback != null) {
            element = paintCallback.onPaintElement(id, path, bounds, canvas, root, paint);
        }
        if (element instanceof Path) {
            canvas.drawPath((Path) element, paint);
        }
        if (paintCallback != null) {
            paintCallback.onElementEnd(id, element, canvas, paint);
        }
    }

    /**
     * Missing numeric attributes count as 0, so a rect without width has zero area but still
     * reaches draw.
     */
    public static Path shape(XmlPullParser parser, String tag) {
        Path path = new Path();
        if ("path".equals(tag)) {
            return parsePath(parser.getAttributeValue(null, "d"));
        } else if ("rect".equals(tag)) {
            float x = size(parser.getAttributeValue(null, "x"));
            float y = size(parser.getAttributeValue(null, "y"));
            path.addRect(x, y, x + size(parser.getAttributeValue(null, "width")),
                    y + size(parser.getAttributeValue(null, "height")), Path.Direction.CW);
            return path;
        } else if ("circle".equals(tag)) {
            path.addCircle(size(parser.getAttributeValue(null, "cx")), size(parser.getAttributeValue(null, "cy")),
                    size(parser.getAttributeValue(null, "r")), Path.Direction.CW);
            return path;
        }
        return null;
    }

    /** Path data; a command letter repeats for the numbers that follow it (after M, as L). */
    public static Path parsePath(String d) {
        // Each subpath coordinate is tracked in x and y so relative commands and H, V and Z know
        // the current point.
        Path path = new Path();
        Numbers s = new Numbers(d == null ? "" : d);
        float x = 0, y = 0, startX = 0, startY = 0;
        char cmd = 0;
        while (s.more()) {
            // A letter changes the command; otherwise the previous command repeats with the next
            // numbers.
            char c = d.charAt(s.i);
            if (Character.isLetter(c)) {
                cmd = c;
                s.i++;
            }
            // Lowercase commands are relative: their numbers are offsets from the current point,
            // including the control points of C and Q.
            float ox = Character.isLowerCase(cmd) ? x : 0;
            float oy = Character.isLowerCase(cmd) ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + s.next();
                    y = oy + s.next();
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    // Numbers after a move continue as lines: "m10 10 5 0z" moves to (10,10), then
                    // lines to (15,10), then closes back to (10,10).
                    cmd = Character.isLowerCase(cmd) ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + s.next();
                    y = oy + s.next();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + s.next();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + s.next();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + s.next(), y1 = oy + s.next(), x2 = ox + s.next(), y2 = oy + s.next();
                    x = ox + s.next();
                    y = oy + s.next();
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    break;
                }
                case 'Q': {
                    float x1 = ox + s.next(), y1 = oy + s.next();
                    x = ox + s.next();
                    y = oy + s.next();
                    path.quadTo(x1, y1, x, y);
                    break;
                }
                // Z returns the current point to the subpath's start and clears the command, so
                // numbers after it without a new letter throw.
                case 'Z':
                    path.close();
                    x = startX;
                    y = startY;
                    cmd = 0;
                    break;
                // Command letters not handled above, and numbers before any command, end parsing
                // with an exception naming the offset.
                default:
                    throw new SvgParseException(new IllegalArgumentException("path data at " + s.i + ": " + d));
            }
        }
        return path;
    }

    /** #rgb, #rrggbb or a colour name; black when absent, as SVG fills. */
    public static int color(String fill) {
        if (fill == null) {
            return Color.BLACK;
        }
        // Short hex is doubled per digit, so "#3a7" becomes "#33aa77" before Color.parseColor,
        // which throws on an unknown name.
        if (fill.length() == 4 && fill.charAt(0) == '#') {
            fill = "#" + fill.charAt(1) + fill.charAt(1) + fill.charAt(2) + fill.charAt(2) + fill.charAt(3) + fill.charAt(3);
        }
        return Color.parseColor(fill);
    }

    public static float size(String value) {
        // "12px" reads as 12; an absent value is 0, and other units make parseFloat throw.
        return value == null ? 0 : Float.parseFloat(value.trim().replace("px", ""));
    }

    public static void log(int priority, String msg) {
        // Messages below loadFlags are dropped; with the default WARN level the debug messages
        // never reach the log.
        if (priority >= loadFlags) {
            Log.println(priority, TAG, msg);
        }
    }

    /** Reads the numbers of path data, skipping spaces and commas. */
    public static class Numbers {
        public final String s;
        public int i;

        public Numbers(String s) {
            this.s = s;
        }

        public boolean more() {
            // Skips separators; returns whether any characters remain, leaving i at the next
            // token.
            while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',')) {
                i++;
            }
            return i < s.length();
        }

        public float next() {
            more();
            int start = i;
            // The scan allows a sign, digits and one dot, so "1.5.5" reads as 1.5 and then .5, as
            // compact path data writes it.
            if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
                i++;
            }
            boolean dot = false;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isDigit(c) || (c == '.' && !dot)) {
                    dot |= c == '.';
                    i++;
                } else if ((c == 'e' || c == 'E') && i > start) {
                    i++;
                    if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
                        i++;
                    }
                } else {
                    break;
                }
            }
            // Nothing consumed means a letter or the end was found where a number was needed.
            if (start == i) {
                throw new SvgParseException(new IllegalArgumentException("number expected at " + i + ": " + s));
            }
            return Float.parseFloat(s.substring(start, i));
        }
    }

    public interface RenderCallback {
        void onRendered(SvgResult result);
    }
}
