package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.data.RetoDiarioData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Daily challenge scores stored per user and device. A pendiente value of 1 marks scores not yet
 * sent.
 */
public class RetoDiarioDB {
    private static final String TABLE = "reto_diario";
    /**
     * This matches every row of a user on a device, not a single score.
     */
    private static final String WHERE_CLAUSE =
            "id_usuario =? AND " +
                    "id_dispositivo =?";
    private final SQLiteDatabase db;

    public RetoDiarioDB(Context context) {
        db = DatabaseHelper
                .getInstance(context)
                .getWritableDatabase("la2_sx7J(f$mj");
    }

    public void insert(RetoDiarioData data) {
        ContentValues cv = new ContentValues();
        cv.put("id_usuario",data.getIdUsuario());
        cv.put("id_dispositivo", data.getIdUsuarioDispositivo());
        cv.put("score", data.getScore());
        cv.put("fecha", data.getFecha());
        cv.put("pendiente", data.getPendiente());
        Log.d("RetoDiarioDB", "insertando reto diario");
        // db.insert returns the new row id, or -1 on failure. Only success is logged.
        if(db.insert(TABLE,null,cv) > 0){
            Log.d("RetoDiarioDB", "reto diario insertado correctamente");
        }
    }

    /**
     * * Permite insertar lista de registros en la base de datos
     * @param list lista de elementos a insertar
     */
    public void insertList(ArrayList<RetoDiarioData> list) {
        insertList(list, 0);
    }

    /**
     * * Permite insertar lista de registros en la base de datos con opcion a indicar pendiente
     * @param list lista de elementos a insertar
     * @param pendiente Indicando si viene pendiente.
     */

    public void insertList(ArrayList<RetoDiarioData> list, int pendiente)
    {
        db.beginTransaction();

        for (RetoDiarioData data : list) {
            // Each element's pendiente is overwritten with the argument, which also changes the
            // caller's objects. The one-argument overload passes 0.
            data.setPendiente(pendiente);
            insert(data);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * * Permite obtener los registros pendientes por enviar al web service.
     * @param idUsuario Id del usuario que registro el puntaje del reto diario.
     * @param idDispositivo Id de la tableta donde se registro el puntaje del reto diario.
     */
    public RetoDiarioData[] getPendings(int idUsuario, int idDispositivo) {
        RetoDiarioData[] array = null;
        try {
            String[] cols = new String[]{
                    "id_usuario",
                    "id_dispositivo",
                    "score",
                    "fecha"};
            String[] args = new String[]{
                    String.valueOf(idUsuario),
                    String.valueOf(idDispositivo),
                    "1"};
            // Arguments are bound in order: user, device, then "1" for pendiente.
            Cursor cursor = db.query(TABLE, cols, WHERE_CLAUSE + " AND pendiente=?", args, null, null, null);
            cursor.moveToFirst();
            // Returns null, not an empty array, when there is nothing pending or the query fails.
            if (cursor.getCount() > 0) {
                array = new RetoDiarioData[cursor.getCount()];
                int i = 0;
                do {
                    RetoDiarioData data = new RetoDiarioData();
                    data.setIdUsuario(cursor.getInt(0));
                    data.setIdUsuarioDispositivo(cursor.getInt(1));
                    data.setScore(cursor.getInt(2));
                    data.setFecha(cursor.getString(3));
                    array[i] = data;
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getPendings", "Error: " + e.getMessage());
        }
        return array;
    }

    /**
     * * Permite eliminar el pendiente por enviar al webservice actualizando el valor pendiente
     * @param idUsuario Id del usuario que registro el puntaje del reto diario.
     * @param idDispositivo Id de la tableta donde se registro el puntaje del reto diario.
     */
    public void removePendings(int idUsuario, int idDispositivo)
    {
        ContentValues cv = new ContentValues();
        cv.put("pendiente", 0);
        // This clears pendiente on all of the user's rows on the device, including any inserted
        // after getPendings was read.
        db.update(TABLE, cv, WHERE_CLAUSE,
                new String[]{
                        String.valueOf(idUsuario),
                        String.valueOf(idDispositivo)});
    }

}
