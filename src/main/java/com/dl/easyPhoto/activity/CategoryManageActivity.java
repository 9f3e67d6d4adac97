/*
 * Manages photo albums as database rows, each backed by a directory under the public DCIM folder.
 * The title-bar right icon creates an album after a name is entered. The upper grid shows live
 * albums, which can be soft-deleted by long press. The lower grid shows soft-deleted albums, which
 * can be restored, or purged together with their image files. Every change except a purge goes
 * through getData, which reloads both lists on an IO thread and pushes them into the two adapters.
 * A purge instead removes the single cell locally. A first-run hint is shown once, tracked by a
 * stored preference key.
 */
package com.dl.easyPhoto.activity;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.CategoryManageAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.util.ImageInfoUtils;
import com.dl.easyPhoto.widget.DialogConfirm;
import com.dl.easyPhoto.widget.DialogDeleteConfirm;
import com.dl.easyPhoto.widget.DialogInput;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.File;
import java.util.List;

public class CategoryManageActivity extends BaseActivity {
    private TextView tvCategory;
    private RecyclerView rvCategory;
    private TextView tvCategoryDelete;
    private RecyclerView rvCategoryDelete;
    private CategoryManageAdapter categoryManageAdapter;
    private CategoryManageAdapter categoryDeleteAdapter;
    /**
     * Live albums from getOtherCategory. This field and the next one are overwritten by each
     * getData run and are only read when that run's onSuccess fires.
     */
    private List<CategoryEntity> categoryEntities;
    /**
     * Albums currently marked is_deleted = 1, shown in the lower grid.
     */
    private List<CategoryEntity> categoryDeleteEntities;

