/*
 * Signs a user in and routes to registration or password reset. enterApp sends the credentials
 * through the shared RestTask, with this activity as listener, and shows a progress dialog.
 * updateLoginUser closes the dialog and either opens SplashActivity or reports the failure, and
 * for an unactivated account it offers to resend the activation mail. The clickable flag blocks
 * repeat submissions while a request is pending.
 */
package mobi.branelio.stimulushome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import mobi.branelio.stimulushome.rest.RestTask;
import mobi.branelio.stimulushome.rest.interfaces.UpdateLoginUser;
import mobi.branelio.stimulushome.rest.interfaces.UpdateResendMailActivationUser;
import mobi.branelio.stimulushome.utils.Helpers;

public class LoginActivity extends Activity implements UpdateLoginUser, UpdateResendMailActivationUser {

    private EditText txtUser;
    private EditText txtPassWord;
    /**
     * True when a login may be sent. It is cleared on submit and set again when there is no
     * connection or when the reply arrives.
     */
    private boolean clickable;
    /**
     * Created in enterApp and closed in updateLoginUser, so a login reply is expected only after
     * this dialog has been shown.
     */
    public static ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        clickable =true;
        txtUser =(EditText) findViewById(R.id.act_login_mid_form_user);
        txtPassWord =(EditText) findViewById(R.id.act_login_mid_form_password);

        // When the screen is opened after registration, this bundle carries the new credentials to
        // prefill the form.
        Bundle b =getIntent().getBundleExtra(RegisterTermsActivity.REGISTER_DATA);
        if (b != null){

            txtUser.setText(b.getString(RegisterTermsActivity.REGISTER_USER));
            txtPassWord.setText(b.getString(RegisterTermsActivity.REGISTER_PASS));
        }



    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. Child activities report success by passing a string
        // resource id as the result code; for example, ForgetPassActivity uses
        // R.string.forget_pass_ok.
        if (resultCode == R.string.register_ok) {
            Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.register_ok), Toast.LENGTH_LONG).show();
        } else if (resultCode == R.string.forget_pass_ok) {
            Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.forget_pass_ok), Toast.LENGTH_LONG).show();
        }
    }

    /* Calls Register Activity */
    public void enterRegister(View v){
        Intent goingRegisterActivity = new Intent(getApplicationContext(), RegisterActivity.class);
        startActivityForResult(goingRegisterActivity, 22);
    }

    /* Calls restore password Activity */
    public void enterForgetPass(View v){
        Intent goingForgetPassActivity = new Intent(getApplicationContext(), ForgetPassActivity.class);
        startActivityForResult(goingForgetPassActivity, 1);
    }

    public void enterApp(View v){

        if(clickable) {

            // Cleared before the connection check, so a second tap is ignored while a request
            // runs.
            clickable = false;

            if (Helpers.getInstance().isConnectingToInternet(this)) {


                pd = new ProgressDialog(this);
                pd.setMessage(this.getResources().getString(R.string.login_loading));
                pd.setCanceledOnTouchOutside(false);
                pd.show();

                // Send the login request
                RestTask.getInstance(this.getApplicationContext()).setUpdateLogin(LoginActivity.this);
                // login() is called after this activity was set as the listener, so its reply
                // reaches updateLoginUser.
                RestTask.getInstance(this.getApplicationContext()).login(txtUser.getText().toString(), txtPassWord.getText().toString(), "0");


            } else {
                Toast.makeText(LoginActivity.this, this.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                clickable = true;
            }

        }

    }

    /**
     * Shown for an unactivated account. Accepting it requests a new activation mail for the typed
     * user, but only when a connection is available.
     */
    private void startResendMailActivation(){


        new MaterialDialog.Builder(this)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        // Positive button has been clicked

                        if(Helpers.getInstance().isConnectingToInternet(LoginActivity.this)){

                            RestTask.getInstance(LoginActivity.this.getApplicationContext()).setUpdateResendMailActivationManager(LoginActivity.this);
                            RestTask.getInstance(LoginActivity.this.getApplicationContext()).resendMailActivationUser(txtUser.getText().toString());
                            dialog.dismiss();

                        }else{
                            Toast.makeText(LoginActivity.this, R.string.no_connection, Toast.LENGTH_SHORT).show();
                        }



                    }
                })
                .title(R.string.login_user_not_activated_title)
                .content(R.string.login_user_not_activated)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    public void updateResendMailActivationUser(String result) {
        // Result strings not listed here are ignored.
        switch (result){
            case "-1":
                Toast.makeText(this, R.string.server_maintenance, Toast.LENGTH_SHORT).show();
                break;
            case "RESEND_MAIL_ACTIVATION_MANAGER_OK":
                Toast.makeText(this, R.string.login_resend_mail_activation_user_ok, Toast.LENGTH_LONG).show();
                break;
            case "RESEND_MAIL_ACTIVATION_MANAGER_NOT_EXIST":
                Toast.makeText(this, R.string.login_resend_mail_activation_user_not_exist, Toast.LENGTH_LONG).show();
                break;
            case "RESEND_MAIL_ACTIVATION_MANAGER_ERROR":
                Toast.makeText(this, R.string.login_resend_mail_activation_user_error, Toast.LENGTH_LONG).show();
                break;
            case "RESEND_MAIL_ACTIVATION_MANAGER_MAIL_ERROR":
                Toast.makeText(this, R.string.login_resend_mail_activation_user_mail_error, Toast.LENGTH_LONG).show();
                break;
            case "KO":
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /*
    Handles the result of the login request.
        */
    @Override
    public void updateLoginUser(String result) {
        // The progress dialog is closed before the result is examined, whatever the outcome.
        pd.cancel();
        switch (result){
            case "-1":
                Toast.makeText(this, R.string.server_maintenance, Toast.LENGTH_SHORT).show();
                break;
            case "USER_OK":
                // USER_OK resets the stored test counter and then falls through, with no break, to
                // the same navigation as USER_EXPIRATION_DATE.
                this.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("numTestExecuted", 0).apply();
            case "USER_EXPIRATION_DATE":
                pd.dismiss();
                // Successfull login
                // Changes Activity
                Intent goingSplashActivity = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(goingSplashActivity);
                finish();
                break;
            case "USER_ERROR_ID_PASS_WRONG":
                Toast.makeText(this, R.string.login_user_wrong_pass, Toast.LENGTH_LONG).show();
                break;
            case "USER_NOT_EXIST":
                Toast.makeText(this, R.string.login_user_not_exist, Toast.LENGTH_LONG).show();
                break;
            case "USER_ERROR_BD":
                Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show();
                break;
            case "USER_NOT_ACTIVATED":
                startResendMailActivation();
                break;
            case "KO":
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                break;


        }
        // Re-enables the login button for every result, including those that finish the activity.
        clickable = true;

    }
}
