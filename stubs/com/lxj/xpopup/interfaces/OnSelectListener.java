// Replacement for XPopup (com.lxj.xpopup): not served here.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
