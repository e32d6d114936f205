/*
 * Loads one ad's material into a black frame and reports readiness to its AdImpl. Type 1 builds a
 * VideoView and calls loaded() at once from the constructor, routing errors to failed() and
 * playback end to completion(). Every other type loads adm as an image through ImageLoader and
 * reports the outcome. A top-right label, hidden until it is given text, overlays the material.
 * Video plays whenever the view attaches to a window, and paused and resumed let the ad follow the
 * activity.
 */
package com.zalranex.tv.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalranex.tv.ad.AdImpl;
import com.zalranex.tv.entity.AdEntity;

/**
 * 描述:广告素材：图片(adType 0)或视频(adType 1)，上面一个文字标签
 */
public class AdView extends FrameLayout {

	public static final int TYPE_VIDEO = 1;
	private final AdEntity data;
	private final TextView textView;
	private VideoView videoView;
	private ImageView imageView;

	/**
	 * 素材加载完成、失败、视频播放完成时告诉广告
	 */
	public AdView(Activity activity, final AdImpl ad, AdEntity data, final boolean isMute) {
		super(activity);
		this.data = data;
		setBackgroundColor(Color.BLACK);
		// Every type except 1 takes the image path, including the web types.
		if (isVideo()) {
			videoView = new VideoView(activity);
			addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// There is no player before prepare, so muting happens here; 0,0 silences both
					// channels.
					if (isMute)
						mp.setVolume(0, 0);
				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					ad.completion();
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					ad.failed();
					// Returning true marks the error as handled, so VideoView shows no error
					// dialog and does not call the completion listener.
					return true;
				}
			});
			// Setting the URI starts preparing; playback begins when onAttachedToWindow calls
			// resumed().
			videoView.setVideoURI(Uri.parse(data.adm));
		} else {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		textView = new TextView(activity);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(16);
		textView.setPadding(12, 6, 12, 6);
		textView.setVisibility(View.GONE);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		// Runs after the label exists because AdImpl may attach the view and set its text from
		// inside loaded(); for video this comes before the stream is prepared.
		if (isVideo()) {
			ad.loaded(this);
			return;
		}
		// The image listener calls failed() or loaded() once the bitmap load ends.
		ImageLoader.getInstance().displayImage(data.adm, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				ad.failed();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ad.loaded(AdView.this);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach, including the re-add done by setJson, starts the video again; image views
		// ignore it.
		resumed();
	}

	/** 显示秒数 */
	public int showTime() {
		return data.showTime;
	}

	/** 可跳过的秒数 */
	public int skipTime() {
		return data.skipTime;
	}

	public boolean isVideo() {
		return data.adType == TYPE_VIDEO;
	}

	public boolean isImageView() {
		return !isVideo();
	}

	public void paused() {
		if (videoView != null)
			videoView.pause();
	}

	public void resumed() {
		if (videoView != null)
			videoView.start();
	}

	/** 带背景的标签 */
	public void setText(String text) {
		textView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
		label(text);
	}

	/** 没有背景的标签 */
	public void setTextNo(String text) {
		textView.setBackgroundColor(Color.TRANSPARENT);
		label(text);
	}

	private void label(String text) {
		textView.setText(text);
		// Null or empty text hides the label; for example setText("") gives GONE.
		textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTextVisibility(int visibility) {
		textView.setVisibility(visibility);
	}

	/** 标签放到左边 */
	public void setTextLift() {
		((LayoutParams) textView.getLayoutParams()).gravity = Gravity.TOP | Gravity.LEFT;
		// The gravity was changed in place on the existing params, so a new layout pass is needed
		// to apply it.
		textView.requestLayout();
	}

	/** 标签宽到放得下这段文字 */
	public void setTextWidth(String text) {
		// Minimum width is the text width plus left and right padding (12 + 12 as set above); for
		// example, 80 px of text gives 104.
		textView.setMinWidth((int) textView.getPaint().measureText(text) + textView.getPaddingLeft()
				+ textView.getPaddingRight());
	}
}
