/*
 * setAnimateType picks one TextAnimator per HTextViewType and attaches it with the constructor's
 * attributes; onDraw leaves all drawing to that animator. animateText sets the text, cancels any
 * running driver and gives the animator the old and new text plus per-type sizes. It then runs a
 * ValueAnimator whose values setProgress copies into the animator and redraws. The typewriter and
 * gradient animators get no driver.
 */
package com.obvivik.view.htextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import app.text.anim.BaseTextAnimator;
import app.text.anim.CharFadeAnimator;
import app.text.anim.CrossTextAnimator;
import app.text.anim.FadeTextAnimator;
import app.text.anim.GradientSweepAnimator;
import app.text.anim.OvershootTextAnimator;
import app.text.anim.TextAnimator;
import app.text.anim.TextFadeAnimator;
import app.text.anim.TypewriterAnimator;

/**
 * A TextView drawn by the text animator of its HTextViewType. animateText changes the text and
 * drives the animator from the old text to the new one.
 */
public class HTextView extends TextView {

    public TextAnimator animator;
    /**
     * Kept so that a type set later is attached with the same attributes as the first one.
     */
    private final AttributeSet attrs;
    private final int defStyle;
    private ValueAnimator driver;

    public HTextView(Context context) {
        this(context, null);
    }

    public HTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        this.defStyle = defStyle;
        // SCALE has no case of its own, so it and every other unlisted type fall to
        // CharFadeAnimator.
        setAnimateType(HTextViewType.SCALE);
    }

    public void setAnimateType(HTextViewType type) {
        switch (type) {
            case EVAPORATE: animator = new FadeTextAnimator(); break;
            case FALL: animator = new OvershootTextAnimator(); break;
            case PIXELATE: animator = new TextFadeAnimator(); break;
            case LINE: animator = new CrossTextAnimator(); break;
            case TYPER: animator = new TypewriterAnimator(); break;
            case RAINBOW: animator = new GradientSweepAnimator(); break;
            default: animator = new CharFadeAnimator(); break;
        }
        animator.attach(this, attrs, defStyle);
    }

    /** Shows text, animating from the text shown before. */
    public void animateText(CharSequence text) {
        setText(text);
        // A new text stops the previous run, so two drivers never write progress at once.
        if (driver != null) {
            driver.cancel();
        }
        int n = text.length();
        float end = 1f;
        if (animator instanceof BaseTextAnimator) {
            BaseTextAnimator base = (BaseTextAnimator) animator;
            // The old target becomes the source, so each animation starts from the text last
            // animated to.
            base.sourceText = base.targetText;
            base.targetText = text;
            base.measureChars();
        }
        if (animator instanceof CharFadeAnimator) {
            CharFadeAnimator a = (CharFadeAnimator) animator;
            // The total is one fade window plus one step per later char. With fadeWindow 400,
            // charStagger 20 and 5 chars, that is 400 + 400/20*4 = 480. An empty text gives n - 1
            // = -1, so the total is 380.
            a.duration = (long) (a.fadeWindow + a.fadeWindow / a.charStagger * (n - 1));
            end = a.duration;
        } else if (animator instanceof FadeTextAnimator) {
            FadeTextAnimator a = (FadeTextAnimator) animator;
            // Same shape: duration 300, stagger 3 and 4 chars give 300 + 100*3 = 600 ms of
            // progress.
            end = a.duration + a.duration / a.stagger * (n - 1);
        } else if (animator instanceof OvershootTextAnimator) {
            OvershootTextAnimator a = (OvershootTextAnimator) animator;
            end = a.duration + a.duration / a.stagger * (n - 1);
        } else if (animator instanceof TextFadeAnimator) {
            TextFadeAnimator a = (TextFadeAnimator) animator;
            // The previous and next text are tracked on this animator itself. Each x centres its
            // text in the view, so a width of 300 and a text 100 wide give x = 100.
            a.prevText = a.nextText;
            a.nextText = text;
            a.startX = (getWidth() - a.oldTextPaint.measureText(a.prevText.toString())) / 2;
            a.endX = (getWidth() - a.newTextPaint.measureText(text.toString())) / 2;
            a.startY = getBaseline();
            end = a.duration + a.duration / a.charDelay * (n - 1);
        } else if (animator instanceof CrossTextAnimator) {
            CrossTextAnimator a = (CrossTextAnimator) animator;
            // Only the new text's width and the text size are set; end stays 1.
            a.cellWidth = a.targetPaint.measureText(text.toString());
            a.cellHeight = getTextSize();
        } else if (animator instanceof TypewriterAnimator) {
            ((TypewriterAnimator) animator).visibleCount = 0;
        } else if (animator instanceof GradientSweepAnimator) {
            GradientSweepAnimator a = (GradientSweepAnimator) animator;
            // The gradient spans the view's width, kept to at least 1 so the span is never zero
            // before layout.
            a.gradient = new LinearGradient(0, 0, Math.max(getWidth(), 1), 0,
                    new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA},
                    null, Shader.TileMode.MIRROR);
        }
        // They return before a driver is made, so the driver cancelled above stays stopped.
        if (animator instanceof TypewriterAnimator || animator instanceof GradientSweepAnimator) {
            invalidate(); // these two drive themselves
            return;
        }
        // time-based animators count progress in ms, the line animator from 0 to 1 over 600 ms
        driver = ValueAnimator.ofFloat(0f, end);
        driver.setDuration(animator instanceof CrossTextAnimator ? 600 : (long) end);
        driver.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                // Each animated value goes straight into the animator's field, followed by a
                // redraw.
                setProgress((Float) va.getAnimatedValue());
            }
        });
        driver.start();
    }

    private void setProgress(float value) {
        // Only driven types are listed; for the others the value is dropped, but the view is still
        // invalidated.
        if (animator instanceof CharFadeAnimator) {
            ((CharFadeAnimator) animator).elapsed = value;
        } else if (animator instanceof FadeTextAnimator) {
            ((FadeTextAnimator) animator).progress = value;
        } else if (animator instanceof OvershootTextAnimator) {
            ((OvershootTextAnimator) animator).progress = value;
        } else if (animator instanceof TextFadeAnimator) {
            ((TextFadeAnimator) animator).progress = value;
        } else if (animator instanceof CrossTextAnimator) {
            ((CrossTextAnimator) animator).progress = value;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the animator's drawing appears.
        animator.draw(canvas);
    }
}
