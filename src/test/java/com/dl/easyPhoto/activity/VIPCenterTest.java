package com.dl.easyPhoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.dl.easyPhoto.AppFixture;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J22: the VIP centre against the backend stand-in: its packages, login before buying, an order per pay
 * channel that stays unpaid (Alipay answers cancelled, WeChat isn't installed), and the pay results the
 * bus brings back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VIPCenterTest {
    private ActivityController<VIPCenterActivity> controller;
    private VIPCenterActivity vip;
    private RecyclerView packages;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void openVipCentre() throws Exception {
        AppFixture.device();
        controller = Robolectric.buildActivity(VIPCenterActivity.class).setup();
        vip = controller.get();
        AppFixture.idle();
        packages = vip.findViewById(R.id.rv_vip_meals);
    }

    @After
    public void close() {
        controller.destroy();
    }

    private View item(int position, int id) {
        return packages.getChildAt(position).findViewById(id);
    }

    /** Runs a step with the backend's output (SMS codes, orders) kept for reading. */
    private String backendSays(Runnable step) {
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** "开通" without login leads to the login screen; the user logs in there with the SMS code and comes back. */
    private void logInFromOpen() throws Exception {
        vip.findViewById(R.id.btn_open_vip).performClick();
        assertEquals("需要登录才能体验会员权益哦~", ShadowToast.getTextOfLatestToast());
        Activity login = AppFixture.follow();
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800138000");
        Matcher code = Pattern.compile("SMS code for 13800138000: (\\d{6})").matcher(backendSays(() -> {
            login.findViewById(R.id.tv_send).performClick();
            AppFixture.idle();
        }));
        assertTrue(code.find());
        ((EditText) login.findViewById(R.id.ed_code)).setText(code.group(1));
        login.findViewById(R.id.iv_selected).performClick();
        login.findViewById(R.id.btn_login).performClick();
        AppFixture.idle();
        assertTrue(login.isFinishing());
    }

    /** Opens the channel dialog, picks a channel (or keeps WeChat) and pays; answers what the backend printed. */
    private String pay(boolean alipay) throws Exception {
        vip.findViewById(R.id.btn_open_vip).performClick();
        AppFixture.idle();
        View decor = vip.getWindow().getDecorView();
        if (alipay) {
            AppFixture.screenshot(vip, "vipcenter_pay_channel");
            decor.findViewById(R.id.ll_alipay).performClick();
        }
        return backendSays(() -> {
            decor.findViewById(R.id.btn_pay).performClick();
            AppFixture.idle();
        });
    }

    @Test
    public void packagesFromTheBackendAndTheNonVipStatus() throws Exception {
        AppFixture.screenshot(vip, "vipcenter");
        assertEquals("尊敬的用户您好\n您未开通会员，无法享受以下权益", ((TextView) vip.findViewById(R.id.tv_vip_status)).getText().toString());
        assertEquals("未开通权益", ((TextView) vip.findViewById(R.id.tv_vip_time)).getText().toString());
        assertEquals(3, packages.getAdapter().getItemCount());
        assertEquals("月度会员", ((TextView) item(0, R.id.tv_title)).getText().toString());
        assertEquals("¥12.0", ((TextView) item(0, R.id.tv_price)).getText().toString());
        CharSequence old = ((TextView) item(0, R.id.tv_price_old)).getText();
        assertEquals("¥25.0", old.toString());
        assertEquals(1, ((Spanned) old).getSpans(0, old.length(), StrikethroughSpan.class).length);

        // the second package is chosen at first; a tap moves the choice
        assertEquals(View.VISIBLE, item(1, R.id.v_space).getVisibility());
        item(2, R.id.sl_content).performClick();
        AppFixture.idle();
        assertEquals(View.VISIBLE, item(2, R.id.v_space).getVisibility());
        assertEquals(View.GONE, item(1, R.id.v_space).getVisibility());
    }

    @Test
    public void loggedInOrdersStayUnpaidOnBothChannels() throws Exception {
        logInFromOpen();
        item(0, R.id.sl_content).performClick();

        // Alipay: an order for the chosen package, PayTask answers cancelled from its thread
        String said = pay(true);
        assertTrue(said, said.contains("product_id=vip_month, amount=12.0, pay_channel=3, paid=false"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertNull(vip.getWindow().getDecorView().findViewById(R.id.btn_pay));

        // WeChat (the dialog's default): the order is made but no WeChat app is here
        said = pay(false);
        assertTrue(said, said.contains("pay_channel=1, paid=false"));
        assertEquals("未安装微信，请安装后再试！", ShadowToast.getTextOfLatestToast());

        assertEquals("NU", SPStaticUtils.getString("user_type"));
        controller.pause().resume();
        assertEquals("未开通权益", ((TextView) vip.findViewById(R.id.tv_vip_time)).getText().toString());
    }

    @Test
    public void weChatsEntryScreenHandsOnItsIntentAndAResultCodeReachesTheVipCentre() throws Exception {
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        assertNotNull(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(log -> log.msg.startsWith("handleIntent")).findFirst().orElse(null));
        assertTrue(entry.isFinishing());

        // what the entry screen posts for a WeChat pay the user cancelled
        BusUtils.post("pay_wechat", Integer.valueOf(-2));
        AppFixture.idle();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }
}
