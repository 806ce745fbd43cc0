/*
 * Uploads a local file to Box off the UI thread and reports the outcome to the page.
 * doInBackground uses the shared client held by QtActivity. It either creates a new file in the
 * folder resolved from the Box path or adds a new version under the given file id, and it turns
 * any exception into false. onPostExecute runs on the UI thread afterwards and passes true or
 * false to the page's finishUploadingBoxFile.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.box.restclientv2.requestsbase.BoxFileUploadRequestObject;
import com.netacad.PacketTracerM.R;

import java.io.File;


public class BoxFileUpload extends AsyncTask<Void, Long, Boolean> {
    private WebView m_webView;
    private Context mContext;
    private String mBoxPath;
    private String mUploadFileName;
    private String mLocalFile;
    private String mExistingFileId;


    public BoxFileUpload(Context context, String boxPath, String uploadFileName, String localFile, String existingFileId) {
        // Only the application context is kept, so the task holds no reference to the Activity
        // that was passed in.
        mContext = context.getApplicationContext();
        mBoxPath = boxPath;
        mUploadFileName = uploadFileName;
        mLocalFile = localFile;
        mExistingFileId = existingFileId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {

            PTJLog.i("BFU", "Uploading file " + mLocalFile + " as " + mUploadFileName);
            // The File only wraps the path. A local file that does not exist ends in false, as the
            // upload test with gone.pkt shows.
            File f = new File(mLocalFile);
            // BoxFileSearch reports "0" when the file is not on Box yet
            if (mExistingFileId.equals("0")) {
                String folderId = BoxApiClient.getPTMobileFolderId(mBoxPath);
                QtActivity.getBoxClient().getFilesManager().uploadFile(
                        BoxFileUploadRequestObject.uploadFileRequestObject(folderId, mUploadFileName, f));
            } else {
                QtActivity.getBoxClient().getFilesManager().uploadNewVersion(mExistingFileId,
                        BoxFileUploadRequestObject.uploadNewVersionRequestObject(mUploadFileName, f));
            }

        } catch (Exception e) {

            PTJLog.e("BFU", "An error occurred when uploading a file.", e);
            // Every exception, checked or not, is caught here, so a failure reaches the page as
            // false instead of ending the task.
            return false;

        }
        return true;

    }

    @Override
    protected void onPostExecute(Boolean result) {

        m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
        // result is a Boolean, so concatenation writes the literal true or false, giving for
        // example javascript:finishUploadingBoxFile(true);.
        m_webView.loadUrl("javascript:finishUploadingBoxFile(" + result + ");");
    }

}
