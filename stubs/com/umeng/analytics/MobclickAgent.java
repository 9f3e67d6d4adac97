// Plain stand-in for Umeng analytics' (com.umeng.analytics) page statistics, an analytics service: see
// com/umeng/commonsdk/UMConfigure.java. It only keeps the mode it is given; no page is recorded.
package com.umeng.analytics;

public class MobclickAgent {
    static PageMode pageMode;

    /** AUTO: pages would be counted by activity without the app's help. */
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
