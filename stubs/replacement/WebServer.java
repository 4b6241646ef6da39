/*
 * Replacement for the web servers that the app calls by host name (image search engines, the album
 * store and the image hosts), which cannot be reached here. It runs on 127.0.0.1 and is reached
 * through the JVM's standard proxy settings (http.proxyHost / http.proxyPort). Every answer is
 * computed from the request and the catalogue file beside this class (title, words, size, colour of
 * each image): searches select and page the entries, images are generated in the entry's colour and
 * size, albums and the album index are zipped from the catalogue, and an uploaded photo finds the
 * entries nearest to it in colour.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class WebServer implements HttpHandler {

    /** One image of the catalogue. */
    static final class Entry {
        final int id;
        final String title;
        final String[] words;
        final int width;
        final int height;
        final int rgb;

        Entry(int id, String line) {
            String[] f = line.split("\\|");
            this.id = id;
            this.title = f[0];
            this.words = f[1].split(" ");
            this.width = Integer.parseInt(f[2]);
            this.height = Integer.parseInt(f[3]);
            this.rgb = Integer.parseInt(f[4], 16);
        }

        boolean matches(String query) {
            if (query == null || query.trim().length() == 0) {
                return true;
            }
            query = query.trim();
            if (title.contains(query) || query.contains(title)) {
                return true;
            }
            for (String w : words) {
                if (w.equalsIgnoreCase(query) || query.contains(w)) {
                    return true;
                }
            }
            return false;
        }

        boolean hasWord(String word) {
            for (String w : words) {
                if (w.equals(word)) {
                    return true;
                }
            }
            return false;
        }

        /** small, middle, large or huge, by the longer side. */
        String size() {
            int side = Math.max(width, height);
            return side < 400 ? "small" : side < 800 ? "middle" : side < 1600 ? "large" : "huge";
        }

        String imageUrl() {
            return IMAGE_HOST + id + "-" + width + "x" + height + ".png";
        }

        String thumbUrl() {
            return IMAGE_HOST + id + "-160x120.png";
        }

        String pageUrl() {
            return "http://www.example.com/pages/" + id + ".html";
        }
    }

    static final String IMAGE_HOST = "http://img.example.com/";
    static final String ALBUM_INDEX = "/items/0000000000000000!0000";
    static final int PAGE_SIZE = 4;

    private final List<Entry> catalogue = new ArrayList<Entry>();
    private HttpServer server;
    /** Requests received, as host + path and query, for callers that check what reached the web. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public WebServer() throws IOException {
        InputStream in = WebServer.class.getResourceAsStream("catalogue.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.length() > 0 && !line.startsWith("#")) {
                catalogue.add(new Entry(catalogue.size() + 1, line));
            }
        }
        reader.close();
    }

    /** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy setting at it. */
    public int start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
            String path = uri.getRawPath();
            requests.add(host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            Map<String, String> query = parseQuery(uri.getRawQuery(), host.startsWith("image.baidu") ? "GBK" : "utf-8");
            if (host.equals("image.baidu.com") && path.equals("/i")) {
                baidu(exchange, query);
            } else if (host.equals("images.google.com.hk") && path.equals("/search")) {
                google(exchange, query);
            } else if (host.equals("images.google.com.hk") && path.equals("/searchbyimage/upload")) {
                upload(exchange);
            } else if (host.equals("images.google.com.hk") && path.equals("/")) {
                send(exchange, 200, "text/html; charset=utf-8", "<html><body>images</body></html>".getBytes("utf-8"));
            } else if (host.equals("cn.bing.com") && path.equals("/images/async")) {
                bing(exchange, query);
            } else if (host.equals("cn.bing.com") && path.equals("/images/")) {
                hotWords(exchange);
            } else if (host.equals("storage.live.com") && path.equals(ALBUM_INDEX)) {
                send(exchange, 200, "application/zip", albumIndex());
            } else if (host.equals("storage.live.com") && path.matches("/albums/album-\\d+\\.zip")) {
                byte[] zip = album(Integer.parseInt(path.replaceAll("\\D", "")));
                if (zip == null) {
                    send(exchange, 404, "text/plain", "no album".getBytes());
                } else {
                    send(exchange, 200, "application/zip", zip);
                }
            } else if (host.equals("img.example.com") && path.matches("/\\d+-\\d+x\\d+\\.png")) {
                image(exchange, path);
            } else if (host.equals("www.example.com") && path.matches("/pages/\\d+\\.html")) {
                page(exchange, Integer.parseInt(path.replaceAll("\\D", "")));
            } else {
                send(exchange, 404, "text/plain", ("not found: " + host + path).getBytes("utf-8"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("utf-8"));
        }
    }

    private static Map<String, String> parseQuery(String raw, String charset) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The matching entries in catalogue order, those whose title the query names first. */
    private List<Entry> select(String q, String size) {
        List<Entry> list = new ArrayList<Entry>();
        int named = 0;
        for (Entry e : catalogue) {
            if (e.matches(q) && (size == null || size.contains(e.size()))) {
                list.add(q != null && q.contains(e.title) ? named++ : list.size(), e);
            }
        }
        return list;
    }

    private static int intParam(Map<String, String> query, String name) {
        String v = query.get(name);
        return v == null ? 0 : Integer.parseInt(v);
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Baidu's JSON: word (GBK), z size code, pn offset. */
    private void baidu(HttpExchange exchange, Map<String, String> query) throws IOException {
        String z = query.get("z");
        String size = z == null ? null : z.equals("9") ? "huge" : z.equals("3") ? "large" : z.equals("2") ? "middle" : "small";
        List<Entry> found = select(query.get("word"), size);
        int pn = intParam(query, "pn");
        StringBuilder out = new StringBuilder("{\"displayNum\":" + found.size() + ",\"data\":[");
        for (int i = pn; i < found.size() && i < pn + PAGE_SIZE; i++) {
            Entry e = found.get(i);
            out.append("{\"fromPageTitle\":").append(json("<strong>" + e.title + "</strong>"))
                    .append(",\"objURL\":").append(json(e.imageUrl()))
                    .append(",\"thumbURL\":").append(json(e.thumbUrl()))
                    .append(",\"largeTnImageUrl\":\"\",\"middleURL\":").append(json(e.thumbUrl()))
                    .append(",\"fromURL\":").append(json(e.pageUrl()))
                    .append(",\"width\":").append(e.width).append(",\"height\":").append(e.height)
                    .append(",\"pageNum\":").append(i).append("},");
        }
        out.append("{}]}");
        send(exchange, 200, "application/json; charset=GBK", out.toString().getBytes("GBK"));
    }

    /** Google's result page: q, start, tbs (isz:l / isz:m, itp:face, simg:RRGGBB for similar images). */
    private void google(HttpExchange exchange, Map<String, String> query) throws IOException {
        String tbs = query.get("tbs") == null ? "" : query.get("tbs");
        String size = tbs.contains("isz:l") ? "large huge" : tbs.contains("isz:m") ? "small middle" : null;
        List<Entry> found = select(query.get("q"), size);
        if (tbs.contains("itp:face")) {
            for (int i = found.size() - 1; i >= 0; i--) {
                if (!found.get(i).hasWord("face")) {
                    found.remove(i);
                }
            }
        }
        int simg = tbs.indexOf("simg:");
        if (simg >= 0) {
            final int rgb = Integer.parseInt(tbs.substring(simg + 5, simg + 11), 16);
            Collections.sort(found, new Comparator<Entry>() {
                public int compare(Entry a, Entry b) {
                    return distance(a.rgb, rgb) - distance(b.rgb, rgb);
                }
            });
        }
        int start = intParam(query, "start");
        int end = Math.min(found.size(), start + PAGE_SIZE);
        StringBuilder items = new StringBuilder("{");
        for (int i = start; i < end; i++) {
            Entry e = found.get(i);
            String[] v = new String[25];
            for (int k = 0; k < v.length; k++) {
                v[k] = "";
            }
            v[6] = "<b>" + e.title + "</b>";
            v[21] = e.thumbUrl();
            v[24] = e.imageUrl();
            StringBuilder arr = new StringBuilder();
            for (String s : v) {
                arr.append(arr.length() == 0 ? "" : ",").append(json(s));
            }
            items.append(i == start ? "" : ",").append(json("t" + e.id)).append(":[").append(arr).append("]");
        }
        StringBuilder out = new StringBuilder("<html><body><div id=\"hd_0\">" + html(items + "}") + "</div>");
        for (int i = start; i < end; i++) {
            Entry e = found.get(i);
            String href = "/imgres?imgurl=" + URLEncoder.encode(e.imageUrl(), "utf-8") + "&imgrefurl="
                    + URLEncoder.encode(e.pageUrl(), "utf-8") + "&tbnid=t" + e.id + "&w=" + e.width + "&h=" + e.height;
            out.append("<a class=\"rg_l\" href=\"").append(html(href)).append("\">").append(html(e.title)).append("</a>");
        }
        out.append("<div class=\"rgsh\">").append(start / PAGE_SIZE + 1).append("</div></body></html>");
        send(exchange, 200, "text/html; charset=utf-8", out.toString().getBytes("utf-8"));
    }

    static int distance(int a, int b) {
        int dr = ((a >> 16) & 255) - ((b >> 16) & 255);
        int dg = ((a >> 8) & 255) - ((b >> 8) & 255);
        int db = (a & 255) - (b & 255);
        return dr * dr + dg * dg + db * db;
    }

    /** Search by image: the uploaded image's mean colour leads to a page of the nearest entries. */
    private void upload(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            body.write(buffer, 0, n);
        }
        byte[] data = body.toByteArray();
        String head = new String(data, "ISO-8859-1");
        int nameAt = head.indexOf("name=\"encoded_image\"");
        int start = head.indexOf("\r\n\r\n", nameAt) + 4;
        int end = head.indexOf("\r\n--", start);
        BufferedImage image = nameAt < 0 || end < 0 ? null
                : ImageIO.read(new ByteArrayInputStream(data, start, end - start));
        if (image == null) {
            send(exchange, 400, "text/html; charset=utf-8", "<html><body>no image</body></html>".getBytes("utf-8"));
            return;
        }
        long r = 0, g = 0, b = 0;
        int count = 0;
        for (int y = 0; y < image.getHeight(); y += 4) {
            for (int x = 0; x < image.getWidth(); x += 4) {
                int p = image.getRGB(x, y);
                r += (p >> 16) & 255;
                g += (p >> 8) & 255;
                b += p & 255;
                count++;
            }
        }
        String rgb = String.format("%02X%02X%02X", r / count, g / count, b / count);
        String page = "<html><body><a href=\"/search?tbs=simg:" + rgb + "&amp;q=\">外观类似的图片</a></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes("utf-8"));
    }

    /** Bing's async results: q, first, count, qft imagesize filter; m JSON in span.sg_u. */
    private void bing(HttpExchange exchange, Map<String, String> query) throws IOException {
        String qft = query.get("qft") == null ? "" : query.get("qft");
        String size = qft.contains("imagesize-large") ? "large huge" : qft.contains("imagesize-medium") ? "middle"
                : qft.contains("imagesize-small") ? "small" : null;
        List<Entry> found = select(query.get("q"), size);
        int first = intParam(query, "first");
        int count = query.containsKey("count") ? intParam(query, "count") : PAGE_SIZE;
        StringBuilder out = new StringBuilder("<html><body>");
        for (int i = first; i < found.size() && i < first + count; i++) {
            Entry e = found.get(i);
            String m = "{\"t\":" + json(e.title) + ",\"surl\":" + json(e.pageUrl()) + ",\"imgurl\":"
                    + json(e.imageUrl()) + ",\"turl\":" + json(e.thumbUrl()) + "}";
            out.append("<span class=\"sg_u\" m=\"").append(html(m)).append("\"></span>");
        }
        out.append("</body></html>");
        send(exchange, 200, "text/html; charset=utf-8", out.toString().getBytes("utf-8"));
    }

    /** Bing's images home page: the popular searches, one per catalogue title. */
    private void hotWords(HttpExchange exchange) throws IOException {
        StringBuilder out = new StringBuilder("<html><body>");
        for (int i = 0; i < catalogue.size() && i < 10; i++) {
            Entry e = catalogue.get(i);
            String m = "{\"dq\":" + json((i + 1) + ". " + e.title) + ",\"turl\":" + json(e.thumbUrl()) + "}";
            out.append("<span class=\"sg_u\" m=\"").append(html(m)).append("\"></span>");
        }
        out.append("</body></html>");
        send(exchange, 200, "text/html; charset=utf-8", out.toString().getBytes("utf-8"));
    }

    /** The albums: one per group word, in catalogue order. */
    private List<String> albumWords() {
        LinkedHashSet<String> words = new LinkedHashSet<String>();
        for (Entry e : catalogue) {
            if (e.words.length > 1) {
                words.add(e.words[1]);
            }
        }
        List<String> list = new ArrayList<String>(words);
        return list.subList(0, Math.min(3, list.size()));
    }

    private byte[] album(int number) throws IOException {
        List<String> words = albumWords();
        if (number < 1 || number > words.size()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Entry e : catalogue) {
            if (e.hasWord(words.get(number - 1))) {
                zip.putNextEntry(new ZipEntry("album-" + number + "/" + e.id + ".png"));
                zip.write(png(e.rgb, e.width / 4, e.height / 4));
                zip.closeEntry();
            }
        }
        zip.close();
        return bytes.toByteArray();
    }

    private byte[] albumIndex() throws IOException {
        List<String> words = albumWords();
        StringBuilder index = new StringBuilder("[");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int n = 1; n <= words.size(); n++) {
            byte[] albumZip = album(n);
            int count = 0;
            int rgb = 0;
            for (Entry e : catalogue) {
                if (e.hasWord(words.get(n - 1))) {
                    count++;
                    rgb = count == 1 ? e.rgb : rgb;
                }
            }
            index.append(n == 1 ? "" : ",").append("{\"gid\":\"album-").append(n).append("\",\"index\":").append(n)
                    .append(",\"title\":").append(json(words.get(n - 1))).append(",\"subTitle\":")
                    .append(json(count + "张" + words.get(n - 1) + "图片")).append(",\"count\":").append(count)
                    .append(",\"size\":").append(albumZip.length).append(",\"pubTime\":\"2026-01-0").append(n)
                    .append(" 10:00:00\",\"cover\":\"covers/album-").append(n).append(".png\",\"fromUrl\":")
                    .append(json("http://storage.live.com/")).append(",\"downUrl\":")
                    .append(json("http://storage.live.com/albums/album-" + n + ".zip")).append("}");
            zip.putNextEntry(new ZipEntry("index/covers/album-" + n + ".png"));
            zip.write(png(rgb, 96, 72));
            zip.closeEntry();
        }
        index.append("]");
        zip.putNextEntry(new ZipEntry("index/index.json"));
        zip.write(index.toString().getBytes("utf-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private void image(HttpExchange exchange, String path) throws IOException {
        String[] f = path.substring(1, path.length() - 4).split("[-x]");
        int id = Integer.parseInt(f[0]);
        if (id < 1 || id > catalogue.size()) {
            send(exchange, 404, "text/plain", "no image".getBytes());
            return;
        }
        send(exchange, 200, "image/png", png(catalogue.get(id - 1).rgb, Integer.parseInt(f[1]), Integer.parseInt(f[2])));
    }

    private void page(HttpExchange exchange, int id) throws IOException {
        if (id < 1 || id > catalogue.size()) {
            send(exchange, 404, "text/plain", "no page".getBytes());
            return;
        }
        Entry e = catalogue.get(id - 1);
        String page = "<html><head><title>" + html(e.title) + "</title></head><body><h1>" + html(e.title)
                + "</h1><img src=\"" + e.imageUrl() + "\"/></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes("utf-8"));
    }

    static byte[] png(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
