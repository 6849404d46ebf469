/*
 * Mutable bean of seven fields with no explicit constructor, so every instance starts from the
 * field defaults and is filled in through its setters.
 */
package mobi.branelio.stimulushome.models.data;

public class AdaptiveTrainingData {
    private int idUsuario = 0;
    /**
     * Has no initializer, but as an int field it still starts at 0, the same as the fields next to
     * it.
     */
    private int idDispositivo;
    private int idEjercicio = 0;
    private int nivelEjercicio = 0;
    private int tendencia = 0;
    /**
     * Starts as an empty string rather than null, so getFecha returns "" until a value is set.
     */
    private String fecha = "";
    /**
     * Held as an int here, while the field of the same name in the planification and session
     * classes is a String.
     */
    private int pendienteSincronizacion = 0;

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public int getIdDispositivo() {
        return idDispositivo;
    }

    public void setIdDispositivo(int idDispositivo) {
        this.idDispositivo = idDispositivo;
    }

    public int getIdEjercicio() {
        return idEjercicio;
    }

    public void setIdEjercicio(int idEjercicio) {
        this.idEjercicio = idEjercicio;
    }

    public int getNivelEjercicio() {
        return nivelEjercicio;
    }

    public void setNivelEjercicio(int nivelEjercicio) {
        this.nivelEjercicio = nivelEjercicio;
    }

    public int getTendencia() {
        return tendencia;
    }

    public void setTendencia(int tendencia) {
        this.tendencia = tendencia;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getPendienteSincronizacion() {
        return pendienteSincronizacion;
    }

    public void setPendienteSincronizacion(int pendienteSincronizacion) {
        this.pendienteSincronizacion = pendienteSincronizacion;
    }
}
