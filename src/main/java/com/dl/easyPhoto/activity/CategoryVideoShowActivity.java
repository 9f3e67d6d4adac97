/*
 * Lists every video in the database in a three-column grid and opens the video clear-up screen
 * from it. The category id and name come from the launching Intent. They are used for the title
 * and forwarded to the next screen, but not for the query. init reads the extras, initView wires
 * the commit button, and initData sets up the adapter. onResume reloads the list on an IO thread
 * each time the screen becomes visible, and the result is kept in a field for the commit button's
 * empty check.
 */
package com.dl.easyPhoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.VideoShowAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 功能：所有视频
 */
public class CategoryVideoShowActivity extends BaseActivity {
    private RecyclerView rvImage;
    private VideoShowAdapter imageShowAdapter;
    private int category_id;
    private String category_name;
    private Button btnCommit;
    private List<ImageEntity> imageEntities;

    @Override
    protected void init() {
        super.init();
        // Falls back to 0 when the extra is missing. The value is only forwarded, because getData
        // queries all videos regardless of category.
        category_id = getIntent().getIntExtra("category_id",0);
        category_name = getIntent().getStringExtra("category_name");
    }

    @Override
    protected void initView() {
        setTitle(category_name);
        rvImage = findViewById(R.id.rv_image);
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means the first load has not finished yet. Both null and an empty list stop
                // here with a toast, before any screen is started.
                if(imageEntities == null || imageEntities.size() == 0){
                    ToastUtils.show("暂无可整理的视频");
                    return;
                }
                Intent intent = new Intent(CategoryVideoShowActivity.this,VideoClearUpActivity.class);
                intent.putExtra("category_id",category_id);
                intent.putExtra("category_name",category_name);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requires the adapter from initData. Reloading on each resume picks up changes made in
        // the clear-up screen after returning.
        getData();
    }

    @Override
    protected void initData() {
        imageShowAdapter = new VideoShowAdapter();
        rvImage.setAdapter(imageShowAdapter);
        rvImage.setLayoutManager(new GridLayoutManager(this,3));

        imageShowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CategoryVideoShowActivity.this, VideoClearUpActivity.class);
                intent.putExtra("category_id",category_id);
                intent.putExtra("category_name",category_name);
                // The tapped index is passed along so the clear-up screen can start at that video.
                // The commit button sends no position.
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
    }

    private void getData(){
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // Uses getAllVideo, not a per-category query. This is why category_id has no
                // effect on what is listed.
                imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getAllVideo();
                return true;
            }

            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageShowAdapter.setImageEntities(imageEntities);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Reuses the layout of the category image screen, which supplies the rv_image and
        // btn_commit views found in initView.
        return R.layout.activity_category_img_show;
    }
}
