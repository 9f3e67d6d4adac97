// Replacement for XPopup (com.lxj.xpopup): not served here. The options XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean isDestroyOnDismiss = false;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    /** the built-in popups (confirm, input, attach list) close themselves after a choice */
    public boolean autoDismiss = true;
    /** an attach popup is placed next to this view */
    public View atView;
    /** the last touch on the builder's watched view, on the screen; an attach popup without atView is placed there */
    public PointF touchPoint;
    public int offsetX;
    public int offsetY;
    public boolean isCenterHorizontal = false;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
}
