/*
 * Tests of the app's start: a fresh install, and an install whose database is at schema version 3.
 * The splash screen hands MainActivity a MainTaskResponse inside the "entries" bundle. The guest's
 * home is checked through that data, the home fragment's views and MainActivity's static device
 * id. The upgrade test rebuilds an older database by hand so that the helper's upgrade steps run
 * on the next start.
 */
package mobi.branelio.stimulushome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;

import mobi.branelio.stimulushome.db.DatabaseHelper;
import mobi.branelio.stimulushome.models.MainTaskResponse;

public class StartTest extends AppTest {

    @Test
    public void freshInstallOpensTheGuestHome() {
        MainActivity main = AppFlow.start();

        // The splash passes its loaded data to MainActivity as a serializable bundle extra, which
        // is read back here.
        MainTaskResponse data = (MainTaskResponse) main.getIntent().getBundleExtra("entries").getSerializable("main_data");
        assertEquals("guest", data.getIdStimulus());
        // The seed holds 84 exercises, 56 of them active.
        assertEquals(56, data.getExercises().size());
        assertTrue(data.getExercises().stream().allMatch(e -> e.getActive() == 1));

        StartFragment home = (StartFragment) MainActivity.fragmentManager.findFragmentByTag("StartFragment");
        // A guest sees the login prompt and button, but no buy-licence option and no full access.
        assertEquals(View.VISIBLE, home.hintLogin.getVisibility());
        assertEquals(View.VISIBLE, home.btLogin.getVisibility());
        assertEquals(View.GONE, home.buyLicense.getVisibility());
        assertFalse(main.fullAccess);
        // The guest's device id is the string "0", not a number.
        assertEquals("0", MainActivity.idDevice);
    }

    @Test
    public void anInstallAtVersion3IsUpgradedAndOpensTheHome() {
        // The database as version 3 had it: what the steps for versions 3 to 16 add is taken out.
        DatabaseHelper.getInstance(app()).getWritableDatabase("").close();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("DBStimulusHome.db").getPath(), null, 0)) {
            // Each statement undoes something that a step for versions 3 to 16 adds, and the
            // statements run in order on the same connection.
            for (String sql : new String[] {"DROP TABLE planificacion_center", "DROP TABLE detalle_planificacion_center",
                    "DROP TABLE planificacion_avanzada", "DROP TABLE reto_diario", "DELETE FROM ejercicio WHERE id_ejercicio > 74",
                    "DELETE FROM cuenta_usuario", "DELETE FROM usuario", "ALTER TABLE ejercicio DROP COLUMN write_reading",
                    "ALTER TABLE planificacion DROP COLUMN write_reading_enabled", "ALTER TABLE planificacion DROP COLUMN tiempo_autoadministrado",
                    "ALTER TABLE planificacion DROP COLUMN tipo_planificacion", "ALTER TABLE detalle_sesion DROP COLUMN tiempo_autoadministrado",
                    "ALTER TABLE detalle_sesion DROP COLUMN puntuacion_stimulus", "ALTER TABLE detalle_sesion DROP COLUMN tiempo_total"}) {
                db.execSQL(sql);
            }
            // Writing the version back to 3 makes the helper see an older database on the next
            // open, so its upgrade steps run.
            db.setVersion(3);
        }

        AppFlow.start();
        // The expected column order shows the planificacion_center columns ending with the later
        // ones: write_reading_enabled, fecha_expiracion, tiempo_autoadministrado and
        // tipo_planificacion.
        assertEquals("id_planificacion id_planificacion_dispositivo id_usuario id_usuario_dispositivo fecha_inicio fecha_fin"
                + " tiempo_de_sesion pendiente write_reading_enabled fecha_expiracion tiempo_autoadministrado tipo_planificacion",
                rows("SELECT name FROM pragma_table_info('planificacion_center')"));
    }
}
