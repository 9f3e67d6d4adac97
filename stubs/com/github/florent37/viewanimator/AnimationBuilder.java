// Replacement for ViewAnimator's builder (com.github.florent37.viewanimator): not served by any
// registry here. Each call adds an Android ObjectAnimator on the view's property through the values
// given (a single value: from the property's current value to it).
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final View mView;
    private final List<Animator> mAnimators = new ArrayList<>();
    // Android's own default animator duration, until duration() is called
    private long mDuration = 300;

    AnimationBuilder(View view) {
        mView = view;
    }

    private AnimationBuilder property(Property<View, Float> property, float... values) {
        mAnimators.add(ObjectAnimator.ofFloat(mView, property, values));
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property(View.ALPHA, alpha);
    }

    public AnimationBuilder scale(float... scale) {
        property(View.SCALE_X, scale);
        return property(View.SCALE_Y, scale);
    }

    public AnimationBuilder translationX(float... x) {
        return property(View.TRANSLATION_X, x);
    }

    public AnimationBuilder translationY(float... y) {
        return property(View.TRANSLATION_Y, y);
    }

    public AnimationBuilder duration(long duration) {
        mDuration = duration;
        return this;
    }

    public ViewAnimator start() {
        ViewAnimator animator = new ViewAnimator(mAnimators, mDuration);
        animator.start();
        return animator;
    }
}
