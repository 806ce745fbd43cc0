/*
 * Exposes Box actions to the web page's JavaScript. Each action method wraps its work in a
 * Runnable posted to the UI thread. That Runnable starts the sign-in activity or one of the Box
 * async tasks, and those tasks report back by calling JavaScript functions on the webview.
 * isLoggedIn and logout work directly on the Box preferences that BoxApiClient fills.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netacad.PacketTracerM.R;

import org.apache.commons.lang.StringUtils;

public class BoxApiJsInterface {

    @JavascriptInterface
    public void startBoxApiClient(final String activity) {
        // Built here but run on the UI thread below, because interface calls arrive on a thread
        // the WebView owns, while starting activities and reading views belong on the UI thread.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(QtActivity.androidQtActivity(), BoxApiClient.class);
                intent.putExtra("ACTIVITY", activity);
                QtActivity.androidQtActivity().startActivity(intent);
            }
        };

        QtActivity.androidQtActivity().runOnUiThread(r); // run this on the UI thread, not a java thread


    }

    @JavascriptInterface
    public void downloadBoxFile(final String fileId, final String fileName) {
        Runnable r = new Runnable() {
            @Override
            public void run() {

                WebView webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
                // When done, the task calls openBoxFileFromCache or openBoxFileFailed in the page.
                BoxFileDownload download = new BoxFileDownload(webView.getContext(), fileId, fileName);
                download.execute();
            }
        };

        QtActivity.androidQtActivity().runOnUiThread(r); // run this on the UI thread, not a java thread

    }

    @JavascriptInterface
    public void uploadBoxFile(final String boxPath, final String uploadFileName, final String localFile, final String existingFileId) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                WebView webView = QtActivity.androidQtActivity().findViewById(R.id.webview);

                BoxFileUpload upload = new BoxFileUpload(webView.getContext(), boxPath, uploadFileName, localFile, existingFileId);
                upload.execute();
            }
        };
        QtActivity.androidQtActivity().runOnUiThread(r); // run this on the UI thread, not a java thread
    }

    @JavascriptInterface
    public void checkFileExist(final String path, final String fileName) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                PTJLog.d("file Search", "file Search");
                WebView webView = QtActivity.androidQtActivity().findViewById(R.id.webview);

                // The result comes back through finishSearchingForBoxFile, or through
                // failToAuthenticateWithBox when no client exists yet.
                BoxFileSearch fileSearch = new BoxFileSearch(webView.getContext(), path, fileName);
                fileSearch.execute();
            }
        };
        QtActivity.androidQtActivity().runOnUiThread(r); // run this on the UI thread, not a java thread

    }


    @JavascriptInterface
    public void listFiles() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                //todo checking if it's authenticated??

                BoxFileListing list = new BoxFileListing(QtActivity.getBoxClient());
                // A client must already exist from an earlier sign-in through startBoxApiClient.
                list.execute();
            }
        };

        QtActivity.androidQtActivity().runOnUiThread(r); // run this on the UI thread, not a java thread
    }

    @JavascriptInterface
    public boolean isLoggedIn() {
        // if there is auth
        if (QtActivity.getBoxSharedPreferences() != null) {
            // True only means saved OAuth text exists; it says nothing of whether the tokens still
            // work. Returns false before BoxApiClient has ever set the preferences.
            String oauthstring = QtActivity.getBoxSharedPreferences().getString("authdatastring", "");
            if (StringUtils.isNotEmpty(oauthstring)) {
                return true;
            }
        }
        return false;

    }

    @JavascriptInterface
    public void logout() {
        // delete sharedPreference/ session
        SharedPreferences prefs = QtActivity.getBoxSharedPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        // Removes every key in the Box preferences file, not just the saved tokens. The client
        // object held by QtActivity is not touched here.
        edit.clear();
        edit.commit();
    }
}
