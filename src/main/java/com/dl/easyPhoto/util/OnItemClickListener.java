/*
 * Callback that reports a clicked item view together with its position.
 */
package com.dl.easyPhoto.util;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v,int position);
}
