/*
 * Reads and writes rows of detalle_planificacion_center. Each row is identified by the five-column
 * key id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo,
 * id_funcion, and every method works through the one encrypted SQLCipher handle opened in the
 * constructor. Rows passed to insertList are upserted with check followed by update or insert, and
 * are stored with pendiente 0. Rows written by insertPlanificationDetail and
 * updatePlanificationDetail get pendiente 1, and both methods also write the matching
 * planificacion row. readAllPendingById lists a user's rows still at 1, and updateChangesById sets
 * one of them back to 0. readUserPlanificationDetail joins the rows with funcion_cognitiva and
 * nivel to attach their descriptions.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.models.SyncPlanificationRequest;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class PlanningCenterDetailDB {

    private static final String TABLE = "detalle_planificacion_center";

    /**
     * Shared by every method and never closed in this class, so it stays open as long as this
     * object is used.
     */
    private final SQLiteDatabase db;

    public PlanningCenterDetailDB(Context ctx) {
        // Goes through the DatabaseHelper singleton and passes the passphrase SQLCipher needs to
        // open the encrypted file.
        db = DatabaseHelper.getInstance(ctx).getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
    }

    // Consultar si existe detalle de planificación de centro
    public boolean check(PlanificationDetailData detallePlanificacion) {

        // Stays 0 when the query throws, so an error reads as "no such row" and makes insertList
        // insert rather than update.
        int flag = 0;
        Cursor cursor;

        try {
            String[] columns = { "id_planificacion" };

            String whereClause;
            whereClause = "id_planificacion=? "
                    + "AND id_planificacion_dispositivo=?"
                    + " AND id_usuario=?"
                    + " AND id_usuario_dispositivo=?"
                    + " AND id_funcion=?";

            // The getters map one to one onto the five key columns in placeholder order:
            // getIdDetallePlanificacion to id_planificacion, through getIdFuncion to id_funcion.
            String[] whereArgs = { String.valueOf(detallePlanificacion.getIdDetallePlanificacion()),
                    String.valueOf(detallePlanificacion.getIdDetallePlanificacionDispositivo()),
                    String.valueOf(detallePlanificacion.getIdDetallePlanificacionUsuario()),
                    String.valueOf(detallePlanificacion.getIdDetallePlanificacionUsuarioDispositivo()),
                    String.valueOf(detallePlanificacion.getIdFuncion())};

            cursor = db.query(TABLE, columns, whereClause, whereArgs, null, null, null);

            // Any count above zero counts as a match, so duplicate rows under one key still give
            // true.
            flag = cursor.getCount();

            cursor.close();

        } catch (Exception ex) {
            Log.e("Detail Planification ", "Error: " + ex.getMessage());
        }

        return flag > 0;

    }

    // Inserta detalle de planificación de centro
    public void insert(PlanificationDetailData detallePlanificacion) {

        ContentValues values = new ContentValues();
        values.put("id_planificacion", detallePlanificacion.getIdDetallePlanificacion());
        values.put("id_planificacion_dispositivo", detallePlanificacion.getIdDetallePlanificacionDispositivo());
        values.put("id_usuario", detallePlanificacion.getIdDetallePlanificacionUsuario());
        values.put("id_usuario_dispositivo", detallePlanificacion.getIdDetallePlanificacionUsuarioDispositivo());
        values.put("id_funcion", detallePlanificacion.getIdFuncion());
        values.put("id_nivel", detallePlanificacion.getIdNivel());
        // Rows stored here count as already synchronised, so readAllPendingById does not return
        // them.
        values.put("pendiente","0");

        db.insert(TABLE, null, values);

    }

    // Actualiza detalle de planificación de centro
    public void update(PlanificationDetailData detallePlanificacion) {

        ContentValues values = new ContentValues();
        // Only the level and the pending flag change; the five key columns select the row and are
        // left as they are.
        values.put("id_nivel", detallePlanificacion.getIdNivel());
        values.put("pendiente","0");

        String whereClause = "id_planificacion=? "
                + "AND id_planificacion_dispositivo=?"
                + " AND id_usuario=?"
                + " AND id_usuario_dispositivo=?"
                + " AND id_funcion=?";

        String[] whereArgs = { String.valueOf(detallePlanificacion.getIdDetallePlanificacion()),
                String.valueOf(detallePlanificacion.getIdDetallePlanificacionDispositivo()),
                String.valueOf(detallePlanificacion.getIdDetallePlanificacionUsuario()),
                String.valueOf(detallePlanificacion.getIdDetallePlanificacionUsuarioDispositivo()),
                String.valueOf(detallePlanificacion.getIdFuncion())};

        // If no row has this key, nothing is written, which is why insertList calls check first.
        db.update(TABLE, values, whereClause, whereArgs);

    }

    /**
     * Removes every row with the given five-part key, whether or not it is still pending.
     */
    public void delete(PlanificationDetailData detalle) {

        String whereClause = "id_planificacion=? "
                + "AND id_planificacion_dispositivo=?"
                + " AND id_usuario=?"
                + " AND id_usuario_dispositivo=?"
                + " AND id_funcion=?";

        String[] whereArgs = { String.valueOf(detalle.getIdDetallePlanificacion()),
                String.valueOf(detalle.getIdDetallePlanificacionDispositivo()),
                String.valueOf(detalle.getIdDetallePlanificacionUsuario()),
                String.valueOf(detalle.getIdDetallePlanificacionUsuarioDispositivo()),
                String.valueOf(detalle.getIdFuncion())};

        db.delete(TABLE, whereClause, whereArgs);

    }

    /**
     * Clears the pending flag for one row once it has been sent. The string arguments must be
     * given in key order. Errors are logged.
     */
    public void updateChangesById(String planificationId, String planDevice, String userId, String userDevice, String functionId) {

        ContentValues values = new ContentValues();
        values.put("pendiente", 0);

        try {

            String whereClause = "id_planificacion=? "
                    + "AND id_planificacion_dispositivo=?"
                    + " AND id_usuario=?"
                    + " AND id_usuario_dispositivo=?"
                    + " AND id_funcion=?";

            String[] whereArgs = {planificationId,
                    planDevice,
                    userId,
                    userDevice,
                    functionId};

            db.update(TABLE, values, whereClause, whereArgs);

        } catch (Exception ex) {
            Log.e("Detail Planification ", "Error: " + ex.getMessage());
        }


    }

    /**
     * Returns null, not an empty array, when the user has no pending rows or the query fails.
     */
    public PlanificationDetailData[] readAllPendingById(String userId, String userDevice){

        PlanificationDetailData[] detalle_planificaciones = null;

        try {

            String[] columns = {"id_planificacion", "id_planificacion_dispositivo", "id_usuario", "id_usuario_dispositivo", "id_funcion", "id_nivel", "pendiente"};
            String whereClause=" pendiente=? "+" AND id_usuario = ? AND id_usuario_dispositivo = ?";
            // "1" matches the pendiente value written by insertPlanificationDetail and
            // updatePlanificationDetail. The user and device arguments are bound in that order.
            String[] whereArgs = { "1", userId, userDevice };

            Cursor cursor = db.query(TABLE, columns, whereClause, whereArgs, null, null, null);

            // Puts the cursor on the first row so the do-while below can read it before calling
            // moveToNext; the count check keeps an empty result out of the loop.
            cursor.moveToFirst();

            if(cursor.getCount()>0) {

                // The array is sized from the row count, and index fills it in cursor order, so
                // with 3 pending rows slots 0, 1 and 2 are filled.
                detalle_planificaciones = new PlanificationDetailData[cursor.getCount()];

                int index = 0;
                do {

                    PlanificationDetailData row = new PlanificationDetailData();

                    // A null or non-numeric column makes parseInt throw here. The catch then logs
                    // it, and the array is returned as filled so far, with null in the slots not
                    // yet reached.
                    row.setIdDetallePlanificacion(Integer.parseInt(cursor.getString(0)));
                    row.setIdDetallePlanificacionDispositivo(Integer.parseInt(cursor.getString(1)));
                    row.setIdDetallePlanificacionUsuario(Integer.parseInt(cursor.getString(2)));
                    row.setIdDetallePlanificacionUsuarioDispositivo(Integer.parseInt(cursor.getString(3)));
                    row.setIdFuncion(Integer.parseInt(cursor.getString(4)));
                    row.setIdNivel(Integer.parseInt(cursor.getString(5)));
                    row.setPendienteSincronizacion(cursor.getString(6));

                    detalle_planificaciones[index] = row;

                    index++;

                } while (cursor.moveToNext());

            }

            cursor.close();

        } catch (Exception ex) {

            Log.e("ReadAll", "Error: " + ex.getMessage());

        }

        return detalle_planificaciones;
    }

    // Inserta o actualiza una lista de detalles de planificación
    public void insertList(ArrayList<PlanificationDetailData> list) {

        // All upserts run in one transaction, so the loop's writes are committed together.
        db.beginTransaction();

        for (int i = 0; i < list.size(); i++) {

            PlanificationDetailData object = list.get(i);

            // Null entries in the list are skipped without error.
            if(object != null) {
                if(this.check(object)) {
                    this.update(object);
                } else {
                    this.insert(object);
                }
            }

        }

        // Marking success before endTransaction makes it commit; endTransaction without this call
        // rolls every write of the loop back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void insertPlanificationDetail(SyncPlanificationRequest planificationRequest ) {

        try {

            // Only the first planification in the request is used. Its values are written into the
            // SQL text, and pendiente is set to 1 so the plan is reported as pending.
            String sqlPlan = "INSERT INTO planificacion ( id_planificacion , id_planificacion_dispositivo , id_usuario , id_usuario_dispositivo , tiempo_de_sesion , write_reading_enabled , pendiente) " +
            "VALUES ("+ planificationRequest.getPlanification().get(0).getIdPlanification() + " , "+
                    planificationRequest.getPlanification().get(0).getIdPlanificationDevice() + " , "+
                    planificationRequest.getPlanification().get(0).getIdUser() + " , "+
                    planificationRequest.getPlanification().get(0).getIdUserDevice() + " , "+
                    planificationRequest.getPlanification().get(0).getTimeSession() + " , "+
                    planificationRequest.getPlanification().get(0).getWriteReadingEnabled() + " , "+
                    1 +")";

            //Ejecuta el query en la base de datos
            db.execSQL(sqlPlan);

            // Adds one detail row per entry of the first planification's detail list. Each row
            // takes the plan's four key values, the entry's function and level, and pendiente 1.
            for(int i =0; i < planificationRequest.getPlanification().get(0).getPlanificationDetail().size(); i++ )
            {

                String sqlDetail = "INSERT INTO detalle_planificacion_center ( id_planificacion , id_planificacion_dispositivo , id_usuario , id_usuario_dispositivo , id_funcion , id_nivel , pendiente) "+
                        "VALUES ("+ planificationRequest.getPlanification().get(0).getIdPlanification() + " , "+
                        planificationRequest.getPlanification().get(0).getIdPlanificationDevice() + " , "+
                        planificationRequest.getPlanification().get(0).getIdUser() + " , "+
                        planificationRequest.getPlanification().get(0).getIdUserDevice() + " , "+
                        planificationRequest.getPlanification().get(0).getPlanificationDetail().get(i).getIdFuncion() + " , "+
                        planificationRequest.getPlanification().get(0).getPlanificationDetail().get(i).getIdNivel() + " , "+
                        1 + ")";

                // Each statement runs on its own with no transaction. An exception partway through
                // is caught below, leaving the planificacion row and any detail rows inserted
                // before it in place.
                db.execSQL(sqlDetail);

            }

        } catch (Exception ex ) {

            Log.e("ReadAll", "Error: " + ex.getMessage());
        }
    }

    public void updatePlanificationDetail( PlanificationData planificacion, ArrayList<PlanificationDetailTableData> detalle ) {

        try {

            // Overwrites the session time and the write/reading setting, and sets pendiente to 1
            // so the plan shows up again as pending for its user.
            String sqlPlan = "UPDATE planificacion SET tiempo_de_sesion = "+ planificacion.getTiempoDeSesion() + ", " +
                    "write_reading_enabled = " + planificacion.getWriteReadingEnabled() + ", " +
                    "pendiente = "+ 1  +" " +
                    " WHERE id_planificacion = "+ planificacion.getIdPlanificacion()+" AND id_planificacion_dispositivo = "+planificacion.getIdPlanificacionDispositivo()+" AND id_usuario = "+planificacion.getIdUsuario()+" AND id_usuario_dispositivo = "+planificacion.getIdUsuarioDispositivo();
            //Ejecuta el query en la base de datos
            db.execSQL(sqlPlan);

            // The key for the delete comes from the first element only, so every element is
            // expected to belong to that plan. An empty list throws here after the planificacion
            // update has already run; the exception is caught and logged.
            String sqldel = "DELETE FROM detalle_planificacion_center WHERE id_planificacion = "+ detalle.get(0).getIdDetallePlanificacion() +" AND id_planificacion_dispositivo = "+detalle.get(0).getIdDetallePlanificacionDispositivo()+" AND id_usuario = "+detalle.get(0).getIdUsuario()+" AND id_usuario_dispositivo = "+detalle.get(0).getIdUsuarioDispositivo();
            db.execSQL(sqldel);

            // After the delete, the plan's detail set is exactly this list, with each row inserted
            // as pending.
            for(int i =0; i < detalle.size(); i++ )
            {

                String sqlDetail = "INSERT INTO detalle_planificacion_center ( id_planificacion , id_planificacion_dispositivo , id_usuario , id_usuario_dispositivo , id_funcion , id_nivel , pendiente) "+
                        "VALUES ("+ detalle.get(i).getIdDetallePlanificacion() + " , "+
                        detalle.get(i).getIdDetallePlanificacionDispositivo() + " , "+
                        detalle.get(i).getIdUsuario() + " , "+
                        detalle.get(i).getIdUsuarioDispositivo() + " , "+
                        detalle.get(i).getIdFuncion() + " , "+
                        detalle.get(i).getIdNivel() + " , "+
                        1 + ")";

                db.execSQL(sqlDetail);

            }

        } catch (Exception ex ) {

            Log.e("ReadAll", "Error: " + ex.getMessage());
        }

    }

    /**
     * Filters on the plan id and its device only, not on the user. Returns null when nothing
     * matches or the query fails.
     */
    public ArrayList<PlanificationDetailTableData> readUserPlanificationDetail(int idPlanificacion, int idPlanificacionDispositivo) {

        ArrayList<PlanificationDetailTableData> detallePlanificacion = null;
        Cursor cursor;

        try {

            //Define la consulta
            String query = "SELECT DISTINCT dp.id_planificacion, dp.id_planificacion_dispositivo, dp.id_funcion, dp.id_nivel, cf.descripcion, n.descripcion FROM detalle_planificacion_center dp INNER JOIN funcion_cognitiva cf ON (dp.id_funcion = cf.id_funcion) INNER JOIN nivel n ON (dp.id_nivel = n.id_nivel) WHERE dp.id_planificacion = " +idPlanificacion +" AND dp.id_planificacion_dispositivo = "+ idPlanificacionDispositivo;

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
                    // Both description columns are named descripcion, so they are read by
                    // position: 4 is the function and 5 is the level.
                    result.setDescFuncion(cursor.getString(4));
                    result.setDescNivel(cursor.getString(5));
                    detallePlanificacion.add(result);

                } while (cursor.moveToNext());

            } else {
                detallePlanificacion = null;
            }

            cursor.close();

        } catch (Exception ex) {

            Log.e("Read Detail Plan", "Error: " + ex.getMessage());

        }

        return detallePlanificacion;

    }

}
