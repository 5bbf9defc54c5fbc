package payvendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the pay vendor's server, a billing service that is not rebuilt here: an HTTP
 * server on loopback, on a free port. GET /h5.html?order answers a WeChat H5 pay link made from
 * the order, POST /API/server/alipayeasy/wappay.php a pay page made from the posted order; both
 * answer an error text when a parameter is missing or empty. It never reports an order paid.
 */
public final class PayVendorServer implements AutoCloseable {

    private final HttpServer server;

    public PayVendorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/h5.html", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            answer(exchange, parse(query), "https://h5.payvendor.example/wxpay?" + query);
        });
        server.createContext("/API/server/alipayeasy/wappay.php", exchange -> {
            Map<String, String> order = parse(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            answer(exchange, order, "<p>支付宝支付: 订单 " + order.get("cpOrderId") + ", 商品 " + order.get("productId") + ", 玩家 " + order.get("uid") + "</p>");
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Map<String, String> order, String page) throws IOException {
        for (String key : new String[]{"clientId", "cpOrderId", "productId", "uid"}) {
            if (order.getOrDefault(key, "").isEmpty()) {
                page = "error: missing " + key;
            }
        }
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : (form == null ? "" : form).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                values.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return values;
    }
}
