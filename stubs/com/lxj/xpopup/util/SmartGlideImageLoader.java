// Replacement for XPopup (com.lxj.xpopup): not served here. Loads the viewer's image with Glide.
package com.lxj.xpopup.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class SmartGlideImageLoader implements XPopupImageLoader {
    /** true: the original image, not one scaled down to the view */
    private final boolean original;
    /** drawable shown when loading fails; 0 for none */
    private final int errorImg;

    public SmartGlideImageLoader() {
        this(false, 0);
    }

    public SmartGlideImageLoader(boolean original, int errorImg) {
        this.original = original;
        this.errorImg = errorImg;
    }

    @Override
    public void loadImage(Object uri, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(uri);
        if (original) {
            request = request.override(Target.SIZE_ORIGINAL);
        }
        if (errorImg != 0) {
            request = request.error(errorImg);
        }
        request.into(imageView);
    }
}
