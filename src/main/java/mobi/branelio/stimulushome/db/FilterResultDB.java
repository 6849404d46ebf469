/*
 * Runs reporting queries over sessions, their detail rows, exercises and daily challenges, and
 * turns the rows into ResultsRow, ExerciseResultData, EvolutionData and RetoDiarioData objects.
 * The session queries also filter on MainActivity.idDevice, read at call time, so that static
 * value must be set before they run. The evolution and challenge queries left-join onto a dates
 * table of yyyy-MM-dd strings, which yields an entry for each calendar day or month in range.
 * Every method catches exceptions and logs them, and those that return a list give back what they
 * had collected by then.
 */
package mobi.branelio.stimulushome.db;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.models.EvolutionData;
import mobi.branelio.stimulushome.models.ExerciseResultData;
import mobi.branelio.stimulushome.models.ResultsRow;
import mobi.branelio.stimulushome.models.data.RetoDiarioData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class FilterResultDB {

    /**
     * A single handle, opened at construction and shared by every query.
     */
    private final SQLiteDatabase db;

    public FilterResultDB(Context context){
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        this.db = dbHelper.getWritableDatabase("<DATABASE_PASSWORD>");
    }

    /**
     * Binds filter as the session id and folds all of that session's detail rows into one
     * ResultsRow of counts, averages and sums. Grouping on both session keys gives at most one row
     * for fixed ids. Because of the inner join, a session with no detail rows yields an empty
     * list.
     */
    public ArrayList<ResultsRow> readResultsUserBySessionId(String filter) {
        ArrayList<ResultsRow> resultData = new ArrayList<ResultsRow>();
        try {
            String filters = " WHERE s.id_sesion = ? AND s.id_sesion_dispositivo = "+ MainActivity.idDevice;

            String query = "SELECT s.id_sesion, s.id_sesion_dispositivo, s.fecha, count(ds.id_sesion), avg(ds.id_nivel), " +
                    "avg(ds.resultado), sum(ds.tiempo_ejecucion), avg(ds.aciertos), avg(ds.fallos_cometidos), " +
                    "avg(ds.fallos_por_omision), avg(ds.tiempo_medio_respuesta), sum(ds.aciertos_raw), " +
                    "sum(ds.fallos_cometidos_raw), sum(ds.fallos_por_omision_raw), sum(ds.puntuacion_stimulus) " +
                    "FROM detalle_sesion ds INNER JOIN sesion s ON (s.id_sesion = ds.id_sesion AND s.id_sesion_dispositivo = ds.id_sesion_dispositivo)" +
                    filters +
                    " GROUP BY s.id_sesion, s.id_sesion_dispositivo";

            Cursor cursor = db.rawQuery(query, new String[] { filter });
            ResultsRow r = null;
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                do{
                    // Every column is parsed from its text form. A NULL aggregate, as when all
                    // values in that column are NULL, makes the parse throw, which ends the method
                    // with the list as built so far.
                    r = new ResultsRow(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), cursor.getString(2), Integer.parseInt(cursor.getString(3)),
                            Float.parseFloat(cursor.getString(4)), Float.parseFloat(cursor.getString(5)), Float.parseFloat(cursor.getString(6)), Float.parseFloat(cursor.getString(7)),
                            Float.parseFloat(cursor.getString(8)), Float.parseFloat(cursor.getString(9)), Float.parseFloat(cursor.getString(10)), Integer.parseInt(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Integer.parseInt(cursor.getString(13)), Float.parseFloat(cursor.getString(14)));

                    resultData.add(r);
                }while(cursor.moveToNext());
            }
            cursor.close();

            // The second query collects ds.tiempo from each detail row of the same session and
            // joins the values with nothing between them. Any separator therefore has to be
            // present in the stored values already.
            filters = " WHERE s.id_sesion = ? AND s.id_sesion_dispositivo = "+ MainActivity.idDevice;
            query = "SELECT ds.tiempo FROM detalle_sesion ds INNER JOIN sesion s ON (s.id_sesion = ds.id_sesion AND s.id_sesion_dispositivo = ds.id_sesion_dispositivo)" +
                    filters;

           cursor = db.rawQuery(query, new String[] { filter });

            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                String tiempos = "";
                do{
                    tiempos += cursor.getString(0);
                }while(cursor.moveToNext());

                // r is still null when the first query found no rows, and in that case the
                // collected times are dropped.
                if(r != null){
                    r.setTiempos(tiempos);
                }
            }
            cursor.close();

        } catch (Exception ex) {
            Log.e("readResultsUserBy.()", "Error: " + ex.getMessage());
        }

        return resultData;
    }

    /**
     * Returns one ExerciseResultData for each detail row of the session, joined to its exercise
     * for the function id and name. The name goes into exerciseKey. A detail row whose exercise is
     * missing from ejercicio is dropped by the inner join.
     */
    public ArrayList<ExerciseResultData> readFullResultsBySessionId(String filter) {
        ArrayList<ExerciseResultData> resultData = new ArrayList<ExerciseResultData>();
        try {
            String innerJoin = " INNER JOIN sesion s ON (s.id_sesion = ds.id_sesion AND s.id_sesion_dispositivo = ds.id_sesion_dispositivo)" +
                    " INNER JOIN ejercicio e ON (e.id_ejercicio = ds.id_ejercicio)";
            String filters = " WHERE s.id_sesion = ? AND s.id_sesion_dispositivo = "+ MainActivity.idDevice;
            String query = "SELECT e.id_funcion, e.id_ejercicio, ds.id_nivel, e.nombre," +
                    " ds.resultado, ds.puntuacion_stimulus, ds.tiempo_total" +
                    " FROM detalle_sesion ds" +
                    innerJoin +
                    filters;

            Cursor cursor = db.rawQuery(query, new String[] { filter });
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                do{
                    ExerciseResultData exercise = new ExerciseResultData();
                    exercise.setFunctionId(cursor.getInt(0));
                    exercise.setExerciseId(cursor.getInt(1));
                    exercise.setLevel(cursor.getInt(2));
                    exercise.setExerciseKey(cursor.getString(3));
                    exercise.setResult(cursor.getInt(4));
                    exercise.setStimulusScore(cursor.getFloat(5));
                    exercise.setTotalTime(cursor.getInt(6));
                    resultData.add(exercise);
                }while(cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
            Log.e("readResultsUserBy.()", "Error: " + ex.getMessage());
        }

        return resultData;
    }

    //grupo: 0 dia 1 mes
    //function: id de función cognitiva o 0
    public ArrayList<EvolutionData> getEvolutionData(String userId, String deviceId, int function, int grouping) {
        // fecha is held as yyyyMMdd and rebuilt to match dates.date. For example, 20160305 becomes
        // 2016-03-05. IFNULL turns sessions with no detail rows into 0. Month grouping uses the
        // first seven characters, 2016-03, and labels the group with one date from it. The outer
        // query groups the days the same way, and MAX keeps the scored day of each group, so month
        // grouping gives one entry per month.
        ArrayList<EvolutionData> resultData = new ArrayList<EvolutionData>();

        try {

            EvolutionData evolutionData;

            String query = "select IFNULL(AVG(ds.puntuacion_stimulus),0) as ps, d.date FROM sesion s" +
                    " LEFT JOIN detalle_sesion ds ON (s.id_sesion = ds.id_sesion AND s.id_sesion_dispositivo = ds.id_sesion_dispositivo)" +
                    " INNER JOIN dates d ON d.date = substr(s.fecha, 1, 4) || '-' || substr(s.fecha, 5, 2) || '-' || substr(s.fecha, 7, 2)";

            // Exercises are only needed to filter by function, so for function 0 the join is left
            // out and all details are averaged.
            if(function != 0) //solo si function es distinto de 0 hacemos el join con ejercicio
                query += " LEFT JOIN ejercicio e ON (e.id_ejercicio = ds.id_ejercicio)";

            query += " WHERE s.id_usuario = ? AND s.id_usuario_dispositivo = ?";

            // The IS NULL branch keeps rows where the left joins found no exercise, such as
            // sessions without detail rows, so their 0 score still counts. function is an int, so
            // only digits are concatenated here.
            if(function !=0)
                query+= " AND (e.id_funcion = "+ String.valueOf(function) + " OR e.id_funcion IS NULL) ";

            // The scored query becomes t1 and is left-joined onto all of dates, so days with no
            // session still yield a row with a NULL score.
            query = "SELECT MAX(t1.ps), da.date FROM dates da LEFT JOIN (" + query;
            query+= (grouping == 0) ?  " GROUP BY d.date" : " GROUP BY substr(d.date, 1, 7)";

            // The range runs from the user's earliest session dated 2015 or later up to date(),
            // SQLite's current UTC date. If the user has no such session, MIN is NULL, the
            // comparison is never true and the list comes back empty.
            query+= ") t1 ON t1.date = da.date WHERE da.date >= " +
                    "(Select MIN(substr(s2.fecha, 1, 4) || '-' || substr(s2.fecha, 5, 2) || '-' || substr(s2.fecha, 7, 2)) " +
                    "FROM sesion s2 " +
                    "WHERE s2.id_usuario = ? AND s2.id_usuario_dispositivo = ? AND substr(s2.fecha, 1, 4) >= '2015')" +
                    " AND da.date <= date()";
            query+= (grouping == 0) ?  " GROUP BY da.date" : " GROUP BY substr(da.date, 1, 7)";

            query+= " ORDER BY da.date";

            // The four placeholders are bound in order: user and device for the inner WHERE, then
            // user and device for the MIN subquery.
            Cursor cursor = db.rawQuery(query, new String[] { userId, deviceId, userId, deviceId });
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                do{
                    evolutionData = new EvolutionData();

                    // Dates with no score still add an EvolutionData with nothing set, so the list
                    // has one entry per calendar day, or month, from the start up to today.
                    if(cursor.getString(0) != null){
                        evolutionData.setPs(cursor.getFloat(0));
                        evolutionData.setLabel(cursor.getString(1));
                    }
                    resultData.add(evolutionData);
                }while(cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
            Log.e("getEvolution", "Error: " + ex.getMessage());
        }

        return resultData;
    }

    //grupo: 0 dia 1 mes
    public ArrayList<EvolutionData> getChallengeData(String userId, String deviceId, int grouping) {
        ArrayList<EvolutionData> resultData = new ArrayList<EvolutionData>();

        try {

            EvolutionData evolutionData;

            String query = "select IFNULL(AVG(rd.score),0), d.date" +
                    " FROM dates d" +
                    " LEFT JOIN reto_diario rd ON substr(rd.fecha, 1, 4) || '-' || substr(rd.fecha, 5, 2) || '-' || substr(rd.fecha, 7, 2) = d.date AND rd.id_usuario = ? AND rd.id_dispositivo = ?";

            query+= " WHERE d.date >= (Select MIN(substr(rd2.fecha, 1, 4) || '-' || substr(rd2.fecha, 5, 2) || '-' || substr(rd2.fecha, 7, 2)) " +
                    "FROM reto_diario rd2 " +
                    "WHERE rd2.id_usuario = ? AND rd2.id_dispositivo = ?)" +
                    " AND d.date <= date()";

            query+= (grouping == 0) ?  " GROUP BY d.date" : " GROUP BY substr(d.date, 1, 7)";

            query+= " ORDER BY d.date";


            // Bound in order: user and device for the join, then user and device for the MIN
            // subquery.
            Cursor cursor = db.rawQuery(query, new String[] { userId, deviceId, userId, deviceId });
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                do{
                    evolutionData = new EvolutionData();

                    // IFNULL makes column 0 non-null, so every entry here gets both a score and a
                    // label.
                    if(cursor.getString(0) != null){
                        evolutionData.setPs(cursor.getFloat(0));
                        evolutionData.setLabel(cursor.getString(1));
                    }
                    resultData.add(evolutionData);
                }while(cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
            Log.e("getChallenge", "Error: " + ex.getMessage());
        }

        return resultData;
    }

    /**
     * Reads every reto_diario row ordered by fecha and writes them to the debug log as a
     * pipe-separated table. Nothing is returned.
     */
    public void showAllChallengeData(){

        ArrayList<RetoDiarioData> resultData = new ArrayList<RetoDiarioData>();
        try {

            RetoDiarioData retoDiarioData;

            String query = "select id_usuario, id_dispositivo, score, fecha, pendiente" +
                    " FROM reto_diario rd" +
                    " ORDER BY rd.fecha";

            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                do{
                    retoDiarioData = new RetoDiarioData();
                    retoDiarioData.setIdUsuario(cursor.getInt(0));
                    retoDiarioData.setIdUsuarioDispositivo(cursor.getInt(1));
                    retoDiarioData.setScore(cursor.getInt(2));
                    retoDiarioData.setFecha(cursor.getString(3));
                    retoDiarioData.setPendiente(cursor.getInt(4));
                    resultData.add(retoDiarioData);
                }while(cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
            Log.e("getChallenge", "Error: " + ex.getMessage());
        }

        // The header is logged even when the table is empty or the query failed.
        Log.d("reto_diario", "id_usuario | id_dispositivo | score | fecha | pendiente");
        if(!resultData.isEmpty()){
            for(RetoDiarioData rdd : resultData) {
                Log.d("reto_diario", rdd.getIdUsuario() + " | " + rdd.getIdUsuarioDispositivo() + " | " + rdd.getScore() + " | " + rdd.getFecha() + " | " + rdd.getPendiente());
            }
        }
    }
}
