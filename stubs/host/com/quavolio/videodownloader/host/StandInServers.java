/*
 * Stand-in for the web servers the app calls (api.dailymotion.com, www.saveitoffline.com,
 * www.instagram.com, player.vimeo.com, and the thumbnail host s2.dmcdn.net), answering from
 * stubs/data/catalog.json. The app's https URLs are left unchanged: they reach this server
 * through an HTTPS proxy setting on 127.0.0.1 (the server acts as a tunnel proxy and then
 * speaks TLS with a certificate made here for the five hosts).
 */
package com.quavolio.videodownloader.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class StandInServers implements Closeable {
    private static final String[] HOSTS = {"api.dailymotion.com", "www.saveitoffline.com",
            "www.instagram.com", "player.vimeo.com", "s2.dmcdn.net"};
    private static final String PASSWORD = "changeit";
    private static final Gson GSON = new Gson();
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> requests = new ArrayList<>();
    private final Map<String, String> savedProperties = new LinkedHashMap<>();
    private final SSLSocketFactory savedSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final JsonObject catalog;
    private final Path trustStore;
    private volatile int outageStatus;

    public StandInServers() throws Exception {
        SERVER_LOG.setLevel(Level.WARNING);
        catalog = loadCatalog();

        HeldCertificate.Builder certBuilder = new HeldCertificate.Builder().commonName("stand-in servers");
        for (String host : HOSTS) {
            certBuilder.addSubjectAlternativeName(host);
        }
        HeldCertificate held = certBuilder.build();
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(held).build();
        HandshakeCertificates clientCerts = new HandshakeCertificates.Builder()
                .addTrustedCertificate(held.certificate()).build();

        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stand-in", held.certificate());
        trustStore = Files.createTempFile("standin-truststore", ".p12");
        trustStore.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            store.store(out, PASSWORD.toCharArray());
        }

        server.useHttps(serverCerts.sslSocketFactory(), true);
        server.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return tunnel();
                }
                synchronized (requests) {
                    requests.add(request);
                }
                if (outageStatus != 0) {
                    return error(outageStatus, "service unavailable");
                }
                try {
                    return route(request);
                } catch (IOException | RuntimeException e) {
                    return error(400, "cannot answer: " + e);
                }
            }

            @Override
            public MockResponse peek() {
                return tunnel();
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        setProperty("https.proxyHost", "127.0.0.1");
        setProperty("https.proxyPort", String.valueOf(server.getPort()));
        setProperty("javax.net.ssl.trustStore", trustStore.toAbsolutePath().toString());
        setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory());
    }

    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** From now on every request is answered with this error status, as a server that is down answers. */
    public void answerEveryRequestWith(int status) {
        outageStatus = status;
    }

    @Override
    public void close() {
        savedProperties.forEach((key, old) -> {
            if (old == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, old);
            }
        });
        savedProperties.clear();
        HttpsURLConnection.setDefaultSSLSocketFactory(savedSocketFactory);
        try {
            Files.deleteIfExists(trustStore);
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void idleMainLooperUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            // The clock moves on with the real time waited, so delayed work (such as image batches) runs.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted", e);
            }
        }
    }

    private void setProperty(String key, String value) {
        savedProperties.putIfAbsent(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    private static JsonObject loadCatalog() throws IOException {
        try (InputStream in = StandInServers.class.getResourceAsStream("/catalog.json")) {
            if (in == null) {
                throw new IOException("class path resource /catalog.json not found");
            }
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private static MockResponse tunnel() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    private MockResponse route(RecordedRequest request) throws IOException {
        String host = String.valueOf(request.getHeader("Host")).toLowerCase(Locale.ROOT).replaceFirst(":443$", "");
        HttpUrl url = HttpUrl.parse("https://" + host + request.getPath());
        String where = url == null ? "" : host + url.encodedPath();
        Matcher m;
        if (where.equals("api.dailymotion.com/videos")) {
            // Only titles containing every search word match, in catalog order, a far narrower
            // match than the Dailymotion API's full-text search.
            String[] words = String.valueOf(url.queryParameter("search")).toLowerCase(Locale.ROOT).trim().split("\\s+");
            return videoPage(url, videos(v -> Arrays.stream(words).allMatch(
                    v.get("title").getAsString().toLowerCase(Locale.ROOT)::contains)));
        }
        if ((m = match("api\\.dailymotion\\.com/video/([^/]+)/related", where)) != null) {
            String id = m.group(1);
            // The related list is simply every other catalog video, not videos Dailymotion would
            // choose by similarity.
            return find("videos", "id", id) == null ? notFound("video " + id + " not found")
                    : videoPage(url, videos(v -> !v.get("id").getAsString().equals(id)));
        }
        if (where.matches("www\\.saveitoffline\\.com/process/?") && url.queryParameter("url") != null) {
            return formats(url.queryParameter("url"));
        }
        if ((m = match("www\\.instagram\\.com/p/([^/]+)/?", where)) != null) {
            return instagramPost(m.group(1));
        }
        if ((m = match("player\\.vimeo\\.com/video/([^/]+)/config", where)) != null) {
            return vimeoConfig(m.group(1));
        }
        if ((m = match("s2\\.dmcdn\\.net/v/([^/]+)/x360", where)) != null) {
            return thumbnail(m.group(1));
        }
        return notFound("no route for " + where);
    }

    private static Matcher match(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.matches() ? m : null;
    }

    private List<JsonObject> videos(Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("videos")) {
            if (filter.test(e.getAsJsonObject())) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private MockResponse videoPage(HttpUrl url, List<JsonObject> videos) {
        String limitParam = url.queryParameter("limit");
        // The page parameter is ignored: every answer is page 1 starting at the first match,
        // whereas the Dailymotion API pages through results.
        int limit = limitParam == null ? 10 : Math.max(0, Integer.parseInt(limitParam));
        String fields = url.queryParameter("fields") == null ? "id,title" : url.queryParameter("fields");
        JsonArray list = new JsonArray();
        for (JsonObject video : videos.subList(0, Math.min(limit, videos.size()))) {
            JsonObject item = new JsonObject();
            for (String field : fields.split(",")) {
                // Only id, title and thumbnail_360_url are filled; any other requested field is
                // dropped, where the Dailymotion API answers every valid field asked for.
                String key = field.trim().equals("thumbnail_360_url") ? "thumbnail" : field.trim();
                if (key.equals("id") || key.equals("title") || key.equals("thumbnail")) {
                    item.add(field.trim(), video.get(key));
                }
            }
            list.add(item);
        }
        return json(200, obj("page", 1, "limit", limit, "has_more", videos.size() > limit, "list", list));
    }

    private MockResponse formats(String videoUrl) {
        String trimmed = videoUrl.replaceAll("/+$", "");
        JsonObject video = find("videos", "id", trimmed.substring(trimmed.lastIndexOf('/') + 1));
        if (video == null) {
            return notFound("no video at " + videoUrl);
        }
        JsonArray videos = new JsonArray();
        for (JsonElement e : video.getAsJsonArray("formats")) {
            videos.add(obj("id", e.getAsJsonObject().get("url"), "title", e.getAsJsonObject().get("label")));
        }
        return json(200, obj("nextPage", video.get("title"), "videos", videos));
    }

    private MockResponse instagramPost(String code) {
        JsonObject post = find("instagram", "code", code);
        if (post == null) {
            return notFound("post " + code + " not found");
        }
        // Only the shortcode and, for video posts, video_url are returned, far fewer fields than
        // Instagram's graphql answer carries.
        JsonObject media = obj("shortcode", code);
        if (post.has("video_url")) {
            media.add("video_url", post.get("video_url"));
        }
        return json(200, obj("graphql", obj("shortcode_media", media)));
    }

    private MockResponse vimeoConfig(String id) {
        JsonObject video = find("vimeo", "id", id);
        if (video == null) {
            return notFound("vimeo video " + id + " not found");
        }
        JsonElement progressive = video.getAsJsonArray("progressive").deepCopy();
        // The config holds only request.files.progressive, unlike Vimeo's full player config.
        return json(200, obj("request", obj("files", obj("progressive", progressive))));
    }

    private MockResponse thumbnail(String id) throws IOException {
        if (find("videos", "id", id) == null) {
            return notFound("thumbnail " + id + " not found");
        }
        // Each thumbnail is a 32 by 18 image of one colour, not a frame of the video.
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(id.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 32, 18);
        g.dispose();
        Buffer png = new Buffer();
        ImageIO.write(image, "png", png.outputStream());
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private JsonObject find(String section, String key, String value) {
        for (JsonElement e : catalog.getAsJsonArray(section)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static MockResponse notFound(String message) {
        return error(404, message);
    }

    private static MockResponse error(int code, String message) {
        return json(code, obj("error", obj("code", code, "message", message)));
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    /** Builds a JSON object from key, value pairs (values: JsonElement, String, Number or Boolean). */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }
}
