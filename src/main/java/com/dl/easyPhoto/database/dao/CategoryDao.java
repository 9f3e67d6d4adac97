/*
 * Declares the category operations handed out by AppDataBase.getCategoryDao: writes taking
 * CategoryEntity values, lookups returning entities or lists, several int getters and one LiveData
 * stream.
 */
package com.dl.easyPhoto.database.dao;

import androidx.lifecycle.LiveData;

import com.dl.easyPhoto.database.entity.CategoryEntity;

import java.util.List;

public interface CategoryDao {
    /**
     * Two insert overloads: this one returns a long for its single row, while the varargs form
     * below returns nothing.
     */
    public long insertCategory(CategoryEntity categoryEntity);

    public void insertCategory(CategoryEntity... categoryEntity);

    public void deleteCate(CategoryEntity category);

    /**
     * The only method here returning LiveData, so callers can observe the list rather than re-run
     * getAllCategory.
     */
    LiveData<List<CategoryEntity>> observeAllCategory();

    public List<CategoryEntity> getAllCategory();

    public List<CategoryEntity> getAllOtherCategory();

    public List<CategoryEntity> getOtherCategory();

    public CategoryEntity isCategoryExist(String bucket_path);

    public List<CategoryEntity> getDeleteCategory();

    public int getVideoCateId();

    public int getScreenShotCateId();

    public CategoryEntity getScreenshotsCategory();

    public int getCameraCateId();

    public int getSimilarCateId();

    public int getRepeatCateId();

    public int getCategorySize();

    public void updateCategory(CategoryEntity... category);

    public void updateCategory(CategoryEntity category);

    public void addCount(int type);
}
