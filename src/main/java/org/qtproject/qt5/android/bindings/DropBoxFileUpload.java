/*
 * Uploads a local file to a Dropbox path on a background thread, replacing any file already there.
 * It reports the outcome to the page through finishUploadingDbFile(true) or
 * finishUploadingDbFile(false).
 */
package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.netacad.PacketTracerM.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DropBoxFileUpload extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private DropboxAPI<?> dropbox;
	private String dbpath;
	private String localFile;
	private WebView m_webView;
	
	public DropBoxFileUpload(Context context, DropboxAPI<?> dropbox, String dbpath,
			String localFile) {
		this.context = context.getApplicationContext();
		this.dropbox = dropbox;
		this.dbpath = dbpath;
		this.localFile = localFile;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			PTJLog.d("DBFU", "localFile: " + this.localFile);
			File temp = new File(this.localFile);
			FileInputStream inputStream = new FileInputStream(temp);
			try {
				// The byte count passed is the local file's length, read as the call is made. The
				// finally block closes the stream whether or not the upload throws.
				this.dropbox.putFileOverwrite(this.dbpath, inputStream,
						temp.length(), null);
			} finally {
				// If close itself throws, the IOException handler below makes the result false,
				// even after putFileOverwrite has returned.
				inputStream.close();
			}
			return true;
		} catch (IOException e) {
			// Failed to read file
			e.printStackTrace();
		} catch (DropboxException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
		if(result){
			m_webView.loadUrl("javascript:finishUploadingDbFile(true);");
		}
		else{
			m_webView.loadUrl("javascript:finishUploadingDbFile(false);");
		}
	}
}
