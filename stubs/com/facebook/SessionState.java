package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x (not served; sign-in is not rebuilt here): a session's state.
 */
public enum SessionState {
    CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
