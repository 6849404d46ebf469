package mobi.branelio.stimulushome;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ReplacementBackend;
import mobi.branelio.stimulushome.db.DatabaseHelper;
import mobi.branelio.stimulushome.receivers.StimulusInteractiveBroadcastReceiver;
import mobi.branelio.stimulushome.rest.RestTask;
import mobi.branelio.stimulushome.rest.RetroClient;
import mobi.branelio.stimulushome.rest.services.SyncService;
import mobi.branelio.stimulushome.rest.services.UserAccountService;
import mobi.branelio.stimulushome.sync.SyncAdapterService;

/**
 * Base of the tests that run the app: each test gets a fresh install and its own replacement
 * backend. Robolectric keeps the app's classes loaded between tests, so the app's singletons are
 * cleared first, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ReplacementBackend backend;

    @Before
    public void freshInstall() throws Exception {
        for (Class<?> type : new Class<?>[] {DatabaseHelper.class, RestTask.class, RetroClient.class,
                UserAccountService.class, SyncService.class, SyncAdapterService.class, StimulusInteractiveBroadcastReceiver.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == int.class ? (Object) 0 : null);
                }
            }
        }
        MainActivity.idDevice = "0";
        MainActivity.fragmentManager = null;
        backend = ReplacementBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs statements on the app's database, to give it rows that earlier use would have left. */
    protected static void exec(String... statements) {
        for (String sql : statements) {
            DatabaseHelper.getInstance(app()).getWritableDatabase("").execSQL(sql);
        }
    }

    /** The rows that a query of the app's database gives: columns joined by '/', rows by ' '. */
    protected static String rows(String sql) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("DBStimulusHome.db").getPath(), null, 0);
             Cursor c = db.rawQuery(sql, null)) {
            StringBuilder rows = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    rows.append(i == 0 ? "" : "/").append(c.getString(i));
                }
                rows.append(' ');
            }
            return rows.toString().trim();
        }
    }
}
