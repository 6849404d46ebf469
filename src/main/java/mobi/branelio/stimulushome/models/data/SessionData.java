/*
 * Mutable bean of nine fields: a pair of session ids, a fecha string, pairs of planification and
 * user ids, deleted and pendienteSincronizacion. It is built empty and filled in through setters.
 * Unlike the planification classes it does not implement Serializable, so it cannot go through
 * Java object serialization as it stands.
 */
package mobi.branelio.stimulushome.models.data;

/**
 * Session
 */
public class SessionData {

    /**
     * Each id appears twice, plain and with a Dispositivo suffix. The two are independent int
     * fields, and no rule here ties one to the other.
     */
    private int idSesion;
    private int idSesionDispositivo;
    private String fecha;
    private int idPlanificacion;
    private int idPlanificacionDispositivo;
    private int idUsuario;
    private int idUsuarioDispositivo;
    private int deleted;
    private String pendienteSincronizacion;

    /**
     * Sets the seven ints to 0 and both strings to "", so no getter returns null until a setter
     * stores null.
     */
    public SessionData() {
        this.idSesion = 0;
        this.idSesionDispositivo = 0;
        this.fecha = "";
        this.idPlanificacion = 0;
        this.idPlanificacionDispositivo = 0;
        this.idUsuario = 0;
        this.idUsuarioDispositivo = 0;
        this.deleted = 0;
        this.pendienteSincronizacion = "";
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

    /**
     * fecha is stored as given, with no parsing or format check.
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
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
