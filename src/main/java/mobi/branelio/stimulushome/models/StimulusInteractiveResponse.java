package mobi.branelio.stimulushome.models;

/**
 * No constructor or setter exists for any field except result, so an instance created with new
 * reads 0 or null everywhere until result is set.
 */
public class StimulusInteractiveResponse {

    /**
     * <p>ID del ejercicio</p>
     */
    private int exerciseID;

    /**
     * <p>Tiempo que le cuesta la sesión.</p>
     */
    private int expiredTime;

    /**
     * <p>Número de hits</p>
     */
    private int hits;

    /**
     * <p>Número de errores</p>
     */
    private int fails;

    /**
     * <p>Número de omitidos</p>
     */
    private int omissionFails;

    /**
     * <p>Tiempo medio de reacción por tarea</p>
     */
    private float averageReactionTime;

    /**
     * <p>Resultado de la sesión en porcentaje</p>
     */
    private int result;

    /**
     * <p>Id Usuario</p>
     */
    private int userID;

    /**
     * <p>Tiempo de trabajo de sesion</p>
     */
    private float exercutionTime;

    /**
     * <p>Tiempo total del ejercicio</p>
     */
    private float totalTime;

    /**
     * <p>Array con la lista de eventos de cada sesion</p>
     */
    private String eventsArray;

    /**
     * <p>Array con la lista de tiempos de cada sesion</p>
     */
    private String timeArray;

    /**
     * <p>ID de la planificación</p>
     */
    private int planningID;

    /**
     * <p>ID del Nivel del esjercicio</p>
     */
    private int exerciseLevel;

    /**
     * <p>ID del usuario en el dispositivo</p>
     */
    private int userDeviceID;

    /**
     * <p>ID de la planificación en el dispositivo</p>
     */
    private int planningDeviceID;

    /**
     * <p>Número de veces que se ha repetido un ejercicio</p>
     */
    private int numExercise;

    /**
     * <p>Tiempo progrmado por autogestión</p>
     */
    private int selfAdministeredTime;

    /**
     * <p>Hits</p>
     */
    private int rawHits;

    /**
     * <p>Fails</p>
     */
    private int rawFails;

    /**
     * <p>Omissions Fails</p>
     */
    private int rawOmissionFails;

    public int getExerciseID() {
        return exerciseID;
    }

    public int getSelfAdministeredTime() {
        return selfAdministeredTime;
    }

    public int getExerciseLevel() {
        return exerciseLevel;
    }

    /**
     * A percentage held as an int. setResult is the only way this class changes a value.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public float getExercutionTime() {
        return exercutionTime;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public int getHits() {
        return hits;
    }

    /**
     * The raw counts are kept apart from hits, fails and omissionFails, and nothing here derives
     * one from the other.
     */
    public int getRawHits() {
        return rawHits;
    }

    public int getFails() {
        return fails;
    }

    public int getRawFails() {
        return rawFails;
    }

    public int getOmissionFails() {
        return omissionFails;
    }

    public int getRawOmissionFails() {
        return rawOmissionFails;
    }

    public float getAverageReactionTime() {
        return averageReactionTime;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    /**
     * eventsArray and timeArray are plain strings, not Java arrays, and are null when no value was
     * filled in.
     */
    public String getEventsArray() {
        return eventsArray;
    }

    public String getTimeArray() {
        return timeArray;
    }

    public int getUserID() {
        return userID;
    }

    public int getPlanningID() {
        return planningID;
    }

    public int getUserDeviceID() {
        return userDeviceID;
    }

    public int getPlanningDeviceID() {
        return planningDeviceID;
    }

    public int getNumExercise() {
        return numExercise;
    }
}
