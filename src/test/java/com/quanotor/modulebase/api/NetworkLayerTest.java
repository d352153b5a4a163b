/*
 * Exercises the app's network layer without a real backend. The anonymous ResultSubscriber records
 * what reaches it in succeeded and failure. The test itself gathers every posted event in events,
 * but it is registered on the default EventBus only inside the 522 test. JUnit makes a new
 * instance per test, so these start empty each time. Two tests drive the subscriber by hand
 * through onError, handleResponse and onNext, while two send real calls to a MockWebServer, one
 * through ApiClient and one through a bare OkHttp client.
 */
package com.quanotor.modulebase.api;

import com.google.gson.JsonParseException;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.event.LogoutEvent;
import com.quanotor.modulebase.event.TokenExpiredEvent;
import com.quanotor.modulebase.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private final List<Object> events = new ArrayList<>();
    private ApiException failure;
    private boolean succeeded;

    private final ResultSubscriber<EmptyRequest> subscriber = new ResultSubscriber<EmptyRequest>() {
        @Override
        public void onSubscribed(Disposable d) {
        }

        @Override
        public void onSuccess(Response<ApiResponse<EmptyRequest>> response) {
            succeeded = true;
        }

        @Override
        public void onFailure(ApiException e) {
            failure = e;
        }
    };

    /**
     * Because this takes Object and EventBus uses event inheritance by default, it receives every
     * posted event type; the default POSTING mode delivers on the posting thread, so events keeps
     * posting order.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void errorsMapToTheirDisplayTexts() {
        // Each onError replaces failure, so every assertion checks only the latest mapping;
        // SocketTimeoutException is itself an IOException, so the first two calls check that a
        // timeout is told apart from the no-network case.
        subscriber.onError(new SocketTimeoutException());
        assertEquals("请求超时", failure.getDisplayMessage());
        assertEquals(ApiException.SOCKET_TIME_OUT, failure.getCode());
        subscriber.onError(new IOException("closed"));
        assertEquals("当前无网络,请检查网络", failure.getDisplayMessage());
        subscriber.onError(new JsonParseException("bad"));
        assertEquals("解析错误", failure.getDisplayMessage());
        assertEquals(ApiException.PARSE_ERROR, failure.getCode());
        // A successful Retrofit response with a null body must give NULL_ERROR without reaching
        // onSuccess; the cast fixes the generic type for Response.success.
        subscriber.handleResponse(Response.success((ApiResponse<EmptyRequest>) null));
        assertEquals(ApiException.NULL_ERROR, failure.getCode());
        assertFalse(succeeded);
    }

    @Test
    public void code522LogsTheUserOut() throws Exception {
        UserBean user = new com.google.gson.Gson().fromJson("{\"id\":7,\"token\":\"t-7\",\"phone\":\"13800000000\"}", UserBean.class);
        PrefsHelper.saveUser(user);
        PrefsHelper.setLogin(true);
        PrefsHelper.setBindStore(true);
        // Registered just before onNext so the events posted while it handles 522 are caught, and
        // unregistered in finally so the shared default bus drops this instance even when onNext
        // throws.
        EventBus.getDefault().register(this);
        try {
            ApiResponse<EmptyRequest> body = new com.google.gson.Gson().fromJson("{\"code\":522,\"msg\":\"登录失效\"}",
                    new com.google.gson.reflect.TypeToken<ApiResponse<EmptyRequest>>() {}.getType());
            subscriber.onNext(Response.success(body));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(PrefsHelper.isLogin());
        assertFalse(PrefsHelper.isBindStore());
        assertTrue(PrefsHelper.getToken() == null || PrefsHelper.getToken().isEmpty());
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof LogoutEvent);
        assertTrue(events.get(1) instanceof TokenExpiredEvent);
        // Both stay at their start values, so the 522 answer reached neither onSuccess nor
        // onFailure.
        assertFalse(succeeded);
        assertNull(failure);
    }

    interface Probe {
        @retrofit2.http.GET
        retrofit2.Call<okhttp3.ResponseBody> get(@retrofit2.http.Url String url);
    }

    @Test
    public void answersOnlineTakeTheCachePolicy() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}").addHeader("Pragma", "no-cache"));
        server.start();
        try {
            okhttp3.Headers headers = ApiClient.getInstance().create(Probe.class).get(server.url("/x").toString()).execute().headers();
            assertEquals("public, max-age=0", headers.get("Cache-Control"));
            assertNull(headers.get("Pragma"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void headersReachTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        server.start();
        try {
            PrefsHelper.saveUser(new com.google.gson.Gson().fromJson("{\"token\":\"tok-42\"}", UserBean.class));
            // A client holding only HeaderInterceptor, so every header checked below comes from it
            // and from the token just saved through PrefsHelper.
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build();
            client.newCall(new okhttp3.Request.Builder().url(server.url("/sale/user/getUserInfo")).build()).execute().close();
            RecordedRequest request = server.takeRequest();
            assertEquals("tok-42", request.getHeader("token"));
            assertEquals("app", request.getHeader("saleOrigin"));
            assertEquals("android", request.getHeader("platform"));
            assertEquals(com.blankj.utilcode.util.AppUtils.getAppVersionName(), request.getHeader("saleVersion"));
        } finally {
            server.shutdown();
        }
    }
}
