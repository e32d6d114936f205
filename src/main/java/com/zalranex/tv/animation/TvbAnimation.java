/*
 * Fades a view from one alpha to another over a fixed duration with ViewPropertyAnimator, then
 * runs an optional end action. The start alpha is set right away, so the fade never begins from
 * the view's previous alpha.
 */
package com.zalranex.tv.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * 弹窗显示/消失时在布局上执行的透明度动画
 */
public class TvbAnimation {
	private final float fromAlpha;
	private final float toAlpha;
	private final long duration;

	public TvbAnimation(float fromAlpha, float toAlpha, long duration) {
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		this.duration = duration;
	}

	/**
	 * 在view上执行动画，结束后运行end（可为null）
	 */
	public void start(View view, Runnable end) {
		view.setAlpha(fromAlpha);
		ViewPropertyAnimator animator = view.animate().alpha(toAlpha).setDuration(duration);
		if (end != null) {
			animator.withEndAction(end);
		}
		animator.start();
	}
}
