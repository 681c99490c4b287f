/*
 * Decides in FastNetManager.build whether params go to the query string or to the form body.
 */
package com.hy.lib.libs.fastnetwork;

/**
 * The verbs FastNetManager sends.
 */
public enum HttpMethod {
    GET, POST
}
