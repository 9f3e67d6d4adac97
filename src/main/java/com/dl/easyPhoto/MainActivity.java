/*
 * Runs the home screen of a photo-tidying app. Once storage permission is granted, it copies image
 * and video rows from MediaStore into the app database on a CPU worker thread. It then reads
 * totals back to fill the progress ring, the category grid and the screenshot, video, similar and
 * repeat tiles. Control runs from scanMedia to setData, which starts scanSimilarAndRepeat on a
 * single-thread executor and reloadData on an IO thread. Count and list fields are written by
 * those worker tasks and read on the main thread, and a "database_change" bus event makes the next
 * onResume rerun reloadData. Separately, it checks for an app update whenever the network connects
 * and tries a visitor login while no token or visitor flag is stored.
 */
package com.dl.easyPhoto;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.dl.easyPhoto.activity.AllClearUpActivity;
import com.dl.easyPhoto.activity.CategoryImgShowActivity;
import com.dl.easyPhoto.activity.CategoryVideoShowActivity;
import com.dl.easyPhoto.activity.ImageCityMemoryActivity;
import com.dl.easyPhoto.activity.RepeatImageActivity;
import com.dl.easyPhoto.activity.SimilarImageActivity;
import com.dl.easyPhoto.activity.UserCenterActivity;
import com.dl.easyPhoto.adapter.MainAlbumAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.bean.UpdateBean;
import com.dl.easyPhoto.bean.UserInfoBean;
import com.dl.easyPhoto.bus.DataBaseBusBean;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.dao.CategoryDao;
import com.dl.easyPhoto.database.dao.ImgDao;
import com.dl.easyPhoto.database.entity.CategoryEntity;
import com.dl.easyPhoto.database.entity.CompareGroupEntity;
import com.dl.easyPhoto.database.entity.CompareGroupImgEntity;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.api.CheckUpdateApi;
import com.dl.easyPhoto.http.api.LoginApi;
import com.dl.easyPhoto.util.HistCompareTest;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

/**
 * The bus handlers below are registered in onStart and unregistered in onDestroy, so only tags
 * posted between those two calls reach this activity.
 */
public class MainActivity extends BaseActivity {


    /**
     * Written by setData's worker task and read in its onSuccess, where it forms the
     * "cleared/total" label and the percentage on the ring.
     */
    private int clearCounts=0;
    private int totalCounts=0;
    private ImageView ivMenu;
    private TextView tvTitle;
    private CircleProgressBar cpMain;
    private RoundedImageView rivImg3;
    private RoundedImageView rivImg2;
    private RoundedImageView rivImg1;
    private TextView tvProgress;
    private TextView tvClearNumber;
    private ImageView ivArrowRight;
    private TextView tvTitle2;
    private TextView tvAlbumScreenshot;
    private TextView tvAlbumScreenshotCount;
    private TextView tvAlbumVideo;
    private TextView tvAlbumVideoCount;
    private TextView tvAlbumSimilar;
    private TextView tvAlbumSimilarCount;
    private TextView tvAlbumRepeat;
    private TextView tvAlbumRepeatCount;
    private RecyclerView rvAlbum;
    private MainAlbumAdapter albumAdapter;
    private ShadowLayout slMain;
    private ShadowLayout slScreenShots;
    private ShadowLayout slAlbumVideo;
    private ShadowLayout slAlbumSimilar;
    private ShadowLayout slAlbumRepeat;
    private TextView tvCityMemory;
    /**
     * Switched by the "can_send_similar" bus tag. While it is true, each new similar group found
     * by scanSimilarAndRepeat is also posted under "similar_add".
     */
    private boolean canSendSimilar=false;
    /**
     * Switched by the "can_send_repeat" bus tag. While it is true, each new repeat group is also
     * posted under "repeat_add".
     */
    private boolean canSendRepeat=false;
    /**
     * Holds the task most recently queued by scanSimilarAndRepeat. It is assigned in the same
     * expression that queues it.
     */
    private ThreadUtils.SimpleTask<Object> task;
    /**
     * Non-null while a reload is queued or running. reloadData returns early in that state, so
     * overlapping calls do not start a second database pass. Its onSuccess sets it back to null.
     */
    public ThreadUtils.SimpleTask reloadTask;
    /**
     * Set by the "database_change" bus handler and cleared when a reload finishes. onResume uses
     * it to decide whether to reload.
     */
    private boolean needReload=false;
    /**
     * Created only when "scaned" has not yet been stored, i.e. on the first scan. The scan loops
     * update its title only when it is non-null, and setData dismisses it.
     */
    private LoadingPopupView loadView;
    /**
     * Counts every cursor row visited across both the image and the video loop, and is shown in
     * the loading title.
     */
    private int index=0;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at -1, the first
     * press always finds a gap of at least 2000 ms and shows the toast instead of finishing.
     */
    private long lasttime=-1;
    /**
     * The category list from getOtherCategory, loaded on the worker thread in setData and handed
     * to the grid adapter in its onSuccess.
     */
    private List<CategoryEntity>categoryEntities;
    /**
     * Camera category id read in setData. It scopes getTopImg and getClearUpSize there, and
     * reloadData reuses whatever value setData last stored.
     */
    private int cameraCateId=0;
    /**
     * Registered in initData, unregistered in onDestroy.
     */
    private NetworkUtils.OnNetworkStatusChangedListener networkListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        super.init();
        // Keeps the display on while this window is visible, so the screen does not sleep during a
        // long first scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void initView() {

