/*
 * Shared base for animators that redraw an HTextView's text one character at a time. attach copies
 * the view's colour and typeface into two paints and sets both texts to the current text. It then
 * calls the subclass's initAnimator and, 50 ms later, measureChars. measureChars fills the
 * per-character widths, the centred start x of each text, the baseline and the matched-character
 * list that subclasses read every frame. draw refreshes both paint colours from the view before
 * handing off to drawFrame.
 */
package app.text.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.obvivik.view.htextview.HTextView;

import java.util.ArrayList;
import java.util.List;

import app.text.util.CharMatcher;

public abstract class BaseTextAnimator implements TextAnimator {
    public HTextView textView;
    public CharSequence targetText;
    public CharSequence sourceText;

    public Paint targetPaint;
    public Paint sourcePaint;
    public float textSize;

    /**
     * measureChars writes one entry per character by index, so each text is limited to 100
     * characters.
     */
    public float[] targetWidths = new float[100];
    public float[] sourceWidths = new float[100];

    public List<CharPosition> positions = new ArrayList<>();

    public float sourceX = 0f;
    public float targetX = 0f;
    public float baselineY = 0f;

    public abstract void initAnimator();

    public abstract void drawFrame(Canvas canvas);

    /**
     * Static wrapper, so the delayed Runnable in attach can call measureChars on the enclosing
     * animator.
     */
    public static void measureNow(BaseTextAnimator animator) {
        animator.measureChars();
    }

    public final void measureChars() {
        // The size is read again here, so a text size set on the view after attach is picked up.
        this.textSize = textView.getTextSize();

        targetPaint.setTextSize(this.textSize);
        for (int i = 0; i < targetText.length(); ++i) {
            targetWidths[i] = targetPaint.measureText("" + targetText.charAt(i));
        }

        sourcePaint.setTextSize(this.textSize);
        for (int i = 0; i < sourceText.length(); ++i) {
            sourceWidths[i] = sourcePaint.measureText("" + sourceText.charAt(i));
        }

        // Centres each text in the width left after both left paddings. For example, width 500,
        // paddings 20 and 10, and text width 200 give (500 - 20 - 10 - 200) / 2 = 135.
        this.sourceX = (textView.getMeasuredWidth() - textView.getCompoundPaddingLeft() - textView.getPaddingLeft() -
                sourcePaint.measureText(this.sourceText.toString()))/2;
        this.targetX = (textView.getMeasuredWidth() - textView.getCompoundPaddingLeft() - textView.getPaddingLeft() -
                targetPaint.measureText(this.targetText.toString()))/2;

        this.baselineY = textView.getBaseline();

        // Cleared first so matches from an earlier measurement do not pile up with the new ones.
        this.positions.clear();
        this.positions.addAll(CharMatcher.matchChars(this.sourceText, this.targetText));
    }

    @Override public void attach(HTextView hTextView, AttributeSet attrs, int defStyle) {
        textView = hTextView;

        this.targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.targetPaint.setColor(textView.getCurrentTextColor());
        this.targetPaint.setStyle(Paint.Style.FILL);
        targetPaint.setTypeface(textView.getTypeface());

        this.sourcePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.sourcePaint.setColor(textView.getCurrentTextColor());
        this.sourcePaint.setStyle(Paint.Style.FILL);
        sourcePaint.setTypeface(textView.getTypeface());

        // Both texts start as the same string, so the first measurement matches every character to
        // itself.
        this.targetText = textView.getText();
        this.sourceText = textView.getText();
        this.textSize = textView.getTextSize();

        // Runs after the paints and texts exist but before any measuring, so a subclass can use
        // textView here but not the widths.
        initAnimator();
        // Measured width and baseline are read only when this posted task runs. Until then the
        // width arrays hold zeros, the x and baseline values are 0 and positions is empty.
        hTextView.postDelayed(new Runnable() {
            @Override public void run() {
                measureNow(BaseTextAnimator.this);
            }
        }, 50);
    }

    @Override public void draw(Canvas canvas) {
        this.targetPaint.setColor(textView.getCurrentTextColor());
        this.sourcePaint.setColor(textView.getCurrentTextColor());
        this.drawFrame(canvas);
    }
}
