package com.facebook;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK 3.x (not served; the service is not rebuilt here): a request keeps
 * what it carries, and executing it records it in "sent", with the permissions its session holds
 * then, and calls its callback.
 */
public class Request {
    public static final List<Request> sent = new CopyOnWriteArrayList<Request>();

    public final Session session;
    public final Bitmap image;
    public final String message;
    private final Callback callback;
    public List<String> permissions;

    public interface Callback {
        void onCompleted(Response response);
    }

    private Request(Session session, Bitmap image, String message, Callback callback) {
        this.session = session;
        this.image = image;
        this.message = message;
        this.callback = callback;
    }

    public static Request newUploadPhotoRequest(Session session, Bitmap image, String message, Callback callback) {
        return new Request(session, image, message, callback);
    }

    public void executeAsync() {
        permissions = new ArrayList<String>(session.getPermissions());
        sent.add(this);
        if (callback != null) {
            callback.onCompleted(new Response());
        }
    }
}
