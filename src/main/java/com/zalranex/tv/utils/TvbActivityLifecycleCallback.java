/*
 * Follows the activities of the application and forwards their lifecycle events to the ad objects
 * attached to each one. The constructor registers the instance with the Application, and add
 * attaches an ad to an activity in a map keyed by the activity instance. Each lifecycle callback
 * looks up that activity's list and calls the matching method on every entry; on destroy the entry
 * is also removed. A single interaction ad is tracked so that adding or building a new one
 * destroys the previous one. Created and resumed activities are reported to the Manager.
 */
package com.zalranex.tv.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zalranex.tv.ad.InteractionAd;
import com.zalranex.tv.ad.TvbActivityImpl;
import com.zalranex.tv.ad.iface.ITvbActivity;
import com.zalranex.tv.ad.iface.ITvbActivityLifecycleCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("NewApi")
public class TvbActivityLifecycleCallback implements ITvbActivityLifecycleCallback {

	private static final String TAG = TvbActivityLifecycleCallback.class.getName();
	/**
	 * The lists are CopyOnWriteArrayList, so the dispatch loops iterate over a snapshot and an ad
	 * added during a callback does not disturb the loop.
	 */
	private Map<Activity, List<ITvbActivity>> map;
	private InteractionAd interactionAd;

	/**
	 * Returns null when nothing was added for the activity.
	 */
	public List<ITvbActivity> get(Activity activity) {
		return map.get(activity);
	}

	public void closeInteraction(){
		if(interactionAd != null){
			interactionAd.destroy();
		}
	}

	/**
	 * Only an Application or an Activity is accepted; for an Activity its Application is used, and
	 * any other Context throws.
	 */
	public TvbActivityLifecycleCallback(Context context, Manager manager) {
		Application application;
		if(context instanceof Application){
			application = (Application) context;
		} else if(context instanceof Activity){
			application = ((Activity) context).getApplication();
		} else {
			throw new RuntimeException("the initialization is application or activity");
		}

		application.registerActivityLifecycleCallbacks(this);
		map = new HashMap<>();
		this.manager = manager;
	}

	public void add(Activity activity, TvbActivityImpl tvbActivity){
		List<ITvbActivity> iTvbActivities = null;
		if(map.containsKey(activity)){
			iTvbActivities = map.get(activity);
		}
		// The first ad for an activity starts a new list; later ads are appended to the same list.
		if(iTvbActivities == null){
			iTvbActivities = new CopyOnWriteArrayList<>();
		}
		iTvbActivities.add(tvbActivity);
		map.put(activity, iTvbActivities);
		// only one interaction ad is kept alive at a time
		if(tvbActivity instanceof InteractionAd){
			if(interactionAd != null){
				interactionAd.destroy();
			}
			interactionAd = (InteractionAd)tvbActivity;
		}
	}
	
	/**
	 * Returns null when the activity has no entry or the lookup throws; callers treat null and an
	 * empty list alike.
	 */
	private List<ITvbActivity> registered(Activity activity){
		try {
			if(!map.containsKey(activity)){
				return null;
			}
			return map.get(activity);
		} catch (Exception e) {
			return null;
		}
	}
	
	private Manager manager;
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Every created activity is reported, whether or not it has ads attached.
		manager.setTopCreate(activity);
	}
	@Override
	public void onActivityDestroyed(Activity activity) {
		try {
			if(map.containsKey(activity)){
				List<ITvbActivity> iActivities = map.get(activity);
				if(iActivities != null && iActivities.size() > 0){
					for(ITvbActivity iActivity : iActivities){
						iActivity.onDestroyed();
					}
				}
				// Removing the entry after notifying drops the map's reference to the destroyed
				// activity. An exception thrown by an ad is printed and not propagated, and it
				// skips the remaining ads and the removal.
				map.remove(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityPaused(Activity activity) {
		List<ITvbActivity> iActivities = registered(activity);
		if(iActivities != null && iActivities.size() > 0){
			for(ITvbActivity iActivity : iActivities){
				iActivity.onPaused();
			}
		}
	}
	@Override
	public void onActivityResumed(Activity activity) {
		// The Manager is told about the activity before its ads are resumed.
		manager.setTopCreate(activity);
		List<ITvbActivity> iActivities = registered(activity);
		if(iActivities != null && iActivities.size() > 0){
			for(ITvbActivity iActivity : iActivities){
				iActivity.onResumed();
			}
		}
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		List<ITvbActivity> iActivities = registered(activity);
		if(iActivities != null && iActivities.size() > 0){
			for(ITvbActivity iActivity : iActivities){
				iActivity.onSaveInstanceState(outState);
			}
		}
	}
	@Override
	public void onActivityStarted(Activity activity) {
		List<ITvbActivity> iActivities = registered(activity);
		if(iActivities != null && iActivities.size() > 0){
			for(ITvbActivity iActivity : iActivities){
				iActivity.onStarted();
			}
		}
	}
	@Override
	public void onActivityStopped(Activity activity) {
		List<ITvbActivity> iActivities = registered(activity);
		if(iActivities != null && iActivities.size() > 0){
			for(ITvbActivity iActivity : iActivities){
				iActivity.onStopped();
			}
		}
	}

}
