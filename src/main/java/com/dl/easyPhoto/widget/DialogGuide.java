/*
 * Centred XPopup dialog that inflates dialog_guide and wires its confirm button to close it.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dl.easyPhoto.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * One-time guide to the card gestures of the clean-up screens; its button closes it.
 */
public class DialogGuide extends CenterPopupView {
    public DialogGuide(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // CenterPopupView inflates this layout as the dialog's content, so it must hold a view
        // with id btn_confirm.
        return R.layout.dialog_guide;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The lookup comes after super.onCreate(), so the content layout is in place by then.
        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
