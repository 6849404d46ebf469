/*
 * Serializable bean of nine fields: two int ids, two strings and five further ints. It is created
 * either empty or from eight values through its second constructor.
 */
package mobi.branelio.stimulushome.models.data;

import java.io.Serializable;

/**
 * Exercise
 */

public class ExerciseData implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives the serialized version from the class
     * shape. Adding, removing or retyping any of these fields makes instances written before the
     * change unreadable.
     */
    private int idExercise;
    private int idFunction;
    private String name;
    private String description;
    private int investigation;
    private int active;
    private int fullAccess;
    private int deleted;
    private int writeReading;

    /**
     * Sets every int to 0 and both strings to "", so no getter returns null on a fresh instance.
     */
    public ExerciseData() {
        this.idExercise = 0;
        this.idFunction = 0;
        this.name = "";
        this.description = "";
        this.investigation = 0;
        this.active = 0;
        this.fullAccess = 0;
        this.writeReading = 0;
        this.deleted = 0;
    }

    /**
     * Takes every field except deleted, which this constructor always sets to 0. writeReading
     * comes last in the parameter list, after fullAccess, so positional calls must follow this
     * order rather than the field order.
     */
    public ExerciseData(int idExercise, int idFunction, String name, String description,
                          int investigation, int active, int fullAccess, int writeReading) {
        this.idExercise = idExercise;
        this.idFunction = idFunction;
        this.name = name;
        this.description = description;
        this.investigation = investigation;
        this.active = active;
        this.fullAccess = fullAccess;
        this.writeReading = writeReading;
        this.deleted = 0;
    }

    public int getIdExercise() {
        return idExercise;
    }

    public void setIdExercise(int idExercise) {
        this.idExercise = idExercise;
    }

    public int getIdFunction() {
        return idFunction;
    }

    public void setIdFunction(int idFunction) {
        this.idFunction = idFunction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInvestigation() {
        return investigation;
    }

    public void setInvestigation(int investigation) {
        this.investigation = investigation;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getFullAccess() {
        return fullAccess;
    }

    public void setFullAccess(int fullAccess) {
        this.fullAccess = fullAccess;
    }

    public int getDeleted() {
        return deleted;
    }

    /**
     * The only way to give deleted a value other than 0, since neither constructor accepts it.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getWriteReading() {
        return writeReading;
    }

    public void setWriteReading(int writeReading) {
        this.writeReading = writeReading;
    }
}
