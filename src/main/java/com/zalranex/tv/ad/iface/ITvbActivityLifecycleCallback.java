/*
 * Application activity lifecycle callbacks under this SDK's own type name.
 */
package com.zalranex.tv.ad.iface;

import android.app.Application;

public interface ITvbActivityLifecycleCallback extends Application.ActivityLifecycleCallbacks {
}
