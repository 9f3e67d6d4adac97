/*
 * Sets up the app-wide libraries when the process starts, before any screen opens: the utility and
 * toast helpers, the bus plugin, and the EasyHttp configuration that every request shares. The
 * request handler rejects a BaseResponse whose success flag is false by throwing with the server's
 * message, and lets every other result through unchanged. A token kept in SharedPreferences is
 * then put back as a request header. getUMChannelName is a separate static lookup of a manifest
 * meta-data value.
 */
package com.dl.easyPhoto;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.BusPlugin;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.MyRequestServer;
import com.hjq.http.EasyConfig;

import okhttp3.OkHttpClient;
import com.hjq.toast.ToastUtils;

/**
 * 应用入口：在任何页面之前完成全局初始化
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils.init comes before the SPStaticUtils calls below, which work through the
        // application stored here.
        Utils.init(this);
        ToastUtils.init(this);
        BusPlugin.init();
        // 网络请求：接口域名 MyRequestServer；success 为 false 时服务器的 message 交给 onFail
        EasyConfig.with(new OkHttpClient())
                .setServer(new MyRequestServer())
                .setHandler((api, result) -> {
                    // Only a BaseResponse with success false is turned into a failure; any other
                    // result type, or a successful response, is returned as is.
                    if (result instanceof BaseResponse && !((BaseResponse) result).getSuccess()) {
                        throw new Exception(((BaseResponse) result).getMessage());
                    }
                    return result;
                })
                .into();
        // 登录时加的令牌请求头，下次启动从本地恢复
        if (SPStaticUtils.contains("token")) {
            // Added to the global config, so the header goes on every later request; when the key
            // is absent no header is set and requests go without it.
            EasyConfig.getInstance().addHeader("__requestverificationtoken", SPStaticUtils.getString("token"));
        }
    }

    /**
     * 读取清单里的友盟渠道名（meta-data UMENG_CHANNEL）
     */
    public static String getUMChannelName(Context context) {
        try {
            // GET_META_DATA is needed, or metaData stays null and the lookup below finds nothing.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package lookup fails, when the manifest has no meta-data bundle, and also
        // when the bundle lacks the UMENG_CHANNEL key.
        return null;
    }
}
