/*
 * Collects ad settings through chained setters and turns them into one concrete Ad when build is
 * called with a Type. Each setter stores one value and returns the same builder, so the setters
 * can be called in any order before build. build picks the ad class for the type and passes it
 * only the settings that class takes. Values that were never set keep Java defaults (null, false
 * or 0). build does not reset them, so one builder can create several ads with the same settings.
 */
package com.zalranex.tv.utils;

import android.view.ViewGroup;

import com.zalranex.tv.ad.AppQuitAd;
import com.zalranex.tv.ad.ContentAd;
import com.zalranex.tv.ad.InteractionAd;
import com.zalranex.tv.ad.PatchAd;
import com.zalranex.tv.ad.PauseAd;
import com.zalranex.tv.ad.PlaqueAd;
import com.zalranex.tv.ad.QuitAd;
import com.zalranex.tv.ad.ScreenAd;
import com.zalranex.tv.ad.SplashAd;
import com.zalranex.tv.ad.iface.Ad;
import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.entity.Film;

public class Builder {

    public enum Type{
        SPLASH,SCREEN,QUIT,PLAQUE,PAUSE,PATCH,INTERACTION,CONTENT,APP_QUIT
    }

    private Manager mManager;
    private String mAdId;
    private ViewGroup mViewGroup;
    private Film mFilm;
    /**
     * Only SPLASH, PLAQUE, PATCH and INTERACTION ads receive this listener; the other types
     * receive mListen, so setting only the other listener hands the ad null.
     */
    private AdCloseListener mCloseListen;
    private AdListener mListen;
    /**
     * Only SCREEN and PAUSE ads receive this string.
     */
    private String mJson;
    /**
     * Only PLAQUE and PATCH ads receive the tag; it stays 0 unless tag is called.
     */
    private int mTag = 0;
    private boolean mPreload;
    private int mWidth, mHeigth;

    /**
     * Package-private, so builders are created only by code in this package, which supplies the
     * Manager that is passed to every ad.
     */
    Builder(Manager manager){
        mManager = manager;
    }

    public Builder adId(String adId){
        this.mAdId = adId;
        return this;
    }

    public Builder viewGroup(ViewGroup viewGroup){
        this.mViewGroup = viewGroup;
        return this;
    }

    public Builder film(Film film){
        this.mFilm = film;
        return this;
    }

    public Builder preload(boolean preload){
        this.mPreload = preload;
        return this;
    }

    public Builder width(int width){
        this.mWidth = width;
        return this;
    }

    public Builder heigth(int heigth){
        this.mHeigth = heigth;
        return this;
    }

    public Builder closeListen(AdCloseListener closeListen){
        this.mCloseListen = closeListen;
        return this;
    }

    public Builder tag(int tag){
        this.mTag = tag;
        return this;
    }

    public Builder json(String json){
        this.mJson = json;
        return this;
    }

    public Builder listen(AdListener listen){
        this.mListen = listen;
        return this;
    }

    public Ad build(Type type){
        // A null type is rejected before the switch, because switching on a null enum would throw
        // a NullPointerException.
        if(type == null) {
            throw new RuntimeException("you type error");
        }
        Ad ad = null;
        switch (type){
            case SPLASH:
                ad = new SplashAd(mManager, mAdId, mViewGroup, mCloseListen,
                        mPreload, mWidth, mHeigth);
                break;
            // SCREEN returns straight from the switch; every other case assigns ad and continues
            // to the check below.
            case SCREEN:
                return new ScreenAd(mManager, mAdId, mViewGroup, mListen,
                        mPreload, mWidth, mHeigth, mJson);
            case QUIT:
                ad = new QuitAd(mManager, mAdId, mViewGroup, mFilm, mListen,
                        mPreload, mWidth, mHeigth);
                break;
            case PLAQUE:
                ad = new PlaqueAd(mManager, mAdId, mViewGroup, mFilm, mCloseListen,
                        mPreload, mTag, mWidth, mHeigth);
                break;
            case PAUSE:
                ad = new PauseAd(mManager, mAdId, mViewGroup, mFilm, mListen,
                        mPreload, mWidth, mHeigth, mJson);
                break;
            case PATCH:
                ad = new PatchAd(mManager, mAdId, mViewGroup, mFilm, mCloseListen,
                        mPreload, mTag, mWidth, mHeigth);
                break;
            case INTERACTION:
                // Before a new interaction ad is made, the one tracked by the lifecycle callback
                // is destroyed. The cast requires the Manager's callback to be a
                // TvbActivityLifecycleCallback, otherwise it throws ClassCastException. The
                // interaction ad gets no view group, preload flag or size.
                TvbActivityLifecycleCallback callback = (TvbActivityLifecycleCallback)mManager.getCallback();
                callback.closeInteraction();
                ad = new InteractionAd(mManager, mAdId, mCloseListen, mFilm);
                break;
            case CONTENT:
                ad = new ContentAd(mManager, mAdId, mViewGroup, mListen,
                        mPreload, mWidth, mHeigth);
                break;
            case APP_QUIT:
                ad = new AppQuitAd(mManager, mAdId, mViewGroup, mListen,
                        mPreload, mWidth, mHeigth);
                break;
        }
        if(ad == null) {
            throw new RuntimeException("you type error");
        }
        return ad;
    }
}
