/*
 * Declares the server calls that Retrofit implements as HTTP POST requests. Each method sends its
 * first argument as the JSON request body to the path in its annotation. Because the methods
 * return void and take a Callback, Retrofit runs them asynchronously and hands the parsed response
 * or the failure to that callback. Paths are relative to the endpoint of the RestAdapter that
 * creates the interface.
 */
package mobi.branelio.stimulushome.rest;

import mobi.branelio.stimulushome.models.ChangePassRequest;
import mobi.branelio.stimulushome.models.DailyChallengeRequest;
import mobi.branelio.stimulushome.models.DeviceRequest;
import mobi.branelio.stimulushome.models.IdRequest;
import mobi.branelio.stimulushome.models.LoginUserRequest;
import mobi.branelio.stimulushome.models.LoginUserResponse;
import mobi.branelio.stimulushome.models.SimpleResponse;
import mobi.branelio.stimulushome.models.SyncFromDeviceRequest;
import mobi.branelio.stimulushome.models.SyncFromDeviceResponse;
import mobi.branelio.stimulushome.models.UpdateUserLicenseResponse;
import mobi.branelio.stimulushome.models.data.BuyDataRequest;
import mobi.branelio.stimulushome.models.data.UserLicenseRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface RestService {

    //METHODS USER
    @POST("/login")
    void login(@Body LoginUserRequest user, Callback<LoginUserResponse> loginUserResponseCallback);

    /**
     * Same path, request type and response type as login; the two differ only in name, so callers
     * can route the result to different handling.
     */
    @POST("/login")
    void backgroundLogin(@Body LoginUserRequest user, Callback<LoginUserResponse> loginUserResponseCallback);

    /**
     * The account calls taking IdRequest share one body type, and the path alone picks the server
     * action.
     */
    @POST("/signinuser")
    void postUser(@Body IdRequest user, Callback<SimpleResponse> simpleResponseCallback);

    @POST("/resetpassuser")
    void resetPassUser(@Body IdRequest user, Callback<SimpleResponse> simpleResponseCallback);

    @POST("/resendmailactivationuser")
    void resendMailActivationUser(@Body IdRequest user, Callback<SimpleResponse> simpleResponseCallback);

    /**
     * One upload carrying the device-side data, answered with a sync-specific response instead of
     * SimpleResponse.
     */
    @POST("/syncFromDeviceUser")
    void syncFromDeviceUser(@Body SyncFromDeviceRequest data, Callback<SyncFromDeviceResponse> syncFromDeviceCallback);

    @POST("/senddailychallenge")
    void sendDailyChallenge(@Body DailyChallengeRequest data, Callback<SimpleResponse> dailyChallengeCallback);

    @POST("/updatedevice")
    void updateDevice(@Body DeviceRequest data, Callback<SimpleResponse> updateDeviceCallback);

    /**
     * Logout reuses the device request body used by updateDevice.
     */
    @POST("/logout")
    void logout(@Body DeviceRequest data, Callback<SimpleResponse> logoutCallback);

    @POST("/changepass")
    void changePass(@Body ChangePassRequest data, Callback<SimpleResponse> changePassCallback);

    @POST("/updateuserlicense")
    void updateUserLicense(@Body UserLicenseRequest data, Callback<UpdateUserLicenseResponse> updateUserLicenseResponseCallback);

    /**
     * Trial and regular license updates share request and response types and differ only by path.
     */
    @POST("/updateuserlicensetrial")
    void updateUserLicenseTrial(@Body UserLicenseRequest data, Callback<UpdateUserLicenseResponse> updateUserLicenseResponseCallback);

    @POST("/updateBuyData")
    void updateBuyData(@Body BuyDataRequest data, Callback<SimpleResponse> updateBuyDataCallback);
}
