/*
 * One function and level pair of a planification, held in the detail list of PlanificationRequest.
 */
package mobi.branelio.stimulushome.models;

public class PlanificationDetailRequest {
    private int idFuncion;
    private int idNivel;

    /**
     * The default form sets both ids to 0, the same values an int field would get without any
     * assignment.
     */
    public PlanificationDetailRequest(){
        this.idFuncion = 0;
        this.idNivel = 0;
    }

    public PlanificationDetailRequest(int idFuncion, int idNivel) {
        this.idFuncion = idFuncion;
        this.idNivel = idNivel;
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


}
