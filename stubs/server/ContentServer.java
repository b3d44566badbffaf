// A stand-in for the app's content servers (https://api.example/api and
// https://assets.example/paintist/source), which cannot be had here. Plain Java
// (com.sun.net.httpserver); every answer is computed from the data files in stubs/server/data.
// Start: java stubs/server/ContentServer.java 8080 [dataDir]   (from the project's root), then point
// the app at it with MainPrefs.setContentServerUrl(context, "http://127.0.0.1:8080").
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * API paths under /api/v2/..., picture files under /paintist/source/, music under /music/. The
 * base URLs in its answers are this server's own, taken from the request's Host.
 */
public class ContentServer {
    /** Downloaded svg files are stored XOR 0x79; the app undoes it when it reads them. */
    public static final int SVG_XOR = 0x79;
    /**
     * Each prefix is stripped in handle before dispatch, so api sees paths such as "/v2/pic",
     * asset sees a bare file name and the music branch sees "<id>.wav".
     */
    public static final String API = "/api", ASSETS = "/paintist/source", MUSIC = "/music";

    /**
     * Root of the JSON data files and the pictures folder; list reads its files again on every
     * request, so edits to them take effect without a restart.
     */
    public final File dataDir;
    public final HttpServer http;

    public ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The single context "/" sends every path to handle, which does all routing itself.
        http.createContext("/", this::handle);
    }

    /** Starts a server in this process (port 0: any free port); tests stop it with stop(). */
    public static ContentServer start(int port) throws IOException {
        // Set before any AWT class is used, so that render can draw images on a machine without a
        // display.
        System.setProperty("java.awt.headless", "true");
        // The default data folder is relative to the working directory, which is why main is run
        // from the project's root.
        String dir = System.getProperty("content.server.data", "stubs/server/data");
        ContentServer server = new ContentServer(port, new File(dir));
        server.http.start();
        return server;
    }

    public String url() {
        // Reads the port actually bound, so a server started with port 0 still reports the real
        // one.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once instead of waiting for open exchanges to finish.
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            System.setProperty("content.server.data", args[1]);
        }
        // The first argument is the port (8080 if none is given); a second argument, if present,
        // has already been stored as the data folder that start reads.
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("content server at " + server.url() + " (API " + server.url() + API + ")");
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // POST bodies are parsed as form data and merged over the query, so a key given in
            // both places takes the body's value.
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            // Base URLs in answers echo the Host header the client used, so links point back to
            // whatever address and port reached this server.
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith(API + "/")) {
                // A null answer means an unknown path or an id not found, and becomes a 404
                // carrying an error_code field.
                Object answer = api(path.substring(API.length()), q, host);
                if (answer == null) {
                    send(ex, 404, "application/json", json(Map.of("error_code", 404)).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json", json(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith(ASSETS + "/")) {
                byte[] body = asset(path.substring(ASSETS.length() + 1));
                // Rendered images go out as PNG; the XOR-coded svg goes out as raw bytes.
                send(ex, body == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "application/octet-stream",
                        body == null ? new byte[0] : body);
            } else if (path.startsWith(MUSIC + "/") && path.endsWith(".wav")) {
                // For "/music/7.wav" the id searched for is the String "7", so find's equals only
                // matches an entry whose id is stored in music.json as a JSON string.
                Map<String, Object> item = find(list("music.json"), "id", path.substring(MUSIC.length() + 1, path.length() - 4));
                send(ex, item == null ? 404 : 200, "audio/wav", item == null ? new byte[0] : wav(item));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Object api(String path, Map<String, String> q, String host) throws IOException {
        // Every picture URL in the answers is built as base + "/" + id + suffix, which asset
        // resolves back to the picture's svg.
        String base = host + ASSETS;
        List<Map<String, Object>> pictures = list("pictures.json");
        switch (path) {
            case "/v2/pictures/tags": {
                List<Object> tags = new ArrayList<>();
                for (Map<String, Object> tag : list("tags.json")) {
                    List<Map<String, Object>> tagged = tagged(pictures, (String) tag.get("tag"));
                    // A tag's explicit "cover" id wins; otherwise the first picture carrying the
                    // tag is used; with neither, the cover URL is just the suffix, such as
                    // "_draft.png".
                    Object first = tag.containsKey("cover") ? tag.get("cover") : tagged.isEmpty() ? null : tagged.get(0).get("id");
                    String cover = first == null ? "" : base + "/" + first;
                    tags.add(obj("id", tag.get("tag"), "title", tag.get("title"), "cover_url", cover + "_draft.png",
                            "image_url", cover + "_color_thumb.png"));
                }
                return obj("tags", tags);
            }
            case "/v2/pictures/feeds":
                return page(pictures, q, base, null);
            case "/v2/pictures":
                // Without a tag parameter the "featured" tag is listed, and that tag name also
                // switches on the tag cover in page.
                return page(tagged(pictures, q.getOrDefault("tag", "featured")), q, base, q.getOrDefault("tag", "featured"));
            case "/v2/pictures/daily":
                return obj("resource_base_url", base, "items", items(pictures));
            case "/v2/pictures/daily_recommend": {
                List<Map<String, Object>> older = new ArrayList<>(pictures);
                // Only the exact string "true" drops the newest picture; the copy keeps
                // pictures.json's own list untouched.
                if ("true".equals(q.get("exclude_today")) && !older.isEmpty()) {
                    older.remove(newest(older));
                }
                // Seconds until the next local midnight; at 23:00:00 this is 3600.
                long untilMidnight = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).getSeconds();
                return obj("resource_base_url", base, "next_update_wait_time", untilMidnight, "items", items(older));
            }
            case "/v2/pictures/groups": {
                List<Object> groups = new ArrayList<>();
                // Group ids run from 1 in tags.json order and count only tags that have pictures,
                // so top_group_id 1 is the first non-empty tag.
                int id = 1;
                for (Map<String, Object> tag : list("tags.json")) {
                    List<Map<String, Object>> tagged = tagged(pictures, (String) tag.get("tag"));
                    if (tagged.isEmpty()) {
                        continue;
                    }
                    groups.add(obj("group_id", id++, "group_title", tag.get("title"), "group_subtitle", tag.get("subtitle"),
                            "group_cover_image_url", tagged.isEmpty() ? "" : base + "/" + tagged.get(0).get("id") + "_color_thumb.png",
                            "group_items", items(tagged)));
                }
                return obj("resource_base_url", base, "top_group_id", 1, "item_groups", groups);
            }
            case "/v2/challenges": {
                List<Object> challenges = new ArrayList<>();
                for (Map<String, Object> c : list("challenges.json")) {
                    List<?> sessions = (List<?>) c.get("sessions");
                    // The challenge cover is the first session's picture, so each challenge needs
                    // at least one session.
                    String cover = (String) ((Map<?, ?>) sessions.get(0)).get("pic");
                    challenges.add(obj("challenge_id", c.get("challenge_id"), "challenge_title", c.get("challenge_title"),
                            "challenge_cover_image_url", base + "/" + cover + "_color_thumb.png", "session_count", sessions.size(),
                            "style_info", style(c, base)));
                }
                return obj("challenge_list", challenges);
            }
            case "/v2/pictures/challenge": {
                // Compares the query's String challenge_id by equals, so the data file's
                // challenge_id must be stored as a JSON string to match.
                Map<String, Object> c = find(list("challenges.json"), "challenge_id", q.get("challenge_id"));
                if (c == null) {
                    return null;
                }
                List<Object> sessions = new ArrayList<>();
                for (Object o : (List<?>) c.get("sessions")) {
                    Map<?, ?> s = (Map<?, ?>) o;
                    // Each session's pic must name an id in pictures.json; item reads fields from
                    // the found picture.
                    sessions.add(obj("session_id", s.get("session_id"), "session_title", s.get("session_title"),
                            "session_description", s.get("session_description"), "session_pic_item", item(find(pictures, "id", s.get("pic")))));
                }
                return obj("challenge_id", c.get("challenge_id"), "challenge_title", c.get("challenge_title"),
                        "resource_base_url", base, "session_items", sessions, "style_info", style(c, base));
            }
            case "/v2/pictures/jigsaws": {
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> g : list("jigsaws.json")) {
                    // Pictures come out in the order the group lists their ids, and an id listed
                    // twice appears twice.
                    List<Object> pics = picks(pictures, (List<?>) g.get("pics"));
                    groups.add(obj("jigsaw_group_id", g.get("jigsaw_group_id"), "jigsaw_pic_count", pics.size(), "pic_items", pics));
                }
                return obj("resource_base_url", base, "jigsaw_groups", groups);
            }
            case "/v2/pictures/greeting_cards": {
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> g : list("greeting_cards.json")) {
                    // With no card_type parameter every group is returned; otherwise only groups
                    // whose card_type equals it as a String.
                    if (q.get("card_type") == null || q.get("card_type").equals(g.get("card_type"))) {
                        groups.add(obj("group_id", g.get("group_id"), "group_title", g.get("group_title"),
                                "card_type", g.get("card_type"), "group_items", picks(pictures, (List<?>) g.get("pics"))));
                    }
                }
                return obj("resource_base_url", base, "item_groups", groups);
            }
            case "/v2/music/music_list": {
                List<Object> music = new ArrayList<>();
                for (Map<String, Object> m : list("music.json")) {
                    // The url points back at this server's /music/ branch, where handle
                    // synthesizes the WAV from the same entry.
                    music.add(obj("id", m.get("id"), "name", m.get("name"), "url", host + MUSIC + "/" + m.get("id") + ".wav",
                            "is_vip", m.get("is_vip")));
                }
                return obj("music_items", music);
            }
            case "/v2/activity/news": {
                List<Object> news = new ArrayList<>();
                for (Map<String, Object> e : list("events.json")) {
                    news.add(obj("title", e.get("title"), "content", e.get("content"), "picture_url", base + "/" + e.get("pic") + "_color_thumb.png",
                            "action_button", e.get("action_button"), "action_url", e.get("action_url")));
                }
                return obj("activity_items", news);
            }
            case "/v2/config/main_top_banners": {
                List<Object> banners = new ArrayList<>();
                for (Map<String, Object> p : pictures) {
                    // Only pictures whose banner field is exactly true become banners.
                    if (Boolean.TRUE.equals(p.get("banner"))) {
                        banners.add(obj("type", 1, "promoteColorid", p.get("id"), "imageUrl", base + "/" + p.get("id") + "_color_thumb.png",
                                "btnText", p.get("title")));
                    }
                }
                return obj("banners", banners);
            }
            case "/pic":
            case "/v2/pic": {
                // Both paths look a picture up by pic_code and give 404 when it is absent.
                Map<String, Object> p = find(pictures, "id", q.get("pic_code"));
                return p == null ? null : obj("resource_base_url", base, "item_info", item(p));
            }
            case "/v2/pictures/base_url":
                return obj("base_url", base);
            case "/v2/pictures/time":
                // Server time in whole seconds since the epoch.
                return obj("server_time", System.currentTimeMillis() / 1000);
            case "/v2/user_profile": {
                String cursor = q.getOrDefault("cursor", "day-range-1");
                // Returns the number after the last '-' of the cursor: "day-range-7" gives 7; a
                // tail that is not a number throws and becomes a 500.
                return obj("cursor_value", Integer.parseInt(cursor.substring(cursor.lastIndexOf('-') + 1)));
            }
            case "/v2/user_preference":
                return obj("status", "SUCCESS", "tag_list", q.getOrDefault("tag_list", ""));
            case "/v2/pictures/track_paint":
            case "/v2/pictures/track_tool":
            case "/v2/pictures/track_ads":
            case "/v2/pictures/track_unlock":
            case "/v2/pictures/like_pic":
            case "/v2/pictures/dislike_pic":
                // Tracking and like calls store nothing; they only acknowledge with error_code 0
                // and echo item_id.
                return obj("error_code", 0, "item_id", q.getOrDefault("item_id", ""));
            default:
                return null;
        }
    }

    /** One page of a picture list; page_num counts from 1. */
    Map<String, Object> page(List<Map<String, Object>> pictures, Map<String, String> q, String base, String tag) {
        // Both values are clamped to at least 1. With 65 pictures, page_size 30 and page_num 3:
        // from is 60, the slice holds pictures 60 to 64 and total_pages is (65 + 29) / 30 = 3;
        // page_num 5 gives from = min(65, 120) = 65 and an empty slice.
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("page_size", "30")));
        int num = Math.max(1, Integer.parseInt(q.getOrDefault("page_num", "1")));
        int from = Math.min(pictures.size(), (num - 1) * size);
        List<Map<String, Object>> slice = pictures.subList(from, Math.min(pictures.size(), from + size));
        // The tag cover is only filled for tag listings (feeds pass a null tag) that have at least
        // one picture.
        return obj("page_num", num, "page_size", size, "total_pages", (pictures.size() + size - 1) / size,
                "resource_base_url", base, "tag_cover_image_url", tag == null || pictures.isEmpty() ? ""
                        : base + "/" + pictures.get(0).get("id") + "_color_thumb.png", "items", items(slice));
    }

    Map<String, Object> style(Map<String, Object> challenge, String base) {
        Map<?, ?> s = (Map<?, ?>) challenge.get("style_info");
        // The bottom layer is rendered in colour without outlines (_bottom.png), the top one as a
        // coloured thumbnail.
        return obj("show_type", s.get("show_type"), "bg_layer_bottom", base + "/" + s.get("bg_layer_bottom") + "_bottom.png",
                "bg_layer_top", base + "/" + s.get("bg_layer_top") + "_color_thumb.png");
    }

    /**
     * Keeps the input order; every picture needs a "tags" list, since it is read without a null
     * check.
     */
    static List<Map<String, Object>> tagged(List<Map<String, Object>> pictures, String tag) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : pictures) {
            if (((List<?>) p.get("tags")).contains(tag)) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * Compares publish_time as plain strings, so the data's time format must sort in text order;
     * on a tie the earlier entry stays. The list must not be empty.
     */
    static Map<String, Object> newest(List<Map<String, Object>> pictures) {
        Map<String, Object> newest = pictures.get(0);
        for (Map<String, Object> p : pictures) {
            if (((String) p.get("publish_time")).compareTo((String) newest.get("publish_time")) > 0) {
                newest = p;
            }
        }
        return newest;
    }

    static List<Object> picks(List<Map<String, Object>> pictures, List<?> ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) {
            out.add(item(find(pictures, "id", id)));
        }
        return out;
    }

    static List<Object> items(List<Map<String, Object>> pictures) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : pictures) {
            out.add(item(p));
        }
        return out;
    }

    /**
     * A picture item as the app's parsers read it: Gson reads "id", ResourceParser.parseColorFill
     * reads the id under the key "" (as its code stands), so both are given.
     */
    static Map<String, Object> item(Map<String, Object> p) {
        // has_colorful_thumb and has_gif are fixed, and resource_identifier is the id again, since
        // asset derives every file from the id.
        return obj("id", p.get("id"), "", p.get("id"), "type", p.get("type"), "is_hot", p.get("is_hot"), "is_new", p.get("is_new"),
                "need_unlock", p.get("need_unlock"), "has_colorful_thumb", true, "has_gif", false,
                "publish_time", p.get("publish_time"), "resource_identifier", p.get("id"), "tags", p.get("tags"));
    }

    /** Picture files: &lt;id&gt;.svg (XOR-coded), &lt;id&gt;_draft.png, _color_thumb.png, _bottom.png. */
    byte[] asset(String name) throws IOException {
        // All four kinds derive from the one <id>.svg; which suffix matched decides how it is
        // served.
        String[] kinds = {".svg", "_draft.png", "_color_thumb.png", "_bottom.png"};
        for (String kind : kinds) {
            if (!name.endsWith(kind)) {
                continue;
            }
            // "p1_color_thumb.png" strips "_color_thumb.png" and reads pictures/p1.svg; the same
            // svg serves all four names.
            File svg = new File(dataDir, "pictures/" + name.substring(0, name.length() - kind.length()) + ".svg");
            if (!svg.isFile()) {
                return null;
            }
            byte[] bytes = Files.readAllBytes(svg.toPath());
            // XOR with the same key twice restores a byte, so the app applies SVG_XOR again to get
            // the plain svg.
            if (kind.equals(".svg")) {
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= SVG_XOR;
                }
                return bytes;
            }
            // _draft.png is white areas with outlines, _color_thumb.png is coloured with outlines,
            // and _bottom.png is coloured without outlines.
            return render(new String(bytes, StandardCharsets.UTF_8), !kind.equals("_draft.png"), !kind.equals("_bottom.png"));
        }
        // A name with none of the four suffixes gives null, which handle answers with 404.
        return null;
    }

    /** Draws the svg's paths (M/L/Z) filled with their colours or white, outlined or not, as PNG; unoutlined in colour it is a type-1 picture's bottom layer, which filled areas show. */
    static byte[] render(String svg, boolean fill, boolean outline) throws IOException {
        // Matches width and height only when written in that order with one space between;
        // otherwise the picture is taken as 200 by 200.
        Matcher size = Pattern.compile("width=\"(\\d+)\" height=\"(\\d+)\"").matcher(svg);
        boolean sized = size.find();
        int w = sized ? Integer.parseInt(size.group(1)) : 200;
        int h = sized ? Integer.parseInt(size.group(2)) : 200;
        // The image is twice the svg size and drawing is scaled by 2, so svg coordinates land at
        // double resolution: 100 by 80 gives a 200 by 160 PNG.
        BufferedImage image = new BufferedImage(w * 2, h * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        // A white background makes areas no path covers white in the PNG rather than transparent.
        g.fillRect(0, 0, w * 2, h * 2);
        g.setTransform(AffineTransform.getScaleInstance(2, 2));
        // Only path tags whose fill attribute has six hex digits and comes before the d attribute
        // are drawn; other paths are left out.
        Matcher paths = Pattern.compile("<path[^>]*fill=\"#([0-9A-Fa-f]{6})\"[^>]*d=\"([^\"]+)\"").matcher(svg);
        while (paths.find()) {
            Path2D.Float shape = new Path2D.Float();
            // Splits on spaces and commas and around the letters M, L and Z: "M0,0L10 0Z" becomes
            // M, 0, 0, L, 10, 0, Z. Only these three letters are taken as commands.
            String[] t = paths.group(2).trim().split("[\\s,]+|(?=[MLZ])|(?<=[MLZ])");
            char op = 'M';
            for (int i = 0; i < t.length; i++) {
                if (t[i].isEmpty()) {
                    continue;
                }
                char c = t[i].charAt(0);
                if (c == 'M' || c == 'L' || c == 'Z') {
                    op = c;
                    if (c == 'Z') {
                        shape.closePath();
                    }
                    continue;
                }
                // Coordinates are read in x,y pairs; after the first pair of an M the mode turns
                // to L, so further pairs draw lines as in SVG.
                float x = Float.parseFloat(t[i]), y = Float.parseFloat(t[++i]);
                if (op == 'M') {
                    shape.moveTo(x, y);
                    op = 'L';
                } else {
                    shape.lineTo(x, y);
                }
            }
            // The hex colour has no alpha digits, so fills are opaque; without fill every area is
            // painted white.
            g.setColor(fill ? new Color(Integer.parseInt(paths.group(1), 16)) : Color.WHITE);
            g.fill(shape);
            if (outline) {
                g.setColor(Color.DARK_GRAY);
                // A 1-unit stroke becomes 2 pixels wide after the 2x scale.
                g.setStroke(new BasicStroke(1f));
                g.draw(shape);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A music item as a 16-bit mono WAV of its notes (sine tones). */
    static byte[] wav(Map<String, Object> item) {
        // Samples per note use integer division: note_ms 250 gives 22050 * 250 / 1000 = 5512.
        int rate = 22050, noteSamples = rate * ((Number) item.get("note_ms")).intValue() / 1000;
        List<?> notes = (List<?>) item.get("notes");
        int samples = noteSamples * notes.size(), bytes = samples * 2;
        // 44 bytes of header followed by 2 bytes per sample; WAV stores its fields little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + data, a 16-byte fmt chunk, PCM format 1, one channel, the sample rate,
        // byte rate rate * 2, block align 2, 16 bits per sample, then the data chunk's length.
        b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        for (int i = 0; i < samples; i++) {
            // Sample i belongs to note i / noteSamples; the phase uses the global index i, and the
            // amplitude 8000 stays well inside the 16-bit range.
            double f = ((Number) notes.get(i / noteSamples)).doubleValue();
            b.putShort((short) (Math.sin(2 * Math.PI * f * i / rate) * 8000));
        }
        return b.array();
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String file) throws IOException {
        // The file's top level must be a JSON array of objects, as the cast assumes.
        String text = new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8);
        return (List<Map<String, Object>>) new Json(text).value();
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            // Returns the first entry whose value equals by equals, so a String never matches a
            // number read as Long; each entry checked must have the key.
            if (m.get(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    static Map<String, Object> obj(Object... kv) {
        // Arguments alternate key and value; the LinkedHashMap keeps them in argument order, so
        // JSON fields come out in that order, and null values are kept and written as null.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            // A pair without '=' gets the value ""; a repeated key keeps its last value;
            // URLDecoder also turns '+' into a space.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        // Only JSON answers carry a charset, matching the UTF-8 bytes json produces.
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? type + "; charset=utf-8" : type);
        // A length of -1 tells HttpExchange there is no body; otherwise the exact byte count is
        // announced.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange, even for an empty body.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Writes maps, lists, strings, numbers and booleans as JSON. */
    static String json(Object v) {
        if (v == null) {
            return "null";
        }
        if (v instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // A comma goes before every entry but the first, since the builder then holds more
                // than "{"; keys go through String.valueOf and are quoted as strings.
                sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (v instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) v) {
                sb.append(sb.length() > 1 ? "," : "").append(json(o));
            }
            return sb.append(']').toString();
        }
        if (v instanceof String) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : ((String) v).toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return sb.append('"').toString();
        }
        // Numbers and booleans are written by String.valueOf: Long 5 gives 5, Double 1.5 gives
        // 1.5, true gives true.
        return String.valueOf(v);
    }

    /** Reads the data files' JSON into maps, lists, strings, numbers (Long/Double) and booleans. */
    static class Json {
        final String s;
        /**
         * The read position shared by the recursive value calls; each call leaves it just after
         * the value it read.
         */
        int i;

        Json(String s) {
            this.s = s;
        }

        /**
         * Reads one value at i and assumes well-formed input: the colon after a key and commas are
         * stepped over without being checked.
         */
        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    m.put(key, value());
                    skip();
                    // A comma is optional here, so a trailing comma before the closing brace is
                    // accepted.
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (ch == 'n') {
                            ch = '\n';
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            // A bare word ends at a comma, a closing bracket or brace, whitespace, or the end of
            // the text.
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            switch (word) {
                case "true":
                    return true;
                case "false":
                    return false;
                case "null":
                    return null;
                default:
                    // "3" gives Long 3 and "0.5" gives Double 0.5; the presence of a '.' decides
                    // the type.
                    return word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Long.parseLong(word);
            }
        }

        void skip() {
            // Uses Character.isWhitespace, so any whitespace between tokens is skipped, not just
            // spaces and newlines.
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}
