/*
 * Runs decoding on the decode thread's looper and reports each outcome to the activity's handler.
 * Camera frames are rotated 90 degrees, tried with ZXing on the activity's crop source and then
 * with ZBar on the crop rectangle. Album images are loaded scaled and tried with ZXing on the
 * whole bitmap, then with ZBar. A ZXing success posts decode_succeeded with the Result and a JPEG
 * preview in the bundle, a ZBar success posts decode_succeeded_zbar with the text, and when both
 * fail decode_failed is posted. One reader and one scanner are reused, so the reader is reset
 * after each attempt.
 */
package app.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.load.BitmapLoader;

import com.dtr.zxing.activity.CaptureActivity;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.phynos.scanner.all.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class DecodeHandler extends Handler {

    public final CaptureActivity activity;
    /**
     * Cleared by the quit message; after that every message, including pending decodes, is ignored
     * without any reply.
     */
    public boolean running = true;
    public ImageScanner scanner;
    /**
     * Configured once with the hints; decodeWithState relies on those stored hints, and each path
     * calls reset afterwards.
     */
    public final MultiFormatReader reader;

    public DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        scanner = null;
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;

        // scan density, then enable only the listed symbologies
        scanner = new ImageScanner();
        scanner.setConfig(0, 256, 3);
        scanner.setConfig(0, 257, 3);

        scanner.setConfig(0, 0, 0);
        scanner.setConfig(64, 0, 1);
        scanner.setConfig(39, 0, 1);
        scanner.setConfig(57, 0, 1);
        scanner.setConfig(93, 0, 1);
        scanner.setConfig(128, 0, 1);
        scanner.setConfig(1, 0, 1);
        scanner.setConfig(8, 0, 1);
        scanner.setConfig(9, 0, 1);
        scanner.setConfig(10, 0, 1);
        scanner.setConfig(12, 0, 1);
        scanner.setConfig(13, 0, 1);
        scanner.setConfig(14, 0, 1);
        scanner.setConfig(25, 0, 1);
        scanner.setConfig(34, 0, 1);
        scanner.setConfig(35, 0, 1);
        scanner.setConfig(38, 0, 1);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        // For decode messages arg1 and arg2 are forwarded as width and height; decodeFrame later
        // passes them to buildLuminanceSource in swapped order.
        if (message.what == R.id.decode) {
            decodeRotatedFrame((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // Quitting the looper makes Looper.loop in DecodeThread.run return, ending the thread.
            Looper.myLooper().quit();
        } else if (message.what == R.id.decode_from_album) {
            Uri imageUri = (Uri) message.obj;
            // The image is loaded scaled with the limits 450 and 800; a null bitmap is reported as
            // a failure straight away.
            Bitmap bitmap = BitmapLoader.loadScaled(BitmapLoader.resolve(activity.getApplication(), imageUri), 450, 800);
            if (bitmap == null) {
                Handler handler = activity.getHandler();
                if(handler != null){
                    Message.obtain(handler, R.id.decode_failed).sendToTarget();
                }
                return;
            }
            decodeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * ZBar runs only when ZXing finds nothing, and decode_failed is posted only when both fail;
     * each decoder posts its own success message.
     */
    public final void decodeBitmap(Bitmap bitmap, int width, int height) {
        boolean decoded = decodeBitmapWithZxing(bitmap, width, height);
        if (!decoded) {
            decoded = decodeBitmapWithZbar(bitmap, width, height);
        }
        if (!decoded) {
            Handler handler = activity.getHandler();
            if (handler != null) {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }
    }

    public final boolean decodeBitmapWithZbar(Bitmap bitmap, int width, int height) {
        Image barcode = new Image(width, height, "RGB4");
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        barcode.setData(pixels);
        barcode = barcode.convert("Y800");
        // Stays empty unless a symbol with data is found, and an empty string counts as no result.
        String resultStr = "";
        int result = scanner.scanImage(barcode);
        if (result != 0) {
            SymbolSet syms = scanner.getResults();
            Iterator<Symbol> iterator = syms.iterator();
            Symbol sym;
            // When several symbols are found the last one that is not NONE wins, since each
            // overwrites resultStr.
            while (iterator.hasNext()) {
                sym = iterator.next();
                if (sym.getType() == Symbol.NONE) {
                    continue;
                }
                // From KITKAT on, the raw bytes are decoded as UTF-8. Older
                // versions take ZBar's own string.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    resultStr = new String(sym.getDataBytes(), StandardCharsets.UTF_8);
                }else {
                    resultStr = sym.getData();
                }
            }
        }
        if (TextUtils.isEmpty(resultStr)) {
            return false;
        }
        Handler handler = activity.getHandler();
        if (handler != null) {
            Message.obtain(handler, R.id.decode_succeeded_zbar, resultStr).sendToTarget();
        }
        return true;
    }

    public final boolean decodeBitmapWithZxing(Bitmap scanBitmap, int width, int height) {
        Result rawResult = null;
        // A null bitmap still resets the reader and reports no result.
        if (scanBitmap == null) {
            reader.reset();
            return false;
        }
        try {
            LuminanceSource source;
            try {
                // Any failure building the source counts as no result; the finally block still
                // resets the reader.
                source = bitmapToSource(scanBitmap);
            } catch (Exception e) {
                return false;
            }
            if (source == null) {
                return false;
            }
            // Each attempt catches any exception, so a failure only moves on to the next attempt.
            // The order is: HybridBinarizer on the source, HybridBinarizer on source.invert(), then
            // GlobalHistogramBinarizer on the source.
            boolean failed = false;
            try {
                HybridBinarizer hybridBinarizer = new HybridBinarizer(source);
                BinaryBitmap binaryBitmap = new BinaryBitmap(hybridBinarizer);
                rawResult = reader.decodeWithState(binaryBitmap);
            } catch (Exception e2) {
                failed = true;
            }
            if (failed) {
                try {
                    LuminanceSource image2 = source.invert();
                    HybridBinarizer hybridBinarizer2 = new HybridBinarizer(image2);
                    BinaryBitmap zxingImage2 = new BinaryBitmap(hybridBinarizer2);
                    rawResult = reader.decodeWithState(zxingImage2);
                    failed = false;
                } catch (Exception e3) {
                    failed = true;
                }
            }
            if (failed) {
                try {
                    GlobalHistogramBinarizer histogramBinarizer = new GlobalHistogramBinarizer(source);
                    BinaryBitmap binaryBitmap2 = new BinaryBitmap(histogramBinarizer);
                    rawResult = reader.decodeWithState(binaryBitmap2);
                    failed = false;
                } catch (Exception e4) {
                    failed = true;
                }
            }
            if (failed) {
                boolean supported;
                try {
                    supported = source.isRotateSupported();
                } catch (Exception e5) {
                    return false;
                }
                if (supported) {
                    try {
                        source.rotateCounterClockwise();
                    } catch (Exception e6) {
                    }
                }
            }
        } finally {
            // Runs on every exit, including the early returns, so the next decode starts from a
            // reset reader.
            reader.reset();
        }
        Handler handler = activity.getHandler();
        // With no activity handler the result is not sent and false is returned, so decodeBitmap
        // goes on to ZBar.
        if (rawResult != null && handler != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            attachBitmap(scanBitmap, bundle);
            message.setData(bundle);
            message.sendToTarget();
            return true;
        }
        return false;
    }

    public static RGBLuminanceSource bitmapToSource(@NonNull Bitmap bitmap) {
        int width, height;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Pixels are read row by row with a stride equal to the width; a 450x800 bitmap needs
        // 360000 ints.
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new RGBLuminanceSource(width, height, data);
    }

    public final void decodeRotatedFrame(byte[] data, int width, int height) {
        Camera.Size size = activity.getCameraManager().getPreviewSize();
        // Without a preview size the frame is dropped and no message is posted.
        if (size == null) {
            return;
        }
        byte[] rotatedData = new byte[data.length];
        // rotate the preview frame 90 degrees clockwise
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Source pixel (x, y) lands in row x, column height-1-y of a height-wide output;
                // for a 4x2 frame, (0,0) goes to index 1 and (3,1) to index 6. Only the first
                // width*height bytes are filled; any bytes past them stay zero.
                rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
            }
        }
        boolean decoded = decodeFrame(rotatedData, width, height);
        if (!decoded) {
            decoded = decodeZbarFrame(rotatedData);
        }
        if (!decoded) {
            Handler handler = activity.getHandler();
            if (handler != null) {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }
    }

    public final boolean decodeFrame(byte[] imageData, int imageWidth, int imageHeight) {
        Result rawResult = null;
        // When the activity returns no crop source, neither binarizer is tried and false is
        // returned.
        CropLuminanceSource zxingSource = activity.buildLuminanceSource(imageData, imageHeight, imageWidth);
        if (zxingSource != null) {
            BinaryBitmap zxingImage = new BinaryBitmap(new HybridBinarizer(zxingSource));
            try {
                // Only ReaderException is caught here; the reader is reset after each attempt
                // either way.
                rawResult = reader.decodeWithState(zxingImage);
            } catch (ReaderException e1) {
            } finally {
                reader.reset();
            }
            if (rawResult == null) {
                // The global histogram binarizer is tried on the same source only when the hybrid
                // pass found nothing.
                BinaryBitmap zxingImage2 = new BinaryBitmap(new GlobalHistogramBinarizer(zxingSource));
                try {
                    rawResult = reader.decodeWithState(zxingImage2);
                } catch (ReaderException re) {
                } finally {
                    reader.reset();
                }
            }
        }
        Handler handler = activity.getHandler();
        if (rawResult != null && handler != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The attached preview is the crop's downsampled grey thumbnail, not the full frame.
            attachSourceBitmap(zxingSource, bundle);
            message.setData(bundle);
            message.sendToTarget();
            return true;
        }
        return false;
    }

    public final boolean decodeZbarFrame(byte[] data) {
        Camera.Size size = activity.getCameraManager().getPreviewSize();
        if (size == null) {
            return false;
        }
        int rawWidth = size.width;
        // Width and height are swapped so the Y800 image has the dimensions of the rotated frame.
        size.width = size.height;
        size.height = rawWidth;
        Image barcode = new Image(size.width, size.height, "Y800");
        barcode.setData(data);
        Rect rect = activity.getCropRect();
        if (rect == null) {
            return false;
        }
        // Scanning is limited to the activity's crop rectangle; without one the frame is not
        // scanned at all.
        barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
        int result = scanner.scanImage(barcode);
        String resultStr = "";
        if (result != 0) {
            SymbolSet syms = scanner.getResults();
            Iterator<Symbol> iterator = syms.iterator();
            Symbol sym;
            while (iterator.hasNext()) {
                sym = iterator.next();
                // The last symbol wins; unlike the bitmap path, NONE symbols are not skipped and
                // getData is used on every API level.
                resultStr = sym.getData();
            }
        }
        if (TextUtils.isEmpty(resultStr)) {
            return false;
        }
        Handler handler = activity.getHandler();
        if (handler != null) {
            Message.obtain(handler, R.id.decode_succeeded_zbar, resultStr).sendToTarget();
        }
        return true;
    }

    public static void attachSourceBitmap(CropLuminanceSource source, Bundle bundle) {
        // The thumbnail width is also the stride, matching the row layout renderThumbnail
        // produces.
        Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), 0, source.getThumbnailWidth(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 50 under the key barcode_bitmap, the same key attachBitmap
        // uses, so a receiver reads either preview the same way.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
    }

    public static void attachBitmap(Bitmap scanBitmap, Bundle bundle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scanBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
    }

}
