/*
 * Holds the table names, column names and a few fixed key values that the database code builds its
 * queries from. For example, ControlUpdatesDB makes its control_actualizaciones queries from the
 * CONTROL_ACTUALIZACIONES names and selects rows by the FECHA_ACTUALIZACION values. Each table has
 * one name constant followed by its column constants. Many tables reuse the same column strings,
 * such as id_usuario, id_planificacion, id_nivel and pendiente, so rows in different tables line
 * up under one column name.
 */
package mobi.branelio.stimulushome.db;

/**
 * Holds only static final compile-time constants, which Java copies into each class that reads
 * them. A changed string therefore reaches a query only after that caller is recompiled, and it
 * must still match the column names in the stored schema.
 */
public class ConstantsDB {

    /**
     * Database general constants
     */
    public static final int FECHA_ACTUALIZACION_LOGIN = 0;
    /**
     * FECHA_ACTUALIZACION_LOGIN (0) and this value (1) are the operation keys passed as type to
     * ControlUpdatesDB, which stores them in the operacion column. insertOrUpdate updates the row
     * for a key when one exists and inserts only otherwise. The two values must therefore stay
     * distinct, or both operations would read and overwrite the same date.
     */
    public static final int FECHA_ACTUALIZACION_SYNC_FROM_DEVICE = 1;
    /**
     * Holds the text guest, which differs from the string 0 used by the two guest ids below, so a
     * comparison against one value will not match the other.
     */
    public static final String GUEST_DEFAULT_ID  = "guest";
    public static final String GUEST_USER_ID  = "0";
    /**
     * Same string as GUEST_USER_ID, so the guest user and the guest device id compare equal to
     * each other.
     */
    public static final String GUEST_DEVICE_ID = "0";

    /**
     * Table which stores the date of the last update per operation
     */
    public static final String CONTROL_ACTUALIZACIONES = "control_actualizaciones";
    /**
     * Column holding the operation key; ControlUpdatesDB filters on it with a bound parameter and
     * inserts the int key into it.
     */
    public static final String CONTROL_ACTUALIZACIONES_OPERACION = "operacion";
    /**
     * Column holding the date string for each operation; ControlUpdatesDB.get reads it back and
     * insertOrUpdate overwrites it.
     */
    public static final String CONTROL_ACTUALIZACIONES_FECHA = "fecha";

    /**
     * Table user account
     */
    public static final String CUENTA_USUARIO = "cuenta_usuario";
    /**
     * The account id constant resolves to the column mail, so account rows are selected by that
     * text value rather than by a numeric id.
     */
    public static final String CUENTA_USUARIO_ID = "mail";
    public static final String CUENTA_USUARIO_PASS = "pass";
    public static final String CUENTA_USUARIO_FECHA_ULTIMA_SUSCRIPCION = "fec_ult_suscripcion";
    public static final String CUENTA_USUARIO_FECHA_CADUCIDAD = "fec_caducidad";
    public static final String CUENTA_USUARIO_FECHA_ALTA = "fec_alta";
    /**
     * Same string as the device column in usuario, reto_diario and entrenamiento_adaptativo, while
     * the planning and session tables use id_usuario_dispositivo instead.
     */
    public static final String CUENTA_USUARIO_ID_DISPOSITIVO= "id_dispositivo";
    public static final String CUENTA_USUARIO_LOGOUT = "logout";


    /**
     * Table cognitive function
     **/
    public static final String FUNCION_COGNITIVA = "funcion_cognitiva";
    /**
     * Same string as EJERCICIO_ID_FUNCION and the id_funcion columns of both planning-detail
     * tables, so these tables refer to a function through one column name.
     */
    public static final String FUNCION_COGNITIVA_ID = "id_funcion";
    /**
     * FUNCION_COGNITIVA_DESCRIPCION, NIVEL_DESC and EJERCICIO_DESCRIPCION all resolve to
     * descripcion, so a SQL join across these tables must qualify the column with its table name
     * or it is ambiguous.
     */
    public static final String FUNCION_COGNITIVA_DESCRIPCION = "descripcion";

    /**
     * Table level
     */
    public static final String NIVEL = "nivel";
    /**
     * id_nivel is reused unchanged by detalle_sesion and by both planning-detail tables.
     */
    public static final String NIVEL_ID = "id_nivel";
    public static final String NIVEL_DESC = "descripcion";

    /**
     * Table job profession
     */
    public static final String TIPO_PROFESION = "tipo_profesion";
    public static final String TIPO_PROFESION_ID = "id_tipo_profesion";
    /**
     * Unlike the other lookup tables, whose text column is descripcion, this table names it
     * desc_tipo_profesion.
     */
    public static final String TIPO_PROFESION_DESC = "desc_tipo_profesion";

