package mobi.branelio.stimulushome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.ReplacementBackend;
import mobi.branelio.stimulus.StimulusInteractiveActivity;
import mobi.branelio.types.CallbackTypes;
import mobi.branelio.stimulushome.services.NotificationsListenerService;

/**
 * Drives the app as the Android host would: runs posted work and background tasks, and opens the
 * activities that the app starts.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Lets AsyncTasks, REST callbacks and posted work run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start the given activity, and opens it. */
    public static <T extends Activity> T open(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs up and activates an account on the backend, as the mail's link would. */
    public static void signUp(ReplacementBackend backend, String mail, String pass) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(backend.endpoint() + "/signinuser").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(("{\"idStimulus\":\"" + mail + "\",\"passStimulus\":\"" + pass + "\"}").getBytes());
        assertEquals(200, post.getResponseCode());
        assertEquals(200, ((HttpURLConnection) new URL(backend.endpoint() + "/activate?mail=" + mail).openConnection()).getResponseCode());
    }

    /** Logs in from LoginActivity and returns the home screen that Splash opens for the account. */
    public static MainActivity logIn(String mail, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.act_login_mid_form_user, mail);
        type(login, R.id.act_login_mid_form_password, pass);
        login.enterApp(null);
        open(SplashActivity.class);
        MainActivity main = open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Opens the exercise engine's stand-in that the app started, and finishes one exercise per
     * row of typed {hits, fails, omissions}.
     */
    public static StimulusInteractiveActivity play(int[]... counts) {
        StimulusInteractiveActivity engine = open(StimulusInteractiveActivity.class);
        for (int[] typed : counts) {
            engine.hits.setText(String.valueOf(typed[0]));
            engine.fails.setText(String.valueOf(typed[1]));
            engine.omissions.setText(String.valueOf(typed[2]));
            engine.finishExercise();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return engine;
    }

    /** Sends the engine's callback broadcast to the app. */
    public static void send(CallbackTypes type) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(StimulusInteractiveActivity.ACTION).setPackage(app.getPackageName());
        app.sendBroadcast(intent.putExtra("TYPE_CALLBACK", type.name()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reports an exercise at level 2 as the engine does: its results, then END_TEST. The player is
     * the selected user: the guest (0) or an account, whose user and device ids the backend makes
     * equal.
     */
    public static void report(int numExercise, int exercise, int result) {
        String user = MainActivity.idDevice;
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferencesCocos2dX", 0).edit().putString("PlanningResults",
                "{\"exerciseID\":" + exercise + ",\"exerciseLevel\":2,\"numExercise\":" + numExercise + ",\"result\":"
                        + result + ",\"totalTime\":30,\"userID\":" + user + ",\"userDeviceID\":" + user + "}").commit();
        send(CallbackTypes.END_TEST);
    }

    /** Delivers a data message to the push service, as the push host would. */
    public static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(NotificationsListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage("backend", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app at its launcher, SplashActivity, and returns the home screen it opens. */
    public static MainActivity start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
