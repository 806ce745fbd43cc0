/*
 * Base for the Robolectric tests. Before each test it makes AsyncTasks run inline, launches
 * QtActivity and finds its WebView. Subclasses fetch page objects by their JavaScript names and
 * read the last javascript: URL after draining the main looper. They can also poll a condition
 * with a five-second limit and write or read small UTF-8 files.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/** Launches QtActivity as the app starts and gives the objects the page calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<QtActivity> controller;
    protected QtActivity activity;
    protected WebView webView;

    @Before
    public void launch() {
        // Runnable::run makes each AsyncTask's background work run on the calling thread, so
        // execute() has finished doInBackground before it returns and only onPostExecute waits for
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() drives the activity through create, start, postCreate, resume and visible, as at
        // app launch.
        controller = Robolectric.buildActivity(QtActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    @SuppressWarnings("unchecked")
    protected <T> T page(String name) {
        // Looks up the object registered under name with addJavascriptInterface. The cast is
        // unchecked, so a wrong T fails where the caller uses the result.
        return (T) shadowOf(webView).getJavascriptInterface(name);
    }

    /** The last javascript: call made on the page, once the UI thread has run. */
    protected String lastUrl() {
        // onPostExecute and posted Runnables run on the main looper, which is idled first so the
        // URL includes their calls.
        idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to 5000 ms, and the test fails once that limit is passed.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    protected static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    protected static String read(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    protected static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
