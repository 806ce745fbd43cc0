/*
 * Lets the page's JavaScript share a file by email. sendFile builds an ACTION_SEND intent with the
 * file attached and shows the system chooser.
 */
package org.qtproject.qt5.android.bindings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;

public class EmailClient {	
	
	/**
	 * Send the file stored at given path in email.
	 */
	@JavascriptInterface
	public void sendFile(final String filePath){
		
		//Run on UI thread
		Runnable r = new Runnable() {
			 
            @Override
            public void run() {
        		Intent i = new Intent(Intent.ACTION_SEND);
        		i.putExtra(Intent.EXTRA_SUBJECT, "PT Mobile file");
        		i.putExtra(Intent.EXTRA_TEXT   , "PT file sent from PT Mobile");
        		i.setType("vnd.android.cursor.dir/email");
        		i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        		PTJLog.d("EMCL", "file path: " + filePath);
        		Uri uri = Uri.fromFile(new File(filePath));
        		i.putExtra(Intent.EXTRA_STREAM, uri);
        		
        		try {
        		    QtActivity.androidQtActivity().startActivity(Intent.createChooser(i, "Send mail..."));
        		} catch (ActivityNotFoundException ex) {
        			Toast.makeText(QtActivity.androidQtActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        		}
        	}
        };
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // intent and any toast are started from the activity's UI thread instead.
        QtActivity.androidQtActivity().runOnUiThread(r); 
	}

}
