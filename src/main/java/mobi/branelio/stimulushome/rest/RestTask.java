/*
 * Entry point through which the app starts server calls and registers listeners for their results.
 * Each operation method creates a new UserAccountService or SyncService with the stored context
 * and calls one method on it; nothing is returned, so results reach the app only through
 * listeners. The listeners go to static setters on the service classes, so they belong to the
 * class rather than to the service object made per call, and one set once applies to every later
 * service object. getInstance hands out one shared object whose context is fixed by its first
 * call.
 */
package mobi.branelio.stimulushome.rest;

import android.content.Context;

import mobi.branelio.stimulushome.models.ChangePassRequest;
import mobi.branelio.stimulushome.models.DailyChallengeRequest;
import mobi.branelio.stimulushome.models.DeviceRequest;
import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.models.data.BuyDataRequest;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;
import mobi.branelio.stimulushome.models.data.SessionData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.models.data.UserLicenseRequest;
import mobi.branelio.stimulushome.rest.interfaces.SyncFromDevice;
import mobi.branelio.stimulushome.rest.interfaces.UpdateChangePass;
import mobi.branelio.stimulushome.rest.interfaces.UpdateDailyChallenge;
import mobi.branelio.stimulushome.rest.interfaces.UpdateDevice;
import mobi.branelio.stimulushome.rest.interfaces.UpdateForgetPassUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateLoginUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateLogout;
import mobi.branelio.stimulushome.rest.interfaces.UpdateResendMailActivationUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateSigninUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateUserLicense;
import mobi.branelio.stimulushome.rest.services.SyncService;
import mobi.branelio.stimulushome.rest.services.UserAccountService;

/**
 * Services definition class
 */
public class RestTask {

    /**
     * Passed to every service object this class creates; for the shared instance it is the context
     * given to the first getInstance call.
     */
    private final Context context;
    /**
     * Created lazily by getInstance; the constructor is public as well, so separate objects can
     * also exist.
     */
    private static RestTask instance;
    /**
     * Reassigned on every account call, so it refers to the service of the latest call.
     */
    private UserAccountService userAccountService;
    private SyncService syncService;

    public RestTask(final Context context) {
        this.context = context;
    }

    /**
     * The outer test skips locking once the object exists, and the inner test keeps two threads
     * that both saw null from creating two objects. The context matters only on the first call: a
     * later call with another context still gets the first object.
     */
    public static RestTask getInstance(final Context context) {
        if (RestTask.instance == null) {
            synchronized (RestTask.class) {
                if (RestTask.instance == null) {
                    RestTask.instance = new RestTask(context);
                }
            }
        }

        return RestTask.instance;
    }

    /**
     * Login user service
     * @param email
     * @param password
     * @param deviceToken
     */

    public void login(String email, String password, String deviceToken) {
        // A fresh service object is made for each call, with the stored context.
        this.userAccountService = new UserAccountService(this.context);
        this.userAccountService.loginService(email, password, deviceToken);
    }

    public void backgroundLogin(String email, String password, String deviceToken) {
        this.userAccountService = new UserAccountService(this.context);
        // Same arguments as login, but routed to the service's background variant.
        this.userAccountService.backgroundLoginService(email, password, deviceToken);
    }

    public void signinUser(String email, String password) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.signinUserService(email, password);
    }

    public void forgetPassUser(String email) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.forgetPassUserService(email);
    }

    public void resendMailActivationUser(String email) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.resendMailActivationUserService(email);
    }

    /**
     * All arguments go through unchanged to the sync service; the arrays are handed on as given,
     * not copied here.
     */
    public void syncFromDeviceUser(String idStimulus, String passStimulus, String typeStimulus, String googleKey, UserData[] userData, PlanificationData[] planifications, PlanificationDetailData[] planificationDetails, SessionData[] sessions, SessionDetailData[] sessionsDetails, AdaptiveTrainingData[] adaptiveTrainings) {
        this.syncService = new SyncService(context);
        this.syncService.syncFromDeviceUserService(idStimulus, passStimulus, typeStimulus, googleKey, userData, planifications, planificationDetails, sessions, sessionsDetails, adaptiveTrainings);
    }

    /**
     * Uses a new SyncService like the full sync, but sends one challenge request object as it is.
     */
    public void sendChallengeData(DailyChallengeRequest data) {
        this.syncService = new SyncService(context);
        this.syncService.syncDailyChallengeService(data);
    }

    public void updateDevice(DeviceRequest data) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.updateDeviceService(data);
    }

    /**
     * Logout takes the same device request type as updateDevice.
     */
    public void logoutApp(DeviceRequest data) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.logoutService(data);
    }

    public void changePassApp(ChangePassRequest data) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.changePassService(data);
    }

    public void updateUserLicense(UserLicenseRequest data) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.updateUserLicenseService(data);
    }

    /**
     * Trial variant with the same request type as updateUserLicense.
     */
    public void updateUserLicenseTrial(UserLicenseRequest data) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.updateUserLicenseTrialService(data);
    }

    public void updateBuyData(BuyDataRequest data) {
        this.userAccountService = new UserAccountService(context);
        this.userAccountService.updateBuyDataService(data);
    }

    /**
     * A null listener is ignored rather than passed on, so calling with null never clears a
     * listener set earlier; every setter below uses the same guard.
     */
    public void setUpdateLogin(UpdateLoginUser instance) {
        if (instance != null) {
            UserAccountService.setUpdateLogin(instance);
        }
    }

    public void setUpdateSigninManager(UpdateSigninUser instance) {
        if (instance != null) {
            UserAccountService.setUpdateSigninManager(instance);
        }
    }

    public void setUpdateForgetPassUser(UpdateForgetPassUser instance) {
        if (instance != null) {
            UserAccountService.setUpdateForgetPassUser(instance);
        }
    }

    public void setUpdateResendMailActivationManager(UpdateResendMailActivationUser instance) {
        if (instance != null) {
            UserAccountService.setUpdateResendMailActivationManager(instance);
        }
    }

    /**
     * Sync listeners go to SyncService, while the other setters here go to UserAccountService.
     */
    public void setSyncFromDevice (SyncFromDevice instance) {
        if (instance != null) {
            SyncService.setSyncFromDevice(instance);
        }
    }

    /**
     * Forwards to setSyncDailyChallenge; the setter names differ between the two classes.
     */
    public void setDailyChallenge (UpdateDailyChallenge instance) {
        if (instance != null) {
            SyncService.setSyncDailyChallenge(instance);
        }
    }

    public void setUpdateLogout (UpdateLogout instance) {
        if (instance != null) {
            UserAccountService.setUpdateLogout(instance);
        }
    }

    public void setUpdateChangePass (UpdateChangePass instance) {
        if (instance != null) {
            UserAccountService.setUpdateChangePass(instance);
        }
    }

    public void setUpdateDevice (UpdateDevice instance) {
        if (instance != null) {
            UserAccountService.setUpdateDevice(instance);
        }
    }

    public void setUpdateUserLicense (UpdateUserLicense instance) {
        if (instance != null) {
            UserAccountService.setUpdateUserLicense(instance);
        }
    }
}
