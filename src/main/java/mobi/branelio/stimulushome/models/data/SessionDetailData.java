/*
 * Mutable bean of twenty-two fields: four int ids, idEjercicio, selfAdministeredTime, idNivel,
 * resultado and three float times. It also has six counters in plain and Raw pairs,
 * tiempoExpirado, two free strings, deleted and pendienteSincronizacion. It is built empty by its
 * only constructor and filled in through setters that store each value unchanged, with no range
 * checks. It does not implement Serializable.
 */
package mobi.branelio.stimulushome.models.data;

/**
 * Session Detail
 */
public class SessionDetailData {

    private int idEjecucion;
    private int idEjecucionDispositivo;
    /**
     * idSesion and idSesionDispositivo share their names and int type with the two session id
     * fields of SessionData, so values copy across without conversion.
     */
    private int idSesion;
    private int idSesionDispositivo;
    private int idEjercicio;
    private int selfAdministeredTime;
    private int idNivel;
    private int resultado;
    /**
     * Times are float, so they keep fractions. A float holds only 24 bits of precision, though, so
     * a whole number above 16777216 may be rounded: 16777217, for example, is stored as 16777216.
     */
    private float tiempoEjecucion;
    private float tiempoTotal;
    /**
     * Each counter has a Raw twin, and the class keeps the two independent. Nothing here derives
     * one from the other or checks how aciertos relates to aciertosRaw.
     */
    private int aciertos;
    private int aciertosRaw;
    private int fallosCometidos;
    private int fallosCometidosRaw;
    private int fallosPorOmision;
    private int fallosPorOmisionRaw;
    /**
     * Also a float, set on its own. It is not computed here from tiempoTotal or the counters, so
     * changing those leaves it as it was.
     */
    private float tiempoMedioRespuesta;
    private int tiempoExpirado;
    /**
     * eventos and tiempo are free strings whose content is neither parsed nor length-checked here.
     */
    private String eventos;
    private String tiempo;
    private int deleted;
    private String pendienteSincronizacion;

    /**
     * Assigns the int literal 0 to the float fields too, which widens to 0.0f, and "" to the three
     * strings, so a fresh instance holds no null values.
     */
    public SessionDetailData() {
        this.idEjecucion = 0;
        this.idEjecucionDispositivo = 0;
        this.idSesion = 0;
        this.idSesionDispositivo = 0;
        this.idEjercicio = 0;
        this.selfAdministeredTime = 0;
        this.idNivel = 0;
        this.resultado = 0;
        this.tiempoEjecucion = 0;
        this.tiempoTotal = 0;
        this.aciertos = 0;
        this.aciertosRaw = 0;
        this.fallosCometidos = 0;
        this.fallosCometidosRaw = 0;
        this.fallosPorOmision = 0;
        this.fallosPorOmisionRaw = 0;
        this.tiempoMedioRespuesta = 0;
        this.tiempoExpirado = 0;
        this.eventos = "";
        this.tiempo = "";
        this.deleted = 0;
        this.pendienteSincronizacion = "";
    }

    public int getIdEjecucion() {
        return idEjecucion;
    }

    public void setIdEjecucion(int idEjecucion) {
        this.idEjecucion = idEjecucion;
    }

    public int getIdEjecucionDispositivo() {
        return idEjecucionDispositivo;
    }

    public void setIdEjecucionDispositivo(int idEjecucionDispositivo) {
        this.idEjecucionDispositivo = idEjecucionDispositivo;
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

    public int getIdEjercicio() {
        return idEjercicio;
    }

    public void setIdEjercicio(int idEjercicio) {
        this.idEjercicio = idEjercicio;
    }

    public int getSelfAdministeredTime() {
        return selfAdministeredTime;
    }

    public void setSelfAdministeredTime(int selfAdministeredTime) {
        this.selfAdministeredTime = selfAdministeredTime;
    }

    public int getIdNivel() {
        return idNivel;
    }

    public void setIdNivel(int idNivel) {
        this.idNivel = idNivel;
    }

    public int getResultado() {
        return resultado;
    }

    public void setResultado(int resultado) {
        this.resultado = resultado;
    }

    public float getTiempoEjecucion() {
        return tiempoEjecucion;
    }

    public void setTiempoEjecucion(float tiempoEjecucion) {
        this.tiempoEjecucion = tiempoEjecucion;
    }

    public float getTiempoTotal() {
        return tiempoTotal;
    }

    public void setTiempoTotal(float tiempoTotal) {
        this.tiempoTotal = tiempoTotal;
    }

    public int getAciertos() {
        return aciertos;
    }

    public void setAciertos(int aciertos) {
        this.aciertos = aciertos;
    }

    public int getAciertosRaw() {
        return aciertosRaw;
    }

    public void setAciertosRaw(int aciertosRaw) {
        this.aciertosRaw = aciertosRaw;
    }

    public int getFallosCometidos() {
        return fallosCometidos;
    }

    public void setFallosCometidos(int fallosCometidos) {
        this.fallosCometidos = fallosCometidos;
    }

    public int getFallosPorOmision() {
        return fallosPorOmision;
    }

    public void setFallosPorOmision(int fallosPorOmision) {
        this.fallosPorOmision = fallosPorOmision;
    }

    public float getTiempoMedioRespuesta() {
        return tiempoMedioRespuesta;
    }

    public void setTiempoMedioRespuesta(float tiempoMedioRespuesta) {
        this.tiempoMedioRespuesta = tiempoMedioRespuesta;
    }

    /**
     * tiempoExpirado is an int, not a boolean, so any value can be stored, and nothing here limits
     * it to 0 or 1.
     */
    public int getTiempoExpirado() {
        return tiempoExpirado;
    }

    public void setTiempoExpirado(int tiempoExpirado) {
        this.tiempoExpirado = tiempoExpirado;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getPendienteSincronizacion() {
        return pendienteSincronizacion;
    }

    public void setPendienteSincronizacion(String pendienteSincronizacion) {
        this.pendienteSincronizacion = pendienteSincronizacion;
    }

    public int getFallosCometidosRaw() {
        return fallosCometidosRaw;
    }

    public void setFallosCometidosRaw(int fallosCometidosRaw) {
        this.fallosCometidosRaw = fallosCometidosRaw;
    }

    public int getFallosPorOmisionRaw() {
        return fallosPorOmisionRaw;
    }

    public void setFallosPorOmisionRaw(int fallosPorOmisionRaw) {
        this.fallosPorOmisionRaw = fallosPorOmisionRaw;
    }

    public String getEventos() {
        return eventos;
    }

    public void setEventos(String eventos) {
        this.eventos = eventos;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }
}
