/*
 * Opens sessions at once with no sign-in screen, unlike the SDK, which passes through OPENING and
 * a login flow.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x (not served; sign-in is not rebuilt here): opening a session
 * makes it opened at once, with read permissions only, and calls its status callback; new publish
 * permissions are granted later on the main thread, as when the sign-in screen answers, and then
 * the request's callback is called.
 */
public class Session {
    private static Session activeSession;
    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;
        private StatusCallback callback;

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this.permissions = Arrays.asList(permissions);
        }

        public NewPermissionsRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * allowLoginUI is ignored here, and the status callback runs synchronously before this
     * returns.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public SessionState getState() {
        return state;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public void openForRead(OpenRequest request) {
        state = SessionState.OPENED;
        if (request.callback != null) {
            request.callback.call(this, state, null);
        }
    }

    public void requestNewPublishPermissions(final NewPermissionsRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Publish permissions are granted without asking anyone, unlike the SDK, which
                // shows its login screen first.
                permissions.addAll(request.permissions);
                if (request.callback != null) {
                    request.callback.call(Session.this, state, null);
                }
            }
        });
    }

    public void closeAndClearTokenInformation() {
        // Only the state changes here; the granted permissions stay in the list.
        state = SessionState.CLOSED;
    }
}
