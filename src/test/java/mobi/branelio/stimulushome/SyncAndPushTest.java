/*
 * Tests of the upload sync and of the push messages the app handles. Local rows carry a pendiente
 * flag, and sync runs the SyncAdapter against the backend object, which records request paths and
 * per-account data. push delivers key/value pairs as a message, and the tests check the
 * notifications, preferences, rows or topic subscriptions it leaves. Most tests sign up and log in
 * first, because sync and the account messages need MainActivity.mAccount and a stored account.
 */
package mobi.branelio.stimulushome;

import static mobi.branelio.stimulushome.AppFlow.logIn;
import static mobi.branelio.stimulushome.AppFlow.push;
import static mobi.branelio.stimulushome.AppFlow.report;
import static mobi.branelio.stimulushome.AppFlow.signUp;
import static mobi.branelio.stimulushome.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import mobi.branelio.stimulushome.db.ExerciseDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.services.FirebaseService;
import mobi.branelio.stimulushome.sync.SyncAdapter;
import mobi.branelio.stimulushome.utils.FCMHelper;

public class SyncAndPushTest extends AppTest {

    private static final String MAIL = "ana@example.com";
    private static final String PASS = "secret1";


    private static int count(String sql) {
        // Expects a query that returns one number; rows returns it as a string.
        return Integer.parseInt(rows(sql));
    }

    private static int pending() {
        // Adds the pending rows of six tables in one SELECT, so 0 means there is nothing left to
        // upload in any of them.
        return count("SELECT (SELECT count(*) FROM sesion WHERE pendiente = 1) + (SELECT count(*) FROM detalle_sesion"
                + " WHERE pendiente = 1) + (SELECT count(*) FROM entrenamiento_adaptativo WHERE pendiente = 1)"
                + " + (SELECT count(*) FROM usuario WHERE pendiente = 1) + (SELECT count(*) FROM planificacion WHERE pendiente = 1)"
                + " + (SELECT count(*) FROM detalle_planificacion WHERE pendiente = 1)");
    }

    /** Runs the sync adapter as the sync manager does when the app's requestSync comes due. */
    private void sync() {
        // The adapter is called directly with the logged-in account, an empty extras bundle, a
        // null provider client and a fresh SyncResult. It therefore needs logIn to have set
        // MainActivity.mAccount first.
        new SyncAdapter(app(), true).onPerformSync(MainActivity.mAccount, new Bundle(),
                StimulusHomeApplication.AUTHORITY, null, new SyncResult());
    }

    private long syncs() {
        // Each upload is one request to /syncFromDeviceUser, so this counts sync uploads.
        return backend.paths.stream().filter("/syncFromDeviceUser"::equals).count();
    }

