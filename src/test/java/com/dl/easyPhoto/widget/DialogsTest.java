/*
 * Opens the app's dialogs through XPopup.Builder over a bare started activity and simulates taps.
 * Each listener call is recorded as a string in heard, so one list comparison checks both what was
 * reported and how often. The fixed screen qualifier gives every run the same window size, and the
 * confirm test draws the whole window to a PNG file.
 */
package com.dl.easyPhoto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dl.easyPhoto.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs open over an activity (XPopup replacement in stubs/) and pass the choice to their listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DialogsTest {
    private AppCompatActivity activity;
    /**
     * JUnit makes a new instance for each test method, so the list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A plain View as content fills the activity's content frame. The attach-list test adds
        // its anchor to that frame.
        activity.setContentView(new View(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void confirmDialogShowsAndReportsConfirm() throws Exception {
        BasePopupView popup = new XPopup.Builder(activity).isDestroyOnDismiss(true)
                .asCustom(new DialogConfirm(activity, "确定要删除该相册吗？", new DialogConfirm.OnConfirmListener() {
                    @Override
                    public void onCancel(View v) {
                        heard.add("cancel");
                    }

                    @Override
                    public void onConfirm(View v) {
                        heard.add("confirm");
                    }
                })).show();
        // show() finishes attaching on the main looper, so the looper is idled before the popup's
        // parent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The popup is added directly to the window's decor view.
        assertSame(decor, popup.getParent());
        assertEquals("确定要删除该相册吗？", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        // At w360dp-h640dp and xhdpi (2 px per dp), the window and so the image measure 720 by
        // 1280 pixels.
        screenshot(decor, "DialogConfirm.png");

        popup.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[confirm]", heard.toString());
        // isDestroyOnDismiss(true) makes the dismiss also detach the popup, so its parent is null
        // afterwards.
        assertFalse(popup.isShow());
        assertNull(popup.getParent());
    }

    @Test
    public void inputDialogRefusesEmptyEntryAndPassesFilledOne() {
        BasePopupView popup = new XPopup.Builder(activity)
                .asCustom(new DialogInput(activity, "新建相册", new DialogInput.OnInputConfirmListener() {
                    @Override
                    public void onCancel(View view) {
                        heard.add("cancel");
                    }

                    @Override
                    public void onConfirm(View view, String text) {
                        heard.add(text);
                    }
                })).show();
        View confirm = popup.findViewById(R.id.btn_confirm);
        // Confirming with the field empty only shows a toast. The listener is not called and the
        // dialog stays open.
        confirm.performClick();
        assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        assertTrue(popup.isShow());

        ((EditText) popup.findViewById(R.id.ed_content)).setText("旅行");
        // Once text is entered, confirm passes it to onConfirm and closes the dialog.
        confirm.performClick();
        assertEquals("[旅行]", heard.toString());
        assertFalse(popup.isShow());
    }

    @Test
    public void attachListReportsTheChosenRow() {
        View anchor = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(anchor, 100, 100);
        BasePopupView popup = new XPopup.Builder(activity).atView(anchor)
                .asAttachList(new String[]{"恢复", "彻底删除"}, new int[]{R.mipmap.ic_category_recover, R.mipmap.ic_category_delete},
                        (position, text) -> heard.add(position + text), 0, R.layout.dialog_attach_recycleview_item)
                .show();
        // The popup's first child holds one view per row in the given order, so index 1 is the
        // second entry.
        ViewGroup list = (ViewGroup) popup.getChildAt(0);
        assertEquals("彻底删除", ((TextView) list.getChildAt(1).findViewById(R.id.tv_text)).getText().toString());

        list.getChildAt(1).performClick();
        // The listener gets position 1 and the row text, joined as "1" followed by the text. The
        // tap also dismisses the list.
        assertEquals("[1彻底删除]", heard.toString());
        assertFalse(popup.isShow());
    }

    private static void screenshot(View view, String name) throws Exception {
        // The bitmap takes the view's current size, so the view must already be laid out. A zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name);
        // Creates target/screenshots, relative to the working directory, on first use.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
