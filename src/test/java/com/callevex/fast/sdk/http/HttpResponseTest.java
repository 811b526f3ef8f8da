/*
 * Tests HttpRequest against FastServer. execute() sends the params and returns a response that
 * parses into init data and is written to the HTTP log. enqueue delivers a parsed result or a
 * failure to a JsonResponseCallback on the main looper. An unknown path and an unreachable host
 * map to negative codes and keep their cause, and a cancelled send is never answered. setUp points
 * SdkManager at the server before each test, and await idles the main looper until a callback has
 * set its answer.
 */
package com.callevex.fast.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastLogin;
import com.callevex.fast.sdk.http.error.HttpDetailError;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.utils.FastJsonUtils;
import com.callevex.fast.sdk.utils.dao.HttpLogDao;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FastServer;

/** The HTTP layer as the SDK uses it: sync and async calls, server errors, HTTP errors, no server. */
@RunWith(RobolectricTestRunner.class)
public class HttpResponseTest {

    @Before
    public void setUp() {
        FastServer.start();
        // Requests read the context and base URL from SdkManager, so relative paths such as
        // init/v1 resolve against FastServer.
        SdkManager.getInstance().attachContext(RuntimeEnvironment.getApplication());
        SdkManager.getInstance().setServerUrl(FastServer.URL);
    }

    /** Runs the main looper until the callback has answered. */
    public static void await(AtomicReference<?> answer, int tries) throws InterruptedException {
        // Stops once the answer is set. After tries rounds of about 25 ms it returns anyway, for
        // example about one second for 40 tries. The assertions then fail, or, in the cancel test,
        // pass on a still-empty answer.
        for (int i = 0; i < tries && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void executeSendsTheParamsAndReadsTheAnswerAndLogsIt() throws Exception {
        // the app's own init request is logged first: log rows are keyed by their time
        TestLogin.waitFor(() -> HttpLogDao.getLogCount() > 0);
        HttpRequest request = new HttpRequest();
        request.path = "init/v1";
        // execute() runs on this thread and returns the response.
        HttpResponse response = request.addParam("as", "key-http").execute();
        assertTrue(response.isSuccess());
        FastInitData data = FastJsonUtils.parseInitData(response.getBody());
        // The server builds the client ids from the as key, so key-http-twitterClientId proves
        // this request's params arrived.
        assertEquals(FastServer.URL + "h5/", data.base);
        assertEquals("key-http-twitterClientId", data.pubApp.twitterClientId);

        // The log row can be written after execute returns, so this waits until some row holds the
        // sent param as JSON.
        TestLogin.waitFor(() -> String.join(" ", HttpLogDao.getAllLogs().values()).contains("\"as\":\"key-http\""));
    }

    @Test
    public void serverAndHttpErrorsReachTheCallbackOnTheMainThread() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        JsonResponseCallback<FastLogin> callback = new JsonResponseCallback<FastLogin>(FastLogin.class) {
            @Override
            public void onResponse(FastLogin data) {
                // Callbacks are delivered on the main looper, which await idles.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answer.set(data);
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                // Stores the exception if there is one, else the code and message, such as "3
                // wrong password" for a rejected password.
                answer.set(exception != null ? exception : code + " " + message);
            }
        };
        login("secret").enqueue(callback);
        await(answer, 200);
        // The right password parses into a FastLogin whose data holds the account's email.
        assertEquals("err@test.co", ((FastLogin) answer.getAndSet(null)).data.getEmail());

        login("wrong").enqueue(callback);
        await(answer, 200);
        assertEquals("3 wrong password", answer.getAndSet(null));

        HttpRequest unknown = new HttpRequest();
        unknown.path = "no/such/v1";
        // A 404 from an unknown path comes back as code -5, with the HTTP status kept in the
        // HttpDetailError.
        assertEquals(-5, unknown.execute().getCode());
        assertEquals(404, ((HttpDetailError) unknown.getException()).getCode());
    }

    /**
     * addParam's result is typed HttpResponse and can still be enqueued. The request object also
     * carries the response, as the no-server test shows by reading getCode from it.
     */
    public static HttpResponse login(String password) {
        HttpRequest request = new HttpRequest();
        request.path = "login/v1";
        return request.addParam("ltype", "6").addParam("email", "err@test.co").addParam("pwd", password);
    }

    @Test
    public void noServerGivesMinusOneAndACancelledCallIsNotAnswered() throws Exception {
        HttpRequest request = new HttpRequest();
        // Nothing answers on port 1 of localhost, so the call fails with code -1 and keeps the
        // exception.
        request.url = "http://127.0.0.1:1/init/v1";
        request.execute();
        assertFalse(request.isSuccess());
        assertEquals(-1, request.getCode());
        assertNotNull(request.getException());

        AtomicReference<Object> answer = new AtomicReference<>();
        HttpRequest cancelled = new HttpRequest();
        cancelled.path = "init/v1";
        cancelled.addParam("as", "key-cancel").send(new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                answer.set(body);
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                answer.set(code);
            }
        }).cancel();
        // Waits about one second, during which the cancelled call must set no answer on either
        // success or failure.
        await(answer, 40);
        assertNull(answer.get());
    }
}
