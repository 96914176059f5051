// Stand-in for the app's API server, which can't be had: a small HTTPS server on this machine that
// serves the version, hotels, types, districts, news and images it is given, stores posted reports
// (answering {"id":n}) and device tokens. Runs reach it through the JVM hosts file and trust store.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    /** A posted report: its text fields and the file names of its images. */
    public static class Report {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    /** Response bodies by path, such as "/version.php", "/hotels", "/type", "/district", "/news". */
    public final Map<String, byte[]> content = new ConcurrentHashMap<>();
    public final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());
    public final List<String> deviceTokens = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpsServer server;

    public ApiServer(int port, String keyStorePath, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    public void put(String path, String body) {
        content.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer;
        if (path.equals("/report") && exchange.getRequestMethod().equals("POST")) {
            Report report = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            int id;
            synchronized (reports) {
                reports.add(report);
                id = reports.size();
            }
            answer = ("{\"id\":" + id + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/device_token") && exchange.getRequestMethod().equals("POST")) {
            deviceTokens.add(new String(body, StandardCharsets.UTF_8));
            answer = "{\"state\":0}".getBytes(StandardCharsets.UTF_8);
        } else {
            answer = content.get(path);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Splits a multipart/form-data body into its text fields and its files, by part name. */
    static Report parseMultipart(String contentType, byte[] body) {
        Report report = new Report();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                report.files.put(name.group(1), bytes);
            } else {
                report.fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return report;
    }

}
