package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Stand-in for PersistentCookieJar's SetCookieCache, not the library itself: the in-memory set of
 * cookies, where a cookie replaces the one with the same name, domain and path.
 */
public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    public synchronized void addAll(Collection<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // The real key also compares secure and hostOnly.
            mCookies.put(cookie.domain() + cookie.path() + "|" + cookie.name(), cookie);
        }
    }

    @Override
    public synchronized Iterator<Cookie> iterator() {
        return mCookies.values().iterator();
    }
}
