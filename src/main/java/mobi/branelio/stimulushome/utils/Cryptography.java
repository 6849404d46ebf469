package mobi.branelio.stimulushome.utils;

/**
 * Holds the error that the REST converter lets through when a body can't be encoded.
 */
public class Cryptography {

    public static class EncodingException extends RuntimeException {

        public EncodingException(String message) {
            super(message);
        }
    }
}
