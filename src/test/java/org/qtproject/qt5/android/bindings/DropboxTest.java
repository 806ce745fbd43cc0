/*
 * Checks the four Dropbox tasks against a local server that serves a folder in the app's storage.
 * Before each test, startServer creates three files under PT, starts the server and publishes its
 * authority in the dropbox.api.authority system property. Each test runs a task and reads the page
 * call it made from the WebView's last loaded URL.
 */
package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;

import com.dropbox.client2.DropboxAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

import servers.DropboxServer;
import servers.DropboxSession;

public class DropboxTest extends AppTestBase {
    private File root;
    private DropboxServer server;
    private DropboxAPI<DropboxSession> api;

    @Before
    public void startServer() throws Exception {
        root = new File(activity.getFilesDir(), "dropbox");
        write(new File(root, "PT/a.pkt"), "a");
        write(new File(root, "PT/sub/b.pka"), "b");
        // c.zip is here to show that a downloaded .zip lands in the .pkz temp file.
        write(new File(root, "PT/c.zip"), "c");
        server = new DropboxServer(root);
        System.setProperty("dropbox.api.authority", server.authority());
        api = new DropboxAPI<DropboxSession>(new DropboxSession());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listingGivesEveryFileBelowThePath() throws Exception {
        // A name with quotes checks escaping: each " comes back as \" inside the string given to
        // the page. The list holds files from subfolders too, in the order asserted.
        write(new File(root, "PT/say \"hi\".pkt"), "q");
        new DropBoxFileListing(api, "/PT").execute();
        assertEquals("javascript:retrieveDropBoxFileListCallback(\"[/PT/a.pkt, /PT/c.zip, /PT/say \\\"hi\\\".pkt, /PT/sub/b.pka]\");", lastUrl());
    }

    @Test
    public void searchTellsWhetherTheFileIsThere() {
        new DropBoxFileSearch(activity, api, "/PT", "a.pkt").execute();
        assertEquals("javascript:finishSearchingForDbFile(true);", lastUrl());
        // b.pka sits in PT/sub, so searching /PT for it reports false; only the named folder
        // counts here.
        new DropBoxFileSearch(activity, api, "/PT", "b.pka").execute();
        assertEquals("javascript:finishSearchingForDbFile(false);", lastUrl());
    }

    @Test
    public void downloadLandsInTheTempFileOfItsKind() throws Exception {
        // Each row holds the source path, the expected temp file in the cache dir and the expected
        // content. The kind follows the extension, so .zip maps to PTTemp.pkz.
        String[][] cases = {{"/PT/a.pkt", "PTTemp.pkt", "a"}, {"/PT/sub/b.pka", "PTTemp.pka", "b"}, {"/PT/c.zip", "PTTemp.pkz", "c"}};
        for (String[] c : cases) {
            new DropBoxFileDownload(activity, api, c[0]).execute();
            File temp = new File(activity.getCacheDir(), c[1]);
            assertEquals("javascript:openDbFileFromCache(\"" + temp + "\");", lastUrl());
            assertEquals(c[2], read(temp));
        }
        // A remote file that does not exist makes the page get openDbFileFailed instead.
        new DropBoxFileDownload(activity, api, "/PT/none.pkt").execute();
        assertEquals("javascript:openDbFileFailed();", lastUrl());
    }

    @Test
    public void uploadPutsTheFileOnTheServer() throws Exception {
        File local = write(new File(activity.getFilesDir(), "local.pkt"), "mine");
        // Uploading to the existing a.pkt replaces its contents. Below, a local file that does not
        // exist yields false.
        new DropBoxFileUpload(activity, api, "/PT/a.pkt", local.getPath()).execute();
        assertEquals("javascript:finishUploadingDbFile(true);", lastUrl());
        assertEquals("mine", read(new File(root, "PT/a.pkt")));
        new DropBoxFileUpload(activity, api, "/PT/d.pkt", new File(activity.getFilesDir(), "gone.pkt").getPath()).execute();
        assertEquals("javascript:finishUploadingDbFile(false);", lastUrl());
    }
}
