package mobi.branelio.stimulushome;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start under Robolectric, the Android host here: starts the replacement backend, opens
 * SplashActivity as the launcher does, lets its tasks run, and prints the screen it ends on. Run it with
 * mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        print(AppFlow.start());
    }

    static void print(Activity activity) {
        System.out.println("Showing: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
