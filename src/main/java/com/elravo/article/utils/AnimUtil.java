/*
 * Flips one view out and another in around the X axis as two chained property animations, the
 * second started only from the first one's end listener, so a full swap lasts twice time
 * milliseconds.
 */
package com.elravo.article.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimUtil {
    public static void FlipAnimatorXViewShow(final View oldView, final View newView, final long time) {
        final ObjectAnimator flipOut = ObjectAnimator.ofFloat(oldView, "rotationX", 0, 90);
        final ObjectAnimator flipIn = ObjectAnimator.ofFloat(newView, "rotationX", -90, 0);
        // An overshoot tension of 2 lets the incoming view swing past 0 degrees before it settles
        // flat.
        flipIn.setInterpolator(new OvershootInterpolator(2f));

        flipOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                oldView.setVisibility(View.GONE);
                flipIn.setDuration(time).start();
                newView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        flipOut.setDuration(time).start();
    }
}
