// Replacement for XPopup (com.lxj.xpopup): not served here. The one animation the app names; popups here are not animated.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateFromTop
}
