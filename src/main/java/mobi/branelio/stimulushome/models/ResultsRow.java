/*
 * Holds one row of exercise results: cloud and device session ids, the run date, row count, level,
 * final result, timings and hit, error and omission figures. Each of the four constructors fills a
 * different subset of fields. Any field a constructor skips keeps the Java default of 0, 0.0f,
 * false or null until a setter writes it. The class does no validation, so callers are responsible
 * for ranges and for null dates.
 */
package mobi.branelio.stimulushome.models;

/**
 * Fila que representa un resultado
 */
public class ResultsRow {

    /**
     * Session id on the cloud side; paired with idSesionDispositivo, so one run can be matched
     * from either store.
     */
    private int idSesion;
    private int idSesionDispositivo;
    private String fecha;
    private int filas;
    private float idNivel;
    private float resultado;
    private float tiempoEjecucion;
    /**
     * Hit, error and omission figures are floats here, while their raw counterparts further down
     * are ints.
     */
    private float aciertos;
    private float fallosCometidos;
    private float fallosPorOmision;
    private float tiempoMedio;
    private float puntuacionStimulus;
    /**
     * Only the fourth constructor sets the two user ids; rows built any other way hold 0 in both.
     */
    private int idUsuario;
    private int idUsuarioDispositivo;
    /**
     * The three raw counts are written only by the first constructor and their setters, so rows
     * built by the other constructors report 0.
     */
    private int aciertosRaw;
    private int fallosRaw;
    private int fallosOmisionRaw;
    /**
     * No constructor sets this, so it is null until setTiempos is called and readers must handle
     * null.
     */
    private String tiempos;

    /**
     * Only the second constructor or setEmptyValues can make this true; the other constructors
     * leave it false.
     */
    private boolean emptyValues;

    /**
     * Constructor
     * @param idSesion Id de sesion en la nube
     * @param idSesionDispositivo Id de sesion en el dispositivo
     * @param fecha Fecha de ejecucion
     * @param filas Numero de filas del juego
     * @param idNivel Id del ejercicio
     * @param resultado Resultado final
     * @param tiempoEjecucion Tiempo que le ha llevado hacer el ejercicio
     * @param aciertos Numero de respuestas acertadas
     * @param fallosCometidos Numero de acciones fallidas
     * @param fallosPorOmision Numero de omisiones realizadas
     * @param tiempoMedio Tiempo medio por accion
     * @param aciertosRaw Numero de aciertos sin procesar
     * @param fallosRaw Numero de fallos sin procesar
     * @param fallosOmisionRaw Numero de omisiones sin procesar
     * @param puntuacionStimulus Puntuacion de Stimulus de acuerdo a los resultados obtenidos
     */
    public ResultsRow(int idSesion, int idSesionDispositivo, String fecha, int filas,
                      float idNivel, float resultado, float tiempoEjecucion, float aciertos,
                      float fallosCometidos, float fallosPorOmision, float tiempoMedio, int aciertosRaw, int fallosRaw,
                      int fallosOmisionRaw, float puntuacionStimulus) {
        // The user ids, tiempos and emptyValues are not touched here, so they stay 0, null and
        // false.
        this.idSesion = idSesion;
        this.idSesionDispositivo = idSesionDispositivo;
        this.fecha = fecha;
        this.filas = filas;
        this.idNivel = idNivel;
        this.resultado = resultado;
        this.tiempoEjecucion = tiempoEjecucion;
        this.aciertos = aciertos;
        this.fallosCometidos = fallosCometidos;
        this.fallosPorOmision = fallosPorOmision;
        this.tiempoMedio = tiempoMedio;
        this.aciertosRaw = aciertosRaw;
        this.fallosRaw = fallosRaw;
        this.fallosOmisionRaw = fallosOmisionRaw;
        this.puntuacionStimulus = puntuacionStimulus;

    }

    /**
     * Takes the same twelve result values as the constructor below plus a leading emptyValues
     * flag. Raw counts and user ids stay 0 and tiempos stays null.
     */
    public ResultsRow(boolean emptyValues, int idSesion, int idSesionDispositivo, String fecha, int filas,
                      float idNivel, float resultado, float tiempoEjecucion, float aciertos,
                      float fallosCometidos, float fallosPorOmision, float tiempoMedio, float puntuacionStimulus) {
        this.emptyValues = emptyValues;
        this.idSesion = idSesion;
        this.idSesionDispositivo = idSesionDispositivo;
        this.fecha = fecha;
        this.filas = filas;
        this.idNivel = idNivel;
        this.resultado = resultado;
        this.tiempoEjecucion = tiempoEjecucion;
        this.aciertos = aciertos;
        this.fallosCometidos = fallosCometidos;
        this.fallosPorOmision = fallosPorOmision;
        this.tiempoMedio = tiempoMedio;
        this.puntuacionStimulus = puntuacionStimulus;
    }

