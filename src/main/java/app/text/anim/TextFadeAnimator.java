/*
 * Cross-fades prevText into nextText by drawing both with complementary alpha into an offscreen
 * bitmap cleared to white, then copying that bitmap onto the view's canvas. attach must run before
 * draw, because it creates the paints, the bitmap and its canvas. progress, the texts and the
 * coordinates are set by other code.
 */
package app.text.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obvivik.view.htextview.HTextView;

public class TextFadeAnimator implements TextAnimator {

    // Timeline
    public float progress = 0f;
    public float duration = 2000f;
    /**
     * Each character after the first adds duration / charDelay to the total fade time: 2000 / 20 =
     * 100.
     */
    public int charDelay = 20;

    public DisplayMetrics displayMetrics;
    public Bitmap tmpBitMap;
    public Canvas drawCanvas;
    public HTextView textView;

    // Rendering support
    public Paint newTextPaint;
    public Paint oldTextPaint;
    public Paint bufferPaint;
    public CharSequence nextText;
    public CharSequence prevText;

    public float startX = 0;
    public float endX = 0;
    public float startY = 0;

    public Matrix matrix;

    public TextFadeAnimator() {
    }

    @Override
    public void attach(HTextView textView, AttributeSet attrs, int defStyle) {
        this.textView = textView;

        nextText = "";
        prevText = "";

        newTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        newTextPaint.setColor(Color.BLACK);
        newTextPaint.setStyle(Paint.Style.FILL);
        newTextPaint.setTypeface(textView.getTypeface());

        oldTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        oldTextPaint.setColor(Color.BLACK);
        oldTextPaint.setStyle(Paint.Style.FILL);
        oldTextPaint.setTypeface(textView.getTypeface());

        bufferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bufferPaint.setColor(Color.BLACK);
        bufferPaint.setStyle(Paint.Style.FILL);

        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) textView.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        newTextPaint.setTextSize(textView.getTextSize());
        oldTextPaint.setTextSize(textView.getTextSize());
        // The bitmap has a fixed size regardless of the view's size, so text outside 700×200 px is
        // clipped.
        tmpBitMap = Bitmap.createBitmap(700, 200, Bitmap.Config.ARGB_4444);
        matrix = new Matrix();
        drawCanvas = new Canvas(tmpBitMap);

    }

    @Override
    public void draw(Canvas canvas) {
        // Example: for a 5-character nextText the total is 2000 + 100 × 4 = 2400, so a progress of
        // 1200 gives ps 0.5 and both alphas 127. An empty nextText gives a total of 1900.
        float ps = progress / (duration + duration / charDelay * (nextText.length() - 1));

        int newAlpha = (int) (ps * 255);
        int oldAlpha = (int) ((1 - ps) * 255);

        // Clamping covers a progress past the total or below zero.
        if (newAlpha > 255) newAlpha = 255;
        if (newAlpha < 0) newAlpha = 0;
        if (oldAlpha > 255) oldAlpha = 255;
        if (oldAlpha < 0) oldAlpha = 0;

        oldTextPaint.setAlpha(oldAlpha);
        newTextPaint.setAlpha(newAlpha);

        // Filling the whole bitmap with white each frame erases the previous frame, so the copy
        // appears as an opaque white box.
        drawCanvas.drawColor(Color.WHITE);
        drawCanvas.drawText(prevText, 0, prevText.length(), startX, startY, oldTextPaint);
        drawCanvas.drawText(nextText, 0, nextText.length(), endX, startY, newTextPaint);

        // A new Matrix is the identity, so unless it is changed elsewhere the bitmap is drawn at
        // the canvas origin.
        canvas.drawBitmap(tmpBitMap, matrix, bufferPaint);
    }
}
