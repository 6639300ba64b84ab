package com.obvovik.net.exception;

/**
 * The server answered code 1000: the access token ran out. Thrown out of the request so the
 * caller (the request queue) sees it.
 */
public class AccessTokenExpiredException extends Exception {

    public AccessTokenExpiredException() {
        super("access token expired");
    }
}
