/*
 * Checks on a background thread whether a Dropbox folder holds a file with a given name. It
 * reports the answer to the page through finishSearchingForDbFile(true) or
 * finishSearchingForDbFile(false).
 */
package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.netacad.PacketTracerM.R;

public class DropBoxFileSearch extends AsyncTask<Void, Long, Boolean> {

	private Context mContext;
	private DropboxAPI<?> dropbox;
	private String path;
	private String filename;
	
	private WebView m_webView;

	
	
	public DropBoxFileSearch(Context ctx, DropboxAPI<?> dropbox, String path, String filename) {
		mContext = ctx.getApplicationContext();
		PTJLog.d("DBFS", "fileSearch constructor");
		this.dropbox = dropbox;
		this.path = path;
		this.filename = filename;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			PTJLog.d("DBFS", "path: " + path);
			// Only the folder's direct entries are checked; subfolders are skipped, not searched.
			DropboxAPI.Entry dir = dropbox.metadata(path, 1000, null, true, null);
			for (DropboxAPI.Entry entry : dir.contents) {
				PTJLog.d("DBFS", "file: " + entry.path);
				if(!entry.isDir){
					PTJLog.d("DBFS", "filename: " + entry.fileName());
					PTJLog.d("DBFS", "filename1: " + filename);
					// equals is exact and case-sensitive, so "Lab.pkt" does not match "lab.pkt".
					// The first match ends the loop with true.
					if(entry.fileName().equals(filename)){
						PTJLog.d("DBFS", "equal");
						return true;
					}
				}
			}
		} catch (DropboxException e) {
			e.printStackTrace();
		}
		// Reached both when nothing matched and when the metadata call failed, so the page sees
		// false in either case.
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		PTJLog.d("DBFS", "on post execute");
		m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
		if(result){
			PTJLog.d("DBFS", "on post execute- finish -true");
			m_webView.loadUrl("javascript:finishSearchingForDbFile(true);");
		}
		else{
			PTJLog.d("DBFS", "on post execute- finish -false");
			m_webView.loadUrl("javascript:finishSearchingForDbFile(false);");
		}
	}

}
