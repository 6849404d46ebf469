/*
 * Creates, seeds and migrates an encrypted SQLite database through SQLCipher, and hands one shared
 * connection to the rest of the app. Callers get the single helper from getInstance, then pair
 * each openDatabase with a closeDatabase; a counter keeps the connection open until the last
 * caller releases it. On a fresh install onCreate runs the table definitions held in the static
 * strings and fills the reference tables and a guest account. On an existing install onUpgrade
 * walks executeUpgradeQueries one version at a time, and each branch there turns a database of
 * version n into one of version n+1 until DB_VERSION is reached.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.data.UserData;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends the SQLCipher helper rather than the platform one, so getWritableDatabase takes a
 * passphrase and the file on disk is encrypted.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Process-wide instance built by getInstance. openDatabase opens through this static field, so
	 * getInstance must have run before any openDatabase call.
	 */
	private static DatabaseHelper mDbHelper;
	/**
	 * Connection shared by every caller, from the first openDatabase until the closeDatabase that
	 * brings the counter back to zero.
	 */
	private static SQLiteDatabase mDatabase;
	/**
	 * Schema version handed to the helper. Raising it to 18 needs a branch for oldVersion == 17 in
	 * executeUpgradeQueries that returns true, because onUpgrade advances only on true. onCreate
	 * must also build the schema that the steps reach.
	 */
	private static final int DB_VERSION = 17;
    /**
     * Counts the openDatabase calls not yet matched by closeDatabase. It is changed only inside
     * the synchronized open and close methods.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private Context context;
	
	/**
	 * Accounts are keyed by mail. onCreate and the version 16 step both seed the row whose key is
	 * guest.
	 */
	private static final String tablaCuentaUsuario = "create table cuenta_usuario (mail varchar(65) primary key, pass varchar(15), id_dispositivo integer, fec_alta varchar(14), fec_ult_suscripcion varchar(14), fec_caducidad varchar(14), logout integer)";
	/**
	 * Has no primary key. A user links to cuenta_usuario through mail_cuenta_usuario, which the
	 * seeded user sets to the guest account.
	 */
	private static final String tablaUsuario = "create table usuario ( id_usuario integer, id_dispositivo integer, nombre varchar(45), apellidos varchar(100), fecha_nacimiento varchar(14), sexo varchar(1), estado_civil integer, profesion varchar(65), nivel_estudios integer, direccion varchar(65), poblacion varchar(45), cp varchar(5), provincia varchar(45), fecha_alta varchar(14), fecha_baja varchar(14), persona_contacto varchar(65), telefono_persona_contacto varchar(9), nif varchar(9), id_centro integer, cuenta_stimulus varchar(65), codigo_licencia varchar(20), mail_cuenta_usuario varchar(65), foto varchar(65), foto_tiempo varchar(100), pendiente integer)";
	/**
	 * Reference table of the ten functions, ids 1 to 10, that ejercicio.id_funcion points to. The
	 * version 11 step rewrites their descriptions by the same ids.
	 */
	private static final String tablaFuncionCognitiva = "create table funcion_cognitiva ( id_funcion integer primary key, descripcion varchar(45))"; 
	private static final String tablaTipoProfesion = "create table tipo_profesion ( id_tipo_profesion integer primary key, desc_tipo_profesion varchar(65))";
	private static final String tablaNivel = "create table nivel ( id_nivel integer primary key, descripcion varchar(45))";
	/**
	 * An exercise is keyed by the pair of its id and function id. Upgraded databases get the
	 * write_reading column only from the version 8 step onward.
	 */
	private static final String tablaEjercicio = "create table ejercicio ( id_ejercicio integer, id_funcion integer, nombre varchar(65), descripcion varchar(1024), investigacion integer, activo integer, acceso_completo integer, write_reading integer, PRIMARY KEY (id_ejercicio, id_funcion))";
	/**
	 * The key spans all six id columns, so the same session id may appear under different device,
	 * plan or user ids without conflict.
	 */
	private static final String tablaSesion = "create table sesion ( id_sesion integer, id_sesion_dispositivo integer, fecha varchar(14), id_planificacion integer, id_planificacion_dispositivo integer, id_usuario integer, id_usuario_dispositivo integer, pendiente integer, PRIMARY KEY (id_sesion, id_sesion_dispositivo, id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo))";
	/**
	 * tiempo_autoadministrado, puntuacion_stimulus and tiempo_total are part of the fresh schema.
	 * Older databases receive them from the steps for versions 10, 13 and 14.
	 */
	private static final String tablaDetalleSesion = "create table detalle_sesion ( id_ejecucion integer, id_ejecucion_dispositivo integer, id_sesion integer, id_sesion_dispositivo integer, id_ejercicio integer, id_nivel integer, resultado integer, tiempo_ejecucion real, tiempo_total real, aciertos integer, aciertos_raw integer, fallos_cometidos integer, fallos_cometidos_raw integer, fallos_por_omision integer, fallos_por_omision_raw integer, tiempo_medio_respuesta real, tiempo_expirado integer, eventos varchar(1024), tiempo varchar(1024), tiempo_autoadministrado integer, pendiente integer, puntuacion_stimulus real default 0, PRIMARY KEY (id_ejecucion, id_ejecucion_dispositivo, id_sesion, id_sesion_dispositivo, id_ejercicio, id_nivel))";
	/**
	 * Current shape of the plan table. Upgraded databases get write_reading_enabled,
	 * tiempo_autoadministrado and tipo_planificacion appended by the steps for versions 8, 10 and
	 * 12. Their column order therefore differs from this one, so access must go by column name,
	 * not position.
	 */
	private static final String tablaPlanificacion = "create table planificacion ( id_planificacion integer, id_planificacion_dispositivo integer, id_usuario integer, id_usuario_dispositivo integer, fecha_inicio varchar(14), fecha_fin varchar(14), tiempo_de_sesion integer, write_reading_enabled integer, tiempo_autoadministrado integer, tipo_planificacion integer default 0,pendiente integer, PRIMARY KEY (id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo))";
	/**
	 * The version 12 step also runs this, which creates the table on databases that predate it.
	 */
	private static final String tablaPlanificacionAvanzada = "create table planificacion_avanzada ( id_planificacion integer, id_planificacion_dispositivo integer, id_usuario integer, id_usuario_dispositivo integer, ejercicios varchar(500), niveles varchar(500), tipo_ejecucion integer, pendiente integer, PRIMARY KEY (id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo))";
	/**
	 * Full definition used by onCreate. Upgraded databases build the same table from
	 * tablaPlanningCenterVersion3 plus later ALTERs, which append pendiente before the newer
	 * columns, so the column order differs between the two paths. The if not exists clause turns a
	 * second run into a no-op.
	 */
	private static final String tablaPlanningCenter = "create table if not exists planificacion_center ( id_planificacion integer, id_planificacion_dispositivo integer, id_usuario integer, id_usuario_dispositivo integer, fecha_inicio varchar(14), fecha_fin varchar(14), tiempo_de_sesion integer, write_reading_enabled integer, tiempo_autoadministrado integer, tipo_planificacion integer default 0,pendiente integer, fecha_expiracion varchar(14), PRIMARY KEY (id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo))";
	/**
	 * planificacion_center as the step for version 3 creates it. The steps for versions 8, 9, 10
	 * and 12 add its other columns.
	 */
	private static final String tablaPlanningCenterVersion3 = "create table if not exists planificacion_center ( id_planificacion integer, id_planificacion_dispositivo integer, id_usuario integer, id_usuario_dispositivo integer, fecha_inicio varchar(14), fecha_fin varchar(14), tiempo_de_sesion integer, pendiente integer, PRIMARY KEY (id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo))";
	/**
	 * Holds one row per user, device and exercise. A second insert for the same triple conflicts
	 * on the key.
	 */
	private static final String tablaEntrenamientoAdaptativo = "create table if not exists entrenamiento_adaptativo ( id_usuario integer, id_dispositivo integer, id_ejercicio integer, nivel_ejercicio integer, tendencia integer, fecha varchar(14), pendiente integer, PRIMARY KEY (id_usuario, id_dispositivo, id_ejercicio))";
    /**
     * Has no primary key, so several rows may share user, device and date. The version 16 step
     * also runs it, and if not exists keeps that run harmless when the table is already there.
     */
    private static final String tablaRetoDiario = "create table if not exists reto_diario ( id_usuario integer, id_dispositivo integer, score integer, fecha varchar(14), pendiente integer) ";
    /**
     * Keyed by operation number. onCreate seeds operations 0 and 1, each with a 14-character
     * timestamp that fits the varchar(14) width every date column here uses.
     */
    private static final String tablaControlActualizaciones = "create table control_actualizaciones (operacion integer primary key, fecha varchar(14))";
	/**
	 * Because id_funcion closes the key, a plan holds at most one id_nivel per cognitive function.
	 */
	private static final String tablaPlanningDetailCenter = "create table if not exists detalle_planificacion_center ( id_planificacion integer, id_planificacion_dispositivo integer, id_usuario integer, id_usuario_dispositivo integer, id_funcion integer, id_nivel integer, pendiente integer, PRIMARY KEY (id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo, id_funcion))";
	/**
	 * Same key shape as detalle_planificacion_center, so it also holds at most one id_nivel per
	 * plan and function.
	 */
	private static final String tablaDetallePlanificacion = "create table detalle_planificacion ( id_planificacion integer, id_planificacion_dispositivo integer, id_usuario integer, id_usuario_dispositivo integer, id_funcion integer, id_nivel integer, pendiente integer, PRIMARY KEY (id_planificacion, id_planificacion_dispositivo, id_usuario, id_usuario_dispositivo, id_funcion))";
    // Tabla auxiliar de dias consecutivos a partir del 2000-01-01
    private static final String[] tablaFechas = new String[]{" create table dates (id integer primary key);"," insert into dates default values;"," insert into dates default values;"," insert into dates select null from dates d1, dates d2, dates d3 , dates d4;"," insert into dates select null from dates d1, dates d2, dates d3 , dates d4;", " alter table dates add date datetime;", " update dates set date=date('2000-01-01',(-1+id)||' day');"};
	/**
	 * Passes the fixed file name and DB_VERSION to the helper. The helper opens nothing until
	 * getWritableDatabase is called in openDatabase.
	 */
	public DatabaseHelper(Context context)
	{
		super(context, "DBStimulusHome.db", null, DB_VERSION);
        this.context=context;
	}
	
	/**
	 * Builds the single helper lazily from the application context, so the static reference does
	 * not hold on to an Activity. synchronized stops two threads from each building one.
	 */
	public static synchronized DatabaseHelper getInstance(Context context)
	{
		if (mDbHelper == null)
		{
			mDbHelper = new DatabaseHelper(context.getApplicationContext());
		}
		return mDbHelper;
	}
	
    /**
     * Reference-counted open. Example: two callers each call openDatabase, the counter goes to 1
     * and then 2, and only the first call opens the file. The first closeDatabase drops the count
     * to 1 and leaves the file open; the second drops it to 0 and closes it.
     */
    public synchronized SQLiteDatabase openDatabase(){
        // Only the step from zero to one opens the file. The passphrase given here must be the
        // same on every run, or the existing encrypted file cannot be read.
        if(mOpenCounter.incrementAndGet() == 1) {

            // Con el uso de la libreria SQLCipher realiza la apertura de la base de datos con el
            // password que indiquemos
            mDatabase = mDbHelper.getWritableDatabase("DATABASE_PASSWORD_PLACEHOLDER");

        }
        // Later callers receive the handle opened by the first one.
        return mDatabase;
    }

    /**
     * Call once per openDatabase. The connection stays open while any other caller still holds it.
     */
    public synchronized void closeDatabase() {
        if(mOpenCounter.decrementAndGet() == 0) {
            // Cierra la base de datos cuando no esta siendo utilizada
            mDatabase.close();

        }
    }
	
	/**
	 * Runs only when the database file does not exist yet, and builds the DB_VERSION schema
	 * directly, so no upgrade step runs on a new install. Every table must exist before the
	 * seeding calls below fill it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(tablaTipoProfesion);
		db.execSQL(tablaNivel);
		db.execSQL(tablaFuncionCognitiva);
		db.execSQL(tablaEjercicio);
		db.execSQL(tablaControlActualizaciones);
		db.execSQL(tablaCuentaUsuario);
		db.execSQL(tablaUsuario);
		db.execSQL(tablaPlanificacion);
		db.execSQL(tablaDetallePlanificacion);
		db.execSQL(tablaPlanificacionAvanzada);
		db.execSQL(tablaPlanningCenter);
		db.execSQL(tablaPlanningDetailCenter);
		db.execSQL(tablaSesion);
		db.execSQL(tablaDetalleSesion);

		db.execSQL(tablaEntrenamientoAdaptativo);
        db.execSQL(tablaRetoDiario);
		// Runs the dates statements in order: create the table, insert two single rows, do two
		// four-way self cross joins, then add and fill the date column. The first join inserts 2^4
		// = 16 rows (18 in all) and the second 18^4 = 104976, giving 104994 consecutive ids. The
		// update sets the row with id n to the start day plus n-1 days.
		for(String tabla : tablaFechas){
            db.execSQL(tabla);
        }
		// Seeds the guest account before the guest user that refers to it, then the reference
		// tables, the exercise catalogue and the update-control rows.
		rellenarTablaCuentaUsuario(db);
		rellenarTablaUsuario(db);
		rellenarTablaTipoProfesion(db);
		rellenarTablaNivel(db);
		rellenarTablaFuncionCognitiva(db);
		rellenarTablaEjercicio(db);
		rellenarTablaControlActualizaciones(db);
	}
	
	/**
	 * Runs one step per version, where step i turns version i into i+1. Example: oldVersion 14 and
	 * newVersion 17 run steps 14, 15 and 16. Every step from 1 to 16 returns true, so i advances
	 * once per pass.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i("DatabaseHelper","Upgrading database to version " + newVersion);
		
		int i = oldVersion;
		while(i < newVersion)
		{
			// i goes up only after a step reports that it ran.
			if(executeUpgradeQueries(db,i))
			{
				i++;
			}
		}
	}

	/**
	 * Inserts the guest account with device 0 and logout 0. Its three date columns take whatever a
	 * new UserAccountData returns. Both onCreate and the version 16 step call this.
	 */
	private void rellenarTablaCuentaUsuario(SQLiteDatabase db)
	{
		UserAccountData user = new UserAccountData();
		user.setIdUser("guest");
		user.setIdDevice("0");

		ContentValues values = new ContentValues();
		values.put("mail", user.getIdUser());
		values.put("pass", "");
		values.put("fec_alta", user.getSignUpDate());
		values.put("fec_ult_suscripcion", user.getLastSuscriptionDate());
		values.put("fec_caducidad", user.getExpiredDate());
		values.put("logout", 0);
		// The device id is a String here but lands in an integer column, where SQLite's integer
		// affinity stores it as the number 0.
		values.put("id_dispositivo", user.getIdDevice());

		db.insert("cuenta_usuario", null, values);
	}

	/**
	 * Inserts user 0 on device 0, linked to the guest account through mail_cuenta_usuario. Only
	 * these three ids are set, so every other column gets what a new UserData returns. foto and
	 * foto_tiempo are never put and stay NULL, and pendiente is stored as 0.
	 */
	private void rellenarTablaUsuario(SQLiteDatabase db){
		UserData user = new UserData();
		user.setIdUser("0");
		user.setIdDevice("0");
		user.setIdUserAccount("guest");

		ContentValues values = new ContentValues();
				values.put("id_usuario", user.getIdUser());
        values.put("id_dispositivo", user.getIdDevice());
        values.put("nombre", user.getName());
        values.put("apellidos", user.getSurname());
        values.put("fecha_nacimiento", user.getBornDate());
        values.put("sexo", user.getSex());
        values.put("estado_civil", user.getMaritalStatus());
        values.put("profesion", user.getJob());
        values.put("nivel_estudios", user.getEducationalLevel());
        values.put("direccion", user.getAddress());
        values.put("poblacion", user.getCity());
        values.put("cp", user.getPostalCode());
        values.put("provincia", user.getRegion());
        values.put("fecha_alta", user.getRegisterDate());
        values.put("fecha_baja", user.getUnregisterDate());
        values.put("persona_contacto", user.getContactPerson());
        values.put("telefono_persona_contacto", user.getPhoneContactPerson());
        values.put("nif", user.getNif());
        values.put("id_centro", user.getIdCenter());
        values.put("cuenta_stimulus", user.getStimulusAccount());
        values.put("codigo_licencia", user.getLicenseCode());
		values.put("mail_cuenta_usuario", user.getIdUserAccount());
		values.put("pendiente", 0);

		db.insert("usuario", null, values);
	}
	
	/**
	 * Seeds profession types with ids 1 to 5.
	 */
	private void rellenarTablaTipoProfesion(SQLiteDatabase db) {

		db.execSQL("INSERT INTO tipo_profesion (id_tipo_profesion,desc_tipo_profesion) VALUES (1,'professionals_neurologia') ");
		db.execSQL("INSERT INTO tipo_profesion (id_tipo_profesion,desc_tipo_profesion) VALUES (2,'professionals_neuropsicologia') ");
		db.execSQL("INSERT INTO tipo_profesion (id_tipo_profesion,desc_tipo_profesion) VALUES (3,'professionals_psicologia') ");
		db.execSQL("INSERT INTO tipo_profesion (id_tipo_profesion,desc_tipo_profesion) VALUES (4,'professionals_terapia_ocupacional') ");
		db.execSQL("INSERT INTO tipo_profesion (id_tipo_profesion,desc_tipo_profesion) VALUES (5,'professionals_trabajo_social') ");

	}
	
	/**
	 * Besides levels 1 to 10, seeds level -1 labelled Auto, so the table holds eleven rows and
	 * id_nivel values here are -1 or 1 to 10.
	 */
	private void rellenarTablaNivel(SQLiteDatabase db) {

		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (-1,'Auto') ");
		
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (1,'Nivel 1') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (2,'Nivel 2') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (3,'Nivel 3') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (4,'Nivel 4') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (5,'Nivel 5') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (6,'Nivel 6') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (7,'Nivel 7') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (8,'Nivel 8') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (9,'Nivel 9') ");
		db.execSQL("INSERT INTO nivel (id_nivel,descripcion) VALUES (10,'Nivel 10') ");

	}
	
	/**
	 * Ids 1 to 10 must keep the same order as the funciones array in the version 11 step, which
	 * writes each description to its position plus one.
	 */
	private void rellenarTablaFuncionCognitiva(SQLiteDatabase db) {
		
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (1,'calculo') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (2,'memoriadetrabajo') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (3,'atencion') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (4,'funcionesejecutivas') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (5,'lenguaje') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (6,'memorialargoplazo') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (7,'razonamiento') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (8,'velocidad') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (9,'percepcion') ");
		db.execSQL("INSERT INTO funcion_cognitiva (id_funcion,descripcion) VALUES (10,'visiomotoras') ");

	}
	
	/**
	 * Builds the full exercise catalogue, ids 1 to 84 with no gaps, each tied to a function id
	 * from funcion_cognitiva. A new exercise needs an entry here for new installs and an INSERT in
	 * a new upgrade step for existing ones, as ids 79 to 84 have.
	 */
	private void rellenarTablaEjercicio(SQLiteDatabase db) {

		ExerciseData[] arrayEjercicios = new ExerciseData[]{

				//Calculo
				new ExerciseData(1,1,"Calc1_Name", "Calc1_Description", 0, 1,1,0),
				new ExerciseData(2,1,"Calc2_Name","Calc2_Description",0,0,0,0),
				new ExerciseData(3,1,"Calc3_Name","Calc3_Description",0,1,0,0),

				//Memoria de trabajo
				new ExerciseData(4,2,"Memory1_Name","Memory1_Description",0,1, 0,1),
				new ExerciseData(5,2,"Memory2_Name","Memory2_Description",1,1,0,1),

				// Ejercicios de Atencion
				new ExerciseData(6,3,"Atention1_Name","Atention1_Description",0,1,0,0),
				new ExerciseData(7,3,"Atention2_Name","Atention2_Description",0,1,0,0),
				new ExerciseData(8,3,"Atention4_Name","Atention4_Description",0,1,0,0),
				new ExerciseData(9,3,"Atention3_Name","Atention3_Description",0,1,1,0),

				//Funciones ejecutivas
				new ExerciseData(10, 4, "ExecFuncs1_Name", "ExecFuncs1_Description", 0, 1, 0, 1),

				//Competencia linguistica
				new ExerciseData(11, 5, "Reading1_Name", "Reading1_Description", 0, 1, 0, 1),

				//Percepcion

				new ExerciseData(12, 9, "Perception1_Name", "Perception1_Description", 0, 0,0,0),
				new ExerciseData(13, 9, "Perception2_Name", "Perception2_Description", 0, 0,0,0),
				new ExerciseData(14, 9, "Perception3_Name", "Perception3_Description", 0, 1,0,0),
				new ExerciseData(15, 9, "Perception4_Name", "Perception4_Description", 0, 1,0,0),
				
				//Coordinacion Visio-manual
				
				new ExerciseData(16, 10, "VisioMotor1_Name", "VisioMotor1_Description", 0, 1,0,0),
				new ExerciseData(17, 10, "VisioMotor2_Name", "VisioMotor2_Description", 0, 1,0,0),
				
				//Velocidad
				new ExerciseData(18, 8, "Speed1_Name", "Speed1_Description", 0, 1,0,0),
				new ExerciseData(19, 8, "Speed2_Name", "Speed2_Description", 0, 1,0,0),

				new ExerciseData(20, 8,"Speed3_Name", "Speed3_Description", 0, 0,0,0),
				new ExerciseData(21, 3, "Atention5_Name", "Atention5_Description", 0,0,0, 0),
                new ExerciseData(22, 3, "Atention6_Name", "Atention6_Description", 0,0,0,0),
				new ExerciseData(23,3,"Atention7_Name","Atention7_Description",0,1,0, 1),
				new ExerciseData(24,3,"Atention8_Name","Atention8_Description",0,0,0, 0),
				new ExerciseData(25,3,"Atention9_Name","Atention9_Description",0,1,0, 0),
				new ExerciseData(26,3,"Atention10_Name","Atention10_Description",0,0,0,0),
				new ExerciseData(27,3,"Atention11_Name","Atention11_Description",0,1,0, 1),
				new ExerciseData(28,3,"Atention12_Name","Atention12_Description",0,1,0,0),
				new ExerciseData(29,3,"Atention13_Name","Atention13_Description",0,1,0,0),
				new ExerciseData(30,3,"Atention14_Name","Atention14_Description",0,0, 0, 0),
				new ExerciseData(31,3,"Atention15_Name","Atention15_Description",0,0, 0, 0),
				new ExerciseData(32,3,"Atention16_Name","Atention16_Description",0,0, 0,0),
				new ExerciseData(33,2,"Memory3_Name","Memory3_Description",0,0, 0,0),
				new ExerciseData(34,2,"Memory4_Name","Memory4_Description",0,1, 0, 0),
				new ExerciseData(35,2,"Memory5_Name","Memory5_Description",0,0, 0, 0),
				new ExerciseData(36,2,"Memory6_Name","Memory6_Description",0,1,0, 0),
				new ExerciseData(37,2,"Memory7_Name","Memory7_Description",0,0, 0, 0),
				new ExerciseData(38,2,"Memory8_Name","Memory8_Description",0,0,0,0),
				new ExerciseData(39,2,"Memory9_Name","Memory9_Description",0,1, 0, 0),
				new ExerciseData(40,2,"Memory10_Name","Memory10_Description",0, 1, 0, 0),
				new ExerciseData(41,2,"Memory11_Name","Memory11_Description",0,0, 0, 0),
				new ExerciseData(42,2,"Memory12_Name","Memory12_Description",0,1,0, 0),
				new ExerciseData(43,2,"Memory13_Name","Memory13_Description",0,1,1, 0),
				new ExerciseData(44,2,"Memory14_Name","Memory14_Description",0,0, 0, 0),
				new ExerciseData(45,2,"Memory15_Name","Memory15_Description",1,1,0, 0),
				new ExerciseData(46,2,"Memory16_Name","Memory16_Description",0, 0, 0, 0),
				new ExerciseData(47,2,"Memory17_Name","Memory17_Description",0,0, 0, 0),
				new ExerciseData(48,2,"Memory18_Name","Memory18_Description",0,1,0, 0),
				new ExerciseData(49,2,"Memory19_Name","Memory19_Description",0,1, 0, 1),
				new ExerciseData(50,6,"MemoryLP1_Name","MemoryLP1_Description",0,1,1, 0),
				new ExerciseData(51,6,"MemoryLP2_Name","MemoryLP2_Description",0,1, 0, 0),
				new ExerciseData(52,4,"ExecFuncs2_Name","ExecFuncs2_Description",0,1,1, 0),
				new ExerciseData(53,4,"ExecFuncs3_Name","ExecFuncs3_Description",0,0,0, 0),
				new ExerciseData(54,4,"ExecFuncs4_Name","ExecFuncs4_Description",0,0,0, 0),
				new ExerciseData(55, 7, "Reasoning1_Name", "Reasoning1_Description", 0, 1, 0, 1),
				new ExerciseData(56,7,"Reasoning2_Name","Reasoning2_Description",0,1, 0, 0),
				new ExerciseData(57, 7, "Reasoning3_Name", "Reasoning3_Description", 0, 0, 0,0),
				new ExerciseData(58,7,"Reasoning4_Name","Reasoning4_Description",0,1, 0, 0),
				new ExerciseData(59, 7, "Reasoning5_Name", "Reasoning5_Description", 0, 1, 0, 0),
				new ExerciseData(60, 7, "Reasoning6_Name", "Reasoning6_Description", 0, 1, 0, 0),
				new ExerciseData(61, 5, "Reading2_Name", "Reading2_Description", 0, 0, 0, 0),
				new ExerciseData(62, 5, "Reading3_Name", "Reading3_Description", 0, 1, 0, 1),
				new ExerciseData(63, 5, "Reading4_Name", "Reading4_Description", 0, 1, 0,1),
				new ExerciseData(64, 4, "ExecFuncs5_Name", "ExecFuncs5_Description", 0,0, 0, 0),
				new ExerciseData(65, 7, "Reasoning7_Name", "Reasoning7_Description", 0,1, 0, 0),
				new ExerciseData(66, 7, "Reasoning8_Name", "Reasoning8_Description", 0,1,0,0),
				new ExerciseData(67, 7, "Reasoning9_Name", "Reasoning9_Description",0,1,0, 1),
				new ExerciseData(68, 2, "Memory20_Name", "Memory20_Description",1,1,0, 0),
				new ExerciseData(69, 10, "VisioMotor3_Name", "VisioMotor3_Description",1,1,0,0),
				new ExerciseData(70, 2, "Memory21_Name", "Memory21_Description",1,1,0,0),
				new ExerciseData(71, 2, "Memory22_Name", "Memory22_Description",0,0,0,0),
				new ExerciseData(72, 6, "MemoryLT3_Name", "MemoryLT3_Description",0,0,0,0),
				new ExerciseData(73, 7, "Reasoning10_Name", "Reasoning10_Description", 1,1,0, 0),
				new ExerciseData(74, 7, "Reasoning11_Name", "Reasoning11_Description", 0,0,0, 0),
				new ExerciseData(75, 8, "Speed4_Name", "Speed4_Description", 1,1, 0, 0),
				new ExerciseData(76, 9, "Perception5_Name", "Perception5_Description", 0,0, 0, 0),
				new ExerciseData(77, 1, "Calc4_Name", "Calc4_Description", 1,1, 1, 0),
				new ExerciseData(78, 4, "ExecFuncs6_Name", "ExecFuncs6_Description", 1, 1, 0, 0),
                new ExerciseData(79, 7, "Reasoning12_Name", "Reasoning12_Description", 1, 1, 0, 0),
                new ExerciseData(80, 9, "Perception6_Name", "Perception6_Description", 1,1, 0, 0),
				new ExerciseData(81, 4, "ExecFuncs7_Name", "ExecFuncs7_Description", 1, 1, 0, 0),
				new ExerciseData(82, 4, "ExecFuncs8_Name", "ExecFuncs8_Description", 1, 1, 0, 0),
				new ExerciseData(83, 1, "Calc5_Name", "Calc5_Description",1,1,0,0),
				new ExerciseData(84, 1, "Calc6_Name", "Calc6_Description",1,1,0,0)
		};
		
		insertarEjercicios(db, arrayEjercicios);
	}

	/**
	 * onCreate is the only shown path that inserts these two rows. Databases upgraded by the steps
	 * below never receive them from this code.
	 */
	private void rellenarTablaControlActualizaciones(SQLiteDatabase db) {

		db.execSQL("INSERT INTO control_actualizaciones (operacion,fecha) VALUES (0,'20140101000000') ");
		db.execSQL("INSERT INTO control_actualizaciones (operacion,fecha) VALUES (1,'20140101000000') ");

	}

	/**
	 * Applies the single migration step that starts at oldVersion and returns true when it ran.
	 * Any other number leaves upgradeOk false and changes nothing. onUpgrade runs the steps in
	 * ascending order, so a step may rely on what earlier steps built; step 9, for example,
	 * activates exercise 75, which step 7 inserted.
	 */
	private boolean executeUpgradeQueries(SQLiteDatabase db, int oldVersion)
	{
		boolean upgradeOk = false;
		ContentValues row;
		if(oldVersion == 1)
		{
			row = new ContentValues();
			row.put("nombre","Decidir si pertenece a una categoría");
			db.update("ejercicio", row,"id_ejercicio IN (62)",null);

			row = new ContentValues();
			row.put("acceso_completo","0");
			db.update("ejercicio", row,"id_ejercicio IN (2,7)",null);

			row = new ContentValues();
			row.put("acceso_completo","1");
			db.update("ejercicio", row,"id_ejercicio IN (9, 1, 50, 52, 43)",null);

			upgradeOk = true;
		}
		else if(oldVersion == 2){
            for(String tabla : tablaFechas){
                db.execSQL(tabla);
            }
            upgradeOk = true;
        }
        else if(oldVersion == 3){
            // Creates planificacion_center in its version 3 shape, not the current one, because
            // the later steps add the remaining columns with ALTER TABLE ADD COLUMN. SQLite
            // rejects adding a column that already exists.
            db.execSQL(tablaPlanningCenterVersion3);
            db.execSQL(tablaPlanningDetailCenter);

            upgradeOk = true;
        }else if(oldVersion == 4){
			row = new ContentValues();
			row.put("investigacion","1");
			db.update("ejercicio", row,"id_ejercicio IN (5, 68, 69, 70, 73)",null);
			row = new ContentValues();
			row.put("activo", "1");
			db.update("ejercicio", row,"id_ejercicio IN (69, 70)",null);
            upgradeOk = true;
		}else if(oldVersion == 5){
			// Position i holds the description key for exercise i+1, covering ids 1 to 74 in
			// catalogue order. For example, index 7, Atention4_Description, goes to exercise 8.
			// Inserting or moving an entry would shift every later id.
			String[] ejercicios = new String[]{"Calc1_Description", "Calc2_Description",
					"Calc3_Description", "Memory1_Description", "Memory2_Description", "Atention1_Description",
					"Atention2_Description", "Atention4_Description", "Atention3_Description",
					"ExecFuncs1_Description", "Reading1_Description", "Perception1_Description",
					"Perception2_Description", "Perception3_Description", "Perception4_Description",
					"VisioMotor1_Description", "VisioMotor2_Description", "Speed1_Description",
					"Speed2_Description", "Speed3_Description", "Atention5_Description",
					"Atention6_Description", "Atention7_Description", "Atention8_Description",
					"Atention9_Description", "Atention10_Description", "Atention11_Description",
					"Atention12_Description", "Atention13_Description", "Atention14_Description",
					"Atention15_Description", "Atention16_Description", "Memory3_Description",
					"Memory4_Description", "Memory5_Description", "Memory6_Description",
					"Memory7_Description", "Memory8_Description", "Memory9_Description",
					"Memory10_Description", "Memory11_Description", "Memory12_Description",
					"Memory13_Description", "Memory14_Description", "Memory15_Description",
					"Memory16_Description", "Memory17_Description", "Memory18_Description",
					"Memory19_Description", "MemoryLP1_Description", "MemoryLP2_Description",
					"ExecFuncs2_Description", "ExecFuncs3_Description", "ExecFuncs4_Description",
					"Reasoning1_Description", "Reasoning2_Description", "Reasoning3_Description",
					"Reasoning4_Description", "Reasoning5_Description", "Reasoning6_Description",
					"Reading2_Description", "Reading3_Description", "Reading4_Description",
					"ExecFuncs5_Description", "Reasoning7_Description", "Reasoning8_Description",
					"Reasoning9_Description", "Memory20_Description", "VisioMotor3_Description",
					"Memory21_Description", "Memory22_Description", "MemoryLT3_Description",
					"Reasoning10_Description", "Reasoning11_Description"};

			// All 74 updates commit together or not at all.
			db.beginTransaction();
			for(int i = 0; i < ejercicios.length; i++){
				db.execSQL("UPDATE ejercicio SET descripcion = '"+ejercicios[i]+"' WHERE id_ejercicio = "+String.valueOf(i+1));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			upgradeOk = true;
		}else if(oldVersion == 6){
			row = new ContentValues();
			row.put("activo", "1");
			db.update("ejercicio", row,"id_ejercicio IN (69, 70)",null);
			upgradeOk = true;
		}else if(oldVersion == 7){
			// Inserts exercises 75 to 78 inactive. The INSERTs leave out write_reading because
			// that column first appears in step 8, which gives these rows its default 0. Steps 8,
			// 9 and 11 later activate exercises 77, 75 and 78.
			db.beginTransaction();

			//Insertar ejercicios nuevos
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo ) " +
					" VALUES (75,8,'Speed4_Name','Speed4_Description',1,0,0)");
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo ) " +
					" VALUES (76,9,'Perception5_Name','Perception5_Description',0,0,0)");
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo ) " +
					" VALUES (77,1,'Calc4_Name','Calc4_Description',1,0,0)");
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo ) " +
					" VALUES (78,4,'ExecFuncs6_Name','ExecFuncs6_Description',0,0,0)");

			db.setTransactionSuccessful();
			db.endTransaction();
			upgradeOk = true;
		}else if(oldVersion == 8){
			// Adds write_reading_enabled and write_reading in one transaction and flags ten
			// exercises for write_reading; step 9 flags exercise 5 as well. Exercises 73 and 77
			// are activated after that transaction commits.
			db.beginTransaction();

			String alter= "ALTER TABLE planificacion ADD COLUMN write_reading_enabled integer DEFAULT 1;";
			db.execSQL(alter);
			alter= "ALTER TABLE planificacion_center ADD COLUMN write_reading_enabled integer DEFAULT 1;";
			db.execSQL(alter);
			alter = "ALTER TABLE ejercicio ADD COLUMN write_reading integer DEFAULT 0;";
			db.execSQL(alter);
			alter = "UPDATE ejercicio SET write_reading = 1  WHERE id_ejercicio IN (4,10,11,23,27,49,55,62,63,67)";
			db.execSQL(alter);

			db.setTransactionSuccessful();
			db.endTransaction();

			ContentValues values = new ContentValues();
			values.put("activo", "1");
			db.update("ejercicio", values,"id_ejercicio IN (73, 77)",null);

			upgradeOk = true;
		}else if(oldVersion == 9){
			// Activates exercises 5, 68 and 75, flags exercise 5 for write_reading, and appends
			// fecha_expiracion to planificacion_center.
			ContentValues values = new ContentValues();
			values.put("activo", "1");
			db.update("ejercicio", values, "id_ejercicio IN (5,68, 75)", null);
			ContentValues values2 = new ContentValues();
			values2.put("write_reading", "1");
			db.update("ejercicio", values2, "id_ejercicio = 5 ", null);
			db.execSQL("ALTER TABLE planificacion_center ADD COLUMN fecha_expiracion varchar(14);");

			upgradeOk = true;
		}else if(oldVersion == 10){
			// write_reading now exists, so the insert for exercise 79 names it. The three ALTERs
			// give every existing row tiempo_autoadministrado = 0.
			db.beginTransaction();

			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo, write_reading) " +
					" VALUES (79, 7, 'Reasoning12_Name', 'Reasoning12_Description',1,1,0,0)");

			String alter= "ALTER TABLE planificacion ADD COLUMN tiempo_autoadministrado integer DEFAULT 0;";
			db.execSQL(alter);
			alter= "ALTER TABLE planificacion_center ADD COLUMN tiempo_autoadministrado integer DEFAULT 0;";
			db.execSQL(alter);
			alter = "ALTER TABLE detalle_sesion ADD COLUMN tiempo_autoadministrado integer DEFAULT 0;";
			db.execSQL(alter);

			db.setTransactionSuccessful();
			db.endTransaction();
			upgradeOk = true;
		}else if(oldVersion == 11){
			// Position i is written to function id i+1, matching the ten rows
			// rellenarTablaFuncionCognitiva seeds.
			String[] funciones = new String[]{"calculo", "memoriadetrabajo", "atencion",
					"funcionesejecutivas", "lenguaje", "memorialargoplazo", "razonamiento",
					"velocidad", "percepcion", "visiomotoras"};

			db.beginTransaction();
			for(int i = 0; i < funciones.length; i++){
				db.execSQL("UPDATE funcion_cognitiva SET descripcion = '"+funciones[i]+"' WHERE id_funcion = "+String.valueOf(i+1));
			}
			db.setTransactionSuccessful();
			db.endTransaction();

			// Activates exercises 45 and 78 and sets investigacion on both, then inserts exercise
			// 80 in its own transaction.
			ContentValues values = new ContentValues();
			values.put("activo", "1");
			db.update("ejercicio", values, "id_ejercicio IN (45,78)", null);
			ContentValues values2 = new ContentValues();
			values2.put("investigacion", "1");
			db.update("ejercicio", values2, "id_ejercicio IN (45,78)", null);

			db.beginTransaction();
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo, write_reading) " +
					" VALUES (80, 9, 'Perception6_Name', 'Perception6_Description',1,1,0,0)");
			db.setTransactionSuccessful();
			db.endTransaction();
			upgradeOk = true;
		}else if(oldVersion == 12){
			// Creates planificacion_avanzada and adds tipo_planificacion with default 0, so
			// existing plans read as type 0.
			db.beginTransaction();

			db.execSQL(tablaPlanificacionAvanzada);
			String alter= "ALTER TABLE planificacion ADD COLUMN tipo_planificacion integer DEFAULT 0;";
			db.execSQL(alter);
			alter= "ALTER TABLE planificacion_center ADD COLUMN tipo_planificacion integer DEFAULT 0;";
			db.execSQL(alter);

			db.setTransactionSuccessful();
			db.endTransaction();

			upgradeOk = true;
		}else if(oldVersion == 13){

			// Inserts exercises 81 and 82 in one transaction, then adds puntuacion_stimulus in a
			// second, so the column exists before the rows below are read.
			db.beginTransaction();
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo, write_reading) " +
					" VALUES (81, 4, 'ExecFuncs7_Name', 'ExecFuncs7_Description',1,1,0,0)");
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo, write_reading) " +
					" VALUES (82, 4, 'ExecFuncs8_Name', 'ExecFuncs8_Description',1,1,0,0)");
			db.setTransactionSuccessful();
			db.endTransaction();

			db.beginTransaction();
			String alter= "ALTER TABLE detalle_sesion ADD COLUMN puntuacion_stimulus real DEFAULT 0;";
			db.execSQL(alter);
			db.setTransactionSuccessful();
			db.endTransaction();

			// Runs after the ALTER has committed, so getAll reads, and update writes back, rows of
			// a table that already has puntuacion_stimulus. A null or empty result skips the loop.
			SessionDetailDB sessionDetailDB = new SessionDetailDB(db);
			SessionDetailData[] sessions = sessionDetailDB.getAll();
			if(sessions != null && sessions.length>0){
				for (SessionDetailData session : sessions) {
					sessionDetailDB.update(session);
				}
			}


			upgradeOk = true;

		}
		else if(oldVersion == 14){

			db.beginTransaction();
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo, write_reading) " +
					" VALUES (83, 1, 'Calc5_Name', 'Calc5_Description',1,1,0,0)");
			db.execSQL("INSERT INTO ejercicio" +
					" ( id_ejercicio, id_funcion, nombre, descripcion, investigacion, activo, acceso_completo, write_reading) " +
					" VALUES (84, 1, 'Calc6_Name', 'Calc6_Description',1,1,0,0)");
			db.setTransactionSuccessful();
			db.endTransaction();

			// Unlike the other ALTERs, this one is guarded. If adding tiempo_total throws, the
			// stack trace is printed and endTransaction in finally ends the transaction without a
			// success mark, so the ALTER is rolled back. The step still returns true and the
			// upgrade goes on.
			try {
				db.beginTransaction();
				String alter = "ALTER TABLE detalle_sesion ADD COLUMN tiempo_total real DEFAULT 0;";
				db.execSQL(alter);
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}
			finally{
                db.endTransaction();
            }

			upgradeOk = true;
		}
		else if(oldVersion == 15){
			// Activates exercise 39, passing its id as a bound argument.
			ContentValues values = new ContentValues();
			values.put("activo", "1");
			db.update("ejercicio", values, "id_ejercicio = ?", new String[]{"39"});
			upgradeOk = true;
		}

		else if(oldVersion == 16){

			// Adds the guest account and guest user to databases created before onCreate seeded
			// them, and creates reto_diario, all in one transaction.
			db.beginTransaction();
			rellenarTablaCuentaUsuario(db);
			rellenarTablaUsuario(db);
			db.execSQL(tablaRetoDiario);
			db.setTransactionSuccessful();
			db.endTransaction();
			upgradeOk = true;
		}

		
		return upgradeOk;
	}


	/**
	 * Inserts each exercise in array order through an ExerciseDB built on the same db handle.
	 * rellenarTablaEjercicio is its only shown caller.
	 */
	private void insertarEjercicios(SQLiteDatabase db, ExerciseData[] arrayEjercicios)
	{
		ExerciseDB ejercicio = new ExerciseDB(db);

		for (ExerciseData aArrayEjercicios : arrayEjercicios) {
			ejercicio.insert(aArrayEjercicios);
		}
	}

}
