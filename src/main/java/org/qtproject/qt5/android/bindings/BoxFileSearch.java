/*
 * Looks on a background thread for a file with a given name directly inside a Box folder and
 * reports its id to the page. The folder comes from BoxApiClient.getPTMobileFolderId, which may
 * create it. The result is 0 when nothing matched or a request failed. A missing client sends the
 * page to failToAuthenticateWithBox instead.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.box.boxandroidlibv2.dao.BoxAndroidCollection;
import com.box.boxandroidlibv2.dao.BoxAndroidFile;
import com.box.boxjavalibv2.dao.BoxItem;
import com.box.boxjavalibv2.dao.BoxTypedObject;
import com.box.boxjavalibv2.exceptions.AuthFatalFailureException;
import com.box.boxjavalibv2.exceptions.BoxServerException;
import com.box.restclientv2.exceptions.BoxRestException;
import com.netacad.PacketTracerM.R;


public class BoxFileSearch extends AsyncTask<Void, Long, String> {
    private WebView m_webView;

    private Context mContext;
    private String path;
    private String filename;
    /**
     * Starts true and is cleared in doInBackground when no client exists; onPostExecute reads it
     * to choose the callback.
     */
    private Boolean boxAuthenticated;


    public BoxFileSearch(Context context, String path, String filename) {
        mContext = context.getApplicationContext();
        PTJLog.d("BFS", "fileSearch constructor");
        this.path = path;
        this.filename = filename;
        this.boxAuthenticated = true;
    }

    @Override
    protected String doInBackground(Void... params) {

        if (QtActivity.getBoxClient() == null) {
            PTJLog.d("BFS", "db is not authenticated");
            boxAuthenticated = false;
            // The -1 never reaches the page, because the cleared flag makes onPostExecute call the
            // failure callback instead.
            return "-1";
        } else {
            try {
                PTJLog.d("BFS", "path: " + path);
                // Only direct children of the folder are examined; subfolders are not searched.
                BoxAndroidCollection rootDir = (BoxAndroidCollection) QtActivity.getBoxClient().getFoldersManager().getFolderItems(BoxApiClient.getPTMobileFolderId(path), null); //get PTMobile id
                for (BoxTypedObject entry : rootDir.getEntries()) {
                    BoxItem item = (BoxItem) entry;
                    //only file entries are compared
                    if (entry instanceof BoxAndroidFile) {
                        String file = item.getName();
                        PTJLog.d("BFS", "file: " + filename);
                        // Exact, case-sensitive name match; the id of the first matching file is
                        // returned.
                        if (file.equals(filename)) {
                            PTJLog.d("BFS", "file exist: " + item.getId());
                            return item.getId();
                        }
                    }
                }
            } catch (BoxServerException e) {
                e.printStackTrace();
            } catch (BoxRestException e) {
                e.printStackTrace();
            } catch (AuthFatalFailureException e) {
                e.printStackTrace();
            }
        }
        // Reached both when no file matched and when a Box call failed, and both give 0.
        return "0";

    }

    @Override
    protected void onPostExecute(String result) {
        PTJLog.d("BFS", "on post execute");
        m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);

        if (!boxAuthenticated) {
            PTJLog.d("BFS", "on post execute- not authenticated");
            m_webView.loadUrl("javascript:failToAuthenticateWithBox();");

        } else {
            PTJLog.d("BFS", "onPostExecute: " + result);
            // callback to main activity
            m_webView.loadUrl("javascript:finishSearchingForBoxFile(\"" + result + "\");");
        }
    }
}
