/*
 * Lets the user sort the images of one category one card at a time. A ViewPager2 shows the
 * category's images. The adapter's top-drag callback marks a card deleted, and a tap in the bottom
 * category grid passes it to ImageCategoryUtils.changeAlbum with that category's path. A single
 * tap opens a viewer and a double tap toggles its favourite. init reads the category and start
 * position from the Intent, initView binds views and the collect and picker listeners, and
 * initData wires both adapters and calls getData. getData loads images and other categories on an
 * IO thread and hands them to the adapters on the UI thread. selectedPos and imageEntity track the
 * card on screen; the page callback, the card and category callbacks and moveToNext all share
 * them.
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

public class CategoryClearUpActivity extends BaseActivity {

    private TitleBar tbClearUp;
    private ViewPager2 vpImage;
    private RecyclerView rvCategory;
    private BGABadgeImageView bivDelete;

    /**
     * Id of the category whose images are shown; getData passes it to getCategoryImg, and it is 0
     * when the Intent lacks it.
     */
    private int category_id;
    private String category_name;
    private List<ImageEntity> imageEntities;
    /**
     * Categories other than this one from getAllOtherCategory, with two extra entries appended in
     * getData; click positions from the category grid index into this list.
     */
    private List<CategoryEntity> categoryEntities;
    private ImageClearUpAdapter adapter;
    private ImageClearUpCategoryAdapter imageClearUpCategoryAdapter;
    /**
     * Index of the card on screen: it starts at the Intent's position, is updated by
     * onPageSelected and moveToNext, and is used to find that card's view in the inner
     * RecyclerView.
     */
    private int selectedPos = 0;

    /**
     * Image of the card on screen; the collect button, the drag delete, the category move and the
     * viewer act on it, so onPageSelected or moveToNext must have set it first.
     */
    private ImageEntity imageEntity;

    private TextView tvImageTime, tvIndex;
    private TextView tvImageCollect, tvClear;
    private LinearLayout llPhotoChoose, llCollect;
    private ImageView ivImageCollect, ivDown;
    private RecyclerView recyclerView;
    /**
     * Created only when the sound preference was on during init; every play checks both the
     * preference and null, so turning sound on while this screen is open plays nothing.
     */
    private SoundPoolUtil soundPoolUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_up;
    }

    @Override
    protected void init() {
        super.init();

        // The Intent supplies the category to sort, its title and the card to open at; missing
        // ints default to 0.
        category_id = getIntent().getIntExtra("category_id", 0);
        category_name = getIntent().getStringExtra("category_name");
        selectedPos = getIntent().getIntExtra("position", 0);

        // An absent sound preference counts as on.
        if (SPStaticUtils.getBoolean("sound", true)) {
            soundPoolUtil = SoundPoolUtil.getInstance(getActivityContext());
        }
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
        tvClear = findViewById(R.id.tv_clear);
        // ViewPager2's first child is its internal RecyclerView; the drag and move animations ask
        // its layout manager for the card view at selectedPos.
        recyclerView = (RecyclerView) vpImage.getChildAt(0);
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

        // The badge shows the count from getAllDeleteImg and is re-read after each card deleted by
        // dragging.
        bivDelete.showTextBadge("" + AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllDeleteImg());

        tbClearUp.setTitle(category_name);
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

        // The guide is shown once: only the key's presence is checked, so any stored value
        // suppresses it.
        if (!SPStaticUtils.contains("show_guide")) {
            new XPopup.Builder(getActivityContext())
                    .customAnimator(new EmptyAnimator(vpImage, 0))
                    .autoDismiss(true)
                    .asCustom(new DialogGuide(getActivityContext()))
                    .show();

            SPStaticUtils.put("show_guide", true);
        }

        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageEntity == null || adapter.getImageEntities().size() == 0) { // 没有可整理的卡片
                    ToastUtils.show("全部整理完啦");
                    return;
                }
                // Toggles the favourite flag; the favourite time is stamped only when favouriting,
                // and updateImg writes the whole entity back.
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
                }

                AppDataBase.getDatabaseInstance(getActivityContext())
                        .getImgDao()
                        .updateImg(imageEntity);
            }
        });

        llPhotoChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the current index and the image list; choosing an entry jumps
                // the pager there, and onPageSelected then refreshes the labels.
                new XPopup.Builder(getActivityContext())
                        .atView(tbClearUp)
                        .asCustom(new PhotoChooseDialog(getActivityContext(), vpImage.getCurrentItem(), imageEntities, new PhotoChooseDialog.OnChooseClickListener() {
                            @Override
                            public void onChooseClick(View view, int position) {
                                vpImage.setCurrentItem(position);
                            }
                        }))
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

                // Example: position 2 of 7 images shows 3/7.
                tvIndex.setText(String.format("%s/%s", (selectedPos + 1), adapter.getImageEntities().size()));

                // Setting imageEntity here makes the collect button and other actions work on the
                // card now shown.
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
                // Takes the entity at the tapped position and toggles it like the collect button;
                // favouriting also plays sound 2 and shows DialogCollect at the tap offset,
                // dismissed after 1600 ms.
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

                    new XPopup.Builder(getActivityContext())
                            .hasShadowBg(false)
                            .isDestroyOnDismiss(true)
                            .offsetX((int) x)
                            .offsetY((int) y)
                            .asCustom(new DialogCollect(getActivityContext()))
                            .show()
                            .delayDismiss(1600);
                }

                AppDataBase.getDatabaseInstance(getActivityContext())
                        .getImgDao()
                        .updateImg(imageEntity);
            }

            @Override
            public void onTopDragClick(View view, int position) {
                // Posts the database_change event on BusUtils, then plays sound 1 if enabled.
                BusUtils.post("database_change");

                if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null) {
                    soundPoolUtil.play(1);
                }

                try {
                    // Any exception in this block, including a null card view, skips all its
                    // remaining steps.
                    View childAt = recyclerView.getLayoutManager().findViewByPosition(selectedPos);
                    View photoView = childAt.findViewById(R.id.iv_image);
                    if (photoView != null) {
                        // Shrinks and fades the card while moving it half a screen right and up,
                        // e.g. 540 px right and 1200 px up on a 1080 by 2400 screen, over 250 ms.
                        ViewAnimator.animate(photoView)
                                .alpha(0.2f)
                                .scale(0.1f)
                                .translationX((ScreenUtils.getAppScreenWidth() / 2f))
                                .translationY(-(ScreenUtils.getAppScreenHeight() / 2f))
                                .duration(250)
                                .start();
                    }

                    // Deletion is a flag plus an access time written through updateImg; the badge
                    // is then re-read from getAllDeleteImg.
                    imageEntity.setIs_deleted(1);
                    imageEntity.setImg_last_access_date_time(TimeUtils.getNowMills());
                    AppDataBase.getDatabaseInstance(getActivityContext())
                            .getImgDao()
                            .updateImg(imageEntity);

                    bivDelete.showTextBadge("" + AppDataBase.getDatabaseInstance(getActivityContext())
                            .getImgDao()
                            .getAllDeleteImg());

                    // moveToNext runs at once, without waiting for the 250 ms animation, unlike
                    // the category move below, which waits for it.
                    moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(View view, int position) {
                // Images above this byte size get SmartGlideImageLoader(true, 0) instead of the
                // default loader; both open a viewer on the tapped ImageView without a save
                // button, using imageEntity's path.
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
            public void onItemClick(View view, int position) {
                if (adapter.getImageEntities().size() == 0) { // 没有可整理的卡片，不移动
                    ToastUtils.show("全部整理完啦");
                    return;
                }
                // Posts database_change and plays sound 3 before the move itself.
                BusUtils.post("database_change");

                if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null) {
                    soundPoolUtil.play(3);
                }

                try {
                    // Assigns the target category, sets sorting_status to 1 and lets
                    // ImageCategoryUtils.changeAlbum act on the image with that category's folder
                    // path.
                    CategoryEntity categoryEntity = categoryEntities.get(position);
                    imageEntity.setCategory_id(categoryEntity.getCategory_id());
                    imageEntity.setSorting_status(1);
                    ImageCategoryUtils.changeAlbum(getActivityContext(), imageEntity, categoryEntity.getCategory_path());

                    View childAt = recyclerView.getLayoutManager().findViewByPosition(selectedPos);
                    View photoView = childAt.findViewById(R.id.iv_image);

                    // Offset from the screen centre to the tapped cell: x to the cell's horizontal
                    // centre, y to its top. Example: on a 1080 by 2400 screen, a cell at (864,
                    // 2100) that is 216 wide gives x = 864 - 540 + 108 = 432 and y = 2100 - 1200 =
                    // 900.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);

                    int x = (location[0] - ScreenUtils.getAppScreenWidth() / 2 + view.getWidth() / 2);
                    int y = (location[1] - ScreenUtils.getAppScreenHeight() / 2);

                    if (photoView != null) {
                        // The card is dropped in the animation's stop callback, so the list
                        // changes only after the 250 ms flight.
                        ViewAnimator.animate(photoView)
                                .alpha(0.5f)
                                .scale(0.2f)
                                .translationX(x)
                                .translationY(y)
                                .duration(250)
                                .start()
                                .onStop(new AnimationListener.Stop() {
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

            @Override
            public void onMoreClick(View view, int position) {
                ActivityUtils.startActivity(CategoryManageActivity.class);
            }

            @Override
            public void onAddClick(View view, int position) {
                // The typed text becomes the name of a new category and of its folder.
                new XPopup.Builder(getActivityContext())
                        .asCustom(new DialogInput(getActivityContext(), "新建相册", new DialogInput.OnInputConfirmListener() {
                            @Override
                            public void onConfirm(View view, String txt) {
                                CategoryEntity categoryEntity = new CategoryEntity();
                                categoryEntity.setCategory_name(txt);
                                categoryEntity.setCreated_date_time(TimeUtils.getNowMills());
                                // The folder sits under the public DCIM directory;
                                // createOrExistsDir also succeeds when it already exists, so an
                                // existing name still inserts a new category row.
                                String category_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + txt;
                                if (FileUtils.createOrExistsDir(category_path)) {
                                    categoryEntity.setCategory_path(category_path);

                                    AppDataBase.getDatabaseInstance(getActivityContext())
                                            .getCategoryDao()
                                            .insertCategory(categoryEntity);

                                    ToastUtils.show("创建成功");

                                    // getData reloads images and categories, which also resets the
                                    // pager's data and returns it to selectedPos.
                                    getData();
                                } else {
                                    ToastUtils.show("创建失败");
                                }
                            }

                            @Override
                            public void onCancel(View view) {

                            }
                        }))
                        .show();
            }
        });
        // Categories show in a five-column grid.
        rvCategory.setLayoutManager(new GridLayoutManager(this, 5));
        rvCategory.setAdapter(imageClearUpCategoryAdapter);

        getData();
    }

    /**
     * Drops the current card from the pager after it was deleted or moved, then shows the empty
     * state or the details of the card now at selectedPos.
     */
    private void moveToNext() {
        if (adapter.getImageEntities().size() > 0) {
            // Removing the current item moves the following image into the same index. selectedPos
            // is left unchanged and from then on refers to that next image (after the last one it
            // steps back).
            adapter.removeImage(selectedPos);

            // When the last card goes, the pager and picker are hidden and tvClear is shown
            // instead.
            if (adapter.getImageEntities().size() == 0) {
                tvClear.setVisibility(View.VISIBLE);
                vpImage.setVisibility(View.GONE);
                llPhotoChoose.setVisibility(View.GONE);
            } else {
                // the removed item was the last one, step back to the new last item
                if (selectedPos >= adapter.getImageEntities().size()) {
                    selectedPos = adapter.getImageEntities().size() - 1;
                }
                // Example: with 5 cards, removing index 4 leaves 4, selectedPos becomes 3 and the
                // index reads 4/4; removing index 2 keeps selectedPos 2 and shows 3/4 for the card
                // that followed.
                tvIndex.setText(String.format("%s/%s", (selectedPos + 1), adapter.getImageEntities().size()));
                // Labels and imageEntity are refreshed here directly, so the next action works on
                // the card now shown.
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
            ToastUtils.show("全部整理完啦");
        }
    }

    /**
     * Both fields are replaced on the IO thread and read by the adapters only inside onSuccess.
     */
    private void getData() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                imageEntities = AppDataBase.getDatabaseInstance(getActivityContext())
                        .getImgDao()
                        .getCategoryImg(category_id);

                categoryEntities = AppDataBase.getDatabaseInstance(getActivityContext())
                        .getCategoryDao()
                        .getAllOtherCategory();

                return true;
            }

            @Override
            public void onSuccess(Object result) {
                // Adapter and pager updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setImageEntities(imageEntities);

                        // Jumps without animation to selectedPos: the Intent's position on first
                        // load, or the current card after a reload.
                        vpImage.setCurrentItem(selectedPos, false);

                        // Two entries built with 1 and 2 are appended after the loaded categories,
                        // so they sit at the end of the grid.
                        categoryEntities.add(new CategoryEntity(1));
                        categoryEntities.add(new CategoryEntity(2));
                        imageClearUpCategoryAdapter.setCategoryEntities(categoryEntities);
                    }
                });
            }
        });
    }
}