    /**
     * Sets the twelve common values only. For example, a row built here returns 0 from
     * getAciertosRaw and false from isEmptyValues.
     */
    public ResultsRow(int idSesion, int idSesionDispositivo, String fecha, int filas,
                       float idNivel, float resultado, float tiempoEjecucion, float aciertos,
                      float fallosCometidos, float fallosPorOmision, float tiempoMedio, float puntuacionStimulus){

        this.idSesion = idSesion;
        this.idSesionDispositivo = idSesionDispositivo;
        this.fecha = fecha;
        this.filas = filas;
        this.idNivel = idNivel;
        this.resultado = resultado;
        this.tiempoEjecucion = tiempoEjecucion;
        this.aciertos = aciertos;
        this.fallosCometidos = fallosCometidos;
        this.fallosPorOmision = fallosPorOmision;
        this.tiempoMedio = tiempoMedio;
        this.puntuacionStimulus = puntuacionStimulus;
    }

    /**
     * Sets the twelve common values plus idUsuario and idUsuarioDispositivo. The raw counts stay 0
     * because this signature does not take them.
     */
    public ResultsRow(int idSesion, int idSesionDispositivo, String fecha, int filas,
                      float idNivel, float resultado, float tiempoEjecucion, float aciertos,
                      float fallosCometidos, float fallosPorOmision, float tiempoMedio, float puntuacionStimulus, int idUsuario, int idUsuarioDispositivo) {
        this.idSesion = idSesion;
        this.idSesionDispositivo = idSesionDispositivo;
        this.fecha = fecha;
        this.filas = filas;
        this.idNivel = idNivel;
        this.resultado = resultado;
        this.tiempoEjecucion = tiempoEjecucion;
        this.aciertos = aciertos;
        this.fallosCometidos = fallosCometidos;
        this.fallosPorOmision = fallosPorOmision;
        this.tiempoMedio = tiempoMedio;
        this.puntuacionStimulus = puntuacionStimulus;
        this.idUsuario = idUsuario;
        this.idUsuarioDispositivo = idUsuarioDispositivo;
    }

    /**
     * Returns false for every row not built with the emptyValues constructor, unless
     * setEmptyValues has been called.
     */
    public boolean isEmptyValues() {
        return emptyValues;
    }

    public void setEmptyValues(boolean emptyValues) {
        this.emptyValues = emptyValues;
    }

    public int getIdSesion() {
        return idSesion;
    }

    public void setIdSesion(int idSesion) {
        this.idSesion = idSesion;
    }

    public int getIdSesionDispositivo() {
        return idSesionDispositivo;
    }

    public void setIdSesionDispositivo(int idSesionDispositivo) {
        this.idSesionDispositivo = idSesionDispositivo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getFilas() {
        return filas;
    }

    public void setFilas(int filas) {
        this.filas = filas;
    }

    public float getIdNivel() {
        return idNivel;
    }

    public void setIdNivel(float idNivel) {
        this.idNivel = idNivel;
    }

    public float getResultado() {
        return resultado;
    }

    public void setResultado(float resultado) {
        this.resultado = resultado;
    }

    public float getTiempoEjecucion() {
        return tiempoEjecucion;
    }

    public void setTiempoEjecucion(float tiempoEjecucion) {
        this.tiempoEjecucion = tiempoEjecucion;
    }

    public float getAciertos() {
        return aciertos;
    }

    public void setAciertos(float aciertos) {
        this.aciertos = aciertos;
    }

    public float getFallosCometidos() {
        return fallosCometidos;
    }

    public void setFallosCometidos(float fallosCometidos) {
        this.fallosCometidos = fallosCometidos;
    }

    public float getFallosPorOmision() {
        return fallosPorOmision;
    }

    public void setFallosPorOmision(float fallosPorOmision) {
        this.fallosPorOmision = fallosPorOmision;
    }

    public float getTiempoMedio() {
        return tiempoMedio;
    }

    public void setTiempoMedio(float tiempoMedio) {
        this.tiempoMedio = tiempoMedio;
    }
    /**
     * Returns 0 when the row was not built by the fifteen-argument constructor and no setter has
     * run.
     */
    public int getAciertosRaw() {
        return aciertosRaw;
    }

    public void setAciertosRaw(int aciertosRaw) {
        this.aciertosRaw = aciertosRaw;
    }

    public int getFallosRaw() {
        return fallosRaw;
    }

    public void setFallosRaw(int fallosRaw) {
        this.fallosRaw = fallosRaw;
    }

    public int getFallosOmisionRaw() {
        return fallosOmisionRaw;
    }

    public void setFallosOmisionRaw(int fallosOmisionRaw) {
        this.fallosOmisionRaw = fallosOmisionRaw;
    }

    /**
     * Returns null until setTiempos stores a value.
     */
    public String getTiempos() {
        return tiempos;
    }

    public void setTiempos(String tiempos) {
        this.tiempos = tiempos;
    }

    /**
     * Every constructor sets this score, so it is never left at the default by construction.
     */
    public float getPuntuacionStimulus() {
        return puntuacionStimulus;
    }

    public void setPuntuacionStimulus(float puntuacionStimulus) {
        this.puntuacionStimulus = puntuacionStimulus;
    }
}
