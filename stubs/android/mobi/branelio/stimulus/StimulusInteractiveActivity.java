// Plain stand-in for the maker's exercise engine, which is not rebuilt here. It plays nothing: for
// each planned exercise it shows the exercise id and level and lets a person, or a run, type the
// hits, fails and omissions, then reports the exercise the way the engine does. It reads the
// "Planning" request from "SharedPreferencesCocos2dX", writes each exercise's "PlanningResults"
// there, and sends the callback broadcast to the app named by the "package" extra.
package mobi.branelio.stimulus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mobi.branelio.types.CallbackTypes;

public class StimulusInteractiveActivity extends Activity {

    public static final String ACTION = "mobi.branelio.stimulus.receivers.StimulusInteractiveBroadcastReceiver";
    private static final String PREFERENCES = "SharedPreferencesCocos2dX";
    /** accessType of a free session; planned sessions are 1. */
    private static final int FREE = 0;

    private JsonObject request;
    private int current;
    private long shownAt;
    private TextView title;
    public EditText hits;
    public EditText fails;
    public EditText omissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = JsonParser.parseString(prefs().getString("Planning", "{}")).getAsJsonObject();
        // A challenge goes on after the exercises it has already played.
        current = number("numTestExecuted");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        layout.addView(title);
        hits = field(layout, "Hits");
        fails = field(layout, "Fails");
        omissions = field(layout, "Omissions");
        Button finish = new Button(this);
        finish.setText("Finish exercise");
        finish.setOnClickListener(v -> finishExercise());
        layout.addView(finish);
        setContentView(layout);
        show();
    }

    private EditText field(LinearLayout layout, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(field);
        return field;
    }

    private void show() {
        title.setText("Exercise " + exercise() + ", level " + level());
        hits.setText("");
        fails.setText("");
        omissions.setText("");
        shownAt = SystemClock.elapsedRealtime();
    }

    private int exercise() {
        return request.getAsJsonArray("planifiedTests").get(current).getAsInt();
    }

    /** The planned level, or for Auto (-1) the exercise's adaptive level. */
    private int level() {
        int level = request.getAsJsonArray("planifiedLevels").get(current).getAsInt();
        return level == -1 ? prefs().getInt("adaptativeLevel" + exercise(), 1) : level;
    }

    /** Reports the exercise with what was typed, then shows the next one or ends the session. */
    public void finishExercise() {
        int hit = count(hits);
        int fail = count(fails);
        int omission = count(omissions);
        int total = Math.max(1, hit + fail + omission);
        float seconds = (SystemClock.elapsedRealtime() - shownAt) / 1000f;

        JsonObject results = new JsonObject();
        results.addProperty("exerciseID", exercise());
        results.addProperty("exerciseLevel", level());
        results.addProperty("numExercise", current + 1);
        results.addProperty("userID", number("idUser"));
        results.addProperty("userDeviceID", number("idUserDevice"));
        results.addProperty("planningID", number("idPlanning"));
        results.addProperty("planningDeviceID", number("idPlanningDevice"));
        results.addProperty("selfAdministeredTime", number("selfAdministeredTime"));
        results.addProperty("rawHits", hit);
        results.addProperty("rawFails", fail);
        results.addProperty("rawOmissionFails", omission);
        results.addProperty("hits", 100 * hit / total);
        results.addProperty("fails", 100 * fail / total);
        results.addProperty("omissionFails", 100 * omission / total);
        results.addProperty("result", Math.round(100f * hit / total));
        results.addProperty("exercutionTime", seconds);
        results.addProperty("totalTime", seconds);
        results.addProperty("averageReactionTime", seconds / total);
        // Nothing adapts here: the level played is the exercise's level from now on.
        prefs().edit().putString("PlanningResults", results.toString())
                .putInt("adaptativeLevel" + exercise(), level()).commit();
        callback(CallbackTypes.END_TEST);

        current++;
        if (current < request.getAsJsonArray("planifiedTests").size()) {
            show();
        } else {
            callback(number("accessType") == FREE ? CallbackTypes.END_FREE_SESSION : CallbackTypes.END_PLANNING);
            finish();
        }
    }

    /** Leaving before the end closes the session. */
    @Override
    public void onBackPressed() {
        callback(CallbackTypes.CLOSE_AND_EXIT);
        finish();
    }

    private void callback(CallbackTypes type) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(getIntent().getStringExtra("package"));
        intent.putExtra("TYPE_CALLBACK", type.name());
        sendBroadcast(intent);
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFERENCES, Context.MODE_MULTI_PROCESS);
    }

    private int number(String field) {
        return request.has(field) ? request.get(field).getAsInt() : 0;
    }

    private static int count(EditText field) {
        String text = field.getText().toString();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
