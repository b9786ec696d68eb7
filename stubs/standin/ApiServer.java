// Stand-in for the app's backend (the "poster/public" API that api.ApiRequest and app.network.PosterApi call), which
// can't be had here: a small real server on this machine (JDK HttpServer on 127.0.0.1, plus an HttpsServer with a
// self-signed certificate made at start for the files the app fetches over https). It keeps users, tokens,
// businesses, saved posters and views in memory, computes every answer from the request and those records, and
// serves the placeholder images (made in code) and short videos (made with Debian's ffmpeg) that its records name.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The stand-in API server. {@link #start()} brings it up once per JVM and sets the system property
 * {@code calviro.api.url} (read by api.RetrofitClient and app.network.ApiClientFactory) to its base URL.
 *
 * <p>Every API reply is HTTP 200 with a JSON object carrying {@code success} (0/1), a numeric {@code code} and a
 * {@code message}. A missing, unknown or "null" {@code token} header gets {@code {"code":900,"success":0,...}};
 * only {@code api/token} issues tokens (for any device id; tokens don't expire and aren't tied to the device id).
 *
 * <p>The home reply ({@code api/home}, body {@code user_id}, {@code language}) has this shape:
 * <pre>
 * { "success":1, "code":200, "message":"...",
 *   "slider":          [HomeSliderModleList]          categories shown on top: id, category_id, image_url, slider_image, ...
 *   "main_categories": [HomeMainCategoriesModleList]  id, title, image, url, ...
 *   "all_categories":  [HomeAllCategoryModleList]     categories with show_home "1": id (number), title, url, thumbnail_url, ...
 *   "sections":        [homeModleList]                { section_title, category_id (null or id), column_no, type, data:[HomeInnerModleList] }
 * }
 * </pre>
 * Sections, in order: a "category" section (data = all categories, category_id null); a "poster" section per home
 * category with posters in the asked languages (category_id = the category); "Trending" (most viewed posters,
 * category_id null); and "Saved by you" (the user's saved posters, category_id null) when there are any.
 */
public final class ApiServer {
    private static final String SHARED_KEY = "standin.ApiServer.instance";
    private static final String URL_PROPERTY = "calviro.api.url";
    private static final String[] FLAGS = {"instagram", "facebook", "youtube", "twitter", "linkedin", "whatsapp"};
    private static final String[] BUSINESS_FIELDS = {"user_id", "business_fullname", "business_email", "business_phone",
            "business_website", "business_address", "instagram", "facebook", "youtube", "twitter", "linkedin", "whatsapp"};

    /** Starts the server once per JVM (on free local ports) and returns its base URL, ending in "/". */
    public static synchronized String start() {
        Object[] shared = shared();
        if (shared == null) {
            try {
                shared = new ApiServer().launch();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in API server did not start", e);
            }
            System.getProperties().put(SHARED_KEY, shared);
        }
        System.setProperty(URL_PROPERTY, (String) shared[0]);
        return (String) shared[0];
    }

    /** Stops the server; the next {@link #start()} makes a fresh one with empty records. */
    public static synchronized void stop() {
        Object[] shared = shared();
        if (shared == null) return;
        System.getProperties().remove(SHARED_KEY);
        ((HttpServer) shared[1]).stop(0);
        ((HttpServer) shared[2]).stop(0);
        ((ExecutorService) shared[6]).shutdownNow();
        deleteTree((File) shared[5]);
        if (shared[0].equals(System.getProperty(URL_PROPERTY))) System.clearProperty(URL_PROPERTY);
    }

    /** A TLS context that trusts the server's self-signed certificate (and everything the JVM trusts by default). */
    public static SSLContext trustContext() {
        start();
        return (SSLContext) shared()[3];
    }

    /** Makes this JVM's https connections (HttpsURLConnection and the default SSLContext) trust the server. */
    public static void installTrust() {
        SSLContext context = trustContext();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) ->
                "127.0.0.1".equals(host) || "localhost".equals(host) || previous.verify(host, session));
        SSLContext.setDefault(context);
    }

    /** The https base URL (ending in "/") the server names video files under. */
    public static String httpsUrl() {
        start();
        return (String) shared()[4];
    }

    private static Object[] shared() {
        return (Object[]) System.getProperties().get(SHARED_KEY);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Records

    private final Object lock = new Object();
    private String base;
    private String httpsBase;
    private File dir;

    private final Map<String, String> tokens = new HashMap<>();            // token -> device id
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();  // id -> user (with "password")
    private final Map<Integer, JsonObject> businesses = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> saved = new HashMap<>();      // user id -> poster ids, most recent last
    private final List<JsonObject> views = new ArrayList<>();
    private final List<JsonObject> passwordResets = new ArrayList<>();
    private final List<JsonObject> languages = new ArrayList<>();
    private final List<JsonObject> mainCategories = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final Map<Integer, JsonObject> posters = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> frames = new LinkedHashMap<>();
    private final List<JsonObject> vectors = new ArrayList<>();
    private final Map<String, int[]> images = new HashMap<>();      // file name -> {width, height, kind}
    private final Map<String, String> videos = new HashMap<>();     // file name -> colour
    private final Map<String, File> uploads = new HashMap<>();      // file name -> stored upload
    private int nextUserId = 1;
    private int nextBusinessId = 1;
    private int uploadCount = 0;

    private Object[] launch() throws Exception {
        dir = Files.createTempDirectory("standin-api").toFile();
        final File made = dir;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> deleteTree(made)));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        char[] pass = "standin".toCharArray();
        File keystore = new File(dir, "standin.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        byte[] keytoolOut = keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + new String(keytoolOut));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", keys.getCertificate("standin"));
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, new TrustManager[]{trustManager(trusted)}, null);

        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        httpsBase = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
        seed();
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.setExecutor(pool);
        https.setExecutor(pool);
        http.start();
        https.start();
        // The videos are made at start, in the background; a request for one waits until it is there.
        final Map<String, String> toMake = new HashMap<>(videos);
        pool.execute(() -> {
            for (Map.Entry<String, String> v : toMake.entrySet()) {
                try {
                    video(v.getKey(), v.getValue());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return new Object[]{base, http, https, clientContext, httpsBase, dir, pool};
    }

    private static X509TrustManager trustManager(KeyStore ours) throws Exception {
        TrustManagerFactory own = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        own.init(ours);
        TrustManagerFactory jvm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        jvm.init((KeyStore) null);
        final X509TrustManager mine = (X509TrustManager) own.getTrustManagers()[0];
        final X509TrustManager dflt = (X509TrustManager) jvm.getTrustManagers()[0];
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                dflt.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    mine.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    dflt.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                List<X509Certificate> all = new ArrayList<>(Arrays.asList(dflt.getAcceptedIssuers()));
                all.addAll(Arrays.asList(mine.getAcceptedIssuers()));
                return all.toArray(new X509Certificate[0]);
            }
        };
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Seed data

    private void seed() {
        String now = now();
        String[][] langs = {{"en", "English"}, {"hi", "Hindi"}, {"gu", "Gujarati"}, {"mr", "Marathi"}};
        for (int i = 0; i < langs.length; i++) {
            JsonObject l = new JsonObject();
            l.addProperty("id", i + 1);
            l.addProperty("language_code", langs[i][0]);
            l.addProperty("language_name", langs[i][1]);
            l.addProperty("selected", "false");
            l.addProperty("status", "1");
            languages.add(l);
        }
        String[] mains = {"Festivals", "Business", "Daily Quotes"};
        for (int i = 0; i < mains.length; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", i + 1);
            m.addProperty("title", mains[i]);
            m.addProperty("image", image("main_category_" + (i + 1) + ".png", 160, 160));
            m.addProperty("url", base + "files/main_category_" + (i + 1) + ".png");
            m.addProperty("created_at", now);
            m.addProperty("updated_at", now);
            mainCategories.add(m);
        }
        // title, main category, is_trending, show_home, show_on_top
        Object[][] cats = {{"Diwali", 1, 1, 1, 1}, {"New Year", 1, 0, 1, 0}, {"Sale Offers", 2, 1, 1, 1},
                {"Good Morning", 3, 0, 0, 0}};
        for (int i = 0; i < cats.length; i++) {
            int id = i + 1;
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("title", (String) cats[i][0]);
            c.addProperty("image", image("category_" + id + ".png", 240, 240));
            c.addProperty("url", base + "files/category_" + id + ".png");
            c.addProperty("thumbnail_url", base + "files/" + image("category_thumb_" + id + ".png", 120, 120));
            c.addProperty("main_category_id", String.valueOf(cats[i][1]));
            c.addProperty("is_trending", String.valueOf(cats[i][2]));
            c.addProperty("show_home", String.valueOf(cats[i][3]));
            c.addProperty("show_on_top", String.valueOf(cats[i][4]));
            c.addProperty("start_date", "2024-01-01");
            c.addProperty("end_date", "2030-12-31");
            c.addProperty("created_at", now);
            c.addProperty("updated_at", now);
            categories.add(c);
        }
        frames.put(1, frame(1, "Bottom band", "band"));
        frames.put(2, frame(2, "Top bar", "top"));
        frames.put(3, frame(3, "Minimal", "minimal"));
        // category, type, language, frame (0 = none), tags, related date
        Object[][] ps = {{1, "image", "en", 1, "diwali,lights", "2026-11-08"}, {1, "image", "hi", 2, "diwali", "2026-11-08"},
                {1, "video", "en", 1, "diwali,video", "2026-11-08"}, {2, "image", "en", 2, "new year", "2026-12-31"},
                {2, "video", "hi", 0, "new year,video", "2026-12-31"}, {3, "image", "en", 1, "sale,offer", ""},
                {3, "image", "gu", 3, "sale", ""}, {4, "image", "en", 3, "morning,quote", ""}};
        for (int i = 0; i < ps.length; i++) {
            int id = i + 1;
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("title", categories.get((Integer) ps[i][0] - 1).get("title").getAsString() + " " + id);
            p.addProperty("categories", String.valueOf(ps[i][0]));
            p.addProperty("country", "IN");
            p.addProperty("created_at", now);
            p.addProperty("created_by", "admin");
            p.addProperty("draft", "0");
            int frameId = (Integer) ps[i][3];
            p.add("frame", frameId == 0 ? JsonNull.INSTANCE : frames.get(frameId).deepCopy());
            JsonArray frameObject = new JsonArray();
            if (frameId != 0) frameObject.add(frames.get(frameId).deepCopy());
            p.add("frame_object", frameObject);
            p.addProperty("poster_image", image("poster_" + id + ".png", 480, 480));
            p.addProperty("image_url", base + "files/poster_" + id + ".png");
            p.addProperty("thumbnail_url", base + "files/" + image("poster_thumb_" + id + ".png", 200, 200));
            p.addProperty("language", (String) ps[i][2]);
            p.add("poster_object", new JsonArray());
            boolean video = "video".equals(ps[i][1]);
            String videoName = "poster_video_" + id + ".mp4";
            if (video) videos.put(videoName, colour(videoName));
            p.addProperty("poster_video", video ? videoName : "");
            p.addProperty("video_url", video ? httpsBase + "files/" + videoName : "");
            p.addProperty("related_date", (String) ps[i][5]);
            p.addProperty("show_default_frame", frameId == 0 ? "0" : "1");
            p.addProperty("status", "1");
            p.addProperty("tags", (String) ps[i][4]);
            p.addProperty("total_views", "0");
            p.addProperty("type", (String) ps[i][1]);
            p.addProperty("updated_at", now);
            posters.put(id, p);
        }
        String[] vectorCats = {"shapes", "shapes", "festival", "festival", "business"};
        for (int i = 0; i < vectorCats.length; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("id", i + 1);
            v.addProperty("image_url", base + "files/" + image("vector_" + (i + 1) + ".png", 160, 160, 2));
            v.addProperty("categories", vectorCats[i]);
            vectors.add(v);
        }
    }

    /** A frame record; frame_object and frame_assets are JSON-array strings, as MainActivity.applyFramesObject parses them. */
    private JsonObject frame(int id, String title, String layout) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("frame_title", title);
        JsonArray placeholders = new JsonArray();
        if (!layout.equals("minimal")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("frame_object_x", 16);
            photo.addProperty("frame_object_y", layout.equals("band") ? 16 : 80);
            photo.addProperty("frame_object_width", 96);
            photo.addProperty("frame_object_height", 96);
            photo.addProperty("frame_object_size", 0);
            photo.addProperty("frame_object_show", true);
            photo.addProperty("frame_object_color", "#FFFFFF");
            photo.addProperty("frame_object_gravity_x", layout.equals("band") ? "right" : "left");
            photo.addProperty("frame_object_gravity_y", "top");
            placeholders.add(photo);
        }
        JsonArray frameObject = new JsonArray();
        if (placeholders.size() > 0) {
            JsonObject holder = new JsonObject();
            holder.addProperty("id", id);
            holder.addProperty("frame_id", id);
            holder.addProperty("frame_object_attributes", placeholders.toString());
            frameObject.add(holder);
        }
        f.addProperty("frame_object", frameObject.toString());
        f.addProperty("frame_image", image("frame_" + id + ".png", 480, 480, 1));
        f.addProperty("image_url", base + "files/frame_" + id + ".png");
        JsonArray assets = new JsonArray();
        assets.add(frameAssets(layout));
        f.addProperty("frame_assets", assets.toString());
        f.addProperty("thumbnail_url", base + "files/" + image("frame_thumb_" + id + ".png", 120, 120, 1));
        f.addProperty("categories", "");
        f.addProperty("created_at", now());
        f.addProperty("updated_at", now());
        return f;
    }

    /** One FrameModel.FrameObject: where the business details sit on the frame. Colours are #RRGGBB, icons "0x...". */
    private static JsonObject frameAssets(String layout) {
        JsonObject a = new JsonObject();
        boolean band = layout.equals("band"), top = layout.equals("top"), minimal = layout.equals("minimal");
        String text = band ? "#FFFFFF" : top ? "#1A237E" : "#212121";
        String iconColour = band ? "#FFEB3B" : "#C62828";
        a.addProperty("frame", layout);
        String[] parts = {"business", "address", "email", "website", "phone"};
        // x, y, gravity x, gravity y per part
        Object[][] spots = band
                ? new Object[][]{{16, 76, "left", "bottom"}, {16, 8, "left", "bottom"}, {16, 40, "right", "bottom"},
                {16, 8, "right", "bottom"}, {16, 40, "left", "bottom"}}
                : top
                ? new Object[][]{{0, 12, "center", "top"}, {0, 12, "center", "bottom"}, {16, 44, "right", "top"},
                {16, 40, "right", "bottom"}, {16, 44, "left", "top"}}
                : new Object[][]{{0, 40, "center", "bottom"}, {0, 0, "center", "bottom"}, {0, 0, "center", "bottom"},
                {0, 0, "center", "bottom"}, {0, 12, "center", "bottom"}};
        String[] icons = {"0xf007", "0xf041", "0xf0e0", "0xf0ac", "0xf095"};
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            boolean show = !minimal || p.equals("business") || p.equals("phone");
            a.addProperty(p + "_show", show);
            a.addProperty(p + "_x", (Integer) spots[i][0]);
            a.addProperty(p + "_y", (Integer) spots[i][1]);
            a.addProperty(p + "_width", 0);
            a.addProperty(p + "_height", 0);
            a.addProperty(p + "_size", p.equals("business") ? 22 : 14);
            a.addProperty(p + "_color", text);
            a.addProperty(p + "_gravity_x", (String) spots[i][2]);
            a.addProperty(p + "_gravity_y", (String) spots[i][3]);
            a.addProperty(p + "_bold", p.equals("business"));
            a.addProperty(p + "_icon_show", !minimal && !p.equals("business"));
            a.addProperty(p + "_icon_text", icons[i]);
            if (!p.equals("business")) {
                a.addProperty(p + "_icon_x", (Integer) spots[i][0]);
                a.addProperty(p + "_icon_y", (Integer) spots[i][1]);
                a.addProperty(p + "_icon_size", 14);
                a.addProperty(p + "_icon_color", iconColour);
                a.addProperty(p + "_icon_gravity_x", (String) spots[i][2]);
                a.addProperty(p + "_icon_gravity_y", (String) spots[i][3]);
            }
        }
        a.addProperty("logo_show", !minimal);
        a.addProperty("logo_x", 16);
        a.addProperty("logo_y", 16);
        a.addProperty("logo_size", 64);
        a.addProperty("logo_color", "#FFFFFF");
        a.addProperty("logo_gravity_x", top ? "right" : "left");
        a.addProperty("logo_gravity_y", top ? "bottom" : "top");
        a.addProperty("social_icons_show", !minimal);
        a.addProperty("social_icons_x", 16);
        a.addProperty("social_icons_y", band ? 112 : 16);
        a.addProperty("social_icons_width", 0);
        a.addProperty("social_icons_height", 0);
        a.addProperty("social_icons_size", 176); // the strip's length in dp: six 28 dp icons and the layer's padding
        a.addProperty("social_icons_color", text);
        a.addProperty("social_icons_gravity_x", band ? "left" : "right");
        a.addProperty("social_icons_gravity_y", band ? "bottom" : "center");
        a.addProperty("social_icons_orientation", band ? "horizontal" : "vertical");
        a.addProperty("social_icons_theme", band ? 1 : 2);
        return a;
    }

    /** Registers a placeholder image (kind 0 = opaque fill, 1 = frame: a solid band on transparent, 2 = a disc). */
    private String image(String name, int width, int height, int kind) {
        images.put(name, new int[]{width, height, kind});
        return name;
    }

    private String image(String name, int width, int height) {
        return image(name, width, height, 0);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject reply;
            synchronized (lock) {
                reply = route(ex, path, body);
            }
            if (reply == null) {
                reply = result(0, 404, "Unknown endpoint " + path);
                send(ex, 404, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            if (ex.getResponseCode() != -1) return; // the reply was under way when the client (or stop()) closed it
            e.printStackTrace();
            send(ex, 500, "application/json",
                    result(0, 500, "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("api/token")) return token(json(body));
        if (!path.startsWith("api/")) return null;
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty() || token.equals("null") || !tokens.containsKey(token)) {
            return result(0, 900, "Invalid token");
        }
        switch (path) {
            case "api/login": return login(json(body));
            case "api/register": return register(json(body));
            case "api/social_login": return socialLogin(json(body));
            case "api/forgot_password": return forgotPassword(json(body));
            case "api/change_password": return changePassword(json(body));
            case "api/languages": return languages();
            case "api/business_list": return businessList(json(body));
            case "api/business": return saveBusiness(null, json(body), null);
            case "api/business_logo": return saveBusinessMultipart(null, ex, body);
            case "api/categories": return categories(json(body));
            case "api/posters": return postersOfCategory(json(body));
            case "api/saved_posters": return savedPosters(json(body));
            case "api/add_view": return addView(json(body));
            case "api/home": return home(json(body));
            case "api/save_poster": return savePoster(form(body));
            case "api/vector": return vectors();
            case "api/frames": return frames();
            default:
        }
        if (path.startsWith("api/profile/")) return updateProfile(tail(path), json(body));
        if (path.startsWith("api/business/")) return saveBusiness(tail(path), json(body), null);
        if (path.startsWith("api/business_logo/")) return saveBusinessMultipart(tail(path), ex, body);
        if (path.startsWith("api/business_delete/")) return deleteBusiness(tail(path));
        if (path.startsWith("api/related_posters/")) return relatedPosters(tail(path), json(body));
        return null;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Endpoints

    private JsonObject token(JsonObject body) {
        String device = str(body, "device-id", "deviceId");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, device);
        JsonObject r = result(1, 200, "Token generated");
        r.addProperty("token", token);
        return r;
    }

    private JsonObject login(JsonObject body) {
        String username = str(body, "username").trim();
        JsonObject user = findUser(username);
        if (user == null || !user.has("password") || !user.get("password").getAsString().equals(str(body, "password"))) {
            return result(0, 401, "Wrong username or password");
        }
        JsonObject r = result(1, loginCode(user), "Welcome back, " + user.get("user_fullname").getAsString());
        r.add("app_user", publicUser(user));
        r.add("user_business", businessesOf(user.get("id").getAsInt()));
        return r;
    }

    /** 200: has a business; 203: first time (personal info never filled in); 202: no business yet. */
    private int loginCode(JsonObject user) {
        if (businessesOf(user.get("id").getAsInt()).size() > 0) return 200;
        return user.get("profile_done").getAsBoolean() ? 202 : 203;
    }

    private JsonObject register(JsonObject body) {
        String username = str(body, "username").trim();
        String email = str(body, "email").trim();
        String phone = str(body, "phone").trim();
        String password = str(body, "password");
        if (username.isEmpty() || password.isEmpty()) return result(0, 422, "Username and password are required");
        for (JsonObject u : users.values()) {
            if (u.get("username").getAsString().equalsIgnoreCase(username)) {
                return result(0, 409, "Username " + username + " is already taken");
            }
            if (!email.isEmpty() && u.get("user_email").getAsString().equalsIgnoreCase(email)) {
                return result(0, 409, "Email " + email + " is already registered");
            }
        }
        JsonObject user = newUser(str(body, "full_name", "fullName").trim(), username, email, phone);
        user.addProperty("password", password);
        user.addProperty("profile_done", true);
        JsonObject r = result(1, 200, "Registered successfully");
        r.add("app_user", publicUser(user));
        return r;
    }

    private JsonObject socialLogin(JsonObject body) {
        String uid = str(body, "oauth_uid").trim();
        String provider = str(body, "oauth_provider").trim();
        String email = str(body, "email").trim();
        if (uid.isEmpty()) {
            JsonObject r = result(0, 422, "Sign-in account id is missing");
            r.add("app_user", publicUser(newUserRecord(0, "", "", email, "")));
            return r;
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (uid.equals(u.get("oauth_uid").getAsString()) && provider.equals(u.get("oauth_provider").getAsString())) {
                user = u;
            }
        }
        if (user == null && !email.isEmpty()) {
            for (JsonObject u : users.values()) {
                if (email.equalsIgnoreCase(u.get("user_email").getAsString())) user = u;
            }
        }
        boolean created = user == null;
        if (created) {
            String name = (str(body, "first_name") + " " + str(body, "last_name")).trim();
            user = newUser(name, "", email, "");
            user.addProperty("profile_done", false);
        }
        user.addProperty("oauth_uid", uid);
        user.addProperty("oauth_provider", provider);
        user.addProperty("user_profile", str(body, "profile_image").trim());
        user.addProperty("updated_at", now());
        int code = loginCode(user);
        JsonObject r = result(1, code, created ? "Account created" : "Welcome back");
        r.add("app_user", publicUser(user));
        if (code == 200) r.add("user_business", businessesOf(user.get("id").getAsInt()));
        return r;
    }

    private JsonObject forgotPassword(JsonObject body) {
        String who = str(body, "email").trim();
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (!who.isEmpty() && (who.equalsIgnoreCase(u.get("user_email").getAsString())
                    || who.equals(u.get("user_phone").getAsString())
                    || who.equalsIgnoreCase(u.get("username").getAsString()))) {
                user = u;
            }
        }
        if (user == null) return result(0, 404, "No account found for " + who);
        JsonObject reset = new JsonObject();
        reset.addProperty("user_id", user.get("id").getAsInt());
        reset.addProperty("sent_to", user.get("user_email").getAsString());
        reset.addProperty("at", now());
        passwordResets.add(reset);
        return result(1, 200, "Password reset instructions were sent to " + user.get("user_email").getAsString());
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject user = userById(str(body, "user_id"));
        if (user == null) return result(0, 404, "User not found");
        if (!user.has("password") || !user.get("password").getAsString().equals(str(body, "old_password", "oldPassword"))) {
            return result(0, 401, "Old password is incorrect");
        }
        String fresh = str(body, "new_password", "newPassword");
        if (fresh.isEmpty()) return result(0, 422, "New password is required");
        user.addProperty("password", fresh);
        user.addProperty("updated_at", now());
        return result(1, 200, "Password changed");
    }

    private JsonObject updateProfile(String id, JsonObject body) {
        JsonObject user = userById(id);
        JsonObject r;
        if (user == null) {
            return result(0, 404, "User not found");
        } else {
            r = result(1, 200, "Profile updated");
            user.addProperty("profile_done", true);
            user.addProperty("updated_at", now());
        }
        user.addProperty("user_fullname", str(body, "user_fullname").trim());
        user.addProperty("user_email", str(body, "user_email").trim());
        user.addProperty("user_phone", str(body, "user_phone").trim());
        for (String flag : FLAGS) user.addProperty(flag, flag(str(body, flag)));
        r.add("app user", publicUser(user));
        return r;
    }

    private JsonObject languages() {
        JsonObject r = result(1, 200, languages.size() + " languages");
        JsonArray list = new JsonArray();
        for (JsonObject l : languages) list.add(l.deepCopy());
        r.add("languages", list);
        return r;
    }

    private JsonObject businessList(JsonObject body) {
        JsonArray list = businessesOf(parseId(str(body, "user_id")));
        JsonObject r = result(1, 200, list.size() + " businesses");
        r.add("user", list);
        return r;
    }

    private JsonObject saveBusinessMultipart(String id, HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, Object[]> files = new HashMap<>();
        multipart(type, body, fields, files);
        JsonObject values = new JsonObject();
        for (Map.Entry<String, String> e : fields.entrySet()) values.addProperty(e.getKey(), e.getValue());
        return saveBusiness(id, values, files.get("business_logo"));
    }

    /** Adds (id null) or updates a business; logo = {file name, bytes} of an uploaded business_logo part. */
    private JsonObject saveBusiness(String id, JsonObject body, Object[] logo) throws IOException {
        JsonObject b;
        if (id == null) {
            if (str(body, "business_fullname").trim().isEmpty()) return result(0, 422, "Business name is required");
            b = new JsonObject();
            b.addProperty("id", nextBusinessId++);
            b.addProperty("business_logo", "");
            b.addProperty("url", "");
            b.addProperty("created_at", now());
        } else {
            b = businesses.get(parseId(id));
            if (b == null) return result(0, 404, "Business not found");
        }
        for (String f : BUSINESS_FIELDS) {
            String v = str(body, f).trim();
            b.addProperty(f, Arrays.asList(FLAGS).contains(f) ? flag(v) : v);
        }
        if (logo != null) {
            String original = (String) logo[0];
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".png";
            String name = "logo_" + b.get("id").getAsInt() + "_" + (++uploadCount) + ext;
            File stored = new File(dir, name);
            Files.write(stored.toPath(), (byte[]) logo[1]);
            removeUpload(b.get("business_logo").getAsString());
            uploads.put(name, stored);
            b.addProperty("business_logo", name);
            b.addProperty("url", base + "files/" + name);
        }
        b.addProperty("updated_at", now());
        businesses.put(b.get("id").getAsInt(), b);
        JsonObject r = result(1, 200, id == null ? "Business added" : "Business updated");
        r.add("app user", b.deepCopy());
        return r;
    }

    private JsonObject deleteBusiness(String id) {
        JsonObject b = businesses.remove(parseId(id));
        if (b == null) return result(0, 404, "Business not found");
        removeUpload(b.get("business_logo").getAsString());
        return result(1, 200, "Business " + b.get("business_fullname").getAsString() + " deleted");
    }

    private JsonObject categories(JsonObject body) {
        String main = str(body, "main_category_id").trim();
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            if (main.isEmpty() || main.equals(c.get("main_category_id").getAsString())) list.add(c.deepCopy());
        }
        JsonObject r = result(1, 200, list.size() + " categories");
        r.add("categories", list);
        return r;
    }

    private JsonObject postersOfCategory(JsonObject body) {
        String category = str(body, "category_id").trim();
        Set<String> langs = languageSet(str(body, "language"));
        JsonArray list = new JsonArray();
        for (JsonObject p : posters.values()) {
            if (inCategory(p, category) && inLanguages(p, langs)) list.add(p.deepCopy());
        }
        JsonObject r = result(1, 200, list.size() + " posters");
        r.add("posters", list);
        return r;
    }

    /** The poster itself first, then the posters sharing a category with it, in the asked languages. */
    private JsonObject relatedPosters(String id, JsonObject body) {
        JsonObject poster = posters.get(parseId(id));
        if (poster == null) {
            JsonObject r = result(0, 404, "Poster not found");
            r.add("posters", new JsonArray());
            return r;
        }
        Set<String> langs = languageSet(str(body, "language"));
        JsonArray list = new JsonArray();
        list.add(poster.deepCopy());
        for (JsonObject p : posters.values()) {
            if (p != poster && inCategory(p, poster.get("categories").getAsString()) && inLanguages(p, langs)) {
                list.add(p.deepCopy());
            }
        }
        JsonObject r = result(1, 200, list.size() + " posters");
        r.add("posters", list);
        return r;
    }

    private JsonObject savedPosters(JsonObject body) {
        JsonArray list = savedOf(parseId(str(body, "user_id")));
        JsonObject r = result(1, 200, list.size() + " saved posters");
        r.add("posters", list);
        return r;
    }

    private JsonObject addView(JsonObject body) {
        JsonObject poster = posters.get(parseId(str(body, "poster_id")));
        if (poster == null) return result(0, 404, "Poster not found");
        int total = countView(poster, str(body, "user_id"));
        JsonObject r = result(1, 200, "View added");
        r.addProperty("total_views", total);
        return r;
    }

    /** PosterApi's save_poster (savePoster and addPosterView): counts a view and keeps the poster in the user's saved list. */
    private JsonObject savePoster(Map<String, String> form) {
        JsonObject poster = posters.get(parseId(form.getOrDefault("poster_id", "")));
        if (poster == null) return result(0, 404, "Poster not found");
        String userId = form.getOrDefault("user_id", "");
        countView(poster, userId);
        JsonObject user = userById(userId);
        if (user == null) return result(1, 200, "View added");
        Set<Integer> list = saved.computeIfAbsent(user.get("id").getAsInt(), k -> new LinkedHashSet<>());
        int posterId = poster.get("id").getAsInt();
        list.remove(posterId);
        list.add(posterId);
        return result(1, 200, "Poster saved");
    }

    private JsonObject vectors() {
        JsonObject r = result(1, 200, vectors.size() + " vectors");
        JsonArray list = new JsonArray();
        for (JsonObject v : vectors) list.add(v.deepCopy());
        r.add("vector", list);
        return r;
    }

    private JsonObject frames() {
        JsonObject r = result(1, 200, frames.size() + " frames");
        JsonArray list = new JsonArray();
        for (JsonObject f : frames.values()) list.add(f.deepCopy());
        r.add("frames", list);
        return r;
    }

    private JsonObject home(JsonObject body) {
        Set<String> langs = languageSet(str(body, "language"));
        JsonObject r = result(1, 200, "Home");
        JsonArray slider = new JsonArray();
        JsonArray all = new JsonArray();
        JsonArray categoryItems = new JsonArray();
        JsonArray sections = new JsonArray();
        for (JsonObject c : categories) {
            int id = c.get("id").getAsInt();
            if (c.get("show_on_top").getAsString().equals("1")) {
                JsonObject s = new JsonObject();
                s.addProperty("id", id);
                s.addProperty("category_id", String.valueOf(id));
                s.addProperty("slider_image", image("slider_" + id + ".png", 640, 320));
                s.addProperty("image_url", base + "files/slider_" + id + ".png");
                s.addProperty("created_at", c.get("created_at").getAsString());
                s.addProperty("updated_at", c.get("updated_at").getAsString());
                slider.add(s);
            }
            JsonObject item = c.deepCopy();
            item.addProperty("is_trending", Integer.parseInt(c.get("is_trending").getAsString()));
            item.addProperty("show_home", Integer.parseInt(c.get("show_home").getAsString()));
            categoryItems.add(item);
            if (c.get("show_home").getAsString().equals("1")) all.add(c.deepCopy());
        }
        r.add("slider", slider);
        JsonArray mains = new JsonArray();
        for (JsonObject m : mainCategories) mains.add(m.deepCopy());
        r.add("main_categories", mains);
        r.add("all_categories", all);
        sections.add(section("Categories", null, "category", categoryItems));
        for (JsonObject c : categories) {
            if (!c.get("show_home").getAsString().equals("1")) continue;
            JsonArray items = new JsonArray();
            for (JsonObject p : posters.values()) {
                if (inCategory(p, c.get("id").getAsString()) && inLanguages(p, langs)) items.add(homeItem(p));
            }
            if (items.size() > 0) sections.add(section(c.get("title").getAsString(), c.get("id").getAsString(), "poster", items));
        }
        List<JsonObject> byViews = new ArrayList<>();
        for (JsonObject p : posters.values()) if (inLanguages(p, langs)) byViews.add(p);
        byViews.sort(Comparator.comparingInt((JsonObject p) -> -Integer.parseInt(p.get("total_views").getAsString())));
        JsonArray trending = new JsonArray();
        for (int i = 0; i < Math.min(4, byViews.size()); i++) trending.add(homeItem(byViews.get(i)));
        if (trending.size() > 0) sections.add(section("Trending", null, "poster", trending));
        JsonArray mine = new JsonArray();
        for (JsonElement p : savedOf(parseId(str(body, "user_id")))) mine.add(homeItem(p.getAsJsonObject()));
        if (mine.size() > 0) sections.add(section("Saved by you", null, "poster", mine));
        r.add("sections", sections);
        return r;
    }

    private static JsonObject section(String title, String categoryId, String type, JsonArray data) {
        JsonObject s = new JsonObject();
        s.addProperty("section_title", title);
        if (categoryId == null) s.add("category_id", JsonNull.INSTANCE);
        else s.addProperty("category_id", categoryId);
        s.addProperty("column_no", type.equals("category") ? "2" : "1");
        s.addProperty("type", type);
        s.add("data", data);
        return s;
    }

    /** A poster as a HomeInnerModleList item (id number, the image under url and thumbnail_url). */
    private static JsonObject homeItem(JsonObject p) {
        JsonObject item = new JsonObject();
        for (String k : new String[]{"id", "categories", "country", "created_at", "created_by", "image_url", "language",
                "poster_image", "poster_video", "related_date", "show_default_frame", "status", "tags", "thumbnail_url",
                "title", "total_views", "updated_at", "video_url"}) {
            item.add(k, p.get(k).deepCopy());
        }
        item.addProperty("image", p.get("poster_image").getAsString());
        item.addProperty("url", p.get("image_url").getAsString());
        item.addProperty("is_trending", 0);
        item.addProperty("show_home", 1);
        item.addProperty("start_date", "");
        item.addProperty("end_date", "");
        item.addProperty("type", p.get("type").getAsString());
        return item;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Records helpers

    private JsonObject newUser(String name, String username, String email, String phone) {
        JsonObject u = newUserRecord(nextUserId++, name, username, email, phone);
        users.put(u.get("id").getAsInt(), u);
        return u;
    }

    private static JsonObject newUserRecord(int id, String name, String username, String email, String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("username", username);
        u.addProperty("user_fullname", name);
        u.addProperty("user_email", email);
        u.addProperty("user_phone", phone);
        u.addProperty("user_profile", "");
        u.addProperty("oauth_uid", "");
        u.addProperty("oauth_provider", "");
        u.addProperty("is_verified", "1");
        u.addProperty("status", "1");
        u.addProperty("created_at", now());
        u.addProperty("updated_at", now());
        u.addProperty("profile_done", false);
        for (String flag : FLAGS) u.addProperty(flag, "0");
        return u;
    }

    /** The user as replies show it: everything but the password and the server's own flag. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        u.remove("profile_done");
        return u;
    }

    private JsonObject findUser(String username) {
        for (JsonObject u : users.values()) {
            if (!username.isEmpty() && (username.equalsIgnoreCase(u.get("username").getAsString())
                    || username.equalsIgnoreCase(u.get("user_email").getAsString()))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userById(String id) {
        return users.get(parseId(id));
    }

    private JsonArray businessesOf(int userId) {
        JsonArray list = new JsonArray();
        for (JsonObject b : businesses.values()) {
            if (String.valueOf(userId).equals(b.get("user_id").getAsString())) list.add(b.deepCopy());
        }
        return list;
    }

    private JsonArray savedOf(int userId) {
        JsonArray list = new JsonArray();
        List<Integer> ids = new ArrayList<>(saved.getOrDefault(userId, new LinkedHashSet<>()));
        for (int i = ids.size() - 1; i >= 0; i--) list.add(posters.get(ids.get(i)).deepCopy());
        return list;
    }

    private int countView(JsonObject poster, String userId) {
        int total = Integer.parseInt(poster.get("total_views").getAsString()) + 1;
        poster.addProperty("total_views", String.valueOf(total));
        JsonObject view = new JsonObject();
        view.addProperty("poster_id", poster.get("id").getAsInt());
        view.addProperty("user_id", userId);
        view.addProperty("at", now());
        views.add(view);
        return total;
    }

    private void removeUpload(String name) {
        File f = uploads.remove(name);
        if (f != null) f.delete();
    }

    private static boolean inCategory(JsonObject poster, String category) {
        return Arrays.asList(poster.get("categories").getAsString().split(",")).contains(category);
    }

    private static Set<String> languageSet(String languages) {
        Set<String> set = new HashSet<>();
        for (String l : languages.split(",")) if (!l.trim().isEmpty()) set.add(l.trim());
        return set;
    }

    private static boolean inLanguages(JsonObject poster, Set<String> langs) {
        return langs.isEmpty() || langs.contains(poster.get("language").getAsString());
    }

    private static String flag(String v) {
        return "1".equals(v) || "true".equalsIgnoreCase(v) ? "1" : "0";
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String tail(String path) {
        return URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
    }

    private static JsonObject result(int success, int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The first of the keys present as a string ("" when none is). */
    private static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        }
        return "";
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Splits a multipart/form-data body into text fields and files ({file name, bytes}). */
    private static void multipart(String contentType, byte[] body, Map<String, String> fields, Map<String, Object[]> files) {
        if (contentType == null || !contentType.contains("boundary=")) return;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) files.put(name, new Object[]{fileName, content});
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(param + "=")) return p.substring(param.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Files

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        String type = "image/png";
        synchronized (lock) {
            File upload = uploads.get(name);
            if (upload != null) {
                data = Files.readAllBytes(upload.toPath());
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
            } else if (images.containsKey(name)) {
                data = png(name, images.get(name));
            }
        }
        String videoColour;
        synchronized (lock) {
            videoColour = data == null ? videos.get(name) : null;
        }
        if (videoColour != null) {
            data = video(name, videoColour);
            type = "video/mp4";
        }
        if (data == null) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, data);
        }
    }

    private final Map<String, byte[]> made = new HashMap<>();

    /** A placeholder PNG whose colour comes from the file name. */
    private byte[] png(String name, int[] spec) throws IOException {
        byte[] cached = made.get(name);
        if (cached != null) return cached;
        int w = spec[0], h = spec[1];
        Color c = Color.decode(colour(name));
        BufferedImage img = new BufferedImage(w, h, spec[2] == 0 ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        if (spec[2] == 0) {
            g.fillRect(0, 0, w, h);
        } else if (spec[2] == 1) {
            g.fillRect(0, h * 3 / 4, w, h - h * 3 / 4); // a frame: a solid band at the bottom, the rest clear
        } else {
            g.fillOval(0, 0, w, h);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        made.put(name, out.toByteArray());
        return out.toByteArray();
    }

    /** A one-second MP4 of one colour, made with ffmpeg (once per file). */
    private synchronized byte[] video(String name, String colour) throws IOException {
        File f = new File(dir, name);
        if (!f.exists()) {
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                    "-i", "color=c=0x" + colour.substring(1) + ":s=320x320:d=1", "-pix_fmt", "yuv420p", f.getPath())
                    .redirectErrorStream(true).start();
            byte[] log = p.getInputStream().readAllBytes();
            try {
                if (p.waitFor() != 0 || !f.exists()) throw new IOException("ffmpeg failed: " + new String(log));
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return Files.readAllBytes(f.toPath());
    }

    private static String colour(String name) {
        float hue = ((name.hashCode() * 0x9E3779B1L) & 0xFFFF) / 65536f;
        return String.format("#%06X", Color.HSBtoRGB(hue, 0.65f, 0.85f) & 0xFFFFFF);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("application/json") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
