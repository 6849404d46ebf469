package mobi.branelio.stimulushome.utils;

import com.squareup.otto.Bus;

/**
 * The app's single event bus.
 */
public class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
