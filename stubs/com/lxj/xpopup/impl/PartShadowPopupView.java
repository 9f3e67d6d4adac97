// Replacement for XPopup (com.lxj.xpopup): not served here. A popup hanging under atView across the window;
// only the part of the window below atView is dimmed.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    /** atView's bottom, in this view */
    private int shadowTop;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] self = new int[2];
        int[] at = new int[2];
        getLocationOnScreen(self);
        popupInfo.atView.getLocationOnScreen(at);
        shadowTop = at[1] - self[1] + popupInfo.atView.getHeight();
        View content = getChildAt(0);
        content.layout(content.getLeft(), shadowTop, content.getRight(), shadowTop + content.getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, shadowTop, getWidth(), getHeight());
        super.draw(canvas);
        canvas.restore();
    }
}
