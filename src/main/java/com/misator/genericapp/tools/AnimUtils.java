/*
 * Slides a view vertically by its own height while fading it, building each case as an
 * AnimationSet of a translation and an alpha change. translateDown hides by moving down and shows
 * by dropping in from above, and translateUp mirrors this. Each shorter overload passes a null
 * listener to the full version. Every call sets the final visibility right after starting the
 * animation.
 */
package com.misator.genericapp.tools;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    /**
     * Duration in milliseconds applied to the whole set, so translation and fade both run for 400
     * ms.
     */
    public static final int ANIM_DURATION = 400;

    public static void translateDown(View view, boolean hide) {
        translateDown(view, hide, null);
    }

    public static void translateDown(View view, boolean hide, Animation.AnimationListener listener) {
        if (hide) {
            // Y goes from 0 to 1.0 of the view's own height, so a 120-pixel view ends 120 pixels
            // lower than where it started.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            // The listener is attached to the translation only, not to the set; a null listener is
            // accepted.
            animation.setAnimationListener(listener);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            // Passing true makes the children share the set's interpolator, and setDuration on the
            // set overrides their durations.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alpha);
            animationSet.setDuration(ANIM_DURATION);
            view.startAnimation(animationSet);
            // Visibility flips at once rather than in an end callback, so the view already counts
            // as INVISIBLE while the slide plays.
            view.setVisibility(View.INVISIBLE);
        } else {
            // Starts one own height above its place (-1.0) and ends at 0, so it drops in from
            // above while fading from 0 to 1.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setAnimationListener(listener);
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alpha);
            animationSet.setDuration(ANIM_DURATION);
            view.startAnimation(animationSet);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void translateUp(View view, boolean hide) {
        translateUp(view, hide, null);
    }

    public static void translateUp(View view, boolean hide, Animation.AnimationListener listener) {
        if (hide) {
            // Ends at -1.0 of its height, so it slides up out of place while fading out.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
            );
            animation.setAnimationListener(listener);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alpha);
            animationSet.setDuration(ANIM_DURATION);
            view.startAnimation(animationSet);
            view.setVisibility(View.INVISIBLE);
        } else {
            // Starts one height below (1.0) and rises to its place while fading in.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setAnimationListener(listener);
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alpha);
            animationSet.setDuration(ANIM_DURATION);
            view.startAnimation(animationSet);
            view.setVisibility(View.VISIBLE);
        }
    }
}