    /**
     * Table exercise
     */
    public static final String EJERCICIO= "ejercicio";
    /**
     * id_ejercicio is reused by detalle_sesion and entrenamiento_adaptativo.
     */
    public static final String EJERCICIO_ID = "id_ejercicio";
    public static final String EJERCICIO_ID_FUNCION = "id_funcion";
    public static final String EJERCICIO_NOMBRE = "nombre";
    public static final String EJERCICIO_DESCRIPCION = "descripcion";
    public static final String EJERCICIO_ACTIVO = "activo";
    public static final String EJERCICIO_ACCESO_COMPLETO = "acceso_completo";
    public static final String EJERCICIO_INVESTIGACION = "investigacion";
    /**
     * The constant is named LECTOESCRITURA, but its column is write_reading, which differs from
     * the write_reading_enabled column of the two planning tables.
     */
    public static final String EJERCICIO_LECTOESCRITURA = "write_reading";

    /**
     * Planning
     */
    public static final String PLANIFICACION = "planificacion";
    /**
     * Each planning row carries two id pairs, a plain id and a device id for both the planning and
     * the user. sesion, detalle_planificacion and both center tables repeat the same column
     * strings for these ids.
     */
    public static final String PLANIFICACION_ID = "id_planificacion";
    public static final String PLANIFICACION_ID_DISPOSITIVO = "id_planificacion_dispositivo";
    public static final String PLANIFICACION_ID_USUARIO = "id_usuario";
    public static final String PLANIFICACION_ID_USUARIO_DISPOSITIVO = "id_usuario_dispositivo";
    public static final String PLANIFICACION_FECHA_INICIO = "fecha_inicio";
    public static final String PLANIFICACION_FECHA_FIN = "fecha_fin";
    public static final String PLANIFICACION_TIEMPO_DE_SESION = "tiempo_de_sesion";
    public static final String PLANIFICACION_WRITE_READING_ENABLED = "write_reading_enabled";
    public static final String PLANIFICACION_TIPO_PLANIFICACION = "tipo_planificacion";
    public static final String PLANIFICACION_TIEMPO_AUTOADMINISTRADO = "tiempo_autoadministrado";
    /**
     * The pendiente column name also appears in sesion, detalle_sesion, usuario, reto_diario,
     * entrenamiento_adaptativo and every planning table, always as the same string.
     */
    public static final String PLANIFICACION_PENDIENTE = "pendiente";

    /**
     * Session
     */
    public static final String SESION = "sesion";
    public static final String SESION_ID = "id_sesion";
    public static final String SESION_ID_DISPOSITIVO = "id_sesion_dispositivo";
    /**
     * The planning link columns equal PLANIFICACION_ID and PLANIFICACION_ID_DISPOSITIVO, so a
     * session joins to its planning by matching names.
     */
    public static final String SESION_ID_PLANIFICACION = "id_planificacion";
    public static final String SESION_ID_PLANIFICACION_DISPOSITIVO = "id_planificacion_dispositivo";
    public static final String SESION_ID_USUARIO = "id_usuario";
    public static final String SESION_ID_USUARIO_DISPOSITIVO = "id_usuario_dispositivo";
    public static final String SESION_FECHA = "fecha";
    public static final String SESION_PENDIENTE = "pendiente";

    /**
     * Session detail
     */
    public static final String DETALLE_SESION = "detalle_sesion";
    public static final String DETALLE_SESION_ID_EJECUCION = "id_ejecucion";
    public static final String DETALLE_SESION_ID_EJECUCION_DISPOSITIVO = "id_ejecucion_dispositivo";
    /**
     * detalle_sesion points back to sesion through id_sesion and id_sesion_dispositivo, the same
     * strings as SESION_ID and SESION_ID_DISPOSITIVO.
     */
    public static final String DETALLE_SESION_ID_SESION = "id_sesion";
    public static final String DETALLE_SESION_ID_SESION_DISPOSITIVO = "id_sesion_dispositivo";
    public static final String DETALLE_SESION_ID_NIVEL = "id_nivel";
    public static final String DETALLE_SESION_ID_EJERCICIO = "id_ejercicio";
    /**
     * Each count has a plain column and a separate _raw column: aciertos, fallos_cometidos and
     * fallos_por_omision each come in such a pair.
     */
    public static final String DETALLE_SESION_ACIERTOS = "aciertos";
    public static final String DETALLE_SESION_ACIERTOS_RAW = "aciertos_raw";
    public static final String DETALLE_SESION_FALLOS_COMETIDOS = "fallos_cometidos";
    public static final String DETALLE_SESION_FALLOS_COMETIDOS_RAW = "fallos_cometidos_raw";
    public static final String DETALLE_SESION_FALLOS_POR_OMISION = "fallos_por_omision";
    public static final String DETALLE_SESION_FALLOS_POR_OMISION_RAW = "fallos_por_omision_raw";
    public static final String DETALLE_SESION_RESULTADO = "resultado";
    /**
     * The constant is abbreviated PS, but its column is puntuacion_stimulus.
     */
    public static final String DETALLE_SESION_PS = "puntuacion_stimulus";
    public static final String DETALLE_SESION_TIEMPO_MEDIO_RESPUESTA = "tiempo_medio_respuesta";
    public static final String DETALLE_SESION_EVENTOS = "eventos";
    public static final String DETALLE_SESION_PENDIENTE = "pendiente";
    /**
     * Four time columns share the tiempo prefix and must be kept apart: tiempo_total, tiempo,
     * tiempo_ejecucion and tiempo_expirado.
     */
    public static final String DETALLE_SESION_TIEMPO_TOTAL = "tiempo_total";
    public static final String DETALLE_SESION_TIEMPO = "tiempo";
    public static final String DETALLE_SESION_TIEMPO_EJECUCION = "tiempo_ejecucion";
    public static final String DETALLE_SESION_TIEMPO_EXPIRADO = "tiempo_expirado";
    /**
     * tiempo_autoadministrado is also a column name in planificacion and planificacion_center.
     */
    public static final String DETALLE_SESION_TIEMPO_AUTOADMINISTRADO = "tiempo_autoadministrado";

