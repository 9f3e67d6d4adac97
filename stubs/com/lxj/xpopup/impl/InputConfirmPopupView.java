// Replacement for XPopup (com.lxj.xpopup): not served here. The confirm box with a text field filled with
// inputContent; confirm reports the field's text as it is (an empty check is the caller's).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    private final CharSequence inputContent;
    private final OnInputConfirmListener inputConfirmListener;
    private EditText etInput;

    public InputConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content, CharSequence inputContent,
                                 OnInputConfirmListener inputConfirmListener) {
        super(context, title, content, "取消", "确定", null, null, false);
        this.inputContent = inputContent;
        this.inputConfirmListener = inputConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etInput = new EditText(getContext());
        etInput.setText(inputContent);
        LinearLayout box = (LinearLayout) getChildAt(0);
        // between the texts and the buttons
        box.addView(etInput, box.getChildCount() - 1);
    }

    @Override
    protected void onConfirmClick() {
        inputConfirmListener.onConfirm(etInput.getText().toString());
    }
}
