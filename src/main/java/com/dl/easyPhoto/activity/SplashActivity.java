/*
 * Shows the launch screen and then moves on to MainActivity. On first launch, when no agree key is
 * stored, a privacy popup that can't be closed by touch, back or auto-dismiss waits for a choice.
 * Agreeing stores the key, sets up analytics and sharing, reports local counts to the server and
 * opens the main screen; declining only closes this screen. Later launches skip the popup and,
 * after a short pause, report the counts and open the main screen without the analytics setup
 * here.
 */
package com.dl.easyPhoto.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.dl.easyPhoto.MainActivity;
import com.dl.easyPhoto.MyApplication;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.bean.InitBean;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.api.AppInitApi;
import com.dl.easyPhoto.widget.PrivacyDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.lxj.xpopup.XPopup;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);


        // contains checks only that the key exists, not its value. Any stored agree value
        // therefore skips the popup.
        if (!SPStaticUtils.contains("agree")) {
            new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).autoDismiss(false)
                    .asCustom(new PrivacyDialog(this, new PrivacyDialog.OnAgreeClickListener() {
                        @Override
                        public void onagree(View view) {
                            // The key is stored before the setup calls, so later launches take the
                            // other branch.
                            SPStaticUtils.put("agree", true);
                            initUM();
                            //初始化app
                            initApp();
                            ActivityUtils.startActivity(MainActivity.class);
                            finish();
                        }


                        @Override
                        public void ondisagree(PrivacyDialog dialog) {
                            // Declining closes the splash without opening anything else. agree
                            // stays unset, so the popup appears again on the next launch.
                            finish();
                        }
                    })).show();
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The splash stays 500 ms; the wait is on this thread, not the UI thread.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Control comes back to the UI thread to start the next screen and finish this
                    // one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initApp();
                            ActivityUtils.startActivity(MainActivity.class);
                            finish();
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * Sends the local category count and total image count to the init API. Server flags and share
     * text from a successful response are stored in SharedPreferences. The request is bound to the
     * application, as this screen finishes before the answer comes.
     */
    private void initApp() {
        // Both counts are read from the database on the calling thread before the request is
        // built. At both call sites that is the UI thread.
        int totalSize = AppDataBase.getDatabaseInstance(this).getImgDao().getTotalSize();
        int categorySize = AppDataBase.getDatabaseInstance(this).getCategoryDao().getCategorySize();

        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new AppInitApi().setA_qty(categorySize).setI_qty(totalSize))
                .request(new HttpCallback<BaseResponse<InitBean>>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                }) {
                    @Override
                    public void onSucceed(BaseResponse<InitBean> result) {
                        // Nothing is stored unless success is true and data is present. is_release
                        // is only ever written as true here, so once stored it stays across
                        // launches.
                        if (result.getSuccess() && result.getData() != null) {
                            if (result.getData().getIsRelease() != null && result.getData().getIsRelease()) {
                                SPStaticUtils.put("is_release", true);
                            }

                            SPStaticUtils.put("is_open_city_memory", result.getData().getIs_open_city_memory());
                            SPStaticUtils.put("no_vip_city_memory_year", result.getData().getNoVipCityMemoryYear().intValue());
                            SPStaticUtils.put("share_url", result.getData().getShareUrl());
                            SPStaticUtils.put("share_title", result.getData().getShareTitle());
                            SPStaticUtils.put("share_description", result.getData().getShareDescription());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure goes to HttpCallback's default handling. Values stored by
                        // earlier launches stay as they were.
                        super.onFail(e);
                    }
                });
    }

    /**
     * Sets up analytics with the app key and channel for a phone device type, with logging off and
     * automatic page collection. It then registers the sharing app id and the file provider
     * authority that shared files go through.
     */
    private void initUM() {
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY", MyApplication.getUMChannelName(this), UMConfigure.DEVICE_TYPE_PHONE, "");



        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // 微信分享
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "");

        PlatformConfig.setWXFileProvider("com.dl.easyPhoto.fileprovider");
    }
}
