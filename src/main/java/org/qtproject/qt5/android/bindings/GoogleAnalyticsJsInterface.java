/*
 * Exposes Google Analytics screen views and events to the page's JavaScript, both gated by one
 * on/off switch.
 */
package org.qtproject.qt5.android.bindings;

import android.webkit.JavascriptInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsJsInterface {
	
	/**
	 * The field is static, so a single switch covers every instance and the static sendEvent.
	 * enableGA(false) mutes all later hits from both methods until it is set true again.
	 */
	private static boolean enabled = true;
	
	/**
	 * Enable the Google Analytics. By default, GA is enabled.
	 */
	@JavascriptInterface
	public void enableGA(boolean enable){
		enabled = enable;
	}
	
    @JavascriptInterface
    public void sendHit(String screenView) {
    	if(enabled){
	    	PTJLog.d("GAJI", "send hit");
	    	// Get tracker.
			Tracker t = ((QtApplication) QtActivity.androidQtActivity().getApplication()).getTracker(
					QtApplication.TrackerName.APP_TRACKER);
			
			// Set screen name.
			t.setScreenName(screenView);
			
			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
    	}
    }
    
    @JavascriptInterface
    public static void sendEvent(String categoryId, String actionId, String labelId) {
    	if(enabled){
	    	PTJLog.d("GAJI", "send event");
	    	// Get tracker.
			Tracker t = ((QtApplication) QtActivity.androidQtActivity().getApplication()).getTracker(
					QtApplication.TrackerName.APP_TRACKER);
			// Each event carries the three strings as category, action and label. The tracker is
			// fetched from the application on every call.
			t.send(new HitBuilders.EventBuilder()
			.setCategory(categoryId)
			.setAction(actionId)
			.setLabel(labelId)
			.build());
    	}
    }

}
