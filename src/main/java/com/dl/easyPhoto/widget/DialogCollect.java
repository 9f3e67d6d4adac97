/*
 * Position popup with no logic of its own; it only inflates dialog_collect, so all of its content
 * comes from that layout.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dl.easyPhoto.R;
import com.lxj.xpopup.core.PositionPopupView;

public class DialogCollect extends PositionPopupView {
    public DialogCollect(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_collect;
    }

}
