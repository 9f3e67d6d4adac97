// Replacement for XPopup (com.lxj.xpopup): not served here. An animator that does nothing.
package com.lxj.xpopup.animator;

import android.view.View;

public class EmptyAnimator extends PopupAnimator {
    public EmptyAnimator(View target, int duration) {
        super(target, duration);
    }
}
