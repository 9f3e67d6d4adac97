// Replacement for XPopup (com.lxj.xpopup): not served here. A popup's animator, kept on the builder; popups here are not animated.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    public View targetView;
    public int animationDuration;

    public PopupAnimator(View target, int duration) {
        this.targetView = target;
        this.animationDuration = duration;
    }
}
