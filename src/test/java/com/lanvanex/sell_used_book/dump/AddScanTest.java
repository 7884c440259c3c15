/*
 * Drives a scan end to end under Robolectric. An order holding one book is opened from its card,
 * the scan screen is started from the sell screen's own intent, and a synthetic camera frame
 * carrying a second ISBN is fed in. The sell screen is then brought back to check that it reloaded
 * both books and the total. The server's store is the shared state that both screens read and the
 * assertions check.
 */
package com.lanvanex.sell_used_book.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.images.Size;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.camera.CameraSourcePreview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

import server.Store;

public class AddScanTest extends StandInTest {

    /**
     * A camera frame (NV21) of the preview's size showing the ISBN's EAN-13 barcode as a phone held
     * upright sees it: across the frame, whose long side is the camera's width.
     */
    private static byte[] frameShowing(String isbn, Size size) {
        int width = size.getWidth();
        int height = size.getHeight();
        // NV21 takes width*height luma bytes, then half as many interleaved chroma bytes. Luma 255
        // is white and chroma 128 is colourless, which gives a blank white frame.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        BitMatrix barcode = new EAN13Writer().encode(isbn, BarcodeFormat.EAN_13, height * 3 / 4, width / 3);
        for (int along = 0; along < barcode.getWidth(); along++) {
            for (int across = 0; across < barcode.getHeight(); across++) {
                if (barcode.get(along, across)) {
                    // The barcode's length runs down the rows and its bars run across the columns.
                    // For a 640x480 preview, the 360-wide matrix fills rows 60 to 419 and columns
                    // from 213 onward.
                    frame[(height / 8 + along) * width + width / 3 + across] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void scannedIsbnJoinsTheOrderOpenedFromItsCard() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Store.Order order = server.store.openOrder("1", true);
        server.store.addBook(order, "9788190000017");
        Intent card = new Intent(RuntimeEnvironment.getApplication(), Sell_your_books.class)
                .putExtra("from", "card_click").putExtra("orderId", order.id);
        ActivityController<Sell_your_books> sellController = Robolectric.buildActivity(Sell_your_books.class, card).setup();
        Sell_your_books sell = sellController.get();
        waitUntil(() -> sell.addedBookBeanList.size() == 1);

        sell.scanButton.performClick();
        waitUntil(() -> shadowOf(sell).peekNextStartedActivity() != null);
        Intent scanIntent = shadowOf(sell).getNextStartedActivity();
        assertEquals(order.id, scanIntent.getStringExtra("order_id"));
        sellController.pause().stop();

        AddScan scan = Robolectric.buildActivity(AddScan.class, scanIntent).setup().get();
        SurfaceView surface = (SurfaceView) ((CameraSourcePreview) scan.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // A copy is iterated so that callbacks which change the holder's list while they run don't
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        scan.cameraSource.onPreviewFrame(frameShowing("9788190000024", scan.cameraSource.getPreviewSize()), null);
        waitUntil(scan::isFinishing);
        assertTrue(AddScan.isBarcodeReceived);
        assertEquals(2, order.totalBooks());

        // Returning to the sell screen has to refetch the order, since its list grows from one to
        // two only through that reload.
        sellController.restart().start().resume();
        waitUntil(() -> sell.addedBookBeanList.size() == 2);
        assertEquals("₹ 130", sell.totalAmountView.getText().toString());
    }
}
