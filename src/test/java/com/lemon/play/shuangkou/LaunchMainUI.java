/*
 * Starts MainUI under Robolectric with native graphics and saves two screens as PNG files. The
 * first is the first-run screen with its agreement dialog. The second is the table after the
 * dialog is dismissed and the start band is tapped. write draws the activity's decor view into a
 * bitmap and, when given a dialog, draws that dialog's own window over it.
 */
package com.lemon.play.shuangkou;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts MainUI in Robolectric, its host, and writes its screen to
 * target/mainui.png (first run, with the agreement dialog) and target/table.png (after agreeing
 * and a tap in the start band). Run it alone: mvn -B test -Dtest=LaunchMainUI
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMainUI {

    @Test
    public void launch() throws Exception {
        MainUI ui = TestSupport.start(false).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        write(ui, dialog, "target/mainui.png");
        dialog.dismiss();
        View table = ui.panel;
        // The tap is a down and an up at mid-width, 90% down the panel, where the start band is.
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, table.getWidth() / 2f, table.getHeight() * 0.9f, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, table.getWidth() / 2f, table.getHeight() * 0.9f, 0));
        // Waits until loading reaches step 10 and the progress text is hidden before the table is
        // drawn.
        TestSupport.waitFor(() -> ui.panel.tableView.loadStep >= 10 && ui.progressText.getVisibility() == View.GONE);
        write(ui, null, "target/table.png");
    }

    static void write(MainUI ui, Dialog dialog, String path) throws Exception {
        View root = ui.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            // A dialog has its own window, separate from the activity's decor view. It is drawn on
            // its own, centred by moving the canvas half the size difference.
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path);
    }
}
