/*
 * Shows the user's VIP status and the purchasable packages, and runs a purchase. initData loads
 * the packages into a three-column grid, and a tapped item becomes the selected one. The open
 * button is active only with a stored token: it shows a payment-channel dialog and creates a
 * server order for the selected package. The order response carries either Alipay or WeChat Pay
 * parameters, and each SDK is started on a background thread. Results arrive on the "pay_alipay"
 * and "pay_wechat" bus tags, which this activity listens to between onStart and onDestroy. A
 * successful payment refetches the profile into the shared store, redraws the VIP line and closes
 * the screen.
 */
package com.dl.easyPhoto.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.VIPProductAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.bean.PayBean;
import com.dl.easyPhoto.bean.UserInfoBean;
import com.dl.easyPhoto.bean.VIPPackageBean;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.api.CreateOrderApi;
import com.dl.easyPhoto.http.api.GetUserInfoApi;
import com.dl.easyPhoto.http.api.GetVIPPackageListApi;
import com.dl.easyPhoto.util.WxRegisterHelper;
import com.dl.easyPhoto.widget.PayChannelDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;

/**
 * VIP state is read only from the SPStaticUtils store. A "user_type" of "VU" marks a VIP, and an
 * "is_forever_vip" of 1 marks a permanent one. onResume and getUserInfo both apply these two
 * checks.
 */
