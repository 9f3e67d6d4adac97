/*
 * Centered popup that asks for a line of text. It shows a prompt and an optional prefilled value.
 * On confirm it hands the typed text to the listener only when that text is non-empty, while
 * cancel reports and closes unconditionally.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.StringUtils;
import com.dl.easyPhoto.R;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogInput extends CenterPopupView {
    private String txtContent;
    private String txtInput;

    public interface OnInputConfirmListener {
        void onCancel(View view);

        void onConfirm(View view, String text);
    }

    private OnInputConfirmListener onInputConfirmListener;

    private ConstraintLayout linearLayout2;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnConfirm;
    private EditText edContent;

    public DialogInput(@NonNull Context context, String txtContent, OnInputConfirmListener onInputConfirmListener) {
        super(context);
        this.onInputConfirmListener = onInputConfirmListener;
        this.txtContent = txtContent;
    }

    /**
     * txtInput, when non-empty, becomes the edit box's starting text.
     */
    public DialogInput(@NonNull Context context, String txtContent, String txtInput, OnInputConfirmListener onInputConfirmListener) {
        super(context);
        this.onInputConfirmListener = onInputConfirmListener;
        this.txtContent = txtContent;
        this.txtInput = txtInput;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // A null or empty string leaves the layout's defaults in place for both the prompt and the
        // edit box.
        if (!StringUtils.isEmpty(txtContent)) {
            tvContent.setText(txtContent);
        }
        if (!StringUtils.isEmpty(txtInput)) {
            edContent.setText(txtInput);
        }
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onInputConfirmListener.onCancel(v);
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // StringUtils.isEmpty only catches zero length, so a value made of spaces passes;
                // for example, "  " reaches onConfirm unchanged.
                if (StringUtils.isEmpty(edContent.getText().toString())) {
                    // On empty input a toast is shown and the popup stays open so the user can
                    // retry; onConfirm is not called.
                    ToastUtils.show("输入不能为空！");
                } else {
                    // The text is read again here, after the check, and passed as is; the listener
                    // runs before dismiss.
                    onInputConfirmListener.onConfirm(v, edContent.getText().toString());
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        linearLayout2 = findViewById(R.id.linearLayout2);
        tvContent = findViewById(R.id.tv_content);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        edContent = findViewById(R.id.ed_content);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_input_confirm;
    }
}
