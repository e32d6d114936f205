/*
 * Builds ObjectAnimators that rotate a ViewEmbellish about the X or Y axis between two angles over
 * ms milliseconds; callers start them.
 */
package com.zalranex.tv.animation;

import android.animation.ObjectAnimator;

/**
 * 翻转动画
 */
public class XhObjectAnimator {

	/**
	 * 绕X轴转动
	 */
	public static ObjectAnimator rotatioX(ViewEmbellish target, float from, float to, long ms) {
		// The property name must match setRotationX on ViewEmbellish, which is found by
		// reflection.
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotationX", from, to);
		animator.setDuration(ms);
		return animator;
	}

	/**
	 * 绕Y轴转动
	 */
	public static ObjectAnimator rotatioY(ViewEmbellish target, float from, float to, long ms) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotationY", from, to);
		animator.setDuration(ms);
		return animator;
	}
}
