package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x (not served): the answer to a request.
 */
public class Response {
}
