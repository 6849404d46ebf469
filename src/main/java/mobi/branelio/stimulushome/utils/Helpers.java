package mobi.branelio.stimulushome.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.EditText;

import mobi.branelio.stimulushome.R;

/**
 * Checks shared by the screens: connectivity, the account form rules and the stimulus score.
 */
public class Helpers {

    private static final Helpers INSTANCE = new Helpers();

    public static Helpers getInstance() {
        return INSTANCE;
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isValidEmail(EditText mail) {
        return Patterns.EMAIL_ADDRESS.matcher(mail.getText().toString()).matches();
    }

    public boolean isLowerCaseMail(EditText mail) {
        String text = mail.getText().toString();
        return text.equals(text.toLowerCase());
    }

    /** A password has at least 6 characters, the database column's 15 at most. */
    public boolean isValidPassword(EditText password) {
        int length = password.getText().length();
        return length >= 6 && length <= 15;
    }

    public boolean isValidPassword(EditText password, EditText repeated) {
        return password.getText().toString().equals(repeated.getText().toString());
    }

    /**
     * The colours of the cognitive functions, indexed by function id. A missing entry becomes 0,
     * which is fully transparent.
     */
    public static int[] getFunctionColors(Context context) {
        TypedArray array = context.getResources().obtainTypedArray(R.array.color_funciones);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        return colors;
    }

    /**
     * The stimulus score of an exercise: its result (0 to 100) weighted by the level played, so
     * that 100 at level 10 scores 100.
     */
    public static float calculatePS(int result, int level) {
        return result * level / 10f;
    }
}
