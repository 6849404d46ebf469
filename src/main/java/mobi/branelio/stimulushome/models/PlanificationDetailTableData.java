/*
 * Serializable table row with two detail ids, two user ids, a function id and a level id, where
 * the function and level ids each come with a description string; the class only stores values and
 * has no behavior beyond its accessors.
 */
package mobi.branelio.stimulushome.models;

import java.io.Serializable;

public class PlanificationDetailTableData implements Serializable
{
    /**
     * Every int starts at 0 and every string as empty, so a new row has no null fields; the detail
     * and user ids each have a plain and a Dispositivo form that are set independently and never
     * derived from each other.
     */
    private int idDetallePlanificacion = 0;
    private int idDetallePlanificacionDispositivo = 0;
    private int idUsuario = 0;
    private int idUsuarioDispositivo = 0;
    private int idFuncion = 0;
    /**
     * descFuncion and descNivel are not tied to idFuncion and idNivel by any code here, so setting
     * an id leaves its description as it was.
     */
    private String descFuncion = "";
    private int idNivel = 0;
    private String descNivel = "";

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

    public int getIdFuncion() {
        return idFuncion;
    }

    public void setIdFuncion(int idFuncion) {
        this.idFuncion = idFuncion;
    }

    public String getDescFuncion() {
        return descFuncion;
    }

    public void setDescFuncion(String descFuncion) {
        this.descFuncion = descFuncion;
    }

    public int getIdNivel() {
        return idNivel;
    }

    public void setIdNivel(int idNivel) {
        this.idNivel = idNivel;
    }

    public String getDescNivel() {
        return descNivel;
    }

    public void setDescNivel(String descNivel) {
        this.descNivel = descNivel;
    }


}
