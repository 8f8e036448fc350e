/*
 * Static helpers that run short Android view animations. They cover a paired slide-and-fade that
 * shows or hides a view, a vertical move with an overshooting interpolator, an instant reset to
 * offscreen and transparent, a horizontal slide that finishes an activity, and an endlessly
 * reversing vertical tween. Every method except the last starts its animators itself. The last
 * returns its tween unstarted for the caller to attach, and no method keeps state between calls.
 */
package app.system;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	/**
	 * When present is true, the view slides down from -height to its resting place while fading
	 * in. When false, it slides from rest down by height while fading out. Both animators share
	 * delay and time, so they stay in step.
	 */
	public static void animateSlide(View v, float height, int delay, int time, boolean present){

        if(present) {
            ObjectAnimator animY = ObjectAnimator.ofFloat(v, "translationY", -height, 0);
            animY.setStartDelay(delay);
            animY.setDuration(time).start();
            ObjectAnimator animA = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
            animA.setStartDelay(delay);
            animA.setDuration(time).start();
            // Visibility is set at once, before the delayed animators run. The hide branch never
            // changes visibility, so the view stays laid out at alpha 0.
            v.setVisibility(View.VISIBLE);
        }else{
            ObjectAnimator animY = ObjectAnimator.ofFloat(v, "translationY", 0, height);
            animY.setStartDelay(delay);
            animY.setDuration(time).start();
            ObjectAnimator animA = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
            animA.setStartDelay(delay);
            animA.setDuration(time).start();
		}
	}

    public static void animateTranslationY(View v, float start, float end, int time) {
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(v, "translationY", start, end);
        // Tension 1.1 makes the view pull back slightly before moving and pass end a little before
        // settling.
        moveIn.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
        moveIn.setDuration(time);
        moveIn.start();
    }

    public static void hideView(final View v, float value) {
        // Duration 0 applies the end values immediately. The view ends value pixels above its rest
        // position and fully transparent, matching the start state of animateSlide with present
        // true and height value.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY", -value);
        translationY.setDuration(0).start();
        ObjectAnimator alphaY = ObjectAnimator.ofFloat(v, "alpha", 0);
        alphaY.setDuration(0).start();
	}
	
	
	
	public static void slideOutAndFinish(final Activity act, View v, float start, float end, int time)
    {
		ObjectAnimator mover = ObjectAnimator.ofFloat(v, "translationX", start, end);
		mover.setDuration(300);
		mover.addListener(new Animator.AnimatorListener(){


				@Override
				public void onAnimationStart(Animator animation)
				{
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The activity is finished only from onAnimationEnd, so it closes after the
					// slide rather than before it.
					act.finish();
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}
				
			});
		mover.start();
		
	}
	
	public static TranslateAnimation createRepeatingTranslation(int duration, float startY, float endY)
    {
		TranslateAnimation transV =  new TranslateAnimation(0,0,startY,endY);
		transV.setDuration(duration);
		// setFillAfter keeps the last frame applied after the animation stops. With INFINITE
		// repeats and REVERSE mode, the view bounces between startY and endY until the animation
		// is cleared.
		transV.setFillAfter(true);
		transV.setRepeatCount(Animation.INFINITE);
		transV.setRepeatMode(Animation.REVERSE);
		return transV;
	}

}
