/*
 * Keeps three app settings in one private SharedPreferences file behind a lazily created single
 * instance. Each getter supplies a default when nothing is stored, and each setter writes through
 * apply, so the in-memory value changes at once while the disk write finishes asynchronously.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.shp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the chosen language, the first-launch flag and the back flag.
 */
public class SHP {
    private static final String PREFS_NAME = "mtb_settings";
    private static final String LANG = "lang";
    private static final String FIRST_TIME_LAUNCH = "first_time_launch";
    private static final String BACK_PRESSED = "back_pressed";

    /**
     * Created on the first getInstance call and kept afterwards, so the context passed on later
     * calls is ignored.
     */
    private static SHP instance;
    private final SharedPreferences preferences;

    public static SHP getInstance(Context context) {
        if (instance == null) instance = new SHP(context);
        return instance;
    }

    private SHP(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getLang() {
        return preferences.getString(LANG, "uz");
    }

    public void setLang(String lang) {
        preferences.edit().putString(LANG, lang).apply();
    }

    public boolean isFirstTimeLaunch() {
        // Reads true until setFirstTimeLaunch(false) has been stored.
        return preferences.getBoolean(FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean firstTimeLaunch) {
        preferences.edit().putBoolean(FIRST_TIME_LAUNCH, firstTimeLaunch).apply();
    }

    public boolean isBackPressed() {
        return preferences.getBoolean(BACK_PRESSED, false);
    }

    public void setBackPressed(boolean backPressed) {
        preferences.edit().putBoolean(BACK_PRESSED, backPressed).apply();
    }
}
