/*
 * Saves each cookie as its Set-Cookie text and reparses it against an https URL built from its
 * key; the library stores the cookie serialised instead.
 */
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor, not the library itself: keeps
 * persistent cookies in a SharedPreferences file, each stored as its Set-Cookie text under
 * "<domain><path>|<name>".
 */
public class SharedPrefsCookiePersistor {

    private final SharedPreferences mPrefs;

    public SharedPrefsCookiePersistor(Context context) {
        mPrefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (String key : mPrefs.getAll().keySet()) {
            HttpUrl url = HttpUrl.get("https://" + key.substring(0, key.lastIndexOf('|')));
            cookies.add(Cookie.parse(url, mPrefs.getString(key, "")));
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), cookie.toString());
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
