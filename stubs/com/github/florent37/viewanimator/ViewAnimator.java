// Replacement for ViewAnimator (com.github.florent37.viewanimator): not served by any registry here.
// animate(View) gives an AnimationBuilder; its start() plays the chosen ObjectAnimators together in
// an Android AnimatorSet and returns this ViewAnimator, whose onStop listener runs when they end.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

public class ViewAnimator {

    private final AnimatorSet mAnimatorSet = new AnimatorSet();
    private AnimationListener.Stop mStopListener;

    public static AnimationBuilder animate(View view) {
        return new AnimationBuilder(view);
    }

    ViewAnimator(List<Animator> animators, long duration) {
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.setDuration(duration);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mStopListener != null) {
                    mStopListener.onStop();
                }
            }
        });
    }

    void start() {
        mAnimatorSet.start();
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        mStopListener = stopListener;
        return this;
    }
}
