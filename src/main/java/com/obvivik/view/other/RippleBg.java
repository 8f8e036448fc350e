/*
 * Shows a stack of circles that grow and fade in a loop, placed just below the layout's bottom
 * edge and centered horizontally. parseAttributes reads the XML settings, adds one RippleCircle
 * child per ripple, and builds three looping animators for each child: scale X, scale Y and alpha.
 * All of these animators go into one AnimatorSet, with start delays that stagger the ripples.
 * beginRipple shows the circles and starts the set; endRipple slides, shrinks and fades the whole
 * layout, then ends the set.
 */
package com.obvivik.view.other;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.obvivik.R;

import java.util.ArrayList;

/**
 * 波纹View
 */
public class RippleBg extends RelativeLayout {

	public int color;
	public int rippleCount;    //波纹数
	public int duration;    //一个波纹扩散完成所需的时间
	public int style;
	public int startDelay;     //相邻两个波纹的动画开始时间差
	public float initialRadius;//初始半径
	public float strokeWidth;  //画笔宽度
	public float scale;       //扩散倍率
	public RelativeLayout.LayoutParams layoutParams;
	public AnimatorSet animatorSet;
	public ArrayList<Animator> animators;
	public ArrayList<RippleCircle> rippleViews = new ArrayList<>();

	public boolean running = false;	//是否正在运行动画

	public Paint circlePaint;

	/**
	 * Builds no children, paint or animators; only the constructors that take attributes call
	 * parseAttributes.
	 */
	public RippleBg(Context context) {
		super(context);
	}

	public RippleBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(context, attrs);
	}

	public RippleBg(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		parseAttributes(context, attrs);
	}

	public final void parseAttributes(Context context, AttributeSet attrs) {
		// In the layout editor nothing is built, so the view stays empty there.
		if (isInEditMode()) {
			return;
		}
		if (attrs == null) {
			throw new IllegalArgumentException("Attributes should be provided to this view,");
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBg);
		// Attributes are read by their index in the RippleBg styleable, so these indices must
		// follow that array's order.
		color = typedArray.getColor(0, 0);    //颜色
		strokeWidth = typedArray.getDimension(5, 0);	//宽度
		initialRadius = typedArray.getDimension(2, 0);	//初始半径
		duration = typedArray.getInt(1, 3200);	//动画时间
		rippleCount = typedArray.getInt(3, 4);	//波纹数
		scale = typedArray.getFloat(4, 6.0f);	//放大倍数
		style = typedArray.getInt(6, 0);		//样式：0为填充，否则为描边
		typedArray.recycle();
		// Ripples are spread evenly over one cycle: with the defaults of 3200 ms and 4 ripples,
		// each starts 800 ms after the previous one, at 0, 800, 1600 and 2400 ms.
		startDelay = duration / rippleCount;

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		// Fill mode sets strokeWidth to zero before it is used for the child size and the drawn
		// radius.
		if (style == 0) {
			strokeWidth = 0;
			circlePaint.setStyle(Paint.Style.FILL);
		} else {
			circlePaint.setStyle(Paint.Style.STROKE);
		}
		circlePaint.setColor(color);

		// Each child is a square three times initialRadius plus stroke, e.g. radius 20 px and
		// stroke 0 give 60x60 px; all children share this one params object.
		layoutParams = new RelativeLayout.LayoutParams((int) ((initialRadius + strokeWidth) * 3),
				(int) ((initialRadius + strokeWidth) * 3));
		// A negative bottom margin equal to the height, together with ALIGN_PARENT_BOTTOM, places
		// the square just below the parent's bottom edge.
		layoutParams.bottomMargin = -layoutParams.height;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		animators = new ArrayList<>();
		// Each ripple gets scale X, scale Y and alpha animators with the same duration and delay,
		// so it grows by the scale factor while fading from opaque to clear, restarting forever.
		for (int i = 0; i < rippleCount; i++) {
			RippleCircle rippleView = new RippleCircle(getContext());
			addView(rippleView, layoutParams);
			rippleViews.add(rippleView);
			final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
			scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
			scaleXAnimator.setStartDelay(i * startDelay);
			scaleXAnimator.setDuration(duration);
			animators.add(scaleXAnimator);
			final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
			scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
			scaleYAnimator.setStartDelay(i * startDelay);
			scaleYAnimator.setDuration(duration);
			animators.add(scaleYAnimator);
			final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
			alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
			alphaAnimator.setStartDelay(i * startDelay);
			alphaAnimator.setDuration(duration);
			animators.add(alphaAnimator);
		}
		// All 3 * rippleCount animators run from this one set; the per-animator start delays alone
		// create the stagger.
		animatorSet.playTogether(animators);
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * 开始动画
	 */
	public void beginRipple() {
		// The running flag stops a second call from restarting the set while it plays; the
		// children start invisible and are shown here.
		if (!isRunning()) {
			for (RippleCircle rippleView : rippleViews) {
				rippleView.setVisibility(VISIBLE);
			}
			animatorSet.start();
			running = true;
		}
	}

	/**
	 * 结束动画
	 */
	public void endRipple() {
		if (isRunning()) {
			// Moves the whole layout down by one child height while scale and alpha go to zero,
			// each animator using its default duration.
			ObjectAnimator translationY =  ObjectAnimator.ofFloat(this, "translationY", 0f, (initialRadius+strokeWidth)*3);
			translationY.start();
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "ScaleX", 1f, 0f);
			scaleX.start();
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "ScaleY", 1f, 0f);
			scaleY.start();
			ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "Alpha", 1f, 0f);
			alpha.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The ripple set is ended and running is cleared only when the fade finishes,
					// so beginRipple does nothing during the exit animation.
					animatorSet.end();
					running = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			alpha.start();
		}
	}

	/**
	 * Inner class, so each circle draws with the outer layout's paint and strokeWidth.
	 */
	public class RippleCircle extends View {

		public RippleCircle(Context context) {
			super(context);
			// Stays hidden until beginRipple makes it visible.
			this.setVisibility(INVISIBLE);
		}

		@Override
		public void onDraw(Canvas canvas) {
			// Halves the shorter side with integer division, so a 61x61 px child gives radius 30;
			// the circle is then drawn inset by strokeWidth.
			float radius = Math.min(getWidth(), getHeight()) / 2;
			canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaint);
		}
	}

}
