/*
 * Exercises the QR scanner end to end under Robolectric. openScanner sets up the QR screen and
 * follows the intent it starts to a CaptureActivity. One test feeds the shadow camera raw preview
 * frames; the other writes pictures to shadow external storage and hands them back through the
 * album pick. Decoding runs on the activity's decode thread, so await polls with real sleeps while
 * idling the main looper, and the camera test ends by joining that thread.
 */
package com.dtr.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvivik.R;
import com.obvivik.ui.QRcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Job: the drawer's QR screen opens the scanner, which decodes camera frames and a picked picture,
 * or says that the picture holds no code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    static ActivityController<CaptureActivity> openScanner() {
        QRcodeActivity qr = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        // The QR screen must start the scanner as soon as it is set up; its intent is reused as it
        // stands to build the CaptureActivity.
        Intent scan = shadowOf(qr).getNextStartedActivity();
        return Robolectric.buildActivity(CaptureActivity.class, scan).setup();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 seconds, running main-thread messages
     * after each; on timeout it returns without failing, leaving the caller's assertion to report
     * it.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static BitMatrix code(String text) throws Exception {
        // A 300x300 module matrix; the frame and picture helpers below index it with that size.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    }

    @Test
    public void blankFrameAsksForNextAndCodeFrameShowsText() throws Exception {
        ActivityController<CaptureActivity> controller = openScanner();
        CaptureActivity activity = controller.get();
        ShadowCamera camera = shadowOf(activity.camera);
        TextView result = activity.findViewById(R.id.result_text);
        // an NV21 preview frame (640x480): white luma with the code in the middle, grey chroma
        byte[] blank = new byte[640 * 480 * 3 / 2];
        // NV21 holds 640*480 = 307200 luma bytes followed by half as many chroma bytes, 460800 in
        // all, so the second fill starts where the chroma begins.
        java.util.Arrays.fill(blank, (byte) 255);
        java.util.Arrays.fill(blank, 640 * 480, blank.length, (byte) 128);
        byte[] frame = blank.clone();
        BitMatrix matrix = code("scan me 42");
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // The offsets centre the 300x300 code in the 640x480 frame: (640-300)/2 = 170 and
                // (480-300)/2 = 90.
                frame[(y + 90) * 640 + x + 170] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }

        // a one-shot callback is used up by its frame
        camera.invokePreviewCallback(blank);
        // The field is cleared by reflection so that its reappearance shows the activity asked for
        // another frame after finding no code.
        ReflectionHelpers.setField(camera, "previewCallback", null);
        await(() -> ReflectionHelpers.getField(camera, "previewCallback") != null);
        assertSame(activity, ReflectionHelpers.getField(camera, "previewCallback"));
        // Nothing was decoded, so the result text stays empty.
        assertEquals("", result.getText().toString());

        camera.invokePreviewCallback(frame);
        await(() -> result.length() > 0);
        assertEquals("scan me 42", result.getText().toString());
        // A decoded frame also sets a thumbnail.
        assertNotNull(((ImageView) activity.findViewById(R.id.result_thumbnail)).getDrawable());

        controller.pause().stop().destroy();
        // Destroying the activity must end the decode thread; join waits up to 5 seconds before
        // the liveness check.
        activity.decodeThread.join(5000);
        assertFalse(activity.decodeThread.isAlive());
    }

    static File picture(String path, BitMatrix matrix, long modified) throws Exception {
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Row-major: index i is column i % 300 and row i / 300; a null matrix gives an
            // all-white picture with no code.
            pixels[i] = matrix != null && matrix.get(i % 300, i / 300) ? 0xFF000000 : 0xFFFFFFFF;
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(
                    path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Picks the picture at uri from the album and waits for the scanner's answer. */
    static void pick(CaptureActivity activity, Uri uri, BooleanSupplier answered) throws Exception {
        // Clicking the album button must start a GET_CONTENT pick; the test answers it directly
        // with the picture's Uri, as the gallery would.
        activity.findViewById(R.id.album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        await(answered);
    }

    @Test
    public void pickedPicturesShowTheirTextOrSayNoCode() throws Exception {
        // External storage must report mounted and a MediaProvider must serve the media store
        // authority for the content Uris below to resolve.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File one = picture("DCIM/qr_one.png", code("from the album"), 1_000_000L);
        picture("DCIM/qr_two.jpg", code("the second picture"), 2_000_000L);
        picture("DCIM/blank.png", null, 3_000_000L);
        CaptureActivity activity = openScanner().get();
        TextView result = activity.findViewById(R.id.result_text);

        // A file Uri points straight at the written picture, without going through the media
        // store.
        pick(activity, Uri.fromFile(one), () -> result.length() > 0);
        assertEquals("from the album", result.getText().toString());
        // the gallery hands back the media store's Uri of the second picture
        pick(activity, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
                () -> !"from the album".equals(result.getText().toString()));
        assertEquals("the second picture", result.getText().toString());

        // Id 3 is taken to be the blank picture, written third; with no code found, the scanner
        // shows the toast and clears the result text, which still held the previous answer.
        pick(activity, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3),
                () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.scan_album_no_code), ShadowToast.getTextOfLatestToast());
        assertEquals("", result.getText().toString());
    }
}
