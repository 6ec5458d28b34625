/*
 * Stand-in for the content server (not reachable here): a small HTTP server on 127.0.0.1 that
 * serves a folder. At start it writes into that folder the three preset lists and, for each kit in
 * them, a zip of short generated WAV sounds named as the kit's pads' files, plus plain covers.
 * Point the app at it with the drumpad.content.url setting (DrumAPI.BASE_URL_SETTING).
 */
package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dc.com.dumpad.pro.model.Song;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ContentServer {
    public static final String LISTS = "android/files/dpm/presets_configs/presets_config_v12_";
    public static final String KITS = "android/files/dpm/presets/";
    /** The host the sample kit's links name; its files are served here instead. */
    private static final String SAMPLE_HOST = "http://content-cdn.example/";

    private final File folder;
    private HttpServer server;
    private ExecutorService executor;

    public ContentServer(File folder) {
        this.folder = folder;
    }

    /**
     * Writes the content into the folder, starts serving it at a free port and returns the base
     * URL (ending in "/").
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The sample kit (id 62) and three more made from it: light has two kits, so its order
        // by orderBy differs from its order by key.
        writeList("light", baseUrl, kit(baseUrl, "62", null, 60), kit(baseUrl, "63", "Stand-in Kit 63", 10));
        writeList("medium", baseUrl, kit(baseUrl, "64", "Stand-in Kit 64", 20));
        writeList("hard", baseUrl, kit(baseUrl, "65", "Stand-in Kit 65", 30));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Path root = folder.toPath().toAbsolutePath().normalize();
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                : name.endsWith(".zip") ? "application/zip" : name.endsWith(".wav") ? "audio/wav" : "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The sample kit under another id, name and orderBy (a null name keeps the sample's). */
    private JsonObject kit(String baseUrl, String id, String name, int orderBy) {
        JsonObject kit = JsonParser.parseString(Song.JSON_62.replace(SAMPLE_HOST, baseUrl)).getAsJsonObject();
        kit.addProperty("id", id);
        if (name != null) {
            kit.addProperty("name", name);
        }
        kit.addProperty("orderBy", String.valueOf(orderBy));
        return kit;
    }

    private void writeList(String level, String baseUrl, JsonObject... kits) throws IOException {
        JsonObject presets = new JsonObject();
        for (JsonObject kit : kits) {
            presets.add(kit.get("id").getAsString(), kit);
            writeZip(kit);
            writeCover(kit.get("icon").getAsString());
            writeCover(kit.get("imagePreview1").getAsString());
        }
        JsonObject list = new JsonObject();
        list.add("presets", presets);
        write(LISTS + level + ".json", list.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The kit's zip: one short tone per pad, a higher pitch for each pad key. */
    private void writeZip(JsonObject kit) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Set<String> names = new HashSet<>();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> pad : kit.getAsJsonObject("files").entrySet()) {
                String filename = pad.getValue().getAsJsonObject().get("filename").getAsString();
                if (names.add(filename)) {
                    zip.putNextEntry(new ZipEntry(filename));
                    zip.write(wav(220 + 20 * Integer.parseInt(pad.getKey())));
                    zip.closeEntry();
                }
            }
        }
        write(KITS + kit.get("id").getAsString() + ".zip", bytes.toByteArray());
    }

    /** A 0.1 s mono 16-bit PCM WAV of a sine tone. */
    static byte[] wav(int frequency) {
        int rate = 22050;
        int samples = rate / 10;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000));
        }
        return buffer.array();
    }

    /** A one-colour cover for a link into this server. */
    private void writeCover(String url) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x3F51B5));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        write(URI.create(url).getPath().substring(1), bytes.toByteArray());
    }

    private void write(String path, byte[] content) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }
}
