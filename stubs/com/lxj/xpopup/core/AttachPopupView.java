// Replacement for XPopup (com.lxj.xpopup): not served here. A popup next to a view: under atView (above it when
// there is no room below; centered on it when isCenterHorizontal), else at the last touch on the builder's
// watched view; moved by offsetX/offsetY.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getChildAt(0);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] self = new int[2];
        getLocationOnScreen(self);
        int x;
        int y;
        View atView = popupInfo.atView;
        if (atView != null) {
            int[] at = new int[2];
            atView.getLocationOnScreen(at);
            x = at[0] - self[0] + (popupInfo.isCenterHorizontal ? (atView.getWidth() - width) / 2 : 0);
            y = at[1] - self[1] + atView.getHeight();
            if (y + height > getHeight()) {
                y = at[1] - self[1] - height;
            }
        } else {
            x = (int) popupInfo.touchPoint.x - self[0];
            y = (int) popupInfo.touchPoint.y - self[1];
            if (y + height > getHeight()) {
                y -= height;
            }
        }
        x = Math.max(0, Math.min(x + popupInfo.offsetX, getWidth() - width));
        y = Math.max(0, Math.min(y + popupInfo.offsetY, getHeight() - height));
        content.layout(x, y, x + width, y + height);
    }
}
