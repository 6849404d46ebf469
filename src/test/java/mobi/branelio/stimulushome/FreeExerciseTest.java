/*
 * Robolectric tests of the free-access grid, driven from the guest's home screen. freeAccess
 * clicks the home card and waits for the grid, choose clicks one exercise's card, and playFree
 * confirms the level dialog that opens, plays the exercise and waits on the results screen. The
 * tests check the stored session rows and scores, the grid's filters, and the register or buy
 * dialogs that locked exercises raise. All steps share the static MainActivity.fragmentManager, so
 * each helper runs only after the app has started.
 */
package mobi.branelio.stimulushome;

import static mobi.branelio.stimulushome.AppFlow.open;
import static mobi.branelio.stimulushome.AppFlow.play;
import static mobi.branelio.stimulushome.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.philjay.valuebar.ValueBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.ui.adapters.FreeAccessAdapter;

public class FreeExerciseTest extends AppTest {


    private static FreeAccessFragment freeAccess(MainActivity main) {
        // The home fragment is found by its tag through the static manager, not through the passed
        // activity. Its onClick is called directly with the free-access view, which stands in for
        // a tap.
        StartFragment home = (StartFragment) MainActivity.fragmentManager.findFragmentByTag("StartFragment");
        home.onClick(home.getView().findViewById(R.id.fra_start_free_access));
        // The fragment swap happens later on the looper, so the container is polled until it holds
        // the grid before it is cast.
        waitFor(() -> MainActivity.fragmentManager.findFragmentById(R.id.container) instanceof FreeAccessFragment);
        return (FreeAccessFragment) MainActivity.fragmentManager.findFragmentById(R.id.container);
    }

    /** Clicks the exercise's card in the grid. */
    private static void choose(FreeAccessFragment fragment, int idExercise) {
        // The search runs over adapter positions and passes the matching position with a null
        // view. A missing id throws AssertionError, so the test fails at this point and not at a
        // later step.
        FreeAccessAdapter adapter = (FreeAccessAdapter) fragment.recyclerView.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getIdExercise() == idExercise) {
                fragment.onItemClick(null, i);
                return;
            }
        }
        throw new AssertionError("exercise " + idExercise + " is not in the grid");
    }

    /**
     * levelPosition is a spinner position: 3 is stored as level 3, and 0 (Auto) is stored as level
     * 1. In the expected results the first typed value is counted out of the sum of all three: 8
     * of 8+2+0 gives 80, and 5 of 5+3+2 gives 50.
     */
    private ResultsDataActivity playFree(MainActivity main, int idExercise, int levelPosition, int... typed) {
        choose(freeAccess(main), idExercise);
        // The latest dialog is the level dialog that choose just opened, so it must be read before
        // anything else raises a dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.fragment_free_access_filter_level_spinner)).setSelection(levelPosition);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        play(typed);
        ResultsDataActivity results = open(ResultsDataActivity.class);
        // The title only gets its percentage once the results have loaded, so a "%" in it marks
        // the point where the chart values can be read.
        waitFor(() -> ((TextView) results.findViewById(R.id.act_results_data_title_text)).getText().toString().contains("%"));
        return results;
    }

    @Test
    public void twoFreeExercisesAreStoredAndScoredApart() {
        MainActivity main = AppFlow.start();
        ResultsDataActivity first = playFree(main, 1, 3, 8, 2, 0);
        assertEquals(80f, ((ValueBar) first.findViewById(R.id.act_results_data_content_chart_object)).getValue(), 0);
        // Going back and then reopening Splash and Main as the launcher would makes the second
        // game start from a freshly built home.
        first.onBackPressed();
        open(SplashActivity.class);
        main = open(MainActivity.class);

        ResultsDataActivity second = playFree(main, 9, 0, 5, 3, 2);
        assertEquals(50f, ((ValueBar) second.findViewById(R.id.act_results_data_content_chart_object)).getValue(), 0);
        assertTrue(((TextView) second.findViewById(R.id.act_results_data_title_text)).getText().toString().endsWith("50.00%"));
        // A free session of the guest: exercise/level/result/hits/score, level 3 chosen, then Auto (1).
        assertEquals("1/3/80/8/24 9/1/50/5/5", rows("SELECT id_ejercicio, id_nivel, resultado, aciertos_raw, puntuacion_stimulus"
                + " FROM detalle_sesion ORDER BY id_sesion"));

        // Response times with an empty entry: the results show the longest and the shortest.
        exec("UPDATE detalle_sesion SET tiempo = '#1.5##0.5' WHERE id_ejercicio = 9");
        // A new results activity with the same intent is needed so that it reads the edited times
        // column. The shortest time is 0.50 and not 0, so the empty entry is not counted.
        ResultsDataActivity times = Robolectric.buildActivity(ResultsDataActivity.class, second.getIntent()).setup().get();
        waitFor(() -> ((TextView) times.findViewById(R.id.act_times_data_content_row_3_text)).getText().toString().equals("0.50 s."));
        assertEquals("1.50 s.", ((TextView) times.findViewById(R.id.act_times_data_content_row_2_text)).getText().toString());
    }

    @Test
    public void gridFiltersByFunctionAndByWriteReading() {
        FreeAccessFragment fragment = freeAccess(AppFlow.start());
        FreeAccessAdapter adapter = (FreeAccessAdapter) fragment.recyclerView.getAdapter();
        // 56 matches the number of active exercises the seed holds.
        assertEquals(56, adapter.getItemCount());

        ((Spinner) fragment.getView().findViewById(R.id.fra_free_access_form_spinner)).setSelection(2);
        // The spinner's selection listener only runs once the main looper is idled, so the count
        // before idling would still be 56.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(13, adapter.getItemCount());
        assertTrue(java.util.stream.IntStream.range(0, 13).allMatch(i -> adapter.getItem(i).getIdFunction() == 2));

        fragment.getView().findViewById(R.id.fra_free_access_writereading_toggle).performClick();
        // Without write/reading, exercises 4, 5 and 49 leave the list.
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void lockedExerciseAsksTheGuestToRegister() {
        MainActivity main = AppFlow.start();
        // Exercise 4 is one of those that need full access, which the guest lacks.
        choose(freeAccess(main), 4);
        assertEquals(app().getString(R.string.no_full_access), ShadowToast.getTextOfLatestToast());
        assertEquals(app().getString(R.string.pre_register_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button of the pre-register dialog leads on to the login screen.
        open(LoginActivity.class);
    }

    @Test
    public void lockedExerciseTellsAnAccountWithoutLicenceToBuyOne() throws Exception {
        // The account is created on the test backend and then logged into, so it exists without a
        // licence, and the same locked card now raises the buy dialog instead.
        AppFlow.signUp(backend, "ana@example.com", "secret1");
        MainActivity main = AppFlow.logIn("ana@example.com", "secret1");
        choose(freeAccess(main), 4);
        assertEquals(app().getString(R.string.pre_buy_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }
}
