/*
 * Stand-in for OkGo (com.lzy.okgo), which no registry here serves: only the members this app calls.
 * Requests go out for real through OkHttp; callbacks run on the main thread.
 */
package com.lzy.okgo.cookie.store;

/** The app only declares a field of this type. */
public class PersistentCookieStore {
}
