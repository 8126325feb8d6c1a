package network.converter.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class GsonConverterFactoryTest {
    static class Item {
        String name;
        int count;
    }

    interface Api {
        @POST("echo")
        Call<Item> echo(@Body Item item);

        @POST("trailing")
        Call<Item> trailing(@Body Item item);
    }

    private HttpServer server;
    private Api api;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getPath().endsWith("trailing")) {
                body = (new String(body, StandardCharsets.UTF_8) + " {}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build().create(Api.class);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void bodyGoesOutAsJsonAndComesBack() throws Exception {
        Item item = new Item();
        item.name = "caf\u00e9";
        item.count = 3;
        Item back = api.echo(item).execute().body();
        assertEquals("caf\u00e9", back.name);
        assertEquals(3, back.count);
    }

    @Test
    public void trailingContentIsRejected() throws Exception {
        try {
            api.trailing(new Item()).execute();
            fail();
        } catch (JsonIOException | IOException expected) {
            // strict Gson stops at the second document either way
        }
    }

    @Test(expected = NullPointerException.class)
    public void factoryNeedsGson() {
        GsonConverterFactory.create(null);
    }
}
