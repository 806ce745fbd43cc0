/*
 * Helpers called from a WebView's JavaScript bridge to pack and unpack package archives, plus a
 * screenshot of the activity's root view. compressFile fills the shared filesListInDir through
 * populateFilesList from the parent folder of a source file, zips those files under a .zip name
 * and then renames the archive to .pkz. unCompressFile does the reverse: it may first copy a
 * bundled asset out, renames .pkz to .zip, extracts into the app cache, renames the archive back
 * and passes the first .pkt or .pka path, escaped by toJsStringContent, to a page function.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netacad.PacketTracerM.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Class that contains helper function for PTJ
 */
public class Util
{
    /**
     * Absolute paths of the regular files gathered by populateFilesList; it is cleared at the
     * start of each compressFile call, so only the latest run's files are kept.
     */
    List<String> filesListInDir = new ArrayList<String>();

    /**
     * Captures the activity's whole root view as a Bitmap taken from its drawing cache.
     */
    public static Bitmap takeScreenshot()
    {
        View rootView = QtActivity.androidQtActivity().findViewById(android.R.id.content).getRootView();
        //Get the view's drawingCache
        rootView.setDrawingCacheEnabled(false);
        rootView.getDrawingCache();
        // Disabling the cache first drops any image captured earlier, so the bitmap read after
        // re-enabling shows the view's current content.
        rootView.setDrawingCacheEnabled(true);

        //Create a bitmap from the cache
        return rootView.getDrawingCache();
    }

    /**
     * Walks the tree depth first: regular files are appended as absolute paths, and anything else
     * is treated as a folder and recursed into.
     */
    private void populateFilesList(File dir) throws IOException
    {
        PTJLog.d("UTILJ", "zip populateFilesList");
        File[] files = dir.listFiles();
        for (File file : files)
        {
            PTJLog.d("UTILJ", "zip " + file.getPath());
            if (file.isFile())
                filesListInDir.add(file.getAbsolutePath());
            else
                populateFilesList(file);
        }
    }

