/*
 * Shows the images marked deleted in a three-column grid, where the user can select them one by
 * one or all at once, change the sort order, restore them or erase them for good. getData reads
 * the list for the current sortType off the UI thread and hands it to RecycleImageShowAdapter. The
 * adapter's entities carry the selection flags that the select-all, recover and delete paths read
 * and write. Restoring clears is_deleted on the selected entities and writes them back through the
 * image DAO, while deleting passes them to ImageInfoUtils.deleteImgAndVideo behind a loading
 * popup. Both paths end by calling getData again with the same sortType, which also resets every
 * selection.
 */
package com.dl.easyPhoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.RecycleImageShowAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.ImageInfoUtils;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.dl.easyPhoto.widget.DialogConfirm;
import com.dl.easyPhoto.widget.DialogDeleteConfirm;
import com.dl.easyPhoto.widget.DialogSort;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

public class RecycleActivity extends BaseActivity {
    private RecyclerView rvRecycle;
    private Button btnRecover;
    private Button btnDelete;
    private TitleBar tbRecycle;
    private TextView tvAllCheck;
    private ImageView ivSort;
    /**
     * Tracks whether select-all is on. The select-all label toggles it, and it is reset to false
     * after each reload.
     */
    private boolean isAllCheck = false;
    private RecycleImageShowAdapter adapter;
    /**
     * These three popups are built on the first tap and shown again on later taps, so each
     * listener inside them is created only once.
     */
    private BasePopupView deletePop;
    private BasePopupView recoverPop;
    private BasePopupView dialogSort;
    /**
     * Holds the latest list read from the database by getData. setAllCheck hands this list back to
     * the adapter.
     */
    private List<ImageEntity> imageEntities;
    /**
     * Holds the sort code passed to getData: 0 by delete time, 1 size largest first, 2 size
     * smallest first, 3 newest first, 4 oldest first. Keeping it in a field lets the reloads after
     * recover or delete keep the order the user chose.
     */
    private int sortType = 0;
    // images chosen for deletion at the latest click, used by the cached confirm popup
    private List<ImageEntity> deleteSelectedImg;

