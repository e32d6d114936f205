/*
 * Binds an ad component to the manager's top activity when it is constructed: it registers with
 * TvbActivityLifecycleCallback for lifecycle events and installs itself as the window's
 * Window.Callback. dispatchKeyEvent and dispatchTouchEvent first offer events to onKeyDown and
 * onTouchEvent, which subclasses override; every other callback forwards to the activity
 * unchanged. onDestroyed undoes both registrations, and gives the window back only if this
 * component still holds it.
 */
package com.zalranex.tv.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.zalranex.tv.ad.iface.ITvbActivity;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.TvBlackDebug;
import com.zalranex.tv.utils.TvbActivityLifecycleCallback;

import java.util.List;

/**
 * 描述:跟随宿主activity的广告组件，接管activity窗口的回调：按键先交给onKeyDown，其余都交给activity
 */
public abstract class TvbActivityImpl implements ITvbActivity, Window.Callback {

	protected Manager manager;
	protected Activity activity;
	protected String adId;

	public TvbActivityImpl(Manager manager, String adId) {
		this.manager = manager;
		this.adId = adId;
		// Captured once; the component stays tied to this activity for its whole life.
		this.activity = manager.getTopCreate();
		// With no activity nothing is hooked, and onDestroyed also returns early.
		if (activity == null)
			return;
		((TvbActivityLifecycleCallback) manager.getCallback()).add(activity, this);
		// The most recently built component receives the window events, and it forwards to the
		// activity rather than to any earlier component.
		activity.getWindow().setCallback(this);
	}

	/**
	 * Default consumes nothing; AdImpl overrides it for the select key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * 调试模式下显示广告位id
	 */
	protected void addTest(ViewGroup viewGroup) {
		// The label shows only in debug mode: white slot id on translucent black, wrap-content at
		// the group's default position.
		if (!TvBlackDebug.isDebugMode())
			return;
		TextView textView = new TextView(activity);
		textView.setText(adId);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
		viewGroup.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onDestroyed() {
		if (activity == null)
			return;
		List<ITvbActivity> components = ((TvbActivityLifecycleCallback) manager.getCallback()).get(activity);
		if (components != null)
			components.remove(this);
		// Checked first so a component built later, which now holds the window, keeps it.
		if (activity.getWindow().getCallback() == this)
			activity.getWindow().setCallback(activity);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN goes to onKeyDown; the matching ACTION_UP still reaches the activity
		// even when the down was consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && onKeyDown(event.getKeyCode(), event))
			return true;
		return activity.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch action, not just down, is offered first.
		if (onTouchEvent(event))
			return true;
		return activity.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return activity.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return activity.dispatchTrackballEvent(event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return activity.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return activity.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return activity.onCreatePanelView(featureId);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return activity.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return activity.onPreparePanel(featureId, view, menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return activity.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return activity.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
		activity.onWindowAttributesChanged(attrs);
	}

	@Override
	public void onContentChanged() {
		activity.onContentChanged();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		activity.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onAttachedToWindow() {
		activity.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		activity.onDetachedFromWindow();
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		activity.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean onSearchRequested() {
		return activity.onSearchRequested();
	}

	@Override
	public boolean onSearchRequested(SearchEvent searchEvent) {
		return activity.onSearchRequested(searchEvent);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return activity.onWindowStartingActionMode(callback);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
		return activity.onWindowStartingActionMode(callback, type);
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		activity.onActionModeStarted(mode);
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		activity.onActionModeFinished(mode);
	}
}
