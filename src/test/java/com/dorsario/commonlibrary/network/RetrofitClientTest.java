package com.dorsario.commonlibrary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.component.bean.ApiResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    private HttpServer server;
    private String setting;
    private String path;
    private final Map<String, String> form = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            byte[] body = ("{\"ErrorCode\":0,\"Message\":\"ok\",\"Data\":{\"UserId\":\"u-9\","
                    + "\"LoginName\":\"" + form.get("LoginName") + "\",\"Token\":\"t-9\",\"State\":1}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        setting = System.getProperty(ServerAddress.PROPERTY);
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        AppEnv.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        if (setting == null) {
            System.clearProperty(ServerAddress.PROPERTY);
        } else {
            System.setProperty(ServerAddress.PROPERTY, setting);
        }
        server.stop(0);
    }

    @Test
    public void loginReachesTheServerOfTheSettingWithItsFormFields() throws Exception {
        // The process-wide instance keeps the address it was first built with, so this test
        // builds its own for the server it started.
        Constructor<RetrofitClient> constructor = RetrofitClient.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        UserService service = constructor.newInstance().createService(UserService.class);

        ApiResponse<User> response = service.login("13800000000", "secret", "86", "reg-1").blockingFirst();

        assertEquals("/ChongQing/User/User/Login", path);
        assertEquals("13800000000", form.get("LoginName"));
        assertEquals("secret", form.get("Password"));
        assertEquals("86", form.get("CountryCode"));
        assertEquals("reg-1", form.get("RegistrationId"));
        assertTrue(response.isSuccess());
        assertEquals("u-9", response.data.getUserId());
        assertEquals("13800000000", response.data.getLoginName());
        assertEquals("t-9", response.data.getUserToken());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
