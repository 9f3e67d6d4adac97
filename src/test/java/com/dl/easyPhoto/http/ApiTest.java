/*
 * Drives the app's request classes through EasyHttp against a local HTTP server started before
 * each test, and checks both replies and failures. Asynchronous requests report to a Heard
 * listener whose await() polls and drains the main looper until a result or an error arrives.
 * Synchronous ones use execute with an anonymous ResponseClass. Signing in means requesting a
 * code, capturing the code the server prints to System.out, logging in, and adding the returned
 * token as a global EasyConfig header that later requests carry. The server address reaches the
 * app through the easyPhoto.server system property.
 */
package com.dl.easyPhoto.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.dl.easyPhoto.MyApplication;
import com.dl.easyPhoto.backend.AppServer;
import com.dl.easyPhoto.bean.AddressInfoBean;
import com.dl.easyPhoto.bean.CityInfoBean;
import com.dl.easyPhoto.bean.InitBean;
import com.dl.easyPhoto.bean.PayBean;
import com.dl.easyPhoto.bean.UpdateBean;
import com.dl.easyPhoto.bean.UserInfoBean;
import com.dl.easyPhoto.bean.VIPPackageBean;
import com.dl.easyPhoto.http.api.AppInitApi;
import com.dl.easyPhoto.http.api.CheckUpdateApi;
import com.dl.easyPhoto.http.api.CreateOrderApi;
import com.dl.easyPhoto.http.api.GeiCityInfoApi;
import com.dl.easyPhoto.http.api.GetUserInfoApi;
import com.dl.easyPhoto.http.api.GetVIPPackageListApi;
import com.dl.easyPhoto.http.api.LogOffApi;
import com.dl.easyPhoto.http.api.LoginApi;
import com.dl.easyPhoto.http.api.SendCodeApi;
import com.dl.easyPhoto.http.api.SetAvatarApi;
import com.dl.easyPhoto.http.api.SetNickNameApi;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.ResponseClass;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The api classes over HTTP through EasyHttp, as the screens call them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * One number serves for sending the code, logging in, and the pattern that picks the code out
     * of the server output.
     */
    private static final String MOBILE = "13800138000";

    private HttpServer server;
    private ComponentActivity owner;

    /** What the listener wrapped by an HttpCallback hears. */
    static class Heard implements OnHttpListener<Object> {
        /**
         * Written by callbacks run on the main looper and read by await on the test thread after
         * it idles that looper.
         */
        Object result;
        Exception error;

        @Override
        public void onSucceed(Object result) {
            this.result = result;
        }

        @Override
        public void onFail(Exception e) {
            error = e;
        }

        @SuppressWarnings("unchecked")
        <T> T await() throws InterruptedException {
            // Up to 500 rounds of 10 ms, about five seconds in all. Each round runs the main
            // looper's pending tasks, where the callbacks are delivered. On timeout, result comes
            // back null and error stays unset.
            for (int i = 0; i < 500 && result == null && error == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Unchecked cast: the caller's type argument must match the callback's response type,
            // or a ClassCastException shows up at the caller.
            return (T) result;
        }
    }

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address to
        // build the base URL.
        server = AppServer.start(0);
        System.setProperty("easyPhoto.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // A started activity serves as the lifecycle owner passed to every EasyHttp call.
        owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        server.stop(0);
        // Clearing the property keeps this test's port from reaching later tests.
        System.clearProperty("easyPhoto.server");
    }

    /** Asks for a code (SMS/Send) and reads it from the backend's output, as a user reads the SMS. */
    private String sendCode() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // An autoflushing stream, so each printed line is already in the buffer when it is
        // searched.
        System.setOut(new PrintStream(printed, true));
        Heard heard = new Heard();
        try {
            EasyHttp.post(owner).api(new SendCodeApi().setMobile(MOBILE).setType(1)).request(new HttpCallback<BaseResponse<Object>>(heard) {});
            // The reply must arrive before the output is searched, since the code is printed while
            // the request is handled.
            assertNotNull(heard.await());
        } finally {
            // Runs even when the wait or the assertion fails, so stdout is never left redirected.
            System.setOut(out);
        }
        // Group 1 captures exactly six digits after the number.
        Matcher code = Pattern.compile("SMS code for " + MOBILE + ": (\\d{6})").matcher(printed.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    /**
     * Returns the listener rather than the reply, so a test can inspect error when login is
     * refused.
     */
    private Heard login(String code) throws Exception {
        Heard heard = new Heard();
        EasyHttp.post(owner).api(new LoginApi().setMobile(MOBILE).setSms_code(code)).request(new HttpCallback<BaseResponse<UserInfoBean>>(heard) {});
        heard.await();
        return heard;
    }

    /** Logs in with the printed code and adds the token header as LoginActivity does. */
    private UserInfoBean signIn() throws Exception {
        BaseResponse<UserInfoBean> reply = login(sendCode()).await();
        // The header goes onto the global EasyConfig, so every later request carries this token
        // until it is replaced.
        EasyConfig.getInstance().addHeader("__requestverificationtoken", reply.getData().getToken());
        return reply.getData();
    }

    private UserInfoBean userInfo() throws Exception {
        Heard heard = new Heard();
        EasyHttp.get(owner).api(new GetUserInfoApi()).request(new HttpCallback<BaseResponse<UserInfoBean>>(heard) {});
        BaseResponse<UserInfoBean> reply = heard.await();
        // Null when the request failed or timed out, as it does after the account is closed.
        return reply == null ? null : reply.getData();
    }

    @Test
    public void smsLoginWithThePrintedCodeGivesTokenAndUserFields() throws Exception {
        BaseResponse<UserInfoBean> reply = login(sendCode()).await();
        UserInfoBean user = reply.getData();
        assertEquals("登录成功", reply.getMessage());
        assertTrue(user.getToken().length() > 0);
        assertEquals(MOBILE, user.getMobile());
        assertEquals("NU", user.getUserType());
        assertEquals(1, user.getTotalDays().intValue());
        assertEquals(0, user.getIs_forever_vip().intValue());

        // login() alone does not add the token, so it is set by hand before asking for the user's
        // info.
        EasyConfig.getInstance().addHeader("__requestverificationtoken", user.getToken());
        assertEquals(user.getUserNo(), userInfo().getUserNo());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        String code = sendCode();
        // Picks a code that is certain to differ from the printed one.
        Heard heard = login(code.equals("000000") ? "111111" : "000000");
        assertNull(heard.result);
        // The server's refusal text reaches onFail as the exception message.
        assertEquals("验证码错误", heard.error.getMessage());
    }

    @Test
    public void startUpCallsAndTheSavedTokenComeBackAtStart() throws Exception {
        Heard init = new Heard();
        // i_qty 42 reappears in the share description, which shows the parameter reached the
        // server.
        EasyHttp.get(owner).api(new AppInitApi().setA_qty(3).setI_qty(42)).request(new HttpCallback<BaseResponse<InitBean>>(init) {});
        BaseResponse<InitBean> initReply = init.await();
        assertEquals(1, initReply.getData().getNoVipCityMemoryYear().intValue());
        assertTrue(initReply.getData().getShareDescription().contains("42"));

        Heard update = new Heard();
        EasyHttp.get(owner).api(new CheckUpdateApi()).request(new HttpCallback<BaseResponse<UpdateBean>>(update) {});
        assertEquals(0, update.<BaseResponse<UpdateBean>>await().getData().getForcedUpgrade());

        Heard guest = new Heard();
        // Login type "2" succeeds with no number and no code.
        EasyHttp.post(owner).api(new LoginApi().setLogin_type("2")).request(new HttpCallback<BaseResponse<UserInfoBean>>(guest) {});
        assertTrue(guest.<BaseResponse<UserInfoBean>>await().getSuccess());

        // a token saved at login goes back on the requests of the next start
        SPStaticUtils.put("token", signIn().getToken());
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(MOBILE, userInfo().getMobile());
    }

    @Test
    public void profileEditsAndClosingTheAccount() throws Exception {
        signIn();
        Heard nick = new Heard();
        EasyHttp.post(owner).api(new SetNickNameApi().setNickName("小明")).request(new HttpCallback<BaseResponse<String>>(nick) {});
        assertEquals("小明", nick.<BaseResponse<String>>await().getData());

        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Heard avatar = new Heard();
        // The avatar is sent Base64-encoded and the reply data is a URL. It is fetched below with
        // a plain OkHttp client, outside EasyHttp, to compare the served bytes with the ones sent.
        EasyHttp.post(owner).api(new SetAvatarApi().setAvatar(Base64.getEncoder().encodeToString(image))).request(new HttpCallback<BaseResponse<String>>(avatar) {});
        String url = avatar.<BaseResponse<String>>await().getData();
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(image, served.body().bytes());
        }
        assertEquals(url, userInfo().getAvatar());

        Heard logOff = new Heard();
        EasyHttp.post(owner).api(new LogOffApi()).request(new HttpCallback<BaseResponse<Object>>(logOff) {});
        assertTrue(logOff.<BaseResponse<Object>>await().getSuccess());
        // After log off the user-info request fails, so userInfo() returns null.
        assertNull(userInfo());
    }

    @Test
    public void packagesAndAnUnpaidOrderForASignedInUser() throws Exception {
        // The anonymous ResponseClass subclass keeps the full generic type, so execute can parse
        // the list synchronously on the test thread.
        List<VIPPackageBean> packages = EasyHttp.get(owner).api(new GetVIPPackageListApi())
                .execute(new ResponseClass<BaseResponse<List<VIPPackageBean>>>() {}).getData();
        VIPPackageBean pack = packages.get(0);
        assertEquals(3, packages.size());

        Heard anonymous = new Heard();
        // One order object is reused. setPay_channel changes it in place before the second
        // signed-in request.
        CreateOrderApi order = new CreateOrderApi().setAmount(pack.getSalesPrice()).setPay_channel(3)
                .setProduct_id(pack.getProductId()).setSubject(pack.getProductTitle()).setCustomer_ip("127.0.0.1");
        EasyHttp.post(owner).api(order).request(new HttpCallback<BaseResponse<PayBean>>(anonymous) {});
        anonymous.await();
        // Without a token the order is refused with the server's message.
        assertEquals("请先登录", anonymous.error.getMessage());

        signIn();
        Heard alipay = new Heard();
        EasyHttp.post(owner).api(order).request(new HttpCallback<BaseResponse<PayBean>>(alipay) {});
        // Channel 3 returns Alipay parameters holding the package price as total_amount. Channel 1
        // returns WeChat parameters with the fixed package value.
        assertTrue(alipay.<BaseResponse<PayBean>>await().getData().getAliAppPayParam().contains("total_amount=" + pack.getSalesPrice()));
        Heard wechat = new Heard();
        EasyHttp.post(owner).api(order.setPay_channel(1)).request(new HttpCallback<BaseResponse<PayBean>>(wechat) {});
        assertEquals("Sign=WXPay", wechat.<BaseResponse<PayBean>>await().getData().getWxAppPayParam().getPackageX());
        // Creating orders without paying leaves the user type at "NU".
        assertEquals("NU", userInfo().getUserType());
    }

    private static CityInfoBean position(String id, String lat, String lng) {
        CityInfoBean bean = new CityInfoBean();
        bean.setId(id);
        bean.setLat(lat);
        bean.setLng(lng);
        return bean;
    }

    @Test
    public void cityLookUpAnswersEachIdWithTheNearestPlaceWithoutSigningIn() throws Exception {
        List<CityInfoBean> positions = Arrays.asList(position("7", "39.9612", "116.3051"), position("12", "31.2230", "121.5480"));
        // The body is the Gson JSON array of positions, sent with no token. Replies come back in
        // request order, each carrying its request's id.
        List<AddressInfoBean> addresses = EasyHttp.post(owner).api(new GeiCityInfoApi()).body(new JsonBody(new Gson().toJson(positions)))
                .execute(new ResponseClass<BaseResponse<List<AddressInfoBean>>>() {}).getData();
        assertEquals("7", addresses.get(0).getId());
        assertEquals("北京市", addresses.get(0).getCity());
        assertEquals("海淀区", addresses.get(0).getDistrict());
        assertEquals("12", addresses.get(1).getId());
        assertEquals("上海市", addresses.get(1).getProvince());
        assertEquals("浦东新区", addresses.get(1).getDistrict());
    }

    @Test
    public void aStoppedServerReachesOnFail() throws Exception {
        // The server is stopped before the request, so the connection fails and onFail receives a
        // non-null message.
        server.stop(0);
        Heard heard = new Heard();
        EasyHttp.get(owner).api(new GetVIPPackageListApi()).request(new HttpCallback<BaseResponse<List<VIPPackageBean>>>(heard) {});
        heard.await();
        assertNull(heard.result);
        assertNotNull(heard.error.getMessage());
    }
}
