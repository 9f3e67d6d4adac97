/*
 * Centered consent popup that shows privacy text with two tappable document links and asks the
 * user to agree or disagree. onCreate binds the views, builds the styled text, wires both buttons
 * and fills the title with the app name. Neither button dismisses the popup itself; that is left
 * to OnAgreeClickListener, which receives the agree button view or the dialog.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.activity.WebViewActivity;
import com.lxj.xpopup.core.CenterPopupView;

public class PrivacyDialog extends CenterPopupView {
    private TextView tvTitle, tvContent;
    private Button btnDisagree, btnAgree;
    private OnAgreeClickListener onAgreeClickListener;

    public interface OnAgreeClickListener {
        void onagree(View view);

        /**
         * Gets the dialog itself so the caller can dismiss it or keep it open.
         */
        void ondisagree(PrivacyDialog dialog);
    }

    public PrivacyDialog(@NonNull Context context, OnAgreeClickListener onAgreeClickListener) {
        super(context);
        this.onAgreeClickListener = onAgreeClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // Each setClickSpan call styles the segment appended just before it, colouring it blue
        // without underline and making it open WebViewActivity; create() then sets the assembled
        // text on tvContent.
        SpanUtils.with(tvContent).append("我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读")
                .append("《隐私条款》")
                .setClickSpan(Color.parseColor("#1296db"), false, new OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        // The page address is built by formatting the base address in front of a
                        // relative page path and is passed as the url extra, with the link's label
                        // as title.
                        intent.putExtra("url", String.format("%shtml/privacy_policy.htm", "https://photo-app.example/"));
                        intent.putExtra("title", "隐私条款");
                        ActivityUtils.startActivity(intent);
                    }
                })
                .append("和")
                .append("《用户协议》")
                .setClickSpan(Color.parseColor("#1296db"), false, new OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", String.format("%shtml/user_agreement.htm", "https://photo-app.example/"));
                        intent.putExtra("title", "用户协议");
                        ActivityUtils.startActivity(intent);
                    }
                })
                .append("内的所有条款，尤其是:1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!")
                .create();
        btnAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgreeClickListener != null) {
                    // The popup is left open here; closing it or moving on is up to the listener.
                    onAgreeClickListener.onagree(v);
                }
            }
        });
        btnDisagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgreeClickListener != null) {
                    onAgreeClickListener.ondisagree(PrivacyDialog.this);
                }
            }
        });
        // The title is filled at runtime from the installed app's name rather than fixed in the
        // layout.
        tvTitle.setText(String.format("感谢您使用%sAPP", AppUtils.getAppName()));
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnDisagree = findViewById(R.id.btn_disagree);
        btnAgree = findViewById(R.id.btn_agree);
    }
}
