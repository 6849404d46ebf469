/*
 * Stores and reads planificacion rows, identified by id_planificacion,
 * id_planificacion_dispositivo, id_usuario and id_usuario_dispositivo, in the same encrypted
 * database that every method shares. Plannings passed to insertList are upserted with pendiente 0.
 * getPendingByIdUserAccount finds those still at 1 for an account email by joining usuario, and
 * updateChangesById sets one back to 0. getByUserId returns a single planning for a user, and
 * readUserPlanificationDetailByUser reads the detalle_planificacion table. getNextId computes the
 * next planning id for the device held in MainActivity.idDevice.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.models.data.PlanificationData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class PlanningDB {

    private static final String TABLE = "planificacion";

    /**
     * Used by check. update and delete spell out the same condition inline, with the arguments in
     * this column order.
     */
    private static final String WHERE_CLAUSE = "id_planificacion=? AND id_planificacion_dispositivo=? AND id_usuario=? AND id_usuario_dispositivo=?";

    private final SQLiteDatabase db;

    public PlanningDB(Context ctx) {
        db = DatabaseHelper.getInstance(ctx).getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
    }

    // Consultar si existe planificacion
    public boolean check(PlanificationData planificacion) {

        int flag = 0;
        Cursor cursor;

        try {
            String[] columns = { "id_planificacion" };
            String[] whereArgs = { String.valueOf(planificacion.getIdPlanificacion()),
                    String.valueOf(planificacion.getIdPlanificacionDispositivo()),
                    String.valueOf(planificacion.getIdUsuario()),
                    String.valueOf(planificacion.getIdUsuarioDispositivo())};

            cursor = db.query(TABLE, columns, WHERE_CLAUSE, whereArgs, null, null, null);

            flag = cursor.getCount();

            cursor.close();

        } catch (Exception ex) {
            Log.e("Planification ", "Error: " + ex.getMessage());
        }

        // Also false when the query throws, so insertList then tries an insert.
        return flag > 0;

    }

    // Inserta planificación
    public void insert(PlanificationData planificacion) {

        ContentValues values = new ContentValues();
        values.put("id_planificacion", planificacion.getIdPlanificacion());
        values.put("id_planificacion_dispositivo", planificacion.getIdPlanificacionDispositivo());
        values.put("id_usuario", planificacion.getIdUsuario());
        values.put("id_usuario_dispositivo", planificacion.getIdUsuarioDispositivo());
        values.put("fecha_inicio", planificacion.getFechaInicio());
        values.put("fecha_fin", planificacion.getFechaFin());
        values.put("tiempo_de_sesion", planificacion.getTiempoDeSesion());
        values.put("write_reading_enabled", planificacion.getWriteReadingEnabled());
        values.put("tiempo_autoadministrado", planificacion.getSelfAdministeredTime());
        values.put("tipo_planificacion", planificacion.getTipoPlanificacion());
        // Rows stored here start as not pending, so getPendingByIdUserAccount skips them.
        values.put("pendiente","0");

        db.insert(TABLE, null, values);

    }

    // Actualiza planificación
    public void update(PlanificationData planificacion) {

        // Every non-key column is overwritten, and pendiente goes back to 0, so a local change
        // still pending under the same key stops being reported as pending.
        ContentValues values = new ContentValues();
        values.put("fecha_inicio", planificacion.getFechaInicio());
        values.put("fecha_fin", planificacion.getFechaFin());
        values.put("tiempo_de_sesion", planificacion.getTiempoDeSesion());
        values.put("write_reading_enabled", planificacion.getWriteReadingEnabled());
        values.put("tiempo_autoadministrado", planificacion.getSelfAdministeredTime());
        values.put("tipo_planificacion", planificacion.getTipoPlanificacion());
        values.put("pendiente","0");

        String whereClause = "id_planificacion=? AND id_planificacion_dispositivo=? AND id_usuario=? AND id_usuario_dispositivo=?";

        String[] whereArgs = { String.valueOf(planificacion.getIdPlanificacion()),
                String.valueOf(planificacion.getIdPlanificacionDispositivo()),
                String.valueOf(planificacion.getIdUsuario()),
                String.valueOf(planificacion.getIdUsuarioDispositivo())};

        db.update(TABLE, values, whereClause, whereArgs);

    }

    /**
     * Removes the planning row for this four-part key; rows in the detail tables are left alone.
     */
    public void delete(PlanificationData planDetalle) {

        String whereClause = "id_planificacion=? AND id_planificacion_dispositivo=? AND id_usuario=? AND id_usuario_dispositivo=?";

        String[] whereArgs = { String.valueOf(planDetalle.getIdPlanificacion()),
                String.valueOf(planDetalle.getIdPlanificacionDispositivo()),
                String.valueOf(planDetalle.getIdUsuario()),
                String.valueOf(planDetalle.getIdUsuarioDispositivo())};

        db.delete(TABLE, whereClause, whereArgs);

    }

    /**
     * Clears the pending flag for one planning once it has been sent. The string arguments must be
     * given in key order. Errors are logged.
     */
    public void updateChangesById(String planificationId, String planificationDevice, String userId, String userDevice) {
        ContentValues values = new ContentValues();
        values.put("pendiente", 0);

        try {
            String whereClause = "id_planificacion=?"+" AND id_planificacion_dispositivo=?"+" AND id_usuario=?"+" AND id_usuario_dispositivo=?";

            String[] whereArgs = {planificationId,  planificationDevice, userId,  userDevice};

            db.update(TABLE, values, whereClause, whereArgs);
        } catch (Exception ex) {
            Log.e("Planification ", "Error: " + ex.getMessage());
        }
    }

    /**
     * Returns null when nothing is pending for the account or the query fails.
     */
    public PlanificationData[] getPendingByIdUserAccount(String userAccount) {

        PlanificationData[] planificaciones = null;

        try {
            //Define la consulta
            String query = "SELECT p.id_planificacion, p.id_planificacion_dispositivo, p.id_usuario, p.id_usuario_dispositivo, p.tiempo_de_sesion, p.write_reading_enabled, p.tiempo_autoadministrado, p.tipo_planificacion, p.pendiente FROM planificacion p INNER JOIN usuario u ON (p.id_usuario = u.id_usuario AND p.id_usuario_dispositivo = u.id_dispositivo)  WHERE p.pendiente = 1  AND u.mail_cuenta_usuario = ?";

            //Ejecuta el query en la base de datos
            Cursor cursor = db.rawQuery(query, new String[]{ userAccount });

            // The first row must be current for the do-while to read it; the count check keeps an
            // empty cursor out of the loop.
            cursor.moveToFirst();

            if(cursor.getCount()>0) {

                planificaciones = new PlanificationData[cursor.getCount()];

                int j = 0;
                do {

                    PlanificationData planificacion = new PlanificationData();

                    planificacion.setIdPlanificacion(Integer.parseInt(cursor.getString(0)));
                    planificacion.setIdPlanificacionDispositivo(Integer.parseInt(cursor.getString(1)));
                    planificacion.setIdUsuario(Integer.parseInt(cursor.getString(2)));
                    planificacion.setIdUsuarioDispositivo(Integer.parseInt(cursor.getString(3)));

                    planificacion.setTiempoDeSesion(Integer.parseInt(cursor.getString(4)));
                    planificacion.setWriteReadingEnabled(Integer.parseInt(cursor.getString(5)));
                    planificacion.setSelfAdministeredTime(Integer.parseInt(cursor.getString(6)));
                    planificacion.setTipoPlanificacion(Integer.parseInt(cursor.getString(7)));
                    planificacion.setPendienteSincronizacion(cursor.getString(8));

                    planificaciones[j] = planificacion;

                    j++;

                } while (cursor.moveToNext());

            }

            cursor.close();

        } catch (Exception ex) {
            Log.e("ReadAll", "Error: " + ex.getMessage());
        }

        return planificaciones;
    }

    // Inserta o actualiza una lista de planificaciones
    public void insertList(ArrayList<PlanificationData> list) {

        db.beginTransaction();

        for (int i = 0; i < list.size(); i++) {

            PlanificationData object = list.get(i);

            if(object != null) {
                if(this.check(object)) {
                    this.update(object);
                } else {
                    this.insert(object);
                }
            }

        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Reads detalle_planificacion, not the center table. Returns null when no row matches or on
     * error.
     */
    public ArrayList<PlanificationDetailTableData> readUserPlanificationDetailByUser(int idPlanificacion, int idPlanificacionDispositivo) {

        ArrayList<PlanificationDetailTableData> detallePlanificacion = null;
        Cursor cursor;

        try {

            //Define la consulta
            String query = "SELECT DISTINCT dp.id_planificacion, dp.id_planificacion_dispositivo, dp.id_funcion, dp.id_nivel FROM detalle_planificacion dp WHERE dp.id_planificacion = " +idPlanificacion +" AND dp.id_planificacion_dispositivo = "+ idPlanificacionDispositivo+ " AND dp.id_planificacion > 0";

            //Ejecuta el query en la base de datos
            cursor = db.rawQuery(query, null);

            cursor.moveToFirst();

            if(cursor.getCount()>0) {

                detallePlanificacion = new ArrayList<PlanificationDetailTableData>();

                do {

                    PlanificationDetailTableData result = new PlanificationDetailTableData();

                    result.setIdDetallePlanificacion(Integer.parseInt(cursor.getString(0)));
                    result.setIdDetallePlanificacionDispositivo(Integer.parseInt(cursor.getString(1)));
                    result.setIdFuncion(Integer.parseInt(cursor.getString(2)));
                    result.setIdNivel(Integer.parseInt(cursor.getString(3)));
                    detallePlanificacion.add(result);

                } while (cursor.moveToNext());

            } else {
                detallePlanificacion = null;
            }

            cursor.close();
        } catch (Exception ex) {
            Log.e("ReadDetailPlan",ex.getMessage());
        }

        return detallePlanificacion;


    }

    /**
     * Returns null when the user has no planning other than id 0, or when the query fails.
     */
    public PlanificationData getByUserId(String idUser, String userDevice) {
        PlanificationData object = null;

        Cursor cursor;

        try {

            //Define la consulta
            String query = "SELECT DISTINCT id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo, fecha_inicio, fecha_fin, tiempo_de_sesion, write_reading_enabled, tiempo_autoadministrado, tipo_planificacion " +
                    "FROM planificacion " +
                    "WHERE id_planificacion != '0' AND id_usuario = ? AND id_usuario_dispositivo = ?";

            //Ejecuta el query en la base de datos
            cursor = db.rawQuery(query, new String[]{ idUser, userDevice });

            cursor.moveToFirst();


            if(cursor.getCount()>0) {

                // Si hay varias filas se conserva la última
                do {

                    // A new object is built for each row, so only the last row's values survive.
                    // With no ORDER BY, which row comes last depends on SQLite's scan order.
                    object = new PlanificationData();
                    object.setIdPlanificacion(Integer.parseInt(cursor.getString(0)));
                    object.setIdPlanificacionDispositivo(Integer.parseInt(cursor.getString(1)));
                    object.setIdUsuario(Integer.parseInt(cursor.getString(2)));
                    object.setIdUsuarioDispositivo(Integer.parseInt(cursor.getString(3)));
                    object.setFechaInicio(cursor.getString(4));
                    object.setFechaFin(cursor.getString(5));
                    object.setTiempoDeSesion(Integer.parseInt(cursor.getString(6)));
                    object.setWriteReadingEnabled(Integer.parseInt(cursor.getString(7)));
                    object.setSelfAdministeredTime(Integer.parseInt(cursor.getString(8)));
                    object.setTipoPlanificacion(Integer.parseInt(cursor.getString(9)));

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception ex) {
            Log.e("getByUserId", "Error: " + ex.getMessage());
        }

        return object;
    }


    /**
     * Obtiene el siguiente id correspondiente a planificacion por dispositivo.
     *
     * @return Siguiente id para planificacion
     */
    public int getNextId() {

        // Returned only if the cursor has no row. An aggregate query always yields one row, so the
        // usual results start at 1.
        int id = -1;
        Cursor cursor;
        // COALESCE turns the MAX of an empty set into 0, so a device with no plannings gets 1; if
        // the highest id for the device is 7, the result is 8.
        String[] columns = { "COALESCE(MAX(id_planificacion),0)+1" };

        // Counts plannings of the current device across all users. MainActivity.idDevice must be
        // set before the call, and unlike the other methods, query errors are not caught here.
        cursor = db.query(TABLE, columns, "id_planificacion_dispositivo=" + MainActivity.idDevice,null, null, null, null);

        // Mueve puntero al primer elemento
        if(cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }

        cursor.close();

        return id;

    }
}
