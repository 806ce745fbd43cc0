/*
 * Turns analytics calls from the web layer's JavaScript into messages for the front-end bridge
 * that ptbr() looks up on the running QtActivity. Each track method builds a flat JSON body with
 * makeJsonForKey and passes it, with a type name, to sendAnalytics. sendAnalytics drops the
 * message while analytics are disabled or the session is suspended. suspendSession and
 * resumeSession share the pause start time, and resume reports the seconds spent away. enable and
 * the session methods also mirror their state to the bridge as key-value pairs.
 */
package org.qtproject.qt5.android.bindings;

import android.webkit.JavascriptInterface;

public class AnalyticsJsInterface
{

	/**
	 * Returns null when no QtActivity is running, so each caller in this class checks the result
	 * before using the bridge.
	 */
	private static PacketTracerFrontEndBridge ptbr()
	{
		QtActivity qta = QtActivity.androidQtActivity();
		return ( qta != null) ? qta.getFrontEndBridge() : null;
	}

	private static AnalyticsJsInterface s_instance = null;
	private static Object s_sync = new Object();

	/**
	 * Creates the single shared instance on first use, under s_sync, so two threads cannot each
	 * create one.
	 */
	public static AnalyticsJsInterface instance()
	{
		synchronized(s_sync) {
			if (s_instance == null)
				s_instance = new AnalyticsJsInterface();

			return s_instance;
		}
	}

	/**
	 * Volatile so a change made by enable on one thread is seen by sendAnalytics on another.
	 */
	private volatile boolean enabled = true;
	/**
	 * Zero means not suspended; otherwise it holds the wall-clock milliseconds at which
	 * suspendSession was called.
	 */
	private long suspendedTimeMillis = 0;


	private String makeJsonForKey(String a_key, String a_value, boolean a_append_comma)
	{
		// Produces one quoted pair with backslashes and double quotes escaped, followed by a comma
		// when asked. For example, key label and value say "hi" give "label":"say \"hi\"". A null
		// value becomes the text null.
		return String.format("\"%s\":\"%s\"%s", a_key, String.valueOf(a_value).replace("\\", "\\\\").replace("\"", "\\\""), (a_append_comma) ? "," : "");
	}

	private void sendAnalytics(String a_type, String a_json)
	{
		PTJLog.d(
			"ANJSI",
			String.format(
				"sendAnalytics() - Analytics enabled? %b", enabled
			)
		);

		if (!enabled)
			return;

		// Events that arrive while suspended are dropped, not queued.
		if(suspendedTimeMillis > 0)
			return;

		String json = String.format("{%s}", a_json);
		if(ptbr() != null)
			ptbr().sendMessageToPacketTracerAsync("track-analytics", a_type, json, "", "", "");
	}

	@JavascriptInterface
	public void trackEvent(String a_category, String a_action, String a_label, int a_value, boolean a_interactive)
	{
		String json = "";
		json += makeJsonForKey("category", a_category, true);
		json += makeJsonForKey("action", a_action, true);
		json += makeJsonForKey("label", a_label, true);
		json += makeJsonForKey("value", Integer.toString(a_value), true);
		json += makeJsonForKey("interactive", a_interactive ? "1" : "0", false);

		sendAnalytics("event", json);
	}


	@JavascriptInterface
	public void trackScreen(String a_screen_name, boolean a_interactive)
	{
		String json = "";
		json += makeJsonForKey("screenName",  a_screen_name, true);
		json += makeJsonForKey("interactive", a_interactive ? "1" : "0", false);

		sendAnalytics("screen", json);
	}


	@JavascriptInterface
	public void trackAppFeature(String a_feature, boolean a_interactive)
	{
		String json = "";
		json += makeJsonForKey("feature", a_feature, true);
		json += makeJsonForKey("interactive", a_interactive ? "1" : "0", false);

		sendAnalytics("appFeature", json);
	}

	public void suspendSession()
		throws InterruptedException
	{

		suspendedTimeMillis = System.currentTimeMillis();
		if(ptbr() != null)
		{
			ptbr().setPacketTracerKeyValue("sessionPaused", "1");
		}
		PTJLog.i("ANJSI", "Suspending analytics session");

	}

	public void resumeSession()
	{
		if (suspendedTimeMillis < 1)
			return;

		long resumedTimeMillis = System.currentTimeMillis();
		long inactiveTimeSec = (resumedTimeMillis - suspendedTimeMillis) / 1000;
		// Cleared before sendAnalytics runs, because sendAnalytics would otherwise drop this
		// report as suspended. For example, suspended at 10,000 ms and resumed at 75,500 ms gives
		// 65 seconds, since the division truncates.
		suspendedTimeMillis = 0;

		String json = "";
		json += makeJsonForKey("inactiveTime", Long.toString(inactiveTimeSec), false);

		sendAnalytics("applySessionInactiveTime", json);

		if(ptbr() != null)
		{
			ptbr().setPacketTracerKeyValueAsync("sessionPaused", "0");
		}


		PTJLog.i("ANJSI", String.format("Resuming analytics session after: %d sec", inactiveTimeSec));

	}

	@JavascriptInterface
	public void enable(boolean a_enabled)
	{
		PTJLog.i("ANJSI", String.format("Analytics enabled: %b", a_enabled));
		enabled = a_enabled;
		if(ptbr() != null)
			ptbr().setPacketTracerKeyValue("analyticsEnabled", enabled ? "1" : "0");

	}

}
