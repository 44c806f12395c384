package com.midevia.smartwarm.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement of the SmartWarm app's HTTP server, for tests and the start command: the app's
 * endpoints (form posts answered with JSON), the pictures it uploads, the health suggestion pages,
 * and WeChat's code-for-token endpoint, all on plain JDK HttpServer with state in memory
 * (AppService). Start it with start(port) or from the command line: AppServer [port].
 */
public final class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final AppService service;

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        service = new AppService(baseUrl());
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on the port (0 for any free one) and starts serving. */
    public static AppServer start(int port) {
        try {
            AppServer app = new AppServer(port);
            app.server.start();
            return app;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        AppServer app = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(app.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean get = exchange.getRequestMethod().equals("GET");
            if (get && path.equals("/sns/oauth2/access_token")) {
                sendJson(exchange, service.weixinToken(Request.read(exchange)));
            } else if (get && path.startsWith("/images/")) {
                byte[] image = service.image(path.substring("/images/".length()));
                send(exchange, image == null ? 404 : 200, image == null ? "text/plain" : "image/png",
                        image == null ? "no such picture".getBytes(StandardCharsets.UTF_8) : image);
            } else if (get && path.startsWith("/pages/")) {
                String page = AppService.page(path.substring("/pages/".length()));
                send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8",
                        (page == null ? "no such page" : page).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> answer = exchange.getRequestMethod().equals("POST")
                        ? service.handle(path, Request.read(exchange)) : null;
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(exchange, answer);
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * Non-ASCII goes out as \\u escapes: the app's upload task reads the answer a byte at a time,
     * so plain UTF-8 there would garble Chinese messages.
     */
    private static void sendJson(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        StringBuilder json = new StringBuilder();
        for (char c : GSON.toJson(answer).toCharArray()) {
            json.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        send(exchange, 200, "application/json; charset=UTF-8",
                json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