    @JavascriptInterface
    public void compressFile(String source, String destination)
    {
        try
        {
            PTJLog.d("UTILJ", "zip compressFile()");

            File fileDir = new File(source);
            // The whole folder that contains source is archived, not just source itself.
            File fileDirToZip = new File(fileDir.getParent());

            // Swaps the last three characters for "zip", e.g. "/d/lab.pkz" becomes "/d/lab.zip";
            // this assumes a three-letter extension.
            String zipFileName = destination.substring(0, destination.length()-3) + "zip";

            filesListInDir.clear();
            populateFilesList(fileDirToZip);
            PTJLog.d("UTILJ", "zip finish populateFilesList");
            PTJLog.d("UTILJ", "zip " + zipFileName);
            FileOutputStream fos = new FileOutputStream(zipFileName);
            ZipOutputStream zos = new ZipOutputStream(fos);
            for(String filePath : filesListInDir)
            {
                PTJLog.d("UTILJ", "zip - looping " + filePath);
                //for ZipEntry we need to keep only relative file path , so we used substring on absolute path
                String relativePath = filePath.substring(fileDirToZip.getAbsolutePath().length() + 1, filePath.length());
                PTJLog.d("UTILJ", "zip-relativePath: " + relativePath);
                ZipEntry ze = new ZipEntry(relativePath);
                zos.putNextEntry(ze);
                //read the file and write to ZipOutputStream
                FileInputStream fis = new FileInputStream(filePath);
                byte[] buffer = new byte[1024];
                int len;
                while((len = fis.read(buffer)) > 0)
                {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
                fis.close();
            }
            zos.close();
            fos.close();

            PTJLog.d("UTILJ", "zip prepare to copy");
            // After writing, the archive is renamed back to a .pkz name, e.g. "/d/lab.zip" becomes
            // "/d/lab.pkz".
            String pkzFileName = zipFileName.substring(0, zipFileName.length()-3) + "pkz";
            renameFile(zipFileName, pkzFileName);
        }
        catch (IOException e)
        {
            // Failures are only printed; the JavaScript caller is not told whether an archive was
            // produced.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void unCompressFile(String filePath, String fileName)
    {
        PTJLog.d("UTILJ", "zip unCompressFile");
        // filePath is the package to open; fileName is its bare name with a four-character
        // extension such as ".pkz".
        String pkg_pathname = filePath;
        // In case of importing demo file
        if (pkg_pathname.startsWith("assets:/"))
        {
            // Bundled demo packages are first copied to external cache, and from then on the copy
            // is the path used.
            pkg_pathname = moveZipFromAssets(pkg_pathname, fileName);
        }
        // Change pkg file into zip file in order to unzip it
        String newpkg_pathname = renameFile(pkg_pathname, pkg_pathname.substring(0, pkg_pathname.length()-3) + "zip");

        // Removes the four-character extension, e.g. "demo.pkz" becomes "demo", which names the
        // extraction folder.
        fileName = fileName.substring(0, fileName.length()-4);

        WebView webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
        Context context = webView.getContext().getApplicationContext();
        try
        {
            PTJLog.d("UTILJ","OrgFile " + filePath);
            PTJLog.d("UTILJ","NewFile " + newpkg_pathname);
            FileInputStream is = new FileInputStream(newpkg_pathname);
            ZipInputStream zis = new ZipInputStream(is);
            byte[] buff = new byte[1024];

            ZipEntry ze;
            String dest = "";
            while ((ze = zis.getNextEntry()) != null)
            {
                PTJLog.d("UTILJ", "zip going through files");
                // Every entry is extracted under cacheDir/<name>/, e.g. ".../cache/demo/".
                String destination = context.getCacheDir().getAbsolutePath() + "/" + fileName + "/";
                File folder = new File(destination);
                if (!folder.exists())
                {
                    folder.mkdirs();
                }

                destination += ze.getName();
                // skip entries that would be written outside the target folder
                if (!new File(destination).getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
                {
                    continue;
                }
                //save file to cache
                //keep track on first pkt file in PKZ package.
                if (dest == "" && (destination.endsWith(".pkt") || destination.endsWith(".pka")))
                    dest = destination;
                // Creates any folders in the entry's relative path before the file is opened.
                new File(destination).getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(destination);

                int l;
                while ((l = zis.read(buff)) > 0)
                {
                    fos.write(buff, 0, l);
                }
                fos.close();
            }

            zis.close();

            // Restores the .pkz name after extraction, in the same way as the failure path below.
            renameFile(newpkg_pathname, newpkg_pathname.substring(0, newpkg_pathname.length()-3) + "pkz");

            final String destination = dest;
            Runnable r = new Runnable()
            {
                public void run()
                {
                    WebView webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
                    webView.loadUrl("javascript:openPkzFileFromCache(\"" + toJsStringContent(destination) + "\");");
                }
            };
            // Posted to the UI thread because loadUrl must run there, while bridge methods are
            // called on another thread.
            QtActivity.androidQtActivity().runOnUiThread(r);
            return;

        }
        catch (IOException ex)
        {
            System.err.println("An IOException was caught!");
            ex.printStackTrace();
            // Gives the package its name back, as after a complete extraction.
            renameFile(newpkg_pathname, newpkg_pathname.substring(0, newpkg_pathname.length()-3) + "pkz");
        }
    }

    static String toJsStringContent(String value)
    {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '/' || c == '.' || c == '_' || c == '-')
            {
                sb.append(c);
            }
            else
            {
                String hex = Integer.toHexString(c);
                sb.append('\\').append('u');
                // Pads the hex digits to four; a Java char never needs more than four.
                for (int j = hex.length(); j < 4; j++)
                    sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Any existing file at the new name is deleted first. Returns the new name only if the rename
     * succeeds and the old name otherwise, so callers always get the path where the file now is.
     */
    private String renameFile(String fileName, String newFileName)
    {
        try
        {
            PTJLog.d("UTILJ", "oldFile " + fileName);
            PTJLog.d("UTILJ", "renameFile " + newFileName);
            File zipFile = new File(fileName);
            File newZipFile = new File(newFileName);
            if (newZipFile.exists())
                newZipFile.delete();
            if (zipFile.renameTo(newZipFile))
                return newFileName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Copies a bundled asset, given with an "assets:/" prefix, to the external cache dir under
     * fileName and returns that path even if the copy failed.
     */
    private String moveZipFromAssets(String zipsAsset, String fileName)
    {
        QtActivity activity = QtActivity.androidQtActivity();
        String zipName = zipsAsset.replace("assets:/", "");
        String pkg_pathname = activity.getExternalCacheDir() + "/" + fileName;
        AssetManager assets = activity.getAssets();
        try
        {
            InputStream in = assets.open(zipName);
            OutputStream out = new FileOutputStream(pkg_pathname);
            copy(in, out);
        }
        catch (IOException e)
        {
            PTJLog.e("UTILJ", e.getMessage());
        }
        return pkg_pathname;
    }

    /**
     * Copies in 1 KB chunks and closes both streams when done, so callers must not reuse them.
     */
    public void copy(InputStream in, OutputStream out) throws IOException
    {
        PTJLog.d("UTILJ", "zip copying file");
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0)
        {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

}
