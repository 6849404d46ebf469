/*
 * Serializable bean of thirteen fields, built empty by its only constructor and then filled in
 * through setters. The date-like values fechaInicio, fechaFin and expirationDate are plain
 * strings. Nothing in this class parses, compares or validates them, and fechaInicio is never
 * checked to come before fechaFin.
 */
package mobi.branelio.stimulushome.models.data;

import java.io.Serializable;

/**
 * Planification
 */
public class PlanificationData implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class structure. Any field
     * change makes earlier serialized instances unreadable.
     */
    private int idPlanificacion;
    private int idPlanificacionDispositivo;
    private int idUsuario;
    private int idUsuarioDispositivo;
    private String fechaInicio;
    private String fechaFin;
    /**
     * tiempoDeSesion and selfAdministeredTime are plain ints with no unit or range enforced here,
     * so zero and negative values pass through the setters unchanged.
     */
    private int tiempoDeSesion;
    private int writeReadingEnabled;
    private int selfAdministeredTime;
    private int deleted;
    private String pendienteSincronizacion;
    private int tipoPlanificacion;
    private String expirationDate;

    /**
     * Every int starts at 0 except writeReadingEnabled, and every string starts as "", so getters
     * never return null on a fresh object.
     */
    public PlanificationData() {
        this.idPlanificacion = 0;
        this.idPlanificacionDispositivo = 0;
        this.idUsuario = 0;
        this.idUsuarioDispositivo = 0;
        this.fechaInicio = "";
        this.fechaFin = "";
        this.tiempoDeSesion = 0;
        // Starts at 1, the only int in this class that does not start at 0, so code that relies on
        // the default reads 1 here.
        this.writeReadingEnabled = 1;
        this.selfAdministeredTime = 0;
        this.deleted = 0;
        this.pendienteSincronizacion = "";
        this.tipoPlanificacion = 0;
        this.expirationDate = "";
    }

    public int getIdPlanificacion() {
        return idPlanificacion;
    }

    public void setIdPlanificacion(int idPlanificacion) {
        this.idPlanificacion = idPlanificacion;
    }

    public int getIdPlanificacionDispositivo() {
        return idPlanificacionDispositivo;
    }

    public void setIdPlanificacionDispositivo(int idPlanificacionDispositivo) {
        this.idPlanificacionDispositivo = idPlanificacionDispositivo;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public int getIdUsuarioDispositivo() {
        return idUsuarioDispositivo;
    }

    public void setIdUsuarioDispositivo(int idUsuarioDispositivo) {
        this.idUsuarioDispositivo = idUsuarioDispositivo;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public int getTiempoDeSesion() {
        return tiempoDeSesion;
    }

    public void setTiempoDeSesion(int tiempoDeSesion) {
        this.tiempoDeSesion = tiempoDeSesion;
    }

    public int getWriteReadingEnabled() {
        return writeReadingEnabled;
    }

    public void setWriteReadingEnabled(int writeReadingEnabled) {
        this.writeReadingEnabled = writeReadingEnabled;
    }

    public int getSelfAdministeredTime() {
        return selfAdministeredTime;
    }

    public void setSelfAdministeredTime(int selfAdministeredTime) {
        this.selfAdministeredTime = selfAdministeredTime;
    }

    public int getTipoPlanificacion() {
        return tipoPlanificacion;
    }

    public void setTipoPlanificacion(int tipoPlanificacion) {
        this.tipoPlanificacion = tipoPlanificacion;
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

    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * expirationDate is kept in the same unchecked string form as the other dates, and setting
     * null replaces the "" default.
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
