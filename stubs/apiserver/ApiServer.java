// Stand-in for the app's API server, which can't be had: a small HTTPS server on this machine that
// serves the version, hotels, types, districts, news and images it is given, stores posted reports
// (answering {"id":n}) and device tokens. Runs reach it through the JVM hosts file and trust store.
package apiserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class ApiServer {

    /** A posted report: its text fields and its image files, by part name. */
    public static class Report {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    /** Response bodies by path, such as "/version.php", "/hotels", "/type", "/district", "/news". */
    public final Map<String, byte[]> content = new ConcurrentHashMap<>();
    public final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());
    public final List<String> deviceTokens = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final SSLServerSocket socket;

    public ApiServer(int port, String keyStorePath, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        socket = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public void put(String path, String body) {
        content.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void start() {
        Thread accepting = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "api-server");
        accepting.setDaemon(true);
        accepting.start();
    }

    /** Reads one HTTP/1.1 request with a Content-Length body and answers it, then closes. */
    private void serve(Socket client) {
        try (Socket connection = client) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            byte[] answer = handle(requestLine[0], requestLine[1], headers.get("content-type"), body);
            OutputStream out = connection.getOutputStream();
            String status = answer == null ? "404 Not Found" : "200 OK";
            byte[] bytes = answer == null ? new byte[0] : answer;
            out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] handle(String method, String target, String contentType, byte[] body) {
        requests.add(method + " " + target);
        // As web servers do, repeated slashes count as one.
        String path = target.split("\\?")[0].replaceAll("/+", "/");
        if (path.equals("/report") && method.equals("POST")) {
            Report report = parseMultipart(contentType, body);
            int id;
            synchronized (reports) {
                reports.add(report);
                id = reports.size();
            }
            return ("{\"id\":" + id + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/device_token") && method.equals("POST")) {
            deviceTokens.add(new String(body, StandardCharsets.UTF_8));
            return "{\"state\":0}".getBytes(StandardCharsets.UTF_8);
        }
        return content.get(path);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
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
