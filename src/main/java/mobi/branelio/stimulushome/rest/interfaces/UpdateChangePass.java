/*
 * Single-method listener that receives a status string and an accompanying text.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateChangePass {
    void updateChangePass(String status, String text);
}
