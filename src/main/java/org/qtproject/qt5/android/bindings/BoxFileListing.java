/*
 * Walks the whole Box account from the root folder on a background thread and returns every file
 * as one flat list of paths with ids. On the UI thread, the list is turned into a single string
 * and handed to the page's retrieveBoxFileListCallback.
 */
package org.qtproject.qt5.android.bindings;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.box.boxandroidlibv2.BoxAndroidClient;
import com.box.boxandroidlibv2.dao.BoxAndroidCollection;
import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxjavalibv2.dao.BoxItem;
import com.box.boxjavalibv2.dao.BoxTypedObject;
import com.box.boxjavalibv2.exceptions.AuthFatalFailureException;
import com.box.boxjavalibv2.exceptions.BoxServerException;
import com.box.boxjavalibv2.requests.requestobjects.BoxPagingRequestObject;
import com.box.restclientv2.exceptions.BoxRestException;
import com.netacad.PacketTracerM.R;

import java.util.ArrayList;

public class BoxFileListing extends AsyncTask<Void, Void, ArrayList<String>> {
    private WebView m_webView;
    /**
     * Id 0 is the root folder, where the walk starts.
     */
    private String rootFolderId = "0";
    private BoxAndroidClient mClient;


    public BoxFileListing(BoxAndroidClient client) {
        mClient = client;
    }

    // Recursively lists files below the folder, each as "<path><name><boxid><id>"
    protected ArrayList<String> getFiles(String pathId, String pathName) {
        PTJLog.d("BFL", "file listing");
        ArrayList<String> files = new ArrayList<String>();

        try {

            PTJLog.d("BFL", pathId);
            // One request per folder, for at most 1000 entries from offset 0, so entries past the
            // first 1000 in a folder are not listed.
            BoxPagingRequestObject pageReq = BoxPagingRequestObject.pagingRequestObject(1000, 0);
            BoxAndroidCollection rootDir = (BoxAndroidCollection) mClient.getFoldersManager().getFolderItems(pathId, pageReq);

            for (BoxTypedObject entry : rootDir.getEntries()) {
                BoxItem item = (BoxItem) entry;
                if (entry instanceof BoxAndroidFolder) {

                    // Folders recurse with their name and a slash added to the path. For example,
                    // file a.pkt with id 42 inside folder labs comes out as /labs/a.pkt<boxid>42.
                    String folderName = item.getName() + "/";
                    PTJLog.d("BFL", folderName);
                    files.addAll(getFiles(entry.getId(), pathName + folderName));

                } else {
                    String fileName = item.getName();
                    PTJLog.d("BFL", fileName);
                    fileName = pathName + fileName + "<boxid>" + entry.getId();
                    files.add(fileName);
                }
            }
        } catch (BoxServerException e) {
            // A folder whose listing fails adds nothing, but its siblings and parent still appear
            // in the result.
            e.printStackTrace();
        } catch (BoxRestException e) {
            e.printStackTrace();
        } catch (AuthFatalFailureException e) {
            e.printStackTrace();
        }

        return files;

    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        // The starting path / gives every entry a leading slash.
        return getFiles(rootFolderId, "/");

    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {

        m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);

        // escape the list so file names cannot break out of the JavaScript string literal
        String escaped = result.toString().replace("\\", "\\\\").replace("\"", "\\\"");
        // ArrayList.toString yields brackets and comma-space separators, such as [/a.pkt<boxid>1,
        // /labs/b.pkt<boxid>2], which the page receives as one string.
        m_webView.loadUrl("javascript:retrieveBoxFileListCallback(\"" + escaped + "\");");


    }


}
