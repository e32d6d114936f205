/*
 * Shows a 480-pixel square image in the bottom-right corner of a transparent full-screen dialog
 * and flips it every 10 seconds. The dialog is shown from the constructor, so building an instance
 * is enough to display it. A Handler re-posts its own message each time it fires, and each firing
 * calls next(), which runs a one-second rotation about a randomly chosen axis while a custom
 * interpolator toggles the next field once mid-turn.
 */
package com.zalranex.tv.ad;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalranex.tv.animation.ViewEmbellish;
import com.zalranex.tv.animation.XhObjectAnimator;
import com.zalranex.tv.dialog.TvbDialog;
import com.zalranex.tv.utils.Manager;

/**
 * 描述:图片广告
 */
public class ImagesAd {
	
	FrameLayout layout;
	ImageView imageView;
	ViewEmbellish embellish;
	boolean isSet = false;
	 Handler handler;
		Dialog dialog;
		public ImagesAd(final Manager manager) {
			
			layout = new FrameLayout(manager.getTopCreate());
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			imageView = new ImageView(manager.getTopCreate());
			int size = 480;
			FrameLayout.LayoutParams myLayoutParams = new FrameLayout.LayoutParams(size,size);
			myLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM; 
			layout.addView(imageView,myLayoutParams);
			
			embellish = new ViewEmbellish(imageView);
			handler = new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The flips stop once the frame has left its window: the dialog was dismissed
					// or the activity went away.
					if (!layout.isAttachedToWindow())
						return;
					next();
					handler.sendEmptyMessageDelayed(0, 10000);
				};
			};
			// The first flip comes 10 s after construction; after that the handler re-arms itself
			// following every flip.
			handler.sendEmptyMessageDelayed(0, 10000);
			dialog = new TvbDialog(manager) {
				@Override
				public void setContent() {
					
				}
				@Override
				public View layout() {
					return layout;
				}
			};
			dialog.show();
		}
		
		@SuppressLint("NewApi")
		public void next(){
			
			isSet = false;
			// num runs from 0 to 9, so even and odd values pick the Y and X axes about equally
			// often; for example, num 4 turns the image about Y.
			int num = (int) (Math.random()*10);
			boolean xy = (num%2 ==0);
			ObjectAnimator objectAnimator = xy?XhObjectAnimator.rotatioY(embellish, 0, 180, 1000):XhObjectAnimator.rotatioX(embellish, 0, 180, 1000);
			objectAnimator.setInterpolator(new LinearInterpolator(){
				@Override
				public float getInterpolation(float input) {
					
					// Past the halfway point the returned fraction jumps from about 0.49 to above
					// 1.49 and ends at 2. The isSet flag, reset in next(), lets the toggle below
					// run only once per animation.
					if(input>0.49){
						
						if(!isSet){
							isSet = true;
							if(next==0)
								next = 1;
							else
								next = 0;
						}
						return 1 + input;
					}
					return super.getInterpolation(input);
					
				}
				
			});
			objectAnimator.start();
		}
		
		private int next = 0;

}
