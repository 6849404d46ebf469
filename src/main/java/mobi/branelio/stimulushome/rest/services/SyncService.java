/*
 * Sends two kinds of asynchronous requests to a REST service through Retrofit and applies the
 * results to local storage. Each public service method points its DataLoader at this instance and
 * fires the call. The loader's callback copies the response code, text and dates into this
 * instance's fields, then calls the matching private finish method. After an OK device sync, every
 * acknowledged record is written back to its table, the end date and sync time may be stored, and
 * the options menu is refreshed. A successful daily challenge clears pending marks. Listeners set
 * through the static setters are shared by all instances.
 */
package mobi.branelio.stimulushome.rest.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.StartFragment;
import mobi.branelio.stimulushome.db.AdaptiveTrainingDB;
import mobi.branelio.stimulushome.db.ConstantsDB;
import mobi.branelio.stimulushome.db.ControlUpdatesDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.RetoDiarioDB;
import mobi.branelio.stimulushome.db.SessionDB;
import mobi.branelio.stimulushome.db.SessionDetailDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.DailyChallengeRequest;
import mobi.branelio.stimulushome.models.SimpleResponse;
import mobi.branelio.stimulushome.models.SyncFromDeviceRequest;
import mobi.branelio.stimulushome.models.SyncFromDeviceResponse;
import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;
import mobi.branelio.stimulushome.models.data.RetoDiarioData;
import mobi.branelio.stimulushome.models.data.SessionData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.SyncOkData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.rest.RestService;
import mobi.branelio.stimulushome.rest.RetroClient;
import mobi.branelio.stimulushome.rest.interfaces.SyncFromDevice;
import mobi.branelio.stimulushome.rest.interfaces.UpdateDailyChallenge;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SyncService {
    /**
     * One loader per service instance. setTarget must run before each request, because the
     * callbacks write their results only into the target that is set.
     */
    private final DataLoader dataLoader = new DataLoader();
    /**
     * Records the server acknowledged in the last OK sync response. When this is null or empty, no
     * local row is updated.
     */
    private ArrayList<SyncOkData> syncOk;
    /**
     * This is static, so the listener registered last is notified by every SyncService instance.
     * When it is null, nobody is notified.
     */
    private static SyncFromDevice syncFromDeviceInterface;
    private static UpdateDailyChallenge updateDailyChallengeInterface;
    /**
     * Result of the latest request: the server's code, or "KO" when the call itself failed. The
     * finish methods compare it with "OK".
     */
    private String code = "";
    /**
     * Server text of the latest response. It is compared with "SYNC_ALL_ERROR 2" to decide whether
     * a failed sync still carries an end date. The failure callbacks do not set it.
     */
    private String text = "";
    /**
     * The server's current time with ':', '-' and spaces stripped. It is stored as the last
     * sync-from-device date.
     */
    private String dateApp = "";
    /**
     * The account end date, stripped the same way. The value "-1" means no end date should be
     * written.
     */
    private String endDate = "";
    private final Context context;

    /**
     * The context is used for the databases, preferences, the notification service and the
     * Retrofit client.
     */
    public SyncService (Context context) {
        this.context = context;
    }
    public void syncFromDeviceUserService(String idStimulus,
                                          String passStimulus,
                                          String typeStimulus,
                                          String googleKey,
                                          UserData[] regUsuario,
                                          PlanificationData[] regPlanificacion,
                                          PlanificationDetailData[] regDetallePlanificacion,
                                          SessionData[] regSesion,
                                          SessionDetailData[] regDetalleSesion,
                                          AdaptiveTrainingData[] regEntrenadorAdaptativo) {
        // Without a target, the callbacks drop the response, because each one checks target for
        // null first.
        dataLoader.setTarget(this);
        dataLoader.syncFromDeviceUser(getRestClient(),
                idStimulus, passStimulus, typeStimulus, googleKey,
                regUsuario, regPlanificacion, regDetallePlanificacion,
                regSesion, regDetalleSesion, regEntrenadorAdaptativo);
    }

    /**
     * Replaces the process-wide listener. Passing null stops notifications.
     */
    public static void setSyncFromDevice(SyncFromDevice syncFromDeviceInt) {
        syncFromDeviceInterface = syncFromDeviceInt;
    }

    /**
     * Runs inside the Retrofit callback once code, text, syncOk, dateApp and endDate have been
     * filled in. The listener is called before any local write, so it sees the code before the
     * database reflects the sync.
     */
    private void syncFromDeviceFinish() {
        if (syncFromDeviceInterface != null) {
            syncFromDeviceInterface.syncFromDevice(code);
        }
        // Only "OK" applies the acknowledgements. Any other code, including "KO" from a network
        // failure, goes to the else branch.
        if (code.equals("OK")) {
            if (syncOk != null && syncOk.size() > 0) {
                //Iremos actualizando dispositivo
                UserDB userDB = new UserDB(context);
                PlanningDB planningDB = new PlanningDB(context);
                PlanningDetailDB planningDetailDB = new PlanningDetailDB(context);
                SessionDB sessionDB = new SessionDB(context);
                SessionDetailDB sessionDetailDB = new SessionDetailDB(context);
                AdaptiveTrainingDB adaptiveTrainingDB = new AdaptiveTrainingDB(context);
                // Each acknowledgement's code picks a table helper. A code that matches no case
                // falls through the switch and is skipped.
                for (int i=0; i<syncOk.size(); i++) {
                    SyncOkData syncOkData = syncOk.get(i);
                    switch (syncOkData.getCode()) {
                        case "use":
                            // The user row receives its server-side id and device together with
                            // the license code.
                            userDB.updateChangesById(syncOkData.getId(),
                                                        syncOkData.getDevice(),
                                                        syncOkData.getLicenseCode());
                            break;
                        case "pla":
                            // Planning rows also receive the user id pair, so they stay linked to
                            // the synced user.
                            planningDB.updateChangesById(syncOkData.getId(),
                                                            syncOkData.getDevice(),
                                                            syncOkData.getIdUser(),
                                                            syncOkData.getIdUserDevice());
                            break;
                        case "pladet":
                            planningDetailDB.updateChangesById(syncOkData.getId(),
                                                                syncOkData.getDevice(),
                                                                syncOkData.getIdUser(),
                                                                syncOkData.getIdUserDevice(),
                                                                syncOkData.getIdFunction());
                            break;
                        case "ses":
                            // Sessions carry both their planning id pair and their user id pair.
                            sessionDB.updateChangesById(syncOkData.getId(),
                                                        syncOkData.getDevice(),
                                                        syncOkData.getIdPlanification(),
                                                        syncOkData.getIdPlanificationDevice(),
                                                        syncOkData.getIdUser(),
                                                        syncOkData.getIdUserDevice());
                            break;
                        case "sesdet":
                            sessionDetailDB.updateChangesById(syncOkData.getId(),
                                                                syncOkData.getDevice(),
                                                                syncOkData.getIdSession(),
                                                                syncOkData.getIdSessionDevice(),
                                                                syncOkData.getIdExercise(),
                                                                syncOkData.getIdLevel());
                            break;
                        case "adp":
                            // Unlike the other cases, this one passes neither getId nor getDevice.
                            // The row is identified by user, user-device and exercise ids, with a
                            // fixed "0" as the last argument.
                            adaptiveTrainingDB.updateChangesById(syncOkData.getIdUser(),
                                                                    syncOkData.getIdUserDevice(),
                                                                    syncOkData.getIdExercise(),
                                                                    "0");
                            break;
                    }
                }
            }
            // "-1" is set by the callback when no end date is to be applied, so the account row is
            // left unchanged.
            if (!endDate.equals("-1")) {
                SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // The account is found through the stored idStimulus preference, which defaults to
                // an empty string when absent.
                String idStimulus = preferences.getString("idStimulus", "");
                UserAccountDB userAccountDB = new UserAccountDB(context);
                userAccountDB.modifyEndDate(userAccountDB.getById(idStimulus).getIdUser(), endDate);
            }
            // The sync time is recorded on every OK response, even when syncOk was empty.
            ControlUpdatesDB controlUpdatesDB = new ControlUpdatesDB(context);
            controlUpdatesDB.insertOrUpdate(ConstantsDB.FECHA_ACTUALIZACION_SYNC_FROM_DEVICE, dateApp);
            //refrescamos el menú de opciones para reflejar la nueva fecha de bloqueo
            if (MainActivity.fragmentManager != null) {
                StartFragment fragment = (StartFragment) MainActivity.fragmentManager.findFragmentByTag("StartFragment");
                if (fragment != null) {
                    fragment.getActivity().invalidateOptionsMenu();
                }
            }
        } else {
            // On a non-OK code, only this exact server text leads to an end date being saved.
            if (text.equals("SYNC_ALL_ERROR 2")) {
                //error original de sincronización
                if (!endDate.equals("-1")) {
                    SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    String idStimulus = preferences.getString("idStimulus", "");
                    UserAccountDB userAccountDB = new UserAccountDB(context);
                    userAccountDB.modifyEndDate(userAccountDB.getById(idStimulus).getIdUser(), endDate);
                }
            }
        }
        // Runs on every outcome and cancels this app's notification with id 0.
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifManager != null) {
            notifManager.cancel(0);
        }
    }

    /**
     * The same request object is handed back to the finish method, so the user ids can be read
     * from it after the reply.
     */
    public void syncDailyChallengeService(DailyChallengeRequest request) {
        dataLoader.setTarget(this);
        dataLoader.syncDailyChallenge(getRestClient(), request);
    }

    /**
     * Unlike the device sync, this listener is notified after the pending marks have been cleared.
     */
    private void syncDailyChallengeFinish(DailyChallengeRequest request) {
        if (code.equals("OK")) {
            Log.d("SyncService", "code OK");
            //si termina correctamente tendremos que modificar en day_challenge el pendings
            if (request != null && request.getRetoDiarioData().length > 0) {
                RetoDiarioData rd = request.getRetoDiarioData()[0];
                int idUsuario = rd.getIdUsuario();
                int idUsuarioDispositivo = rd.getIdUsuarioDispositivo();
                RetoDiarioDB retoDiarioDB = new RetoDiarioDB(context);
                Log.d("SyncService", "todo ok, eliminar etiqueta pendiente");
                retoDiarioDB.removePendings(idUsuario, idUsuarioDispositivo);
            }
        }
        if (updateDailyChallengeInterface != null) {
            updateDailyChallengeInterface.syncDailyChallenge(code);
        }

    }

    public static void setSyncDailyChallenge(UpdateDailyChallenge updateDailyChallengeInt) {
        updateDailyChallengeInterface = updateDailyChallengeInt;
    }

    /**
     * A client is fetched from RetroClient.getInstance for each request, using this service's
     * context.
     */
    private RetroClient getRestClient() {
        return RetroClient.getInstance(context);
    }

    public String getCode() {
        return code;
    }

    /**
     * Overwrites the code that the finish methods and listeners read next.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    /**
     * Overwrites the text that syncFromDeviceFinish checks for "SYNC_ALL_ERROR 2".
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Static nested class, so it holds no implicit outer reference. The service is reached only
     * through the explicitly set target.
     */
    public static class DataLoader {
        SyncService target;

        public void setTarget(SyncService target) {
            this.target = target;
        }

        /**
         * Packs the credentials and all six record arrays into one SyncFromDeviceRequest and sends
         * it. The method returns before either callback runs.
         */
        public void syncFromDeviceUser(
                RetroClient restClient,
                String idStimulus,
                String passStimulus,
                String typeStimulus,
                String googleKey,
                UserData[] regUsuario,
                PlanificationData[] regPlanificacion,
                PlanificationDetailData[] regDetallePlanificacion,
                SessionData[] regSesion,
                SessionDetailData[] regDetalleSesion,
                AdaptiveTrainingData[] regEntrenadorAdaptativo) {
            RestService restService = restClient.getRestService();

            restService.syncFromDeviceUser(new SyncFromDeviceRequest(
                            idStimulus,
                            passStimulus,
                            typeStimulus,
                            googleKey,
                            regUsuario,
                            regPlanificacion,
                            regDetallePlanificacion,
                            regSesion,
                            regDetalleSesion,
                            regEntrenadorAdaptativo),
                    new Callback<SyncFromDeviceResponse>() {
                        @Override
                        public void success(SyncFromDeviceResponse syncFromDeviceResponse, Response response) {
                            if (target != null) {
                                // Three paths. OK stores the acknowledgements, the server time and
                                // the end date. "SYNC_ALL_ERROR 2" stores only the end date.
                                // Anything else sets endDate to "-1".
                                if (syncFromDeviceResponse.getCode().equals("OK")) {
                                    target.syncOk = syncFromDeviceResponse.getSyncOkData();
                                    String date = syncFromDeviceResponse.getDateNow();
                                    String endDate = syncFromDeviceResponse.getEndDate();
                                    // Separators are removed. For example, "12-34 56:78" becomes
                                    // "12345678".
                                    date = date.replaceAll(":", "").replaceAll("-", "").replaceAll(" ", "");
                                    endDate = endDate.replaceAll(":", "").replaceAll("-", "").replaceAll(" ", "");
                                    target.dateApp = date;
                                    target.endDate = endDate;
                                } else if (syncFromDeviceResponse.getText().equals("SYNC_ALL_ERROR 2")) {
                                    String endDate = syncFromDeviceResponse.getEndDate();
                                    endDate = endDate.replaceAll(":", "").replaceAll("-", "").replaceAll(" ", "");
                                    target.endDate = endDate;
                                } else {
                                    target.endDate = "-1";
                                }
                                // Text and code are assigned last, after the dates, so
                                // syncFromDeviceFinish reads a complete state.
                                target.text = syncFromDeviceResponse.getText();
                                target.code = syncFromDeviceResponse.getCode();
                                target.syncFromDeviceFinish();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // Only code is set here. Text, syncOk and both dates are not changed
                            // by this path.
                            if (target != null) {
                                target.code = "KO";
                                target.syncFromDeviceFinish();
                            }
                        }
                    });
        }
        /**
         * Both callbacks pass the original request through, so the finish method can read its user
         * ids.
         */
        public void syncDailyChallenge(RetroClient restClient,
                                          DailyChallengeRequest dailyChallengeRequest){
            RestService restService = restClient.getRestService();
            Log.d("SyncService", "Llamando a WS de sincronización de dailyChallenge");
            restService.sendDailyChallenge(dailyChallengeRequest, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    Log.d("SyncService", "recibiendo respuesta de sincronización de dailyChallenge");
                    if (target != null) {
                        // Text is stored, but syncDailyChallengeFinish reads only the code.
                        target.text = simpleResponse.getText();
                        target.code = simpleResponse.getCode();
                        target.syncDailyChallengeFinish(dailyChallengeRequest);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // The Retrofit error message is logged, then the flow continues as a "KO"
                    // result.
                    Log.d("SyncService", "sincronización de dailyChallenge fallida:"+retrofitError.getMessage());
                    if (target != null) {
                        target.code = "KO";
                        target.syncDailyChallengeFinish(dailyChallengeRequest);
                    }
                }
            });
        }
    }
}
