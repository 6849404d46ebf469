/*
 * Gathers locally stored records that are still pending upload and sends them to the server in one
 * REST call when the sync framework runs this adapter. onPerformSync reads the "fullAccess" and
 * "idStimulus" values from the "preferences" shared preferences, loads the stored account for that
 * id, and then takes one of two paths. With full access it gathers pending users, plannings,
 * planning details, sessions, session details and adaptive trainings. Without it, it gathers only
 * sessions, session details and adaptive trainings, and only when some session data is pending.
 * Both paths pass their arrays to callSyncService, which posts a status notification and then
 * calls RestTask.syncFromDeviceUser with the account's user id, stored password and the Firebase
 * instance token.
 */
package mobi.branelio.stimulushome.sync;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.db.AdaptiveTrainingDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.SessionDB;
import mobi.branelio.stimulushome.db.SessionDetailDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;
import mobi.branelio.stimulushome.models.data.SessionData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.rest.RestTask;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Sync adapter driven by Android's sync framework, which invokes onPerformSync on a background
 * thread it creates, so the database reads and the REST call below are issued off the main thread.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    // the NEVER used Content Provider
    final ContentResolver mContentResolver;

    /**
     * Context kept from construction; it supplies the shared preferences, the DB helpers, the
     * resources and the notification service used during a sync.
     */
    final Context context;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
        mContentResolver = context.getContentResolver();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {
        Log.v("onPerformSync()", "Start...");
        // Without a stored "fullAccess" flag the device counts as restricted and takes the
        // sessions-only path.
        boolean fullAccess = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("fullAccess", false);
        // Loads SQLCipher's native libraries, which SQLCipher needs before any of its databases is
        // opened; it runs before any DB helper below is created.
        SQLiteDatabase.loadLibs(context);
        // Account key for the lookups below; when no stored account matches it, userAccountData is
        // null and neither path sends anything.
        String idStimulus = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("idStimulus", "");
        UserAccountDB userAccountDB = new UserAccountDB(context);
        UserAccountData userAccountData = userAccountDB.getById(idStimulus);
        // Full-access path: every category is read without first checking whether anything is
        // pending, and callSyncService decides whether to send.
        if(fullAccess) {
            if(userAccountData != null) {
                String user = userAccountData.getIdUser();
                // The password is read by account key from UserAccountDB, not from the account
                // object.
                String pass = userAccountDB.getPassById(idStimulus);
                //Users
                UserDB userDB = new UserDB(context);
                UserData usuario = userDB.getByIdUserAccount(idStimulus);
                // Pending users are looked up by the account's user id, while the planning query
                // below uses the account key idStimulus.
                UserData[] users = userDB.getPendingByIdUserAccount(user);
                //Planifications
                PlanningDB planningDB = new PlanningDB(context);
                PlanificationData[] planifications = planningDB.getPendingByIdUserAccount(idStimulus);
                //PlanificationsDetails
                PlanningDetailDB planningDetailDB = new PlanningDetailDB(context);
                // Planning details and adaptive trainings are keyed by the user record found for
                // this account (its user id and device id), whereas sessions use the device id
                // stored on the account itself.
                PlanificationDetailData[] planificationDetails = planningDetailDB.readAllPendingById(usuario.getIdUser(), usuario.getIdDevice());
                //Session
                SessionDB sessionDB = new SessionDB(context);
                SessionData[] sessions = sessionDB.readAllPendingById(userAccountData.getIdDevice());
                //SessionDetails
                SessionDetailDB sessionDetailDB = new SessionDetailDB(context);
                SessionDetailData[] sessionDetails = sessionDetailDB.readAllPendingById(userAccountData.getIdDevice());
                //AdaptiveTraining
                AdaptiveTrainingDB adaptiveTrainingDB = new AdaptiveTrainingDB(context);
                AdaptiveTrainingData[] adaptiveTrainings = adaptiveTrainingDB.getPending(usuario.getIdUser(), usuario.getIdDevice());

                // Arrays are passed on exactly as the DB helpers returned them, null included.
                callSyncService(user, pass, users, planifications, planificationDetails, sessions, sessionDetails, adaptiveTrainings);
            }
        } else {
            // Restricted path: sessions are read for the device id held in the static
            // MainActivity.idDevice rather than the account's device id.
            SessionDB sessionDB = new SessionDB(context);
            SessionData[] sessions = sessionDB.readAllPendingById(MainActivity.idDevice);
            SessionDetailDB sessionDetailDB = new SessionDetailDB(context);
            SessionDetailData[] sessionDetails = sessionDetailDB.readAllPendingById(MainActivity.idDevice);

            // Sends only when at least one session or session detail is pending and an account
            // exists; for example, zero sessions and zero session details mean no notification and
            // no REST call, even if adaptive trainings are pending.
            if (((sessions != null && sessions.length > 0) || (sessionDetails != null && sessionDetails.length > 0)) && userAccountData != null) {
                String user = userAccountData.getIdUser();
                String pass = userAccountDB.getPassById(idStimulus);
                //Users
                UserDB userDB = new UserDB(context);
                UserData usuario = userDB.getByIdUserAccount(idStimulus);
                //AdaptiveTraining
                AdaptiveTrainingDB adaptiveTrainingDB = new AdaptiveTrainingDB(context);
                AdaptiveTrainingData[] adaptiveTrainings = adaptiveTrainingDB.getPending(usuario.getIdUser(), usuario.getIdDevice());

                // The user, planning and planning-detail slots are null here, so only session and
                // adaptive training data go out on this path.
                callSyncService(user, pass, null, null, null, sessions, sessionDetails, adaptiveTrainings);
            }
        }
    }

    /**
     * Posts the notification and issues the upload only if at least one of the six arrays is
     * non-null; an empty but non-null array still counts. On the restricted path the check in
     * onPerformSync already guarantees a non-null session array, so this test always passes there.
     */
    private void callSyncService(
            String user, String pass, UserData[] users, PlanificationData[] planifications,
            PlanificationDetailData[] planificationDetails, SessionData[] sessions,
            SessionDetailData[] sessionDetails, AdaptiveTrainingData[] adaptiveTrainings
    ) {
        if(
               users != null || planifications != null || planificationDetails != null
               || sessions != null || sessionDetails != null || adaptiveTrainings != null
           )
        {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The PendingIntent attached to the notification
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

            /** Creates an instance of the notification. */
            Notification notification = new NotificationCompat.Builder(context)

                    .setSmallIcon(R.drawable.ic_action_bar_notification)
                    .setContentTitle(context.getResources().getString(R.string.notification_sync_title))
                    .setContentText(context.getResources().getString(R.string.notification_sync))
                    .setTicker(context.getResources().getString(R.string.notification_sync_title))
                    .setContentIntent(contentIntent)
                    .build();
            // The notification id is fixed at 0, so each sync replaces the previous sync
            // notification instead of adding another.
            notificationManager.notify(0, notification);

            // Firebase instance token sent along with the upload; getToken returns null while no
            // token has been generated yet.
            String token = FirebaseInstanceId.getInstance().getToken();
            RestTask restTask = RestTask.getInstance(context);
            // Argument order must match syncFromDeviceUser: credentials, the literal "0", the
            // token, then the six data arrays in the same order as this method's parameters.
            restTask.syncFromDeviceUser(user, pass, "0", token, users, planifications, planificationDetails, sessions, sessionDetails, adaptiveTrainings);
            // Logged once the REST call has been issued, under the same tag as the start message.
            Log.v("onPerformSync()", "Sync...");
        }
    }
}
