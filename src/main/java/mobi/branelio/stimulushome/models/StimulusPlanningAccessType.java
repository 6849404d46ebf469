package mobi.branelio.stimulushome.models;

/**
 * Enum para el tipo de planificación
 */

public enum StimulusPlanningAccessType {

    /**
     * FREE = Planificación sin restricciones de tiempo
     */
    FREE(0),

    /**
     * PLANNED = Planificación con restricción de tiempo
     */
    PLANNED(1);

    /**
     * Each code is the int documented for accessType in StimulusInteractiveRequest. Reordering the
     * constants does not change these codes.
     */
    private int code;

    StimulusPlanningAccessType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
