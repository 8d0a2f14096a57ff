/*
 * Stand-in for the shop's back end server, which can't be had: the router that the app posts its
 * requests to (<host>/oapi/router, one "method" field per call), the version check
 * (/clientupload/api/ver.do) and the QR code pictures its answers name (/qrcode). It listens on
 * 127.0.0.1 only and answers from its own in-memory data (RouterData, loaded from
 * stubs/router/seed.json), computed from each request.
 */
package router;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class RouterServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final RouterData data;
    /** Asked in order; the first one that knows the method answers. */
    private final List<Handler> handlers = new ArrayList<Handler>();

    private RouterServer(HttpServer server, ExecutorService executor, RouterData data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        handlers.add(new AccountHandler());   // start and accounts
        handlers.add(new MainHandler());      // main shell and work tab
        handlers.add(new StaffHandler());     // staff and colleagues
        handlers.add(new StoreHandler());     // stores
        handlers.add(new MemberHandler(getUrl()));    // members (vips)
        handlers.add(new TagHandler());       // tags
        handlers.add(new CouponHandler());    // coupons
        handlers.add(new CampaignHandler());  // campaigns (activities)
        handlers.add(new TaskHandler());      // marketing tasks
        handlers.add(new SettingsHandler());  // settings
        handlers.add(new OrderHandler());     // orders
    }

    /**
     * Starts the server on 127.0.0.1:port (0 takes a free port) with the data of seedJson.
     */
    public static RouterServer start(int port, File seedJson) {
        RouterData data = RouterData.load(seedJson);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4);
            final RouterServer router = new RouterServer(server, executor, data);
            server.createContext("/oapi/router", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    router.serveRouter(exchange);
                }
            });
            server.createContext("/clientupload/api/ver.do", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    router.serveVersion(exchange);
                }
            });
            server.createContext("/clientupload/download/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    router.serveDownload(exchange);
                }
            });
            server.createContext("/qrcode", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    router.serveQrcode(exchange);
                }
            });
            server.setExecutor(executor);
            server.start();
            return router;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** What the server holds now (tests read it through RouterData.snapshot()). */
    public RouterData getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A success answer: result_code "0000" and the message. */
    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result_code", "0000");
        o.addProperty("result_msg", msg);
        return o;
    }

    /** A failure answer with its code and message. */
    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result_code", code);
        o.addProperty("result_msg", msg);
        return o;
    }

    /** A success answer whose body is the bare array rows (for callers that parse a JSON array). */
    public static JsonObject array(JsonArray rows) {
        JsonObject o = ok("查询成功");
        o.add("bare_array", rows);
        return o;
    }

    private void serveRouter(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String method = params.get("method");
        JsonObject answer = null;
        try {
            synchronized (data) {
                for (Handler handler : handlers) {
                    answer = handler.handle(method, params, data);
                    if (answer != null) {
                        break;
                    }
                }
            }
            if (answer == null) {
                answer = fail("9999", "未知的方法: " + method);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail("9998", "服务器错误: " + e);
        }
        System.out.println("[router] " + method + " " + params + " -> "
                + answer.get("result_code").getAsString());
        send(exchange, GSON.toJson(answer.has("bare_array") ? answer.get("bare_array") : answer));
    }

    /** The version check: {"client":{"vnum","forced","txt","url"}} from the data's "client". */
    private void serveVersion(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        JsonObject answer = new JsonObject();
        synchronized (data) {
            answer.add("client", data.root().getAsJsonObject("client").deepCopy());
        }
        send(exchange, GSON.toJson(answer.has("bare_array") ? answer.get("bare_array") : answer));
    }

    /** The version check's download: the bytes of the named file of the data's "downloads". */
    private void serveDownload(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/clientupload/download/".length());
        JsonElement file;
        synchronized (data) {
            JsonObject downloads = data.root().getAsJsonObject("downloads");
            file = downloads == null ? null : downloads.get(name);
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = file.getAsString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A PNG picture of the QR code of the query's "text" (the guide pages of wechat.guideurl). */
    private void serveQrcode(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(params.get("text"), BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException | IllegalArgumentException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        OutputStream out = exchange.getResponseBody();
        png.writeTo(out);
        out.close();
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** Adds the pairs of an application/x-www-form-urlencoded string (UTF-8) to params. */
    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Runs the server on args[0] (default 8090) with stubs/router/seed.json until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        RouterServer server = start(port, new File("stubs/router/seed.json"));
        System.out.println("[router] listening on " + server.getUrl());
    }
}