    /**
     * User Detail
     */
    public static final String USUARIO = "usuario";
    /**
     * The user row's account column is mail_cuenta_usuario, while the account table's own id
     * column is mail, so a join between them needs both constants.
     */
    public static final String USUARIO_MAIL_CUENTA_USUARIO = "mail_cuenta_usuario";
    public static final String USUARIO_CUENTA_STIMULUS = "cuenta_stimulus";
    public static final String USUARIO_ID_USUARIO = "id_usuario";
    /**
     * Here the device column is id_dispositivo, not the id_usuario_dispositivo used for the same
     * pairing in planning and session tables.
     */
    public static final String USUARIO_ID_DISPOSITIVO = "id_dispositivo";
    public static final String USUARIO_FECHA_ALTA = "fecha_alta";
    public static final String USUARIO_FECHA_BAJA = "fecha_baja";
    public static final String USUARIO_ID_CENTRO = "id_centro";
    public static final String USUARIO_NOMBRE = "nombre";
    public static final String USUARIO_APELLIDOS = "apellidos";
    public static final String USUARIO_FECHA_NACIMIENTO = "fecha_nacimiento";
    public static final String USUARIO_SEXO = "sexo";
    public static final String USUARIO_PROFESION = "profesion";
    public static final String USUARIO_NIVEL_ESTUDIOS = "nivel_estudios";
    public static final String USUARIO_ESTADO_CIVIL = "estado_civil";
    public static final String USUARIO_NIF = "nif";
    public static final String USUARIO_PERSONA_CONTACTO = "persona_contacto";
    public static final String USUARIO_TELEFONO_PERSONA_CONTACTO = "telefono_persona_contacto";
    public static final String USUARIO_CODIGO_LICENCIA = "codigo_licencia";
    public static final String USUARIO_DIRECCION = "direccion";
    public static final String USUARIO_CP = "cp";
    public static final String USUARIO_POBLACION = "poblacion";
    public static final String USUARIO_PROVINCIA = "provincia";
    public static final String USUARIO_FOTO = "foto";
    public static final String USUARIO_FOTO_TIEMPO = "foto_tiempo";
    public static final String USUARIO_PENDIENTE = "pendiente";


    /**
     * Daily Challenges
     */
    public static final String RETO_DIARIO = "reto_diario";
    public static final String RETO_DIARIO_ID_USUARIO = "id_usuario";
    /**
     * The constant is named ID_USUARIO_DISPOSITIVO, but it resolves to id_dispositivo, not to the
     * id_usuario_dispositivo string of the planning and session tables.
     */
    public static final String RETO_DIARIO_ID_USUARIO_DISPOSITIVO = "id_dispositivo";
    public static final String RETO_DIARIO_FECHA = "fecha";
    public static final String RETO_DIARIO_SCORE = "score";
    public static final String RETO_DIARIO_PENDIENTE = "pendiente";

