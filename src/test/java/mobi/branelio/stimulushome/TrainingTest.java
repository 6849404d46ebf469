/*
 * Drives the training screen end to end under Robolectric. Each test signs up or logs in through
 * the AppFlow helpers, seeds the fake backend or sends pushes, and opens TrainingActivity from
 * MainActivity. It then starts a centre plan, custom plan or daily challenge and checks what
 * reached the game engine. planned() reads the engine request back from the "Planning" entry of
 * the SharedPreferencesCocos2dX preferences, tabs() reads the ViewPager adapter, and
 * titleOfLatestDialog() reads refusals. The inherited backend field and ShadowDialog's latest
 * dialog carry state between steps, so one test resets ShadowDialog before a second refusal.
 */
package mobi.branelio.stimulushome;

import static mobi.branelio.stimulushome.AppFlow.logIn;
import static mobi.branelio.stimulushome.AppFlow.open;
import static mobi.branelio.stimulushome.AppFlow.play;
import static mobi.branelio.stimulushome.AppFlow.push;
import static mobi.branelio.stimulushome.AppFlow.signUp;
import static mobi.branelio.stimulushome.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import mobi.branelio.stimulushome.db.PlanningCenterDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.UserData;

public class TrainingTest extends AppTest {

    /**
     * Credentials shared by signUp and logIn; MAIL also keys backend.account for ids and uploaded
     * records.
     */
    private static final String MAIL = "ana@example.com";
    private static final String PASS = "secret1";


    /**
     * Asks main to start the training screen, then returns the TrainingActivity that AppFlow.open
     * builds for that start.
     */
    private static TrainingActivity training(MainActivity main) {
        main.startTrainingActivity();
        return open(TrainingActivity.class);
    }

    /** The exercises and levels of the request that the app handed to the engine, by exercise. */
    private static Map<Integer, Integer> planned() {
        // Call only after a session has written "Planning"; the expired-plan test checks the raw
        // string instead, because nothing is written there.
        JsonObject request = JsonParser.parseString(app().getSharedPreferences("SharedPreferencesCocos2dX", 0)
                .getString("Planning", "")).getAsJsonObject();
        // planifiedTests and planifiedLevels are parallel arrays, so index i pairs an exercise
        // with its level. Tests [4,7] with levels [2,6] give {4=2, 7=6}. The TreeMap sorts by
        // exercise id so toString is stable, and a repeated id keeps its last level.
        JsonArray tests = request.getAsJsonArray("planifiedTests");
        Map<Integer, Integer> levels = new TreeMap<>();
        for (int i = 0; i < tests.size(); i++) {
            levels.put(tests.get(i).getAsInt(), request.getAsJsonArray("planifiedLevels").get(i).getAsInt());
        }
        return levels;
    }

