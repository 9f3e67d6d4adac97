/*
 * Holds one comparison group as a mutable bean made of plain fields with paired getters and
 * setters, plus a selected position and a list of CompareGroupImgEntity items. selectedPos starts
 * at 0 and compareImg starts as an empty ArrayList. A fresh group therefore returns an empty list,
 * not null, from getCompareImg, unless setCompareImg is later given null.
 */
package com.dl.easyPhoto.database.entity;

import java.util.ArrayList;
import java.util.List;

public class CompareGroupEntity {
    private int compare_group_id;
    private int category_type;
    private int category_id;
    private String group_name;
    /**
     * Kept separately from compareImg, and nothing here keeps it equal to compareImg.size().
     */
    private int include_img_count;
    private int display_order;
    private int sorting_status;                 //相簿整理状态
    private long created_date_time;
    private long last_updated_date_time;
    private int is_deleted;

    /**
     * Starts at 0 and is never checked against compareImg. With an empty list, 0 is not a valid
     * index, so callers must check the size before indexing with it.
     */
    private int selectedPos = 0;
    private List<CompareGroupImgEntity> compareImg = new ArrayList<>();

    public int getCompare_group_id() {
        return compare_group_id;
    }

    public void setCompare_group_id(int compare_group_id) {
        this.compare_group_id = compare_group_id;
    }

    public int getCategory_type() {
        return category_type;
    }

    public void setCategory_type(int category_type) {
        this.category_type = category_type;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getInclude_img_count() {
        return include_img_count;
    }

    public void setInclude_img_count(int include_img_count) {
        this.include_img_count = include_img_count;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public int getSorting_status() {
        return sorting_status;
    }

    public void setSorting_status(int sorting_status) {
        this.sorting_status = sorting_status;
    }

    public long getCreated_date_time() {
        return created_date_time;
    }

    public void setCreated_date_time(long created_date_time) {
        this.created_date_time = created_date_time;
    }

    public long getLast_updated_date_time() {
        return last_updated_date_time;
    }

    public void setLast_updated_date_time(long last_updated_date_time) {
        this.last_updated_date_time = last_updated_date_time;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this group.
     */
    public List<CompareGroupImgEntity> getCompareImg() {
        return compareImg;
    }

    /**
     * Stores the given reference as-is. Passing null makes later getCompareImg calls return null.
     */
    public void setCompareImg(List<CompareGroupImgEntity> compareImg) {
        this.compareImg = compareImg;
    }
}