    @Test
    public void syncUploadsThePendingSessionOnceWithoutFullAccess() throws Exception {
        signUp(backend, MAIL, PASS);
        logIn(MAIL, PASS);
        report(1, 1, 80);
        // Reporting an exercise requests a sync, which Robolectric's content resolver records
        // instead of running.
        assertTrue(ShadowContentResolver.getStatus(MainActivity.mAccount, StimulusHomeApplication.AUTHORITY).syncRequests > 0);

        sync();
        // The upload completes asynchronously, so the session's flag is polled before the backend
        // is checked.
        waitFor(() -> count("SELECT count(*) FROM sesion WHERE pendiente = 1") == 0);
        assertEquals(1, syncs());
        // Sessions, details and adaptive rows only: the default plan stays pending.
        assertEquals(1, backend.account(MAIL).records.get("session").size());
        assertEquals(1, backend.account(MAIL).records.get("session_detail").size());
        assertEquals(1, backend.account(MAIL).records.get("adaptive_training").size());
        assertTrue(backend.account(MAIL).records.get("planification").isEmpty());
        assertEquals(0, count("SELECT count(*) FROM detalle_sesion WHERE pendiente = 1"));

        // A second sync with nothing pending must not send another request, which leaves the count
        // at 1.
        sync();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, syncs());
    }

    @Test
    public void syncWithFullAccessUploadsTheProfileAndThePlanToo() throws Exception {
        signUp(backend, MAIL, PASS);
        logIn(MAIL, PASS);
        // Turns on full access for the account before the data is created.
        push("type", "activeUserAccount");
        report(1, 1, 80);
        UserDB users = new UserDB(app());
        mobi.branelio.stimulushome.models.data.UserData user = users.getByIdUserAccount(MAIL);
        user.setName("Ana");
        users.update(user, "1");
        // The renamed profile adds to the session rows, so the count is above 0 before the sync.
        assertTrue(pending() > 0);

        sync();
        waitFor(() -> pending() == 0);
        assertEquals("Ana", backend.account(MAIL).user.get("name").getAsString());
        assertEquals(1, backend.account(MAIL).records.get("planification").size());
        // The plan goes up with its 10 detail rows, alongside the single session.
        assertEquals(10, backend.account(MAIL).records.get("planification_detail").size());
        assertEquals(1, backend.account(MAIL).records.get("session").size());
        assertFalse(new UserAccountDB(app()).checkPendingData(user.getIdUser(), user.getIdDevice()));
    }

    @Test
    public void tokenRefreshStoresTheIdSendsItAndFollowsFullAccessInTopics() throws Exception {
        signUp(backend, MAIL, PASS);
        logIn(MAIL, PASS);
        // The topics set records subscriptions; clearing it leaves only those made by the refresh.
        FirebaseMessaging.getInstance().topics.clear();
        // The old id is saved first so the refresh has something to replace.
        FCMHelper.setRegistrationId(app(), "old-token");
        Robolectric.buildService(FirebaseService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, FCMHelper.getInstance().getRegistrationId(app()));
        // On refresh the new token is stored and the previous one is kept aside for deletion.
        assertEquals("old-token", FCMHelper.getRegistrationIdToDelete(app()));
        // The kept-aside id empties once the new token has been sent, and after that the backend
        // holds it.
        waitFor(() -> FCMHelper.getRegistrationIdToDelete(app()).isEmpty());
        assertEquals(token, backend.account(MAIL).deviceId);
        // Without full access the device follows both the general topics and the free-user topics.
        assertEquals(new HashSet<>(Arrays.asList("general", "general_home", "free_user", "free_user_home")),
                FirebaseMessaging.getInstance().topics);

        FirebaseMessaging.getInstance().topics.clear();
        push("type", "activeUserAccount");
        Robolectric.buildService(FirebaseService.class).create().get().onTokenRefresh();
        // With full access the refresh leaves only the general topics.
        assertEquals(new HashSet<>(Arrays.asList("general", "general_home")), FirebaseMessaging.getInstance().topics);
    }

    private static String notified() {
        // Reads notification id 0, the one these messages post. null means none has been posted
        // yet.
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void messagesThatPostNotifications() {
        push("type", "promotion", "message", "Dos semanas gratis");
        assertEquals("Dos semanas gratis", notified());
        push("type", "openUrl", "url", "http://localhost/news", "message", "Noticias");
        assertEquals("Noticias", notified());
        // 0.9 is not newer than the installed version, so no notification is posted and the
        // previous text stays.
        push("type", "updateApp", "newVersion", "0.9");
        assertEquals("Noticias", notified());
        push("type", "updateApp", "newVersion", "2.0");
        assertEquals("Nueva versión disponible", notified());
        // Installed as 1.9, a 1.10 is newer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9";
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("type", "updateApp", "newVersion", "1.10");
        // The versions are compared part by part as numbers: 10 is above 9, whereas as strings
        // "1.10" would sort before "1.9".
        assertEquals("Nueva versión disponible", notified());

        app().getSharedPreferences("preferences", 0).edit().putBoolean("dailyChallengeExecuted", true).commit();
        // A new free task set replaces the free exercises, notifies the user and clears the day's
        // challenge flag.
        push("type", "newFreeTaskSet", "exercises", "[\"4\",\"6\"]");
        assertEquals(app().getString(R.string.notification_new_task_set), notified());
        assertEquals("[4, 6]", new ExerciseDB(app()).getFreeExercises().stream().map(e -> e.getIdExercise()).sorted()
                .collect(java.util.stream.Collectors.toList()).toString());
        assertFalse(app().getSharedPreferences("preferences", 0).getBoolean("dailyChallengeExecuted", true));
    }

    @Test
    public void messagesThatWriteRecords() {
        String user = "{\"idUser\":\"5\",\"idDevice\":\"9\",\"name\":\"%s\",\"idUserAccount\":\"x@example.com\",\"deleted\":\"%s\"}";
        // The user is looked up by idUserAccount: a second message with the same ids updates the
        // name, and deleted "1" removes the row.
        push("type", "user", "data", String.format(user, "Eva", "0"));
        assertEquals("Eva", new UserDB(app()).getByIdUserAccount("x@example.com").getName());
        push("type", "user", "data", String.format(user, "Eve", "0"));
        assertEquals("Eve", new UserDB(app()).getByIdUserAccount("x@example.com").getName());
        push("type", "user", "data", String.format(user, "Eve", "1"));
        assertNull(new UserDB(app()).getByIdUserAccount("x@example.com"));

        String session = "{\"idSesion\":3,\"idSesionDispositivo\":9,\"fecha\":\"20260101100000\",\"idUsuario\":5,"
                + "\"idUsuarioDispositivo\":9,\"deleted\":%d}";
        push("type", "session", "data", String.format(session, 0));
        push("type", "session", "data", String.format(session, 0));
        // The same session sent twice gives one row, stored as already synced (pendiente 0).
        assertEquals(1, count("SELECT count(*) FROM sesion WHERE id_sesion = 3 AND pendiente = 0"));
        push("type", "session", "data", String.format(session, 1));
        assertEquals(0, count("SELECT count(*) FROM sesion"));

        String plan = "{\"idPlanificacion\":4,\"idPlanificacionDispositivo\":9,\"idUsuario\":5,\"idUsuarioDispositivo\":9,"
                + "\"tiempoDeSesion\":%d,\"deleted\":%d}";
        push("type", "planification", "data", String.format(plan, 300, 0));
        push("type", "planification", "data", String.format(plan, 900, 0));
        // Plans are also matched by id, so the second message overwrites the session time.
        assertEquals(1, count("SELECT count(*) FROM planificacion WHERE tiempo_de_sesion = 900"));
        push("type", "planification", "data", String.format(plan, 900, 1));
        assertEquals(0, count("SELECT count(*) FROM planificacion"));

        String exercise = "{\"idExercise\":1,\"idFunction\":1,\"name\":\"Calc1_Name\",\"description\":\"Calc1_Description\","
                + "\"active\":0,\"fullAccess\":1,\"deleted\":%d}";
        push("type", "exercise", "data", String.format(exercise, 0));
        // An exercise message updates the stored row's fields, here setting active to 0.
        assertEquals(0, new ExerciseDB(app()).getExerciseDataById(1).getActive());
        push("type", "exercise", "data", String.format(exercise, 1));
        assertEquals(0, count("SELECT count(*) FROM ejercicio WHERE id_ejercicio = 1"));
        push("type", "exercise", "data", "{\"idExercise\":99,\"idFunction\":1,\"deleted\":0}");
        // An exercise id the table does not hold is not inserted.
        assertEquals(0, count("SELECT count(*) FROM ejercicio WHERE id_ejercicio = 99"));

        String adaptive = "{\"idUsuario\":5,\"idDispositivo\":9,\"idEjercicio\":6,\"nivelEjercicio\":%d}";
        push("type", "adaptivetraining", "data", String.format(adaptive, 3));
        push("type", "adaptivetraining", "data", String.format(adaptive, 7));
        // Adaptive levels are matched per user, device and exercise, so 3 is replaced by 7 in a
        // single synced row.
        assertEquals(1, count("SELECT count(*) FROM entrenamiento_adaptativo WHERE nivel_ejercicio = 7 AND pendiente = 0"));

        push("type", "dailychallenge", "data", "{\"idUsuario\":5,\"idUsuarioDispositivo\":9,\"score\":30,\"fecha\":\"20260101\"}");
        assertEquals(1, count("SELECT count(*) FROM reto_diario WHERE score = 30 AND pendiente = 0"));
    }

    @Test
    public void messagesThatChangeTheAccount() throws Exception {
        signUp(backend, MAIL, PASS);
        logIn(MAIL, PASS);
        push("type", "userLicense", "data", "{\"idStimulus\":\"" + MAIL + "\",\"newDate\":\"20300101000000\"}");
        // A licence message stores the new expiry date on the account.
        assertEquals("20300101000000", new UserAccountDB(app()).getById(MAIL).getExpiredDate());

        push("type", "activeUserAccount");
        assertTrue(app().getSharedPreferences("preferences", 0).getBoolean("fullAccess", false));
        push("type", "desactiveUserAccount");
        assertFalse(app().getSharedPreferences("preferences", 0).getBoolean("fullAccess", true));
        // Full access ends with the licence: the home screen checks the dates when it shows.
        push("type", "activeUserAccount");
        push("type", "userLicense", "data", "{\"idStimulus\":\"" + MAIL + "\",\"newDate\":\"20000101000000\"}");
        // Starting the app runs the home screen's date check, which ends full access because the
        // expiry date has passed.
        AppFlow.start();
        assertFalse(app().getSharedPreferences("preferences", 0).getBoolean("fullAccess", true));

        push("type", "changepassuser", "data", "{\"idUser\":\"" + MAIL + "\"}");
        // A password change made elsewhere invalidates the stored password check and posts
        // notification id 1.
        assertFalse(new UserAccountDB(app()).check(MAIL, true));
        assertNotNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }
}
