/*
 * Replacement of the Tii API server, for runs and tests only (JDK only): it answers POST /api.asp on a localhost
 * port with the submissions held in a data file, checking each request's signature with its own copy of the
 * shared key. Start it by hand with: java stubs/tiiapi/TiiApiServer.java [port] [data file] [shared key]
 */
package tiiapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers only the inbox listing call, fid 10, from rows read once from the data file when the
 * server is built, so later edits to the file are not seen until it is rebuilt; every other fid
 * gets rcode 100, whereas the Tii API serves many more calls. It speaks plain HTTP on the loopback
 * address only, unlike the Tii API, which is reached over HTTPS on a public host.
 */
public final class TiiApiServer {

    /** The call that lists an assignment's submissions (TiiRequestDispatcher.FID_VIEW_INBOX). */
    static final String FID_VIEW_INBOX = "10";

    /**
     * Columns of the data file that select a row: the assignment's id and the Learn user it is listed for.
     * Every other column is a submission element, named as the reply names it.
     */
    private static final List<String> SELECTORS = Arrays.asList("assignid", "uid");

    private final HttpServer server;
    private final String sharedKey;
    private final List<Map<String, String>> submissions = new ArrayList<>();

    public TiiApiServer(int port, Path dataFile, String sharedKey) throws IOException {
        this.sharedKey = sharedKey;
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] values = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < values.length ? values[i] : "");
            }
            submissions.add(row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api.asp", this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><returndata>");
        if (!signature(params).equals(params.get("md5"))) {
            status(reply, 101, "The request's signature does not match.");
        } else if (FID_VIEW_INBOX.equals(params.get("fid"))) {
            List<String> users = Arrays.asList(params.getOrDefault("uid_list", "").split(","));
            status(reply, 1, "Successful!");
            for (Map<String, String> row : submissions) {
                if (row.get("assignid").equals(params.get("assignid")) && users.contains(row.get("uid"))) {
                    reply.append("<object>");
                    row.forEach((name, value) -> {
                        if (!SELECTORS.contains(name)) {
                            reply.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
                        }
                    });
                    reply.append("</object>");
                }
            }
        } else {
            status(reply, 100, "Unsupported function: " + params.get("fid"));
        }
        byte[] body = reply.append("</returndata>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void status(StringBuilder reply, int rcode, String rmessage) {
        reply.append("<rcode>").append(rcode).append("</rcode><rmessage>").append(escape(rmessage)).append("</rmessage>");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                           URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The MD5, in lowercase hex, of every value but md5's, in the order of their names, then the shared key. */
    private String signature(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // Every parameter but md5 goes into the signature here, whereas the Tii API signs only a
        // fixed list of named fields, so an extra parameter changes this signature but would not
        // change the real one.
        params.forEach((name, value) -> text.append("md5".equals(name) ? "" : value));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text + sharedKey).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/tii-submissions.tsv");
        TiiApiServer server = new TiiApiServer(port, data, args.length > 2 ? args[2] : "sample-shared-key");
        server.start();
        System.out.println("Tii API replacement on http://localhost:" + server.getPort() + "/api.asp");
    }
}
