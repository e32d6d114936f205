/*
 * Full-screen transparent dialog on top of the manager's top activity. The constructor styles the
 * window, and setupContent installs layout() once, either in the constructor or in onCreate if
 * layout() still returned null then. show() fades in only on the first showing. dismiss() moves to
 * the main thread, fades out, then really dismisses, and a flag ignores repeat calls while the
 * fade runs.
 */
package com.zalranex.tv.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalranex.tv.animation.TvbAnimation;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.TvbHandler;

/**
 * 全屏透明的广告弹窗，显示和消失时可带动画
 */
public abstract class TvbDialog extends Dialog {
	/** 默认淡入淡出时长 */
	private static final long ANIM_DURATION = 300;

	private final Manager manager;
	/** layout()已设为内容 */
	private boolean contentSet = false;
	/** 退出动画进行中 */
	private boolean dismissing = false;

	public TvbDialog(Manager manager) {
		super(manager.getTopCreate());
		this.manager = manager;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		// 先装好decor，否则装decor时主题会把大小和背景变暗改回去
		window.getDecorView();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setDimAmount(0f);
		// isInterceptInput and isBackDismiss run during super construction, so their overrides
		// must not read subclass fields.
		if (!isInterceptInput()) {
			// 按键和触摸都交给下面的activity
			window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
		setCancelable(isBackDismiss());
		// 子类的字段这时可能还没初始化，layout()为null时推迟到onCreate
		setupContent();
	}

	/**
	 * 给layout()填内容
	 */
	public abstract void setContent();

	/**
	 * 弹窗的内容
	 */
	public abstract View layout();

	/**
	 * 返回键是否关闭弹窗
	 */
	protected boolean isBackDismiss() {
		return true;
	}

	/**
	 * 显示动画，null表示没有
	 */
	protected TvbAnimation enterAnim() {
		// Fades only when manager.isAnimation() is true; subclasses may supply their own animation
		// or null.
		return manager.isAnimation() ? new TvbAnimation(0f, 1f, ANIM_DURATION) : null;
	}

	/**
	 * 消失动画，null表示没有
	 */
	protected TvbAnimation exitAnim() {
		return manager.isAnimation() ? new TvbAnimation(1f, 0f, ANIM_DURATION) : null;
	}

	/**
	 * 是否接收按键和触摸，false时都交给activity
	 */
	protected boolean isInterceptInput() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContent();
	}

	private void setupContent() {
		// Both the constructor and onCreate call this; the flag keeps setContent to one run.
		if (contentSet) {
			return;
		}
		View view = layout();
		if (view == null) {
			return;
		}
		contentSet = true;
		setContentView(view);
		setContent();
	}

	@Override
	public void show() {
		// Read before super.show() so that showing a visible dialog again does not replay the
		// fade.
		boolean wasShowing = isShowing();
		super.show();
		if (wasShowing) {
			return;
		}
		TvbAnimation anim = enterAnim();
		View view = layout();
		if (anim != null && view != null) {
			anim.start(view, null);
		}
	}

	@Override
	public void dismiss() {
		// 动画只能在UI线程跑
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new TvbHandler().post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
			return;
		}
		if (dismissing) {
			return;
		}
		final View view = layout();
		// A hidden dialog or missing view skips the animation and dismisses at once.
		TvbAnimation anim = isShowing() && view != null ? exitAnim() : null;
		if (anim == null) {
			super.dismiss();
			return;
		}
		// Set before the fade starts, so a second dismiss during the fade returns at the check
		// above.
		dismissing = true;
		anim.start(view, new Runnable() {
			@Override
			public void run() {
				dismissing = false;
				realDismiss();
				// 窗口已移除，恢复透明度以便再次显示
				view.setAlpha(1f);
			}
		});
	}

	/**
	 * Lets the end action reach Dialog.dismiss without re-entering the overridden dismiss().
	 */
	private void realDismiss() {
		super.dismiss();
	}
}
