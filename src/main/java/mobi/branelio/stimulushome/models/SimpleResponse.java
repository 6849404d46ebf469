package mobi.branelio.stimulushome.models;

/**
 * Answer of the backend: code is "OK", "ERROR" or "-1" for maintenance, and text names the result.
 */
public class SimpleResponse {

    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
