/*
 * Stand-in for OkGo (com.lzy.okgo), which no registry here serves: only the members this app calls.
 * Requests go out for real through OkHttp; callbacks run on the main thread.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
