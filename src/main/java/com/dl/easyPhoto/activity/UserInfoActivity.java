/*
 * Shows and edits the signed-in user's profile. onResume reads the avatar, nickname, user number
 * and registration date from the SPStaticUtils store each time the screen comes back. Edits go to
 * the server through EasyHttp. The nickname comes from an XPopup input dialog. The avatar is a
 * PictureSelector circular crop whose file is read, Base64-encoded and posted. Each success writes
 * the value the server returns back to the store, under the same key onResume reads. Logging out
 * clears the session keys, starts a guest login, announces the change on the "login" bus tag and
 * closes the screen.
 */
package com.dl.easyPhoto.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.bean.UserInfoBean;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.api.LoginApi;
import com.dl.easyPhoto.http.api.SetAvatarApi;
import com.dl.easyPhoto.http.api.SetNickNameApi;
import com.dl.easyPhoto.util.GlideEngine;
import com.dl.easyPhoto.widget.SettingBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class UserInfoActivity extends BaseActivity {

    /**
     * All four bars are looked up in initView and written again in onResume. Only sbPortrait and
     * sbUserName react to taps; sbUserId and sbUserCreateTime are display-only.
     */
    private SettingBar sbPortrait, sbUserName , sbUserId,sbUserCreateTime;
    private RoundedImageView rivPortrait;

    /**
     * Despite its prefix this is a SettingBar, not a TextView; tapping it opens LoginOffActivity,
     * while tvLoginOut below is the logout button.
     */
    private SettingBar tvLoginOff;
    private TextView tvLoginOut;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        sbPortrait = findViewById(R.id.sb_portrait);
        rivPortrait = findViewById(R.id.riv_portrait);
        sbUserName = findViewById(R.id.sb_user_name);
        tvLoginOff = findViewById(R.id.tv_login_off);
        tvLoginOut = findViewById(R.id.tv_login_out);

        tvLoginOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(LoginOffActivity.class);
            }
        });

        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only from the confirm button; the cancel listener is empty, so
                // cancelling just closes the dialog.
                new XPopup.Builder(getActivityContext())
                        .autoDismiss(true)
                        .asConfirm("提示", "确定要退出登录吗？",
                                "取消", "确定退出",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        logOut();
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, false)
                        .show();
            }
        });

        sbUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is prefilled with the nickname currently shown on the bar. An empty
                // entry is rejected with a toast and no request is sent.
                new XPopup.Builder(getActivityContext())
                        .isDestroyOnDismiss(true)
                        .asInputConfirm("请输入昵称", "", sbUserName.getRightText(),
                                new OnInputConfirmListener() {
                                    @Override
                                    public void onConfirm(String text) {
                                        if (StringUtils.isEmpty(text)) {
                                            ToastUtils.show("昵称不可为空");
                                            return;
                                        }
                                        setNickName(text);
                                    }
                                })
                        .show();
            }
        });
        sbPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is limited to one image (SINGLE), cropped to a circle and compressed
                // before onResult is called.
                PictureSelector.create(UserInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCompress(true)
                        .isEnableCrop(true)// 设置图片裁剪模式
                        .circleDimmedLayer(true)//圆形裁剪模式
                        .showCropFrame(false)// 是否显示裁剪框
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .compressQuality(80)// 图片压缩后输出质量
                        .setCircleStrokeWidth(4)//圆形裁剪时描边宽度
                        .setCircleDimmedBorderColor(Color.parseColor("#35B639"))//裁剪框圆形边框的颜色
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .isAndroidQTransform(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // With single selection the result list holds the one chosen
                                // image, so index 0 is the only entry read.
                                LocalMedia localMedia = result.get(0);
                                String path;
                                if (localMedia.isCompressed()) {
                                    // 如果压缩成功将返回压缩图片地址
                                    path = localMedia.getCompressPath();
                                } else {
                                    // 未压缩时，Android 10及以上取沙盒路径，否则取原图路径
                                    path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? localMedia.getAndroidQToPath() : localMedia.getPath();
                                }
                                // The whole file is read into memory and sent as one Base64
                                // string, which is 4 characters per 3 bytes. For example, a 300 KB
                                // compressed image becomes about 400 KB of text in the request.
                                setAvatar(EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(path)));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });

        sbUserId = findViewById(R.id.sb_user_id);
        sbUserCreateTime = findViewById(R.id.sb_user_create_time);

    }

    @Override
    protected void initData() {



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values saved by this or another screen appear when the screen
        // is shown again. An empty or failing avatar URL falls back to the default image.
        Glide.with(this)
                .load(SPStaticUtils.getString("avatar"))
                .error(R.mipmap.ic_default_avatar)
                .into(rivPortrait);

        sbUserId.setRightText(SPStaticUtils.getString("user_no"));
        sbUserCreateTime.setRightText(SPStaticUtils.getString("register_date"));
        sbUserName.setRightText(SPStaticUtils.getString("nick_name"));
    }

    //退出登录
    private void logOut(){
        // The token must be removed before visitorLogin runs, because the guest request is only
        // sent when no token is stored; swapping the order would skip the guest login.
        SPStaticUtils.remove("token");
        SPStaticUtils.remove("selected_data_id");
        SPStaticUtils.remove("user_id");
        // The group and admin flags are set to false rather than removed, so later reads see an
        // explicit false.
        SPStaticUtils.put("isGroup", false);
        SPStaticUtils.put("isAdmin", false);
        visitorLogin();
        // Screens subscribed to the "login" tag receive false and can switch to their logged-out
        // state.
        BusUtils.post("login", false);
        // finishActivity closes every UserInfoActivity found in the activity stack; finish then
        // also ends this instance.
        if (ActivityUtils.isActivityExistsInStack(UserInfoActivity.class)) {
            ActivityUtils.finishActivity(UserInfoActivity.class);
        }
        finish();
    }

    /**
     * 上传头像
     */
    private void setAvatar(String imgBase64) {
        EasyHttp.post(this)
                .api(new SetAvatarApi().setAvatar(imgBase64))
                .request(new HttpCallback<BaseResponse<String>>(this) {
                    @Override
                    public void onSucceed(BaseResponse<String> result, boolean cache) {
                        // The server answers with the stored avatar URL. Saving it under "avatar"
                        // lets onResume and other screens load the new image, and it is shown here
                        // at once without waiting for a resume.
                        SPStaticUtils.put("avatar", result.getData());
                        Glide.with(UserInfoActivity.this.getActivityContext())
                                .load(result.getData())
                                .error(R.mipmap.ic_default_avatar)
                                .into(rivPortrait);
                        ToastUtils.show("头像更新成功");
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    private void setNickName(String nickName) {
        EasyHttp.post(this)
                .api(new SetNickNameApi().setNickName(nickName))
                .request(new HttpCallback<BaseResponse<String>>(this) {
                    @Override
                    public void onSucceed(BaseResponse<String> result, boolean cache) {
                        // The stored nickname is the one the server returns, not the typed text.
                        // The screen then closes, so the new value appears the next time it is
                        // opened.
                        SPStaticUtils.put("nick_name", result.getData());
                        ToastUtils.show("设置成功");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /*访客登录*/
    public void visitorLogin() {
        // The guest login (login_type "2") is sent only when no token is stored. On success only
        // "isVisitor" is set, and failures are ignored silently. logOut finishes this screen at
        // once, so the request is bound to the application.
        if (!SPStaticUtils.contains("token")) {
            EasyHttp.post(ApplicationLifecycle.getInstance())
                    .api(new LoginApi().setLogin_type("2"))
                    .request(new HttpCallback<BaseResponse<UserInfoBean>>(this) {
                        @Override
                        public void onSucceed(BaseResponse<UserInfoBean> result) {
                            SPStaticUtils.put("isVisitor", true);
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    });
        }
    }

}