        hideTitleBar();
        ivMenu=findViewById(R.id.iv_menu);
        tvTitle=findViewById(R.id.tv_title);
        cpMain=findViewById(R.id.cp_main);
        rivImg3=findViewById(R.id.riv_img_3);
        rivImg2=findViewById(R.id.riv_img_2);
        rivImg1=findViewById(R.id.riv_img_1);
        tvProgress=findViewById(R.id.tv_progress);
        tvClearNumber=findViewById(R.id.tv_clear_number);
        ivArrowRight=findViewById(R.id.iv_arrow_right);
        tvTitle2=findViewById(R.id.tv_title_2);
        tvAlbumScreenshot=findViewById(R.id.tv_album_screenshot);
        tvAlbumScreenshotCount=findViewById(R.id.tv_album_screenshot_count);
        tvAlbumVideo=findViewById(R.id.tv_album_video);
        tvAlbumVideoCount=findViewById(R.id.tv_album_video_count);
        tvAlbumSimilar=findViewById(R.id.tv_album_similar);
        tvAlbumSimilarCount=findViewById(R.id.tv_album_similar_count);
        tvAlbumRepeat=findViewById(R.id.tv_album_repeat);
        tvAlbumRepeatCount=findViewById(R.id.tv_album_repeat_count);
        rvAlbum=findViewById(R.id.rv_album);
        slMain=findViewById(R.id.sl_main);
        slScreenShots=findViewById(R.id.sl_screen_shots);
        slAlbumVideo=findViewById(R.id.sl_album_video);
        slAlbumSimilar=findViewById(R.id.sl_album_similar);
        slAlbumRepeat=findViewById(R.id.sl_album_repeat);
        tvCityMemory=findViewById(R.id.tv_city_memory);

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user center with a slide-in/slide-out animation pair.
                ActivityUtils.startActivity(UserCenterActivity.class, R.anim.anim_left_in, R.anim.anim_right_out);
            }
        });
        slMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check-then-request pattern as every tile. Without the permission, the media
                // queries in scanMedia would have nothing to read.
                if(XXPermissions.isGranted(MainActivity.this, Permission.WRITE_EXTERNAL_STORAGE))
                    ActivityUtils.startActivity(AllClearUpActivity.class);
                else
                    XXPermissions.with(MainActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    scanMedia();
                                }
                            });
            }
        });
        slScreenShots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(XXPermissions.isGranted(MainActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(MainActivity.this, CategoryImgShowActivity.class);
                    // The screenshot category id is looked up when the tile is clicked, so it
                    // reflects the category row that scanMedia created for a "Screenshots" folder.
                    intent.putExtra("category_id", AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getScreenShotCateId());
                    intent.putExtra("category_name", "截屏");
                    startActivity(intent);
                }else {
                    XXPermissions.with(MainActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    scanMedia();
                                }
                            });
                }
            }
        });
        slAlbumVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(XXPermissions.isGranted(MainActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(MainActivity.this, CategoryVideoShowActivity.class);
                    // The video category id is likewise resolved at click time from CategoryDao.
                    intent.putExtra("category_id", AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getVideoCateId());
                    intent.putExtra("category_name", "视频");
                    startActivity(intent);
                }else {
                    XXPermissions.with(MainActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    scanMedia();
                                }
                            });
                }
            }
        });
    }

    /**
     * Receives the OpenCV load result from onResume. A SUCCESS status only logs, and every other
     * status is handed to the base callback's own handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                {
                    LogUtils.i("asda","OpenCV loaded successfully");
                } break;
                default:
                {
                    super.onManagerConnected(status);
                } break;
            }
        }
    };

    @Override
    protected void initData() {

        albumAdapter= new MainAlbumAdapter();
        rvAlbum.setAdapter(albumAdapter);
        rvAlbum.setLayoutManager(new GridLayoutManager(this,2));
        albumAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(XXPermissions.isGranted(MainActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(MainActivity.this, CategoryImgShowActivity.class);
                    // position indexes the adapter's current list, so the id and name come from
                    // whatever list setData or reloadData last gave it.
                    intent.putExtra("category_id", albumAdapter.getMainAlbumBeans().get(position).getCategory_id());
                    intent.putExtra("category_name", albumAdapter.getMainAlbumBeans().get(position).getCategory_name());

                    startActivity(intent);
                }else {
                    XXPermissions.with(MainActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    scanMedia();
                                }
                            });
                }
            }
        });

        // Logs in as a visitor only when neither a token nor the isVisitor flag is stored. A
        // successful visitor login stores isVisitor, so later launches skip this step.
        if(!SPStaticUtils.contains("token")&&!SPStaticUtils.getBoolean("isVisitor")){
            visitorLogin();
        }
        if(XXPermissions.isGranted(MainActivity.this, Permission.WRITE_EXTERNAL_STORAGE))
        {
            scanMedia();
        }
        else {
            // 申请权限
            XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            scanMedia();
                        }
                        // When storage permission is refused, the header shows the start label and
                        // three bundled placeholder images instead of counts and camera
                        // thumbnails.
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            tvClearNumber.setText("开始整理");
                            Glide.with(MainActivity.this).load(R.mipmap.ic_main_1).into(rivImg1);
                            Glide.with(MainActivity.this).load(R.mipmap.ic_main_2).into(rivImg2);
                            Glide.with(MainActivity.this).load(R.mipmap.ic_main_3).into(rivImg3);
                        }
                    });
        }
        slAlbumSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XXPermissions.isGranted(MainActivity.this, Permission.WRITE_EXTERNAL_STORAGE))
                    ActivityUtils.startActivity(SimilarImageActivity.class);
                else
                    XXPermissions.with(MainActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    scanMedia();
                                }
                            });
            }
        });
        slAlbumRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XXPermissions.isGranted(MainActivity.this, Permission.WRITE_EXTERNAL_STORAGE))
                    ActivityUtils.startActivity(RepeatImageActivity.class);
                else
                    XXPermissions.with(MainActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    scanMedia();
                                }
                            });
            }
        });
        tvCityMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XXPermissions.isGranted(MainActivity.this, Permission.WRITE_EXTERNAL_STORAGE))
                    ActivityUtils.startActivity(ImageCityMemoryActivity.class);
                else
                    XXPermissions.with(MainActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    scanMedia();
                                }
                            });
            }
        });
        // Checks once now when online. The listener below checks again on every reconnect, and
        // onDestroy unregisters it.
        if(NetworkUtils.isConnected()) checkUpdate();
        NetworkUtils. registerNetworkStatusChangedListener(networkListener=new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                checkUpdate();
            }
        });
    }
    /**
     * Loads media into the database. On the first run it shows a blocking loading popup. On later
     * runs it calls setData at once, so cached counts appear immediately, and then rescans in the
     * background. Either way, setData runs again when the scan task succeeds.
     */
    private void scanMedia(){
        // "scaned" is stored only at the end of a completed scan task, so an interrupted first
        // scan shows the popup again next time.
        if(!SPStaticUtils.contains("scaned")){
            // The popup ignores back presses and outside touches. setData dismisses it once the
            // counts are on screen.
            loadView = (LoadingPopupView)new XPopup.Builder(getActivityContext())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("载入中      ...").show();
        }else {
            setData();
        }
        //数据获取线程，获取所有图片

        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground()  {
                ImgDao imgDao=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao();
                CategoryDao categoryDao=AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao();
                // Category type 1 here and type 3 below are the same values later set on similar
                // and repeat compare groups. They are made by the first scan only.
                if(categoryDao.getSimilarCateId()==0){
                CategoryEntity similar=new CategoryEntity();
                similar.setCategory_name("dingle_similar");
                similar.setCategory_type(1);
                similar.setCategory_device_id(111111);
                categoryDao.insertCategory(similar);
                CategoryEntity repeat=new CategoryEntity();
                repeat.setCategory_name("dingle_repeat");
                repeat.setCategory_type(3);
                repeat.setCategory_device_id(333333);
                categoryDao.insertCategory(repeat);
                }
                ContentResolver mContentResolver = getContentResolver();
                // All columns are requested, sorted by ascending _ID, so rows are visited in
                // MediaStore insertion order.
                Cursor mCursor = mContentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Images.Media._ID + " ASC");
                // Each row runs in its own try, so a missing column or a number that fails to
                // parse logs a stack trace and skips only that row.
                while (mCursor.moveToNext()){
                    try {
                        index++;
                        if(loadView!=null) {
                            // The title belongs to a view, so it is posted to the main thread. The
                            // Runnable reads index when it runs, which can be later than the row
                            // that posted it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadView.setTitle(String.format("整理中%s...", index));
                                }
                            });
                        }
                        //获取文件夹名
                        String category_name=mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                        String category_device_id=mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                        //获取图片路径
                        String img_path=mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        //获取文件夹路径
                        String category_path=FileUtils.getDirName(img_path).substring(0,FileUtils.getDirName(img_path).length()-1);
                        //这个时候就已经得到了我们所需要的文件夹以及图片路径，图片名就是文件路径的最后一截子串
                        if(FileUtils.isFileExists(img_path)){
                            CategoryEntity categoryEntity=null;
                            long category_id;
                            // Categories are matched by folder path, so two buckets with the same
                            // display name in different folders stay separate.
                            categoryEntity=categoryDao.isCategoryExist(category_path);
                            if(categoryEntity==null){
                                categoryEntity=new CategoryEntity();
                                //第一次加入，所以defaultCount=1
                                categoryEntity.setInclude_img_count(1);
                                categoryEntity.setCategory_name(category_name);
                                categoryEntity.setCategory_path(category_path);
                                // A folder whose bucket name contains "Screenshots" becomes
                                // category type 5 with the screenshot label. Images in such
                                // folders are also flagged is_screen_shot further down.
                                if(category_name.contains("Screenshots")){
                                    categoryEntity.setCategory_type(5);
                                    categoryEntity.setCategory_name("截屏");
                                }
                                if(category_name.contains("Camera"))
                                    categoryEntity.setCategory_name("相机");
                                // The bucket id is stored as an int. A value outside int range
                                // throws NumberFormatException, and the catch below then skips the
                                // row.
                                categoryEntity.setCategory_device_id(Integer.parseInt(category_device_id));
                                categoryEntity.setCover_icon(img_path);
                                // insertCategory's returned row id becomes the category_id for the
                                // image, since a new entity has no id of its own yet.
                                category_id= categoryDao.insertCategory(categoryEntity);
                            }
                            else {
                                category_id=categoryEntity.getCategory_id();
                            }

                            //去除文件大小为0的图片
                            String img_name=mCursor.getString(mCursor.getColumnIndex("_display_name"));
                            long size=  mCursor .getLong(mCursor.getColumnIndex("_size"));
                            // Zero-byte files are left out of the image table. continue moves
                            // straight to the next cursor row.
                            if(size==0) continue;
                            String device_img_id=mCursor.getString(mCursor.getColumnIndex("_id"));
                            // DATE_MODIFIED is stored unchanged in MediaStore's seconds, unlike
                            // create_time below, which is kept in milliseconds.
                            long last_time=0;
                            if(mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))!=null)
                                last_time= Long.parseLong(mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)));
                            long create_time=0;
                            // DATE_TAKEN is already in milliseconds and is preferred. DATE_ADDED,
                            // in seconds, is the fallback. If both are null, create_time stays 0.
                            if(mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN))!=null)
                                create_time= Long.parseLong(mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN)));
                            else if(mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED))!=null){
                                StringBuilder str=new StringBuilder(mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
                                // A ten-digit seconds value gets three zeros appended to become
                                // milliseconds. For example, "1600000000" becomes 1600000000000.
                                if(str.length()==10) str.append("000");
                                create_time=Long.parseLong(str.toString());
                            }
                            // The "yyyy-MM" string is split into year and month below, e.g.
                            // "2021-07" gives "2021" and "07". A create_time of 0 formats as the
                            // epoch month in the device time zone.
                            String ym=TimeUtils.millis2String(create_time,"yyyy-MM");
                            // An image counts as already known when both its MediaStore _id and
                            // its display name match. Known images are left untouched on rescans.
                            if(imgDao.isImgExist(device_img_id,img_name)==null)
                            {
                                ImageEntity imageEntity=new ImageEntity();
                                imageEntity.setImg_path(img_path);
                                imageEntity.setCategory_id((int) category_id);
                                imageEntity.setImg_last_updated_date_time(last_time);
                                if(category_name.contains("Screenshots"))
                                    imageEntity.setIs_screen_shot(1);
                                imageEntity.setImg_name(img_name);
                                imageEntity.setImg_size(size);
                                imageEntity.setDevice_img_id(device_img_id);
                                imageEntity.setImg_token_year(ym.substring(0,4));
                                imageEntity.setImg_token_month(ym.substring(5,7));
                                imageEntity.setImg_created_date_time(create_time);
                                imgDao.insertImg(imageEntity);
                                // Each newly inserted image raises the folder's count by one and
                                // saves the category at once, so the stored count tracks inserts
                                // row by row.
                                categoryEntity.setInclude_img_count(categoryEntity.getInclude_img_count()+1);
                                categoryDao.updateCategory(categoryEntity);
                            }
                            //加入已经相册
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                mCursor.close();

                //loop to get every video
                Cursor videoCursor = mContentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Video.Media._ID + " ASC");
                // Videos follow the same pattern, but a folder first met here gets type 7, a fixed
                // name and a fixed device id instead of bucket data.
                while(videoCursor.moveToNext())
                {
                    try {
                        index++;
                        if(loadView!=null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadView.setTitle(String.format("整理中%s...", index));
                                }
                            });
                        }
                        String path=videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        //获取文件夹路径
                        String category_path=FileUtils.getDirName(path).substring(0,FileUtils.getDirName(path).length()-1);
                        if(FileUtils.isFileExists(path)){
                            CategoryEntity categoryEntity=null;
                            long category_id;
                            categoryEntity=categoryDao.isCategoryExist(category_path);
                            if(categoryEntity==null){
                                categoryEntity=new CategoryEntity();
                                categoryEntity.setInclude_img_count(1);
                                categoryEntity.setCategory_name("dingle_video");
                                categoryEntity.setCategory_path(category_path);
                                categoryEntity.setCategory_type(7);
                                categoryEntity.setCategory_device_id(Integer.parseInt("123456"));
                                categoryEntity.setCover_icon(path);
                                category_id= categoryDao.insertCategory(categoryEntity);
                            }
                            else {
                                category_id=categoryEntity.getCategory_id();
                                // Every existing category reached by a video has its cover
                                // replaced with that video's path and saved, including folders
                                // first created by the image loop.
                                categoryEntity.setCover_icon(path);
                                categoryDao.updateCategory(categoryEntity);
                            }
                            //去除文件大小为0的视频
                            String img_name=videoCursor.getString(videoCursor.getColumnIndex("_display_name"));
                            long size=  videoCursor .getLong(videoCursor.getColumnIndex("_size"));
                            // Zero-byte videos and videos with zero duration are both skipped
                            // before any image row is written.
                            if(size==0) continue;
                            long duration=  videoCursor .getLong(videoCursor.getColumnIndex("duration"));
                            if(duration==0) continue;
                            String device_img_id=videoCursor.getString(videoCursor.getColumnIndex("_id"));
                            long last_time=0;
                            if(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))!=null)
                                last_time= Long.parseLong(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)));
                            long create_time=0;
                            // Videos take create_time only from DATE_TAKEN, with no DATE_ADDED
                            // fallback. They are also stored without year and month fields.
                            if(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN))!=null)
                                create_time= Long.parseLong(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN)));

                            // Unlike images, a video already in the table is updated on every
                            // rescan so that its formatted duration is refreshed.
                            ImageEntity existing=imgDao.isImgExist(device_img_id,img_name);
                            if(existing==null)
                            {
                                ImageEntity imageEntity=new ImageEntity();
                                imageEntity.setImg_path(path);
                                imageEntity.setCategory_id((int) category_id);
                                imageEntity.setIs_video(1);
                                imageEntity.setImg_last_updated_date_time(last_time);
                                imageEntity.setImg_name(img_name);
                                imageEntity.setImg_size(size);
                                imageEntity.setDevice_img_id(device_img_id);
                                imageEntity.setImg_created_date_time(create_time);
                                // The duration column is in milliseconds and is stored as
                                // "hh:mm:ss", e.g. 125000 becomes "00:02:05".
                                imageEntity.setVideo_duration(msecToTime(duration));
                                imgDao.insertImg(imageEntity);
                                categoryEntity.setInclude_img_count(categoryEntity.getInclude_img_count()+1);
                                categoryDao.updateCategory(categoryEntity);
                            }else {

                                existing.setVideo_duration(msecToTime(duration));
                                imgDao.updateImg(existing);
                            }
                            //加入已经相册
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                videoCursor.close();
                // Written only after both cursors are fully read, so later scanMedia calls skip
                // the loading popup.
                SPStaticUtils.put("scaned",true);
                return true;
            }
            @Override
            public void onSuccess(Object result) {
                // SimpleTask delivers onSuccess on the main thread, so setData is started from
                // there after the scan's writes are done.
                setData();
            }
        });

    }
    /**
     * Fills the header and tiles from the database. The worker step reads the camera category, the
     * other categories, the top camera images and the cleared/total counts, then posts the
     * thumbnails. onSuccess sets the grid, labels and ring, queues scanSimilarAndRepeat, dismisses
     * the popup and then starts reloadData.
     */
    private void setData(){
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground()  {
                cameraCateId=AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getCameraCateId();
                categoryEntities=AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getOtherCategory();
                // Up to three of the returned images fill the three thumbnail slots in order.
                // Slots with no matching image keep what they already showed.
                List<ImageEntity> top=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getTopImg(cameraCateId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(top!=null){
                            if(top.size()==1){
                                Glide.with(MainActivity.this).load(top.get(0).getImg_path()).into(rivImg1);
                            }else if(top.size()==2){
                                Glide.with(MainActivity.this).load(top.get(0).getImg_path()).into(rivImg1);
                                Glide.with(MainActivity.this).load(top.get(1).getImg_path()).into(rivImg2);
                            }else if(top.size()>=3){
                                Glide.with(MainActivity.this).load(top.get(0).getImg_path()).into(rivImg1);
                                Glide.with(MainActivity.this).load(top.get(1).getImg_path()).into(rivImg2);
                                Glide.with(MainActivity.this).load(top.get(2).getImg_path()).into(rivImg3);
                            }
                        }
                    }
                });
                clearCounts = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getClearUpSize(cameraCateId);
                totalCounts = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getTotalSize();
                return true;
            }
            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumAdapter.setMainAlbumBeans(categoryEntities);
                        tvClearNumber.setText(String.format("%s/%s",clearCounts,totalCounts));
                        // With no images, the ring is set straight to 0% so the ratio below is
                        // never computed with a zero divisor.
                        if(totalCounts==0){
                            SpanUtils.with(tvProgress)
                                    .append("0%").setFontSize(20,true).setForegroundColor(Color.parseColor("#FF157CFD")).setBold()
                                    .append("\n整理进度").setFontSize(10,true)
                                    .create();
                            cpMain.setProgress(0);
                        }
                        else {
                            SpanUtils.with(tvProgress)
                                    .append((int) ((double)clearCounts / totalCounts * 100) + "%").setFontSize(20,true).setForegroundColor(Color.parseColor("#FF157CFD")).setBold()
                                    .append("\n整理进度").setFontSize(10,true)
                                    .create();
                            cpMain.setProgress((int) ((float)clearCounts / totalCounts * 100));
                        }
                        tvAlbumScreenshotCount.setText(String.format("%s张", AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllScreenShotSize()));
                        tvAlbumVideoCount.setText(String.format("%s个", AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllVideoSize()));
                        // The tiles start from the database totals. scanSimilarAndRepeat then adds
                        // each new group's size onto these same fields.
                        similar_size=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllSimilarSize();
                        repeat_size=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllRepeatSize();
                        tvAlbumSimilarCount.setText(String.format("%s张",similar_size));
                        tvAlbumRepeatCount.setText(String.format("%s张",repeat_size));
                        // Queued every time setData finishes. On a later launch that means once
                        // for the cached data and once after the rescan, and the single-thread
                        // executor runs the two passes one after the other.
                        scanSimilarAndRepeat();
                        if(loadView!=null&&loadView.isShow())  loadView.dismiss();
                    }
                });
                // Called right after the UI runnable is posted, so a full recount with refreshed
                // category covers follows every setData.
                reloadData();
            }
        });

    }
    /**
     * Recounts everything on an IO thread. Each category from getOtherCategory gets its cover and
     * size recomputed from the image table and saved back. onSuccess then refreshes the grid, all
     * counts, the ring and the thumbnails. A call made while a reload is pending is ignored.
     */
    public void reloadData(){
        if(reloadTask==null){
            // reloadTask is assigned inside the argument before execution starts, so a second call
            // arriving at once already sees it as non-null.
            ThreadUtils.executeByIo(reloadTask=new ThreadUtils.SimpleTask() {
                List<CategoryEntity> categoryEntities;
                int clearSize,totalSize,screenSize,videoSize;
                List<ImageEntity> top;
                @Override
                public Object doInBackground() throws Throwable {
                    clearSize = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getClearUpSize(cameraCateId);
                    totalSize = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getTotalSize();
                    screenSize=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllScreenShotSize();
                    videoSize=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllVideoSize();
                    top=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getTopImg(cameraCateId);
                    categoryEntities=AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getOtherCategory();
                    // Rewriting cover and size from the image table keeps each category row
                    // consistent with the images actually stored for it.
                    for(CategoryEntity c:categoryEntities){
                        c.setCover_icon(AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getCategoryCover(c.getCategory_id()));
                        c.setInclude_img_count(AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getCategorySize(c.getCategory_id()));
                        AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().updateCategory(c);
                    }
                    return true;//需要返回数据都在这里
                }

                @Override
                public void onSuccess(Object result) {
                    albumAdapter.setMainAlbumBeans(categoryEntities);
                    similar_size=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllSimilarSize();
                    repeat_size=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllRepeatSize();
                    tvAlbumSimilarCount.setText(String.format("%s张",similar_size));
                    tvAlbumRepeatCount.setText(String.format("%s张",repeat_size));
                    tvClearNumber.setText(String.format("%s/%s",clearSize,totalSize));
                    SpanUtils.with(tvProgress)
                            .append((int) ((double)clearSize / totalSize * 100) + "%").setFontSize(20,true).setForegroundColor(Color.parseColor("#FF157CFD")).setBold()
                            .append("\n整理进度").setFontSize(10,true)
                            .create();
                    cpMain.setProgress((int) ((float)clearSize / totalSize * 100));
                    tvAlbumScreenshotCount.setText(String.format("%s张", screenSize));
                    tvAlbumVideoCount.setText(String.format("%s个", videoSize));
                    if(top!=null){
                        if(top.size()==1){
                            Glide.with(MainActivity.this).load(top.get(0).getImg_path()).into(rivImg1);
                        }else if(top.size()==2){
                            Glide.with(MainActivity.this).load(top.get(0).getImg_path()).into(rivImg1);
                            Glide.with(MainActivity.this).load(top.get(1).getImg_path()).into(rivImg2);
                        }else if(top.size()>=3){
                            Glide.with(MainActivity.this).load(top.get(0).getImg_path()).into(rivImg1);
                            Glide.with(MainActivity.this).load(top.get(1).getImg_path()).into(rivImg2);
                            Glide.with(MainActivity.this).load(top.get(2).getImg_path()).into(rivImg3);
                        }
                    }
                    // Both are cleared only on success, which lets the next "database_change" flag
                    // plus onResume start a new reload.
                    needReload=false;
                    reloadTask=null;
                }
            });
        }
    }

    /**
     * Running totals for the similar and repeat tiles. The main thread resets them from the
     * database, and the grouping thread adds each new group's size.
     */
    int similar_size,repeat_size;
    /**
     * Finds similar and repeat photos among images not yet checked. The images are cut into
     * windows of shots taken less than ten seconds apart, and within each window every unmarked
     * image is compared with each later unmarked one. Matches become compare groups in the two
     * fixed categories, and the member images are marked so later passes leave them alone.
     */
    private void scanSimilarAndRepeat(){
        int screenshot_id=AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getScreenShotCateId();
        // The trailing 10 is the priority argument to ThreadUtils.executeBySingle. Its one thread
        // runs the scans one after another, so a scan never reads images another is still grouping.
        ThreadUtils.executeBySingle(task=new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // The screenshot category id is passed to the DAO query. The list it returns is
                // what the time windows are cut from.
                List<ImageEntity> allUnCheckSimilarImgByTime= AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().loadAllUnCheckSimilarImgByTime(screenshot_id);
                List<ImageEntity> group=new ArrayList<>();
                List<ImageEntity> repeatGroup =new ArrayList<>();
                List<ImageEntity> similarGroup =new ArrayList<>();
                // i jumps past the whole window it just handled. For example, if images 0 to 2
                // share a window, the next i is 3, and a window holding only image 3 moves i to 4.
                for(int i=0;i<allUnCheckSimilarImgByTime.size();i+=group.size()==1?1: group.size()){
                    //循环遍历每一个相片
                    group.clear();
                    group.add(allUnCheckSimilarImgByTime.get(i));
                    //搜索拍摄时间相差10秒以内的图片
                    for(int j=i+1;j<allUnCheckSimilarImgByTime.size();j++) if(Math.abs(TimeUtils.getTimeSpan(allUnCheckSimilarImgByTime.get(i).getImg_created_date_time(),allUnCheckSimilarImgByTime.get(j).getImg_created_date_time(),1000))<10)
                        group.add(allUnCheckSimilarImgByTime.get(j));

                    // A window with a single image has nothing to compare, so no bitmaps are
                    // loaded for it.
                    if(group.size()>1)
                        for (int j=0;j<group.size();j++){
                            // Images already flagged as similar or repeat, whether stored earlier
                            // or set earlier in this pass, are not used as anchors. Each remaining
                            // anchor starts both of its groups with itself.
                            if(group.get(j).getIs_similar()!=1&&group.get(j).getIs_repeat()!=1){
                                similarGroup.clear();
                                repeatGroup.clear();
                                similarGroup.add(group.get(j));
                                repeatGroup.add(group.get(j));
                                for(int m=j+1;m<group.size();m++){
                                    // When the anchor's file is gone, its row is deleted and each
                                    // later m hits this branch again, so no pair is compared for
                                    // that anchor. A missing candidate file only removes that
                                    // candidate.
                                    if(!FileUtils.isFileExists(group.get(j).getImg_path())){
                                        //图片已删除时
                                        AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().deleteImg(group.get(j).getImg_path());
                                        continue;
                                    }else if(!FileUtils.isFileExists(group.get(m).getImg_path())){
                                        AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().deleteImg(group.get(m).getImg_path());
                                        continue;
                                    }
                                    if(group.get(m).getIs_similar()!=1&&group.get(m).getIs_repeat()!=1){
                                        Bitmap bitmap1= ImageUtils.getBitmap(group.get(j).getImg_path());
                                        Bitmap bitmap2= ImageUtils.getBitmap(group.get(m).getImg_path());
                                        // A bitmap that cannot be decoded skips just this pair.
                                        // The anchor still goes on to the next candidate.
                                        if(bitmap1==null||bitmap2==null)
                                            continue;
                                        // Only an exact score of 1 counts as repeat, and only a
                                        // score strictly between 0.95 and 0.99 counts as similar.
                                        // For example, 0.97 is similar, while 0.995 or 0.95 are
                                        // neither.
                                        double maxPercent = HistCompareTest.isTemplateMatch(bitmap1,bitmap2);
                                        if (maxPercent == 1) {
                                            //重复
                                            group.get(m).setIs_repeat(1);
                                            repeatGroup.add(group.get(m));
                                        } else if (maxPercent < 0.99&&maxPercent>0.95) {
                                            //相似
                                            group.get(m).setIs_similar(1);
                                            similarGroup.add(group.get(m));
                                        }}
                            }
                            // A size above one means the anchor plus at least one match. An anchor
                            // with no similar match writes nothing.
                            if(!similarGroup.isEmpty()&&similarGroup.size()>1){
                                similar_size+=similarGroup.size();
                                // Looks up the fixed similar category that scanMedia inserts on
                                // its first run.
                                int category_id=AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getSimilarCateId();
                                CompareGroupEntity compareGroupEntity = new CompareGroupEntity();
                                compareGroupEntity.setCategory_id(category_id);
                                compareGroupEntity.setCategory_type(1);
                                // The group is named after its first member, which is always the
                                // anchor.
                                compareGroupEntity.setGroup_name("similar_"+similarGroup.get(0).getImg_name());
                                compareGroupEntity.setInclude_img_count(similarGroup.size());
                                compareGroupEntity.setCreated_date_time(TimeUtils.getNowMills());
                                long compare_group_id=AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupDao().insertCompareGroup(compareGroupEntity);
                                for(int m=0;m<similarGroup.size();m++){
                                    ImageEntity similarImage=similarGroup.get(m);
                                    CompareGroupImgEntity compareGroupImgEntity1 = new CompareGroupImgEntity();
                                    compareGroupImgEntity1.setImg_id(similarImage.getImg_id());
                                    compareGroupImgEntity1.setImg_name(similarImage.getImg_name());
                                    compareGroupImgEntity1.setImg_path(similarImage.getImg_path());
                                    compareGroupImgEntity1.setCompare_group_id((int) compare_group_id);
                                    // The anchor is the one entry saved unselected. Every other
                                    // member of the group is saved selected.
                                    if(m==0)
                                        compareGroupImgEntity1.setSelected(false);
                                    else
                                        compareGroupImgEntity1.setSelected(true);
                                    compareGroupEntity.getCompareImg().add(compareGroupImgEntity1);
                                    AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupImgDao().insertCompareGroupImg(compareGroupImgEntity1);
                                    // The anchor is marked and saved as well, so it is flagged
                                    // like its matches and is not picked as an anchor again.
                                    similarImage.setIs_similar(1);
                                    AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(similarImage);
                                }
                                // The tile text and bus event are views and listeners, so they go
                                // to the main thread. The runnable captures this group's entity
                                // for the event payload.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvAlbumSimilarCount.setText(String.format("%s张",similar_size));
                                        // The "similar_add" event carries the new group and is
                                        // only sent after a "can_send_similar" true has arrived on
                                        // the bus.
                                        if(canSendSimilar){
                                            DataBaseBusBean bean = new DataBaseBusBean();
                                            bean.setChangeType(DataBaseBusBean.changeType.SIMILAR_IMG_ADD);
                                            bean.setChangeData(compareGroupEntity);
                                            //发布消息
                                            BusUtils.post("similar_add", bean);
                                        }
                                    }
                                });
                                //加入相似图片分类
                            }
                            // Same rule for exact duplicates: the anchor plus at least one score
                            // of exactly 1.
                            if(!repeatGroup.isEmpty()&&repeatGroup.size()>1){
                                repeat_size+=repeatGroup.size();
                                // Looks up the fixed repeat category inserted alongside the
                                // similar one.
                                int category_id=AppDataBase.getDatabaseInstance(getActivityContext()).getCategoryDao().getRepeatCateId();
                                CompareGroupEntity compareGroupEntity1 = new CompareGroupEntity();
                                compareGroupEntity1.setCategory_id(category_id);
                                compareGroupEntity1.setCategory_type(3);
                                compareGroupEntity1.setGroup_name("repeat_"+repeatGroup.get(0).getImg_name());
                                compareGroupEntity1.setInclude_img_count(repeatGroup.size());
                                compareGroupEntity1.setCreated_date_time(TimeUtils.getNowMills());
                                long compare_group_id=AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupDao().insertCompareGroup(compareGroupEntity1);
                                for(int m=0;m<repeatGroup.size();m++){
                                    ImageEntity repeatImage=repeatGroup.get(m);
                                    CompareGroupImgEntity compareGroupImgEntity = new CompareGroupImgEntity();
                                    compareGroupImgEntity.setImg_id(repeatImage.getImg_id());
                                    compareGroupImgEntity.setImg_name(repeatImage.getImg_name());
                                    compareGroupImgEntity.setImg_path(repeatImage.getImg_path());
                                    compareGroupImgEntity.setCompare_group_id((int) compare_group_id);
                                    // As with similar groups, the anchor is the one member left
                                    // unselected.
                                    if(m==0)
                                        compareGroupImgEntity.setSelected(false);
                                    else
                                        compareGroupImgEntity.setSelected(true);
                                    compareGroupEntity1.getCompareImg().add(compareGroupImgEntity);
                                    AppDataBase.getDatabaseInstance(getActivityContext()).getCompareGroupImgDao().insertCompareGroupImg(compareGroupImgEntity);
                                    repeatImage.setIs_repeat(1);
                                    AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().updateImg(repeatImage);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvAlbumRepeatCount.setText(String.format("%s张",repeat_size));
                                        // "repeat_add" is sent only while canSendRepeat is true.
                                        // Otherwise only the tile count changes.
                                        if(canSendRepeat){
                                            DataBaseBusBean bean = new DataBaseBusBean();
                                            bean.setChangeType(DataBaseBusBean.changeType.REPEAT_IMG_ADD);
                                            bean.setChangeData(compareGroupEntity1);
                                            //发布消息
                                            BusUtils.post("repeat_add", bean);
                                        }
                                    }
                                });
                                //加入重复图片分类
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                // A recount that ran beside the grouping may have replaced its running totals, so
                // the tiles end on the database's counts.
                similar_size=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllSimilarSize();
                repeat_size=AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllRepeatSize();
                tvAlbumSimilarCount.setText(String.format("%s张",similar_size));
                tvAlbumRepeatCount.setText(String.format("%s张",repeat_size));
            }
        },10);
    }
    @BusUtils.Bus(tag = "database_change")
    public void change(){
        LogUtils.e("change");
        needReload=true;
    }
    @Override
    protected void onResume() {
        // OpenCV setup runs on every resume. If the bundled library loads, the callback is invoked
        // directly with SUCCESS; otherwise initialization is left to the OpenCV Manager
        // asynchronously with the version string shown.
        super.onResume();
        // Reloads only when a "database_change" event arrived since the last reload finished.
        if(needReload)
            reloadData();
        if (!OpenCVLoader.initDebug()) {
            LogUtils.e("Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.5.4", this, mLoaderCallback);
        } else {
            LogUtils.e("OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    @BusUtils.Bus(tag = "can_send_similar")
    public void canSendSimilar(boolean can){
        canSendSimilar=can;
    }
    @BusUtils.Bus(tag = "can_send_repeat")
    public void canSendRepeat(boolean can){
        canSendRepeat=can;
    }

    @BusUtils.Bus(tag = "get_permission", threadMode = BusUtils.ThreadMode.MAIN)
    public void getPermission(boolean grant){
        if(grant)
            scanMedia();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registration happens here, and unregistration in onDestroy, so bus events are still
        // received while the activity is stopped in the background.
        BusUtils.register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        // Removes the listener stored in initData, so no further update checks run after the
        // activity is destroyed.
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so it receives results from screens it
        // launched.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Formats milliseconds as "hh:mm:ss". Zero or negative input returns all zeros. For example,
     * 45000 gives "00:00:45", and 3725000 gives ss=3725, mm=62, hh=1, then mm=2 and ss=5, so
     * "01:02:05".
     */
    public static String msecToTime(long msec){
        if(msec<=0) return "00:00:00";
        long ss = msec/1000;
        long mm = ss/60;
        String retStr = null;
        if(ss<60){
            retStr = "00:00:"+ unitFormat(ss);
        }else if(mm < 60){
            ss = ss%60;
            retStr = "00:"+unitFormat(mm)+":"+unitFormat(ss);
        }else {
            long hh = mm/60;
            mm = mm%60;
            // Removing whole hours and minutes leaves the seconds inside the current minute, the
            // same result ss%60 would give.
            ss = ss-hh*3600-mm*60;
            retStr = unitFormat(hh)+":"+unitFormat(mm)+":"+unitFormat(ss);
        }
        return retStr;
    }
    /**
     * Pads 0 to 9 to two digits, e.g. 7 becomes "07". Larger values such as 12 or 100 and negative
     * values are returned as plain digits.
     */
    public static String unitFormat(long i){
        String retStr = null;
        if(i>=0 && i<10){
            retStr = "0"+ i;
        }
        else {
            retStr = ""+i;
        }
        return retStr;
    }


    private void checkUpdate(){
        // The listener passed to the callback's constructor has empty methods. The work happens in
        // the onSucceed overridden on the callback itself.
        EasyHttp.get(this).api(new CheckUpdateApi()).request(new HttpCallback<BaseResponse<UpdateBean>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(Object result) {
            }
        }) {
            @Override
            public void onSucceed(BaseResponse<UpdateBean> update) {
                if(update.getSuccess()){
                    // A forced upgrade shows a confirm dialog that neither back, outside touch nor
                    // confirm closes, and the trailing true hides its cancel button. Confirm opens
                    // the update URL with ACTION_VIEW while the dialog stays up.
                    if(update.getData().getForcedUpgrade()==1) {
                        new XPopup.Builder(MainActivity.this)
                                .autoDismiss(false)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asConfirm("更新提示", update.getData().getUpdateContent(),
                                        null,"立即更新",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri url=Uri.parse(update.getData().getUrl());
                                                intent.setData(url);
                                                startActivity(intent);
                                            }
                                        },null,true)
                                .show();
                    }
                    else if(update.getData().getForcedUpgrade()==0&&(TimeUtils.getTimeSpan(TimeUtils.getNowMills(),SPStaticUtils.getLong("checkUpdateTime"),24*60*60*1000)>=1||!SPStaticUtils.contains("checkUpdateTime"))){
                        // The timestamp is stored before the dialog appears, so dismissing it with
                        // "later" still counts as today's prompt.
                        SPStaticUtils.put("checkUpdateTime",TimeUtils.getNowMills());
                    new XPopup.Builder(MainActivity.this)
                            .asConfirm("更新提示", update.getData().getUpdateContent(),
                                    "暂不更新","去更新",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri url=Uri.parse(update.getData().getUrl());
                                            intent.setData(url);
                                            startActivity(intent);
                                        }
                                    }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            },false)
                            .show();
              }
          }
           }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    public void visitorLogin(){
        // Visitor login uses login_type "2". A failure is ignored, so the next initData call tries
        // again while isVisitor is still unset.
        EasyHttp.post(MainActivity.this).api(new LoginApi().setLogin_type("2")).request(new HttpCallback<BaseResponse<UserInfoBean>>(MainActivity.this) {

            @Override
            public void onSucceed(BaseResponse<UserInfoBean> result) {
                SPStaticUtils.put("isVisitor",true);
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        long nowtime=TimeUtils.getNowMills();
        if((nowtime-lasttime)>=2000){
            ToastUtils.show("再按一次退出！");
            lasttime=nowtime;
        }
        else{finish();}
    }
}
