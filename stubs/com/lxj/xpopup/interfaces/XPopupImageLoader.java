// Replacement for XPopup (com.lxj.xpopup): not served here. Loads the image viewer's picture into its view.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(Object uri, ImageView imageView);
}
