/*
 * Declares insert, delete and two list queries over CompareGroupEntity rows; CompareGroupDao_Impl
 * carries them out against the easy_compare_group table.
 */
package com.dl.easyPhoto.database.dao;

import com.dl.easyPhoto.database.entity.CompareGroupEntity;

import java.util.List;

public interface CompareGroupDao {
    public long insertCompareGroup(CompareGroupEntity compareGroupEntity);

    public void deleteGroup(CompareGroupEntity compareGroupEntity);

    public List<CompareGroupEntity> getAllSimilarGroups();

    public List<CompareGroupEntity> getAllRepeatGroups();

}
