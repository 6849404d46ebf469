package mobi.branelio.stimulushome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Base of the screens that lead to exercises. It reads the selected account and its access from
 * the preferences, and offers the dialogs shown when the access falls short.
 */
public class BaseWorkFlowActivity extends AppCompatActivity {

    /** Set only by the backend's licence push, never here. */
    protected boolean fullAccess;
    /** True while no account is selected. */
    protected boolean guessAccess;
    protected String idStimulus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        fullAccess = prefs.getBoolean("fullAccess", false);
        idStimulus = prefs.getString("idStimulus", "guest");
        guessAccess = "guest".equals(idStimulus);
    }

    /**
     * Asks a guest to log in or register, leading to LoginActivity.
     */
    public void showPreRegisterDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.pre_register_title)
                .content(R.string.pre_register_content)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        startActivity(new Intent(BaseWorkFlowActivity.this, LoginActivity.class));
                    }
                })
                .show();
    }

    /**
     * Tells an account without full access that a licence is needed.
     */
    public void showPreBuyDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.pre_buy_title)
                .content(R.string.pre_buy_content)
                .positiveText(R.string.accept)
                .show();
    }
}