    /** The tabs in their order. */
    private static String tabs(TrainingActivity training) {
        // The tab order is the adapter's item order, reported by simple class name, for example
        // "[CustomPlanFragment, ChallengeFragment]".
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) training.findViewById(R.id.container)).getAdapter();
        java.util.List<String> tabs = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabs.add(adapter.getItem(i).getClass().getSimpleName());
        }
        return tabs.toString();
    }

    private static String titleOfLatestDialog() {
        // Assumes a dialog was shown and that it is a MaterialDialog; otherwise the cast or the
        // call fails.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    /**
     * Builds a planningCenter record as the backend stores it: plan ids 7 and 1, user and
     * user-device both the account id, 600 for tiempoDeSesion, and write/reading off. An empty
     * expiration lets the plan start, and a past timestamp stops it.
     */
    private JsonObject centrePlan(int type, String expiration) {
        int id = backend.account(MAIL).id;
        JsonObject plan = new JsonObject();
        for (String[] field : new String[][] {{"idPlanificacion", "7"}, {"idPlanificacionDispositivo", "1"},
                {"idUsuario", "" + id}, {"idUsuarioDispositivo", "" + id}, {"tiempoDeSesion", "600"},
                {"writeReadingEnabled", "0"}, {"selfAdministeredTime", "0"}, {"tipoPlanificacion", "" + type}}) {
            // Parsed so the JSON holds numbers rather than strings.
            plan.addProperty(field[0], Integer.parseInt(field[1]));
        }
        plan.addProperty("expirationDate", expiration);
        return plan;
    }

    /**
     * One detail row ties a function id to a level under plan 7.
     */
    private JsonObject centreDetail(int function, int level) {
        int id = backend.account(MAIL).id;
        JsonObject detail = new JsonObject();
        detail.addProperty("idDetallePlanificacion", 7);
        detail.addProperty("idDetallePlanificacionDispositivo", 1);
        detail.addProperty("idDetallePlanificacionUsuario", id);
        detail.addProperty("idDetallePlanificacionUsuarioDispositivo", id);
        detail.addProperty("idFuncion", function);
        detail.addProperty("idNivel", level);
        return detail;
    }

    @Test
    public void centrePlanFromTheLoginPlaysEachFunctionAtItsLevel() throws Exception {
        signUp(backend, MAIL, PASS);
        // Seeded before login so the records arrive with the login.
        backend.account(MAIL).records.get("planningCenter").add(centrePlan(0, ""));
        backend.account(MAIL).records.get("planningCenterDetail").add(centreDetail(1, 3));
        backend.account(MAIL).records.get("planningCenterDetail").add(centreDetail(2, 5));
        TrainingActivity training = training(logIn(MAIL, PASS));
        // A centre plan puts ProPlanFragment first; without one the custom plan leads.
        assertEquals("[ProPlanFragment, ChallengeFragment, CustomPlanFragment]", tabs(training));
        // Opened before the session so the last assertion exercises this earlier handle.
        PlanningCenterDB centre = new PlanningCenterDB(app());

        training.runCenterPlan(null);
        open(mobi.branelio.stimulus.StimulusInteractiveActivity.class);
        // Without write/reading, the active exercises of calculation at 3 and working memory at 5.
        assertEquals("{1=3, 3=3, 34=5, 36=5, 39=5, 40=5, 42=5, 43=5, 45=5, 48=5, 68=5, 70=5, 77=3, 83=3, 84=3}",
                planned().toString());
        // A centre plan records sessionType 0; the challenge passes 2.
        assertEquals(0, app().getSharedPreferences("preferences", 0).getInt("sessionType", -1));
        // Reading the plan leaves the shared database open for the handles already given out.
        String id = String.valueOf(backend.account(MAIL).id);
        assertEquals(7, centre.getByUserId(id, id).getIdPlanificacion());
    }

    @Test
    public void advancedCentrePlanFromPushesPlaysItsListsAndAnExpiredOneDoesNotStart() throws Exception {
        signUp(backend, MAIL, PASS);
        MainActivity main = logIn(MAIL, PASS);
        JsonObject advanced = centrePlan(1, "");
        // Exercises and levels are sent as JSON-array strings inside the plan.
        advanced.addProperty("ejercicios", "[4,7]");
        advanced.addProperty("niveles", "[2,6]");
        // The plain plan arrives first and the advanced one second, and the run plays the advanced
        // lists.
        push("type", "planificationcenter", "data", centrePlan(1, "").toString());
        push("type", "planificationadvancedcenter", "data", advanced.toString());

        training(main).runCenterPlan(null);
        open(mobi.branelio.stimulus.StimulusInteractiveActivity.class);
        assertEquals("{4=2, 7=6}", planned().toString());

        // The same plan again, now with a past expiration.
        push("type", "planificationcenter", "data", centrePlan(1, "20000101000000").toString());
        // Cleared so the final empty string shows that this run handed nothing to the engine.
        app().getSharedPreferences("SharedPreferencesCocos2dX", 0).edit().remove("Planning").commit();
        training(main).runCenterPlan(null);
        assertEquals("", app().getSharedPreferences("SharedPreferencesCocos2dX", 0).getString("Planning", ""));
    }

    @Test
    public void customPlanAndItsEditorNeedAnAccountWithFullAccess() throws Exception {
        // With no account, the custom plan is refused with the pre-register dialog.
        TrainingActivity guest = training(AppFlow.start());
        guest.runCustomSession(null);
        assertEquals(app().getString(R.string.pre_register_title), titleOfLatestDialog());

        signUp(backend, MAIL, PASS);
        // An account without full access gets the pre-buy dialog for both running and editing.
        TrainingActivity account = training(logIn(MAIL, PASS));
        account.runCustomSession(null);
        assertEquals(app().getString(R.string.pre_buy_title), titleOfLatestDialog());
        // Without the reset, the next check could pass on the dialog that is already showing.
        ShadowDialog.reset();
        account.editCustomSession(null);
        assertEquals(app().getString(R.string.pre_buy_title), titleOfLatestDialog());
    }

    @Test
    public void customPlanPlaysTheDefaultPlanOnAuto() throws Exception {
        signUp(backend, MAIL, PASS);
        MainActivity main = logIn(MAIL, PASS);
        // After this push the custom plan plays instead of being refused.
        push("type", "activeUserAccount");

        TrainingActivity training = training(main);
        assertEquals("[CustomPlanFragment, ChallengeFragment]", tabs(training));
        // Opened before the session, as in the centre-plan test.
        UserDB users = new UserDB(app());
        training.runCustomSession(null);
        open(mobi.branelio.stimulus.StimulusInteractiveActivity.class);
        // Working memory, attention, executive functions and long-term memory, write/reading on.
        Map<Integer, Integer> planned = planned();
        // Every exercise carries level -1; a few ids are spot-checked.
        assertEquals(29, planned.size());
        assertTrue(planned.keySet().containsAll(java.util.Arrays.asList(4, 6, 10, 50, 70)));
        assertTrue(planned.values().stream().allMatch(level -> level == -1));
        // Reading the plan leaves the shared database open for the handles already given out.
        assertEquals(String.valueOf(backend.account(MAIL).id), users.getByIdUserAccount(MAIL).getIdUser());
    }

    @Test
    public void editAndSaveTheCustomPlan() throws Exception {
        signUp(backend, MAIL, PASS);
        MainActivity main = logIn(MAIL, PASS);
        push("type", "activeUserAccount");
        TrainingActivity training = training(main);

        training.editCustomSession(null);
        // Kept so the editor's result can be fed back to this request at the end.
        Intent request = shadowOf(training).peekNextStartedActivityForResult().intent;
        ActivityController<EditPlanActivity> screen = Robolectric.buildActivity(EditPlanActivity.class, AppFlow.nextStarted()).setup();
        // Waits for the loading dialog to close before the screen is used.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Turned, the screen shows its first step once.
        EditPlanActivity edit = screen.recreate().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, edit.getSupportFragmentManager().getFragments().size());
        ((Spinner) edit.findViewById(R.id.new_plan_spinner_times)).setSelection(2);
        edit.findViewById(R.id.new_plan_next_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PlanAreaFragment areas = (PlanAreaFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fragment_plan_container);
        // Views tagged 1 and 2 are selected; the saved plan then holds functions 1, 3, 4 and 6.
        areas.getView().findViewWithTag(1).performClick();
        areas.getView().findViewWithTag(2).performClick();
        areas.onOptionsItemSelected(new RoboMenuItem(R.id.new_plan_accept));

        assertTrue(edit.isFinishing());
        // Robolectric does not deliver activity results itself, so the editor's result intent is
        // passed back by hand.
        shadowOf(training).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("15 min", ((CustomPlanFragment) training.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomPlanFragment).findFirst().get()).tvTime.getText().toString());
        UserData user = new UserDB(app()).getByIdUserAccount(MAIL);
        PlanificationData plan = new PlanningDB(app()).getByUserId(user.getIdUser(), user.getIdDevice());
        assertEquals(900, plan.getTiempoDeSesion());
        assertEquals("[1, 3, 4, 6]", new PlanningDetailDB(app()).readUserPlanificationDetail(plan.getIdPlanificacion(),
                plan.getIdPlanificacionDispositivo()).stream().map(d -> d.getIdFuncion()).sorted()
                .collect(java.util.stream.Collectors.toList()).toString());
    }

    /**
     * Each reto_diario row is rendered as "user/score/pendiente"; a guest row reads "0/55/1".
     */
    private static String challenges() {
        return rows("SELECT id_usuario, score, pendiente FROM reto_diario");
    }

    private static void playChallenge(TrainingActivity training) {
        training.runChallenge(null);
        // One triple per exercise of the six-exercise set; their scores sum to 55.
        play(new int[] {10, 0, 0}, new int[] {10, 0, 0}, new int[] {5, 5, 0}, new int[] {10, 0, 0}, new int[] {10, 0, 0},
                new int[] {10, 0, 0});
        ResultsDataActivity results = open(ResultsDataActivity.class);
        // The score row is written asynchronously, so the test waits for it.
        waitFor(() -> !challenges().isEmpty());
        assertEquals(2, results.getIntent().getIntExtra("sessionType", -1));
        // Turned, the results screen loads again and keeps the one score.
        results = Robolectric.buildActivity(ResultsDataActivity.class, results.getIntent()).setup(new Bundle()).get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        results.onBackPressed();
    }

    @Test
    public void guestPlaysTheFreeSetAsDailyChallengeOnceUntilANewSetComes() {
        MainActivity main = AppFlow.start();
        TrainingActivity training = training(main);
        playChallenge(training);
        // The guest's free set, with every level -1.
        assertEquals("{1=-1, 9=-1, 43=-1, 50=-1, 52=-1, 77=-1}", planned().toString());
        // Six exercises at level 1 scoring 10, 10, 5, 10, 10 and 10.
        assertEquals("0/55/1", challenges());

        // A second challenge on the same set is refused until a new set arrives.
        training.runChallenge(null);
        assertEquals(app().getString(R.string.pre_register_title), titleOfLatestDialog());

        // The new set lists its exercise ids as a JSON array of strings.
        push("type", "newFreeTaskSet", "exercises", "[\"4\",\"6\",\"10\",\"34\",\"39\"]");
        training(main).runChallenge(null);
        assertEquals("{4=-1, 6=-1, 10=-1, 34=-1, 39=-1}", planned().toString());
    }

    @Test
    public void accountChallengeIsUploadedAtTheNextStart() throws Exception {
        signUp(backend, MAIL, PASS);
        playChallenge(training(logIn(MAIL, PASS)));
        int id = backend.account(MAIL).id;
        // The row stays pending (1) until it is uploaded.
        assertEquals(id + "/55/1", challenges());

        // Restarting through the splash screen and the main screen triggers the upload.
        open(SplashActivity.class);
        open(MainActivity.class);
        // pendiente drops to 0 once the backend has the score, which then holds exactly one
        // record.
        waitFor(() -> challenges().endsWith("/0"));
        assertEquals("[" + id + "/55]", backend.account(MAIL).records.get("daily_challenge").stream()
                .map(challenge -> challenge.get("idUsuario") + "/" + challenge.get("score")).collect(java.util.stream.Collectors.toList()).toString());
    }
}
