/*
 * Reacts to broadcasts that the game sends when a test, a planning, a free session or the whole
 * game ends. Each broadcast names its callback type in the TYPE_CALLBACK extra, and the exercise
 * results are read as JSON from a shared-preferences file and parsed with Gson. END_TEST writes
 * the session, the exercise detail and the adaptive-level records to the database, then may
 * request a sync. The other callbacks decide from the "numTestExecuted" counter whether to open
 * ResultsDataActivity. Static fields carry the session, planning and user ids from one broadcast
 * to the next, so the later callbacks reuse what the last END_TEST stored.
 */
package mobi.branelio.stimulushome.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelEndEvent;
import com.google.gson.Gson;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.ResultsDataActivity;
import mobi.branelio.stimulushome.StimulusHomeApplication;
import mobi.branelio.stimulushome.db.AdaptiveTrainingDB;
import mobi.branelio.stimulushome.db.SessionDB;
import mobi.branelio.stimulushome.db.SessionDetailDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.StimulusInteractiveResponse;
import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.models.data.SessionData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.utils.DateUtils;
import mobi.branelio.types.CallbackTypes;

import net.sqlcipher.database.SQLiteDatabase;

public class StimulusInteractiveBroadcastReceiver extends BroadcastReceiver {

    /**
     * These are static so they survive between onReceive calls and receiver instances. END_TEST
     * sets them, and END_PLANNING, END_FREE_SESSION and CLOSE_AND_EXIT read them. Until an
     * END_TEST has run in this process, each of them is 0.
     */
    private static int sessionID = 0;
    private static int planningID = 0;
    private static int planningDeviceID = 0;
    private static int userID = 0;
    private static int userDeviceID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any Exception thrown below ends up here and the broadcast is dropped. That includes a
        // null action, a missing TYPE_CALLBACK extra and unparsable JSON.
        try {
            if (intent.getAction().equals("mobi.branelio.stimulus.receivers.StimulusInteractiveBroadcastReceiver")) {
                String callback_type = intent.getStringExtra("TYPE_CALLBACK");
                // MODE_MULTI_PROCESS is used so the JSON the game process wrote is re-read instead
                // of a stale cached copy. When there is no entry, the empty default makes Gson
                // return null.
                SharedPreferences cocos_settings = context.getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS);
                String callback_response = cocos_settings.getString("PlanningResults", "");

                StimulusInteractiveResponse response = generateResponseDTO(callback_response);
                SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // A stored sessionType of 2 marks a challenge. When nothing is stored, the default
                // of 1 means the session is not treated as one.
                int sessionType = preferences.getInt("sessionType", 1);
                boolean isChallenge = (sessionType == 2);

                // ------------------------------------------------------------------
                // Si el callback es END_TEST
                // ------------------------------------------------------------------
                if (callback_type.equals(CallbackTypes.END_TEST.name())) {
                    // With no parsed response, END_TEST writes nothing, requests no sync and
                    // leaves the counter unchanged.
                    if (response != null) {
                        // These ids are kept statically so that END_PLANNING and CLOSE_AND_EXIT
                        // can pass them to the results screen later.
                        planningID = response.getPlanningID();
                        planningDeviceID = response.getPlanningDeviceID();
                        userID = response.getUserID();
                        userDeviceID = response.getUserDeviceID();

                        // ----- Log End Level -------------------------------------------
                        logLevelEnd(response.getExerciseID(), response.getExerciseLevel(), response.getResult());

                        // ----- Se inserta la Sesión del ejercicio si es el primero -----
                        if (response.getNumExercise() == 1) {
                            // The first exercise creates the session row. A return of -1 means the
                            // insert failed, and that blocks the sync further down.
                            sessionID = insertSessionDBData(context, response);
                            Log.i("Stimulus Home", "Insert Session");

                            // For a challenge, the new id is saved in the preferences so later
                            // exercises of the same challenge reuse it, even if the static field
                            // was lost.
                            if (isChallenge) preferences.edit().putInt("last_challenge_session_id", sessionID).apply();
                        } else {
                            // For later exercises the session id is recovered, not created. For a
                            // challenge it comes from the saved preference, otherwise from
                            // SessionDB's next id minus one.
                            if (isChallenge) sessionID = getLastChallengeSession(context);
                            else sessionID = getLastSession(context);
                        }

                        // ----- Se actualizan los datos del ejercicio -----
                        boolean result1 = insertAdaptiveTrainingDBData(context, response);

                        // ----- Se guardan los datos del ejercicio -----
                        boolean result2 = insertExerciseSessionDBData(context, response);
                        // This runs after sessionID is settled because insertExerciseSessionDBData
                        // reads the static sessionID to link the detail row to its session.
                        Log.i("Stimulus Home", "End Exercise");

                        // Sincronizamos
                        if (sessionID != -1 && result1 && result2 && response.getUserID() != 0) {
                            Bundle settingsBundle = new Bundle();
                            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                            ContentResolver.requestSync(MainActivity.mAccount, StimulusHomeApplication.AUTHORITY, settingsBundle);
                        }

                        // Si es un challenge, actualizamos el numero de tests ejecutados
                        if (isChallenge) preferences.edit().putInt("numTestExecuted", response.getNumExercise()).apply();
                    }
                }

                // ------------------------------------------------------------------
                // Si el callback es END_PLANNING
                // ------------------------------------------------------------------
                else if (callback_type.equals(CallbackTypes.END_PLANNING.name())) {
                    Log.i("Stimulus Home", "End Planning");
                    try {
                        // For a challenge with fewer than 5 tests, the counter only goes up by
                        // one, for example 3 becomes 4, and no results open. After a fifth
                        // END_TEST the counter is 5, so this branch opens results. Outside a
                        // challenge, results always open here.
                        int numTestsExecuted = preferences.getInt("numTestExecuted", 0);
                        if (isChallenge && numTestsExecuted < 5) {
                            Log.d("BroadcastReceiver", "El reto no ha terminado");
                            preferences.edit().putInt("numTestExecuted", numTestsExecuted + 1).apply();
                        } else {
                            Intent resultsIntent = new Intent(context, ResultsDataActivity.class);
                            // NEW_TASK is required because the activity is started from a
                            // receiver's Context, not from an Activity.
                            resultsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle resultsBundle = new Bundle();
                            resultsBundle.putString("sessionID", String.valueOf(sessionID));
                            if (isChallenge) {
                                resultsBundle.putInt("sessionType", 2);
                                resultsBundle.putInt("userID", userID);
                                resultsBundle.putInt("userDeviceID", userDeviceID);

                                // The counter is reset and the daily challenge is marked done, so
                                // the next challenge starts counting from 0.
                                preferences.edit().putInt("numTestExecuted", 0).apply();
                                preferences.edit().putBoolean("dailyChallengeExecuted", true).apply();
                            } else {
                                resultsBundle.putInt("sessionType", 0);
                            }
                            resultsIntent.putExtras(resultsBundle);
                            context.startActivity(resultsIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // ------------------------------------------------------------------
                // Si el callback es END_FREE_SESSION
                // ------------------------------------------------------------------
                else if (callback_type.equals(CallbackTypes.END_FREE_SESSION.name())) {
                    Log.i("Stimulus Home", "End Free Session");
                    try {
                        // ----- Log End Level -------------------------------------------
                        logLevelEnd(response.getExerciseID(), response.getExerciseLevel(), response.getResult());

                        Intent resultsIntent = new Intent(context, ResultsDataActivity.class);
                        resultsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle resultsBundle = new Bundle();
                        resultsBundle.putInt("sessionType", 1);
                        // The session id is the one the last END_TEST left, or 0 if none ran in
                        // this process.
                        resultsBundle.putString("sessionID", String.valueOf(sessionID));
                        resultsIntent.putExtras(resultsBundle);
                        context.startActivity(resultsIntent);
                    } catch (Exception e) {
                        System.out.println(" " + e.getMessage());
                    }
                }

                // ------------------------------------------------------------------
                // Si el callback es CLOSE_AND_EXIT
                // ------------------------------------------------------------------
                else if (callback_type.equals(CallbackTypes.CLOSE_AND_EXIT.name())) {
                    Log.i("BroadcastReceiver", "Close and Exit");
                    // This only applies to challenges. At exactly 5 tests it opens results and
                    // resets the counter, as END_PLANNING does. From 2 to 4 it adds one, for
                    // example 2 becomes 3. At 0 or 1, and above 5, the counter is left unchanged.
                    if (sessionType == 2) {
                        int numTestsExecuted = preferences.getInt("numTestExecuted", 0);
                        if (numTestsExecuted == 5) {
                            Intent resultsIntent = new Intent(context, ResultsDataActivity.class);
                            resultsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle resultsBundle = new Bundle();
                            resultsBundle.putString("sessionID", String.valueOf(sessionID));
                            resultsBundle.putInt("sessionType", 2);
                            resultsBundle.putInt("userID", userID);
                            resultsBundle.putInt("userDeviceID", userDeviceID);

                            preferences.edit().putInt("numTestExecuted", 0).apply();
                            preferences.edit().putBoolean("dailyChallengeExecuted", true).apply();
                            resultsIntent.putExtras(resultsBundle);
                            context.startActivity(resultsIntent);
                        }
                        else if (numTestsExecuted > 1)
                            preferences.edit().putInt("numTestExecuted", numTestsExecuted + 1).apply();
                    }
                }

                // ------------------------------------------------------------------
                // Si el callback es PAUSE_SESSION
                // ------------------------------------------------------------------
                else if (callback_type.equals(CallbackTypes.PAUSE_SESSION.name())) {
                    Log.d("BroadcastReceiver", "Session paused");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Genera el objeto con la respuesta del juego
     *
     * @param callback_response String
     * @return Objeto de tipo StimulusInteractiveResponse
     */
    private StimulusInteractiveResponse generateResponseDTO(String callback_response) {
        // Gson maps the JSON fields onto StimulusInteractiveResponse. Malformed JSON throws, and
        // onReceive's outer catch handles it.
        return new Gson().fromJson(callback_response, StimulusInteractiveResponse.class);
    }

    /**
     * Inserta una nuevo Sesión en la BBDD
     *
     * @param response  Objeto de tipo StimulusInteractiveResponse
     */
    private int insertSessionDBData(Context c, StimulusInteractiveResponse response) {
        SessionData data = new SessionData();
        data.setIdSesion(0);
        // MainActivity.idDevice must hold a numeric string. Otherwise parseInt throws and the rest
        // of END_TEST is skipped through the outer catch.
        data.setIdSesionDispositivo(Integer.parseInt(MainActivity.idDevice));
        data.setFecha(DateUtils.getISODatetime());
        data.setIdPlanificacion(response.getPlanningID());
        data.setIdPlanificacionDispositivo(response.getPlanningDeviceID());
        data.setIdUsuario(response.getUserID());
        data.setIdUsuarioDispositivo(response.getUserDeviceID());
        // A user id of 0 gives "0", meaning not pending sync, and any other id gives "1". The same
        // flag is passed to insert.
        data.setPendienteSincronizacion((response.getUserID() == 0) ? "0" : "1");
        data.setDeleted(0);

        SessionDB db = new SessionDB(c);
        Object[] sessionResult = db.insert(data, (response.getUserID() == 0) ? "0" : "1");
        // insert returns an array whose slot 0 is the new id as an int and whose slot 1 is the row
        // result as a long. The casts depend on those types. A slot 1 value of -1 turns the return
        // into -1.
        int last_id = (int) sessionResult[0];
        int exito = (((long) sessionResult[1]) != -1) ? last_id : -1;

        return exito;
    }

    /**
     * Inserta una nueva Ejecución de un ejercicio en la BBDD
     *
     * @param response  Objeto de tipo StimulusInteractiveResponse
     *
     * @return \b false si ha habido algún error y \b true si ha funcionado
     */
    private boolean insertExerciseSessionDBData(Context c, StimulusInteractiveResponse response) {

        SessionDetailData data = new SessionDetailData();
        data.setIdEjecucion(0);
        data.setIdEjecucionDispositivo(Integer.parseInt(MainActivity.idDevice));
        // This reads the static sessionID, so the caller must set it first, or the detail is
        // linked to the previous session.
        data.setIdSesion(sessionID);
        data.setIdSesionDispositivo(Integer.parseInt(MainActivity.idDevice));
        data.setIdEjercicio(response.getExerciseID());
        data.setSelfAdministeredTime(response.getSelfAdministeredTime());
        data.setIdNivel(response.getExerciseLevel());
        data.setResultado(response.getResult());
        data.setTiempoEjecucion(response.getExercutionTime());
        data.setTiempoTotal(response.getTotalTime());
        data.setAciertos(response.getHits());
        data.setAciertosRaw(response.getRawHits());
        data.setFallosCometidos(response.getFails());
        data.setFallosCometidosRaw(response.getRawFails());
        data.setFallosPorOmision(response.getOmissionFails());
        data.setFallosPorOmisionRaw(response.getRawOmissionFails());
        data.setTiempoMedioRespuesta(response.getAverageReactionTime());
        data.setTiempoExpirado(response.getExpiredTime());
        data.setEventos(response.getEventsArray());
        data.setTiempo(response.getTimeArray());
        data.setDeleted(0);
        data.setPendienteSincronizacion((response.getUserID() == 0) ? "0" : "1");

        SessionDetailDB db = new SessionDetailDB(c);
        // A result of -1 means the insert failed, so the method returns false.
        long id = db.insert(data, (response.getUserID() == 0) ? "0" : "1");

        return (id != -1);
    }

    /**
     * Actualiza los datos de ejecución de un ejercicio
     *
     * @param response  Objeto de tipo StimulusInteractiveResponse
     *
     * @return \b false si ha habido algún error o \b true si ha funcionado
     */
    private boolean insertAdaptiveTrainingDBData(Context c, StimulusInteractiveResponse response) {

        // This stays false when the database cannot be opened, so the caller then skips the sync.
        boolean result = false;

        // Data del usuario
        AdaptiveTrainingData atData = new AdaptiveTrainingData();
        atData.setIdUsuario(response.getUserID());
        atData.setIdDispositivo(response.getUserDeviceID());
        atData.setIdEjercicio(response.getExerciseID());
        atData.setNivelEjercicio(response.getExerciseLevel());
        // This first record is always flagged pending sync as 1, whatever the user id. The second
        // record below follows the user id.
        atData.setPendienteSincronizacion(1);

        // DB
        AdaptiveTrainingDB db = null;
        // If the native SQLCipher libraries are not loaded, opening fails with
        // UnsatisfiedLinkError. The libraries are then loaded and the open is tried once more, and
        // a second failure leaves db null.
        try {
            db = new AdaptiveTrainingDB(c);
        } catch (UnsatisfiedLinkError e) {
            try {
                Log.v("BroadcastReceiver", "Intentamos volver a cargar las librerías");
                SQLiteDatabase.loadLibs(c);
                db = new AdaptiveTrainingDB(c);
            } catch (UnsatisfiedLinkError e2) {
                e2.printStackTrace();
            }
        }

        if (db != null) {
            int result1 = 0;
            int result2 = 0;
            // An existing record for this user, device and exercise is updated, otherwise a new
            // one is inserted. result1 holds either the update count or the insert result.
            if (db.checkAdaptiveDataFromServer(atData)) {
                result1 = db.updateExerciseData(atData, (response.getUserID() == 0) ? "0" : "1");
            } else {
                result1 = (int) db.insertExerciseData(atData, (response.getUserID() == 0) ? "0" : "1");
            }

            // Data de la cuenta de Stimulus
            SharedPreferences preferences = c.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            // Without a stored idStimulus, the account is looked up as "guest". If no account
            // matches, only the first record is written and result2 stays 0.
            String idStimulus = preferences.getString("idStimulus", "guest");
            UserDB userDB = new UserDB(c);
            UserData userData = userDB.getByIdUserAccount(idStimulus);
            if (userData != null) {
                String idUser = userData.getIdUser();
                String idDevice = userData.getIdDevice();

                Log.v("idUser: ", idUser);
                Log.v("getIdUser: ", String.valueOf(response.getUserID()));
                Log.v("idUserDevice: ", idDevice);
                Log.v("getIdUserDevice: ", String.valueOf(response.getUserDeviceID()));
                // The account's own user gets a second record when its user id or device id
                // differs from the response. If both match, only the first write happens.
                if (!String.valueOf(response.getUserID()).equals(idUser) ||
                    !String.valueOf(response.getUserDeviceID()).equals(idDevice)) {

                    // The account's ids are parsed with parseInt. A non-numeric id throws out of
                    // this method, and onReceive's outer catch handles it.
                    atData = new AdaptiveTrainingData();
                    atData.setIdUsuario(Integer.parseInt(idUser));
                    atData.setIdDispositivo(Integer.parseInt(idDevice));
                    atData.setIdEjercicio(response.getExerciseID());
                    atData.setNivelEjercicio(response.getExerciseLevel());
                    atData.setPendienteSincronizacion(response.getUserID() == 0 ? 0 : 1);

                    if (db.checkAdaptiveDataFromServer(atData)) {
                        result2 = db.updateExerciseData(atData, (response.getUserID() == 0) ? "0" : "1");
                    } else {
                        result2 = (int) db.insertExerciseData(atData, (response.getUserID() == 0) ? "0" : "1");
                    }
                }
            }

            // Success means the two results add up to more than zero. For example, an update of 0
            // rows with no second write gives 0 and returns false, and an insert result of -1 plus
            // a second write of 1 also gives 0.
            result = ((result1+result2) > 0);
        }

        return result;
    }

    /**
     * Log de evento 'level end' y sus results asociados con Answers.
     *
     */
    private void logLevelEnd(int idEjercicio, int nivel, int result) {
        // Logging is skipped when Answers has no instance, so an uninitialised analytics setup
        // does not throw here.
        if (Answers.getInstance() != null)
            Answers.getInstance().logLevelEnd(new LevelEndEvent()
                    .putLevelName("Exercise " + String.valueOf(idEjercicio))
                    .putCustomAttribute("Nivel", nivel)
                    .putScore(result));
    }

    /**
     * Obtiene el identificador de la útima sesión realizada por el usuario
     */
    private int getLastSession(Context c) {
        // Returns next id minus one, for example 8 gives 7. It returns 0 when the next id is 0 or
        // below. When the libraries are not loaded, they are loaded and the open is retried once.
        int idSesion = 0;
        SessionDB db = null;
        try {
            db = new SessionDB(c);
        } catch (UnsatisfiedLinkError e) {
            SQLiteDatabase.loadLibs(c);
            db = new SessionDB(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (db != null) {
            int nextId = db.getNextId();
            if (nextId > 0)
                idSesion = (nextId - 1);
        }
        return idSesion;
    }

    /**
     * Obtiene el identificador de la útima sesión de reto guardada en las preferencias
     */
    private int getLastChallengeSession(Context c) {
        // This returns 0 when no challenge session id has been saved yet.
        return c.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("last_challenge_session_id", 0);
    }

}
