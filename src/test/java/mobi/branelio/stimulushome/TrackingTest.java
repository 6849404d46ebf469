/*
 * Tests of the tracking screen's tabs: current state, score evolution and daily-challenge
 * evolution. playThreeSessions writes adaptive levels into the engine's store and reports three
 * exercises, each in its own session. tracking starts from home and opens TrackingActivity, and
 * loaded waits until the progress bar is gone and the pager has built at least two pages. tab
 * picks a built page by its class, and the third page exists only after the pager is moved to it.
 * Chart values are read back through the helpers points and scores.
 */
package mobi.branelio.stimulushome;

import static mobi.branelio.stimulushome.AppFlow.open;
import static mobi.branelio.stimulushome.AppFlow.report;
import static mobi.branelio.stimulushome.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.philjay.valuebar.ValueBar;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mobi.branelio.stimulushome.db.RetoDiarioDB;
import mobi.branelio.stimulushome.models.data.RetoDiarioData;

public class TrackingTest extends AppTest {


    /** Three sessions of the guest: exercises 1 and 3 (calculation) and 6 (attention), at level 2. */
    private static void playThreeSessions() {
        // Levels 4, 2 and 5 for exercises 1, 3 and 6; the current-state tab reads these values.
        app().getSharedPreferences("SharedPreferencesCocos2dX", 0).edit()
                .putInt("adaptativeLevel1", 4).putInt("adaptativeLevel3", 2).putInt("adaptativeLevel6", 5).commit();
        // A first argument of 1 opens a new session each time, so this gives three sessions.
        report(1, 1, 80);
        report(1, 3, 50);
        report(1, 6, 60);
    }

    private static TrackingActivity tracking() {
        AppFlow.start().startTrackingScreen();
        // startTrackingScreen only asks for the activity, and open brings it up from that request.
        return loaded(open(TrackingActivity.class));
    }

    private static TrackingActivity loaded(TrackingActivity tracking) {
        // Loading is asynchronous: the progress bar hides when the data arrives, and the pager may
        // still be adding pages.
        waitFor(() -> tracking.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && tracking.getSupportFragmentManager().getFragments().size() >= 2);
        return tracking;
    }

