/*
 * Shows an interaction ad inside a non-cancellable dialog, as either an image loaded by
 * ImageLoader (type 0), an HTML string (types 4 and 11) or a URL (type 6) in an X5WebView. The
 * image sits in an overlay that also carries a label and a close button, and the whole ad is sized
 * from the ad entity's aspect ratio and the screen height. A TvbHandler message closes the ad
 * after showTime seconds, and clicks, key presses and page events cancel that message. Key events
 * reach dispatchKeyEvent through the dialog. Once locationUrl has been opened or the page has back
 * history, D-pad keys are forwarded to the page's onKeyDown instead. Callers construct the object,
 * then call show(); hide() destroys the web view.
 */
package com.zalranex.tv.interactions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.zalranex.tv.ad.InteractionAd;
import com.zalranex.tv.ad.iface.WebLoadlistener;
import com.zalranex.tv.animation.TvbAnimation;
import com.zalranex.tv.dialog.TvbDialog;
import com.zalranex.tv.dialog.WebDialog;
import com.zalranex.tv.entity.AdEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.PhoneInfoGetter;
import com.zalranex.tv.utils.Svg;
import com.zalranex.tv.utils.TvBlackDebug;
import com.zalranex.tv.utils.TvbHandler;
import com.zalranex.tv.utils.TvbLog;
import com.zalranex.tv.utils.WebViewJavaScriptFunction;
import com.zalranex.tv.utils.X5WebView;
import com.zalranex.tv.utils.display.WindowSizeUtils;
import com.zalranex.tv.utils.other.StringUtils;
import com.zalranex.tv.utils.other.ThirdAppStarter;

/**
 * Acts as the WebLoadlistener of its own webView, so load results come back through error(),
 * finished() and shouldOverrideUrlLoading().
 */
public class LoadHtmlAd implements WebLoadlistener {
    /**
     * Root of the dialog content: webView is added first and the image overlay on top of it.
     */
    private RelativeLayout conterLayout;
    private TvbDialog dialog;
    private String url;
    private Activity activity;
    private DisplayImageOptions options;
    private X5WebView webView;
    private ImageView imageView;
    private Manager manager;
    private static final String HTML5 = "<html><head><meta charset=\"utf-8\"><title></title><style>img{width: 100%;height:100%;max-height: 100%;max-width: 100%;}</style></head><body bgcolor='#f3f3f3'><div align=center  style=\"height:100%; width:100%\"><img src='URL'/></div></body></html>";
    /**
     * Bottom offset used only for portrait ads; it stays 0 for landscape and square ones.
     */
    private int margen = 0;
    /**
     * Ad size in pixels, computed once in the constructor and read afterwards by imageView().
     */
    private int width;
    private int heigth;
    /**
     * Set by the first finished() call; until then success is still pending and dispatchKeyEvent
     * passes every key through.
     */
    private boolean isFinish = false;
    /**
     * Posting message 0 schedules auto-close, and each removeMessages(0) call cancels it.
     */
    private TvbHandler handler;
    private InteractionAd interactionAD;
    private AdEntity response;
    private String locationUrl;
    private static final String TAG = "LoadHtmlAd";
    private int heightPixels = 0;

