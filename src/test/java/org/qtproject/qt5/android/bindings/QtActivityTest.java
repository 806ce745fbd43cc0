/*
 * Covers the activity's startup and each page object it registers: preferences, native-engine
 * analytics, pause and resume, Google Analytics hits, e-mail sharing, Facebook login and posting,
 * and the community login dialog. Several tests read what the app passed on through static records
 * such as NativeEngine.messages, Tracker.hits and Request.sent. They clear these first, since
 * static lists outlive a single test.
 */
package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.Request;
import com.facebook.Session;
import com.google.android.gms.analytics.Tracker;
import com.netacad.PacketTracerM.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

public class QtActivityTest extends AppTestBase {

    @Test
    public void startShowsTheMainLayoutAndRegistersThePageObjects() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The keyboard view starts hidden until the page opens it.
        assertEquals(View.GONE, activity.findViewById(R.id.keyboardview).getVisibility());
        for (String name : new String[] {"AppPreferences", "AnalyticsJsInterface", "BoxApiJsInterface", "EmailClient",
                "FacebookClient", "GoogleAnalyticsJsInterface", "JavaKeyboard", "LoginDialogCommunity", "Util"}) {
            assertNotNull(name, page(name));
        }
        System.out.println("QtActivity started, page objects registered");
    }

    @Test
    public void pagePreferencesKeepAValue() {
        AppPreferences prefs = page("AppPreferences");
        // A missing key returns the default passed in.
        assertEquals("none", prefs.getValue("theme", "none"));
        assertTrue(prefs.setValue("theme", "dark"));
        assertEquals("dark", prefs.getValue("theme", "none"));
    }

    @Test
    public void analyticsReachTheEngineUntilDisabled() throws Exception {
        AnalyticsJsInterface analytics = page("AnalyticsJsInterface");
        final List<String[]> messages = NativeEngine.messages;
        messages.clear();
        analytics.trackEvent("lab", "open", "net", 3, true);
        analytics.trackScreen("home", false);
        analytics.trackAppFeature("zoom", true);
        // The tracking calls complete asynchronously, so await polls until all three messages are
        // recorded.
        await(() -> messages.size() == 3);
        assertEquals("track-analytics", messages.get(0)[0]);
        assertEquals("event", messages.get(0)[1]);
        // Every field goes as a string in a JSON object: value 3 becomes "3" and interactive true
        // becomes "1".
        assertEquals("{\"category\":\"lab\",\"action\":\"open\",\"label\":\"net\",\"value\":\"3\",\"interactive\":\"1\"}", messages.get(0)[2]);
        assertEquals("{\"screenName\":\"home\",\"interactive\":\"0\"}", messages.get(1)[2]);
        assertEquals("appFeature", messages.get(2)[1]);

        analytics.enable(false);
        try {
            // Disabling stores "0" under analyticsEnabled in the engine's key values.
            assertEquals("0", NativeEngine.keyValues.get("analyticsEnabled"));
            analytics.trackScreen("home", true);
            // drained goes on the bridge's single-thread executor after the tracking call. Once it
            // appears, earlier queued work has run, and the count must still be 3.
            activity.getFrontEndBridge().setPacketTracerKeyValueAsync("drained", "1");
            await(() -> NativeEngine.keyValues.containsKey("drained"));
            assertEquals(3, messages.size());
        } finally {
            // Re-enabling in finally keeps the disabled state of the shared instance from leaking
            // into later tests.
            analytics.enable(true);
        }
    }

    @Test
    public void pausingAndResumingTellTheEngine() throws Exception {
        NativeEngine.messages.clear();
        controller.pause();
        // Pausing has set sessionPaused by the time pause() returns, whereas resuming needs await.
        assertEquals("1", NativeEngine.keyValues.get("sessionPaused"));
        controller.resume();
        await(() -> "0".equals(NativeEngine.keyValues.get("sessionPaused")));
        String[] message = NativeEngine.messages.get(0);
        assertEquals("applySessionInactiveTime", message[1]);
        assertEquals("{\"inactiveTime\":\"0\"}", message[2]);
    }

    @Test
    public void googleAnalyticsHitsReachTheTrackerUntilDisabled() {
        GoogleAnalyticsJsInterface ga = page("GoogleAnalyticsJsInterface");
        // getTracker keeps one instance per name, so this is the same tracker the hits are
        // recorded on.
        Tracker tracker = ((QtApplication) activity.getApplication()).getTracker(QtApplication.TrackerName.APP_TRACKER);
        ga.sendHit("home");
        GoogleAnalyticsJsInterface.sendEvent("lab", "open", "net");
        // &cd is the Measurement Protocol screen-name parameter and &ea the event action.
        assertEquals("home", tracker.hits.get(0).get("&cd"));
        assertEquals("open", tracker.hits.get(1).get("&ea"));
        // While disabled, both sendHit and the static sendEvent add nothing, so the count stays at
        // 2.
        ga.enableGA(false);
        try {
            ga.sendHit("home");
            GoogleAnalyticsJsInterface.sendEvent("lab", "open", "net");
            assertEquals(2, tracker.hits.size());
        } finally {
            ga.enableGA(true);
        }
    }

    @Test
    public void emailingAFileStartsAChooserCarryingIt() {
        EmailClient email = page("EmailClient");
        email.sendFile("/sdcard/net.pkt");
        // Idling drains the main looper before the started intent is read.
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/net.pkt")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookLoginSharesOnceUntilLogout() {
        FacebookClient facebook = page("FacebookClient");
        // Clearing the active session gives the test a fresh login state.
        Session.setActiveSession(null);
        facebook.onClickLogin();
        assertEquals("javascript:shareOnFacebook();", lastUrl());
        assertTrue(facebook.isSessionOpened());
        webView.loadUrl("about:blank");
        // A second login while a session is open does not share again, so the last URL stays
        // about:blank.
        facebook.onClickLogin();
        assertEquals("about:blank", lastUrl());
        facebook.onClickLogout();
        assertFalse(facebook.isSessionOpened());
        // after a restart the stored flag says logged in but no session is active
        facebook.onClickLogin();
        Session.setActiveSession(null);
        // Logout must also work when the stored flag says logged in but no session is active.
        facebook.onClickLogout();
        assertFalse(facebook.isSessionOpened());
    }

    @Test
    public void facebookPostSendsTheScreenshotWithTheMessage() {
        FacebookClient facebook = page("FacebookClient");
        Session.setActiveSession(null);
        Request.sent.clear();
        facebook.postPhoto("no session");
        // Without a session, postPhoto sends no request.
        assertTrue(Request.sent.isEmpty());
        facebook.onClickLogin();
        facebook.postPhoto("my network");
        idle();
        assertEquals(1, Request.sent.size());
        Request request = Request.sent.get(0);
        // The post asks for publish_actions and carries the message, a screenshot image and the
        // active session together.
        assertTrue(request.permissions.contains("publish_actions"));
        assertEquals("my network", request.message);
        assertNotNull(request.image);
        assertSame(Session.getActiveSession(), request.session);
    }

    @Test
    public void communityLoginShowsItsPageWithAProgressDialog() {
        LoginDialogCommunity community = page("LoginDialogCommunity");
        community.Login();
        idle();
        // Login shows a dialog whose own WebView loads facebookUrl, with a progress dialog shown
        // as the latest dialog.
        assertTrue(community.alertDialog.isShowing());
        assertNotNull(community.facebookUrl);
        assertEquals(community.facebookUrl, shadowOf(community.webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
