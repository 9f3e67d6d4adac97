/*
 * Declares an insert, a path-based delete and a per-group lookup over CompareGroupImgEntity rows
 * in easy_compare_group_img, carried out by CompareGroupImgDao_Impl.
 */
package com.dl.easyPhoto.database.dao;

import com.dl.easyPhoto.database.entity.CompareGroupImgEntity;

import java.util.List;

public interface CompareGroupImgDao {
    public long insertCompareGroupImg(CompareGroupImgEntity compareGroupImg);

    public void deleteImg(String imgPath);

    public List<CompareGroupImgEntity> getSimilarImg(int group_id);
}