    @SuppressLint({"InlinedApi", "NewApi"})
    public LoadHtmlAd(final Manager manager, final InteractionAd interactionAD, String url, int type,
                      String locationUrl) {
        Log.e("url", url);
        this.manager = manager;
        this.locationUrl = locationUrl;
        this.interactionAD = interactionAD;
        this.response = interactionAD.getResponse();
        this.url = url;
        this.activity = manager.getTopCreate();
        this.conterLayout = new RelativeLayout(activity);
        // Index 0 is read as the screen width and index 1 as the screen height.
        int[] wh = PhoneInfoGetter.getDisplayMetrics(activity);
        heightPixels = wh[1];
        int goldenHeight = (int) (heightPixels * 0.382);
        int halfHeight = heightPixels >> 1;
        // Portrait ad: for a 1080 px tall screen, halfHeight is 540, so the ad is 135 x 540 with
        // margen (1080 - 540) / 2 = 270.
        if (response.heigth > response.width) {
            width = halfHeight >> 2;
            heigth = halfHeight;
            margen = (heightPixels - halfHeight) >> 1;
        }
        // 宽>高，
        else if (response.heigth < response.width) {
            // The ratio is a double, so a zero height gives Infinity and takes the else branch.
            // For example, 600 x 450 gives 1.33, so the height is 412 (1080 * 0.382 truncated) and
            // the width is 412 * 3 / 2 = 618. A 1200 x 400 ad gives 3.0, so it gets the full
            // screen width and a third of the screen height.
            if ((response.width * 1.0 / response.heigth) <= 1.5) {
                heigth = goldenHeight;
                width = (goldenHeight * 3) >> 1;
            } else {
                heigth = heightPixels / 3;
                width = wh[0];
            }
        }
        else {
            // Equal sides, including both zero, give a square of golden height.
            width = goldenHeight;
            heigth = goldenHeight;
        }
        // 添加关闭和广告描述内容
        View frameLayout = imageView();
        webView = new X5WebView(activity, null);
        // Images are cached in memory and on disk and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300)).build(); // 构建完成
        webView.setWebLoadlisetn(this);
        handler = new TvbHandler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                interactionAD.close();
            }
        };
        // Type 0 hides the web view and types 4, 11 and 6 hide the overlay. Any other type leaves
        // both visible and loads nothing.
        switch (type) {
            case 0:
                webView.setVisibility(View.GONE);
                // For images, a load failure closes the ad through error() and a completed load
                // counts as finished().
                ImageLoader.getInstance().displayImage(url, imageView,
                        options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                error();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                finished();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                break;
            case 4:
            case 11:
                frameLayout.setVisibility(View.GONE);
                // Here url holds HTML markup, not an address.
                webView.loadData(url, "text/html; charset=UTF-8", null);
                break;
            case 6:
                frameLayout.setVisibility(View.GONE);
                webView.loadUrl(url);
                break;
        }

        // The delay is showTime seconds in milliseconds; for example, showTime 15 closes the ad
        // after 15000 ms unless message 0 is removed first.
        handler.sendEmptyMessageDelayed(0, interactionAD.getResponse().showTime * 1000);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        // Devices from API 11 through 20 render the web view in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        // Page scripts reach javaScriptFunction under the name "webView", so renaming this
        // string breaks the page side.
        webView.addJavascriptInterface(javaScriptFunction, "webView");
        RelativeLayout.LayoutParams web_param;
        // Only type 11 docks the web view bottom-right at the computed ad size. Every other type
        // fills the dialog.
        if (type == 11) {
            web_param = new RelativeLayout.LayoutParams(width, heigth);
            web_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            web_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            web_param.bottomMargin = margen; // 距离下边的距离
        } else {
            web_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        conterLayout.addView(webView, web_param);
        conterLayout.addView(frameLayout);
        // The ad object receives the finished root layout.
        interactionAD.addTest(conterLayout);
        conterLayout.setBackgroundColor(Color.TRANSPARENT);
        conterLayout.getBackground().setAlpha(0);
        // The dialog has no animations, consumes input and does not dismiss on back, so closing
        // depends on the key handling below.
        dialog = new TvbDialog(manager) {

            @Override
            public void setContent() {

            }

            @Override
            public View layout() {
                return LoadHtmlAd.this.conterLayout;
            }

            @Override
            protected boolean isBackDismiss() {
                return false;
            }

            @Override
            protected TvbAnimation enterAnim() {
                return null;
            }

            @Override
            protected TvbAnimation exitAnim() {
                return null;
            }

            @Override
            protected boolean isInterceptInput() {
                return true;
            }

        };
        // All dialog keys, both down and up events, go to dispatchKeyEvent, and its result decides
        // whether the key is consumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                TvbLog.e("setOnKeyListener   ", "dispatchKeyEvent");
                return dispatchKeyEvent(event);
            }
        });
        dialog.setCancelable(false);
    }

    /**
     * Rounds to the nearest pixel; for example, 20 dp at density 1.5 gives 30.5, which is
     * truncated to 30.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds the overlay for the image ad: a FrameLayout docked bottom-right with the ImageView, a
     * label drawn from an Svg at bottom-left and a close button at top-right. Tapping the frame
     * opens locationUrl or the landing page.
     */
    @SuppressLint("NewApi")
    private View imageView() {
        imageView = new ImageView(activity);

        int lp_height = heigth;
        int lp_width = width;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                lp_width, lp_height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = WindowSizeUtils.dip2px(activity, 10);
        // 底部留空
        if (heigth <= width) {

            // Integer division: 618 / 412 is 1, so it keeps a 10 dp bottom gap. A full-width 1920
            // x 360 banner gives 5, so it sits flush right.
            if (width / heigth < 2) {
                lp.bottomMargin = WindowSizeUtils.dip2px(activity, 10);
            } else {
                lp.rightMargin = 0;
            }
        } else {
            // Portrait overlays are centred vertically; for example, (1080 - 540) / 2 = 270.
            if (heightPixels > 0) {
                lp.bottomMargin = (heightPixels - heigth) >> 1;
            }
        }
        FrameLayout frameLayout = new FrameLayout(activity);

        RelativeLayout.LayoutParams layoutParams_imageView = new RelativeLayout.LayoutParams(
                width, heigth);

        layoutParams_imageView.bottomMargin = margen; // 距离下边的距离
        imageView.setLayoutParams(layoutParams_imageView);
        ImageView labelView = new ImageView(activity);

        // These locals shadow the width field. At density 1, height is 20 and width is 160 / 6 =
        // 26, which makes the label 19 x 15.
        int height = dip2px(activity, 20);
        int width = height * 8 / 6;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width * 3 / 4, (height * 3) / 4);
        params.leftMargin = (height / 2);
        // The label is placed 10 px from the left and its bottom edge meets the bottom of the
        // frame.
        params.topMargin = lp_height - (params.height);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                (2 * width) / 3, height);
        viewParams.topMargin = lp_height - (params.height);
        viewParams.leftMargin = 0;
        ImageView backView = new ImageView(activity);
        // The close button is 20 + 17 = 37 px wide at density 1, a square's width plus viewParams'
        // width.
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
                height + viewParams.width, height);
        backParams.leftMargin = 0;
        viewParams.topMargin = lp_height - (params.height);
        int color = Color.WHITE;
        Svg backSvg = new Svg(
                color,
                "M0.6,3.9l3.4,3.3V4.9c0,0-0.1,0,0.8,0c2,0,3.3,1.9,3.3,1.9s0.2-4.1-3.3-4.1c-0.7,0-0.8,0-0.8,0   V0.6L0.6,3.9z M13.9,4.5V4h-2c0-0.1,0-0.1,0-0.2V3.1h1.7V2.6h-1C12.8,2.4,13,2,13.1,1.7l-0.5-0.2c-0.1,0.3-0.4,0.8-0.6,1.1h-0.9   c0,0-0.3-0.6-0.7-1.1L10,1.8c0.2,0.3,0.4,0.6,0.5,0.9h-1v0.5h1.7v0.7c0,0.1,0,0.1,0,0.2H9.2v0.5h1.9C11,5,10.5,5.6,9.1,6   c0.1,0.1,0.3,0.3,0.4,0.4c1.3-0.4,1.9-1,2.2-1.6c0.4,0.8,1.1,1.3,2,1.6c0.1-0.2,0.2-0.4,0.4-0.5c-1-0.2-1.7-0.7-2.1-1.5H13.9z    M16,2.3c-0.1-0.2-0.4-0.6-0.7-0.8l-0.4,0.2c0.2,0.2,0.5,0.6,0.7,0.8L16,2.3z M14.8,6.5h0.5V2.8h-0.5V6.5z M18.6,3.7V3.3h-0.7V2.6   h-0.5v0.7h-1.7v0.5h1.4c-0.4,0.5-1,1-1.6,1.4c0.1,0.1,0.3,0.3,0.3,0.4c0.6-0.3,1.2-0.8,1.6-1.4v1.3c0,0.1,0,0.1-0.1,0.1   c-0.1,0-0.4,0-0.7,0c0.1,0.1,0.2,0.4,0.2,0.5c0.4,0,0.7,0,0.9-0.1c0.2-0.1,0.2-0.2,0.2-0.5V3.7H18.6z M19.3,1.8h-3v0.5h2.6v3.6   c0,0.1,0,0.1-0.1,0.1c-0.1,0-0.3,0-0.6,0c0.1,0.1,0.1,0.3,0.2,0.5c0.4,0,0.6,0,0.8-0.1c0.2-0.1,0.2-0.2,0.2-0.5V1.8z",
                20.0F, 7.6F);
        Drawable drawable = backSvg.toDrawable(backParams.width,
                backParams.height);
        backView.setImageDrawable(drawable);
        backView.setLayoutParams(backParams);
        LinearLayout layout = new LinearLayout(activity);
        // Tapping the close button closes the ad without reporting a click.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                interactionAD.close();
            }
        });
        layout.addView(backView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (backParams.width), viewParams.height);

        Svg backgroundSvg = new Svg(Color.argb(51, 124, 124, 124),
                "M0.6,0h18.8C19.7,0,20,0.3,20,0.6V7c0,0.3-0.3,0.6-0.6,0.6H0.6C0.3,7.6,0,7.4,0,7V0.6   C0,0.3,0.3,0,0.6,0z", 20.0F, 7.6F);

        labelView.setBackgroundDrawable(backgroundSvg.toDrawable(
                (params.width + params.rightMargin + params.leftMargin),
                (params.height + params.topMargin + params.bottomMargin)));

        // Only a left margin is set, so the close button sits flush with the frame's right edge at
        // the top.
        layoutParams.leftMargin = (lp_width - layoutParams.width);

        layout.setBackgroundDrawable(backgroundSvg.toDrawable(
                layoutParams.width, layoutParams.height));

        Svg guanggao = new Svg(
                color,
                "M10.3,7.3h8.5c-0.4-0.7-0.9-1.5-1.6-2.4L18.8,4c0.7,0.9,1.3,1.8,1.9,2.6l-1.2,0.7h8.8V9h-16v5.3  c0,4.5-1.1,8-3.5,10.7c-0.3-0.4-0.8-0.8-1.5-1.3c2.1-2.3,3.1-5.5,3.1-9.6L10.3,7.3L10.3,7.3z M29.5,12.6h10.1V9h-5.8  c-0.6,1.1-1.2,2.2-1.9,3.1c-0.5-0.3-1-0.7-1.6-1C31.9,9,33,6.8,33.8,4.4L35.7,5c-0.3,0.9-0.7,1.7-1,2.5h5V4.1h1.8v3.4h7.4V9h-7.4  v3.5h9v1.6h-21V12.6z M32.4,16.4h15.2V25h-1.7v-1.1H34.1V25h-1.7C32.4,25,32.4,16.4,32.4,16.4z M45.9,18H34.1v4.4h11.8  C45.9,22.4,45.9,18,45.9,18z", 56.7F, 28.4F);

        // The guanggao path is scaled to the label's own size, while the label background uses the
        // size plus margins.
        labelView.setImageDrawable(guanggao.toDrawable(params.width,
                params.height));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Child order sets the stacking: the image is at the bottom and the close button is on
        // top.
        frameLayout.addView(imageView);

        frameLayout.addView(labelView, params);
        frameLayout.addView(layout, layoutParams);
        frameLayout.setLayoutParams(lp);
        frameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-empty locationUrl takes priority. It navigates inside the WebView,
                // cancels auto-close and switches isFist off, without a click report.
                if (!StringUtils.isEmpty(locationUrl)) {
                    handler.removeMessages(0);
                    isFist = false;
                    webView.loadUrl(locationUrl);
                    return;
                }
                // With no landing page, the tap does nothing and the auto-close timer keeps
                // running.
                if (response.landPage == null || "".equals(response.landPage))
                    return;
                // Reports the click, opens the landing page, notifies the ad, cancels auto-close,
                // then tears down the dialog and closes.
                response.clickReport(LoadHtmlAd.this.manager);
                showWeb(manager, activity, response);
                interactionAD.click();
                interactionAD.jump();
                handler.removeMessages(0);
                hide();
                interactionAD.close();
            }
        });
        return frameLayout;
    }

    // 显示WebDialog
    public static void showWeb(Manager manager, Activity activity, AdEntity response) {
        // clickType 2 always opens a WebDialog. Type 3 tries an external browser first and opens a
        // WebDialog only if that returns false. Other types open nothing.
        if (response.clickType == 2 || response.clickType == 3) {
            if (response.clickType == 2
                    || (response.clickType == 3 && !ThirdAppStarter.startBrowser(activity,
                    response.landPage))) {
                new WebDialog(manager, response.landPage);
            }
            TvbLog.e("LoadHtmlAd", "clickType=" + response.clickType
                    + ",response.landPage:" + response.landPage);
        }
    }

    /**
     * The dialog is shown on the UI thread, so callers may be on any thread.
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    /**
     * Tears down on the UI thread. webView is destroyed here, so later page calls have no live
     * view to use.
     */
    public void hide() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Views are detached before the web view is destroyed.
                conterLayout.removeAllViews();
                webView.destroy();
                dialog.dismiss();
            }
        });

    }

    /**
     * Exposed to page scripts; each method closes the ad or forwards page events to the ad object.
     */
    private WebViewJavaScriptFunction javaScriptFunction = new WebViewJavaScriptFunction() {
        @JavascriptInterface
        public void onJsFunctionCalled(String tag) {
        }

        /**
         * 关闭WEB页面
         */
        @JavascriptInterface
        public void onClose(String name) {
            TvBlackDebug.v("JsInterface", "onClose");
            interactionAD.close();
        }

        /**
         * 取消关闭页面的接口
         */
        @JavascriptInterface
        public void setEvent(final String name, String value) {
            // Any setEvent call from the page, including "log", cancels auto-close. The name "log"
            // only writes value to the debug log.
            handler.removeMessages(0);
            if (name.equals("log")) {
                TvBlackDebug.v("JsInterface", value);
            } else {
                interactionAD.setEvent(name, value);
            }
        }
    };

    // 转义后放入单引号JS字符串
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are escaped first so the escapes added afterwards are not doubled; for
        // example, a'b becomes a\'b. A null input makes the call below contain 'null'.
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Calls the page function onRequstJs on the UI thread with both arguments escaped for
     * single-quoted JS strings.
     */
    public void requestJs(final String eventName, final String value) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The log line shows the raw, unescaped values.
                TvBlackDebug.v("LoadHtmlAd", "onRequstJs('" + eventName + "', '"
                        + value + "')");
                webView.loadUrl("javascript:onRequstJs('" + escapeJs(eventName) + "', '"
                        + escapeJs(value) + "')");
            }
        });
    }

    /**
     * 调用JS方法
     *
     * @param method
     */
    @SuppressLint("NewApi")
    public void invokeJSMethod(X5WebView view, String method) {
        if (TvBlackDebug.isDebugMode()) {

            TvBlackDebug.i("LoadHtmlAd", "invokeJSMethod(" + method + ")");

        }

        if (view != null) {

            // From API 19, evaluateJavascript is used and its result is logged. If it throws, or
            // below API 19, the script runs through a javascript: URL and no result is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                try {

                    view.evaluateJavascript(method, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {
                            TvBlackDebug.i("LoadHtmlAd", "value=" + value);
                        }
                    });

                } catch (Exception e) {

                    view.loadUrl("javascript:" + method);

                }

            } else {

                view.loadUrl("javascript:" + method);

            }

        }

    }

    /**
     * Any load failure closes the ad.
     */
    @Override
    public void error() {

        TvbLog.e("error", "网络加载失败");
        interactionAD.close();
    }

    @Override
    public void finished() {
        // success() is reported only on the first finished load, including image loads.
        if (!isFinish) {
            interactionAD.success();
        }
        // After locationUrl has been opened, finishing a load whose address equals the original
        // url destroys the ad.
        if (url.equals(webView.getUrl()) && !isFist) {
            interactionAD.destroy();
        }
        isFinish = true;
    }

    /**
     * This stays true until locationUrl is opened. While true and with no back history, keys act
     * on the ad itself rather than being passed to the page.
     */
    private boolean isFist = true;

    /**
     * Returns true when the key is consumed. Before locationUrl is opened and while the page has
     * no back history, BACK closes the ad and CENTER/ENTER acts like a tap on the overlay;
     * afterwards, navigation keys are handed to the page.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        TvbLog.e("====", "canGoBack=" + webView.canGoBack() + "   "
                + keyCode + "   " + locationUrl);
        // Until the first load finishes, keys are not consumed, so the dialog handles them itself.
        if (!isFinish)
            return false;
        if (!webView.canGoBack() && isFist) {
            TvbLog.e("close the suspension");
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handler.removeMessages(0);
                hide();
                interactionAD.close();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!StringUtils.isEmpty(locationUrl)) {
                    handler.removeMessages(0);
                    isFist = false;
                    webView.loadUrl(locationUrl);
                    return true;
                }
                // With no landing page, ENTER is still consumed but does nothing.
                if (response.landPage == null || "".equals(response.landPage))
                    return true;
                response.clickReport(manager);
                showWeb(manager, activity, response);
                interactionAD.click();
                interactionAD.jump();
                handler.removeMessages(0);
                hide();
                interactionAD.close();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                ) {
            // Only ACTION_DOWN is forwarded, as for example javascript:onKeyDown(4) for BACK, but
            // the key is consumed on both down and up. BACK therefore never navigates the web view
            // back.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                TvbLog.e(TAG, "keyCode=" + keyCode);
                if (isFinish) {
                    TvBlackDebug.v(TAG, "keyCode=" + keyCode);
                    webView.loadUrl("javascript:onKeyDown(" + keyCode + ")");
                }
            }
            return true;
        }
        // Other keys, such as volume keys, are left to the dialog.
        return false;

    }

    /**
     * After locationUrl has been opened, navigation back to the original url destroys the ad.
     * Before that, navigations are only observed.
     */
    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
        if (this.url.equals(url) && !isFist) {
            interactionAD.destroy();
        }
    }
}
