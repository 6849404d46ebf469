/*
 * Stores the planificacion_center rows, keyed by the same four ids as the advanced plans: plan,
 * plan device, user and user device. insert and update always write pendiente "0".
 * getPendingByIdUserAccount finds rows with pendiente = 1 for one account by joining usuario, and
 * updateChangesById resets the flag afterwards. The class also reads the function and level rows
 * of detalle_planificacion_center for a plan, returns one user's plan, and computes the next plan
 * id for the device in MainActivity.idDevice. The constructor takes the handle from
 * DatabaseHelper.getInstance.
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

public class PlanningCenterDB {

    private final SQLiteDatabase db;
    /**
     * WHERE_CLAUSE binds the four key ids in a fixed order, and each WHERE_ARGS array below
     * follows that same order.
     */
    private static final String WHERE_CLAUSE = "id_planificacion=? AND id_planificacion_dispositivo=? AND id_usuario=? AND id_usuario_dispositivo=?";
    private static final String TABLE = "planificacion_center";

    public PlanningCenterDB(Context c){
        DatabaseHelper auxBD = DatabaseHelper.getInstance(c);
        db = auxBD.getWritableDatabase("DATABASE_PASSPHRASE");
    }

    /**
     * Returns true when at least one row matches all four ids. A failing query is logged and
     * counts as no match, so insertList then inserts.
     */
    public boolean check(PlanificationData planificationData) {
        int registers = 0;
        try {

            final String[] SELECT = new String[] { "id_planificacion" };
            String[] WHERE_ARGS = new String[] {
                    String.valueOf(planificationData.getIdPlanificacion()),
                    String.valueOf(planificationData.getIdPlanificacionDispositivo()),
                    String.valueOf(planificationData.getIdUsuario()),
                    String.valueOf(planificationData.getIdUsuarioDispositivo()) };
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
     * Writes every column with pendiente "0". A row added here does not appear in
     * getPendingByIdUserAccount until something sets its flag to 1.
     */
    public void insert(PlanificationData planification) {
        ContentValues dades = new ContentValues();
        dades.put("id_planificacion",planification.getIdPlanificacion());
        dades.put("id_planificacion_dispositivo",planification.getIdPlanificacionDispositivo());
        dades.put("id_usuario",planification.getIdUsuario());
        dades.put("id_usuario_dispositivo",planification.getIdUsuarioDispositivo());
        dades.put("fecha_inicio",planification.getFechaInicio());
        dades.put("fecha_fin",planification.getFechaFin());
        dades.put("tiempo_de_sesion",planification.getTiempoDeSesion() );
        dades.put("write_reading_enabled",planification.getWriteReadingEnabled());
        dades.put("tiempo_autoadministrado", planification.getSelfAdministeredTime() );
        dades.put("tipo_planificacion",planification.getTipoPlanificacion());
        dades.put("pendiente","0");
        dades.put("fecha_expiracion",planification.getExpirationDate());
        db.insert(TABLE, null, dades);
    }

    /**
     * Rewrites every non-key column and resets pendiente to "0", which drops any pending mark the
     * row held.
     */
    public void update(PlanificationData planification) {
        ContentValues dades = new ContentValues();
        dades.put("fecha_inicio",planification.getFechaInicio());
        dades.put("fecha_fin",planification.getFechaFin());
        dades.put("tiempo_de_sesion",planification.getTiempoDeSesion());
        dades.put("write_reading_enabled",planification.getWriteReadingEnabled());
        dades.put("tiempo_autoadministrado",planification.getSelfAdministeredTime() );
        dades.put("tipo_planificacion",planification.getTipoPlanificacion());
        dades.put("pendiente","0");
        dades.put("fecha_expiracion",planification.getExpirationDate());

        final String[] WHERE_ARGS = new String[] {
                String.valueOf(planification.getIdPlanificacion()),
                String.valueOf(planification.getIdPlanificacionDispositivo()),
                String.valueOf(planification.getIdUsuario()),
                String.valueOf(planification.getIdUsuarioDispositivo())};

        db.update(TABLE,
                dades,
                WHERE_CLAUSE,
                WHERE_ARGS);
    }

    /**
     * Removes the rows that match all four ids. If none match, nothing happens.
     */
    public void delete(PlanificationData planification) {
        final String[] WHERE_ARGS = new String[] {
                String.valueOf(planification.getIdPlanificacion()),
                String.valueOf(planification.getIdPlanificacionDispositivo()),
                String.valueOf(planification.getIdUsuario()),
                String.valueOf(planification.getIdUsuarioDispositivo())};

        db.delete(TABLE, WHERE_CLAUSE, WHERE_ARGS);

    }

    /**
     * Clears the pending flag of one row. The arguments are bound in key order, and any exception
     * is logged.
     */
    public void updateChangesById(String idPlanificacion,String idPlanificacionDispositivo, String idUsuario, String idUsuarioDispositivo) {
        ContentValues dades = new ContentValues();
        dades.put("pendiente",0);
        try {
            final String[] WHERE_ARGS = new String[] {
                    idPlanificacion,
                    idPlanificacionDispositivo,
                    idUsuario,
                    idUsuarioDispositivo};

            db.update(TABLE, dades, WHERE_CLAUSE, WHERE_ARGS);
        }
        catch (Exception ex) {
            Log.e("Planification ", "Error: " + ex.getMessage());
        }
    }

    // Retorna llista amb tots els pendents de la taula Planification
    public PlanificationData[] getPendingByIdUserAccount(String idUserAccount){

        PlanificationData[] pPlanification = null;
        int i = 0;
        try {

            // The join pairs p.id_usuario_dispositivo with u.id_dispositivo. Only the account mail
            // is a bound parameter.
            String query = "SELECT p.id_planificacion, p.id_planificacion_dispositivo, p.id_usuario, p.id_usuario_dispositivo, p.tiempo_de_sesion, p.write_reading_enabled, p.tiempo_autoadministrado, p.tipo_planificacion, p.pendiente, p.fecha_expiracion"
                    +" FROM "+TABLE+" p INNER JOIN usuario u ON (p.id_usuario = u.id_usuario AND p.id_usuario_dispositivo = u.id_dispositivo) " +
                    " WHERE p.pendiente = 1 " +
                    " AND u.mail_cuenta_usuario = ?";

            Cursor c = db.rawQuery(query, new String[] { idUserAccount });
            c.moveToFirst();

            if (c.getCount()>0) {
                pPlanification = new PlanificationData[c.getCount()];
                do {
                    PlanificationData planification = new PlanificationData();
                    planification.setIdPlanificacion(Integer.parseInt(c.getString(0)));
                    planification.setIdPlanificacionDispositivo(Integer.parseInt(c.getString(1)));
                    planification.setIdUsuario(Integer.parseInt(c.getString(2)));
                    planification.setIdUsuarioDispositivo(Integer.parseInt(c.getString(3)));
                    // Numeric columns are parsed from text. A NULL value throws, the catch logs
                    // it, and the array is returned partly filled.
                    planification.setTiempoDeSesion(Integer.parseInt(c.getString(4)));
                    planification.setWriteReadingEnabled(Integer.parseInt(c.getString(5)));
                    planification.setSelfAdministeredTime(Integer.parseInt(c.getString(6)));
                    planification.setTipoPlanificacion(Integer.parseInt(c.getString(7)));
                    planification.setPendienteSincronizacion(c.getString(8));
                    planification.setExpirationDate(c.getString(9));

                    pPlanification[i] = planification;
                    i++;
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            Log.e("ReadAll", "Error: " + ex.getMessage());
        }

        return pPlanification;
    }



    /**
     * Upserts the whole list in one transaction, walking it by index and skipping null items.
     * Every stored row ends with pendiente "0".
     */
    public void insertList(ArrayList<PlanificationData> planificationDataArrayList) {
        db.beginTransaction();
        for (int i=0;i<planificationDataArrayList.size();i++) {
            PlanificationData item = planificationDataArrayList.get(i);
            if (item!=null) {
                if (check(item))
                    update(item);
                else
                    insert(item);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Reads the distinct function and level pairs of one plan, with the ints joined into the SQL
     * text. The first two columns are plan ids, and they go into the detail-id setters. The result
     * is null when no row matches and also when the query fails.
     */
    public ArrayList<PlanificationDetailTableData> readUserPlanificationDetailByUser(int IdPlanificacion, int IdPlanificacionDeDispositivo) {

        ArrayList<PlanificationDetailTableData> planDet = null;
        String query = "SELECT DISTINCT dp.id_planificacion, dp.id_planificacion_dispositivo, dp.id_funcion, dp.id_nivel " +
                "FROM detalle_planificacion_center dp " +
                "WHERE dp.id_planificacion = "+IdPlanificacion+" AND dp.id_planificacion_dispositivo = "+IdPlanificacionDeDispositivo+" AND dp.id_planificacion > 0";

        try {
            Cursor c = db.rawQuery(query, null);
            c.moveToFirst();
            if (c.getCount()>0) {
                planDet = new ArrayList<>();
                do {
                    PlanificationDetailTableData planificationDetail = new PlanificationDetailTableData();
                    planificationDetail.setIdDetallePlanificacion(Integer.parseInt(c.getString(0)));
                    planificationDetail.setIdDetallePlanificacionDispositivo(Integer.parseInt(c.getString(1)));
                    planificationDetail.setIdFuncion(Integer.parseInt(c.getString(2)));
                    planificationDetail.setIdNivel(Integer.parseInt(c.getString(3)));
                    planDet.add(planificationDetail);
                }
                while (c.moveToNext());
            }
            else{
                planDet = null;
            }
            c.close();
        }
        catch (Exception ex) {
            Log.e("ReadDetailPlan",ex.getMessage());
        }


        return planDet;
    }

    public PlanificationData getByUserId(String userId, String userDevice) {

        PlanificationData pPlanification = null;
        try {
            // The filter id_planificacion != '0' leaves out plan id 0. Unlike
            // readUserPlanificationAdvancedByUser, negative ids are not excluded here.
            String query = "SELECT DISTINCT " +
                    "id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo, " +
                    "fecha_inicio, fecha_fin, tiempo_de_sesion, write_reading_enabled, tiempo_autoadministrado, " +
                    "tipo_planificacion, fecha_expiracion " +
                    "FROM planificacion_center " +
                    "WHERE id_planificacion != '0' " +
                    "AND id_usuario = ? " +
                    "AND id_usuario_dispositivo = ?";
            Cursor c = db.rawQuery(query, new String[] { userId, userDevice });
            c.moveToFirst();
            if (c.getCount()>0) {
                do {
                    PlanificationData planification = new PlanificationData();
                    planification.setIdPlanificacion(Integer.parseInt(c.getString(0)));
                    planification.setIdPlanificacionDispositivo(Integer.parseInt(c.getString(1)));
                    planification.setIdUsuario(Integer.parseInt(c.getString(2)));
                    planification.setIdUsuarioDispositivo(Integer.parseInt(c.getString(3)));
                    planification.setFechaInicio(c.getString(4));
                    planification.setFechaFin(c.getString(5));
                    planification.setTiempoDeSesion(Integer.parseInt(c.getString(6)));
                    planification.setWriteReadingEnabled(Integer.parseInt(c.getString(7)));
                    planification.setSelfAdministeredTime(Integer.parseInt(c.getString(8)));
                    planification.setTipoPlanificacion(Integer.parseInt(c.getString(9)));
                    planification.setExpirationDate(c.getString(10));

                    // Each row replaces the previous one, so when a user has several plans the
                    // last row the cursor yields is the one returned. The result is null if no row
                    // matches.
                    pPlanification = planification;
                }
                while (c.moveToNext());
            }
            c.close();
        }
        catch (Exception ex) {
            Log.e("getByUserId", "Error: " + ex.getMessage());
        }

        return pPlanification;
    }

    /**
     * Returns one more than the largest plan id stored for this device. For example, stored ids 3
     * and 7 give 8. With no rows, MAX is NULL, COALESCE turns it into 0, and the result is 1.
     * Errors are not caught here.
     */
    public int getNextId() {
        int next = -1;

        final String[] SELECT = new String[] { "COALESCE(MAX(id_planificacion),0)+1" };
        // This local WHERE_CLAUSE hides the class constant. It filters only on the device id,
        // joined into the SQL from MainActivity.idDevice, so the count covers the plans of all
        // users on that device.
        final String WHERE_CLAUSE = "id_planificacion_dispositivo="+ MainActivity.idDevice;
        final Cursor cursor = db.query(TABLE,
                SELECT,
                WHERE_CLAUSE,
                null,
                null,
                null,
                null);

        // An aggregate query without GROUP BY returns exactly one row, so next stays -1 only when
        // the cursor cannot move to that row.
        if (cursor.moveToFirst())
            next = cursor.getInt(0);

        cursor.close();

        return next;
    }
}
