package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.box.boxandroidlibv2.activities.OAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import servers.BoxServer;

public class BoxTest extends AppTestBase {
    private File root;
    private BoxServer server;
    private BoxApiJsInterface box;

    @Before
    public void startServer() throws Exception {
        root = new File(activity.getFilesDir(), "box");
        write(new File(root, "a.pkt"), "a");
        write(new File(root, "sub/b.pka"), "b");
        server = new BoxServer(root);
        System.setProperty("box.api.authority", server.authority());
        box = page("BoxApiJsInterface");
    }

    @After
    public void stopServer() {
        server.stop();
        QtActivity.setBoxClient(null);
        QtActivity.setBoxSharedPreferences(null);
    }

    private BoxApiClient startBoxApiClient(String activityParam) {
        box.startBoxApiClient(activityParam);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        return Robolectric.buildActivity(BoxApiClient.class, intent).setup().get();
    }

    // The sign-in activity answers the request BoxApiClient made.
    private void signIn(BoxApiClient client) {
        Intent request = shadowOf(client).getNextStartedActivityForResult().intent;
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, request).setup().get();
        shadowOf(client).receiveResult(request, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        idle();
    }

    private void signedIn() {
        signIn(startBoxApiClient("signin"));
    }

    @Test
    public void signInSavesTheAuthAndListsTheFilesUntilLogout() {
        assertFalse(box.isLoggedIn());
        BoxApiClient client = startBoxApiClient("listfiles");
        signIn(client);
        assertTrue(client.isFinishing());
        assertEquals("javascript:retrieveBoxFileListCallback(\"[/a.pkt<boxid>1, /sub/b.pka<boxid>3]\");", lastUrl());
        assertTrue(box.isLoggedIn());

        QtActivity.setBoxClient(null);
        webView.loadUrl("about:blank");
        BoxApiClient second = startBoxApiClient("listfiles");
        assertNull(shadowOf(second).getNextStartedActivityForResult());
        assertNotNull(QtActivity.getBoxClient());
        assertTrue(lastUrl().startsWith("javascript:retrieveBoxFileListCallback(\"[/a.pkt"));

        box.logout();
        assertFalse(box.isLoggedIn());
    }

    @Test
    public void cancelledSignInTellsThePage() {
        BoxApiClient client = startBoxApiClient("listfiles");
        Intent request = shadowOf(client).getNextStartedActivityForResult().intent;
        shadowOf(client).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:failToAuthenticateWithBox();", lastUrl());
        assertFalse(box.isLoggedIn());
    }

    @Test
    public void listingGivesEveryFileBelowTheRoot() throws Exception {
        write(new File(root, "sub/deeper/c.pkt"), "c");
        signedIn();
        box.listFiles();
        assertEquals("javascript:retrieveBoxFileListCallback(\"[/a.pkt<boxid>1, /sub/b.pka<boxid>3, /sub/deeper/c.pkt<boxid>5]\");", lastUrl());
    }

    @Test
    public void checkingAFileGivesItsIdOrZero() throws Exception {
        box.checkFileExist("/PT_Mobile", "net.pkt");
        assertEquals("javascript:failToAuthenticateWithBox();", lastUrl());
        signedIn();
        box.checkFileExist("/PT_Mobile", "net.pkt");
        assertEquals("javascript:finishSearchingForBoxFile(\"0\");", lastUrl());
        assertTrue(new File(root, "PT_Mobile").isDirectory());
        write(new File(root, "PT_Mobile/net.pkt"), "net");
        box.checkFileExist("/PT_Mobile", "net.pkt");
        assertEquals("javascript:finishSearchingForBoxFile(\"4\");", lastUrl());
    }

    @Test
    public void downloadWritesTheFileIntoTheCache() throws Exception {
        signedIn();
        box.listFiles();
        box.downloadBoxFile("1", "a.pkt");
        File cached = new File(activity.getCacheDir(), "a.pkt");
        assertEquals("javascript:openBoxFileFromCache(\"" + cached + "\");", lastUrl());
        assertEquals("a", read(cached));
        box.downloadBoxFile("1", "my\"lab.pkt");
        assertEquals("javascript:openBoxFileFromCache(\"" + activity.getCacheDir() + "/my\\u0022lab.pkt\");", lastUrl());
        box.downloadBoxFile("99", "none.pkt");
        assertEquals("javascript:openBoxFileFailed();", lastUrl());
    }

    @Test
    public void uploadPutsANewFileThenANewVersion() throws Exception {
        signedIn();
        File local = write(new File(activity.getFilesDir(), "local.pkt"), "first");
        box.uploadBoxFile("/PT_Mobile", "up.pkt", local.getPath(), "0");
        assertEquals("javascript:finishUploadingBoxFile(true);", lastUrl());
        File uploaded = new File(root, "PT_Mobile/up.pkt");
        assertEquals("first", read(uploaded));

        box.checkFileExist("/PT_Mobile", "up.pkt");
        String id = lastUrl().replaceAll("\\D", "");
        write(local, "second");
        box.uploadBoxFile("/PT_Mobile", "up.pkt", local.getPath(), id);
        assertEquals("javascript:finishUploadingBoxFile(true);", lastUrl());
        assertEquals("second", read(uploaded));

        box.uploadBoxFile("/PT_Mobile", "gone.pkt", new File(activity.getFilesDir(), "gone.pkt").getPath(), "0");
        assertEquals("javascript:finishUploadingBoxFile(false);", lastUrl());
    }
}
