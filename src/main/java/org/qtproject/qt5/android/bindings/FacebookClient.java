package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

public class FacebookClient {

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {
				Boolean login = QtActivity.androidQtActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("FBlogin", false);
				if(!login){
	            	QtActivity.androidQtActivity().getFrontEndBridge().getWebView().loadUrl("javascript:shareOnFacebook();");
	            	//We set the boolean to true so that we can detect FB login
	                SharedPreferences preferences = QtActivity.androidQtActivity().getPreferences(Context.MODE_PRIVATE);
	                SharedPreferences.Editor editor = preferences.edit();
	                editor.putBoolean("FBlogin", true);
	                editor.commit();
				}
			}
		}

	}

	/**
     * Retrieve a boolean from the back end (true if already logged in,
     * false otherwise).
     *
     * @return The stored login flag.
     */
    @JavascriptInterface
    public boolean isSessionOpened() {
    	return QtActivity.androidQtActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("FBlogin", false);
    }
    
    /**
     * Opens the Facebook session for reading.
     */
    @JavascriptInterface
    public void onClickLogin() {
        final SessionStatusCallback statusCallback = new SessionStatusCallback();
        Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session(QtActivity.androidQtActivity());
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(QtActivity.androidQtActivity()).setCallback(statusCallback));
            }
        }
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(QtActivity.androidQtActivity())
                    .setCallback(statusCallback));
        } else {
            Session.openActiveSession(QtActivity.androidQtActivity(), true, statusCallback);
        }       
        
    }

    /**
     * Closes the Facebook session and clears the stored login flag.
     */
    @JavascriptInterface
    public void onClickLogout() {
    	PTJLog.d("FBCL", "logout");
        Session session = Session.getActiveSession();
        if (session == null) {
            // none is active after a restart: a new one holds the saved token, so closing it logs out
            session = new Session(QtActivity.androidQtActivity());
        }
        if (!session.isClosed()) {
        	PTJLog.d("FBCL", "logout");
            session.closeAndClearTokenInformation();
            //We set the boolean to false so that we can detect FB logout
            SharedPreferences preferences = QtActivity.androidQtActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FBlogin", false);
            editor.commit();
        }        
    }
    
    /**
     * Posts a screenshot with the given message on Facebook
     */
    @JavascriptInterface
    public void postPhoto(final String msg) {
    	//Retrieve screenshot
    	Bitmap image = Util.takeScreenshot();
        Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
            return;
        }
        if (!session.getPermissions().contains("publish_actions")) {
            // post once the permission is granted, not before
            session.requestNewPublishPermissions(new Session.NewPermissionsRequest(QtActivity.androidQtActivity(), "publish_actions")
                    .setCallback(new Session.StatusCallback() {
                        @Override
                        public void call(Session session, SessionState state, Exception exception) {
                            if (session.getPermissions().contains("publish_actions")) {
                                postPhoto(msg);
                            }
                        }
                    }));
            return;
        }
        Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), image, msg, new Request.Callback() {
		        @Override
		        public void onCompleted(Response response)
		        {
		            
		        }
		    });
		request.executeAsync();

    }
}
