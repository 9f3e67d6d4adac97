/*
 * Centered yes/no popup. The caller supplies the message, an optional confirm-button label and a
 * listener. onCreate binds the layout views and fills them in, and each button reports to the
 * listener and then closes the popup.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.StringUtils;
import com.dl.easyPhoto.R;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogConfirm extends CenterPopupView {
    private String txtContent;
    private String txtBtnConfirm;

    public interface OnConfirmListener {
        void onCancel(View v);

        void onConfirm(View v);
    }

    private OnConfirmListener onConfirmListener;

    private ConstraintLayout linearLayout2;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnConfirm;

    public DialogConfirm(@NonNull Context context, String txtContent, OnConfirmListener onConfirmListener) {
        super(context);
        this.onConfirmListener = onConfirmListener;
        this.txtContent = txtContent;
    }

    /**
     * Same as the three-argument form, but it also replaces the confirm button's text.
     */
    public DialogConfirm(@NonNull Context context, String txtContent, String txtBtnConfirm, OnConfirmListener onConfirmListener) {
        super(context);
        this.onConfirmListener = onConfirmListener;
        this.txtContent = txtContent;
        this.txtBtnConfirm = txtBtnConfirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The views must be looked up before the text and click handlers below are applied to
        // them.
        initView();
        // A null or empty string leaves whatever text the layout defines, for the message and for
        // the button label alike.
        if (!StringUtils.isEmpty(txtContent)) {
            tvContent.setText(txtContent);
        }
        if (!StringUtils.isEmpty(txtBtnConfirm)) {
            btnConfirm.setText(txtBtnConfirm);
        }
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so one must always be supplied; it
                // runs before dismiss, while the popup is still showing.
                onConfirmListener.onCancel(v);
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onConfirm(v);
                dismiss();
            }
        });
    }

    private void initView() {
        linearLayout2 = findViewById(R.id.linearLayout2);
        tvContent = findViewById(R.id.tv_content);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_confirm;
    }
}
