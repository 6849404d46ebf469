/*
 * Stores the planificacion_avanzada rows of the local SQLCipher database, each keyed by four ids:
 * plan, plan device, user and user device. The constructor takes the database handle from
 * DatabaseHelper.getInstance, and every method then works on that handle. Most writes call check
 * first and then choose update or insert, and the pendiente column records which rows still wait
 * for sync. getPending reads the rows whose flag is 1, and updateChangesById rewrites the flag
 * once a caller has handled a row. insertList and the GCM methods store rows with the flag at "0",
 * but updateFromGCM leaves the flag unchanged.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class PlanificationAdvancedDB {

    /**
     * WHERE_CLAUSE binds the four key ids in a fixed order, and every WHERE_ARGS array in this
     * class must list them in that same order.
     */
    private static final String TABLE = "planificacion_avanzada";
    private static final String WHERE_CLAUSE = "id_planificacion=? AND id_planificacion_dispositivo=? AND id_usuario=? AND id_usuario_dispositivo=?";
    private SQLiteDatabase db;

    public PlanificationAdvancedDB(Context c){
        DatabaseHelper auxBD = DatabaseHelper.getInstance(c);
        db = auxBD.getWritableDatabase("DATABASE_PASSPHRASE");
    }

    /**
     * Counts the rows that match all four key ids and returns true when there is at least one. A
     * failing query is logged and yields false, so updateOrInsert and insertList then take the
     * insert branch.
     */
    public boolean check(PlanificationAdvancedData planificationAdvancedData) {
        int registers = 0;
        try {

            final String[] SELECT = new String[]{ "id_planificacion" };
            // Each int id is bound as text. For example, plan 5, plan device 2, user 7 and user
            // device 2 bind "5", "2", "7", "2".
            final String[] WHERE_ARGS = new String[] {
                    String.valueOf( planificationAdvancedData.getIdPlanificacion() ),
                    String.valueOf( planificationAdvancedData.getIdPlanificacionDispositivo() ),
                    String.valueOf( planificationAdvancedData.getIdUsuario() ),
                    String.valueOf( planificationAdvancedData.getIdUsuarioDispositivo() ) };
            Cursor c = db.query(TABLE,
                    SELECT,
                    WHERE_CLAUSE,
                    WHERE_ARGS,
                    null, null, null);
            registers = c.getCount();
            c.close();
        }
        catch (Exception ex) {
            Log.e("Planification ", "Error: " + ex.getMessage());
        }

        return registers > 0;
    }

    /**
     * Writes the key columns as well as the data columns, and stores the pending text as given.
     * Callers reach this only after check returned false. The result of db.insert is not read, so
     * a failed insert passes silently.
     */
    private void insert(PlanificationAdvancedData planificationAdvanced, String pending) {
        ContentValues dades = new ContentValues();
        dades.put("id_planificacion",planificationAdvanced.getIdPlanificacion());
        dades.put("id_planificacion_dispositivo",planificationAdvanced.getIdPlanificacionDispositivo());
        dades.put("id_usuario",planificationAdvanced.getIdUsuario());
        dades.put("id_usuario_dispositivo",planificationAdvanced.getIdUsuarioDispositivo());
        dades.put("ejercicios",planificationAdvanced.getEjercicios());
        dades.put("niveles",planificationAdvanced.getNiveles());
        dades.put("tipo_ejecucion",planificationAdvanced.getTipoEjecucion());
        dades.put("pendiente", pending);
        db.insert(TABLE, null, dades);
    }
    /**
     * Changes only the data columns and the pending flag, and never the key columns. If no row
     * matches the four ids, zero rows change and nothing reports it.
     */
    private void update(PlanificationAdvancedData planificationAdvanced, String pending) {
        ContentValues dades = new ContentValues();
        dades.put("ejercicios",planificationAdvanced.getEjercicios());
        dades.put("niveles",planificationAdvanced.getNiveles());
        dades.put("tipo_ejecucion",planificationAdvanced.getTipoEjecucion());
        dades.put("pendiente", pending);

        final String[] WHERE_ARGS = new String[] {				String.valueOf(planificationAdvanced.getIdPlanificacion())
                , String.valueOf(planificationAdvanced.getIdPlanificacionDispositivo())
                , String.valueOf(planificationAdvanced.getIdUsuario())
                , String.valueOf(planificationAdvanced.getIdUsuarioDispositivo())};

        db.update(TABLE,
                dades,
                WHERE_CLAUSE,
                WHERE_ARGS);
    }

    /**
     * Removes every row that matches all four ids. When no row matches, nothing happens.
     */
    public void delete(PlanificationAdvancedData planificationAdvancedData) {
        final String[] WHERE_ARGS = new String[] {
                String.valueOf(planificationAdvancedData.getIdPlanificacion())
                , String.valueOf(planificationAdvancedData.getIdPlanificacionDispositivo())
                , String.valueOf(planificationAdvancedData.getIdUsuario())
                , String.valueOf(planificationAdvancedData.getIdUsuarioDispositivo())};

        db.delete(TABLE, WHERE_CLAUSE, WHERE_ARGS);
    }

    // Guarda el Registre a la Bd local.
    public void updateOrInsert(PlanificationAdvancedData planificationAdvancedData, String pending) {
        // A null record is skipped without any write and without an error.
        if (planificationAdvancedData != null) {
            if (check(planificationAdvancedData))
                update(planificationAdvancedData, pending);
            else
                insert(planificationAdvancedData, pending);
        }
    }

    /**
     * The ids arrive as strings and are bound unchanged in key order, so a caller can pass values
     * it read straight from a cursor.
     */
    public void updateChangesById(String idPlanificacion, String idPlanificacionDispositivo, String idUsuario, String idUsuarioDispositivo, String pending) {
        ContentValues dades = new ContentValues();

        // pending must parse as an integer. This parse runs outside the try, so a non-numeric
        // value throws NumberFormatException to the caller instead of being logged. For
        // example, "0" is stored as 0.
        dades.put("pendiente", Integer.parseInt(pending));

        try {
            String[] whereArgs = new String[] {idPlanificacion, idPlanificacionDispositivo, idUsuario, idUsuarioDispositivo};
            db.update(TABLE, dades, WHERE_CLAUSE, whereArgs);
        }
        catch (Exception ex) {
            Log.e("Planification ", "Error: " + ex.getMessage());
        }
    }

    // Retorna llista amb tots els pendents de la taula planificacion_avanzada
    public PlanificationAdvancedData[] getPending() {
        // Stays null when no row is pending or when the query fails, so callers must check for
        // null before reading the length.
        PlanificationAdvancedData[] planificationsAdvanced = null;
        int i = 0;
        try {
            final String[] SELECT = new String[]{
                    "id_planificacion"
                    , "id_planificacion_dispositivo"
                    , "id_usuario"
                    , "id_usuario_dispositivo"
                    , "ejercicios"
                    , "niveles"
                    , "tipo_ejecucion"
                    , "pendiente"};
            // Only rows whose flag equals 1 are returned. Rows written with "0" by insertList or
            // insertFromGCM are left out.
            final String[] WHERE_ARGS = new String[] {"1"};
            String whereClause = "pendiente=?";
            Cursor c = db.query(TABLE, SELECT, whereClause, WHERE_ARGS, null, null, null);
            // The cursor moves to the first row before the count check, so the do-while reads that
            // row without moving again.
            c.moveToFirst();
            if (c.getCount()>0) {
                // The array is sized from the cursor count and filled by index i.
                planificationsAdvanced = new PlanificationAdvancedData[c.getCount()];
                do {
                    PlanificationAdvancedData planificationAdvanced = new PlanificationAdvancedData();
                    // Integer columns are read as text and parsed. A NULL or non-numeric value
                    // throws here, the catch logs it, and the array is returned with its later
                    // slots still null.
                    planificationAdvanced.setIdPlanificacion(Integer.parseInt(c.getString(0)));
                    planificationAdvanced.setIdPlanificacionDispositivo(Integer.parseInt(c.getString(1)));
                    planificationAdvanced.setIdUsuario(Integer.parseInt(c.getString(2)));
                    planificationAdvanced.setIdUsuarioDispositivo(Integer.parseInt(c.getString(3)));
                    planificationAdvanced.setEjercicios(c.getString(4));
                    planificationAdvanced.setNiveles(c.getString(5));
                    planificationAdvanced.setTipoEjecucion(Integer.parseInt(c.getString(6)));
                    planificationAdvanced.setPendienteSincronizacion(c.getString(7));

                    planificationsAdvanced[i] = planificationAdvanced;
                    i++;
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            Log.e("RealAll", "Error: " + ex.getMessage());
        }

        return planificationsAdvanced;
    }

    /**
     * Runs the whole batch inside one transaction and stores each row with pendiente "0", as
     * already synced. Null items are skipped. setTransactionSuccessful must run before
     * endTransaction, or the batch is rolled back.
     */
    public void insertList(ArrayList<PlanificationAdvancedData> planificationAdvancedDataArrayList) {
        db.beginTransaction();
        for (PlanificationAdvancedData item : planificationAdvancedDataArrayList) {
            if (item != null) {
                if (check(item))
                    update(item, "0");
                else
                    insert(item, "0");
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }


    /**
     * Selects this user's rows whose plan id is above 0. The ints are joined straight into the SQL
     * text. When several rows match, each one overwrites planAdv, so the last row the cursor
     * returns is the one kept. The result is null when no row matches or when the query fails.
     */
    public PlanificationAdvancedData readUserPlanificationAdvancedByUser(int IdUsuario, int IdUsuarioDispositivo) {

        PlanificationAdvancedData planAdv = null;
        String query = "SELECT id_planificacion,id_planificacion_dispositivo,id_usuario,id_usuario_dispositivo,ejercicios,niveles,tipo_ejecucion FROM "+TABLE+" WHERE id_usuario = "+IdUsuario+" AND id_usuario_dispositivo = "+IdUsuarioDispositivo+" AND id_planificacion > 0";

        try {
            Cursor c = db.rawQuery(query, null);
            c.moveToFirst();
            if (c.getCount()>0) {
                do {
                    planAdv = new PlanificationAdvancedData();
                    planAdv.setIdPlanificacion(Integer.parseInt(c.getString(0)));
                    planAdv.setIdPlanificacionDispositivo(Integer.parseInt(c.getString(1)));
                    planAdv.setIdUsuario(Integer.parseInt(c.getString(2)));
                    planAdv.setIdUsuarioDispositivo(Integer.parseInt(c.getString(3)));
                    planAdv.setEjercicios(c.getString(4));
                    planAdv.setNiveles(c.getString(5));
                    planAdv.setTipoEjecucion(Integer.parseInt(c.getString(6)));
                }
                while (c.moveToNext());
            }
            c.close();
        }
        catch (Exception ex) {
            Log.e("ReadPlanAdvByUser.", ex.getMessage());
        }

        return planAdv;
    }

    /**
     * Inserts without calling check first, so the caller must know the key is new. The pending
     * flag is fixed at "0".
     */
    public void insertFromGCM(PlanificationAdvancedData planificationAdvanced) {
        ContentValues dades = new ContentValues();
        dades.put("id_planificacion",planificationAdvanced.getIdPlanificacion());
        dades.put("id_planificacion_dispositivo",planificationAdvanced.getIdPlanificacionDispositivo());
        dades.put("id_usuario",planificationAdvanced.getIdUsuario());
        dades.put("id_usuario_dispositivo",planificationAdvanced.getIdUsuarioDispositivo());
        dades.put("ejercicios",planificationAdvanced.getEjercicios());
        dades.put("niveles",planificationAdvanced.getNiveles());
        dades.put("tipo_ejecucion",planificationAdvanced.getTipoEjecucion());
        dades.put("pendiente", "0");
        db.insert(TABLE, null, dades);
    }

    /**
     * Unlike update, this does not touch pendiente, so the row keeps whatever sync state it
     * already had.
     */
    public void updateFromGCM(PlanificationAdvancedData planificationAdvanced) {
        ContentValues dades = new ContentValues();
        dades.put("ejercicios",planificationAdvanced.getEjercicios());
        dades.put("niveles",planificationAdvanced.getNiveles());
        dades.put("tipo_ejecucion",planificationAdvanced.getTipoEjecucion());

        final String[] WHERE_ARGS = new String[] {				String.valueOf(planificationAdvanced.getIdPlanificacion())
                , String.valueOf(planificationAdvanced.getIdPlanificacionDispositivo())
                , String.valueOf(planificationAdvanced.getIdUsuario())
                , String.valueOf(planificationAdvanced.getIdUsuarioDispositivo())};

        db.update(TABLE,
                dades,
                WHERE_CLAUSE,
                WHERE_ARGS);
    }
}
