/*
 * Holds one SDK session: the app id and channel, a three-thread scheduled pool, an HTTP manager,
 * an activity lifecycle callback and the current top activity, and turns each ad request into an
 * ad object. The plain factories (splashAd, screenAd and the rest) configure a Builder from
 * creadBuilder() and call build() with a Builder.Type. The merge* factories pass a numeric ad type
 * to MergeAdImpl together with both listener kinds. Both paths hand this Manager to the object
 * they create. interactionAd() is gated by the next timestamp, which setNext() pushes forward and
 * interactionDestory() clears. destory() unregisters the callback and stops the pool, which is
 * final and is never recreated.
 */
package com.zalranex.tv.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.ad.iface.ITvbActivityLifecycleCallback;
import com.zalranex.tv.entity.Film;
import com.zalranex.tv.http.TvbHttpManager;
import com.zalranex.tv.merge.IMergeAd;
import com.zalranex.tv.merge.MergeAdImpl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * TVBADManager 的实现：生命周期回调、网络、线程池，以及各种广告的创建
 */
public class Manager {
    /**
     * Kept as given. When it is an Activity it also becomes the first topCreate, and destory()
     * casts its application context to Application.
     */
    private final Context context;
    private final String appId;
    private final String channel;
    /**
     * Created in the constructor with this Manager and exposed through getCallback(); destory()
     * unregisters it from the Application.
     */
    private final TvbActivityLifecycleCallback callback;
    private final TvbHttpManager httpManager = new TvbHttpManager();
    /**
     * Both submit() overloads share these three worker threads, so submitted work runs off the UI
     * thread and cannot touch views directly.
     */
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(3);
    /**
     * The constructor's context when that is an Activity, later whatever setTopCreate() was last
     * given; otherwise null until setTopCreate() is called.
     */
    private Activity topCreate;
    /**
     * Defaults to true; in this class only the setter and the getter touch it.
     */
    private boolean animation = true;
    /** 在这个时间之前不再创建互动广告 */
    private long next = 0;

    public Manager(Context context, String appId, String channelId, TVBADManager tvbadManager) {
        this.context = context;
        this.appId = appId;
        this.channel = channelId;
        if (context instanceof Activity) {
            topCreate = (Activity) context;
        }
        callback = new TvbActivityLifecycleCallback(context, this);
        // ImageLoader is a process-wide singleton, so only the first Manager initialises it with
        // the default configuration from the application context. Later Managers, including ones
        // created after destory(), reuse that setup.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void setTopCreate(Activity activity) {
        topCreate = activity;
    }

