package tv.douyu.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.RequestBuilder;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import tv.douyu.model.bean.AnchorLike;

/**
 * Recommended anchors of a room: fetched over HTTP, delivered on the main thread, parsed from the
 * API envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorLikeRequestTest {
    @Test
    public void fetchesAnchorsAndParsesTheEnvelope() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] seen = new String[1];
        server.createContext("/getAnchorLike", exchange -> {
            seen[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            byte[] body = "{\"error\":0,\"data\":[{\"room_id\":\"58428\",\"room_name\":\"Tom &amp; Jerry\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final Object[] delivered = new Object[2];
        try {
            LoaderHelper.makeStringExecutor()
                    .request(new RequestBuilder("getAnchorLike")
                            .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/", "getAnchorLike")
                            .addQuery("room_id", "58428").addQuery("limit", 20))
                    .requestCallback(new IRequestCallback<String>() {
                        @Override
                        public void onFailure() {
                            delivered[0] = "failure";
                        }

                        @Override
                        public void onSuccess(String data) {
                            delivered[0] = data;
                            delivered[1] = Looper.myLooper() == Looper.getMainLooper();
                        }
                    }).execute(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 500 && delivered[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }

        assertEquals("GET /getAnchorLike?room_id=58428&limit=20", seen[0]);
        assertEquals(true, delivered[1]);
        ListResult<AnchorLike> result = new AnchorLikeListParser().parse((String) delivered[0]);
        assertEquals(0, result.getFlag());
        assertEquals("Tom & Jerry", result.getList().get(0).getRoom_name());
        assertEquals(58428, result.getList().get(0).hashCode());

        ListResult<AnchorLike> failure = new AnchorLikeListParser().parse("{\"error\":1,\"data\":\"busy\"}");
        assertNull(failure.getList());
        assertEquals(1, failure.getFlag());
        assertTrue(new AnchorLikeListParser().parse("<html>").getFlag() != 0);
    }
}
