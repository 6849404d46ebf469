// Stand-in for the exercise engine's callback types, which the engine sends as TYPE_CALLBACK.
package mobi.branelio.types;

public enum CallbackTypes {
    END_TEST, END_PLANNING, END_FREE_SESSION, CLOSE_AND_EXIT, PAUSE_SESSION
}
