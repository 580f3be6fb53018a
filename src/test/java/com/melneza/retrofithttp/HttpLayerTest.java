package com.melneza.retrofithttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import app.core.RequestSubscription;
import backend.BackendServer;

/** The HTTP layer against the backend stand-in: bodies, cookies, errors and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private String base;

    /** Collects one answer; both callbacks must come on the main thread. */
    public static final class Result extends SimpleCallBack<String> {
        public final AtomicReference<String> body = new AtomicReference<>();
        public final AtomicReference<ApiException> error = new AtomicReference<>();

        @Override
        public void onError(ApiException e) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            error.set(e);
        }

        @Override
        public void onSuccess(String s) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            body.set(s);
        }

        public boolean done() {
            return body.get() != null || error.get() != null;
        }
    }

    /** Runs the paused main looper until cond holds or 10 s pass. */
    public static void await(java.util.function.BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        base = BackendServer.start();
    }

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, base);
    }

    @Test
    public void postGoesToTheConfiguredServerAndGetsTheRawBody() throws Exception {
        Result r = new Result();
        RetrofitHttpManager.post("http://config.example/user/block_config")
                .params("channel_name", "review-test").params("version_name", "1.0.0").execute(r);
        await(r::done);
        assertNull(r.error.get());
        JSONObject json = new JSONObject(r.body.get());
        assertEquals(1, json.getInt("code"));
        assertEquals("reviewing", json.getJSONObject("data").getString("review_status"));
    }

    @Test
    public void jsonBodyAndMapParamsReachTheServer() throws Exception {
        Result r = new Result();
        RetrofitHttpManager.post("http://api.example/content/video/search")
                .upJson("{\"keyword\":\"猫咪\"}").execute(r);
        await(r::done);
        assertEquals("v3", new JSONObject(r.body.get()).getJSONArray("data").getJSONObject(0).getString("_id"));

        Result r2 = new Result();
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("phone_number", 12345);
        RetrofitHttpManager.post("http://api.example/user/login/sms_validate_code").params(params).execute(r2);
        await(r2::done);
        assertEquals(0, new JSONObject(r2.body.get()).getInt("code"));
    }

    @Test
    public void addedCookieGoesWithLaterRequests() throws Exception {
        // the start's guest sign-in, which sets the yid cookie too, is answered first
        com.video.msss.AppLauncher.settle();
        String yid = BackendServer.get().store.newUser(false).yid;
        CookieUtils.addCookie("yid", yid);
        Result r = new Result();
        RetrofitHttpManager.get("http://api.example/user/info").execute(r);
        await(r::done);
        assertEquals(yid, new JSONObject(r.body.get()).getJSONObject("data").getString("yid"));
    }

    @Test
    public void httpErrorGivesApiExceptionWithTheStatus() throws Exception {
        Result r = new Result();
        RetrofitHttpManager.post("http://api.example/no/such/path").execute(r);
        await(r::done);
        assertNull(r.body.get());
        assertEquals(404, r.error.get().getCode());
        assertNotNull(r.error.get().getMessage());
    }

    @Test
    public void networkFailureGivesApiExceptionWithoutResponse() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        Result r = new Result();
        RetrofitHttpManager.post("http://api.example/user/info").execute(r);
        await(r::done);
        assertEquals(ApiException.NO_RESPONSE, r.error.get().getCode());
    }

    @Test
    public void badUrlGivesApiException() throws Exception {
        Result r = new Result();
        RetrofitHttpManager.post("not a url").execute(r);
        await(r::done);
        assertEquals(ApiException.NO_RESPONSE, r.error.get().getCode());
    }

    @Test
    public void disposedRequestCallsNoCallback() throws Exception {
        Result r = new Result();
        RequestSubscription sub = RetrofitHttpManager.post("http://api.example/user/behavior_config").execute(r);
        RetrofitHttpManager.cancelSubscription(sub);
        assertTrue(sub.isDisposed());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!r.done());
    }
}
