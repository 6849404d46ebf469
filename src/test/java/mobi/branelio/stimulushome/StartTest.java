package mobi.branelio.stimulushome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import mobi.branelio.stimulushome.models.MainTaskResponse;

public class StartTest extends AppTest {

    @Test
    public void freshInstallOpensTheGuestHome() {
        MainActivity main = AppFlow.start();

        MainTaskResponse data = (MainTaskResponse) main.getIntent().getBundleExtra("entries").getSerializable("main_data");
        assertEquals("guest", data.getIdStimulus());
        // The seed holds 84 exercises, 56 of them active.
        assertEquals(56, data.getExercises().size());
        assertTrue(data.getExercises().stream().allMatch(e -> e.getActive() == 1));

        StartFragment home = (StartFragment) MainActivity.fragmentManager.findFragmentByTag("StartFragment");
        assertEquals(View.VISIBLE, home.hintLogin.getVisibility());
        assertEquals(View.VISIBLE, home.btLogin.getVisibility());
        assertEquals(View.GONE, home.buyLicense.getVisibility());
        assertFalse(main.fullAccess);
        assertEquals("0", MainActivity.idDevice);
    }
}
