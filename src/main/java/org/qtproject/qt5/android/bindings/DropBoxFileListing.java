/*
 * Collects the paths of all files under a Dropbox folder, including its subfolders, on a
 * background thread. It hands the list to the page's retrieveDropBoxFileListCallback as one
 * escaped string. Folder entries never appear in the result, only files.
 */
package org.qtproject.qt5.android.bindings;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.netacad.PacketTracerM.R;

import java.util.ArrayList;

public class DropBoxFileListing extends AsyncTask<Void, Void, ArrayList<String>> {

	private DropboxAPI<?> dropbox;
	private String path;
	
	private WebView m_webView;

	public DropBoxFileListing(DropboxAPI<?> dropbox, String path) {
		this.dropbox = dropbox;
		this.path = path;
	}
	
	/**
	 * Works depth-first, so each subfolder's files are spliced in where the folder entry sits. If
	 * a folder's metadata call throws, that call contributes no paths, while its parent goes on
	 * with the remaining entries.
	 */
	protected ArrayList<String> getFiles(String path){
		PTJLog.d("DBFL", "file listing");
		ArrayList<String> files = new ArrayList<String>();
		try {
			PTJLog.d("DBFL", "path: " + path);
			DropboxAPI.Entry existingEntries = dropbox.metadata(path, 1000, null, true, null);
			for (DropboxAPI.Entry entry : existingEntries.contents) {
				PTJLog.d("DBFL", "file: " + entry.path);
				if(entry.isDir){
					files.addAll(this.getFiles(entry.path));
				}
				else{
					files.add(entry.path);
				}
			}
		} catch (DropboxException e) {
			e.printStackTrace();
		}
		return files;
	}
	
	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		return this.getFiles(path);
	}
	
	@Override
	protected void onPostExecute(ArrayList<String> result) {
		m_webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
		// escape the list so file names cannot break out of the JavaScript string literal
		String escaped = result.toString().replace("\\", "\\\\").replace("\"", "\\\"");
		// The callback receives the ArrayList.toString form as a single string, not a JavaScript
		// array, for example [/a.pkt, /b/c.pka].
		m_webView.loadUrl("javascript:retrieveDropBoxFileListCallback(\"" + escaped + "\");");
	}
}
