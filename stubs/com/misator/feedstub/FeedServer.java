// Stand-in for the publisher's feed server (not available): serves the data files of stubs/feed-data.
package com.misator.feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local HTTP server for the app's feed. Data directory: system property "feedstub.data", default
 * "stubs/feed-data" from the working directory. "{{BASE}}" in the files becomes the base URL.
 * Id lists (sections/*.txt, mock/*.txt) name files of articles/; a "total=N" token in a section
 * cycles its articles up to N items. "/feed/comments/ID.json" gives the bare comments array;
 * "/feed/echo" answers a request with its own body (for posts).
 */
public class FeedServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String XML = "text/xml; charset=utf-8";

    private static final Pattern SECTION = Pattern.compile("/feed/section/([\\w-]+)/\\(offset\\)/(\\d+)/\\(limit\\)/(\\d+)/?");
    private static final Pattern ARTICLE = Pattern.compile("/feed/content/app-mobile-home/(\\w+)/?");
    private static final Pattern COMMENTS = Pattern.compile("/feed/comments/(\\w+)/?");
    private static final Pattern COMMENTS_ARRAY = Pattern.compile("/feed/comments/(\\w+)\\.json");
    private static final Pattern MOCK = Pattern.compile("/feeds/(\\w+)\\.json\\.txt");

    private final HttpServer mServer;
    private final Path mData;

    private FeedServer(HttpServer server, Path data) {
        mServer = server;
        mData = data;
    }

    /**
     * Starts on 127.0.0.1 at the given port (0 picks a free one).
     */
    public static FeedServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FeedServer feed = new FeedServer(server, Paths.get(System.getProperty("feedstub.data", "stubs/feed-data")));
        server.createContext("/", feed::handle);
        server.start();
        return feed;
    }

    public String baseUrl() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = JSON;
        String body = null;
        Matcher m;
        if (path.equals("/feed/config")) {
            body = read("config.json");
        } else if (path.equals("/feed/magazine")) {
            body = read("magazine.xml");
            type = XML;
        } else if ((m = SECTION.matcher(path)).matches()) {
            body = page(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } else if ((m = ARTICLE.matcher(path)).matches()) {
            String article = read("articles/" + m.group(1) + ".json");
            body = article == null ? null : "{\"list\":[" + article + "]}";
        } else if ((m = COMMENTS.matcher(path)).matches()) {
            String comments = read("comments/" + m.group(1) + ".json");
            body = "{\"list\":" + (comments == null ? "[]" : comments) + "}";
        } else if ((m = COMMENTS_ARRAY.matcher(path)).matches()) {
            String comments = read("comments/" + m.group(1) + ".json");
            body = comments == null ? "[]" : comments;
        } else if (path.equals("/feed/echo")) {
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else if ((m = MOCK.matcher(path)).matches()) {
            String ids = read("mock/" + m.group(1) + ".txt");
            body = ids == null ? null : list(List.of(ids.trim().split("\\s+")));
        }

        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = body.replace("{{BASE}}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * Items offset to offset + limit of the section; past the end the list is empty.
     */
    private String page(String section, int offset, int limit) throws IOException {
        String file = read("sections/" + section + ".txt");
        if (file == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        int total = -1;
        for (String token : file.trim().split("\\s+")) {
            if (token.startsWith("total=")) {
                total = Integer.parseInt(token.substring("total=".length()));
            } else {
                ids.add(token);
            }
        }
        if (total < 0) {
            total = ids.size();
        }
        List<String> pageIds = new ArrayList<>();
        for (int i = offset; i < Math.min(total, offset + limit); i++) {
            pageIds.add(ids.get(i % ids.size()));
        }
        return list(pageIds);
    }

    private String list(List<String> ids) throws IOException {
        List<String> articles = new ArrayList<>();
        for (String id : ids) {
            articles.add(read("articles/" + id + ".json"));
        }
        return "{\"list\":[" + String.join(",", articles) + "]}";
    }

    /**
     * The file's text, or null when it does not exist.
     */
    private String read(String name) throws IOException {
        Path file = mData.resolve(name);
        return Files.isRegularFile(file) ? Files.readString(file) : null;
    }
}
