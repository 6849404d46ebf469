/*
 * Serializable bean of nine fields with only a no-arg constructor, so instances are built empty
 * and filled in through setters. It holds four int ids and two free strings, niveles and
 * ejercicios, whose content this class never parses or checks. It also holds tipoEjecucion,
 * deleted and pendienteSincronizacion.
 */
package mobi.branelio.stimulushome.models.data;

import java.io.Serializable;

/**
 * Planification Advanced
 */
public class PlanificationAdvancedData implements Serializable {

    /**
     * With no serialVersionUID declared, the serialized form is tied to this exact field list, so
     * renaming or retyping a field stops older serialized copies from loading.
     */
    private int idPlanificacion;
    private int idPlanificacionDispositivo;
    private int idUsuario;
    private int idUsuarioDispositivo;
    private String niveles;
    private String ejercicios;
    private int tipoEjecucion;
    private int deleted;
    /**
     * Stored as a String, unlike the int used by AdaptiveTrainingData, so values cannot be copied
     * between the two without conversion.
     */
    private String pendienteSincronizacion;

    /**
     * Gives the ints 0 and the three strings "" instead of null.
     */
    public PlanificationAdvancedData() {
        this.idPlanificacion = 0;
        this.idPlanificacionDispositivo = 0;
        this.idUsuario = 0;
        this.idUsuarioDispositivo = 0;
        this.niveles = "";
        this.ejercicios = "";
        this.tipoEjecucion = 0;
        this.deleted = 0;
        this.pendienteSincronizacion = "";
    }

    public int getIdPlanificacion() {
        return idPlanificacion;
    }

    public void setIdPlanificacion(int idPlanificacion) {
        this.idPlanificacion = idPlanificacion;
    }

    public String getPendienteSincronizacion() {
        return pendienteSincronizacion;
    }

    /**
     * Accepts any string, including null, which would replace the "" default.
     */
    public void setPendienteSincronizacion(String pendienteSincronizacion) {
        this.pendienteSincronizacion = pendienteSincronizacion;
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

    public String getNiveles() {
        return niveles;
    }

    public void setNiveles(String niveles) {
        this.niveles = niveles;
    }

    public String getEjercicios() {
        return ejercicios;
    }

    public void setEjercicios(String ejercicios) {
        this.ejercicios = ejercicios;
    }

    public int getTipoEjecucion() {
        return tipoEjecucion;
    }

    public void setTipoEjecucion(int tipoEjecucion) {
        this.tipoEjecucion = tipoEjecucion;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
}
