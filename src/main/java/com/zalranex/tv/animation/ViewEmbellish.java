/*
 * Exposes the X and Y rotation of a wrapped view as getter and setter pairs, so ObjectAnimator can
 * drive properties named rotationX and rotationY by reflection.
 */
package com.zalranex.tv.animation;

import android.view.View;

/**
 * ObjectAnimator的目标，转动包装的view
 */
public class ViewEmbellish {
	private final View view;

	public ViewEmbellish(View view) {
		this.view = view;
	}

	public void setRotationX(float rotationX) {
		view.setRotationX(rotationX);
	}

	public float getRotationX() {
		return view.getRotationX();
	}

	public void setRotationY(float rotationY) {
		view.setRotationY(rotationY);
	}

	public float getRotationY() {
		return view.getRotationY();
	}
}
