package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the lottery data server behind the app's fixed https://…example URLs: an HTTPS
 * server on 127.0.0.1:443 (the build maps those hosts here and trusts its certificate) that serves
 * the files of a folder as /android/megalotto/xml/&lt;file&gt; (404 when missing) and records the
 * parameters of each /android/megalotto/admin/regAndroid.php device registration.
 */
public class DataServer {
    private static final String FEEDS = "/android/megalotto/xml/";
    private static final String REGISTER = "/android/megalotto/admin/regAndroid.php";

    private final File folder;
    private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private HttpsServer server;

    public DataServer(File folder) {
        this.folder = folder;
    }

    /**
     * The key comes from target/server.jks (password changeit), or from the file named by the
     * dataserver.keystore system property.
     */
    public void start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        String path = System.getProperty("dataserver.keystore", System.getProperty("user.dir") + "/target/server.jks");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * One map per registration request, in arrival order, holding its query parameters (regid,
     * lang, user).
     */
    public List<Map<String, String>> getRegistrations() {
        return registrations;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals(REGISTER)) {
            Map<String, String> params = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) params.put(pair, "");
                    else params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            registrations.add(params);
            body = "OK".getBytes();
        } else {
            // Only the last segment names the file, so nothing outside the folder is served.
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (!path.startsWith(FEEDS) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "text/xml");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