    @Override
    protected void initView() {
        setTitle("相册管理");
        tvCategory = findViewById(R.id.tv_category);
        rvCategory = findViewById(R.id.rv_category);
        tvCategoryDelete = findViewById(R.id.tv_category_delete);
        rvCategoryDelete = findViewById(R.id.rv_category_delete);

        setRightIcon(R.mipmap.ic_category_add_blue);
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                // The input dialog hands back the typed name. On confirm, the row is inserted
                // directly on the thread that runs this callback, and only then does getData
                // refresh both grids.
                new XPopup.Builder(getActivityContext()).asCustom(new DialogInput(getActivityContext(), "新建相册", new DialogInput.OnInputConfirmListener() {
                    @Override
                    public void onConfirm(View view, String txt) {
                        CategoryEntity categoryEntity = new CategoryEntity();
                        categoryEntity.setCategory_name(txt);
                        categoryEntity.setCreated_date_time(TimeUtils.getNowMills());
                        // The album directory is the public DCIM directory plus "/" plus the typed
                        // name. For example, the name "Trip" gives <DCIM>/Trip.
                        String categoryFile = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM) + "/" + txt;
                        // createOrExistsDir returns true when the directory already exists as well
                        // as when it is created. So a name that matches an existing folder still
                        // inserts a new row pointing at that folder. Only a failure to create the
                        // directory skips the insert and shows the failure toast.
                        if (FileUtils.createOrExistsDir(categoryFile)) {
                            categoryEntity.setCategory_path(categoryFile);
                            AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().insertCategory(categoryEntity);
                            ToastUtils.show("创建成功");
                            getData();
                        } else {
                            ToastUtils.show("创建失败");
                        }
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                })).show();
            }
        });

        // The long-press hint appears only while the "categoryshow" key is absent. The key is
        // written right after showing the dialog, so the hint appears once per install regardless
        // of how the dialog is dismissed.
        if (!SPStaticUtils.contains("categoryshow")) {
            new XPopup.Builder(getActivityContext()).autoDismiss(true)
                    .asConfirm("提示", "长按可删除相册。", "",
                            "知道了", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            }, null, true)
                    .show();
            SPStaticUtils.put("categoryshow", true);
        }
    }

    @Override
    protected void initData() {
        categoryManageAdapter = new CategoryManageAdapter();
        categoryDeleteAdapter = new CategoryManageAdapter();
        rvCategory.setAdapter(categoryManageAdapter);
        // Both grids use four columns. Each grid has its own adapter instance, so a position
        // always refers to the list of the grid that was long-pressed.
        rvCategory.setLayoutManager(new GridLayoutManager(this, 4));

        categoryManageAdapter.setOnCategoryManageClickListener(new CategoryManageAdapter.OnCategoryManageClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position, XPopup.Builder builder) {
                // The single menu entry is index 0, which is why only cell == 0 is handled below.
                builder.asAttachList(new String[]{"删除"},
                        new int[]{R.mipmap.ic_category_delete},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int cell, String text) {
                                if (cell == 0) {
                                    new XPopup.Builder(getActivityContext()).isDestroyOnDismiss(true).asCustom(
                                            new DialogConfirm(getActivityContext(), "确定要删除该相册吗？", new DialogConfirm.OnConfirmListener() {
                                                @Override
                                                public void onConfirm(View view) {
                                                    // The row is read from the adapter's current list
                                                    // when the user confirms, not when the long press
                                                    // happens. So position must still be valid in that
                                                    // list at confirm time.
                                                    CategoryEntity categoryEntity = categoryManageAdapter.getCategoryEntities().get(position);
                                                    // A soft delete only flips the flag and stamps the
                                                    // update time. The row and its files stay, so the
                                                    // album moves to the lower grid on the next getData
                                                    // and can be restored from there.
                                                    categoryEntity.setIs_deleted(1);
                                                    categoryEntity.setLast_updated_date_time(TimeUtils.getNowMills());
                                                    AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().updateCategory(categoryEntity);
                                                    ToastUtils.show("删除成功");
                                                    getData();
                                                }

                                                @Override
                                                public void onCancel(View view) {

                                                }
                                            })
                                    ).show();
                                }

                            }
                        }, 0, R.layout.dialog_attach_recycleview_item).show();
            }
        });

        rvCategoryDelete.setAdapter(categoryDeleteAdapter);
        rvCategoryDelete.setLayoutManager(new GridLayoutManager(this, 4));
        categoryDeleteAdapter.setOnCategoryManageClickListener(new CategoryManageAdapter.OnCategoryManageClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position, XPopup.Builder builder) {
                // Index 0 is restore and any other index is a permanent delete. With only two
                // entries, the else branch means "彻底删除".
                builder.asAttachList(new String[]{"恢复", "彻底删除"},
                        new int[]{R.mipmap.ic_category_recover, R.mipmap.ic_category_delete},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int cell, String text) {
                                if (cell == 0) {
                                    new XPopup.Builder(getActivityContext()).isDestroyOnDismiss(true).asCustom(
                                            new DialogConfirm(getActivityContext(), "确定要恢复吗？", new DialogConfirm.OnConfirmListener() {
                                                @Override
                                                public void onConfirm(View view) {
                                                    CategoryEntity categoryEntity = categoryDeleteAdapter.getCategoryEntities().get(position);
                                                    // Restoring clears the flag, so the next getData
                                                    // moves the album back from the lower grid to the
                                                    // upper grid.
                                                    categoryEntity.setIs_deleted(0);
                                                    categoryEntity.setLast_updated_date_time(TimeUtils.getNowMills());
                                                    AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().updateCategory(categoryEntity);
                                                    ToastUtils.show("恢复成功");
                                                    getData();
                                                }

                                                @Override
                                                public void onCancel(View view) {

                                                }
                                            })
                                    ).show();
                                } else {
                                    // A permanent delete uses its own confirmation dialog,
                                    // separate from the ordinary confirm dialog used for restore
                                    // and soft delete.
                                    new XPopup.Builder(getActivityContext()).isDestroyOnDismiss(true)
                                            .asCustom(
                                                    new DialogDeleteConfirm(getActivityContext(), "确定要彻底删除该相册吗？", new DialogDeleteConfirm.OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm(View view) {
                                                            CategoryEntity categoryEntity = categoryDeleteAdapter.getCategoryEntities().get(position);
                                                            // The image paths are looked up by the album's id
                                                            // before anything is removed, because the row that
                                                            // links them is deleted next.
                                                            List<String> imgPath = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getCategoryImgPath(categoryEntity.getCategory_id());
                                                            try {
                                                                // The files are deleted first. If this throws, the
                                                                // album row is not deleted, the cell stays in the
                                                                // list, and the exception is only printed.
                                                                ImageInfoUtils.deleteImg(getActivityContext(), imgPath);
                                                                AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().deleteCate(categoryEntity);
                                                                ToastUtils.show("删除成功");
                                                                // The cell is removed from the adapter directly
                                                                // instead of reloading through getData. This keeps
                                                                // the two adapter lists in step only as long as
                                                                // removeCategory drops the same index that was
                                                                // deleted.
                                                                categoryDeleteAdapter.removeCategory(position);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel(View view) {

                                                        }
                                                    })
                                            ).show();
                                }

                            }
                        }, 0, R.layout.dialog_attach_recycleview_item).show();
            }
        });

        // Initial load for both grids. Callbacks above call getData again after each change.
        getData();
    }

    private void getData() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // Both queries run in the same IO task. Both fields are therefore set before
                // onSuccess pushes them into the adapters together.
                categoryEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getOtherCategory();
                categoryDeleteEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getDeleteCategory();
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                categoryManageAdapter.setCategoryEntities(categoryEntities);
                categoryDeleteAdapter.setCategoryEntities(categoryDeleteEntities);
            }
        });
    }

    /**
     * Static helper that renames a file inside its own parent directory. It returns false for a
     * null file, an empty name, or an existing target. It returns true without touching the disk
     * when the name is unchanged. Otherwise it returns the result of File.renameTo.
     */
    public static boolean rename(final File fromFile, final String newName) {
        // 文件为空返回false
        if (fromFile == null) {
            LogUtils.e("null");
            return false;
        }
        // 目标文件名为空返回false
        if (StringUtils.isEmpty(newName)) {
            return false;
        }
        // 目标文件和源文件名字相同返回true
        if (newName.equals(fromFile.getName())) {
            return true;
        }
        // The target is built from the parent path and the new name. For example, fromFile
        // /x/a.jpg with newName b.jpg gives /x/b.jpg.
        File toFile = new File(fromFile.getParent() + File.separator + newName);
        // 目标文件已存在返回false
        if (toFile.exists()) {
            // Refusing an existing target keeps renameTo from being asked to replace another file.
            return false;
        }
        return fromFile.renameTo(toFile);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_manage;
    }
}
