// Plain stand-in for the maker's exercise engine, which is not rebuilt here.
package mobi.branelio.stimulus;

import android.app.Activity;

public class StimulusInteractiveActivity extends Activity {
}
