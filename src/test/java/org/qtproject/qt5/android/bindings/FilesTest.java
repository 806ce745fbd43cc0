/*
 * Tests the archive helpers: Util packing a folder into a .pkz and unpacking one into the cache,
 * the ZipResourceFile4j reader with and without a password, and WebResourceResponseCache. Archives
 * are built with java.util.zip or zip4j in the app's files dir. Results are read back from disk,
 * from the returned streams or from the page call the helper makes.
 */
package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.webkit.WebResourceResponse;

import com.android.vending.expansion.zipfile.ZipResourceFile4j;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FilesTest extends AppTestBase {

    @Test
    public void packagingZipsTheSourceFolderIntoAPkz() throws Exception {
        File dir = new File(activity.getFilesDir(), "lab");
        File net = write(new File(dir, "net.pkt"), "net");
        write(new File(dir, "sub/notes.txt"), "notes");
        File dest = new File(activity.getCacheDir(), "lab.pkz");
        Util util = page("Util");
        // compressFile is given the network file but packs its whole parent folder. The archive
        // holds net.pkt and sub/notes.txt with paths relative to lab, and exactly those two
        // entries.
        util.compressFile(net.getPath(), dest.getPath());
        java.util.zip.ZipFile zip = new java.util.zip.ZipFile(dest);
        assertEquals(2, Collections.list(zip.entries()).size());
        assertEquals("net", read(zip.getInputStream(zip.getEntry("net.pkt"))));
        assertEquals("notes", read(zip.getInputStream(zip.getEntry("sub/notes.txt"))));
        zip.close();
    }

    @Test
    public void importExtractsThePkzAndOpensItsFirstNetworkSkippingEntriesOutside() throws Exception {
        File pkz = new File(activity.getFilesDir(), "demo.pkz");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(pkz));
        // The entries cover a path leaving the target (../escape.pkt), a non-network file, a
        // nested path, and two network files with net.pka before other.pkt.
        for (String name : new String[] {"../escape.pkt", "readme.txt", "notes/deep/extra.txt", "net.pka", "other.pkt"}) {
            zos.putNextEntry(new ZipEntry(name));
            zos.write(name.getBytes("UTF-8"));
            zos.closeEntry();
        }
        zos.close();
        Util util = page("Util");
        // The second argument is the package name; its base, demo, names the cache-dir folder that
        // receives the entries.
        util.unCompressFile(pkz.getPath(), "demo.pkz");
        File out = new File(activity.getCacheDir(), "demo");
        // The first network entry in archive order, net.pka, is the one opened, not other.pkt.
        assertEquals("javascript:openPkzFileFromCache(\"" + new File(out, "net.pka") + "\");", lastUrl());
        assertEquals("other.pkt", read(new File(out, "other.pkt")));
        // Nested folders are created as needed, so notes/deep/extra.txt keeps its full path under
        // demo.
        assertEquals("notes/deep/extra.txt", read(new File(out, "notes/deep/extra.txt")));
        // The ../ entry would land beside demo in the cache dir, so its absence shows it was
        // skipped.
        assertFalse(new File(activity.getCacheDir(), "escape.pkt").exists());
        // The source .pkz is kept after extraction.
        assertTrue(pkz.exists());

        // a damaged package keeps its name
        File damaged = new File(activity.getFilesDir(), "damaged.pkz");
        byte[] whole = Files.readAllBytes(pkz.toPath());
        // Keeping only the first half of the bytes cuts off the zip's central directory, which ZIP
        // stores at the end, so the archive can no longer be read as a whole.
        Files.write(damaged.toPath(), Arrays.copyOf(whole, whole.length / 2));
        util.unCompressFile(damaged.getPath(), "damaged.pkz");
        assertTrue(damaged.exists());
    }

    @Test
    public void expansionZipGivesEntriesAndNeedsThePasswordWhenEncrypted() throws Exception {
        File net = write(new File(activity.getFilesDir(), "net.pkt"), "net");
        File plain = new File(activity.getFilesDir(), "plain.zip");
        new ZipFile(plain).addFile(net, new ZipParameters());
        ZipParameters secret = new ZipParameters();
        secret.setEncryptFiles(true);
        secret.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        secret.setPassword("secret");
        File locked = new File(activity.getFilesDir(), "locked.zip");
        new ZipFile(locked).addFile(net, secret);

        // A null password is accepted for an unencrypted zip.
        ZipResourceFile4j zip = new ZipResourceFile4j(plain, null);
        assertFalse(zip.isEncrypted());
        // There is one header, for the single file added above.
        assertEquals(1, zip.getFileHeaders().size());
        assertEquals("net", read(zip.getInputStream("net.pkt")));
        // An absent entry gives null rather than an exception.
        assertNull(zip.getInputStream("missing.pkt"));

        // This overload takes the path as a String instead of a File.
        ZipResourceFile4j encrypted = new ZipResourceFile4j(locked.getPath(), "secret");
        assertTrue(encrypted.isEncrypted());
        assertEquals("net", read(encrypted.getInputStream("net.pkt")));
        try {
            // An empty password on an encrypted zip must make the constructor throw ZipException,
            // so a bad password fails on opening, not on first read.
            new ZipResourceFile4j(locked, "");
            fail("opened an encrypted zip without its password");
        } catch (ZipException expected) {
        }
    }

    @Test
    public void webResourceCacheGivesTheResponseAgain() throws Exception {
        WebResourceResponseCache cache = new WebResourceResponseCache();
        // put returns a response over the same body, so the caller can serve it at once while
        // later get calls still see the stored copy.
        WebResourceResponse put = cache.put("https://host/a.css", new ByteArrayInputStream("body".getBytes("UTF-8")), "text/css");
        assertEquals("text/css", put.getMimeType());
        assertEquals("body", read(put.getData()));
        assertEquals("body", read(cache.get("https://host/a.css").getData()));
        // An unknown URL gives null.
        assertNull(cache.get("https://host/b.css"));
    }
}
