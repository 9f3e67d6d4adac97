// Replacement for XPopup (com.lxj.xpopup): not served here. A popup at offsetX/offsetY of the window's top left,
// or at offsetY across the middle when isCenterHorizontal.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(LayoutParams params) {
        params.gravity = Gravity.TOP | (popupInfo.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        params.setMargins(popupInfo.offsetX, popupInfo.offsetY, 0, 0);
    }
}
