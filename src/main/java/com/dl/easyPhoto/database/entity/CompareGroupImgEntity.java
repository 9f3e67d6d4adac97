package com.dl.easyPhoto.database.entity;

/**
 * Holds one member image of a compare group (table easy_compare_group_img). img_id, img_name and
 * img_path are copied from the image row when the group is built, so the row still names the file
 * after the image row is gone.
 */
public class CompareGroupImgEntity {
    private int compare_group_img_id;
    private int compare_group_id;
    private int img_id;
    private String img_name;
    private String img_path;
    private int display_order;
    private int sorting_status;
    private int sorting_result;
    private int is_deleted;

    /**
     * Not one of the record fields. Starts true, so rows read back from the table are marked for
     * deletion until a screen clears one; the screens clear only the first image of each group.
     */
    private boolean isSelected = true;

    public int getCompare_group_img_id() {
        return compare_group_img_id;
    }

    public void setCompare_group_img_id(int compare_group_img_id) {
        this.compare_group_img_id = compare_group_img_id;
    }

    public int getCompare_group_id() {
        return compare_group_id;
    }

    public void setCompare_group_id(int compare_group_id) {
        this.compare_group_id = compare_group_id;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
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

    public int getSorting_result() {
        return sorting_result;
    }

    public void setSorting_result(int sorting_result) {
        this.sorting_result = sorting_result;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