    @Override
    protected void initView() {
        // The layout's own TitleBar tb_recycle takes the place of the base title bar. Its left
        // button closes the screen.
        hideTitleBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true) //解决状态栏和布局重叠问题
                .statusBarColor("#FFF1F6FC")//状态栏颜色,不写默认透明色
                .init();
        rvRecycle = findViewById(R.id.rv_recycle);
        btnRecover = findViewById(R.id.btn_recover);
        btnDelete = findViewById(R.id.btn_delete);
        tbRecycle = findViewById(R.id.tb_recycle);
        tvAllCheck = findViewById(R.id.tv_all_check);
        ivSort = findViewById(R.id.iv_sort);
        tbRecycle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {

                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        tvAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the opposite of the current state, so the one label works as both
                // select-all and clear-all.
                setAllCheck(!isAllCheck);
            }
        });
        ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort popup is anchored to the sort icon. Each option stores its code in
                // sortType before reloading, so later reloads keep that order.
                if (dialogSort == null) {
                    dialogSort = new XPopup.Builder(getActivityContext())
                            .atView(ivSort)
                            .asCustom(new DialogSort(getActivityContext(), new DialogSort.OnSortClickListener() {
                                @Override
                                public void onFileSizeBig2Small(View view) {
                                    sortType = 1;
                                    getData(sortType);
                                }

                                @Override
                                public void onFileSizeSmall2Big(View view) {
                                    sortType = 2;
                                    getData(sortType);
                                }

                                @Override
                                public void onTimeOld2New(View view) {
                                    // Oldest-first maps to 4 and newest-first maps to 3, matching
                                    // the cases in getData.
                                    sortType = 4;
                                    getData(sortType);
                                }

                                @Override
                                public void onTimeNew2Old(View view) {
                                    sortType = 3;
                                    getData(sortType);
                                }

                                @Override
                                public void onTimeDelete(View view) {
                                    sortType = 0;
                                    getData(sortType);
                                }


                            })).show();
                } else {
                    dialogSort.show();
                }

            }
        });

        btnRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths collected here only serve as a check that something is selected.
                // recoverImg gathers the selection again when the user confirms, which is why the
                // cached popup does not need a captured list.
                List<String> selectedImgPaths = new ArrayList<>();
                List<ImageEntity> imageEntities = adapter.getImageEntities();
                for (ImageEntity item : imageEntities) {
                    if (item.isSelected()) {
                        selectedImgPaths.add(item.getImg_path());
                    }
                }
                if (selectedImgPaths.size() == 0) {
                    ToastUtils.show("请选择要恢复的图片");
                    return;
                }
                // The recover popup reuses the listener from the first click. This works because
                // recoverImg reads the adapter's current selection, not a list captured at that
                // time.
                if (recoverPop == null) {
                    recoverPop = new XPopup.Builder(getActivityContext())
                            .asCustom(new DialogConfirm(getActivityContext(), "确定要恢复选中的图片吗？", new DialogConfirm.OnConfirmListener() {
                                @Override
                                public void onConfirm(View view) {

                                    recoverImg();
                                }

                                @Override
                                public void onCancel(View view) {

                                }
                            }))
                            .show();
                } else {
                    recoverPop.show();
                }

            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageEntity> selectedImg = new ArrayList<>();
                List<ImageEntity> imageEntities = adapter.getImageEntities();
                for (ImageEntity item : imageEntities) {
                    if (item.isSelected()) {
                        selectedImg.add(item);
                    }
                }
                if (selectedImg.size() == 0) {
                    ToastUtils.show("请选择要删除的图片");
                    return;
                }
                // The selection goes into a field and is not captured directly. The cached popup's
                // listener was created on the first click and would otherwise keep that click's
                // list.
                deleteSelectedImg = selectedImg;
                if (deletePop == null) {
                    deletePop = new XPopup.Builder(getActivityContext())
                            .asCustom(new DialogDeleteConfirm(getActivityContext(), "确定要彻底删除选中图片吗？", new DialogDeleteConfirm.OnConfirmListener() {
                                @Override
                                public void onConfirm(View view) {
                                    // Copied into a local before the background task starts, so a
                                    // later click that replaces deleteSelectedImg cannot change
                                    // what this task deletes.
                                    List<ImageEntity> toDelete = deleteSelectedImg;
                                    //打开加载对话框
                                    BasePopupView loadView = new XPopup.Builder(getActivityContext()).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading().setTitle("删除中...").show();
                                    // The loading popup ignores outside touches and the back key,
                                    // so it stays up until onSuccess dismisses it. The deletion
                                    // itself runs on an IO thread.
                                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {


                                        @Override
                                        public Object doInBackground() throws Throwable {
                                            // When the deletion succeeds, the grid reloads with
                                            // the current sort order. In both cases a toast
                                            // reports the result.
                                            if (ImageInfoUtils.deleteImgAndVideo(getActivityContext(), toDelete)) {
                                                RecycleActivity.this.getData(sortType);
                                                ToastUtils.show("删除成功");
                                            } else {
                                                ToastUtils.show("删除失败");
                                            }

                                            // Always returns true, so onSuccess dismisses the
                                            // loading popup whether or not the deletion succeeded.
                                            return true;
                                        }

                                        @Override
                                        public void onSuccess(Object result) {
                                            loadView.dismiss();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(View view) {

                                }
                            }))
                            .show();
                } else {
                    deletePop.show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new RecycleImageShowAdapter();
        rvRecycle.setAdapter(adapter);
        // Lays out three images per row.
        rvRecycle.setLayoutManager(new GridLayoutManager(this, 3));

        // Turning off change animations stops the cross-fade flicker when one item is refreshed
        // after its selection toggles.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvRecycle.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the tapped entity's selection flag, then passes that entity to
                // adapter.setSelected. isAllCheck is left unchanged by a single tap.
                adapter.getImageEntities().get(position).setSelected(!adapter.getImageEntities().get(position).isSelected());
                adapter.setSelected(adapter.getImageEntities().get(position));
            }
        });
        // The first load uses sortType 0, which orders the images by delete time.
        getData(sortType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle;
    }

    /**
     * Loads the deleted images in the order chosen by type on one background thread, so loads run
     * in the order they were asked for and the last one's list is shown, then hands them to the
     * adapter on the UI thread. A type outside 0 to 4 leaves imageEntities unchanged, so the
     * previous list is shown again.
     */
    public void getData(int type) {
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {

                switch (type) {
                    case 0:
                        imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().loadAllDeleteTimeImg();
                        break;
                    case 1:
                        imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().loadAllDeleteSizeB2sImg();
                        break;
                    case 2:
                        imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().loadAllDeleteSizeS2bImg();
                        break;
                    case 3:
                        imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().loadAllDeleteTimeN2oImg();
                        break;
                    case 4:
                        imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().loadAllDeleteTimeO2nImg();
                        break;
                }
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                // The adapter and the label are touched only on the UI thread. Because the load
                // runs on a background thread, imageEntities is already filled by the time this
                // runs.
                RecycleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setImageEntities(imageEntities);
                        // the reloaded images are all unselected
                        setAllCheck(false);
                    }
                });
            }
        });


    }

    /**
     * Sets every adapter entity's selection flag to the given state and updates the label. When
     * on, the label shows 已全选 followed by the count at font size 10, capped at 99+: for example,
     * 12 images give "(12)" and 150 images give "(99+)". When off, the label shows 全选. The adapter
     * then receives imageEntities again so the grid redraws with the new flags.
     */
    private void setAllCheck(boolean isAllCheck) {
        this.isAllCheck = isAllCheck;
        if (isAllCheck) {
            if (adapter.getImageEntities().size() > 99) {
                SpanUtils.with(tvAllCheck)
                        .append("已全选")
                        .append("(99+)").setFontSize(10, true)
                        .create();
            } else {
                SpanUtils.with(tvAllCheck)
                        .append("已全选")
                        .append(String.format("(%s)", adapter.getImageEntities().size())).setFontSize(10, true)
                        .create();
            }
            for (ImageEntity imageEntity : adapter.getImageEntities()) {
                imageEntity.setSelected(true);
            }
        } else {
            tvAllCheck.setText("全选");
            for (ImageEntity imageEntity : adapter.getImageEntities()) {
                imageEntity.setSelected(false);
            }
        }
        adapter.setImageEntities(imageEntities);

    }

    /**
     * Marks each selected entity as not deleted, writes them to the database on an IO thread, then
     * shows a toast and reloads with the same sortType. An empty selection only shows a toast and
     * writes nothing.
     */
    private void recoverImg() {
        List<ImageEntity> selectedImg = new ArrayList<>();
        List<ImageEntity> imageEntities = adapter.getImageEntities();
        for (ImageEntity item : imageEntities) {
            if (item.isSelected()) {
                // The flag is changed on the adapter's own objects before the write, so
                // updateImages stores the new value. Entities that are not selected keep their
                // flag.
                item.setIs_deleted(0);
                selectedImg.add(item);
            }
        }
        if (selectedImg.size() == 0) {
            ToastUtils.show("请选择要恢复的图片");
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {


            @Override
            public Object doInBackground() throws Throwable {

                AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImages(selectedImg);
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                ToastUtils.show("恢复成功");
                // Reloading also clears every selection through setAllCheck(false), so restored
                // images are not left selected.
                RecycleActivity.this.getData(sortType);
            }
        });


    }

}
