/*
 * Bottom sheet that lets the user pick one of two payment rows and then hands that choice to a
 * caller. onCreate binds the views from the layout. After that, each row's click stores its
 * channel code in payChannel and swaps the two check icons. The pay button reports the stored code
 * through OnPayClickListener and closes the popup.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.lxj.xpopup.core.BottomPopupView;

public class PayChannelDialog extends BottomPopupView {
    private LinearLayout llWechatPay, llAlipay;
    private Button btnPay;
    private ImageView ivWechat, ivAlipay;
    private OnPayClickListener onPayClickListener;
    /**
     * Defaults to 1, so pressing pay without touching either row reports the llWechatPay channel.
     */
    private int payChannel = 1;

    public interface OnPayClickListener {
        void onPay(View btnPay, int payChannel);//payChannel 1微信支付，3支付宝支付
    }

    public PayChannelDialog(@NonNull Context context, OnPayClickListener onPayClickListener) {
        super(context);
        this.onPayClickListener = onPayClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_channel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        llAlipay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field and the icons change here; nothing is reported until btnPay is
                // pressed, so the user can switch rows freely.
                payChannel = 3;
                Glide.with(getContext()).load(R.mipmap.ic_similar_selected).into(ivAlipay);
                Glide.with(getContext()).load(R.mipmap.ic_unselected_gray).into(ivWechat);
            }
        });
        llWechatPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = 1;
                Glide.with(getContext()).load(R.mipmap.ic_similar_selected).into(ivWechat);
                Glide.with(getContext()).load(R.mipmap.ic_unselected_gray).into(ivAlipay);
            }
        });
        btnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing and the popup stays open.
                if (onPayClickListener != null) {
                    onPayClickListener.onPay(v, payChannel);
                    dismiss();
                }
            }
        });
    }

    /**
     * Must run inside onCreate before the click listeners are set, because those listeners are
     * attached to these fields.
     */
    private void initView() {
        llWechatPay = findViewById(R.id.ll_wechat_pay);
        ivWechat = findViewById(R.id.iv_wechat);
        llAlipay = findViewById(R.id.ll_alipay);
        ivAlipay = findViewById(R.id.iv_alipay);
        btnPay = findViewById(R.id.btn_pay);
    }
}
