/*
 * Signs a user in with a phone number and an SMS code. The send button posts SendCodeApi and
 * starts the CountdownView countdown on success. The phone field's watcher enables the send button
 * only for a number that passes RegexUtils.isMobileSimple while no countdown is running. Login
 * needs both fields filled and the agreement checkbox switched on; a successful LoginApi response
 * is copied into SPStaticUtils preferences, its token becomes a default request header, a "login"
 * bus event is posted, and the activity finishes with RESULT_OK.
 */
package com.dl.easyPhoto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.bean.UserInfoBean;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.api.LoginApi;
import com.dl.easyPhoto.http.api.SendCodeApi;
import com.dl.easyPhoto.widget.CountdownView;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

public class LoginActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView textView;
    private EditText edPhone;
    private EditText edCode;
    private CountdownView tvSend;
    private Button btnLogin;
    /**
     * Latest phone field text, written by the phone field's watcher.
     */
    private String phone;
    private ImageView ivSelected;
    /**
     * Agreement state starts false, so the user must tap ivSelected once before a login request is
     * sent.
     */
    private boolean isAgree;
    private TextView tvAgreement;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout supplies its own back button (ivBack) in place of the base title bar.
        hideTitleBar();

        ivBack = findViewById(R.id.iv_back);
        textView = findViewById(R.id.textView);
        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        tvSend = findViewById(R.id.tv_send);
        btnLogin = findViewById(R.id.btn_login);
        ivSelected = findViewById(R.id.iv_selected);
        tvAgreement = findViewById(R.id.tv_agreement);

        ivSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the agreement and swaps the checkbox icon to match the new state.
                isAgree = !isAgree;
                if (isAgree) {
                    Glide.with(getActivityContext()).load(R.mipmap.ic_selected).into(ivSelected);
                } else {
                    Glide.with(getActivityContext()).load(R.mipmap.ic_unselected).into(ivSelected);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is checked only at tap time, not in the enablement watchers. Without
                // it the request is never sent, and a toast asks the user to accept the terms.
                if (isAgree) {
                    EasyHttp.post(LoginActivity.this).api(new LoginApi().setMobile(edPhone.getEditableText().toString()).setSms_code(edCode.getEditableText().toString()))
                            .request(new HttpCallback<BaseResponse<UserInfoBean>>(LoginActivity.this) {
                                @Override
                                public void onSucceed(BaseResponse<UserInfoBean> result) {
                                    ToastUtils.show(result.getMessage());
                                    // Profile fields are stored under fixed preference keys that
                                    // other screens read; for example, ImageCityTimeMemoryActivity
                                    // compares user_type against "VU". The numeric fields are
                                    // unboxed with intValue() before storage.
                                    SPStaticUtils.put("token", result.getData().getToken());
                                    SPStaticUtils.put("user_id", result.getData().getUserId());
                                    SPStaticUtils.put("user_no", result.getData().getUserNo());
                                    SPStaticUtils.put("nick_name", result.getData().getNickName());
                                    SPStaticUtils.put("mobile", result.getData().getMobile());
                                    SPStaticUtils.put("user_type", result.getData().getUserType());
                                    SPStaticUtils.put("register_date", result.getData().getRegisterDate());
                                    SPStaticUtils.put("total_days", result.getData().getTotalDays().intValue());
                                    SPStaticUtils.put("avatar", result.getData().getAvatar());
                                    SPStaticUtils.put("vip_end_date", result.getData().getVipEndDate());
                                    SPStaticUtils.put("vip_usable_days", result.getData().getVipUsableDays().intValue());
                                    SPStaticUtils.put("is_forever_vip", result.getData().getIs_forever_vip().intValue());
                                    // Adding the token as a default header makes later EasyHttp
                                    // requests carry it under __requestverificationtoken.
                                    EasyConfig.getInstance().addHeader("__requestverificationtoken", result.getData().getToken());
                                    // Marks the session as a signed-in account rather than a
                                    // visitor.
                                    SPStaticUtils.put("isVisitor", false);

                                    // BusUtils delivers true to listeners registered for the
                                    // "login" tag. setResult lets a caller that started this
                                    // screen for a result see RESULT_OK.
                                    BusUtils.post("login", true);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                } else {
                    ToastUtils.show("请先阅读并同意《隐私条款》和《用户协议》");
                }

            }
        });
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                // While a countdown is running, the send button stays disabled even for a valid
                // number, so editing the phone field cannot re-enable sending early.
                if (RegexUtils.isMobileSimple(phone) && !tvSend.isCount()) {
                    tvSend.setEnabled(true);
                } else {
                    tvSend.setEnabled(false);
                }
                // Login enablement depends only on both fields being non-empty. The number format
                // and the agreement are not checked here.
                btnLogin.setEnabled(!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(edCode.getText().toString()));
            }
        });
        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // phone is null until the phone field is first edited. StringUtils.isEmpty treats
                // null as empty, so login stays disabled. The phone field's watcher re-evaluates
                // the state the same way.
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(phone)) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }

            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves it unstarted.
                EasyHttp.post(LoginActivity.this).api(new SendCodeApi().setMobile(edPhone.getEditableText().toString()).setType(1)).request(new HttpCallback<BaseResponse<Object>>(LoginActivity.this) {

                    @Override
                    public void onSucceed(BaseResponse<Object> result) {
                        ToastUtils.show("验证码已发送，请注意查收！");
                        tvSend.start();
                    }
                });
            }
        });

        // Builds "同意<app name>《用户协议》和《隐私协议》". Each setClickSpan applies to the text appended just
        // before it, so only the two bracketed titles are tappable. The closing create() applies
        // the assembled text to tvAgreement.
        SpanUtils.with(tvAgreement).append(String.format("同意%s", AppUtils.getAppName())).append("《用户协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivityContext(), WebViewActivity.class);
                // Both links pass the page address in "url" and its heading in "title" to
                // WebViewActivity.
                intent.putExtra("url", String.format("%shtml/user_agreement.htm", "https://app.example/"));
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline and draws the span in blue #0073FF. The
                // privacy span below applies the same style.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#0073FF"));
            }
        }).append("和").append("《隐私协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击隐私政策
                Intent intent = new Intent(getActivityContext(), WebViewActivity.class);
                intent.putExtra("url", String.format("%shtml/privacy_policy.htm", "https://app.example/"));
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#0073FF"));
            }
        }).create();
    }
}