public class VIPCenterActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView ivClose;
    private TextView tvSubTitle;
    private TextView tvVipStatus;
    private TextView tvVipTime;
    private RecyclerView rvVipMeals;
    private Button btnOpenVip;
    private VIPProductAdapter vipProductAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vipcenter;
    }

    @Override
    protected void initView() {
        hideTitleBar();
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        tvVipStatus = findViewById(R.id.tv_vip_status);
        tvVipTime = findViewById(R.id.tv_vip_time);
        rvVipMeals = findViewById(R.id.rv_vip_meals);
        btnOpenVip = findViewById(R.id.btn_open_vip);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSubTitle.setText(AppUtils.getAppName());

        btnOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the user is sent to LoginActivity instead. With a token, nothing
                // happens until the package list has loaded, so the get call below never indexes
                // an empty list.
                if (SPStaticUtils.contains("token")){//登录才能开通VIP

                    if (vipProductAdapter.getVipPackageBeans()==null||vipProductAdapter.getVipPackageBeans().size()==0){
                        return;
                    }
                    new XPopup.Builder(getActivityContext())
                            .asCustom(new PayChannelDialog(getActivityContext(), new PayChannelDialog.OnPayClickListener() {
                                @Override
                                public void onPay(View view, int payChannel) {//选择的支付方式
                                    // The package ordered is the one at the adapter's selected
                                    // position, which the item click listener in initData sets.
                                    createOrder(vipProductAdapter.getVipPackageBeans().get(vipProductAdapter.getSelectedPos()),payChannel);
                                }
                            }))
                            .show();
                }else {
                    ToastUtils.show("需要登录才能体验会员权益哦~");
                    ActivityUtils.startActivity(LoginActivity.class);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a purchase stored while the screen was hidden shows on
        // return.
        if (SPStaticUtils.getString("user_type").equals("VU")){
            tvVipStatus.setText("尊敬的VIP用户您好\n您正在享受");
            if(SPStaticUtils.getInt("is_forever_vip")==1){
                SpanUtils.with(tvVipTime)
                        .append("永久会员")
                        .setForegroundColor(Color.parseColor("#FFFD5758"))
                        .create();
            }else {
                // SpanUtils applies a style to the text appended just before it. Here only the end
                // date is coloured, not the "权益日期截至：" prefix; create then puts the whole span into
                // tvVipTime.
                SpanUtils.with(tvVipTime)
                        .append("权益日期截至：")
                        .append(SPStaticUtils.getString("vip_end_date"))
                        .setForegroundColor(Color.parseColor("#FFFD5758"))
                        .create();
            }
        }else {
            tvVipStatus.setText("尊敬的用户您好\n您未开通会员，无法享受以下权益");
            tvVipTime.setText("未开通权益");
        }

    }

    @Override
    protected void initData() {
        // The adapter is only created here, and the open button's handler reads its list. The
        // package request starts last, after the adapter is attached to the RecyclerView.
        vipProductAdapter = new VIPProductAdapter();
        rvVipMeals.setAdapter(vipProductAdapter);
        rvVipMeals.setLayoutManager(new GridLayoutManager(this, 3));
        vipProductAdapter.setOnItemClickListener(new VIPProductAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // The selection lives only in the adapter; createOrder reads it back through
                // getSelectedPos.
                vipProductAdapter.setSelectedPos(position);
            }
        });
        getVIPPackage();
    }
    //监听微信支付状态
    @BusUtils.Bus(tag = "pay_wechat", threadMode = BusUtils.ThreadMode.MAIN)
    public void listenWXPayResult(Integer errorCode){

        if (errorCode == 0) {// 支付成功

            // On success a separate thread waits 100 ms. It then posts "get_userinfo" so other
            // listeners refresh, and refetches the profile here, which ends in finish.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);

                        BusUtils.post("get_userinfo");
                        ToastUtils.show("支付成功");
                        getUserInfo();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (errorCode == -1) {
            // 支付失败
            ToastUtils.show("支付失败");

        } else if (errorCode == -2) {
            ToastUtils.show("取消支付");
        }
    }
    @BusUtils.Bus(tag = "pay_alipay", threadMode = BusUtils.ThreadMode.MAIN)
    public void listenaliPayResult(String result){

        // result is the "resultStatus" value that alipay takes from the SDK's result map. Any code
        // not matched below falls through to the generic error toast.
        if (result.equals("9000")) {// 支付成功

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                        ToastUtils.show("支付成功");
                        BusUtils.post("get_userinfo");
                        getUserInfo();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (result.equals("8000")) {
            // 支付结果未确认
            ToastUtils.show("支付结果未知");

        } else if (result.equals("4000")) {
            // 订单支付失败
            ToastUtils.show("支付失败");
        } else if (result.equals("5000")) {
            // 重复请求
            ToastUtils.show("请勿重复提交订单");
        } else if (result.equals("6001")) {
            // 用户中途取消
            ToastUtils.show("取消支付");
        } else if (result.equals("6002")) {
            // 网络连接出错
            ToastUtils.show("网络连接错误");
        } else if (result.equals("6004")) {
            // 支付结果未确认
            ToastUtils.show("支付结果未知");
        } else {
            // 其它错误
            ToastUtils.show("其他错误");
        }
    }

    private void getVIPPackage() {
        EasyHttp.get(this)
                .api(new GetVIPPackageListApi())
                .request(new HttpCallback<BaseResponse<List<VIPPackageBean>>>(this) {
                    @Override
                    public void onSucceed(BaseResponse<List<VIPPackageBean>> result) {
                        // A null response or null data leaves the adapter with no packages, and
                        // the open button then does nothing.
                        if (result != null && result.getData()!=null) {
                            vipProductAdapter.setVipPackageBeans(result.getData());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
    /*创建订单*/
    private void createOrder(VIPPackageBean data, int payChannel) {
        // Amount, product id and title all come from the chosen package. The client IP is the
        // device address from NetworkUtils, where true asks for an IPv4 address.
        EasyHttp.post(this)
                .api(new CreateOrderApi().setAmount(data.getSalesPrice())
                        .setPay_channel(payChannel)//支付渠道
                        .setProduct_id(data.getProductId())//产品Id
                        .setSubject(data.getProductTitle())//订单title
                        .setCustomer_ip(NetworkUtils.getIPAddress(true)))//客户端IP
                .request(new HttpCallback<BaseResponse<PayBean>>(this) {
                    @Override
                    public void onSucceed(BaseResponse<PayBean> result) {
                        // Alipay takes precedence: a non-empty Alipay parameter string is used
                        // first, otherwise the WeChat parameter object. If both are missing, or
                        // there is no data, nothing happens and no message is shown.
                        if (result.getData() != null) {
                            if (!StringUtils.isEmpty(result.getData().getAliAppPayParam())) {
                                alipay(result.getData().getAliAppPayParam());
                            } else if (result.getData().getWxAppPayParam() != null) {
                                WxPay(result.getData().getWxAppPayParam());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
    /**
     * 支付宝支付
     */
    private void alipay(String orderInfo) {
        // payV2 blocks until the payment flow ends, which is why it runs on a new thread; its
        // second argument asks the SDK to show a loading indicator. The resultStatus is posted on
        // "pay_alipay", and listenaliPayResult picks it up on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VIPCenterActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                BusUtils.post("pay_alipay", result.get("resultStatus"));//发送支付宝支付结果
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    private void WxPay(PayBean.WxAppPayParam payData) {
        if (!isWeixinAvilible(getActivityContext())){
            ToastUtils.show("未安装微信，请安装后再试！");
        }
        // Each PayReq field is copied one-to-one from the server's WeChat parameters. The request
        // goes out through the IWXAPI instance held by WxRegisterHelper.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq payRequest = new PayReq();//微信支付
                payRequest.appId = payData.getAppid();
                payRequest.partnerId = payData.getPartnerid();
                payRequest.prepayId = payData.getPrepayid();
                payRequest.packageValue = payData.getPackageX();
                payRequest.nonceStr = payData.getNoncestr();
                payRequest.timeStamp = payData.getTimestamp();
                payRequest.sign = payData.getSign();
                WxRegisterHelper.getInstance(VIPCenterActivity.this).getIwxapi().sendReq(payRequest);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering only in onDestroy keeps both pay listeners subscribed
        // while the payment app is in front and this screen is stopped.
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }
    //获取用户信息
    private void getUserInfo() {
        // Only runs with a stored token. On success each profile field is copied into the store
        // under the keys other screens read. The VIP line is then redrawn from those stored values
        // and the screen closes. A response without data changes nothing and leaves the screen
        // open.
        if (SPStaticUtils.contains("token")) {
            EasyHttp.get(this)
                    .api(new GetUserInfoApi())
                    .request(new HttpCallback<BaseResponse<UserInfoBean>>(this) {
                        @Override
                        public void onSucceed(BaseResponse<UserInfoBean> result) {
                            if (result.getData() != null) {
                                SPStaticUtils.put("user_id", result.getData().getUserId());
                                SPStaticUtils.put("user_no", result.getData().getUserNo());
                                SPStaticUtils.put("nick_name", result.getData().getNickName());
                                SPStaticUtils.put("mobile", result.getData().getMobile());
                                SPStaticUtils.put("user_type", result.getData().getUserType());
                                SPStaticUtils.put("register_date", result.getData().getRegisterDate());
                                SPStaticUtils.put("total_days", result.getData().getTotalDays());
                                SPStaticUtils.put("avatar", result.getData().getAvatar());
                                SPStaticUtils.put("vip_end_date", result.getData().getVipEndDate());
                                SPStaticUtils.put("vip_usable_days", result.getData().getVipUsableDays());
                                SPStaticUtils.put("is_forever_vip", result.getData().getIs_forever_vip());

                                // Same VU and is_forever_vip checks as onResume, but the non-VIP
                                // text here invites the user to subscribe instead of stating that
                                // nothing is active.
                                if (SPStaticUtils.getString("user_type").equals("VU")){
                                    if(SPStaticUtils.getInt("is_forever_vip")==1){
                                        SpanUtils.with(tvVipTime)
                                                .append("永久会员")
                                                .setForegroundColor(Color.parseColor("#FFFD5758"))
                                                .create();
                                    }else {
                                        SpanUtils.with(tvVipTime)
                                                .append("权益日期截至：")
                                                .append(SPStaticUtils.getString("vip_end_date"))
                                                .setForegroundColor(Color.parseColor("#FFFD5758"))
                                                .create();
                                    }
                                }else {
                                    tvVipTime.setText("开通VIP会员，享更多专属特权！");
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                        }
                    });
        }
    }

    //判断是否安装
    public static boolean isWeixinAvilible(Context context) {
        // Walks every installed package and returns true at the first one named com.tencent.mm. A
        // null list or no match returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
