/*
 * Describes one database change as a changeType plus a single changed object and a list of changed
 * objects. Both are typed as Object, so readers must cast according to the change type. The
 * no-argument constructor leaves all three fields null.
 */
package com.dl.easyPhoto.bus;

import java.util.List;

public class DataBaseBusBean {

    private changeType changeType;
    private Object changeData;
    private List<Object> changeDatas;

    public DataBaseBusBean() {
    }

    public DataBaseBusBean(DataBaseBusBean.changeType changeType) {
        this.changeType = changeType;
    }

    public Object getChangeData() {
        return changeData;
    }

    public void setChangeData(Object changeData) {
        this.changeData = changeData;
    }

    public List<Object> getChangeDatas() {
        return changeDatas;
    }

    public void setChangeDatas(List<Object> changeDatas) {
        this.changeDatas = changeDatas;
    }

    public changeType getChangeType() {
        return changeType;
    }

    public void setChangeType(changeType changeType) {
        this.changeType = changeType;
    }

    /**
     * Six subjects each get add, delete and update constants. ordinal() follows this declaration
     * order, and the similar and repeat rows list update before delete.
     */
    public enum changeType {
        IMG_ADD, IMG_DELETE, IMG_UPDATE,
        CATE_ADD, CATE_DELETE, CATE_UPDATE,
        GROUP_ADD, GROUP_DELETE, GROUP_UPDATE,
        GROUP_IMG_ADD, GROUP_IMG_DELETE, GROUP_IMG_UPDATE,
        SIMILAR_IMG_ADD, SIMILAR_IMG_UPDATE, SIMILAR_IMG_DELETE,
        REPEAT_IMG_ADD, REPEAT_IMG_UPDATE, REPEAT_IMG_DELETE
    }
}
