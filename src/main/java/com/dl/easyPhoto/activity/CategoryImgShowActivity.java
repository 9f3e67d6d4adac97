/*
 * Lists the images of one category in a three-column grid and opens the clear-up screens from it.
 * The category id and name come from the launching Intent. init reads them, initView sets the
 * title and the commit button, and initData builds the adapter and its cell-click handler.
 * onResume reloads the list on an IO thread every time the screen comes back to the foreground.
 * The loaded list is also kept in a field, so the commit button can refuse to continue when
 * nothing was found.
 */
package com.dl.easyPhoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.adapter.ImageShowAdapter;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;
import com.dl.easyPhoto.util.OnItemClickListener;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 功能：分类图片整理功能
 */
public class CategoryImgShowActivity extends BaseActivity {
    private RecyclerView rvImage;
    private ImageShowAdapter imageShowAdapter;
    private int category_id;
    private String category_name;
    private Button btnCommit;
    /**
     * Written by the background task in getData and read by the commit button. It stays null until
     * the first load completes, and the button treats null the same as an empty list.
     */
    private List<ImageEntity> imageEntities;

    @Override
    protected void init() {
        super.init();
        // Falls back to 0 when the Intent has no "category_id" extra; the value is forwarded
        // unchanged to every screen started from here.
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
                if(imageEntities == null || imageEntities.size() == 0){
                    ToastUtils.show("暂无可整理的照片");
                    return;
                }
                // The target screen is chosen by the category name, not its id: a category named
                // "视频" goes to the video clear-up screen and any other name goes to the image one.
                if(category_name.equals("视频")){
                    Intent intent = new Intent(CategoryImgShowActivity.this,VideoClearUpActivity.class);
                    intent.putExtra("category_id",category_id);
                    intent.putExtra("category_name",category_name);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(CategoryImgShowActivity.this, CategoryClearUpActivity.class);
                    intent.putExtra("category_id",category_id);
                    intent.putExtra("category_name",category_name);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the grid is queried again after returning from a
        // clear-up screen. The adapter created in initData must already exist by the time the task
        // succeeds.
        getData();
    }

    @Override
    protected void initData() {
        imageShowAdapter = new ImageShowAdapter();
        rvImage.setAdapter(imageShowAdapter);
        rvImage.setLayoutManager(new GridLayoutManager(this,3));

        imageShowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped cell always opens the image clear-up screen, even for the "视频"
                // category, unlike the commit button. The tapped index is passed as "position" so
                // that screen can start from the same item.
                Intent intent = new Intent(CategoryImgShowActivity.this, CategoryClearUpActivity.class);
                intent.putExtra("category_id",category_id);
                intent.putExtra("category_name",category_name);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
    }

    private void getData(){
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // Runs off the main thread. The query result replaces the shared field before
                // onSuccess hands the same list to the adapter.
                imageEntities = AppDataBase.getDatabaseInstance(getActivityContext()).getImgDao().getCategoryImg(category_id);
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
        return R.layout.activity_category_img_show;
    }
}
