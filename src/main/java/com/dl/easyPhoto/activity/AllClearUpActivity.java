/*
 * Shows the camera category's images one at a time in a ViewPager2 so each card can be favorited,
 * marked deleted or moved into another album, with a grid of target albums below it. getData loads
 * the image list and the other categories on an IO thread and fills both adapters on the UI
 * thread. Page selection keeps selectedPos and imageEntity pointing at the shown card, and the
 * header views (index, date, favorite state) mirror that card. The delete and move callbacks
 * change imageEntity and then call moveToNext, which removes the card from the adapter and
 * rewrites the header itself.
 */
package com.dl.easyPhoto.activity;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.ImageClearUpAdapter;
import com.dl.easyPhoto.adapter.ImageClearUpCategoryAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.ImageCategoryUtils;
import com.dl.easyPhoto.util.SoundPoolUtil;
import com.dl.easyPhoto.widget.DialogCollect;
import com.dl.easyPhoto.widget.DialogGuide;
import com.dl.easyPhoto.widget.DialogInput;
import com.dl.easyPhoto.widget.PhotoChooseDialog;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.List;

public class AllClearUpActivity extends BaseActivity {
    private TitleBar tbClearUp; // 标题栏
    private TextView tvClear; // 全部整理
    private BGABadgeImageView bivDelete; // 删除
    /**
     * Replaced on each getData by the categories other than the camera one, plus two appended
     * entries. The category grid's click positions index into this list.
     */
    private List<CategoryEntity> categoryEntities; // 分类数据
    // 收藏
    private ImageView ivImageCollect;
    private TextView tvImageCollect;
    private TextView tvImageTime; // 时间
    private LinearLayout llCollect; // 收藏布局
    private RecyclerView rvCategory; // 分类布局
    private ViewPager2 vpImage; // 图片展示
    private ImageClearUpAdapter adapter;
    private ImageClearUpCategoryAdapter imageClearUpCategoryAdapter;
    /**
     * The card the favorite, delete, move and preview actions work on. It is null until a page is
     * first selected, which the collect click checks.
     */
    private ImageEntity imageEntity;
    private TextView tvIndex; // 下标
    /**
     * Starts from the "position" extra and is restored by getData after each reload. It is the
     * index used both to find the visible page view and to pick the card to remove.
     */
    private int selectedPos = 0; // 当前选中的
    private List<ImageEntity> imageEntities;
    /**
     * The ViewPager2's internal RecyclerView, taken as its first child, so that page views can be
     * looked up by adapter position for the fly-out animations.
     */
    private RecyclerView recyclerView; // 子View
    private View selectedView;

    private LinearLayout llPhotoChoose;
    private ImageView ivDown;

    /**
     * Stays null when the "sound" preference was off in init, so every play call checks both the
     * preference and null.
     */
    private SoundPoolUtil soundPoolUtil;

    /**
     * Category whose images become the cards; it is read once in init and used by every getData.
     */
    private int cameraCateId = 0;

