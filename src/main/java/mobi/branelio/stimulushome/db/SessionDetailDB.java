/*
 * Stores and reads per-exercise session detail rows in the SQLCipher table "detalle_sesion", each
 * row identified by six columns: execution, execution device, session, session device, exercise
 * and level. The methods check, update, delete and updateChangesById all find rows through
 * WHERE_CLAUSE, so their argument arrays share one order. insert takes an execution id from
 * getNextId when the record has none, and insert and update both store a score computed by
 * Helpers.calculatePS. insertList merges a batch in one transaction by choosing update or insert
 * per record, while the read methods rebuild SessionDetailData objects, optionally only the
 * pending rows of one device.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.utils.Helpers;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SessionDetailDB {

    private static final String TABLE = "detalle_sesion";

    private final SQLiteDatabase db;
    /**
     * Six placeholders bound by position, so every selectionArgs array here must list execution
     * id, execution device, session, session device, exercise and then level.
     */
    private static final String WHERE_CLAUSE = "id_ejecucion=? AND " +
            "id_ejecucion_dispositivo=? " +
            "AND id_sesion=? AND " +
            "id_sesion_dispositivo=? " +
            "AND id_ejercicio=? " +
            "AND id_nivel=?";

    /**
     * Opens the writable database from the helper returned by DatabaseHelper.getInstance,
     * unlocking it with the given passphrase string.
     */
    public SessionDetailDB(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        db = databaseHelper.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
    }

    /**
     * Uses a database the caller has already opened; no method of this class closes it.
     */
    public SessionDetailDB(SQLiteDatabase db){
        this.db = db;
    }


    /**
     * True when at least one row has this record's six key values; if the query throws, the error
     * is logged and count stays 0, so the result is false.
     */
    public boolean check(SessionDetailData sessionDetailData) {
        int count = 0;
        try {

            // A single column is enough because only the number of matching rows is read.
            String[] projection = {
                    "id_ejecucion"
            };
            String[] selectionArgs = {
                    String.valueOf(sessionDetailData.getIdEjecucion()),
                    String.valueOf(sessionDetailData.getIdEjecucionDispositivo()),
                    String.valueOf(sessionDetailData.getIdSesion()),
                    String.valueOf(sessionDetailData.getIdSesionDispositivo()),
                    String.valueOf(sessionDetailData.getIdEjercicio()),
                    String.valueOf(sessionDetailData.getIdNivel())
            };
            Cursor cursor = db.query(TABLE, projection, WHERE_CLAUSE, selectionArgs, null, null, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            Log.e("Session Detail ", "Error: " + e.getMessage());
        }
        return count > 0;
    }

    /**
     * Insert a sessionDetail
     *
     * @param sessionDetailData session detail
     * @param pending pending synchronization flag
     * @return resulting row id
     */
    public long insert(SessionDetailData sessionDetailData, String pending) {
        int idEjecucion = sessionDetailData.getIdEjecucion();
        ContentValues values = new ContentValues();
        // An execution id of 0 means none is assigned yet, so getNextId supplies one past the
        // current maximum for MainActivity.idDevice; for example, a maximum of 7 gives 8. Note
        // that getNextId filters on MainActivity.idDevice, not on this record's execution device.
        values.put("id_ejecucion", (sessionDetailData.getIdEjecucion() == 0) ? getNextId() : idEjecucion);
        values.put("id_ejecucion_dispositivo", sessionDetailData.getIdEjecucionDispositivo());
        values.put("id_sesion", sessionDetailData.getIdSesion());
        values.put("id_sesion_dispositivo", sessionDetailData.getIdSesionDispositivo());
        values.put("id_ejercicio", sessionDetailData.getIdEjercicio());
        values.put("tiempo_autoadministrado", sessionDetailData.getSelfAdministeredTime());
        values.put("id_nivel", sessionDetailData.getIdNivel());
        values.put("resultado", sessionDetailData.getResultado());
        values.put("tiempo_ejecucion", sessionDetailData.getTiempoEjecucion());
        values.put("tiempo_total", sessionDetailData.getTiempoTotal());
        values.put("aciertos", sessionDetailData.getAciertos());
        values.put("aciertos_raw", sessionDetailData.getAciertosRaw());
        values.put("fallos_cometidos", sessionDetailData.getFallosCometidos());
        values.put("fallos_cometidos_raw", sessionDetailData.getFallosCometidosRaw());
        values.put("fallos_por_omision", sessionDetailData.getFallosPorOmision());
        values.put("fallos_por_omision_raw", sessionDetailData.getFallosPorOmisionRaw());
        values.put("tiempo_medio_respuesta", sessionDetailData.getTiempoMedioRespuesta());
        values.put("tiempo_expirado", sessionDetailData.getTiempoExpirado());
        values.put("eventos", sessionDetailData.getEventos());
        values.put("tiempo", sessionDetailData.getTiempo());
        // The pending flag is stored as the caller's string; insertList passes "0", and
        // readAllPendingById only returns rows whose flag equals "1".
        values.put("pendiente", pending);
        // The score is derived from result and level, and update recomputes it the same way, so
        // the two columns stay consistent after a change.
        values.put("puntuacion_stimulus", Helpers.calculatePS(sessionDetailData.getResultado(), sessionDetailData.getIdNivel()));

        // As with Android's SQLiteDatabase.insert, the return value is the new row id, or -1 if
        // the insert failed.
        return db.insert(TABLE, null, values);
    }

    /**
     * Update a session detail and mark it as no longer pending
     *
     * @param sessionDetailData session detail
     */
    public void update(SessionDetailData sessionDetailData) {
            // The six key columns are left out of the update because they are used to select the
            // row, not to change it.
            ContentValues values = new ContentValues();
            values.put("tiempo_autoadministrado", sessionDetailData.getSelfAdministeredTime());
            values.put("resultado", sessionDetailData.getResultado());
            values.put("tiempo_ejecucion", sessionDetailData.getTiempoEjecucion());
            values.put("aciertos", sessionDetailData.getAciertos());
            values.put("aciertos_raw", sessionDetailData.getAciertosRaw());
            values.put("fallos_cometidos", sessionDetailData.getFallosCometidos());
            values.put("fallos_cometidos_raw", sessionDetailData.getFallosCometidosRaw());
            values.put("fallos_por_omision", sessionDetailData.getFallosPorOmision());
            values.put("fallos_por_omision_raw", sessionDetailData.getFallosPorOmisionRaw());
            values.put("tiempo_medio_respuesta", sessionDetailData.getTiempoMedioRespuesta());
            values.put("tiempo_expirado", sessionDetailData.getTiempoExpirado());
            values.put("eventos", sessionDetailData.getEventos());
            values.put("tiempo", sessionDetailData.getTiempo());
            // Any update clears the pending flag, whatever value the incoming record holds.
            values.put("pendiente", 0);
            values.put("puntuacion_stimulus", Helpers.calculatePS(sessionDetailData.getResultado(), sessionDetailData.getIdNivel()));

            String[] selectionArgs = {
                    String.valueOf(sessionDetailData.getIdEjecucion()),
                    String.valueOf(sessionDetailData.getIdEjecucionDispositivo()),
                    String.valueOf(sessionDetailData.getIdSesion()),
                    String.valueOf(sessionDetailData.getIdSesionDispositivo()),
                    String.valueOf(sessionDetailData.getIdEjercicio()),
                    String.valueOf(sessionDetailData.getIdNivel())
            };
            // If no row has this key, nothing changes and no row is created, which is why
            // insertList calls check first.
            db.update(TABLE, values, WHERE_CLAUSE, selectionArgs);
    }

    /**
     * Delete a session detail by its composite key
     *
     * @param sessionDetailData session detail
     */
    public void delete(SessionDetailData sessionDetailData) {
        String[] selectionArgs = {
                String.valueOf(sessionDetailData.getIdEjecucion()),
                String.valueOf(sessionDetailData.getIdEjecucionDispositivo()),
                String.valueOf(sessionDetailData.getIdSesion()),
                String.valueOf(sessionDetailData.getIdSesionDispositivo()),
                String.valueOf(sessionDetailData.getIdEjercicio()),
                String.valueOf(sessionDetailData.getIdNivel())
        };
        // Removes the rows with this exact key; if none match, the call does nothing.
        db.delete(TABLE, WHERE_CLAUSE, selectionArgs);
    }



    // Next execution id for the current device, or -1 if the query returns no row
    int getNextId(){
        // MAX over no rows is NULL, and COALESCE turns that into 0, so a device's first execution
        // id is 1.
        String[] projection = {"COALESCE(MAX(id_ejecucion),0)+1"};
        // The device id is placed directly into the selection text rather than bound as an
        // argument.
        Cursor cursor = db.query(TABLE, projection, "id_ejecucion_dispositivo="+ MainActivity.idDevice, null, null, null, null);
        int result = -1;
        // An aggregate query without GROUP BY returns one row, so -1 stays only if the cursor is
        // empty.
        if(cursor.moveToFirst())
            result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    /**
     * Returns the rows still flagged pending ("1") for the given execution device, or null if none
     * match.
     */
    public SessionDetailData[] readAllPendingById(String idDevice) {
        return getSessionDetails(true, idDevice);
    }

    /**
     * Returns every row in the table, or null when the table is empty.
     */
    public SessionDetailData[] getAll(){
        return getSessionDetails(false);
    }

    private SessionDetailData[] getSessionDetails(boolean onlyPending) {
        return getSessionDetails(onlyPending, "");
    }
    /**
     * Returns null, not an empty array, when no row matches or the query fails. When onlyPending
     * is false, idDevice is not used.
     */
    private SessionDetailData[] getSessionDetails(boolean onlyPending, String idDevice) {
        SessionDetailData[] sessions = null;
        try {
            String[] projection = {
                    "id_ejecucion",
                    "id_ejecucion_dispositivo",
                    "id_sesion",
                    "id_sesion_dispositivo",
                    "id_ejercicio",
                    "id_nivel",
                    "resultado",
                    "tiempo_ejecucion",
                    "aciertos",
                    "aciertos_raw",
                    "fallos_cometidos",
                    "fallos_cometidos_raw",
                    "fallos_por_omision",
                    "fallos_por_omision_raw",
                    "tiempo_medio_respuesta",
                    "tiempo_expirado",
                    "eventos",
                    "tiempo",
                    "tiempo_autoadministrado",
                    "pendiente",
                    "tiempo_total"
            };

            Cursor cursor;
            if(onlyPending){
                String[] selectionArgs = {
                        "1", idDevice
                };
                // Both values are bound as strings, and pendiente must equal "1"; rows written by
                // update or insertList hold 0 and are excluded.
                cursor = db.query(TABLE, projection, "pendiente =? AND id_ejecucion_dispositivo =?", selectionArgs, null, null, null);
            }else{
                cursor = db.query(TABLE, projection, null, null, null, null, null);
            }

            // A do-while reads the current row before it advances, so the count check below is
            // needed to avoid reading from an empty cursor.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                int i = 0;
                sessions = new SessionDetailData[cursor.getCount()];
                do {
                    SessionDetailData sessionDetail = new SessionDetailData();
                    // Columns are read by index, so these positions must match the projection
                    // order. Each value is read as a string and parsed, so a NULL or non-numeric
                    // value throws; the catch below then returns the array already allocated, with
                    // the slots not yet filled left null.
                    sessionDetail.setIdEjecucion(Integer.parseInt(cursor.getString(0)));
                    sessionDetail.setIdEjecucionDispositivo(Integer.parseInt(cursor.getString(1)));
                    sessionDetail.setIdSesion(Integer.parseInt(cursor.getString(2)));
                    sessionDetail.setIdSesionDispositivo(Integer.parseInt(cursor.getString(3)));
                    sessionDetail.setIdEjercicio(Integer.parseInt(cursor.getString(4)));
                    sessionDetail.setIdNivel(Integer.parseInt(cursor.getString(5)));
                    sessionDetail.setResultado(Integer.parseInt(cursor.getString(6)));
                    sessionDetail.setTiempoEjecucion(Float.parseFloat(cursor.getString(7)));
                    sessionDetail.setAciertos(Integer.parseInt(cursor.getString(8)));
                    sessionDetail.setAciertosRaw(Integer.parseInt(cursor.getString(9)));
                    sessionDetail.setFallosCometidos(Integer.parseInt(cursor.getString(10)));
                    sessionDetail.setFallosCometidosRaw(Integer.parseInt(cursor.getString(11)));
                    sessionDetail.setFallosPorOmision(Integer.parseInt(cursor.getString(12)));
                    sessionDetail.setFallosPorOmisionRaw(Integer.parseInt(cursor.getString(13)));
                    sessionDetail.setTiempoMedioRespuesta(Float.parseFloat(cursor.getString(14)));
                    sessionDetail.setTiempoExpirado(Integer.parseInt(cursor.getString(15)));
                    sessionDetail.setEventos(cursor.getString(16));
                    sessionDetail.setTiempo(cursor.getString(17));
                    sessionDetail.setSelfAdministeredTime(Integer.parseInt(cursor.getString(18)));
                    // The pending flag is handed over as the raw column string, not parsed.
                    sessionDetail.setPendienteSincronizacion(cursor.getString(19));
                    sessionDetail.setTiempoTotal(Float.parseFloat(cursor.getString(20)));
                    sessions[i] = sessionDetail;
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // On any error the method logs it and returns sessions as it stands: null, or the
            // partly filled array.
            Log.e("getAll", "Error: " + e.getMessage());
        }
        return sessions;
    }


    /**
     * Clears only the pending flag of the row with this key. The arguments must follow the
     * WHERE_CLAUSE order, and any failure is logged.
     */
    public void updateChangesById(String idEjecucion, String idEjecucionDispositivo,
                                  String idSesion, String idSesionDispositivo, String idEjercicio, String idNivel) {

        ContentValues values = new ContentValues();
        values.put("pendiente", 0);

        try {
            // The six strings are bound in WHERE_CLAUSE order; only pendiente is written, so
            // measurement and score columns stay as they are.
            db.update(TABLE, values, WHERE_CLAUSE,
                    new String[] {idEjecucion, idEjecucionDispositivo, idSesion, idSesionDispositivo, idEjercicio, idNivel});
        } catch (Exception e){
            Log.e("SessionDetail", "Error: " + e.getMessage());
        }
    }

    /**
     * Merges a batch: null entries are skipped, records whose key exists are updated (which clears
     * their pending flag), and new records are inserted with pending "0". Because of this order,
     * an id of 0 in a record is matched by check as 0 before insert assigns a new id.
     */
    public void insertList(ArrayList<SessionDetailData> sessionDetail) {
        db.beginTransaction();
        for (int i = 0; i < sessionDetail.size(); i++) {
            SessionDetailData sessionDetailData = sessionDetail.get(i);
            if (sessionDetailData != null) {
                if (check(sessionDetailData)) {
                    update(sessionDetailData);
                } else {
                    insert(sessionDetailData,"0");
                }
            }
        }
        // Marking the transaction successful before endTransaction commits every row of the batch
        // together; without this call endTransaction would roll them all back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
