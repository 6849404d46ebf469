/*
 * Tests of how the receiver handles engine callbacks, fed through AppFlow.report for exercise
 * results and AppFlow.send for bare callback types. The receiver's state lives in the
 * "preferences" store (sessionType, numTestExecuted, last_challenge_session_id,
 * dailyChallengeExecuted, launch_count) and in the sesion, detalle_sesion and
 * entrenamiento_adaptativo tables. Each test first writes the preferences it depends on and then
 * sends callbacks in order, checking the counters, the rows and any activity started after each
 * step.
 */
package mobi.branelio.stimulushome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mobi.branelio.types.CallbackTypes;

/** The receiver's rules for the engine's callbacks, fed as the engine sends them. */
public class ReceiverRulesTest extends AppTest {


    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the same store the receiver reads and writes.
        return app().getSharedPreferences("preferences", 0);
    }

    private static String sessions() {
        // Gives one "id/count" pair per session. The LEFT JOIN keeps a session with no details as
        // a count of 0 rather than dropping it.
        return rows("SELECT s.id_sesion, count(d.id_ejercicio) FROM sesion s LEFT JOIN detalle_sesion d"
                + " ON d.id_sesion = s.id_sesion GROUP BY s.id_sesion ORDER BY s.id_sesion");
    }

    @Test
    public void firstExerciseOpensASessionAndLaterOnesJoinIt() {
        AppFlow.report(1, 1, 80);
        AppFlow.report(2, 6, 40);
        AppFlow.report(1, 9, 60);
        // The calls with a first argument of 1 open sessions 1 and 2, and the call with 2 joins
        // session 1, which gives 1/2 2/1.
        assertEquals("1/2 2/1", sessions());
    }

    @Test
    public void anotherUserOfTheDeviceAlsoMovesTheSignedInUsersLevel() {
        // The callback carries no data itself; the result is put in the engine's store before
        // END_TEST is sent.
        app().getSharedPreferences("SharedPreferencesCocos2dX", 0).edit().putString("PlanningResults", "{\"exerciseID\":6,"
                + "\"exerciseLevel\":3,\"numExercise\":1,\"result\":50,\"totalTime\":30,\"userID\":5,\"userDeviceID\":0}").commit();
        AppFlow.send(CallbackTypes.END_TEST);
        // User 5 on the guest's device 0: the guest's own record moves too.
        assertEquals("0/0/6 5/0/6", rows("SELECT id_usuario, id_dispositivo, id_ejercicio FROM entrenamiento_adaptativo ORDER BY id_usuario"));
    }

    @Test
    public void challengeExercisesJoinTheStoredChallengeSessionAndAreCounted() {
        prefs().edit().putInt("sessionType", 2).commit();
        AppFlow.report(1, 1, 80);
        // The first challenge exercise stores the session it opened, here session 1.
        assertEquals(1, prefs().getInt("last_challenge_session_id", 0));
        AppFlow.report(1, 6, 40);
        // The second report with a 1 opened session 2. Pointing the stored id back at 1 shows that
        // a later exercise joins whichever session the stored id names: the third report lands in
        // session 1, giving 1/2 2/1.
        prefs().edit().putInt("last_challenge_session_id", 1).commit();
        AppFlow.report(2, 9, 60);
        assertEquals("1/2 2/1", sessions());
        assertEquals(2, prefs().getInt("numTestExecuted", 0));
    }

    @Test
    public void endOfPlanningOpensTheResultsOnlyWhenTheChallengeIsComplete() {
        prefs().edit().putInt("sessionType", 2).putInt("numTestExecuted", 3).commit();
        AppFlow.send(CallbackTypes.END_PLANNING);
        // In a challenge, ending a plan below the threshold only counts up: 3 becomes 4 and no
        // screen opens.
        assertEquals(4, prefs().getInt("numTestExecuted", 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        prefs().edit().putInt("numTestExecuted", 5).commit();
        AppFlow.send(CallbackTypes.END_PLANNING);
        // From a stored 5, the results open for the challenge, the counter resets to 0 and the
        // day's challenge is marked done.
        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, results.getIntExtra("sessionType", -1));
        assertEquals(0, prefs().getInt("numTestExecuted", -1));
        assertTrue(prefs().getBoolean("dailyChallengeExecuted", false));

        prefs().edit().putInt("sessionType", 0).commit();
        AppFlow.send(CallbackTypes.END_PLANNING);
        // Outside a challenge (sessionType 0), with the counter at 0, the results still open and
        // carry sessionType 0.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("sessionType", -1));
    }

    @Test
    public void leavingAChallengeCountsOnOrShowsTheResultsAtFive() {
        prefs().edit().putInt("sessionType", 2).putInt("numTestExecuted", 1).commit();
        AppFlow.send(CallbackTypes.CLOSE_AND_EXIT);
        // From a stored 1, leaving does not change the counter.
        assertEquals(1, prefs().getInt("numTestExecuted", 0));
        prefs().edit().putInt("numTestExecuted", 3).commit();
        AppFlow.send(CallbackTypes.CLOSE_AND_EXIT);
        // From 3, leaving counts up to 4 without opening anything.
        assertEquals(4, prefs().getInt("numTestExecuted", 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        prefs().edit().putInt("numTestExecuted", 5).commit();
        AppFlow.send(CallbackTypes.CLOSE_AND_EXIT);
        // From 5, leaving opens the challenge results and resets the counter, as the end of a plan
        // does.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("sessionType", -1));
        assertEquals(0, prefs().getInt("numTestExecuted", -1));
    }

    @Test
    public void severalExercisesShowTheDetailListAndTheFifthOpeningAsksForARating() {
        prefs().edit().putInt("sessionType", 0).commit();
        AppFlow.report(1, 1, 80);
        AppFlow.report(2, 6, 40);
        // With a stored launch count of 4, this opening is the fifth, which brings up the rating
        // dialog checked at the end.
        prefs().edit().putLong("launch_count", 4).commit();
        AppFlow.send(CallbackTypes.END_PLANNING);
        ResultsDataActivity results = AppFlow.open(ResultsDataActivity.class);
        // Both the fragment and its view are awaited, because the fragment is added before its
        // view is built.
        AppFlow.waitFor(() -> results.getSupportFragmentManager().findFragmentByTag("FreeAccess") != null
                && results.getSupportFragmentManager().findFragmentByTag("FreeAccess").getView() != null);
        ResultsDetailFragment detail = (ResultsDetailFragment) results.getSupportFragmentManager().findFragmentByTag("FreeAccess");
        assertEquals("2", detail.tvNumExercises.getText().toString());
        assertEquals("60 s", detail.tvSessionTime.getText().toString());
        // Scores at level 2: 16 and 8, out of 20 each.
        assertEquals(24f, detail.scoreBar.getValue(), 0);
        assertEquals(2, detail.scoreList.getChildCount());
        assertEquals("16", ((TextView) detail.scoreList.getChildAt(0).findViewById(R.id.value_bar_score)).getText().toString());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_rate) != null);
    }
}
