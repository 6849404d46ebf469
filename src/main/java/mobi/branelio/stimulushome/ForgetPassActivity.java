/*
 * Lets a user ask for a password reset by email. The button handler checks the typed address and
 * the connection, registers this activity as the listener on the shared RestTask and sends the
 * request. The server's answer comes back through updateForgetPassUser, which either closes the
 * screen with a success result for the caller or shows a message.
 */
package mobi.branelio.stimulushome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mobi.branelio.stimulushome.rest.RestTask;
import mobi.branelio.stimulushome.rest.interfaces.UpdateForgetPassUser;
import mobi.branelio.stimulushome.utils.Helpers;

public class ForgetPassActivity extends Activity implements UpdateForgetPassUser {

    private EditText txtUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);

        txtUser = (EditText) findViewById(R.id.act_forget_pass_mid_form_user);
    }

    public void enterForgetPassUser(View v) {
        // The address is checked locally first, so no request is sent for a malformed entry.
        if(!Helpers.getInstance().isValidEmail(txtUser)){
            Toast.makeText(this,R.string.register_wrong_mail, Toast.LENGTH_LONG).show();
        }else if(Helpers.getInstance().isConnectingToInternet(this)){
            // The listener must be set before forgetPassUser is called so that the reply is
            // delivered to this activity.
            RestTask.getInstance(this.getApplicationContext()).setUpdateForgetPassUser(this);
            RestTask.getInstance(this.getApplicationContext()).forgetPassUser(txtUser.getText().toString());


        }else{
            Toast.makeText(this,R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateForgetPassUser(String result) {
        // Any result string not listed here is ignored and the screen stays open.
        switch (result){
            case "RESET_PASS_USER_OK":
                // The string resource id doubles as the result code; LoginActivity compares
                // resultCode with R.string.forget_pass_ok to show its confirmation.
                this.setResult(R.string.forget_pass_ok);
                this.finish();
                break;
            case "RESET_PASS_USER_NOT_EXIST":
                Toast.makeText(this, R.string.forget_pass_mail_not_exist, Toast.LENGTH_LONG).show();

                break;
            case "RESET_PASS_USER_NOT_ACTIVATED":
                Toast.makeText(this, R.string.forget_pass_mail_not_activated, Toast.LENGTH_LONG).show();
                break;
            case "RESET_PASS_USER_ERROR":
                Toast.makeText(this, R.string.forget_pass_wrong_error, Toast.LENGTH_LONG).show();
                break;
            case "RESET_PASS_USER_MAIL_ERROR":
                Toast.makeText(this, R.string.forget_pass_mail_error, Toast.LENGTH_LONG).show();
                break;
            case "-1":
                Toast.makeText(this, R.string.server_maintenance, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
