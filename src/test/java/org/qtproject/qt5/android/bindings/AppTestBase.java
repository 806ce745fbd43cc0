package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.netacad.PacketTracerM.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;

/** Launches QtActivity as the app starts and gives the objects the page calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected QtActivity activity;
    protected WebView webView;

    @Before
    public void launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(QtActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    @SuppressWarnings("unchecked")
    protected <T> T page(String name) {
        return (T) shadowOf(webView).getJavascriptInterface(name);
    }

    /** The last javascript: call made on the page, once the UI thread has run. */
    protected String lastUrl() {
        idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
