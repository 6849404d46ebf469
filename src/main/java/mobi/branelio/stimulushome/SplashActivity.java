/*
 * Runs a chain of background steps on every resume before handing off to MainActivity. TrialTask
 * first decides whether a trial licence request is needed; if one is, RestTask sends it and the
 * chain resumes in updateUserLicense, otherwise it continues at once. Next comes SyncChallengeTask
 * when the device is online, which uploads pending daily challenge entries and resumes through
 * syncDailyChallenge, or MainTask when offline. MainTask loads exercises, levels and, for a
 * signed-in user, makes sure a default plan exists; launchMainActivity then starts MainActivity
 * and finishes this activity.
 */
package mobi.branelio.stimulushome;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import mobi.branelio.stimulushome.db.AdaptiveTrainingDB;
import mobi.branelio.stimulushome.db.ExerciseDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.RetoDiarioDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.DailyChallengeRequest;
import mobi.branelio.stimulushome.models.MainTaskResponse;
import mobi.branelio.stimulushome.models.PlanificationDetailRequest;
import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.models.PlanificationRequest;
import mobi.branelio.stimulushome.models.SyncPlanificationRequest;
import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.RetoDiarioData;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.models.data.UserLicenseRequest;
import mobi.branelio.stimulushome.rest.RestTask;
import mobi.branelio.stimulushome.rest.interfaces.UpdateDailyChallenge;
import mobi.branelio.stimulushome.rest.interfaces.UpdateUserLicense;
import mobi.branelio.stimulushome.utils.FCMHelper;
import mobi.branelio.stimulushome.utils.Helpers;

import net.sqlcipher.database.SQLiteDatabase;

public class SplashActivity extends AppCompatActivity implements UpdateDailyChallenge, UpdateUserLicense {

    public static final String TAG = "Splash Activity";
    private TrialTask trialTask;
    private SyncChallengeTask syncChallengeTask;
    /**
     * Kept so that onStop and onDestroy can cancel the last MainTask started; it is the only task
     * that the lifecycle methods cancel.
     */
    private MainTask mainTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Cargar las librerías para las DB
        SQLiteDatabase.loadLibs(getApplicationContext());
        Log.v(TAG, "onCreate");

