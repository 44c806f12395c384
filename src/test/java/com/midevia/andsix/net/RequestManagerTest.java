/*
 * Tests RequestManager and HttpRequestTask against a local JDK HttpServer that records each
 * request's method, Content-Type and body and replies with the configurable status and reply.
 * Answers come on worker threads and are delivered through the main looper, so tests wait with
 * waitFor or deliverNextAnswer. Every request ends with onFailure, after onSuccess or onError, and
 * call() uses that as its end marker.
 */
package com.midevia.andsix.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.midevia.smartwarm.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestManagerTest extends AppTestBase {

    /**
     * Parse target; the default reply fills msg with hi.
     */
    public static class Answer {
        public String msg;
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private HttpServer http;
    /**
     * Shared between the test thread and the server's handler thread, hence volatile.
     */
    private volatile int status = 200;
    private volatile String reply = "{\"msg\":\"hi\"}";
    private volatile String method;
    private volatile String contentType;
    private volatile byte[] body;

    @Before
    public void startHttp() throws Exception {
        // Port 0 picks a free port, which url() reads back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            method = ex.getRequestMethod();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = ex.getRequestBody().readAllBytes();
            byte[] out = reply.getBytes(UTF_8);
            // An empty reply is sent with length -1, meaning no body, so the client gets a 200
            // with nothing to parse.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
    }

    @After
    public void stopHttp() {
        http.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/x";
    }

    /**
     * Records each callback as text so a whole sequence compares at once, such as success hi then
     * failure.
     */
    private final ObjectCallback<Answer> recorder = new ObjectCallback<Answer>() {
        public void onSuccess(Answer a) { events.add("success " + a.msg); }
        public void onFailure() { events.add("failure"); }
        public void onError(int code) { events.add("error " + code); }
    };

    /**
     * method is reset first so a request that never reaches the server leaves it null.
     */
    private List<String> call(Consumer<RequestManager<Answer>> request) throws Exception {
        events.clear();
        method = null;
        request.accept(new RequestManager<Answer>(app));
        waitFor(() -> events.contains("failure"));
        return new ArrayList<>(events);
    }

    private File file(byte[] bytes) throws Exception {
        File f = Files.createTempFile("pic", ".bin").toFile();
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void requestsParseJsonIntoTheTypeThenCallOnFailure() throws Exception {
        List<String> ok = Arrays.asList("success hi", "failure");
        assertEquals(ok, call(m -> m.get(url(), Answer.class, recorder)));
        assertEquals("GET", method);
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "中"));
        assertEquals(ok, call(m -> m.post(url(), params, Answer.class, recorder)));
        // Values are URL-encoded as UTF-8, so one non-ASCII character becomes three percent
        // escapes.
        assertEquals("a=1&b=%E4%B8%AD", new String(body, UTF_8));
        // An empty parameter list still posts, with an empty body and no Content-Type header.
        call(m -> m.post(url(), Collections.<NameValuePair>emptyList(), Answer.class, recorder));
        assertEquals("POST", method);
        assertEquals(0, body.length);
        assertNull(contentType);
        // HttpRequestTask also runs directly, with a TextCallback receiving the raw reply text;
        // with no params set it sends a GET.
        RequestParams p = new RequestParams();
        p.url = url();
        p.callback = new TextCallback() {
            public void onSuccess(String result) { events.add(result); }
            public void onFailure() { }
        };
        events.clear();
        new Thread(new HttpRequestTask(p)).start();
        waitFor(() -> events.contains(reply));
        assertEquals("GET", method);
    }

    @Test
    public void uploadSendsFieldsAndFileAsMultipartBytes() throws Exception {
        // A zero byte, a high byte and CRLF, which the multipart body must carry unchanged.
        byte[] raw = { 0, 1, (byte) 0xff, '\r', '\n', 'z' };
        File f = file(raw);
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("k", "v"), new BasicNameValuePair("n", "2"));
        reply = "{\"msg\":\"上传\"}";
        assertEquals(Arrays.asList("success 上传", "failure"),
                call(m -> m.upload(url(), "pic", f, params, Answer.class, recorder)));
        assertEquals("POST", method);
        // The boundary is whatever follows boundary= in the request's Content-Type, so the
        // expected body is rebuilt from it.
        String b = contentType.substring(contentType.indexOf("boundary=") + 9);
        // Headers of every text field part; the file part instead gets a filename and
        // application/octet-stream.
        String field = "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n";
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Fields come first in list order, then the file under the name pic; the body ends with
        // the closing --boundary-- line.
        expected.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"k\"" + field + "v\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"n\"" + field + "2\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + f.getName()
                + "\"\r\nContent-Type: application/octet-stream; charset=UTF-8\r\n\r\n").getBytes(UTF_8));
        expected.write(raw);
        expected.write(("\r\n--" + b + "--\r\n").getBytes(UTF_8));
        assertArrayEquals(expected.toByteArray(), body);
    }

    @Test
    public void failuresReportTheirErrorCodeThenOnFailure() throws Exception {
        List<String> failed = Arrays.asList("error 1002", "failure");
        List<String> unparsable = Arrays.asList("error 1003", "failure");
        // 1002 covers a non-2xx status, a failed upload and a refused connection; 1003 covers an
        // unparsable or empty reply; 1001 covers having no active network.
        status = 500;
        assertEquals(failed, call(m -> m.get(url(), Answer.class, recorder)));
        File f = file(new byte[] { 1 });
        assertEquals(failed, call(m -> m.upload(url(), "pic", f, null, Answer.class, recorder)));
        status = 200;
        reply = "not json";
        assertEquals(unparsable, call(m -> m.get(url(), Answer.class, recorder)));
        reply = "";
        assertEquals(unparsable, call(m -> m.post(url(), null, Answer.class, recorder)));
        int closed;
        // Binds a free port and closes it, so connecting there is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String nowhere = "http://127.0.0.1:" + closed + "/x";
        assertEquals(failed, call(m -> m.get(nowhere, Answer.class, recorder)));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network the request fails before contacting the server, so method stays
        // null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Arrays.asList("error 1001", "failure"), call(m -> m.get(url(), Answer.class, recorder)));
        assertNull(method);
    }

    /** Waits until an answer reaches the main looper, then runs it. */
    private static void deliverNextAnswer() throws InterruptedException {
        // Polls for up to 10 s while the looper is idle, then runs whatever arrived, even when
        // nothing did.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelDropsTheAnswer() throws Exception {
        // Drains earlier work so the next queued message is this request's answer.
        shadowOf(Looper.getMainLooper()).idle();
        RequestManager<Answer> manager = new RequestManager<>(app);
        manager.get(url(), Answer.class, recorder);
        // The request still reaches the server, but its answer is dropped before any callback.
        manager.cancel();
        deliverNextAnswer();
        assertEquals("GET", method);
        assertEquals(Collections.emptyList(), events);
    }

    public static class Other {
        public String msg;
    }

    @Test
    public void twoRequestsOnOneManagerEachAnswerTheirOwnCallbackAndType() throws Exception {
        List<String> others = new ArrayList<>();
        // Raw type, so the second get can use another result type on the same manager.
        RequestManager manager = new RequestManager<>(app);
        manager.get(url(), Answer.class, recorder);
        manager.get(url(), Other.class, new ObjectCallback<Other>() {
            public void onSuccess(Other o) { others.add("success " + o.msg); }
            public void onFailure() { others.add("failure"); }
            public void onError(int code) { others.add("error " + code); }
        });
        // Each callback must receive its own success and failure; neither answer is routed to the
        // other request.
        waitFor(() -> events.contains("failure") && others.contains("failure"));
        assertEquals(Arrays.asList("success hi", "failure"), events);
        assertEquals(Arrays.asList("success hi", "failure"), others);
    }

    @Test
    public void cancelAfterAFinishedRequestDropsTheOneInFlight() throws Exception {
        // After one request has finished, cancel must still drop the next one in flight.
        RequestManager<Answer> manager = new RequestManager<>(app);
        manager.get(url(), Answer.class, recorder);
        waitFor(() -> events.contains("failure"));
        events.clear();
        manager.get(url(), Answer.class, recorder);
        manager.cancel();
        deliverNextAnswer();
        assertEquals(Collections.emptyList(), events);
    }
}