    private static <T> T tab(TrackingActivity tracking, Class<T> type) {
        // findFirst().get() throws NoSuchElementException if the pager has not built that page
        // yet.
        return type.cast(tracking.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static List<String> points(LineData data) {
        // Pairs each point's value with its attached data, so a change of label shows even when
        // the value stays the same.
        return data.getDataSet().getValues().stream().map(e -> e.getY() + " " + e.getData()).collect(Collectors.toList());
    }

    @Test
    public void currentStateShowsTheMeanLevelPerFunctionAndABarPerExercise() {
        playThreeSessions();
        CurStateFragment state = tab(tracking(), CurStateFragment.class);

        List<Float> radar = state.radarChart.getData().getDataSet().getValues().stream().map(Entry::getY).collect(Collectors.toList());
        // Calculation gets the mean of its two levels, (4+2)/2 = 3.0, and attention gets 5.0;
        // functions with no sessions show 1.0.
        assertEquals("[3.0, 1.0, 5.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0]", radar.toString());
        LinearLayout cards = (LinearLayout) state.getView().findViewById(R.id.fra_stimulus_score_content);
        // Only functions with sessions get a card, here calculation and attention.
        assertEquals(2, cards.getChildCount());
        assertEquals("Cálculo Nivel medio 3.0", ((TextView) cards.getChildAt(0).findViewById(R.id.current_state_function_title_name)).getText()
                + " " + ((TextView) cards.getChildAt(0).findViewById(R.id.current_state_function_title_value)).getText());
        LinearLayout calculation = (LinearLayout) cards.getChildAt(0).findViewById(R.id.current_state_function_exercises_container);
        assertEquals(4f, ((ValueBar) calculation.getChildAt(0).findViewById(R.id.valueBar)).getValue(), 0);
        assertEquals(2f, ((ValueBar) calculation.getChildAt(1).findViewById(R.id.valueBar)).getValue(), 0);
        // The bars show each exercise's level out of a maximum of 10.
        assertEquals(10f, ((ValueBar) calculation.getChildAt(0).findViewById(R.id.valueBar)).getMax(), 0);
    }

    @Test
    public void evolutionShowsTheScoreByDayOrMonthForAllAreasOrOne() {
        playThreeSessions();
        AppFlow.start().startTrackingScreen();
        // The controller is kept so that the activity can be recreated later in the test.
        ActivityController<TrackingActivity> screen = Robolectric.buildActivity(TrackingActivity.class, AppFlow.nextStarted()).setup();
        List<String> allByDay = points(tab(loaded(screen.get()), EvolutionFragment.class).lineChart.getData());
        // Scores 16, 10 and 12 on one day.
        assertEquals(1, allByDay.size());
        // Turned: the pager gets its pages back from the saved state, and they still reload.
        TrackingActivity tracking = loaded(screen.recreate().get());
        EvolutionFragment evolution = tab(tracking, EvolutionFragment.class);
        // All areas on one day gives the mean of 16, 10 and 12: 38 / 3 ≈ 12.666667.
        assertEquals(12.666667f, evolution.lineChart.getData().getDataSet().getValues().get(0).getY(), 0.0001);

        evolution.rbArea3.setChecked(true);
        tracking.reloadEvolution(null);
        // Area 3 leaves only the session scored 12.
        waitFor(() -> evolution.lineChart.getData().getDataSet().getValues().get(0).getY() == 12f);

        evolution.rbArea0.setChecked(true);
        evolution.rbMes.setChecked(true);
        // reloadEvolution rereads the radio buttons, so they are set first.
        tracking.reloadEvolution(null);
        // The same score, now labelled by its month.
        waitFor(() -> points(evolution.lineChart.getData()).get(0).startsWith(allByDay.get(0).split(" ")[0] + " ")
                && !points(evolution.lineChart.getData()).equals(allByDay));

        // A session moved to the first of last month: one entry for each month.
        java.time.LocalDate lastMonth = java.time.LocalDate.now().minusMonths(1).withDayOfMonth(1);
        // The stored date is yyyyMMdd followed by 100000, so only session 1 moves to last month.
        exec("UPDATE sesion SET fecha = '" + lastMonth.toString().replace("-", "") + "100000' WHERE id_sesion = 1");
        tracking.reloadEvolution(null);
        // By month, the moved session and the two current ones form two points.
        waitFor(() -> points(evolution.lineChart.getData()).size() == 2);
        java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("MMM yyyy");
        // The x-axis labels follow the point order, last month first.
        assertEquals(month.format(java.sql.Date.valueOf(lastMonth)) + ", " + month.format(new java.util.Date()),
                evolution.lineChart.getXAxis().valueFormatter.getFormattedValue(0, null) + ", "
                        + evolution.lineChart.getXAxis().valueFormatter.getFormattedValue(1, null));
    }

    @Test
    public void challengeEvolutionShowsTheDailyChallengeScoresByDayOrMonth() {
        // Two challenges of the guest on the first two days of last month.
        java.time.LocalDate lastMonth = java.time.LocalDate.now().minusMonths(1).withDayOfMonth(1);
        // The scores are 40 on the first day and 50 on the second.
        for (int day = 0; day < 2; day++) {
            RetoDiarioData challenge = new RetoDiarioData();
            challenge.setScore(40 + 10 * day);
            challenge.setFecha(lastMonth.plusDays(day).toString().replace("-", "") + "100000");
            new RetoDiarioDB(app()).insert(challenge);
        }
        TrackingActivity tracking = tracking();
        ((ViewPager) tracking.findViewById(R.id.container)).setCurrentItem(2);
        // The pager builds the third page only after it is selected, so the fragment count is
        // awaited.
        waitFor(() -> tracking.getSupportFragmentManager().getFragments().size() == 3);
        ChallengeEvoFragment evolution = tab(tracking, ChallengeEvoFragment.class);
        assertEquals("[40.0, 50.0]", scores(evolution.lineChart.getData()));

        evolution.rbMes.setChecked(true);
        tracking.reloadEvolutionReto(null);
        // By month the two days merge into their mean: (40+50)/2 = 45.
        waitFor(() -> scores(evolution.lineChart.getData()).equals("[45.0]"));
    }

    private static String scores(LineData data) {
        return data.getDataSet().getValues().stream().map(Entry::getY).collect(Collectors.toList()).toString();
    }

    @Test
    public void guestWithoutSessionsSeesEmptyCharts() {
        TrackingActivity tracking = tracking();
        CurStateFragment state = tab(tracking, CurStateFragment.class);
        // With no sessions, no function cards are built.
        assertEquals(0, ((LinearLayout) state.getView().findViewById(R.id.fra_stimulus_score_content)).getChildCount());
        // The evolution chart is never given data, so getData stays null.
        assertNull(tab(tracking, EvolutionFragment.class).lineChart.getData());
    }
}
