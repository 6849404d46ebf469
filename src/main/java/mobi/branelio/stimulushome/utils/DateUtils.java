package mobi.branelio.stimulushome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.models.data.UserAccountData;

/**
 * Dates are stored as yyyyMMddHHmmss, which the code calls the ISO form.
 */
public class DateUtils {

    private static final String ISO = "yyyyMMddHHmmss";

    public static String getISODatetime() {
        return new SimpleDateFormat(ISO, Locale.US).format(new Date());
    }

    public static String getDate(Context context) {
        return getISODatetime();
    }

    /**
     * Shows the date part of a stored date as dd/MM/yyyy, the form the profile screen reads back.
     * Separators in the stored value, as in "2017-03-05 10:00:00", are skipped. A value that is no
     * date is given back as it is.
     */
    public static String formatISODateToLocaleDate(String isoDate, Context context) {
        try {
            String digits = isoDate.replaceAll("[^0-9]", "");
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(digits.substring(0, Math.min(8, digits.length())));
            return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return isoDate;
        }
    }

    /**
     * Ends the full access of the selected account once its expiry date has passed.
     */
    public static void checkDates(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        UserAccountData account = new UserAccountDB(context).getById(prefs.getString("idStimulus", "guest"));
        String expiry = account.getExpiredDate().replaceAll("[^0-9]", "");
        if (expiry.length() >= 8 && expiry.substring(0, 8).compareTo(getISODatetime().substring(0, 8)) < 0) {
            prefs.edit().putBoolean("fullAccess", false).apply();
        }
    }
}
