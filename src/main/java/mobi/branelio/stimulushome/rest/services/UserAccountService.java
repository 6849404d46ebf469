/*
 * Wraps the account REST calls (login, background login, sign-in, password reset and change,
 * activation-mail resend, device update, logout, license renewal and purchase data) behind one
 * service whose nested DataLoader issues each asynchronous Retrofit request and writes the outcome
 * back into the service's fields. Each public ...Service method points the loader at this instance
 * and starts a request. When the request ends, the callback sets code to the server text, to "-1",
 * or to "KO" on transport failure. For login it also stores the downloaded account, user,
 * planning, session, adaptive-training and daily-challenge data plus a compacted server timestamp,
 * then calls the matching private ...Finish method. The login finishers persist that data into
 * local database tables and shared preferences before the result code reaches the listener
 * registered through a static setter. All calls made through one instance share code and the
 * cached login data, and each callback overwrites them.
 */
package mobi.branelio.stimulushome.rest.services;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import mobi.branelio.stimulushome.db.AdaptiveTrainingDB;
import mobi.branelio.stimulushome.db.ConstantsDB;
import mobi.branelio.stimulushome.db.ControlUpdatesDB;
import mobi.branelio.stimulushome.db.PlanificationAdvancedDB;
import mobi.branelio.stimulushome.db.PlanningCenterDB;
import mobi.branelio.stimulushome.db.PlanningCenterDetailDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.RetoDiarioDB;
import mobi.branelio.stimulushome.db.SessionDB;
import mobi.branelio.stimulushome.db.SessionDetailDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.ChangePassRequest;
import mobi.branelio.stimulushome.models.DeviceRequest;
import mobi.branelio.stimulushome.models.IdRequest;
import mobi.branelio.stimulushome.models.LoginUserRequest;
import mobi.branelio.stimulushome.models.LoginUserResponse;
import mobi.branelio.stimulushome.models.SimpleResponse;
import mobi.branelio.stimulushome.models.UpdateUserLicenseResponse;
import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.models.data.BuyDataRequest;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;
import mobi.branelio.stimulushome.models.data.RetoDiarioData;
import mobi.branelio.stimulushome.models.data.SessionData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.models.data.UserLicenseRequest;
import mobi.branelio.stimulushome.rest.RestService;
import mobi.branelio.stimulushome.rest.RetroClient;
import mobi.branelio.stimulushome.rest.interfaces.UpdateBuyData;
import mobi.branelio.stimulushome.rest.interfaces.UpdateChangePass;
import mobi.branelio.stimulushome.rest.interfaces.UpdateDevice;
import mobi.branelio.stimulushome.rest.interfaces.UpdateForgetPassUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateLoginUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateLogout;
import mobi.branelio.stimulushome.rest.interfaces.UpdateResendMailActivationUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateSigninUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateUserLicense;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserAccountService {

    private final Context appContext;
    /**
     * One loader per service, reused by every request; each ...Service method re-targets it at
     * this instance before calling out.
     */
    private final DataLoader dataLoader = new DataLoader();
    /**
     * Result of the most recent request as set by a DataLoader callback: the server's text, "-1"
     * when the server's code is "-1", "KO" on a transport failure, or the server code for license
     * calls. It starts as "", so getCode before any callback returns an empty string.
     */
    private String code = "";
    /**
     * Server time from the last login answered with code "OK", with every colon, dash and space
     * removed; for instance "12-34 56:78" becomes "12345678". It stays "" until such a response
     * arrives and keeps its old value when a later login is not "OK".
     */
    private String dateApp = "";

    /**
     * Account and user start as empty objects, not null, so the finishers' null checks only skip
     * them when a login response itself carried null.
     */
    private UserAccountData userAccount = new UserAccountData();
    private UserData user = new UserData();
    /**
     * The downloaded lists stay null until a login answered with code "OK" fills them; the
     * finishers skip any list that is null or empty.
     */
    private ArrayList<PlanificationData> planification;
    private ArrayList<PlanificationDetailData> planificationDetail;
    private ArrayList<PlanificationData> planningCenter;
    private ArrayList<PlanificationDetailData> planningDetailCenter;
    private ArrayList<PlanificationAdvancedData> planificationAdvanced;
    private ArrayList<SessionData> session;
    private ArrayList<SessionDetailData> sessionDetail;
    private ArrayList<AdaptiveTrainingData> adaptiveTraining;
    private ArrayList<RetoDiarioData> retoDiario;

    /**
     * Listeners are static, so one per operation is shared by every instance. A later setter call
     * replaces the earlier listener, and each finisher skips notification while its listener is
     * null.
     */
    private static UpdateLoginUser updateLogin;
    private static UpdateSigninUser updateSigninUser;
    private static UpdateForgetPassUser updateForgetPassUser;
    private static UpdateResendMailActivationUser updateResendMailActivation;
    private static UpdateDevice updateDevice;
    private static UpdateLogout updateLogout;
    private static UpdateChangePass updateChangePass;
    private static UpdateUserLicense updateUserLicense;
    private static UpdateBuyData updateBuyData;

    /**
     * The context is used for every database helper, for the "preferences" store and to obtain the
     * RetroClient.
     */
    public UserAccountService(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * setTarget must run before the request so the callback writes into this instance. The result
     * arrives later through loginUserFinish, which persists the data and then notifies the
     * updateLogin listener.
     */
    public void loginService(String idStimulus, String pass, String fcmToken) {
        dataLoader.setTarget(this);
        dataLoader.login(getRestClient(), idStimulus, pass, fcmToken);
    }

    /**
     * Storage runs only when code is "USER_OK" or "USER_EXPIRATION_DATE". Any other value,
     * including "-1" and "KO", skips every write and only passes the code to the listener.
     * loginPass is the password the user typed, or "" after a transport failure.
     */
    private void loginUserFinish(String loginPass) {
        if (code.equals("USER_OK") ||
                code.equals("USER_EXPIRATION_DATE")) {
            UserAccountDB userAccountDB = new UserAccountDB(appContext);
            if (userAccount != null) {
                // When logout returns true for the account, its session flag is set to 0.
                // Otherwise emptyTables is called with the user and device ids. Either way this
                // happens before the new account and list rows below are written.
                if(userAccountDB.logout(userAccount.getIdUser())){
                    userAccountDB.updateSession(0, userAccount.getIdUser());
                }else{
                    userAccountDB.emptyTables(userAccount.getIdUser(), userAccount.getIdDevice());
                }
                // check decides between update and insert. update takes only the account object,
                // so the typed password is set on it first, while insert receives the password as
                // a separate argument.
                if(userAccountDB.check(userAccount.getIdUser(), false)) {
                    userAccount.setPassword(loginPass);
                    userAccountDB.update(userAccount);
                }
                else {
                    userAccountDB.insert(userAccount, loginPass);
                }
            }
            if (user != null) {
                UserDB userDB = new UserDB(appContext);
                // An existing user row is updated with the flag "0"; a missing one is inserted.
                if(userDB.check(user)) userDB.update(user, "0");
                else userDB.insert(user);
            }
            // Each list is written only when it is non-null and non-empty, so an empty list from
            // the server leaves the matching table untouched by this method.
            if (planification != null && planification.size() > 0) {
                PlanningDB planningDB = new PlanningDB(appContext);
                planningDB.insertList(planification);
            }
            if (planificationDetail != null && planificationDetail.size() > 0) {
                PlanningDetailDB planningDetailDB = new PlanningDetailDB(appContext);
                planningDetailDB.insertList(planificationDetail);
            }
            if (planningCenter != null && planningCenter.size() > 0) {
                PlanningCenterDB planningCenterDB = new PlanningCenterDB(appContext);
                planningCenterDB.insertList(planningCenter);
                // The planning-centre owner's user id and device id come from the first entry; the
                // size check above keeps get(0) in range. commit writes synchronously before the
                // next step.
                appContext.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("mngPlanningCenterUserId", planningCenter.get(0).getIdUsuario()).commit();
                appContext.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("mngPlanningCenterDeviceId", planningCenter.get(0).getIdUsuarioDispositivo()).commit();
            }
            if (planningDetailCenter != null && planningDetailCenter.size() > 0) {
                PlanningCenterDetailDB planningCenterDetailDB = new PlanningCenterDetailDB(appContext);
                planningCenterDetailDB.insertList(planningDetailCenter);
            }
            if (planificationAdvanced != null && planificationAdvanced.size() > 0) {
                PlanificationAdvancedDB planificationAdvancedDB = new PlanificationAdvancedDB(appContext);
                planificationAdvancedDB.insertList(planificationAdvanced);
            }
            if (session != null && session.size() > 0) {
                SessionDB sessionDB = new SessionDB(appContext);
                sessionDB.insertList(session);
            }
            if (sessionDetail != null && sessionDetail.size() > 0) {
                SessionDetailDB sessionDetailDB = new SessionDetailDB(appContext);
                sessionDetailDB.insertList(sessionDetail);
            }
            if (adaptiveTraining != null && adaptiveTraining.size() > 0) {
                AdaptiveTrainingDB adaptiveTrainingDB = new AdaptiveTrainingDB(appContext);
                adaptiveTrainingDB.insertAdaptiveTrainingListFromServer(adaptiveTraining);
            }
            if (retoDiario != null && retoDiario.size() > 0) {
                RetoDiarioDB retoDiarioDB = new RetoDiarioDB(appContext);
                retoDiarioDB.insertList(retoDiario);
            }

            // The login and sync-from-device markers both receive the same compacted server time,
            // so both appear updated at the moment the server reported.
            ControlUpdatesDB controlUpdatesDB = new ControlUpdatesDB(appContext);
            controlUpdatesDB.insertOrUpdate(ConstantsDB.FECHA_ACTUALIZACION_LOGIN, dateApp);
            controlUpdatesDB.insertOrUpdate(ConstantsDB.FECHA_ACTUALIZACION_SYNC_FROM_DEVICE, dateApp);

            if (userAccount != null) {
                // The logged-in id is written to preferences only after all table writes have
                // finished.
                appContext.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("idStimulus", userAccount.getIdUser()).commit();
            }
        }
        // The listener is called for every outcome, success or failure, and only after all storage
        // above has completed.
        if (updateLogin != null) {
            updateLogin.updateLoginUser(code);
        }
    }

    public static void setUpdateLogin(UpdateLoginUser updateLogin) {
        UserAccountService.updateLogin = updateLogin;
    }

    /**
     * Same request shape as loginService but on the background endpoint; its finisher stores data
     * without notifying any listener, so the outcome is only readable through getCode.
     */
    public void backgroundLoginService(String idStimulus, String pass, String fcmToken) {
        dataLoader.setTarget(this);
        dataLoader.backgroundLogin(getRestClient(), idStimulus, pass, fcmToken);
    }

    /**
     * Unlike loginUserFinish, this skips the logout or emptyTables step, does not copy the
     * password onto an existing account before update, does not write the planning-centre ids to
     * preferences and calls no listener. The same two codes gate storage.
     */
    private void backgroundLoginUserFinish(String loginPass) {
        if (code.equals("USER_OK") ||
                code.equals("USER_EXPIRATION_DATE")) {
            UserAccountDB userAccountDB = new UserAccountDB(appContext);
            if (userAccount != null) {
                if(userAccountDB.check(userAccount.getIdUser(), false)) userAccountDB.update(userAccount);
                else userAccountDB.insert(userAccount, loginPass);
            }
            if (user != null) {
                UserDB userDB = new UserDB(appContext);
                if(userDB.check(user)) userDB.update(user, "0");
                else userDB.insert(user);
            }
            if (planification != null && planification.size() > 0) {
                PlanningDB planningDB = new PlanningDB(appContext);
                planningDB.insertList(planification);
            }
            if (planificationDetail != null && planificationDetail.size() > 0) {
                PlanningDetailDB planningDetailDB = new PlanningDetailDB(appContext);
                planningDetailDB.insertList(planificationDetail);
            }
            if (planningCenter != null && planningCenter.size() > 0) {
                PlanningCenterDB planningCenterDB = new PlanningCenterDB(appContext);
                planningCenterDB.insertList(planningCenter);
            }
            if (planningDetailCenter != null && planningDetailCenter.size() > 0) {
                PlanningCenterDetailDB planningCenterDetailDB = new PlanningCenterDetailDB(appContext);
                planningCenterDetailDB.insertList(planningDetailCenter);
            }
            if (planificationAdvanced != null && planificationAdvanced.size() > 0) {
                PlanificationAdvancedDB planificationAdvancedDB = new PlanificationAdvancedDB(appContext);
                planificationAdvancedDB.insertList(planificationAdvanced);
            }
            if (session != null && session.size() > 0) {
                SessionDB sessionDB = new SessionDB(appContext);
                sessionDB.insertList(session);
            }
            if (sessionDetail != null && sessionDetail.size() > 0) {
                SessionDetailDB sessionDetailDB = new SessionDetailDB(appContext);
                sessionDetailDB.insertList(sessionDetail);
            }
            if (adaptiveTraining != null && adaptiveTraining.size() > 0) {
                AdaptiveTrainingDB adaptiveTrainingDB = new AdaptiveTrainingDB(appContext);
                adaptiveTrainingDB.insertAdaptiveTrainingListFromServer(adaptiveTraining);
            }
            if (retoDiario != null && retoDiario.size() > 0) {
                RetoDiarioDB retoDiarioDB = new RetoDiarioDB(appContext);
                retoDiarioDB.insertList(retoDiario);
            }

            ControlUpdatesDB controlUpdatesDB = new ControlUpdatesDB(appContext);
            controlUpdatesDB.insertOrUpdate(ConstantsDB.FECHA_ACTUALIZACION_LOGIN, dateApp);
            controlUpdatesDB.insertOrUpdate(ConstantsDB.FECHA_ACTUALIZACION_SYNC_FROM_DEVICE, dateApp);

            if (userAccount != null) {
                appContext.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("idStimulus", userAccount.getIdUser()).commit();
            }
        }
    }

    /*SIGNIN*/
    public void signinUserService(String idStimulus, String pass) {
        // Registers a new account from an id and password; the result code goes to the
        // updateSigninUser listener through signinUserFinish.
        dataLoader.setTarget(this);
        dataLoader.signinUser(getRestClient(), idStimulus, pass);
    }

    /**
     * Forwards code unchanged; nothing is stored locally for sign-in.
     */
    private void signinUserFinish() {
        if (updateSigninUser != null) {
            updateSigninUser.updateSigninUser(code);
        }
    }

    public static void setUpdateSigninManager(UpdateSigninUser updateSigninUser) {
        UserAccountService.updateSigninUser = updateSigninUser;
    }

    /*FORGET PASS*/
    public void forgetPassUserService(String idStimulus) {
        // Asks the server to reset the password for the given id; only a code comes back.
        dataLoader.setTarget(this);
        dataLoader.resetPassUser(getRestClient(), idStimulus);
    }

    /**
     * Passes the reset result code to its listener, if one is set.
     */
    private void forgetPassUserFinish() {
        if (updateForgetPassUser != null) {
            updateForgetPassUser.updateForgetPassUser(code);
        }
    }

    public static void setUpdateForgetPassUser(UpdateForgetPassUser updateForgetPassUser) {
        UserAccountService.updateForgetPassUser = updateForgetPassUser;
    }

    /*RESEND EMAIL ACTIVATION*/
    public void resendMailActivationUserService(String idStimulus) {
        // Requests another activation mail; the loader adds the device's language to the request.
        dataLoader.setTarget(this);
        dataLoader.resendMailActivationUser(getRestClient(), idStimulus);
    }

    /**
     * Passes the resend result code to its listener, if one is set.
     */
    private void resendMailActivationManagerFinish() {
        if (updateResendMailActivation != null) {
            updateResendMailActivation.updateResendMailActivationUser(code);
        }
    }

    public static void setUpdateResendMailActivationManager(UpdateResendMailActivationUser updateResendMailActivationUser) {
        UserAccountService.updateResendMailActivation = updateResendMailActivationUser;
    }

    /*DEVICE*/
    public void updateDeviceService(DeviceRequest deviceRequest) {
        // Sends the device details; the reply carries only a result code.
        dataLoader.setTarget(this);
        dataLoader.updateDevice(getRestClient(), deviceRequest);
    }

    /**
     * Passes the device-update result code to its listener, if one is set.
     */
    private void updateDeviceFinish() {
        if (updateDevice != null) {
            updateDevice.updateDevice(code);
        }
    }

    public static void setUpdateDevice(UpdateDevice updateDevice) {
        UserAccountService.updateDevice = updateDevice;
    }

    /*LOGOUT*/
    public void logoutService(DeviceRequest deviceRequest) {
        // Reports a logout to the server; nothing in local storage is changed here.
        dataLoader.setTarget(this);
        dataLoader.logout(getRestClient(), deviceRequest);
    }

    /**
     * Passes the logout result code to its listener, if one is set.
     */
    private void logoutFinish() {
        if (updateLogout != null) {
            updateLogout.updateLogout(code);
        }
    }

    public static void setUpdateLogout(UpdateLogout updateLogout) {
        UserAccountService.updateLogout = updateLogout;
    }

    /*CHANGE PASS*/
    public void changePassService(ChangePassRequest changePassRequest) {
        // Sends the password change; the finisher also receives the id from the request so the
        // listener knows which account it concerns.
        dataLoader.setTarget(this);
        dataLoader.changePass(getRestClient(), changePassRequest);
    }

    /**
     * idStimulus comes from the original request, so it is available even when the call failed.
     */
    private void changePassFinish(String idStimulus) {
        if (updateChangePass != null) {
            updateChangePass.updateChangePass(code, idStimulus);
        }
    }

    public static void setUpdateChangePass(UpdateChangePass updateChangePass) {
        UserAccountService.updateChangePass = updateChangePass;
    }

    /*UPDATE USER LICENSE*/
    public void updateUserLicenseService(UserLicenseRequest request) {
        // Both license services share updateUserLicenseFinish and differ only in the endpoint
        // called.
        dataLoader.setTarget(this);
        dataLoader.updateUserLicense(getRestClient(), request);
    }

    public void updateUserLicenseTrialService(UserLicenseRequest request) {
        dataLoader.setTarget(this);
        dataLoader.updateUserLicenseTrial(getRestClient(), request);
    }

    /**
     * The new end date is saved only when it is non-empty and code is exactly "OK". A failure
     * passes "", so it never saves, and an "OK" with an empty date notifies the listener without
     * changing the database.
     */
    private void updateUserLicenseFinish(String newDate) {
        if (!newDate.equals("") && code.equals("OK")) {
            UserAccountDB userAccountDB = new UserAccountDB(appContext);
            userAccountDB.updateEndDate(newDate);
        }
        if (updateUserLicense != null) {
            updateUserLicense.updateUserLicense(code);
        }
    }

    public static void setUpdateUserLicense(UpdateUserLicense updateUserLicenseStatic) {
        UserAccountService.updateUserLicense = updateUserLicenseStatic;
    }

    /*BUY DATA*/
    public void updateBuyDataService(BuyDataRequest buyDataRequest) {
        // The purchase result is only stored in code; no finisher or listener runs for this call.
        dataLoader.setTarget(this);
        dataLoader.updateBuyData(getRestClient(), buyDataRequest);
    }

    /**
     * A client is fetched from RetroClient.getInstance for every request.
     */
    private RetroClient getRestClient() {
        return RetroClient.getInstance(appContext);
    }

    /**
     * Returns the last result; callers without a registered listener, such as background login or
     * purchase data, can read the outcome here once the callback has run.
     */
    public String getCode() {
        return code;
    }

    /**
     * Lets callers overwrite the stored result, for example to clear it before starting a new
     * request.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static nested class, so it reaches the service only through target. Every callback checks
     * target for null and writes directly into the service's private fields.
     */
    public static class DataLoader {
        /**
         * Read when a callback fires, not when the request was issued, so it points at whichever
         * service last called setTarget on this loader.
         */
        UserAccountService target;

        public void setTarget(UserAccountService target) {
            this.target = target;
        }

        public void login(RetroClient restClient, String idStimulus, String pass, String fcmToken) {
            RestService restService = restClient.getRestService();
            // The request carries the id, the password and the push token.
            LoginUserRequest loginUserRequest = new LoginUserRequest(idStimulus,pass,fcmToken);
            restService.login(loginUserRequest, new Callback<LoginUserResponse>() {
                @Override
                public void success(LoginUserResponse loginUserResponse, Response response) {
                    // A null response is ignored completely: code is not updated, the finisher
                    // does not run and the listener is never called.
                    if(target != null && loginUserResponse != null) {
                        // The account and list data are copied only when the server's code is
                        // "OK"; otherwise the fields keep whatever an earlier login left there.
                        if (loginUserResponse.getCode().equals("OK")) {
                            target.userAccount = loginUserResponse.getUserAccount();
                            target.user = loginUserResponse.getUser();
                            target.planification = loginUserResponse.getPlanification();
                            target.planificationDetail = loginUserResponse.getPlanification_detail();
                            target.planningCenter = loginUserResponse.getPlanningCenter();
                            target.planningDetailCenter = loginUserResponse.getPlanningCenterDetail();
                            target.planificationAdvanced = loginUserResponse.getPlanningCenterAdvanced();
                            target.session = loginUserResponse.getSession();
                            target.sessionDetail = loginUserResponse.getSessionDetail();
                            target.adaptiveTraining = loginUserResponse.getAdaptiveTraining();
                            target.retoDiario = loginUserResponse.getDaily_challenge();
                            //Server time
                            String dateNow = loginUserResponse.getDateNow();
                            // Removes the separators so the stored time is a plain digit string,
                            // e.g. "12-34 56:78" becomes "12345678".
                            dateNow = dateNow.replaceAll(":","");
                            dateNow = dateNow.replaceAll("-","");
                            dateNow = dateNow.replaceAll(" ","");
                            target.dateApp = dateNow;
                        }
                        // code takes the server's text, which is what the finisher compares with
                        // "USER_OK" or "USER_EXPIRATION_DATE". A server code of "-1" overrides the
                        // text, so that outcome is always reported as "-1" and storage is skipped.
                        target.code = loginUserResponse.getText();
                        if(loginUserResponse.getCode().equals("-1")){
                            target.code = loginUserResponse.getCode();
                        }
                        // The typed password is handed on so the finisher can store it with the
                        // account.
                        target.loginUserFinish(pass);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A transport failure sets "KO" and passes an empty password; "KO" never
                    // matches the storage codes, so that empty password is never written.
                    if(target != null){
                        target.code = "KO";
                        target.loginUserFinish("");
                    }
                }
            });

        }

        public void backgroundLogin(RetroClient restClient, String idStimulus, String pass, String fcmToken) {
            RestService restService = restClient.getRestService();
            LoginUserRequest loginUserRequest = new LoginUserRequest(idStimulus,pass,fcmToken);
            restService.backgroundLogin(loginUserRequest, new Callback<LoginUserResponse>() {
                @Override
                public void success(LoginUserResponse loginUserResponse, Response response) {
                    // Mirrors login: data is copied only for code "OK", code becomes the text or
                    // "-1", and the background finisher runs in both success and failure.
                    if(target != null) {
                        if (loginUserResponse.getCode().equals("OK")) {
                            target.userAccount = loginUserResponse.getUserAccount();
                            target.user = loginUserResponse.getUser();
                            target.planification = loginUserResponse.getPlanification();
                            target.planificationDetail = loginUserResponse.getPlanification_detail();
                            target.planningCenter = loginUserResponse.getPlanningCenter();
                            target.planningDetailCenter = loginUserResponse.getPlanningCenterDetail();
                            target.planificationAdvanced = loginUserResponse.getPlanningCenterAdvanced();
                            target.session = loginUserResponse.getSession();
                            target.sessionDetail = loginUserResponse.getSessionDetail();
                            target.adaptiveTraining = loginUserResponse.getAdaptiveTraining();
                            target.retoDiario = loginUserResponse.getDaily_challenge();
                            //Server time
                            String dateNow = loginUserResponse.getDateNow();
                            dateNow = dateNow.replaceAll(":","");
                            dateNow = dateNow.replaceAll("-","");
                            dateNow = dateNow.replaceAll(" ","");
                            target.dateApp = dateNow;
                        }
                        target.code = loginUserResponse.getText();
                        if(loginUserResponse.getCode().equals("-1")){
                            target.code = loginUserResponse.getCode();
                        }
                        // Runs for every response that reaches this point, including ones whose
                        // code was not "OK".
                        target.backgroundLoginUserFinish(pass);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        target.code = "KO";
                        target.backgroundLoginUserFinish("");
                    }
                }
            });
        }

        public void signinUser(RetroClient restClient, String idStimulus, String pass) {
            RestService restService = restClient.getRestService();
            // Sign-in sends the id and password in an IdRequest.
            IdRequest signinUserRequest = new IdRequest(idStimulus,pass);
            restService.postUser(signinUserRequest, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if(target != null){
                        // Same rule as login: text by default, "-1" when the server code is "-1".
                        target.code = simpleResponse.getText();
                        if(simpleResponse.getCode().equals("-1")){
                            target.code = simpleResponse.getCode();
                        }
                        target.signinUserFinish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        // On failure code is "KO" and the same finisher notifies the listener.
                        target.code = "KO";
                        target.signinUserFinish();
                    }
                }
            });
        }

        public void resetPassUser(RetroClient restClient, String idStimulus) {
            RestService restService = restClient.getRestService();
            // Only the id is set for a reset; the request carries no password.
            IdRequest request = new IdRequest();
            request.setIdStimulus(idStimulus);
            restService.resetPassUser(request, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if (target != null) {
                        // Text by default, replaced by "-1" when the server code is "-1".
                        target.code = simpleResponse.getText();
                        if (simpleResponse.getCode().equals("-1")) {
                            target.code = simpleResponse.getCode();
                        }
                        target.forgetPassUserFinish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (target != null) {
                        target.code = "KO";
                        target.forgetPassUserFinish();
                    }
                }
            });
        }

        public void resendMailActivationUser(RetroClient restClient, String idStimulus) {
            RestService restService = restClient.getRestService();
            IdRequest request = new IdRequest();
            request.setIdStimulus(idStimulus);
            // Sends the two-letter language of the device's default locale, such as "es" or "en".
            request.setLocaleCode(Locale.getDefault().getLanguage());
            restService.resendMailActivationUser(request, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if(target != null){
                        // Same text-or-"-1" rule before the finisher runs.
                        target.code = simpleResponse.getText();
                        if(simpleResponse.getCode().equals("-1")){
                            target.code = simpleResponse.getCode();
                        }
                        target.resendMailActivationManagerFinish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        target.code = "KO";
                        target.resendMailActivationManagerFinish();
                    }
                }
            });
        }

        public void updateDevice(RetroClient restClient, DeviceRequest deviceRequest) {
            RestService restService = restClient.getRestService();
            restService.updateDevice(deviceRequest, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if(target != null){
                        // Same text-or-"-1" rule; the finisher forwards it to the device listener.
                        target.code = simpleResponse.getText();
                        if(simpleResponse.getCode().equals("-1")){
                            target.code = simpleResponse.getCode();
                        }
                        target.updateDeviceFinish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        target.code = "KO";
                        target.updateDeviceFinish();
                    }
                }
            });
        }

        public void logout(RetroClient restClient, DeviceRequest deviceRequest) {
            RestService restService = restClient.getRestService();
            restService.logout(deviceRequest, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if(target != null){
                        // Same text-or-"-1" rule; the finisher forwards it to the logout listener.
                        target.code = simpleResponse.getText();
                        if(simpleResponse.getCode().equals("-1")){
                            target.code = simpleResponse.getCode();
                        }
                        target.logoutFinish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        target.code = "KO";
                        target.logoutFinish();
                    }
                }
            });
        }

        public void changePass(RetroClient restClient, ChangePassRequest changePassRequest) {
            RestService restService = restClient.getRestService();
            restService.changePass(changePassRequest, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if(target != null){
                        // Same text-or-"-1" rule; the finisher also receives the request's id.
                        target.code = simpleResponse.getText();
                        if(simpleResponse.getCode().equals("-1")){
                            target.code = simpleResponse.getCode();
                        }
                        target.changePassFinish(changePassRequest.getIdStimulus());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        target.code = "KO";
                        // The id is read from the captured request, so the listener gets it
                        // together with "KO".
                        target.changePassFinish(changePassRequest.getIdStimulus());
                    }
                }
            });
        }

        public void updateUserLicense(RetroClient restClient, UserLicenseRequest userLicenseRequest) {
            RestService restService = restClient.getRestService();
            restService.updateUserLicense(userLicenseRequest, new Callback<UpdateUserLicenseResponse>() {
                @Override
                public void success(UpdateUserLicenseResponse updateUserLicenseResponse, Response response) {
                    if(target != null){
                        // License calls store the server's code, not its text, because the
                        // finisher checks for "OK" before saving the new end date.
                        target.code = updateUserLicenseResponse.getCode();
                        target.updateUserLicenseFinish(updateUserLicenseResponse.getNewDate());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        // An empty new date means the failure path never changes the stored end
                        // date.
                        target.code = "KO";
                        target.updateUserLicenseFinish("");
                    }
                }
            });
        }

        public void updateUserLicenseTrial(RetroClient restClient, UserLicenseRequest userLicenseRequest) {
            RestService restService = restClient.getRestService();
            restService.updateUserLicenseTrial(userLicenseRequest, new Callback<UpdateUserLicenseResponse>() {
                @Override
                public void success(UpdateUserLicenseResponse updateUserLicenseResponse, Response response) {
                    if(target != null){
                        // Same handling as the regular license call: the server code is stored and
                        // the new date is handed to the shared finisher.
                        target.code = updateUserLicenseResponse.getCode();
                        target.updateUserLicenseFinish(updateUserLicenseResponse.getNewDate());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        target.code = "KO";
                        target.updateUserLicenseFinish("");
                    }
                }
            });
        }

        public void updateBuyData(RetroClient restClient, BuyDataRequest buyDataRequest) {
            RestService restService = restClient.getRestService();
            restService.updateBuyData(buyDataRequest, new Callback<SimpleResponse>() {
                @Override
                public void success(SimpleResponse simpleResponse, Response response) {
                    if(target != null){
                        // Only code is updated; no finisher is called, so no listener hears the
                        // result.
                        target.code = simpleResponse.getText();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(target != null){
                        // A transport failure leaves "KO" in code for a later getCode call.
                        target.code = "KO";
                    }
                }
            });
        }
    }

}
