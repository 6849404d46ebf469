/*
 * Serializable item that pairs a cognitive function id and description with a level, which is
 * changed only by bounded one-step methods or a direct set.
 */
package mobi.branelio.stimulushome.models;

import java.io.Serializable;

public class CognitiveFunctionItem implements Serializable {

    private int idCognitiveFunction; //ID de función cognitiva
    private String description; // Descripcion de la función cognitiva
    private int level; // -1 = no incluida, 0 = incluida


    public CognitiveFunctionItem(int idCognitiveFunction, String description){
        this.idCognitiveFunction = idCognitiveFunction;
        this. description =  description;
        this.level = 0; //incluida por defecto
    }

    // SETTERS & GETTERS
    public int getIdCognitiveFunction() {
        return idCognitiveFunction;
    }

    public void setIdCognitiveFunction(int idCognitiveFunction) {
        this.idCognitiveFunction = idCognitiveFunction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Raises level by one only while it is below the given cap, then returns the level; with cap
     * 2, level 1 becomes 2, but level 2 stays 2.
     */
    public int setLevelPlusOne(int level_manageable){
        if(getLevel() < level_manageable) {
            this.level++;
        }

        return this.level;
    }

    /**
     * Lowers level by one only while it is above -1, so stepping down never goes below -1; returns
     * the resulting level.
     */
    public int setLevelMinusOne(){

        if(getLevel() > -1) {
            this.level--;
        }

        return this.level;
    }

    /**
     * Returns the flipped inclusion value without storing it: level 0 gives -1, and any other
     * level, including 1 or -1, gives 0.
     */
    public int change(){
        if(getLevel() == 0){
            return -1;
        }
        else{
            return 0;
        }
    }
}
