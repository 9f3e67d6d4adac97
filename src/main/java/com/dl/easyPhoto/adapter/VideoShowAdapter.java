package com.dl.easyPhoto.adapter;

import com.dl.easyPhoto.R;

/**
 * Grid of videos: the image grid with the play mark on each cell.
 */
public class VideoShowAdapter extends ImageShowAdapter {

    public VideoShowAdapter() {
        itemLayoutId = R.layout.item_collect_show;
    }
}
