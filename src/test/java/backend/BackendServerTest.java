package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BackendServerTest {
    private static HttpServer server;
    private final HttpClient client = HttpClient.newHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private JsonObject post(String name, String token, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/qsy/" + name))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return JsonParser.parseString(client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    @Test
    public void tokenLoginAndUnpaidOrder() throws Exception {
        JsonObject init = post("init-start", null, "app_uuid=device-1&dev_model=test");
        assertEquals(200, init.get("code").getAsInt());
        String guestToken = init.getAsJsonObject("data").get("token").getAsString();
        assertEquals(0, init.getAsJsonObject("data").get("is_register").getAsInt());

        // the code is only printed in the server's log
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            assertEquals(200, post("send-phone-code", guestToken, "mobile=13800000000&scenes=reg_login").get("code").getAsInt());
        } finally {
            System.setOut(out);
        }
        Matcher matcher = Pattern.compile("code (\\d{6})").matcher(log.toString());
        assertTrue(matcher.find());
        String code = matcher.group(1);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(403, post("login", guestToken, "mobile=13800000000&code=" + wrong).get("code").getAsInt());
        JsonObject login = post("login", guestToken, "mobile=13800000000&code=" + code);
        assertEquals(200, login.get("code").getAsInt());
        String token = login.getAsJsonObject("data").get("token").getAsString();

        assertEquals(1, post("user-info", token, "").getAsJsonObject("data").get("is_register").getAsInt());
        assertEquals(401, post("user-info", "unknown", "").get("code").getAsInt());

        JsonObject order = post("unified-order", token, "trade_type=1&order_type=2&pay_type=1");
        String orderNo = order.getAsJsonObject("data").get("out_trade_no").getAsString();
        JsonObject status = post("order-status", token, "out_trade_no=" + orderNo);
        assertEquals(0, status.getAsJsonObject("data").get("pay_status").getAsInt());
    }
}
