/*
 * Runs a one-card-at-a-time cleanup pass over the video records in the app database, shown in a
 * ViewPager2 with a grid of target albums below it. getData loads the videos and categories on an
 * IO thread and then binds both adapters on the UI thread. The user can favourite the current card
 * (button or double tap), send it to the recycle bin (top drag), or file it into an album (grid
 * tap), and each of these writes the changed entity back through the image DAO. imageEntity and
 * selectedPos name the current card; onPageSelected keeps them in step when the user swipes, and
 * moveToNext does so after a card is removed.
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
import com.dl.easyPhoto.adapter.ImageClearUpCategoryAdapter;
import com.dl.easyPhoto.adapter.VideoClearUpAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.ImageCategoryUtils;
import com.dl.easyPhoto.util.SoundPoolUtil;
import com.dl.easyPhoto.widget.DialogCollect;
import com.dl.easyPhoto.widget.DialogGuide;
import com.dl.easyPhoto.widget.DialogInput;
import com.dl.easyPhoto.widget.DialogVideoPlayer;
import com.dl.easyPhoto.widget.PhotoChooseDialog;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;

import java.util.List;

public class VideoClearUpActivity extends BaseActivity {
    private int category_id;
    private String category_name;
    private ViewPager2 vpImage;
    private RecyclerView recyclerView;
    private RecyclerView rvCategory;
    private TitleBar tbClearUp;
    private BGABadgeImageView bivDelete;
    /**
     * Video list from the last getData call; it is also the list handed to the photo chooser
     * dialog.
     */
    private List<ImageEntity> imageEntities;
    /**
     * Album targets from the last getData call, with two extra entries appended at the end before
     * binding.
     */
    private List<CategoryEntity> categoryEntities;
    private TextView tvClear;
    private VideoClearUpAdapter adapter;
    private ImageClearUpCategoryAdapter imageClearUpCategoryAdapter;
    /**
     * Card the toolbar buttons act on. It stays null until a page is selected or moveToNext sets
     * it.
     */
    private ImageEntity imageEntity;
    /**
     * Index of the current page. It starts as the "position" extra so getData can open on that
     * page, then follows swipes and removals.
     */
    private int selectedPos = 0;
    private TextView tvIndex, tvImageTime;
    private LinearLayout llCollect;
    private LinearLayout llPhotoChoose;
    private ImageView ivImageCollect, ivDown;
    private TextView tvImageCollect;
    private SoundPoolUtil soundPoolUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_up;
    }

    @Override
    protected void init() {
        super.init();
        category_id = getIntent().getIntExtra("category_id", 0);
        category_name = getIntent().getStringExtra("category_name");
        // Both extras default to 0 when absent, so without "position" the pager opens on the first
        // card.
        selectedPos = getIntent().getIntExtra("position", 0);
        // The player is built only if sound was on at launch, so every play call also checks for
        // null in case the setting is on later but the player was never made.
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
        // ViewPager2 keeps its internal RecyclerView as its first child; holding it lets the drag
        // and album handlers find the current page's view by adapter position.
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
        // The badge text is the DAO's return value turned into a string; it is refreshed again
        // after each card goes to the recycle bin.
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


        // Only the presence of the key is checked, so storing true right after the first show
        // keeps the guide from appearing on later launches.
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
                // imageEntity is null until the first page is selected, and the list is empty once
                // every card has been removed; either way there is no card to toggle.
                if (imageEntity == null || adapter.getImageEntities().size() == 0) { // 没有可整理的卡片
                    ToastUtils.show("全部整理完啦");
                    return;
                }

                // Toggles the flag. Only favouriting stamps favorite_date_time and plays sound 2;
                // unfavouriting leaves the old timestamp in place. Both branches fall through to
                // the same database update.
                if (imageEntity.getIs_favorite() == 1) {
                    imageEntity.setIs_favorite(0);
                    Glide.with(getActivityContext())
                            .load(R.mipmap.ic_uncollect)
                            .into(ivImageCollect);
                    tvImageCollect.setText("未收藏");
                } else {
                    if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null)
                        soundPoolUtil.play(2);
                    imageEntity.setIs_favorite(1);
                    tvImageCollect.setText("已收藏");
                    imageEntity.setFavorite_date_time(TimeUtils.getNowMills());
                    Glide.with(getActivityContext())
                            .load(R.mipmap.ic_collect)
                            .into(ivImageCollect);
                }

                AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(imageEntity);
            }
        });

        llPhotoChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current page and the loaded list; picking an entry calls
                // setCurrentItem, which fires onPageSelected, so the index, date and favourite
                // state refresh there.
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
        adapter = new VideoClearUpAdapter(getActivityContext());
        vpImage.setAdapter(adapter);
        vpImage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position >= adapter.getImageEntities().size()) return; // 文件已不存在的最后一张卡片移除后，列表已空
                selectedPos = position;
                // Shows a 1-based index: position 0 in a list of 5 reads "1/5".
                tvIndex.setText(String.format("%s/%s", selectedPos + 1, adapter.getImageEntities().size()));
                imageEntity = adapter.getImageEntities().get(position);
                tvImageTime.setText(TimeUtils.millis2String(imageEntity.getImg_created_date_time(), "yyyy年MM月dd日"));

                if (imageEntity.getIs_favorite() == 1) {
                    tvImageCollect.setText("已收藏");
                    Glide.with(getActivityContext())
                            .load(R.mipmap.ic_collect)
                            .into(ivImageCollect);
                } else {
                    Glide.with(getActivityContext())
                            .load(R.mipmap.ic_uncollect)
                            .into(ivImageCollect);
                    tvImageCollect.setText("未收藏");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });


        adapter.setOnClearUpClickListener(new VideoClearUpAdapter.OnClearUpClickListener() {
            @Override
            public void onDoubleClick(View view, int position, float x, float y) {
                // Uses the position the adapter reports, not selectedPos, and makes that card
                // current before toggling, so the toolbar buttons act on the card that was tapped.
                imageEntity = adapter.getImageEntities().get(position);
                if (imageEntity.getIs_favorite() == 1) {
                    imageEntity.setIs_favorite(0);
                    Glide.with(getActivityContext())
                            .load(R.mipmap.ic_uncollect)
                            .into(ivImageCollect);
                    tvImageCollect.setText("未收藏");
                } else {
                    if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null)
                        soundPoolUtil.play(2);
                    imageEntity.setIs_favorite(1);
                    tvImageCollect.setText("已收藏");
                    imageEntity.setFavorite_date_time(TimeUtils.getNowMills());
                    Glide.with(getActivityContext())
                            .load(R.mipmap.ic_collect)
                            .into(ivImageCollect);

                    // The floating confirmation appears only when favouriting, placed at the touch
                    // point (x, y) without a dim background, and closes itself after 1600 ms.
                    new XPopup.Builder(getActivityContext())
                            .hasShadowBg(false)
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
            public void onTopDragClick(View view, int position) {

                BusUtils.post("database_change");

                if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null)
                    soundPoolUtil.play(1);

                try {
                    // If no view is laid out at selectedPos, this chained call throws; the catch
                    // then skips the database update, the badge refresh and moveToNext for this
                    // drag.
                    View ivVideo = recyclerView.getLayoutManager().findViewByPosition(selectedPos).findViewById(R.id.iv_video);
                    if (ivVideo != null)
                        ViewAnimator.animate(ivVideo).alpha(0.2f).scale(0.1f).translationX(ScreenUtils.getAppScreenWidth() / 2f).translationY(-(ScreenUtils.getAppScreenHeight() / 2f)).duration(250).start();

                    // The record is only flagged as deleted and time-stamped here; RecycleActivity
                    // is where the bin opened from the badge is shown.
                    imageEntity.setIs_deleted(1);
                    imageEntity.setImg_last_access_date_time(TimeUtils.getNowMills());
                    AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(imageEntity);
                    bivDelete.showTextBadge("" + AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllDeleteImg());
                    moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(View view, int position) {
                // Plays the path of the field imageEntity rather than the card at the tapped
                // position, so it relies on onPageSelected having already set that field.
                new XPopup.Builder(getActivityContext())
                        .isDestroyOnDismiss(true)
                        .asCustom(new DialogVideoPlayer(getActivityContext(), imageEntity.getImg_path()))
                        .show();

            }

        });

        imageClearUpCategoryAdapter = new ImageClearUpCategoryAdapter();
        imageClearUpCategoryAdapter.setOnImageClearUpCategoryClickListener(new ImageClearUpCategoryAdapter.OnImageClearUpCategoryClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without this guard, imageEntity could still refer to the last removed card and
                // would be filed a second time.
                if (adapter.getImageEntities().size() == 0) { // 没有可整理的卡片，不移动
                    ToastUtils.show("全部整理完啦");
                    return;
                }
                BusUtils.post("database_change");

                if (SPStaticUtils.getBoolean("sound", true) && soundPoolUtil != null)
                    soundPoolUtil.play(3);

                try {
                    CategoryEntity categoryEntity = categoryEntities.get(position);
                    // Category id and sorting status are set on the entity before
                    // changeVideoAlbum, so that call receives the updated entity along with the
                    // album's folder path.
                    imageEntity.setCategory_id(categoryEntity.getCategory_id());
                    imageEntity.setSorting_status(1);

                    ImageCategoryUtils.changeVideoAlbum(getActivityContext(), imageEntity, categoryEntity.getCategory_path());

                    View ivVideo = recyclerView.getLayoutManager().findViewByPosition(selectedPos).findViewById(R.id.iv_video);
                    int[] xy = new int[2];
                    view.getLocationOnScreen(xy); //获取指定View在屏幕中的X/Y坐标
                    // Gives the tapped cell's centre relative to the screen centre. With a 1080 px
                    // screen and a 216 px cell starting at x = 432: 432 - 540 + 108 = 0, so there
                    // is no horizontal shift. centerY uses the cell's top edge: a cell at y = 2000
                    // on a 2340 px screen gives 2000 - 1170 = 830.
                    int centerX = xy[0] - (ScreenUtils.getAppScreenWidth() / 2) + (view.getWidth() / 2);
                    int centerY = xy[1] - ScreenUtils.getAppScreenHeight() / 2;

                    // moveToNext runs only when the animation stops, so it is skipped if ivVideo is
                    // null.
                    if (ivVideo != null)
                        ViewAnimator.animate(ivVideo)
                                .alpha(0.5f)
                                .scale(0.2f)
                                .translationX(centerX)
                                .translationY(centerY).duration(250).start()
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        moveToNext();
                                    }
                                });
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
                new XPopup.Builder(getActivityContext())
                        .asCustom(new DialogInput(getActivityContext(), "新建相册", new DialogInput.OnInputConfirmListener() {
                            @Override
                            public void onConfirm(View view, String txt) {
                                CategoryEntity categoryEntity = new CategoryEntity();
                                categoryEntity.setCategory_name(txt);
                                categoryEntity.setCreated_date_time(TimeUtils.getNowMills());
                                // The album folder is the typed name under the public DCIM
                                // directory. createOrExistsDir also returns true when that folder
                                // already exists, so an existing folder is reused as the new
                                // category's path.
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + txt;
                                if (FileUtils.createOrExistsDir(path)) {
                                    categoryEntity.setCategory_path(path);
                                    AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().insertCategory(categoryEntity);
                                    ToastUtils.show("创建成功");
                                    // Reloads both lists so the new album appears in the grid; the
                                    // pager is rebound too and returns to selectedPos.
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
        // Five columns of album targets, with the two appended entries filling the last cells.
        rvCategory.setLayoutManager(new GridLayoutManager(this, 5));
        rvCategory.setAdapter(imageClearUpCategoryAdapter);

        getData();

    }

    /**
     * Removes the current card and makes its neighbour current. When it was not the last card,
     * selectedPos stays the same and now points at the card that came after it. When it was the
     * last card, selectedPos is pulled back one: with 3 cards and selectedPos 2, removal leaves 2
     * cards and selectedPos becomes 1. When nothing is left, the pager and chooser are hidden and
     * the "all done" view is shown.
     */
    private void moveToNext() {

        if (adapter.getImageEntities().size() > 0) {
            adapter.removeImage(selectedPos);
            if (adapter.getImageEntities().size() == 0) {
                // imageEntity keeps pointing at the removed card here; the size checks in the
                // click handlers are what stop it from being used again.
                tvClear.setVisibility(View.VISIBLE);
                vpImage.setVisibility(View.GONE);
                llPhotoChoose.setVisibility(View.GONE);
            } else {
                // the removed item was the last one, step back to the new last item
                if (selectedPos >= adapter.getImageEntities().size()) {
                    selectedPos = adapter.getImageEntities().size() - 1;
                }
                tvIndex.setText(String.format("%s/%s", selectedPos + 1, adapter.getImageEntities().size()));
                // Sets the labels directly instead of waiting for onPageSelected, because removing
                // an item may not select a new page, and that callback returns early once the
                // index is past the end.
                imageEntity = adapter.getImageEntities().get(selectedPos);
                tvImageTime.setText(TimeUtils.millis2String(imageEntity.getImg_created_date_time(), "yyyy年MM月dd日"));

                if (imageEntity.getIs_favorite() == 1) {
                    tvImageCollect.setText("已收藏");
                    Glide.with(getActivityContext())
                            .load(R.mipmap.ic_collect)
                            .into(ivImageCollect);
                } else {
                    Glide.with(getActivityContext())
                            .load(R.mipmap.ic_uncollect)
                            .into(ivImageCollect);
                    tvImageCollect.setText("未收藏");
                }

            }

        } else {
            ToastUtils.show("全部整理完啦");
        }
    }

    private void getData() {
        // Both queries run off the main thread. The fields are assigned there and then read only
        // in onSuccess, which runs after doInBackground has finished.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllVideo();
                categoryEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getAllOtherCategory();
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adapter.setImageEntities(imageEntities);
                        // Jumps without a smooth scroll to the page from the intent, or to the
                        // page the user was on before a reload.
                        vpImage.setCurrentItem(selectedPos, false);

                        // Appends two entries built with the values 1 and 2 after the database
                        // albums, so they always sit at the end of the grid.
                        categoryEntities.add(new CategoryEntity(1));
                        categoryEntities.add(new CategoryEntity(2));
                        imageClearUpCategoryAdapter.setCategoryEntities(categoryEntities);

                    }

                });

            }
        });
    }


}
