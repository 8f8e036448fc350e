// Stands in for the scanner module's com.dtr.zxing.activity.CaptureActivity (an embedded
// zxing-android screen, not served): opens the camera, hands each preview frame to the decode
// thread, shows the decoded text (and the thumbnail of a ZXing result), asks for the next frame
// after a failure, and decodes a picked image (a picture with no code clears the old result and
// says so).
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.decode.CropLuminanceSource;
import app.decode.DecodeThread;

import com.google.zxing.Result;
import com.phynos.scanner.all.R;

public class CaptureActivity extends Activity implements Camera.PreviewCallback {

    /** The preview size of the opened camera, given fresh on each call. */
    public static class CameraManager {
        final Camera camera;
        final int width, height;

        CameraManager(Camera camera) {
            this.camera = camera;
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
        }

        public Camera.Size getPreviewSize() {
            return camera.new Size(width, height);
        }
    }

    Camera camera;
    CameraManager cameraManager;
    DecodeThread decodeThread;
    TextView resultText;
    ImageView thumbnail;
    /** A picked picture is being decoded, so a failure is that picture's. */
    boolean albumPicked;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode_succeeded) {
                albumPicked = false;
                resultText.setText(((Result) message.obj).getText());
                byte[] jpeg = message.getData().getByteArray("barcode_bitmap");
                thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            } else if (message.what == R.id.decode_succeeded_zbar) {
                albumPicked = false;
                resultText.setText((String) message.obj);
            } else if (message.what == R.id.decode_failed && albumPicked) {
                albumPicked = false;
                resultText.setText("");
                thumbnail.setImageDrawable(null);
                Toast.makeText(CaptureActivity.this, R.string.scan_album_no_code, Toast.LENGTH_SHORT).show();
            } else if (message.what == R.id.decode_failed && camera != null) {
                camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        resultText = findViewById(R.id.result_text);
        thumbnail = findViewById(R.id.result_thumbnail);
        findViewById(R.id.album).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        // 768: 1-D and QR codes
        decodeThread = new DecodeThread(this, 768);
        decodeThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        cameraManager = new CameraManager(camera);
        try {
            camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
        } catch (Exception e) {
        }
        camera.startPreview();
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Message.obtain(decodeThread.getHandler(), R.id.decode, cameraManager.width,
                cameraManager.height, data).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            albumPicked = true;
            Message.obtain(decodeThread.getHandler(), R.id.decode_from_album, data.getData()).sendToTarget();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** The scan box in the frame turned upright: the centred square. */
    public Rect getCropRect() {
        // The scan box here is always the centred square of the frame turned upright, so a
        // 1920x1080 preview gives width 1080, height 1920, side 1080 and the box (0, 420, 1080,
        // 1500). In the library's CaptureActivity the box is instead the on-screen scan window,
        // measured from its layout position and scaled onto the camera resolution.
        int width = cameraManager.height, height = cameraManager.width;
        int side = Math.min(width, height);
        return new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
    }

    public CropLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getCropRect();
        return new CropLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