    public Activity getTopCreate() {
        return topCreate;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public Context getContext() {
        return context;
    }

    public ITvbActivityLifecycleCallback getCallback() {
        return callback;
    }

    public TvbHttpManager getHttpManager() {
        return httpManager;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public boolean isAnimation() {
        return animation;
    }

    /**
     * Runs on a pool thread as soon as one is free; after destory() the pool throws
     * RejectedExecutionException instead.
     */
    public void submit(Runnable run) {
        pool.execute(run);
    }

    /**
     * The delay is in milliseconds: submit(r, 1500) runs r about 1.5 s later on a pool thread.
     */
    public void submit(Runnable run, long ms) {
        pool.schedule(run, ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Each call returns a fresh Builder bound to this Manager, and every plain factory below
     * starts from one.
     */
    public Builder creadBuilder() {
        return new Builder(this);
    }

    /**
     * shutdownNow() interrupts running tasks and drops queued and delayed ones, so a submit(run,
     * ms) that has not fired yet never runs.
     */
    public void destory() {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(callback);
        pool.shutdownNow();
    }

    /**
     * An absolute System.currentTimeMillis() time, not a duration: interactionAd() returns null
     * until the clock passes it.
     */
    public void setNext(long next) {
        this.next = next;
    }

    /** 互动广告已销毁，不再推迟下一次 */
    public void interactionDestory() {
        // Zero always lies in the past, so the next interactionAd() call builds again.
        next = 0;
    }

    /**
     * Overloads without preload pass false. Splash, patch and plaque ads take an AdCloseListener;
     * the other types take an AdListener.
     */
    public IMergeAd splashAd(String id, ViewGroup vg, AdCloseListener listener) {
        return splashAd(id, vg, listener, false);
    }

    public IMergeAd splashAd(String id, ViewGroup vg, AdCloseListener listener, boolean preload) {
        return (IMergeAd) creadBuilder().adId(id).viewGroup(vg).closeListen(listener).preload(preload).build(Builder.Type.SPLASH);
    }

    public IMergeAd screenAd(String id, ViewGroup vg, AdListener listener) {
        return screenAd(id, vg, listener, false);
    }

    public IMergeAd screenAd(String id, ViewGroup vg, AdListener listener, boolean preload) {
        return (IMergeAd) creadBuilder().adId(id).viewGroup(vg).listen(listener).preload(preload).build(Builder.Type.SCREEN);
    }

    public IMergeAd contentAd(String id, ViewGroup vg, AdListener listener) {
        return contentAd(id, vg, listener, false);
    }

    public IMergeAd contentAd(String id, ViewGroup vg, AdListener listener, boolean preload) {
        return (IMergeAd) creadBuilder().adId(id).viewGroup(vg).listen(listener).preload(preload).build(Builder.Type.CONTENT);
    }

    public IMergeAd pauseAd(String id, ViewGroup vg, Film film, AdListener listener) {
        return pauseAd(id, vg, film, listener, false);
    }

    public IMergeAd pauseAd(String id, ViewGroup vg, Film film, AdListener listener, boolean preload) {
        return (IMergeAd) creadBuilder().adId(id).viewGroup(vg).film(film).listen(listener).preload(preload).build(Builder.Type.PAUSE);
    }

    public IMergeAd quitAd(String id, ViewGroup vg, Film film, AdListener listener) {
        return quitAd(id, vg, film, listener, false);
    }

    public IMergeAd quitAd(String id, ViewGroup vg, Film film, AdListener listener, boolean preload) {
        return (IMergeAd) creadBuilder().adId(id).viewGroup(vg).film(film).listen(listener).preload(preload).build(Builder.Type.QUIT);
    }

    /**
     * tag has no default for patch ads, while the shorter plaqueAd overloads fill in 0.
     */
    public IMergeAd patchAd(String id, ViewGroup vg, Film film, AdCloseListener listener, int tag) {
        return patchAd(id, vg, film, listener, false, tag);
    }

    public IMergeAd patchAd(String id, ViewGroup vg, Film film, AdCloseListener listener, boolean preload, int tag) {
        return (IMergeAd) creadBuilder().adId(id).viewGroup(vg).film(film).closeListen(listener).preload(preload).tag(tag).build(Builder.Type.PATCH);
    }

    /**
     * Every shorter plaque overload funnels into the six-argument one, filling in preload false
     * and tag 0 where they are not given.
     */
    public IMergeAd plaqueAd(String id, ViewGroup vg, Film film, AdCloseListener listener) {
        return plaqueAd(id, vg, film, listener, false, 0);
    }

    public IMergeAd plaqueAd(String id, ViewGroup vg, Film film, AdCloseListener listener, boolean preload) {
        return plaqueAd(id, vg, film, listener, preload, 0);
    }

    public IMergeAd plaqueAd(String id, ViewGroup vg, Film film, AdCloseListener listener, int tag) {
        return plaqueAd(id, vg, film, listener, false, tag);
    }

    public IMergeAd plaqueAd(String id, ViewGroup vg, Film film, AdCloseListener listener, boolean preload, int tag) {
        return (IMergeAd) creadBuilder().adId(id).viewGroup(vg).film(film).closeListen(listener).preload(preload).tag(tag).build(Builder.Type.PLAQUE);
    }

    /**
     * The shorter appQuitAd overloads fill in a null ViewGroup, a null listener and preload false.
     */
    public IMergeAd appQuitAd(String id) {
        return appQuitAd(id, null, null, false);
    }

    public IMergeAd appQuitAd(String id, boolean preload) {
        return appQuitAd(id, null, null, preload);
    }

    public IMergeAd appQuitAd(String id, ViewGroup vg) {
        return appQuitAd(id, vg, null, false);
    }

    public IMergeAd appQuitAd(String id, ViewGroup vg, boolean preload) {
        return appQuitAd(id, vg, null, preload);
    }

    public IMergeAd appQuitAd(String id, ViewGroup vg, AdListener listener) {
        return appQuitAd(id, vg, listener, false);
    }

    public IMergeAd appQuitAd(String id, ViewGroup vg, AdListener listener, boolean preload) {
        return (IMergeAd) creadBuilder().adId(id).viewGroup(vg).listen(listener).preload(preload).build(Builder.Type.APP_QUIT);
    }

    /**
     * 上一个互动广告关闭后，间隔时间内返回 null
     */
    public IMergeAd interactionAd(String id, AdCloseListener listener, Film film) {
        // Example: after setNext(now + 30000), calls during the next 30 s return null without
        // creating a builder, so callers must handle null.
        if (System.currentTimeMillis() < next) {
            return null;
        }
        // Interaction ads get neither a ViewGroup nor a preload flag.
        return (IMergeAd) creadBuilder().adId(id).closeListen(listener).film(film).build(Builder.Type.INTERACTION);
    }

    /**
     * Ad type numbers passed to merge(): splash 0, patch 1, screen 2, pause 3, quit 4, interaction
     * 5, content 6, app quit 7, plaque 8.
     */
    public IMergeAd mergeSplashAd(Activity activity, ViewGroup vg, AdCloseListener listener, boolean preload, String adId) {
        return merge(activity, vg, null, preload, 0, adId, 0, listener, null);
    }

    /**
     * mode becomes merge()'s tag; every other merge* factory passes 0.
     */
    public IMergeAd mergePatchAd(Activity activity, ViewGroup vg, Film film, AdCloseListener listener, boolean preload, String adId, int mode) {
        return merge(activity, vg, film, preload, 1, adId, mode, listener, null);
    }

    public IMergeAd mergeScreenAd(Activity activity, ViewGroup vg, AdListener listener, boolean preload, String adId) {
        return merge(activity, vg, null, preload, 2, adId, 0, null, listener);
    }

    public IMergeAd mergePauseAd(Activity activity, ViewGroup vg, Film film, AdListener listener, boolean preload, String adId) {
        return merge(activity, vg, film, preload, 3, adId, 0, null, listener);
    }

    public IMergeAd mergeQuitAd(Activity activity, ViewGroup vg, Film film, AdListener listener, boolean preload, String adId) {
        return merge(activity, vg, film, preload, 4, adId, 0, null, listener);
    }

    /**
     * Interaction merges have no ViewGroup and never preload.
     */
    public IMergeAd mergeInteractionAd(Activity activity, AdCloseListener listener, Film film, String adId) {
        return merge(activity, null, film, false, 5, adId, 0, listener, null);
    }

    public IMergeAd mergeContentAd(Activity activity, ViewGroup vg, AdListener listener, boolean preload, String adId) {
        return merge(activity, vg, null, preload, 6, adId, 0, null, listener);
    }

    public IMergeAd mergeAppQuitAd(Activity activity, ViewGroup vg, AdListener listener, boolean preload, String adId) {
        return merge(activity, vg, null, preload, 7, adId, 0, null, listener);
    }

    public IMergeAd mergePlaqueAd(Activity activity, String adId, ViewGroup vg, Film film, AdCloseListener listener, boolean preload) {
        return merge(activity, vg, film, preload, 8, adId, 0, listener, null);
    }

    private IMergeAd merge(Activity activity, ViewGroup vg, Film film, boolean preload, int adType, String adId, int tag,
                           AdCloseListener closeListener, AdListener listener) {
        // Each merge* caller passes null for the listener kind its ad type does not use. Both
        // setters are still called on the new object.
        MergeAdImpl mergeAd = new MergeAdImpl(this, activity, vg, film, preload, adType, adId, tag);
        mergeAd.setCloseListener(closeListener);
        mergeAd.setListener(listener);
        return mergeAd;
    }
}
