/*
 * Reads and writes rows of the sesion table in the encrypted database, each keyed by six ids
 * matched through WHERE_CLAUSE: session, session device, plan, plan device, user and user device.
 * When insert receives session id 0, it takes a new id from getNextId, the highest id_sesion for
 * the current device plus one. A pendiente column tracks sync: readAllPendingById returns rows
 * with "1" for one device, and updateChangesById sets them to 0. insertList merges received
 * sessions in one transaction, updating existing keys and inserting new ones with pendiente "0".
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.models.data.SessionData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SessionDB {
    private static final String TABLE = "sesion";
    /**
     * Six-column key; the argument arrays in check, update, delete and updateChangesById follow
     * this order.
     */
    private static final String WHERE_CLAUSE =
            "id_sesion=? AND "+
                    "id_sesion_dispositivo=? AND "+
                    "id_planificacion=? AND "+
                    "id_planificacion_dispositivo=? AND "+
                    "id_usuario=? AND "+
                    "id_usuario_dispositivo=?"
            ;
    private final SQLiteDatabase db;

    public SessionDB(Context context) {
        db = DatabaseHelper
                .getInstance(context)
                .getWritableDatabase("la2_sx7J(f$mj");
    }

    /**
     * Computes the next session id for this device as MAX(id_sesion)+1, with COALESCE giving 1
     * when the device has no sessions; existing ids 1, 2 and 5 give 6. The device comes from the
     * static MainActivity.idDevice, which must be set first; -1 remains only if the cursor has no
     * row.
     */
    public int getNextId() {
        String[] columns = new String[]{"COALESCE(MAX(id_sesion),0)+1"};
        String where = "id_sesion_dispositivo="+MainActivity.idDevice;

        Cursor cursor = db.query(TABLE, columns, where, null, null, null, null);
        int result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns true when a row with all six key values exists; a query error is logged and treated
     * as false, so insertList would insert instead.
     */
    public boolean check(SessionData sessionData) {
        int cantidad = 0;
        try {
            String[] cols = new String[]{"id_sesion"};
            String[] args = new String[]{
                    String.valueOf(sessionData.getIdSesion()),
                    String.valueOf(sessionData.getIdSesionDispositivo()),
                    String.valueOf(sessionData.getIdPlanificacion()),
                    String.valueOf(sessionData.getIdPlanificacionDispositivo()),
                    String.valueOf(sessionData.getIdUsuario()),
                    String.valueOf(sessionData.getIdUsuarioDispositivo())
            };
            Cursor cursor = db.query(TABLE, cols, WHERE_CLAUSE, args, null, null, null);
            cantidad = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            Log.e("Session ", "Error: " + e.getMessage());
        }
        return cantidad > 0;
    }

    /**
     * Inserts one session with the caller's pendiente value, allocating an id through getNextId
     * when getIdSesion is 0. The id is computed for MainActivity.idDevice, while the stored device
     * id comes from sessionData. Returns {id used, row id from db.insert}, where the second
     * element is -1 if the insert failed.
     */
    public Object[] insert(SessionData sessionData, String pendiente) {

        int id_sesion_max = sessionData.getIdSesion();
        ContentValues values = new ContentValues();
        if(sessionData.getIdSesion()==0){
            id_sesion_max = getNextId();
        }
        values.put("id_sesion", id_sesion_max);
        values.put("id_sesion_dispositivo", sessionData.getIdSesionDispositivo());
        values.put("fecha", sessionData.getFecha());
        values.put("id_planificacion", sessionData.getIdPlanificacion());
        values.put("id_planificacion_dispositivo", sessionData.getIdPlanificacionDispositivo());
        values.put("id_usuario", sessionData.getIdUsuario());
        values.put("id_usuario_dispositivo", sessionData.getIdUsuarioDispositivo());
        values.put("pendiente", pendiente);
        long result = db.insert(TABLE, null, values);

        return new Object[]{id_sesion_max, result};
    }

    /**
     * Refreshes only the date of the matching session and sets pendiente to 0; the trailing comma
     * in the array below is legal Java and adds no element.
     */
    public void update(SessionData sessionData) {
        ContentValues values = new ContentValues();
        values.put("fecha", sessionData.getFecha());
        values.put("pendiente", 0);
        db.update(
                TABLE,
                values,
                WHERE_CLAUSE,
                new String[]{
                        String.valueOf(sessionData.getIdSesion()),
                        String.valueOf(sessionData.getIdSesionDispositivo()),
                        String.valueOf(sessionData.getIdPlanificacion()),
                        String.valueOf(sessionData.getIdPlanificacionDispositivo()),
                        String.valueOf(sessionData.getIdUsuario()),
                        String.valueOf(sessionData.getIdUsuarioDispositivo()),
                }
        );
    }

    public void delete(SessionData sessionData) {
        String[] cols = new String[]{
                String.valueOf(sessionData.getIdSesion()),
                String.valueOf(sessionData.getIdSesionDispositivo()),
                String.valueOf(sessionData.getIdPlanificacion()),
                String.valueOf(sessionData.getIdPlanificacionDispositivo()),
                String.valueOf(sessionData.getIdUsuario()),
                String.valueOf(sessionData.getIdUsuarioDispositivo())
        };
        // Removes the one session matching all six key values given in WHERE_CLAUSE order.
        db.delete(TABLE, WHERE_CLAUSE, cols);
    }

    /**
     * Returns sessions of one session device whose pendiente is "1", or null when none match or
     * the query fails. Ids are parsed from strings, so a null or non-numeric column throws; the
     * catch logs it and the partly filled array is returned.
     */
    public SessionData[] readAllPendingById(String idSesionDispositivo) {
        SessionData[] array = null;
        try {
            String[] cols = new String[]{
                    "id_sesion",
                    "id_sesion_dispositivo",
                    "id_planificacion",
                    "id_planificacion_dispositivo",
                    "id_usuario",
                    "id_usuario_dispositivo",
                    "fecha",
                    "pendiente"
            };
            String[] args = new String[]{"1",idSesionDispositivo};
            Cursor cursor = db.query(TABLE, cols, "pendiente =? AND id_sesion_dispositivo = ?", args, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                array = new SessionData[cursor.getCount()];
                int i = 0;
                do {
                    SessionData session = new SessionData();
                    session.setIdSesion(Integer.parseInt(cursor.getString(0)));
                    session.setIdSesionDispositivo(Integer.parseInt(cursor.getString(1)));
                    session.setIdPlanificacion(Integer.parseInt(cursor.getString(2)));
                    session.setIdPlanificacionDispositivo(Integer.parseInt(cursor.getString(3)));
                    session.setIdUsuario(Integer.parseInt(cursor.getString(4)));
                    session.setIdUsuarioDispositivo(Integer.parseInt(cursor.getString(5)));
                    session.setFecha(cursor.getString(6));
                    session.setPendienteSincronizacion(cursor.getString(7));
                    array[i] = session;
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("ReadAll", "Error: " + e.getMessage());
        }
        return array;
    }

    /**
     * Clears pendiente on the session matching the six string ids in WHERE_CLAUSE order; a key
     * with no match changes nothing and errors are only logged.
     */
    public void updateChangesById(        String id_sesion,
                                          String id_sesion_dispositivo,
                                          String id_planificacion,
                                          String id_planificacion_dispositivo,
                                          String id_usuario,
                                          String id_usuario_dispositivo) {

        ContentValues valores = new ContentValues();
        valores.put("pendiente", 0);


        try {

            db.update(TABLE,
                    valores,
                    WHERE_CLAUSE,
                    new String[]{id_sesion,
                            id_sesion_dispositivo,
                            id_planificacion,
                            id_planificacion_dispositivo,
                            id_usuario,
                            id_usuario_dispositivo});
        }catch (Exception e) {
            Log.e("Session", "Error: " + e.getMessage());
        }

    }

    /**
     * Merges received sessions in one transaction: existing keys get their date refreshed, and new
     * ones are inserted with pendiente "0". Entries with a nonzero id keep it, so getNextId runs
     * only for entries whose id is 0. Null entries are skipped.
     */
    public void insertList(ArrayList<SessionData> list) {
        db.beginTransaction();
        for (int x = 0; x < list.size(); x++) {
            SessionData data = list.get(x);
            if (data != null) {
                if (check(data)) {
                    update(data);
                } else {
                    insert(data, "0");
                }
            }
        }
        // All updates and inserts above are committed together when endTransaction follows this
        // call.
        db.setTransactionSuccessful();
        db.endTransaction();
    }


}
