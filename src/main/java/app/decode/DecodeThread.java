/*
 * Starts a dedicated looper thread that owns a DecodeHandler built with ZXing hints for UTF-8
 * text, harder searching and a chosen set of formats. The constructor only prepares the hints. run
 * creates the handler on the new thread and then opens the latch. getHandler waits on that latch,
 * so a caller on another thread gets the handler once it exists unless the wait is interrupted.
 */
package app.decode;

import android.os.Handler;
import android.os.Looper;

import com.dtr.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread
        extends Thread {

    public final CaptureActivity activity;
    public final Map<DecodeHintType, Object> hints;
    public Handler handler;
    public final CountDownLatch handlerLatch;

    public DecodeThread(CaptureActivity activity, int format) {
        this.activity = activity;
        this.handlerLatch = new CountDownLatch(1);
        this.hints = new EnumMap<>(DecodeHintType.class);
        Collection formats = new ArrayList();
        // AZTEC and PDF_417 are always included; the code 256 adds the primary list, 512 the
        // secondary list, 768 both, and any other value leaves just these two.
        formats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        formats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        switch (format) {
            case 256:
                formats.addAll(BarcodeFormats.primaryFormats());
                break;
            case 512:
                formats.addAll(BarcodeFormats.secondaryFormats());
                break;
            case 768:
                formats.addAll(BarcodeFormats.primaryFormats());
                formats.addAll(BarcodeFormats.secondaryFormats());
                break;
        }
        this.hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        this.hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    /**
     * 获取 handler
     */
    public Handler getHandler() {
        try {
            // When the wait is interrupted the field is returned as it stands, which may still be
            // null.
            this.handlerLatch.await();
        } catch (InterruptedException e) {
        }
        return this.handler;
    }

    @Override
    public void run() {
        // The looper must be prepared first so the new handler binds to this thread's message
        // queue.
        Looper.prepare();
        this.handler = new DecodeHandler(this.activity, this.hints);
        this.handlerLatch.countDown();
        // Processes messages until the quit message makes DecodeHandler stop this looper.
        Looper.loop();
    }

}
