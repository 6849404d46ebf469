/*
 * Runs the home screen from the data that arrives in the "entries" extra. onCreate reads that
 * bundle, looks up the device id of the selected account and shows StartFragment. The start
 * methods then open training, free access or tracking. Training is filled from the local database
 * at the moment it is opened, free access reuses the exercise list already loaded, and tracking
 * gets the same bundle passed on. Several fields are static, so other classes read the last values
 * set here.
 */
package mobi.branelio.stimulushome;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.branelio.stimulushome.db.ExerciseDB;
import mobi.branelio.stimulushome.db.PlanificationAdvancedDB;
import mobi.branelio.stimulushome.db.PlanningCenterDB;
import mobi.branelio.stimulushome.db.PlanningCenterDetailDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.MainTaskResponse;
import mobi.branelio.stimulushome.models.TrainingTaskResponse;
import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.UserData;

/**
 * The home screen. It hosts StartFragment and opens the training, free access and tracking
 * screens with the data that SplashActivity's MainTask loaded.
 */
public class MainActivity extends BaseWorkFlowActivity {

    /** The account that the sync adapter runs for. */
    public static Account mAccount;
    /** Device id of the selected account, "0" for the guest. */
    public static String idDevice = "0";
    /**
     * Static so that other classes can reach the manager of the most recently created home screen.
     * It is replaced on every onCreate.
     */
    public static FragmentManager fragmentManager;
    /**
     * Static and not assigned here, so it holds whatever other code stores in it.
     */
    public static NotificationManager notificationManager;

    /**
     * Kept whole so that startTrackingScreen can forward the same bundle.
     */
    private Bundle entries;
    private MainTaskResponse mainData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // The activity must be started with the "entries" extra holding "main_data". Without it
        // the next line fails on a null bundle.
        entries = getIntent().getBundleExtra("entries");
        mainData = (MainTaskResponse) entries.getSerializable("main_data");
        // idStimulus is set by super.onCreate from the preferences, so that call has to come
        // first.
        idDevice = new UserAccountDB(this).getById(idStimulus).getIdDevice();

        fragmentManager = getSupportFragmentManager();

        // When the activity is re-created, the fragment manager restores StartFragment by itself.
        // Adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, StartFragment.newInstance(mainData.getLevels()), "StartFragment")
                    .commit();
        }
    }

    /**
     * Opens the training screen with the centre plan, the custom plan and the daily challenge of
     * the selected user.
     */
    public void startTrainingActivity() {
        // The user tied to the selected account supplies the id and device pair that every plan
        // query below filters on.
        UserData user = new UserDB(this).getByIdUserAccount(idStimulus);
        TrainingTaskResponse training = new TrainingTaskResponse();
        ExerciseDB exerciseDB = new ExerciseDB(this);

        PlanificationData centerPlan = new PlanningCenterDB(this).getByUserId(user.getIdUser(), user.getIdDevice());
        // Without a centre plan the centre fields of the response are left unset.
        if (centerPlan != null) {
            training.setCenterPlanData(centerPlan);
            training.setCenterPlanDetailDataList(new PlanningCenterDetailDB(this)
                    .readUserPlanificationDetail(centerPlan.getIdPlanificacion(), centerPlan.getIdPlanificacionDispositivo()));
            // The advanced data is looked up by the user stored in the plan, not by the plan's own
            // id.
            PlanificationAdvancedData advData = new PlanificationAdvancedDB(this)
                    .readUserPlanificationAdvancedByUser(centerPlan.getIdUsuario(), centerPlan.getIdUsuarioDispositivo());
            training.setCenterPlanAdvData(advData);
            ArrayList<ExerciseData> centerExercises = new ArrayList<>();
            if (advData != null) {
                // The exercises are a JSON array of ids. For "[3,7]" the loop fetches exercise 3,
                // then exercise 7, in that order.
                for (int idExercise : new Gson().fromJson(advData.getEjercicios(), int[].class)) {
                    centerExercises.add(exerciseDB.getExerciseDataById(idExercise));
                }
            }
            // Set even when there is no advanced data, so a centre plan always comes with a list,
            // possibly empty.
            training.setCenterExerciseList(centerExercises);
        }

        // The day's challenge is the free set, which the newFreeTaskSet push replaces.
        training.setChallengeExerciseList(exerciseDB.getFreeExercises());

        PlanificationData plan = new PlanningDB(this).getByUserId(user.getIdUser(), user.getIdDevice());
        if (plan != null) {
            training.setPlanData(plan);
            // The raw detail rows are reshaped by TrainingActivity.plannedAreas before they are
            // stored.
            training.setPlanDetailDataList(TrainingActivity.plannedAreas(new PlanningDetailDB(this)
                    .readUserPlanificationDetail(plan.getIdPlanificacion(), plan.getIdPlanificacionDispositivo())));
        }

        Intent intent = new Intent(this, TrainingActivity.class);
        intent.putExtra(TrainingActivity.TRAINING_DATA, training);
        startActivity(intent);
    }

    /**
     * The back stack entry makes Back return to StartFragment instead of closing the activity.
     */
    public void startFreeAccessScreen() {
        fragmentManager.beginTransaction()
                .replace(R.id.container, FreeAccessFragment.newInstance(mainData.getExercises()))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Tracking gets the same bundle this screen was opened with.
     */
    public void startTrackingScreen() {
        Intent intent = new Intent(this, TrackingActivity.class);
        intent.putExtra("entries", entries);
        startActivity(intent);
    }

    /** The home screen's login button, shown to the guest. */
    public void enterLogin(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void startAboutUsFragment() {
        new MaterialDialog.Builder(this)
                .title(R.string.about_us)
                .content(R.string.about_us_text)
                .positiveText(R.string.accept)
                .show();
    }
}
