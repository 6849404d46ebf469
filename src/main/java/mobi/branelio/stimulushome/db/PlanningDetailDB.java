/*
 * Stores and reads rows of the detalle_planificacion table in the encrypted SQLCipher database,
 * and two methods also write the parent planificacion row. Each detail row is keyed by five
 * columns: plan, plan device, user, user device and function. These are matched through
 * WHERE_CLAUSE, and a pendiente column marks sync state. Rows merged through insert, update or
 * insertList get "0", while rows written from a sync request or an edit get 1; readAllPendingById
 * returns those rows until updateChangesById sets them back to 0. Several methods catch and log
 * exceptions, so callers see null, false or no change rather than an error.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.PlanificationDetailRequest;
import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.models.PlanificationRequest;
import mobi.branelio.stimulushome.models.SyncPlanificationRequest;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class PlanningDetailDB {
    private static final String TABLE = "detalle_planificacion";
    /**
     * Five-column key for one detail row; every argument array bound to it in check, update,
     * delete and updateChangesById must list values in this same order: plan, plan device, user,
     * user device, function.
     */
    private static final String WHERE_CLAUSE =
            "id_planificacion=? AND " +
                    "id_planificacion_dispositivo=? AND " +
                    "id_usuario=? AND " +
                    "id_usuario_dispositivo=? AND " +
                    "id_funcion=?";
    /**
     * Writable handle obtained once in the constructor from DatabaseHelper.getInstance, and used
     * by every method of this class.
     */
    private final SQLiteDatabase db;

    public PlanningDetailDB(Context context) {
        db = DatabaseHelper
                .getInstance(context)
                .getWritableDatabase("la2_sx7J(f$mj");
    }

    /**
     * Reports whether a row with the same five key values exists by counting matches of
     * WHERE_CLAUSE. A query error is logged and reported as false, which makes insertList take the
     * insert path for that row.
     */
    public boolean check(PlanificationDetailData planificationDetailData) {
        int cantidad = 0;
        try {
            String[] columns = new String[]{"id_planificacion"};
            String[] whereargs = new String[]{
                    String.valueOf(planificationDetailData.getIdDetallePlanificacion()),
                    String.valueOf(planificationDetailData.getIdDetallePlanificacionDispositivo()),
                    String.valueOf(planificationDetailData.getIdDetallePlanificacionUsuario()),
                    String.valueOf(planificationDetailData.getIdDetallePlanificacionUsuarioDispositivo()),
                    String.valueOf(planificationDetailData.getIdFuncion())
            };
            // Only the row count is used, so a single column is requested.
            Cursor cursor = db.query(TABLE, columns, WHERE_CLAUSE, whereargs, null, null, null);
            cantidad = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            Log.e("Detail Planification ", "Error: " + e.getMessage());
        }
        return cantidad > 0;
    }

    /**
     * Adds a new detail row with pendiente "0", treating it as already in sync with the server
     * copy; the row id returned by db.insert is not used.
     */
    public void insert(PlanificationDetailData planificationDetailData) {
        ContentValues values = new ContentValues();
        values.put("id_planificacion", planificationDetailData.getIdDetallePlanificacion());
        values.put("id_planificacion_dispositivo", planificationDetailData.getIdDetallePlanificacionDispositivo());
        values.put("id_usuario", planificationDetailData.getIdDetallePlanificacionUsuario());
        values.put("id_usuario_dispositivo", planificationDetailData.getIdDetallePlanificacionUsuarioDispositivo());
        values.put("id_funcion", planificationDetailData.getIdFuncion());
        values.put("id_nivel", planificationDetailData.getIdNivel());
        values.put("pendiente", "0");
        db.insert(TABLE, null, values);
    }

    /**
     * Rewrites only the level of the row matching the five key values and clears its pending flag;
     * key columns stay as they are, and if no row matches nothing changes.
     */
    public void update(PlanificationDetailData planificationDetailData) {
        ContentValues values = new ContentValues();
        values.put("id_nivel", planificationDetailData.getIdNivel());
        values.put("pendiente", "0");
        db.update(
                TABLE,
                values,
                WHERE_CLAUSE,
                new String[]{
                        String.valueOf(planificationDetailData.getIdDetallePlanificacion()),
                        String.valueOf(planificationDetailData.getIdDetallePlanificacionDispositivo()),
                        String.valueOf(planificationDetailData.getIdDetallePlanificacionUsuario()),
                        String.valueOf(planificationDetailData.getIdDetallePlanificacionUsuarioDispositivo()),
                        String.valueOf(planificationDetailData.getIdFuncion())
                }
        );
    }

    /**
     * The array holds the WHERE arguments in WHERE_CLAUSE order, so exactly one key combination is
     * removed.
     */
    public void delete(PlanificationDetailData planificationDetailData) {
        String[] cols = new String[]{
                String.valueOf(planificationDetailData.getIdDetallePlanificacion()),
                String.valueOf(planificationDetailData.getIdDetallePlanificacionDispositivo()),
                String.valueOf(planificationDetailData.getIdDetallePlanificacionUsuario()),
                String.valueOf(planificationDetailData.getIdDetallePlanificacionUsuarioDispositivo()),
                String.valueOf(planificationDetailData.getIdFuncion())
        };
        db.delete(TABLE, WHERE_CLAUSE, cols);
    }

    /**
     * Clears the pending flag of one row after it has been sent. The five strings bind straight to
     * WHERE_CLAUSE in order; for example ("3","7","12","7","2") clears the row for plan 3 on
     * device 7, user 12 on device 7, function 2.
     */
    public void updateChangesById(String idplanificacion , String idplanificaciondevice , String iduser, String iduserdevice, String idfuncion) {
        ContentValues valores = new ContentValues();
        valores.put("pendiente", 0);


        try {

            db.update(TABLE,
                    valores,
                    WHERE_CLAUSE,
                    new String[]{idplanificacion,
                            idplanificaciondevice,
                            iduser,
                            iduserdevice,
                            idfuncion});
        }catch (Exception e) {
            Log.e("Detail Planification ", "Error: " + e.getMessage());
        }

    }

    /**
     * Collects every detail row of one user on one device whose pendiente equals "1" into an array
     * sized from the cursor count. Returns null, not an empty array, when nothing matches or the
     * query fails.
     */
    public PlanificationDetailData[] readAllPendingById(String id_user , String id_user_device) {
        PlanificationDetailData[] array = null;
        try {
            String[] colums = new String[]{
                    "id_planificacion",
                    "id_planificacion_dispositivo",
                    "id_usuario",
                    "id_usuario_dispositivo",
                    "id_funcion",
                    "id_nivel",
                    "pendiente"
            };
            // The first argument binds pendiente, so this order must follow the placeholders in
            // the where string below.
            String[] args = new String[]{"1", id_user, id_user_device};

            String where = "pendiente=? AND id_usuario = ? AND id_usuario_dispositivo = ?";
            Cursor cursor = db.query(
                    TABLE,
                    colums,
                    where,
                    args,
                    null,
                    null,
                    null
            );
            // Moving to the first row before the count check lets the do-while read it; with zero
            // rows the loop is skipped entirely.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                array = new PlanificationDetailData[cursor.getCount()];
                int i = 0;
                do {
                    PlanificationDetailData data = new PlanificationDetailData();
                    // Columns are read as strings and parsed, so a null or non-numeric value
                    // throws; the catch logs it and the partly filled array is returned.
                    data.setIdDetallePlanificacion(Integer.parseInt(cursor.getString(0)));
                    data.setIdDetallePlanificacionDispositivo(Integer.parseInt(cursor.getString(1)));
                    data.setIdDetallePlanificacionUsuario(Integer.parseInt(cursor.getString(2)));
                    data.setIdDetallePlanificacionUsuarioDispositivo(Integer.parseInt(cursor.getString(3)));
                    data.setIdFuncion(Integer.parseInt(cursor.getString(4)));
                    data.setIdNivel(Integer.parseInt(cursor.getString(5)));
                    data.setPendienteSincronizacion(cursor.getString(6));
                    array[i] = data;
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
     * Merges a list of detail rows inside one transaction: check decides per row whether to update
     * the level or insert a new row, and null entries are skipped. Both paths leave pendiente at
     * "0".
     */
    public void insertList(ArrayList<PlanificationDetailData> list) {
        db.beginTransaction();
        for (int x = 0; x < list.size(); x++) {
            PlanificationDetailData planificationDetailData = list.get(x);
            if (planificationDetailData != null) {
                if (check(planificationDetailData)) {
                    update(planificationDetailData);
                } else {
                    insert(planificationDetailData);
                }

            }
        }
        // check, update and insert run on the same db handle, so they join this transaction, and
        // all rows are committed together when endTransaction follows this call.
        db.setTransactionSuccessful();
        db.endTransaction();
    }



    /**
     * Writes one planificacion row, then one detail row per PlanificationDetailRequest of the
     * first planification in the sync request, all with pendiente 1. There is no transaction, so
     * each statement commits on its own, and an error is logged and stops the remaining inserts
     * without undoing earlier ones.
     */
    public void insertPlanificationDetail(SyncPlanificationRequest sync_planification) {

        try {
            // Only element 0 is read; an empty planification list throws here and is caught before
            // anything is written.
            PlanificationRequest planificationRequest = (PlanificationRequest) sync_planification.getPlanification().get(0);


            // Values are concatenated into the SQL text; a plan 5 on device 2 for user 9 on device
            // 2 starts the list as "5 , 2 , 9 , 2 , ...".
            String sqlplan = "INSERT INTO planificacion ( id_planificacion , id_planificacion_dispositivo , id_usuario , id_usuario_dispositivo , tiempo_de_sesion , write_reading_enabled , tiempo_autoadministrado , pendiente) VALUES ("
                    + planificationRequest.getIdPlanification() + " , "
                    + planificationRequest.getIdPlanificationDevice() + " , "
                    + planificationRequest.getIdUser() + " , "
                    + planificationRequest.getIdUserDevice() + " , "
                    + planificationRequest.getTimeSession() + " , "
                    + planificationRequest.getWriteReadingEnabled() + " , "
                    + planificationRequest.getSelfAdministeredTime() + " , "
                    + "1)";

            db.execSQL(sqlplan);
            // Each detail row reuses the plan's four ids as its key and takes only function and
            // level from the detail request.
            for (PlanificationDetailRequest planificationDetailRequest : planificationRequest.getPlanificationDetail()
            ) {

                String sql = "INSERT INTO detalle_planificacion ( id_planificacion , id_planificacion_dispositivo , id_usuario , id_usuario_dispositivo , id_funcion , id_nivel , pendiente) VALUES ("
                        + planificationRequest.getIdPlanification() + " , "
                        + planificationRequest.getIdPlanificationDevice() + " , "
                        + planificationRequest.getIdUser() + " , "
                        + planificationRequest.getIdUserDevice() + " , "
                        + planificationDetailRequest.getIdFuncion() + " , "
                        + planificationDetailRequest.getIdNivel() + " , "
                        + "1)";

                db.execSQL(sql);
            }
        } catch (Exception e) {
            Log.e("ReadAll", "Error: " + e.getMessage());
        }

    }

    /**
     * Replaces the detail rows of the first planification in the request and leaves the
     * planificacion row itself unchanged. The DELETE matches only the four plan and user ids, so
     * every function of that plan is removed before the request's details are inserted with
     * pendiente 1.
     */
    public void updatePlanificationDetail(SyncPlanificationRequest sync_planification) {

        try {
            PlanificationRequest planificationRequest = (PlanificationRequest) sync_planification.getPlanification().get(0);

            String sqldel = "DELETE FROM detalle_planificacion WHERE id_planificacion = " + planificationRequest.getIdPlanification() +
                    " AND id_planificacion_dispositivo = " + planificationRequest.getIdPlanificationDevice() +
                    " AND id_usuario = " + planificationRequest.getIdUser() +
                    " AND id_usuario_dispositivo = " + planificationRequest.getIdUserDevice() ;

            // Deleting first makes functions absent from the request disappear locally; if a later
            // insert fails, the catch logs it and the plan keeps only the rows inserted so far.
            db.execSQL(sqldel);

            for (PlanificationDetailRequest planificationDetailRequest : planificationRequest.getPlanificationDetail()
            ) {
                String sql = "INSERT INTO detalle_planificacion ( id_planificacion , id_planificacion_dispositivo , id_usuario , id_usuario_dispositivo , id_funcion , id_nivel , pendiente) VALUES ("
                        + planificationRequest.getIdPlanification() + " , "
                        + planificationRequest.getIdPlanificationDevice() + " , "
                        + planificationRequest.getIdUser() + " , "
                        + planificationRequest.getIdUserDevice() + " , "
                        + planificationDetailRequest.getIdFuncion() + " , "
                        + planificationDetailRequest.getIdNivel() + " , "
                        + "1)";

                db.execSQL(sql);
            }
        } catch (Exception e) {
            Log.e("ReadAll", "Error: " + e.getMessage());
        }

    }

    /**
     * Saves an edited plan by setting session time, write/reading flag and self-administered time
     * on the planificacion row and marking it pendiente 1. It then replaces the plan's detail rows
     * with the given list. The delete key comes from list element 0 while each insert uses its own
     * element's ids, so the elements are expected to share the same four ids. An empty list throws
     * at get(0) after the plan update has already run.
     */
    public void updatePlanificationDetail(PlanificationData data, ArrayList<PlanificationDetailTableData> list) {

        try {

            String sqlplan = "UPDATE planificacion SET tiempo_de_sesion = " + data.getTiempoDeSesion() + ", " +
                    "write_reading_enabled = " + data.getWriteReadingEnabled() + ", " +
                    "tiempo_autoadministrado = " + data.getSelfAdministeredTime() + ", " +
                    "pendiente = 1  " +
                    "WHERE id_planificacion = " + data.getIdPlanificacion() + " " +
                    "AND id_planificacion_dispositivo = " + data.getIdPlanificacionDispositivo() + " " +
                    "AND id_usuario = " + data.getIdUsuario() + " " +
                    "AND id_usuario_dispositivo = " + data.getIdUsuarioDispositivo() ;

            db.execSQL(sqlplan);

            String sqldel = "DELETE FROM detalle_planificacion WHERE id_planificacion = " + list.get(0).getIdDetallePlanificacion() +
                    " AND id_planificacion_dispositivo = " + list.get(0).getIdDetallePlanificacionDispositivo() +
                    " AND id_usuario = " + list.get(0).getIdUsuario() +
                    " AND id_usuario_dispositivo = " + list.get(0).getIdUsuarioDispositivo() ;

            db.execSQL(sqldel);

            // Each inserted row gets pendiente 1, so readAllPendingById returns it for the
            // matching user and device.
            for (PlanificationDetailTableData planificationDetailRequest : list
            ) {
                String sql = "INSERT INTO detalle_planificacion ( id_planificacion , id_planificacion_dispositivo , id_usuario , id_usuario_dispositivo , id_funcion , id_nivel , pendiente) VALUES ("
                        + planificationDetailRequest.getIdDetallePlanificacion() + " , "
                        + planificationDetailRequest.getIdDetallePlanificacionDispositivo() + " , "
                        + planificationDetailRequest.getIdUsuario() + " , "
                        + planificationDetailRequest.getIdUsuarioDispositivo() + " , "
                        + planificationDetailRequest.getIdFuncion() + " , "
                        + planificationDetailRequest.getIdNivel() + " , "
                        + "1)";

                db.execSQL(sql);
            }
        } catch (Exception e) {
            Log.e("ReadAll", "Error: " + e.getMessage());
        }

    }

    /**
     * Lists the functions and levels of one plan, adding their descriptions through joins with
     * funcion_cognitiva and nivel. Returns null when nothing matches or on error. Only plan and
     * plan device filter the rows; DISTINCT folds rows of different users with the same function
     * and level. The inner joins drop detail rows whose function or level has no match.
     */
    public ArrayList<PlanificationDetailTableData> readUserPlanificationDetail(
            int idPlanification,
            int idPlanificationDevice) {
        ArrayList<PlanificationDetailTableData> results = null;
        try {
            String sql = "SELECT DISTINCT dp.id_planificacion, dp.id_planificacion_dispositivo, dp.id_funcion, dp.id_nivel, cf.descripcion, n.descripcion FROM " + "detalle_planificacion dp " +
                    "INNER JOIN funcion_cognitiva cf ON (dp.id_funcion = cf.id_funcion) " +
                    "INNER JOIN nivel n ON (dp.id_nivel = n.id_nivel) " +
                    "WHERE dp.id_planificacion = " + idPlanification +
                    " AND dp.id_planificacion_dispositivo = " + idPlanificationDevice;
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                results = new ArrayList<>();
                do {
                    PlanificationDetailTableData data = new PlanificationDetailTableData();
                    // Positions 0 to 5 follow the SELECT list; both descriptions come from columns
                    // named descripcion, so they can only be told apart by index.
                    data.setIdDetallePlanificacion(Integer.parseInt(cursor.getString(0)));
                    data.setIdDetallePlanificacionDispositivo(Integer.parseInt(cursor.getString(1)));
                    data.setIdFuncion(Integer.parseInt(cursor.getString(2)));
                    data.setIdNivel(Integer.parseInt(cursor.getString(3)));
                    data.setDescFuncion(cursor.getString(4));
                    data.setDescNivel(cursor.getString(5));

                    results.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("Read Detail Plan", "Error: " + e.getMessage());
        }
        return results;
    }

}
