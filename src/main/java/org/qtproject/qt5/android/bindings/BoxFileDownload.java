/*
 * Downloads one Box file by id into the app's cache directory on a background thread. It then
 * tells the web page, through the webview, whether the download worked. On success, it hands the
 * cached path to openBoxFileFromCache so the page can open the copy.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.box.boxjavalibv2.filetransfer.IFileTransferListener;
import com.netacad.PacketTracerM.R;

import java.io.File;
import java.io.IOException;


public class BoxFileDownload extends AsyncTask<Void, Long, Boolean> {
    private WebView m_webView;
    private Context mContext;
    private String mFileId;
    private String mErrorMsg;
    private String mTempFileName;
    private Long mFileLen;


    public BoxFileDownload(Context context, String fileId, String filename) {
        // The application context outlives any single activity, so the task can still use it after
        // the caller is gone.
        mContext = context.getApplicationContext();
        mFileId = fileId;
        // The file keeps its given name under the cache directory; for example, lab.pkt becomes
        // the cache path followed by /lab.pkt.
        mTempFileName = mContext.getCacheDir().getAbsolutePath() + "/" + filename;

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {

            PTJLog.i("BFD", "Downloading file " + mFileId + " into " + mTempFileName);
            File f = new File(mTempFileName);
            StateKeepingFileTransferListener listener = new StateKeepingFileTransferListener();
            // Success is judged only by whether this call throws.
            QtActivity.getBoxClient().getFilesManager().downloadFile(mFileId, f, listener, null);

        } catch (Exception e) {

            PTJLog.e("BFD", "An error occurred when downloading a file.", e);
            return false;

        }
        return true;

    }

    @Override
    protected void onPostExecute(Boolean result) {

        // onPostExecute runs on the UI thread, so looking up the webview and loading JavaScript
        // into it happen here rather than in doInBackground.
        m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);

        if (result) {

            PTJLog.i("BFD", "File is downloaded successfully");
            // The path goes through Util.toJsStringContent before being placed inside the
            // double-quoted JavaScript literal.
            m_webView.loadUrl("javascript:openBoxFileFromCache(\"" + Util.toJsStringContent(mTempFileName) + "\");");

        } else {

            m_webView.loadUrl("javascript:openBoxFileFailed();");

        }
    }


    /**
     * Records the last status, byte count, cancel flag and I/O error that the transfer callbacks
     * report.
     */
    private class StateKeepingFileTransferListener
            implements IFileTransferListener {
        protected long mBytesTransferred;
        protected boolean mCancelled = false;
        protected String mStatus;
        protected IOException mException;

        @Override
        public void onComplete(String status) {
            mStatus = status;
        }


        @Override
        public void onCanceled() {
            mCancelled = true;
        }


        @Override
        public void onProgress(long bytesTransferred) {
            mBytesTransferred = bytesTransferred;
        }


        @Override
        public void onIOException(IOException e) {
            mException = e;
        }
    }

}
