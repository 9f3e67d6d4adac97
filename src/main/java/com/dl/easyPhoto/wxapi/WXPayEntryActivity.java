package com.dl.easyPhoto.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.BusUtils;
import com.dl.easyPhoto.bean.TAGBean;
import com.dl.easyPhoto.util.WxRegisterHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调
 * WeChat delivers a pay result here. The response's errCode is posted on "pay_wechat" for
 * VIPCenterActivity.listenWXPayResult; this screen closes after handing on any intent, one WeChat
 * can't parse too.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxRegisterHelper.getInstance(this).getIwxapi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxRegisterHelper.getInstance(this).getIwxapi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            BusUtils.post(TAGBean.PAY_WECHAT, Integer.valueOf(resp.errCode));//发送微信支付结果
        }
    }
}
