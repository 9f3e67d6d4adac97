/*
 * Declares one varargs insert for RecycleEntity rows, returning nothing.
 */
package com.dl.easyPhoto.database.dao;

import com.dl.easyPhoto.database.entity.RecycleEntity;

public interface RecycleDao {
    public void insertRecycle(RecycleEntity... recycleEntity);
}
