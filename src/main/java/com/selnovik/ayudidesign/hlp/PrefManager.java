package com.selnovik.ayudidesign.hlp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's preferences: the signed-in user's token, and the layout colours of the app page.
 * Sign-in itself is not part of this program: a user is signed in while a token is stored.
 */
public class PrefManager {
    private static final String PREF_NAME = "ayudidesign";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_LAYOUT_COLOR = "layout_color";
    private static final String KEY_LAYOUT_COLOR_ICON = "layout_color_icon";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return !getUserToken().isEmpty();
    }

    public String getUserToken() {
        return pref.getString(KEY_USER_TOKEN, "");
    }

    public void setUserToken(String token) {
        pref.edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLayoutColor() {
        return pref.getString(KEY_LAYOUT_COLOR, "#3F51B5");
    }

    /** True when icons and text on the layout colour are black rather than white. */
    public boolean getLayoutColorIcon() {
        return pref.getBoolean(KEY_LAYOUT_COLOR_ICON, false);
    }

    public void setLayoutColors(String color, boolean color_icon) {
        pref.edit().putString(KEY_LAYOUT_COLOR, color).putBoolean(KEY_LAYOUT_COLOR_ICON, color_icon).apply();
    }
}
