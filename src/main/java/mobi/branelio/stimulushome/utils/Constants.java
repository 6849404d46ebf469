package mobi.branelio.stimulushome.utils;

/**
 * Values shared by the planning screens.
 */
public class Constants {

    /**
     * Session lengths in seconds, in the order of the schedule_times array. 600 is the length of
     * the default plan.
     */
    public static final int[] TIME_SESSION = {300, 600, 900, 1200, 1800};
}