    /**
     * User Planning Center
     */
    public static final String PLANNING_CENTER = "planificacion_center";
    public static final String PLANNING_CENTER_ID = "id_planificacion";
    public static final String PLANNING_CENTER_ID_DISPOSITIVO = "id_planificacion_dispositivo";
    public static final String PLANNING_CENTER_ID_USUARIO = "id_usuario";
    public static final String PLANNING_CENTER_ID_USUARIO_DISPOSITIVO = "id_usuario_dispositivo";
    public static final String PLANNING_CENTER_FECHA_INICIO = "fecha_inicio";
    public static final String PLANNING_CENTER_FECHA_FIN = "fecha_fin";
    public static final String PLANNING_CENTER_TIEMPO_DE_SESION = "tiempo_de_sesion";
    public static final String PLANNING_CENTER_WRITE_READING_ENABLED = "write_reading_enabled";
    public static final String PLANNING_CENTER_TIPO_PLANIFICACION = "tipo_planificacion";
    public static final String  PLANNING_CENTER_TIEMPO_AUTOADMINISTRADO = "tiempo_autoadministrado";
    public static final String PLANNING_CENTER_EXPIRATION_DATE= "fecha_expiracion";
    public static final String  PLANNING_CENTER_PENDIENTE = "pendiente";

    /**
     *
     *  User Planning Detail Center
     */

    public static final String  PLANNING_DETAIL_CENTER = "detalle_planificacion_center";
    /**
     * detalle_planificacion_center uses the same seven column strings as detalle_planificacion
     * below, so only the table name tells these two tables apart.
     */
    public static final String  PLANNING_DETAIL_CENTER_ID = "id_planificacion";
    public static final String  PLANNING_DETAIL_CENTER_ID_DISPOSITIVO = "id_planificacion_dispositivo";
    public static final String  PLANNING_DETAIL_CENTER_ID_USUARIO = "id_usuario";
    public static final String  PLANNING_DETAIL_CENTER_ID_USUARIO_DISPOSITIVO = "id_usuario_dispositivo";
    public static final String  PLANNING_DETAIL_CENTER_ID_FUNCION = "id_funcion";
    public static final String  PLANNING_DETAIL_CENTER_ID_NIVEL = "id_nivel";
    public static final String  PLANNING_DETAIL_CENTER_PENDIENTE = "pendiente";


    /**
     * User Detail Planning
     */
    public static final String DETALLE_PLANIFICACION = "detalle_planificacion";
    public static final String DETALLE_PLANIFICACION_ID = "id_planificacion";
    public static final String DETALLE_PLANIFICACION_ID_DISPOSITIVO = "id_planificacion_dispositivo";
    public static final String DETALLE_PLANIFICACION_ID_USUARIO = "id_usuario";
    public static final String DETALLE_PLANIFICACION_ID_USUARIO_DISPOSITIVO = "id_usuario_dispositivo";
    public static final String DETALLE_PLANIFICACION_ID_FUNCION = "id_funcion";
    public static final String DETALLE_PLANIFICACION_ID_NIVEL = "id_nivel";
    public static final String DETALLE_PLANIFICACION_PENDIENTE = "pendiente";

    /**
     * Adaptive Training
     **/
    public static final String ENTRENAMIENTO_ADAPTATIVO = "entrenamiento_adaptativo";
    public static final String ENTRENAMIENTO_ADAPTATIVO_ID_USUARIO = "id_usuario";
    /**
     * As in reto_diario, the user is paired with a column named id_dispositivo.
     */
    public static final String ENTRENAMIENTO_ADAPTATIVO_ID_DISPOSITIVO = "id_dispositivo";
    public static final String ENTRENAMIENTO_ADAPTATIVO_ID_EJERCICIO = "id_ejercicio";
    public static final String ENTRENAMIENTO_ADAPTATIVO_TENDENCIA = "tendencia";
    /**
     * nivel_ejercicio is a different column name from the id_nivel used in the other tables.
     */
    public static final String ENTRENAMIENTO_ADAPTATIVO_NIVEL_EJERCICIO = "nivel_ejercicio";
    public static final String ENTRENAMIENTO_ADAPTATIVO_FECHA = "fecha";
    public static final String ENTRENAMIENTO_ADAPTATIVO_PENDIENTE = "pendiente";


    /**
     * User Planning Advanced
     */
    public static final String PLANIFICACION_AVANZADA ="planificacion_avanzada";
    /**
     * The four id columns use the same strings as in planificacion and the other planning tables.
     */
    public static final String PLANIFICACION_AVANZADA_ID = "id_planificacion";
    public static final String PLANIFICACION_AVANZADA_ID_DISPOSITIVO = "id_planificacion_dispositivo";
    public static final String PLANIFICACION_AVANZADA_ID_USUARIO = "id_usuario";
    public static final String PLANIFICACION_AVANZADA_ID_USUARIO_DISPOSITIVO = "id_usuario_dispositivo";
    public static final String PLANIFICACION_AVANZADA_EJERCICIOS = "ejercicios";
    public static final String PLANIFICACION_AVANZADA_NIVELES = "niveles";
    public static final String PLANIFICACION_AVANZADA_TIPO_EJECUCION = "tipo_ejecucion";
    public static final String PLANIFICACION_AVANZADA_PENDIENTE = "pendiente";
}
