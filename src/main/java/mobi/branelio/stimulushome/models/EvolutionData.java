/*
 * Serializable pair of a float ps and a text label with plain accessors; ps starts at 0 and label
 * at null.
 */
package mobi.branelio.stimulushome.models;

import java.io.Serializable;

public class EvolutionData implements Serializable
{
    private float ps;
    private String label;

    public float getPs() {
        return ps;
    }

    public void setPs(float ps) {
        this.ps = ps;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