        // The theme is set before super.onCreate so that it is already applied when the activity's
        // window is created.
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);

        // Add Fabric Crashlytics and Crashlytics Answers
        Fabric.with(this, new Crashlytics(), new Answers());

        // Opened in multi-process mode so that code in another process reading this file sees
        // hidePauseAllowed set to true.
        SharedPreferences prefs = getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS);
        prefs.edit().putBoolean("hidePauseAllowed", true).apply();
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "onStop");
        super.onStop();

        // Stopping cancels a running MainTask so that onPostExecute does not launch MainActivity
        // while this screen is in the background; onResume starts the chain again on return.
        if (mainTask != null) {
            mainTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy");
        if (mainTask != null && mainTask.getStatus() != AsyncTask.Status.FINISHED) {
            mainTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume");
        super.onResume();

        // Every resume, the first included, loads the libraries again and starts the chain from
        // TrialTask.
        SQLiteDatabase.loadLibs(this);

        trialTask = new TrialTask();
        trialTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Callback from RestTask after the trial licence request. "OK" is only logged, "ERROR" shows a
     * toast and any other value is ignored; whatever the result, the chain continues with the same
     * connectivity check that TrialTask uses.
     */
    @Override
    public void updateUserLicense(String result) {

        switch (result){
            case "OK":
                Log.v("UpdateUserLicense", "Activado free trial");
                break;
            case "ERROR":
                Toast.makeText(this, R.string.buy_active_error, Toast.LENGTH_SHORT).show();
                break;
        }

        // Comprobamos si hay conexión, en caso afirmativo se lanza sincronización de Reto
        // En caso negativo se lanza la carga del mainActivity

        if (Helpers.getInstance().isConnectingToInternet(getApplicationContext())) {

            Log.d(TAG, "Hay conexión a internet, lanzando la sincronización de reto diario");
            syncChallengeTask = new SyncChallengeTask();

            syncChallengeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            //Se lanza el main activity
            mainTask = new MainTask();

            mainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Callback from RestTask after the challenge upload; "-1" shows the maintenance toast, and
     * every result, failures included, moves on to MainTask.
     */
    @Override
    public void syncDailyChallenge(String result) {

        Log.d(TAG, "Recibiendo respuesta");

        //Servidor en mantenimiento
        if (result.equals("-1")) {
            Toast.makeText(this, R.string.server_maintenance, Toast.LENGTH_SHORT).show();
        }

        //Se lanza el main activity

        mainTask = new MainTask();

        mainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * An empty or missing exercise list returns here without starting MainActivity or finishing,
     * so the splash screen stays until the next resume reruns the chain.
     */
    private void launchMainActivity(MainTaskResponse response) {

        ArrayList<ExerciseData> exercises = response.getExercises();

        if (exercises == null || exercises.isEmpty()) {
            return;
        }

        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        Bundle mainActivityBundleData = new Bundle();
        // The whole response travels as a serializable value under main_data, inside a bundle
        // stored as the entries extra, so MainActivity has to unpack both keys.
        mainActivityBundleData.putSerializable("main_data", response);

        mainActivityIntent.putExtra("entries", mainActivityBundleData);

        // CLEAR_TOP removes activities above an existing MainActivity in its task, and finish
        // keeps this screen out of the back stack.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);

        finish();
    }

    /**
     * Builds a trial licence request only for a signed-in account that has no expiry date yet;
     * guests and accounts with an expiry date produce null.
     */
    private class TrialTask extends AsyncTask<Void, Void, UserLicenseRequest> {


        @Override
        protected UserLicenseRequest doInBackground(Void... voids) {

            UserLicenseRequest request = null;

            SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
            String idStimulus = prefs.getString("idStimulus", "guest");

            if (!idStimulus.equals("guest")) {

                String key = "0";
                int idDispositivo = 0 ;

                UserAccountDB userAccountDB = new UserAccountDB(getApplicationContext());
                UserAccountData userAccount =  userAccountDB.getById(idStimulus);
                String userPassw = userAccountDB.getPassById(idStimulus);

                // A null or empty expiry date is the condition for asking for a trial; the
                // registration id from FCMHelper is sent along with the request.
                if(userAccount.getExpiredDate() == null || userAccount.getExpiredDate().isEmpty()){
                    String regid = FCMHelper.getInstance().getRegistrationId(getApplicationContext());
                    request = new UserLicenseRequest(idStimulus, userPassw, key, idDispositivo, regid);
                }
            }

            return request;
        }

        @Override
        protected void onPostExecute(UserLicenseRequest request) {

            // With a request, the REST call is started and this activity is registered as its
            // listener, and the chain resumes in updateUserLicense; without one, the chain
            // continues here with the same online check.
            if (request != null) {
                //Hay datos que enviar, se inicia el servicio REST
                RestTask.getInstance(getApplicationContext()).updateUserLicenseTrial(request);
                RestTask.getInstance(getApplicationContext()).setUpdateUserLicense(SplashActivity.this);
                return;
            } else {
                // Comprobamos si hay conexión, en caso afirmativo se lanza sincronización de Reto
                // En caso negativo se lanza la carga del mainActivity

                if (Helpers.getInstance().isConnectingToInternet(getApplicationContext())) {

                    Log.d(TAG, "Hay conexión a internet, lanzando la sincronización de reto diario");
                    syncChallengeTask = new SyncChallengeTask();

                    syncChallengeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    //Se lanza el main activity
                    mainTask = new MainTask();

                    mainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * Esta tarea se encarga de recoger los datos disponibles de reto diario
     * y enviarlos al servidor a través de servicio REST.
     * Si no hay datos no manda nada y deja que se realice el proceso de carga normal
     */
    private class SyncChallengeTask extends AsyncTask<Void, Void, DailyChallengeRequest> {


        /**
         * Returns a request only for a signed-in user with at least one pending entry for their
         * user and device id; in every other case it returns null, which lets onPostExecute go
         * straight to MainTask.
         */
        @Override
        protected DailyChallengeRequest doInBackground(Void... voids) {

            SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
            String idStimulus = prefs.getString("idStimulus", "guest");
            RetoDiarioData[] dataPendings;

            if (!idStimulus.equals("guest")) {

                RetoDiarioDB retoDiarioDB = new RetoDiarioDB(getApplicationContext());
                UserDB userDB = new UserDB(getApplicationContext());
                UserData userData = userDB.getByIdUserAccount(idStimulus);
                String key = "0";
                String userPassw;

                UserAccountDB userAccountDB = new UserAccountDB(getApplicationContext());
                userPassw = userAccountDB.getPassById(idStimulus);

                Log.d(TAG, "solicitando entradas pendientes en RetoDiario");
                // The stored user and device ids are strings and are parsed to integers for the
                // pending query.
                dataPendings = retoDiarioDB.getPendings(Integer.valueOf(userData.getIdUser()), Integer.valueOf(userData.getIdDevice()));

                if(dataPendings != null && dataPendings.length > 0) {

                    Log.d(TAG, "Hay datos que enviar");

                    String regid = FCMHelper.getInstance().getRegistrationId(getApplicationContext());
                    DailyChallengeRequest challengeRequest = new DailyChallengeRequest(idStimulus, userPassw, key, regid, dataPendings);

                    return challengeRequest;

                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(DailyChallengeRequest request) {

            // When data is sent, the chain continues in syncDailyChallenge, which starts MainTask.
            if (request != null) {
                //Hay datos que enviar, se inicia el servicio REST
                Log.d(TAG, "Enviando datos al servidor");
                RestTask.getInstance(getApplicationContext()).sendChallengeData(request);
                RestTask.getInstance(getApplicationContext()).setDailyChallenge(SplashActivity.this);
                return;
            }
            else {
                //Se lanza el main activity
                mainTask = new MainTask();

                mainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * This task will be responsible of all the necessary stuff to launch the MainActivity
     */
    private class MainTask extends AsyncTask<Void, Void, MainTaskResponse> {


        /**
         * Always returns a response; a guest gets exercises and levels but no plan handling.
         */
        @Override
        protected MainTaskResponse doInBackground(Void... voids) {

            MainTaskResponse response = new MainTaskResponse();

            // Recuperamos el usuario seleccionado
            SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
            String idStimulus = prefs.getString("idStimulus", "guest");

            // Nos aseguramos de que ahora mismo hay alguien seleccionado
            UserAccountDB userAccountDB = new UserAccountDB(getApplicationContext());

            UserData user = null;

            int iduser = 0 ;
            int idDispositivo = 0 ;

            // For an account that passes the check, the numeric user and device ids are parsed; a
            // parse failure leaves the failing id, and any id after it, at 0.
            if(userAccountDB.check(idStimulus, true)) {

                // Usuario
                UserDB userDB = new UserDB(getApplicationContext());
                user = userDB.getByIdUserAccount(idStimulus);

                try {
                    iduser = Integer.valueOf(user.getIdUser());
                    idDispositivo = Integer.valueOf(user.getIdDevice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            else {
                // An account that fails the check is replaced by guest in preferences, so later
                // runs of TrialTask and SyncChallengeTask skip it as well.
                idStimulus = "guest";
                SharedPreferences.Editor editor1 = getSharedPreferences("preferences", MODE_PRIVATE).edit();
                editor1.putString("idStimulus", idStimulus);
                editor1.apply();
            }

            // idStimulus
            response.setIdStimulus(idStimulus);

            // Recuperamos los ejercicios desde la base de datos
            ExerciseDB exerciseDB = new ExerciseDB(getApplicationContext());
            // Exercises are fetched for cognitive function 0; an empty result later stops the
            // launch in launchMainActivity.
            ArrayList<ExerciseData> exercises = exerciseDB.getByCognitiveFunction(0);
            response.setExercises(exercises);

            // Levels data from AdaptiveTraining
            AdaptiveTrainingDB adaptiveTrainingDB = new AdaptiveTrainingDB(getApplicationContext());
            // Levels are read for the parsed ids, which stay 0 and 0 for a guest.
            response.setLevels(adaptiveTrainingDB.getLevelData(iduser, idDispositivo));

            // Planificación

            if(!idStimulus.equals("guest")) {

                PlanningDB planningDB = new PlanningDB(getApplicationContext());
                PlanificationData planification = planningDB.getByUserId(String.valueOf(iduser), String.valueOf(idDispositivo));

                PlanningDetailDB planningDetailDB = new PlanningDetailDB(getApplicationContext());
                ArrayList<PlanificationDetailTableData> planificationDetailTableData = null;
                if (planification != null) {
                    planificationDetailTableData = planningDetailDB.readUserPlanificationDetail(planification.getIdPlanificacion(), planification.getIdPlanificacionDispositivo());
                }

                // A default plan is written when the plan or its detail is missing. Because the
                // detail is read only when a plan exists, a null plan always comes with null
                // detail.
                if (planification == null || planificationDetailTableData == null) {
                    //Si la planificación o el detalle están vacios creo una planificación nueva
                    UserAccountData userAccount = userAccountDB.getById(idStimulus);

                    SyncPlanificationRequest syncRequest = new SyncPlanificationRequest();
                    ArrayList<PlanificationRequest> planificationRequests = new ArrayList<>();

                    PlanificationRequest request = new PlanificationRequest();

                    request.setIdUser(iduser);
                    request.setIdUserDevice(idDispositivo);
                    // An existing plan keeps its id, otherwise planningDB.getNextId supplies one;
                    // the device part comes from the account record.
                    request.setIdPlanification(planification != null ? planification.getIdPlanificacion() : planningDB.getNextId());
                    request.setIdPlanificationDevice(Integer.valueOf(userAccount.getIdDevice()));
                    request.setWriteReadingEnabled(1);
                    request.setSelfAdministeredTime(0);
                    request.setTimeSession(600);

                    ArrayList<PlanificationDetailRequest> planificationDetailRequests = new ArrayList<>();

                    // Ten detail rows for functions 1 to 10: loop indexes 1, 2, 3 and 5 get level
                    // -1 and the rest get 0, so function 1 gets 0 and functions 2, 3, 4 and 6 get
                    // -1.
                    for (int i = 0; i < 10; i++) {
                        PlanificationDetailRequest planificationDetailRequest = new PlanificationDetailRequest();

                        planificationDetailRequest.setIdFuncion(i + 1);

                        if (!(i == 1 || i == 2 || i == 3 || i == 5)) {
                            planificationDetailRequest.setIdNivel(0);
                        } else {
                            planificationDetailRequest.setIdNivel(-1);
                        }

                        planificationDetailRequests.add(planificationDetailRequest);
                    }

                    request.setPlanificationDetail(planificationDetailRequests);
                    planificationRequests.add(request);
                    syncRequest.setPlanification(planificationRequests);

                    // Since a null plan implies null detail, this branch is taken exactly when no
                    // plan exists; the else branch covers a plan whose detail is missing.
                    if (planification == null && planificationDetailTableData == null) { //no existe la planificación, podemos recurrir al método insertPlanificationDetail
                        planningDetailDB.insertPlanificationDetail(syncRequest);
                    } else { //existe la planificación, pero no existe el detalle
                        planningDetailDB.updatePlanificationDetail(syncRequest);

                    }

                    //Lanzamos la sincronización para subir esta configuración default al servidor
                    Bundle bundle = new Bundle();
                    // The manual and expedited extras make this an on-demand sync placed ahead of
                    // others in the queue; it uses the account held in MainActivity.mAccount.
                    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

                    ContentResolver.requestSync(MainActivity.mAccount, StimulusHomeApplication.AUTHORITY, bundle);

                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(MainTaskResponse response) {

            // A cancelled task, such as one cancelled in onStop, does not launch MainActivity.
            if (response == null || isCancelled()) {
                return;
            }

            // Se lanza el MainActivity
            launchMainActivity(response);
        }
    }
}