    @Override
    protected void init() {
        super.init();
        // Defaults to 0, the first card, when the caller passes no extra.
        selectedPos = getIntent().getIntExtra("position", 0);
        cameraCateId = AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getCameraCateId();
        if (SPStaticUtils.getBoolean("sound", true)) {
            soundPoolUtil = SoundPoolUtil.getInstance(getActivityContext());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_up;
    }

    @Override
    protected void initView() {
        hideTitleBar();
        ivImageCollect = findViewById(R.id.iv_image_collect);
        tvImageCollect = findViewById(R.id.tv_image_collect);
        tvImageTime = findViewById(R.id.tv_image_time);
        rvCategory = findViewById(R.id.rv_category);
        vpImage = findViewById(R.id.vp_image);
        tbClearUp = findViewById(R.id.tb_clear_up);
        bivDelete = findViewById(R.id.biv_delete);
        recyclerView = (RecyclerView) vpImage.getChildAt(0);
        tvClear = findViewById(R.id.tv_clear);
        tvIndex = findViewById(R.id.tv_index);
        llCollect = findViewById(R.id.ll_collect);
        llPhotoChoose = findViewById(R.id.ll_photo_choose);
        ivDown = findViewById(R.id.iv_down);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#FFF1F6FC")
                .init();
        bivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(RecycleActivity.class);
            }
        });
        // Badge text is the deleted-image count from the database, concatenated into a string; it
        // is refreshed after each delete.
        bivDelete.showTextBadge(AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllDeleteImg()+"");
        tbClearUp.setTitle("相册整理");
        tbClearUp.setOnTitleBarListener(new OnTitleBarListener() {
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
        // 引导弹窗只展示一次
        if (!SPStaticUtils.contains("show_guide")) {
            new XPopup.Builder(getActivityContext())
                    .customAnimator(new EmptyAnimator(vpImage, 0))
                    .autoDismiss(true)
                    .asCustom(new DialogGuide(getActivityContext())).show();
            // The flag is written right after show(), so contains() is true on every later start
            // even if the guide is dismissed at once.
            SPStaticUtils.put("show_guide", true);
        }

        // Toggles favorite on imageEntity, swaps the icon and label, stamps the favorite time only
        // when setting it, and writes the row back.
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageEntity == null || adapter.getImageEntities().size() == 0) { // 没有可整理的卡片
                    ToastUtils.show("全部整理完啦");
                    return;
                }
                if (imageEntity.getIs_favorite() == 1) {
                    imageEntity.setIs_favorite(0);
                    Glide.with(getActivityContext()).load(R.mipmap.ic_uncollect).into(ivImageCollect);
                    tvImageCollect.setText("未收藏");
                } else {
                    // Sound 2 plays only when favoriting; unfavoriting is silent.
                    if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null) {
                        soundPoolUtil.play(2);
                    }
                    imageEntity.setIs_favorite(1);
                    tvImageCollect.setText("已收藏");
                    imageEntity.setFavorite_date_time(TimeUtils.getNowMills());
                    Glide.with(getActivityContext()).load(R.mipmap.ic_collect).into(ivImageCollect);
                }
                AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(imageEntity);
            }
        });
        llPhotoChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens at the current page and receives the list getData loaded.
                // Picking a position jumps the pager with animation, and onPageSelected then
                // updates the header.
                PhotoChooseDialog photoChooseDialog = new PhotoChooseDialog(getActivityContext(), vpImage.getCurrentItem(), imageEntities, new PhotoChooseDialog.OnChooseClickListener() {
                    @Override
                    public void onChooseClick(View view, int position) {
                        vpImage.setCurrentItem(position);
                    }
                });
                new XPopup.Builder(getActivityContext())
                        .atView(tbClearUp)
                        .asCustom(photoChooseDialog)
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new ImageClearUpAdapter(getActivityContext());
        vpImage.setAdapter(adapter);
        vpImage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position >= adapter.getImageEntities().size()) return; // 文件已不存在的最后一张卡片移除后，列表已空
                selectedPos = position;
                // The index is one-based: position 2 of 10 cards shows "3/10".
                tvIndex.setText(String.format("%s/%s", selectedPos + 1, adapter.getImageEntities().size()));
                imageEntity = adapter.getImageEntities().get(position);
                tvImageTime.setText(TimeUtils.millis2String(imageEntity.getImg_created_date_time(), "yyyy年MM月dd日"));
                if (imageEntity.getIs_favorite() == 1) {
                    tvImageCollect.setText("已收藏");
                    Glide.with(getActivityContext()).load(R.mipmap.ic_collect).into(ivImageCollect);
                } else {
                    Glide.with(getActivityContext()).load(R.mipmap.ic_uncollect).into(ivImageCollect);
                    tvImageCollect.setText("未收藏");
                }
            }
        });
        adapter.setOnClearUpClickListener(new ImageClearUpAdapter.OnClearUpClickListener() {
            @Override
            public void onDoubleClick(View view, int position, float x, float y) {
                // Uses the tapped position rather than the current imageEntity, then makes that
                // image the current one.
                imageEntity = adapter.getImageEntities().get(position);
                if (imageEntity.getIs_favorite() == 1) {
                    imageEntity.setIs_favorite(0);
                    Glide.with(getActivityContext()).load(R.mipmap.ic_uncollect).into(ivImageCollect);
                    tvImageCollect.setText("未收藏");
                } else {
                    if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null) {
                        soundPoolUtil.play(2);
                    }
                    imageEntity.setIs_favorite(1);
                    imageEntity.setFavorite_date_time(TimeUtils.getNowMills());
                    tvImageCollect.setText("已收藏");
                    Glide.with(getActivityContext()).load(R.mipmap.ic_collect).into(ivImageCollect);
                    // The collect popup appears at the tap offsets without a shadow and dismisses
                    // itself after 1600 ms; no popup is shown when unfavoriting.
                    new XPopup.Builder(getActivityContext())
                            .hasShadowBg(false)//是否有半透明背景
                            .isDestroyOnDismiss(true)
                            .offsetX((int) x)
                            .offsetY((int) y)
                            .asCustom(new DialogCollect(getActivityContext()))
                            .show()
                            .delayDismiss(1600);
                }
                AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(imageEntity);
            }

            @Override
            public void onTopDragClick(View view, int position) { // 删除回调
                BusUtils.post("database_change");
                if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null) {
                    soundPoolUtil.play(1);
                }
                try {
                    // If no page view is laid out at selectedPos, pageView is null and the call
                    // throws. The catch below then skips the database update and moveToNext.
                    View pageView = recyclerView.getLayoutManager().findViewByPosition(selectedPos);
                    View imageView = pageView.findViewById(R.id.iv_image);
                    if (imageView != null) {
                        // Fades and shrinks the image while moving it half a screen right and half
                        // a screen up, over 250 ms.
                        ViewAnimator.animate(imageView)
                                .alpha(0.2f)
                                .scale(0.1f)
                                .translationX(ScreenUtils.getAppScreenWidth() / 2f)
                                .translationY(-(ScreenUtils.getAppScreenHeight() / 2f))
                                .duration(250).start();
                    }
                    // Acts on imageEntity, the current card, not on the position argument. The row
                    // is kept and only flagged, and the access time is stamped.
                    imageEntity.setIs_deleted(1);
                    imageEntity.setImg_last_access_date_time(TimeUtils.getNowMills());
                    AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(imageEntity);
                    bivDelete.showTextBadge(AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllDeleteImg() + "");
                    // Runs at once, so the card is removed from the adapter while the 250 ms
                    // animation is still playing.
                    moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(View view, int position) { // 点击预览图片
                // 大图使用原图加载
                if (imageEntity.getImg_size() > 5485760L) {
                    new XPopup.Builder(getActivityContext())
                            .asImageViewer((ImageView) view, imageEntity.getImg_path(), new SmartGlideImageLoader(true, 0))
                            .isShowSaveButton(false)
                            .show();
                } else {
                    new XPopup.Builder(getActivityContext())
                            .asImageViewer((ImageView) view, imageEntity.getImg_path(), new SmartGlideImageLoader())
                            .isShowSaveButton(false)
                            .show();
                }
            }
        });
        imageClearUpCategoryAdapter = new ImageClearUpCategoryAdapter();
        imageClearUpCategoryAdapter.setOnImageClearUpCategoryClickListener(new ImageClearUpCategoryAdapter.OnImageClearUpCategoryClickListener() {
            @Override
            public void onMoreClick(View view, int position) {
                ActivityUtils.startActivity(CategoryManageActivity.class);
            }

            @Override
            public void onAddClick(View view, int position) {
                // Confirming creates a folder and a category row, then reloads both lists;
                // cancelling does nothing.
                DialogInput dialogInput = new DialogInput(getActivityContext(), "新建相册", new DialogInput.OnInputConfirmListener() {
                    @Override
                    public void onConfirm(View view, String text) {
                        CategoryEntity categoryEntity = new CategoryEntity();
                        categoryEntity.setCategory_name(text);
                        categoryEntity.setCreated_date_time(TimeUtils.getNowMills());

                        StringBuilder dcimPathRoot = new StringBuilder();
                        // New albums are folders directly under the public DCIM directory, named
                        // after the entered text; entering "Trips" gives the DCIM path plus
                        // "/Trips".
                        dcimPathRoot.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                        dcimPathRoot.append("/");
                        dcimPathRoot.append(text);
                        String category_path = dcimPathRoot.toString();
                        // createOrExistsDir also returns true when the folder already exists, so
                        // an existing folder name still gets a new category row.
                        if (FileUtils.createOrExistsDir(category_path)) {
                            categoryEntity.setCategory_path(category_path);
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
                });
                new XPopup.Builder(getActivityContext())
                        .asCustom(dialogInput).show();
            }

            @Override
            public void onItemClick(View view, int position) { // 点击分类图片
                if (adapter.getImageEntities().size() == 0) { // 没有可整理的卡片，不移动
                    ToastUtils.show("全部整理完啦");
                    return;
                }
                BusUtils.post("database_change");
                if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null) {
                    soundPoolUtil.play(3);
                }
                try {
                    // position indexes categoryEntities, the same list that was handed to the grid
                    // adapter in getData.
                    CategoryEntity categoryEntity = categoryEntities.get(position);
                    // The category id and sorting status are set on imageEntity before
                    // changeAlbum, which receives the entity and the target folder path.
                    imageEntity.setCategory_id(categoryEntity.getCategory_id());
                    imageEntity.setSorting_status(1);
                    ImageCategoryUtils.changeAlbum(getActivityContext(), imageEntity, categoryEntity.getCategory_path());
                    View pageView = recyclerView.getLayoutManager().findViewByPosition(selectedPos);
                    View imageView = pageView.findViewById(R.id.iv_image);

                    int[] location = new int[2];
                    view.getLocationOnScreen(location);

                    // This is the tapped cell's centre relative to the screen centre. With width
                    // 1080, a cell at x 216 of width 216 gives 216 - 540 + 108 = -216. The y value
                    // uses the cell's top: with height 2340 and top 1900 it is 1900 - 1170 = 730.
                    int x = location[0] - ScreenUtils.getAppScreenWidth() / 2 + view.getWidth() / 2;
                    int y = location[1] - ScreenUtils.getAppScreenHeight() / 2;

                    if (imageView != null) {
                        ViewAnimator.animate(imageView)
                                .alpha(0.5f)
                                .scale(0.2f)
                                .translationX(x)
                                .translationY(y)
                                .duration(250).start().onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                moveToNext();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Five albums per row.
        rvCategory.setLayoutManager(new GridLayoutManager(this, 5));
        rvCategory.setAdapter(imageClearUpCategoryAdapter);
        // 数据获取
        getData();
    }

    // 数据获取
    private void getData() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // Both lists are assigned to fields on the IO thread and are read only in the
                // UI-thread runnable below.
                imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getCategoryImg(cameraCateId);
                categoryEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getAllOtherCategory();
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setImageEntities(imageEntities);
                        // No animation, so the first load lands on the card passed in the extra,
                        // and a reload after adding an album stays on the current card.
                        vpImage.setCurrentItem(selectedPos, false);
                        // Two extra entries, built with 1 and 2, are appended after the loaded
                        // categories so they show last in the grid; they are not inserted into the
                        // database.
                        categoryEntities.add(new CategoryEntity(1));
                        categoryEntities.add(new CategoryEntity(2));
                        imageClearUpCategoryAdapter.setCategoryEntities(categoryEntities);
                    }
                });

            }
        });
    }

    // 移动到下一个
    private void moveToNext() {
        // Removing the item at selectedPos shifts the next image into the same index, so
        // selectedPos is kept (after the last image it steps back). The header is set here directly
        // rather than through onPageSelected.
        if (adapter.getImageEntities().size() > 0) {
            // removeImage drops the card at selectedPos from the adapter's list.
            adapter.removeImage(selectedPos);
            if (adapter.getImageEntities().size() == 0) { // 如果删除完所有
                // Once the last card is gone, tvClear appears and both the pager and the chooser
                // entry are hidden.
                tvClear.setVisibility(View.VISIBLE);
                vpImage.setVisibility(View.GONE);
                llPhotoChoose.setVisibility(View.GONE);
            } else {
                // the removed item was the last one, step back to the new last item
                if (selectedPos >= adapter.getImageEntities().size()) {
                    // With 5 cards and selectedPos 4, removal leaves 4 cards and selectedPos
                    // becomes 3, so the header shows "4/4". With selectedPos 1 it stays 1 and the
                    // former third card shows as "2/4".
                    selectedPos = adapter.getImageEntities().size() - 1;
                }
                tvIndex.setText(String.format("%s/%s", selectedPos + 1, adapter.getImageEntities().size()));
                imageEntity = adapter.getImageEntities().get(selectedPos);
                tvImageTime.setText(TimeUtils.millis2String(imageEntity.getImg_created_date_time(), "yyyy年MM月dd日"));
                if (imageEntity.getIs_favorite() == 1) {
                    tvImageCollect.setText("已收藏");
                    Glide.with(getActivityContext()).load(R.mipmap.ic_collect).into(ivImageCollect);
                } else {
                    Glide.with(getActivityContext()).load(R.mipmap.ic_uncollect).into(ivImageCollect);
                    tvImageCollect.setText("未收藏");
                }
            }
        } else {
            // Reached only when moveToNext is called on an already empty list.
            ToastUtils.show("全部整理完啦");
        }
    }
}
