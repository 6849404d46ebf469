/*
 * A daily challenge score row. It holds the user, as an id and device pair, the score, a date kept
 * as text and a pendiente flag, each with a plain getter and setter.
 */
package mobi.branelio.stimulushome.models.data;

/**
 * A row of the reto_diario table: one daily challenge score of a user on a date.
 */
public class RetoDiarioData {

    /**
     * Together with idUsuarioDispositivo this names the user, the same pair the other tables are
     * keyed on.
     */
    private int idUsuario;
    private int idUsuarioDispositivo;
    /**
     * A plain int, so a row that was never filled in reads as 0.
     */
    private int score;
    /**
     * Kept as text in whatever form the table stores it, and never parsed here.
     */
    private String fecha;
    /**
     * An int here, while UserData keeps its pendiente as a String.
     */
    private int pendiente;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getPendiente() {
        return pendiente;
    }

    public void setPendiente(int pendiente) {
        this.pendiente = pendiente;
    }
}
