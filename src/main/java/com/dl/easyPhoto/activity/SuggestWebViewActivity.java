package com.dl.easyPhoto.activity;

/**
 * 意见反馈
 * The feedback page, opened like WebViewActivity with the "url" and "title" extras.
 */
public class SuggestWebViewActivity extends WebViewActivity {
}
