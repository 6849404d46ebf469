/*
 * Serializable bean of eight fields: four int ids, idFuncion, idNivel, deleted and a string
 * pendienteSincronizacion. It is created empty by its single constructor and completed through
 * setters. None of the setters check their input, so any int, including 0 or a negative, and any
 * string, including null, is stored as given.
 */
package mobi.branelio.stimulushome.models.data;

import java.io.Serializable;

/**
 * Planification Detail
 */

public class PlanificationDetailData implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives the stream version from these fields.
     * Renaming, adding or retyping one breaks deserialization of copies written earlier.
     */
    private int idDetallePlanificacion;
    private int idDetallePlanificacionDispositivo;
    private int idDetallePlanificacionUsuario;
    private int idDetallePlanificacionUsuarioDispositivo;
    /**
     * idFuncion and idNivel use int, the same type as idFunction in ExerciseData and idNivel in
     * SessionDetailData, so values can be copied between them without conversion.
     */
    private int idFuncion;
    private int idNivel;
    private int deleted;
    private String pendienteSincronizacion;

    /**
     * Sets the seven ints to 0 and pendienteSincronizacion to "", so a fresh instance never yields
     * null.
     */
    public PlanificationDetailData() {
        this.idDetallePlanificacion = 0;
        this.idDetallePlanificacionDispositivo = 0;
        this.idDetallePlanificacionUsuario = 0;
        this.idDetallePlanificacionUsuarioDispositivo = 0;
        this.idFuncion = 0;
        this.idNivel = 0;
        this.deleted = 0;
        this.pendienteSincronizacion = "";
    }

    public int getIdDetallePlanificacion() {
        return idDetallePlanificacion;
    }

    public void setIdDetallePlanificacion(int idDetallePlanificacion) {
        this.idDetallePlanificacion = idDetallePlanificacion;
    }

    public int getIdDetallePlanificacionDispositivo() {
        return idDetallePlanificacionDispositivo;
    }

    public void setIdDetallePlanificacionDispositivo(int idDetallePlanificacionDispositivo) {
        this.idDetallePlanificacionDispositivo = idDetallePlanificacionDispositivo;
    }

    public int getIdDetallePlanificacionUsuario() {
        return idDetallePlanificacionUsuario;
    }

    public void setIdDetallePlanificacionUsuario(int idDetallePlanificacionUsuario) {
        this.idDetallePlanificacionUsuario = idDetallePlanificacionUsuario;
    }

    public int getIdDetallePlanificacionUsuarioDispositivo() {
        return idDetallePlanificacionUsuarioDispositivo;
    }

    public void setIdDetallePlanificacionUsuarioDispositivo(int idDetallePlanificacionUsuarioDispositivo) {
        this.idDetallePlanificacionUsuarioDispositivo = idDetallePlanificacionUsuarioDispositivo;
    }

    public int getIdFuncion() {
        return idFuncion;
    }

    public void setIdFuncion(int idFuncion) {
        this.idFuncion = idFuncion;
    }

    public int getIdNivel() {
        return idNivel;
    }

    public void setIdNivel(int idNivel) {
        this.idNivel = idNivel;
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
}
