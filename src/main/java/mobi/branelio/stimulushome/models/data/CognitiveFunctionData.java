package mobi.branelio.stimulushome.models.data;

/**
 * A row of the funcion_cognitiva table. The description is a string resource name.
 */
public class CognitiveFunctionData {

    private int idCognitiveFunction;
    private String description;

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
}
