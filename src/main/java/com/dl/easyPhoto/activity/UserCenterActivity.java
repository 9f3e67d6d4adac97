/*
 * Builds the personal-center screen: initView binds the views, hides some rows, and attaches click
 * handlers that open other screens, request storage permission, open a store page, share a link or
 * save the sound setting. Login and VIP state comes from SPStaticUtils preference keys (token,
 * avatar, nick_name, user_no, user_type, is_forever_vip, vip_end_date). That state is drawn in
 * onResume, in the "login" bus handler, and after getUserInfo stores a fresh profile. BusUtils
 * registration runs from onStart until onDestroy, and only then are "get_userinfo" and "login"
 * events delivered, on the main thread. The three storage-gated rows share one pattern: they open
 * their screen if permission is held, and otherwise request it, post "get_permission" and close
 * this screen.
 */
package com.dl.easyPhoto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.bean.UserInfoBean;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.api.GetUserInfoApi;
import com.dl.easyPhoto.widget.SettingBar;
import com.dl.easyPhoto.widget.SwitchButton;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity {

    /**
     * View references filled in initView; the click handlers, onResume and the bus handlers all
     * write to them, so they rely on initView having run first.
     */
    private ImageView ivBack;
    private ConstraintLayout clUserInfo;
    private RoundedImageView rvPortrait;
    private TextView tvUserName;
    private TextView tvUserId;
    private ImageView ivEnter;
    private ImageView imageView3;
    private TextView tvVipTime;
    private Button btnOpenVip;
    private SettingBar sbClearUp;
    private SettingBar sbCityMemory;
    private SettingBar sbRecycle;
    private SettingBar sbNoClearUp;
    private SettingBar sbSuggest;
    private SettingBar sbScore;
    private View vScore;
    private SettingBar sbAbout;
    private SettingBar sbVersion;
    private SettingBar sbPlaySound;
    private SwitchButton sbPlaySoundSwitch;
    private SettingBar sbShare;
    private View vCityMemory;
    private SettingBar sbCollect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usercenter;
    }

    @Override
    protected void initView() {
        hideTitleBar();

        ivBack = findViewById(R.id.iv_back);
        clUserInfo = findViewById(R.id.cl_user_info);
        rvPortrait = findViewById(R.id.rv_portrait);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserId = findViewById(R.id.tv_user_id);
        ivEnter = findViewById(R.id.iv_enter);
        imageView3 = findViewById(R.id.imageView3);
        tvVipTime = findViewById(R.id.tv_vip_time);
        btnOpenVip = findViewById(R.id.btn_open_vip);
        sbClearUp = findViewById(R.id.sb_clear_up);
        sbCityMemory = findViewById(R.id.sb_city_memory);
        sbRecycle = findViewById(R.id.sb_recycle);
        sbNoClearUp = findViewById(R.id.sb_no_clear_up);
        sbSuggest = findViewById(R.id.sb_suggest);
        sbScore = findViewById(R.id.sb_score);
        vScore = findViewById(R.id.v_score);
        sbAbout = findViewById(R.id.sb_about);
        sbVersion = findViewById(R.id.sb_version);
        sbPlaySound = findViewById(R.id.sb_play_sound);
        sbPlaySoundSwitch = findViewById(R.id.sb_play_sound_switch);
        sbShare = findViewById(R.id.sb_share);
        vCityMemory = findViewById(R.id.v_city_memory);
        sbCollect = findViewById(R.id.sb_collect);

        // The back arrow and onBackPressed both finish with the same pair of slide animations, so
        // both exits look the same.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(UserCenterActivity.this, R.anim.anim_right_in, R.anim.anim_left_out);
            }
        });
        btnOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(VIPCenterActivity.class);
            }
        });
        // Only the presence of a "token" key decides logged-in state here; its value is never
        // checked before UserInfoActivity is opened.
        clUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SPStaticUtils.contains("token")){
                    ActivityUtils.startActivity(UserInfoActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            }
        });
        // is_release defaults to true, so the rating row and its divider stay visible unless the
        // key is stored as false.
        if (!SPStaticUtils.getBoolean("is_release",true)) {
            vScore.setVisibility(View.GONE);
            sbScore.setVisibility(View.GONE);
        }
        // When permission is missing, the grant callback does not open CategoryManageActivity. It
        // posts "get_permission" with true and finishes this activity, leaving any follow-up to
        // whatever subscribes to that tag. Only onGranted is overridden and allGranted is ignored,
        // so a denial does nothing here.
        sbClearUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XXPermissions.isGranted(UserCenterActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityUtils.startActivity(CategoryManageActivity.class);
                } else {
                    XXPermissions.with(UserCenterActivity.this).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            BusUtils.post("get_permission", true);
                            finish();
                        }
                    });
                }
            }
        });
        // The city-memory row and its divider are hidden every time and get no click handler.
        sbCityMemory.setVisibility(View.GONE);
        vCityMemory.setVisibility(View.GONE);
        // Same permission gate as the clean-up row, with RecycleActivity as the target when access
        // is already granted.
        sbRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XXPermissions.isGranted(UserCenterActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityUtils.startActivity(RecycleActivity.class);
                } else {
                    XXPermissions.with(UserCenterActivity.this).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            BusUtils.post("get_permission", true);
                            finish();
                        }
                    });
                }
            }
        });
        sbAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(AboutUsActivity.class);
            }
        });
        sbSuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id is put into the single %s slot of the feedback address, and the
                // result goes with a title as the "url" and "title" extras.
                Intent intent = new Intent(UserCenterActivity.this.getActivityContext(), SuggestWebViewActivity.class);
                intent.putExtra("url", String.format("https://support.qq.com/product/%s?d-wx-push=1", "YOUR_PRODUCT_ID"));
                intent.putExtra("title", "意见反馈");
                startActivity(intent);
            }
        });
        sbScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme asks for the store page of this app's own package. If no
                    // installed app handles it, startActivity throws ActivityNotFoundException,
                    // and the catch turns that into a toast instead of a crash.
                    String website = "market://details?id=" + AppUtils.getAppPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(website));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("没有可打开的应用市场");
                }
            }
        });
        // Shows the version name with a V prefix, e.g. version name 1.2.0 gives "V1.2.0".
        sbVersion.setRightText(String.format("V%s", AppUtils.getAppVersionName()));
        // Same permission gate as the clean-up row, opening AllImgUnClearShowActivity when access
        // is already granted.
        sbNoClearUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XXPermissions.isGranted(UserCenterActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityUtils.startActivity(AllImgUnClearShowActivity.class);
                } else {
                    XXPermissions.with(UserCenterActivity.this).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            BusUtils.post("get_permission", true);
                            finish();
                        }
                    });
                }
            }
        });
        sbVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this.getActivityContext(), WebViewActivity.class);
                intent.putExtra("url", String.format("%shtml/update_android_log.html", "https://vendor.example/" ));
                intent.putExtra("title", "版本记录");
                startActivity(intent);
            }
        });
        sbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share link, title and description come from preferences when stored, so they can
                // be changed without a new build; otherwise the built-in defaults are used.
                String url = SPStaticUtils.getString("share_url", "https://a.app.qq.com/o/simple.jsp?pkgname=com.dl.easyPhoto");
                String title = SPStaticUtils.getString("share_title", "Easy Photo-相册整理");
                String description = SPStaticUtils.getString("share_description", "一款可以进行相册整理的APP");
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                // The thumbnail bitmap is decoded from a bundled mipmap on every tap, not cached.
                web.setThumb(new UMImage(UserCenterActivity.this.getActivityContext(), ImageUtils.getBitmap(R.mipmap.ic_share_thumb)));  //缩略图
                web.setDescription(description);//描述
                // Opens Umeng's share board limited to the two WEIXIN targets; only error and
                // cancel give the user feedback, while start and result do nothing.
                new ShareAction(UserCenterActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtils.show("分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtils.show("取消分享");
                            }
                        })
                        .withMedia(web)
                        .open();
            }
        });
        // Saves the switch state under "sound"; the setChecked call after it shows the stored
        // value, which defaults to on when nothing is stored.
        sbPlaySoundSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (isChecked) {
                    SPStaticUtils.put("sound", true);
                } else {
                    SPStaticUtils.put("sound", false);
                }
            }
        });
        sbPlaySoundSwitch.setChecked(SPStaticUtils.getBoolean("sound", true));

        sbCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(CollectionActivity.class);
            }
        });
    }

    /**
     * Nothing loads up front; profile data is drawn from preferences in onResume instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so preference values stored while another
        // screen was in front show up here.
        if (SPStaticUtils.contains("token")) {
            // Glide shows the default avatar if loading the stored avatar value fails.
            Glide.with(getActivityContext()).load(SPStaticUtils.getString("avatar")).error(R.mipmap.ic_default_avatar).into(rvPortrait);
            tvUserName.setText(SPStaticUtils.getString("nick_name"));
            tvUserId.setText(String.format("用户ID:%s", SPStaticUtils.getString("user_no")));
            // A user_type of "VU" picks the VIP branch. An is_forever_vip of 1 shows the lifetime
            // label, and any other value shows the date from vip_end_date. Both use the colour
            // parsed from the hex string.
            if (SPStaticUtils.getString("user_type").equals("VU")) {
                btnOpenVip.setText("立即续费");
                if (SPStaticUtils.getInt("is_forever_vip") == 1) {
                    SpanUtils.with(tvVipTime).append("永久会员").setForegroundColor(Color.parseColor("#FFFD5758")).create();
                } else {
                    SpanUtils.with(tvVipTime).append("权益日期截至：").append(SPStaticUtils.getString("vip_end_date")).setForegroundColor(Color.parseColor("#FFFD5758")).create();
                }
            } else {
                btnOpenVip.setText("立即开通");
                tvVipTime.setText("开通VIP会员，享更多专属特权！");
            }
        } else {
            // The logged-out path only resets the button and the VIP line; name, ID and avatar
            // keep whatever the layout or checkLogin last set.
            btnOpenVip.setText("立即开通");
            tvVipTime.setText("开通VIP会员，享更多专属特权！");
        }
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.finishActivity(UserCenterActivity.this, R.anim.anim_right_in, R.anim.anim_left_out);
    }

    /**
     * 监听 获取登录信息
     */
    @BusUtils.Bus(tag = "get_userinfo", threadMode = BusUtils.ThreadMode.MAIN)
    public void listenGetInfo() {
        // Called on the main thread when something posts "get_userinfo"; it does nothing unless a
        // token is stored.
        getUserInfo();
    }

    /**
     * 判断登录状态
     */
    @BusUtils.Bus(tag = "login", threadMode = BusUtils.ThreadMode.MAIN)
    public void checkLogin(boolean isLogin) {
        // Unlike onResume, this also fills in the logged-out name, ID and default avatar, but it
        // never changes the button text in either branch.
        if (isLogin) {
            Glide.with(getActivityContext()).load(SPStaticUtils.getString("avatar")).error(R.mipmap.ic_default_avatar).into(rvPortrait);
            tvUserName.setText(SPStaticUtils.getString("nick_name"));
            tvUserId.setText(String.format("用户ID:%s", SPStaticUtils.getString("user_no")));
            if (SPStaticUtils.getString("user_type").equals("VU")) {
                if (SPStaticUtils.getInt("is_forever_vip") == 1) {
                    SpanUtils.with(tvVipTime).append("永久会员").setForegroundColor(Color.parseColor("#FFFD5758")).create();
                } else {
                    SpanUtils.with(tvVipTime).append("权益日期截至：").append(SPStaticUtils.getString("vip_end_date")).setForegroundColor(Color.parseColor("#FFFD5758")).create();
                }
            } else {
                tvVipTime.setText("开通VIP会员，享更多专属特权！");
            }
        } else {
            // The logged-out branch leaves tvVipTime as it was, so an earlier VIP line stays until
            // the next onResume.
            Glide.with(getActivityContext()).load(R.mipmap.ic_default_avatar).into(rvPortrait);
            tvUserName.setText("未登录");
            tvUserId.setText("登录体验更佳");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts until onDestroy rather than onStop, so events posted while another
        // screen covers this one still update these views; onResume then redraws from preferences
        // anyway.
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The request uses this activity as its lifecycle owner, and the callback takes it as its
        // host. Without a token no request is sent.
        if (SPStaticUtils.contains("token")) {
            EasyHttp.get(this).api(new GetUserInfoApi()).request(new HttpCallback<BaseResponse<UserInfoBean>>(UserCenterActivity.this) {
                @Override
                public void onSucceed(BaseResponse<UserInfoBean> result) {
                    // A null data payload leaves every stored value and view unchanged.
                    if (result.getData() != null) {
                        SPStaticUtils.put("user_id", result.getData().getUserId());
                        SPStaticUtils.put("user_no", result.getData().getUserNo());
                        SPStaticUtils.put("nick_name", result.getData().getNickName());
                        SPStaticUtils.put("mobile", result.getData().getMobile());
                        SPStaticUtils.put("user_type", result.getData().getUserType());
                        SPStaticUtils.put("register_date", result.getData().getRegisterDate());
                        // totalDays, vipUsableDays and is_forever_vip are unboxed with intValue,
                        // so a null in any of them throws at that point, after the keys before it
                        // have already been written.
                        SPStaticUtils.put("total_days", result.getData().getTotalDays().intValue());
                        SPStaticUtils.put("avatar", result.getData().getAvatar());
                        SPStaticUtils.put("vip_end_date", result.getData().getVipEndDate());
                        SPStaticUtils.put("vip_usable_days", result.getData().getVipUsableDays().intValue());
                        SPStaticUtils.put("is_forever_vip", result.getData().getIs_forever_vip().intValue());
                        // Re-reads user_type and is_forever_vip from the values just stored, so
                        // the VIP line matches the new profile. Name, ID, avatar and button text
                        // are not redrawn here; they wait for onResume or a "login" event.
                        if (SPStaticUtils.getString("user_type").equals("VU")) {
                            if (SPStaticUtils.getInt("is_forever_vip") == 1) {
                                SpanUtils.with(tvVipTime).append("永久会员").setForegroundColor(Color.parseColor("#FFFD5758")).create();
                            } else {
                                SpanUtils.with(tvVipTime).append("权益日期截至：").append(SPStaticUtils.getString("vip_end_date")).setForegroundColor(Color.parseColor("#FFFD5758")).create();
                            }
                        } else {
                            tvVipTime.setText("开通VIP会员，享更多专属特权！");
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Failure is left to the base HttpCallback handling, and the stored profile
                    // values stay as they were.
                    super.onFail(e);
                }
            });
        }
    }

}
