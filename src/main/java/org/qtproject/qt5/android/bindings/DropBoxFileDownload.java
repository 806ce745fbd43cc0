/*
 * Downloads one Dropbox file into the app cache on a background thread, then tells the page's
 * JavaScript whether that worked. The constructor fixes the local cache path from the Dropbox
 * path. doInBackground writes the file there and returns success. onPostExecute then passes that
 * path to openDbFileFromCache, or calls openDbFileFailed.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.netacad.PacketTracerM.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DropBoxFileDownload extends AsyncTask<Void, Long, Boolean> {

	private Context mContext;
	private DropboxAPI<?> mApi;
	private String mPath;

	private String mTempFileName;

	private Long mFileLen;
	private String mErrorMsg;

	private WebView m_webView;

	private static final String PKA_FILE_NAME = "PTTemp.pka";
	private static final String PKT_FILE_NAME = "PTTemp.pkt";
	private static final String PKZ_FILE_NAME = "PTTemp.pkz";

	public DropBoxFileDownload(Context ctx, DropboxAPI<?> api, String dropboxPath) {
		mContext = ctx.getApplicationContext();

		mApi = api;
		mPath = dropboxPath;
		// The local name is chosen by a substring test on the whole Dropbox path, checked in the
		// order pkt, then pka, with pkz as the fallback. For example, "/labs/a.pka" gives cacheDir
		// + "/PTTemp.pka".
		if (mPath.contains("pkt"))
			mTempFileName = mContext.getCacheDir().getAbsolutePath() + "/" + PKT_FILE_NAME;
		else if (mPath.contains("pka"))
			mTempFileName = mContext.getCacheDir().getAbsolutePath() + "/" + PKA_FILE_NAME;
		else
			mTempFileName = mContext.getCacheDir().getAbsolutePath() + "/" + PKZ_FILE_NAME;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		FileOutputStream outputStream = null;

		try {
			PTJLog.d("DBFD", "File: " + mTempFileName);
			PTJLog.d("DBFD", "DbFile: " + mPath);
			File file = new File(mTempFileName);
			// Opening the stream truncates any earlier download with the same fixed name, so each
			// file type keeps only its latest copy.
			outputStream = new FileOutputStream(file);
			DropboxAPI.DropboxFileInfo info = mApi.getFile(mPath, null, outputStream, null);
			PTJLog.d("DBFD", "The file's rev is: " + info.getMetadata().rev);
			return true;
		} catch (DropboxException e) {
			PTJLog.e("DBFD", "Error", e);
		} catch (FileNotFoundException e) {
			PTJLog.e("DBFD", "Error", e);
		} finally {
			// The stream is closed on every path, including after the successful return above; a
			// close failure is only logged and leaves the result unchanged.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					PTJLog.e("DBFD", "Error", e);
				}
			}
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
		if(result){
			PTJLog.i("DBFD", "file is downloaded successfully");
			m_webView.loadUrl("javascript:openDbFileFromCache(\"" + mTempFileName + "\");");
		}
		else{
			m_webView.loadUrl("javascript:openDbFileFailed();");
		}
	}

}
