package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x (not served): the answer to a request.
 */
public class Response {
    private final Request request;

    Response(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
