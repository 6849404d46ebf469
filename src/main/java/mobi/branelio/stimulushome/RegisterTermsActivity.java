package mobi.branelio.stimulushome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mobi.branelio.stimulushome.rest.RestTask;
import mobi.branelio.stimulushome.rest.interfaces.UpdateSigninUser;
import mobi.branelio.stimulushome.utils.EulaScrollView;
import mobi.branelio.stimulushome.utils.Helpers;

/**
 * Actividad encargada de leer los términos y condiciones y realizar el registro.
 */
public class RegisterTermsActivity
        extends Activity
        implements UpdateSigninUser,
                   EulaScrollView.OnBottomReachedListener {
   /**
    * Keys shared with LoginActivity: the same bundle layout is read in onCreate and written on
    * successful registration.
    */
   public static final String REGISTER_DATA = "register_data";
   public static final String REGISTER_USER = "register_user";
   public static final String REGISTER_PASS = "register_pass";

   /** Texto que contiene los términos y condiciones */
   @InjectView(R.id.act_register_terms_text)
   TextView tvTerms;
   /** Panel que contiene el texto con los términos y condiciones*/
   @InjectView(R.id.act_register_terms)
   EulaScrollView svTerms;
   /** Barra de progreso */
   @InjectView(R.id.act_register_terms_loading_bar)
   RelativeLayout rlProgress;
   /** Usuario */
   private String user;
   /** Contraseña */
   private String pass;
   /** Indicador de que se ha leído hasta el final */
   private boolean bottomReached;


   /**
    * Crea la actividad.
    *
    * @param savedInstanceState Datos de una instancia anterior
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_register_terms);
      ButterKnife.inject(this);

      rlProgress.setVisibility(View.GONE);

      // Without the bundle extra, user and pass stay null and are passed as null to signinUser.
      Bundle register_data = getIntent().getBundleExtra(REGISTER_DATA);
      if (register_data != null) {
         user = register_data.getString(REGISTER_USER);
         pass = register_data.getString(REGISTER_PASS);
      }

      bottomReached = false;

      // Carga lo términos del asset.
      AssetManager assetManager = getAssets();
      InputStream inputStream = null;
      try {
         inputStream = assetManager.open("terms-of-service.txt");
         BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
         StringBuilder total = new StringBuilder();
         // Every line, including the last, gets the system line separator appended.
         for (String line; (line = r.readLine()) != null; ) {
            total.append(line).append(System.getProperty("line.separator"));
         }
         r.close();
         tvTerms.setText(total.toString());
         // The listener is only registered once the text loads; if reading fails, bottomReached
         // stays false and only the size check in enterRegisterUser can allow registration.
         svTerms.setOnBottomReachedListener(this, 5);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }


   @Override
   public void onStart()
   {
      super.onStart();
   }

   @Override public void onBottomReached(View v) {
      bottomReached = true;
   }

   /**
    * Procesa el evento click del botón de aceptar (Realizar registro)
    *
    * @param view Vista
    */
   public void enterRegisterUser(View view)
   {
      // Registration needs the terms scrolled to the end, or text that fits entirely: with an
      // 800px view and 16px top and bottom padding, any text shorter than 768px passes without
      // scrolling.
      if (bottomReached
              || (svTerms.getHeight()
                  - svTerms.getPaddingTop()
                  - svTerms.getPaddingBottom() > tvTerms.getHeight())) {
         if (Helpers.getInstance().isConnectingToInternet(this)) {
            // The progress bar stays visible until updateSigninUser is called.
            rlProgress.setVisibility(View.VISIBLE);
            Context context = this.getApplicationContext();
            RestTask.getInstance(context).setUpdateSigninManager(this);
            RestTask.getInstance(context).signinUser(user, pass);
         } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
         }
      } else {
         Toast.makeText(RegisterTermsActivity.this,
                 R.string.register_read_all,
                 Toast.LENGTH_LONG).show();
      }
   }


   /**
    * Este es el evento recibido por el interfaz. Se pasa el estado del registro. Si se ha obtenido un resultado correcto, se le indica al usuario que se ha registrado con éxito.
    *
    * @param register Resultado de la operación de registro
    */
   @Override
   public void updateSigninUser(final String register) {
      // The progress bar is hidden for every result, including values not listed below, which show
      // no message.
      rlProgress.setVisibility(View.GONE);
      switch (register) {
         case "SIGNIN_USER_OK":
            Toast.makeText(this, R.string.register_ok, Toast.LENGTH_SHORT).show();
            // On success the same credentials are forwarded to LoginActivity under the keys read
            // in onCreate.
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle register_data = new Bundle();
            register_data.putString(REGISTER_USER, user);
            register_data.putString(REGISTER_PASS, pass);
            intent.putExtra(REGISTER_DATA, register_data);
            //running the next activity
            startActivity(intent);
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
