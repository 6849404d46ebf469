package mobi.branelio.stimulushome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import mobi.branelio.stimulushome.rest.interfaces.UpdateSigninUser;
import mobi.branelio.stimulushome.utils.Helpers;

/**
 * Actividad encargada del registro de nuevos usuarios
 *
 */
public class RegisterActivity
        extends Activity
        implements UpdateSigninUser {
   /** Nombre de usuario */
   private EditText txtUser;
   /** Contraseña */
   private EditText txtPassWord;
   /** Repetición de la contraseña */
   private EditText txtPassWordRepeat;
   /** Aceptación de los términos y condiciones */
   private CheckBox cbTerms;
   /** Botón para realizar el registro */
   private Button btAccept;


   /**
    * Crea la actividad de registro. Carga la vista desde el XML.
    *
    * @param savedInstanceState Datos de una instancia anterior
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      // Checking the box shows the data-protection dialog every time and enables the register
      // button, while unchecking disables it again. btAccept is assigned further down, but this
      // listener only runs on a later check change, after onCreate has set it.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_register);

      txtUser = (EditText)findViewById(R.id.act_register_mid_form_user);
      txtPassWord = (EditText)findViewById(R.id.act_register_mid_form_password);
      txtPassWordRepeat =
              (EditText)findViewById(R.id.act_register_mid_form_password_repeat);

      cbTerms = (CheckBox)findViewById(R.id.checkBox);
      cbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
         @Override
         public void onCheckedChanged(CompoundButton button,
                                      boolean isChecked)
         {
            if (isChecked) {
               showDialogRGPD();
               btAccept.setEnabled(true);
            } else {
               btAccept.setEnabled(false);
            }
         }
      });

      btAccept = (Button)findViewById(R.id.act_register_mid_form_enter_button);
      // Registration stays blocked until the terms box is checked.
      btAccept.setEnabled(false);
   }


   /**
    * Muestra un dialogo con los difernetes términos y condiciones de registro
    */
   protected void showDialogRGPD()
   {
      MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
              .title(R.string.proteccion_datos_title)
              .customView(R.layout.proteccion_datos, true);
      MaterialDialog proteccion = builder.build();

      // The text view is read from the built dialog's custom view; without LinkMovementMethod the
      // links in that text would not respond to taps.
      TextView policyText = (TextView)proteccion.getCustomView()
              .findViewById(R.id.politica_proteccion);
      policyText.setMovementMethod(LinkMovementMethod.getInstance());

      proteccion.show();
   }


   /**
    * Procesa el evento click del botón de aceptar (Realizar registro)
    *
    * @param view Vista
    */
   public void enterRegisterUser(View view)
   {
      // Checks run in this order and only the first failure is reported: mail format, lowercase
      // mail, password rules, then matching repetition. The lowercase check is reached only for a
      // well-formed address.
      if (!Helpers.getInstance().isValidEmail(txtUser)) {
         Toast.makeText(
                 RegisterActivity.this,
                 getResources().getString(R.string.register_wrong_mail),
                 Toast.LENGTH_LONG).show();
      } else if (! Helpers.getInstance().isLowerCaseMail(txtUser)) {
         Toast.makeText(
                 RegisterActivity.this,
                 getResources().getString(R.string.register_capitalized_mail),
                 Toast.LENGTH_LONG).show();
      } else if (!Helpers.getInstance().isValidPassword(txtPassWord)) {
         Toast.makeText(
                 RegisterActivity.this,
                 getResources().getString(R.string.register_wrong_pass),
                 Toast.LENGTH_LONG).show();
      } else if (!Helpers.getInstance().isValidPassword(txtPassWord,
                                                        txtPassWordRepeat)) {
         Toast.makeText(RegisterActivity.this,
                        getResources().getString(
                          R.string.register_wrong_repeat_pass),
                        Toast.LENGTH_LONG).show();
      } else {
         if (Helpers.getInstance().isConnectingToInternet(this)) {
            // The terms come next, and RegisterTermsActivity signs up with these credentials.
            Intent intent = new Intent(this, RegisterTermsActivity.class);
            Bundle registerData = new Bundle();
            registerData.putString(RegisterTermsActivity.REGISTER_USER, txtUser.getText().toString());
            registerData.putString(RegisterTermsActivity.REGISTER_PASS, txtPassWord.getText().toString());
            intent.putExtra(RegisterTermsActivity.REGISTER_DATA, registerData);
            startActivity(intent);
         } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT)
              .show();
         }
      }

   }

   /**
    * Este es el evento recibido por el interfaz. Se pasa el estado del registro. Si se ha obtenido un resultado correcto, se le indica al usuario que se ha registrado con éxito.
    *
    * @param register Resultado de la operación de registro
    */
   @Override
   public void updateSigninUser(final String register) {
      // A null result throws before any case is matched, and any value not listed here shows
      // nothing and keeps the activity open.
      switch (register) {
         case "SIGNIN_USER_OK":
            Toast.makeText(this, R.string.register_ok, Toast.LENGTH_SHORT).show();
            // The result code is the string resource id itself, so the caller must compare against
            // R.string.register_ok.
            setResult(R.string.register_ok);
            finish();
            break;
         case "SIGNIN_USER_MAIL_ERROR":
            Toast.makeText(this, R.string.register_wrong_send_mail, Toast.LENGTH_LONG).show();
            break;
         case "SIGNIN_USER_EXIST":
            Toast.makeText(this, R.string.register_wrong_user_exist, Toast.LENGTH_LONG).show();
            break;
         case "SIGNIN_USER_ERROR":
            Toast.makeText(this, R.string.register_wrong_error, Toast.LENGTH_LONG).show();
            break;
         case "-1":
            Toast.makeText(this, R.string.server_maintenance, Toast.LENGTH_SHORT).show();
            break;
      }

   }

}
