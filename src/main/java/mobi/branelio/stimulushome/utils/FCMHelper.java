/*
 * Keeps this device's push registration id in its own private preferences file, and when a new id
 * replaces a different stored one, saves the replaced id under a second key. That second key stays
 * until deleteOldId clears it, so a caller can read it with getRegistrationIdToDelete and remove
 * it only after the backend has dropped it. The single instance holds no state of its own; every
 * read and write goes to the preferences.
 */
package mobi.branelio.stimulushome.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps this device's push registration id, and the previous one until the backend has dropped it.
 */
public class FCMHelper {

    private static final String PREFERENCES = "fcm_preferences";
    private static final String REGISTRATION_ID = "registration_id";
    private static final String REGISTRATION_ID_TO_DELETE = "registration_id_to_delete";
    private static final FCMHelper INSTANCE = new FCMHelper();

    public static FCMHelper getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getFCMPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Stores the new id; the id it replaces is kept to be deleted on the backend. */
    public static void setRegistrationId(Context context, String registrationId) {
        SharedPreferences prefs = getFCMPreferences(context);
        String old = prefs.getString(REGISTRATION_ID, "");
        SharedPreferences.Editor editor = prefs.edit().putString(REGISTRATION_ID, registrationId);
        // The first id ever stored, or the same id stored again, leaves nothing to delete and
        // keeps any id already waiting.
        if (!old.isEmpty() && !old.equals(registrationId)) {
            editor.putString(REGISTRATION_ID_TO_DELETE, old);
        }
        editor.apply();
    }

    public static String getRegistrationIdToDelete(Context context) {
        return getFCMPreferences(context).getString(REGISTRATION_ID_TO_DELETE, "");
    }

    public static void deleteOldId(Context context) {
        getFCMPreferences(context).edit().remove(REGISTRATION_ID_TO_DELETE).apply();
    }

    public String getRegistrationId(Context context) {
        return getFCMPreferences(context).getString(REGISTRATION_ID, "");
    }

    /**
     * Gives the same stored id as getRegistrationId.
     */
    public String getGoogleID(Context context) {
        return getRegistrationId(context);
    }
}
