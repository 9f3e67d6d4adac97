/*
 * Red-styled variant of the confirm popup for deletions. It reuses the dialog_confirm layout,
 * appends a fixed warning under the caller's message and turns the confirm button red. Each button
 * reports to the listener before dismissing.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dl.easyPhoto.R;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogDeleteConfirm extends CenterPopupView {
    private String txtContent;

    public interface OnConfirmListener {
        void onCancel(View v);

        void onConfirm(View v);
    }

    private OnConfirmListener onConfirmListener;

    private ConstraintLayout linearLayout2;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnConfirm;

    public DialogDeleteConfirm(@NonNull Context context, String txtContent, OnConfirmListener onConfirmListener) {
        super(context);
        this.onConfirmListener = onConfirmListener;
        this.txtContent = txtContent;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // With an empty message the warning is skipped too, leaving the layout's default text.
        if (!StringUtils.isEmpty(txtContent)) {
            // This plain setText is overwritten right after: SpanUtils rebuilds the text as the
            // message, two line breaks and the warning, and create() puts the result on tvContent.
            tvContent.setText(txtContent);
            SpanUtils.with(tvContent)
                    .append(txtContent)
                    .append("\n\n注意，此操作会彻底删除手机中的图片")
                    .setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#FFFF4439"))
                    .create();
        }
        // Applied on every show, whether or not a message was given.
        btnConfirm.setBackgroundResource(R.drawable.selector_btn_red);

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
