/*
 * Partial-shadow popup that shows a caller-supplied list of ImageEntity items in a three-column
 * grid and reports which one the user taps. The list and the position to scroll to are fixed at
 * construction. onCreate wires the adapter and jumps to focusPos. A tap forwards the adapter
 * position to OnChooseClickListener before dismissing.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.ImageShowAdapter;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class PhotoChooseDialog extends PartShadowPopupView {
    private RecyclerView rvPhoto;
    private List<ImageEntity> imageEntities;
    private ImageShowAdapter imageShowAdapter;
    private OnChooseClickListener onChooseClickListener;
    /**
     * Adapter position scrolled into view when the grid opens; 0 keeps the first row at the top.
     */
    private int focusPos = 0;

    public interface OnChooseClickListener {
        void onChooseClick(View view, int pos);
    }

    public PhotoChooseDialog(@NonNull Context context, int focusPos, List<ImageEntity> imageEntities, OnChooseClickListener onChooseClickListener) {
        super(context);
        this.focusPos = focusPos;
        this.imageEntities = imageEntities;
        this.onChooseClickListener = onChooseClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_photo_choose;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        imageShowAdapter = new ImageShowAdapter();
        rvPhoto.setAdapter(imageShowAdapter);
        rvPhoto.setLayoutManager(new GridLayoutManager(getContext(), 3));
        imageShowAdapter.setImageEntities(imageEntities);
        imageShowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Without a listener the tap is ignored and the popup stays open.
                if (onChooseClickListener != null) {
                    onChooseClickListener.onChooseClick(v, pos);
                    dismiss();
                }
            }
        });
        // Scrolls by item position, not by row: with three columns, focusPos 7 sits in the third
        // row (7 / 3 = 2, zero-based).
        rvPhoto.scrollToPosition(focusPos);
    }

    private void initView() {
        rvPhoto = findViewById(R.id.rv_photo);
    }
}
