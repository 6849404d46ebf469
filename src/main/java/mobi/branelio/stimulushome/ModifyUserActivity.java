/*
 * Loads the current user's profile from the local UserDB on a background task, fills an edit form
 * with it, and writes the edited values back when save runs. onCreate reads the account id from
 * shared preferences, binds the widgets and starts MainOperation, whose doInBackground sets the
 * shared userData field and whose onPostExecute copies it into the views. The two spinner
 * listeners keep 1-based codes in maritalStatusAux and educationalLevelAux, which save() writes
 * along with the text fields. The birth date is shown as dd/MM/yyyy and stored as yyyyMMddHHmmss,
 * and save() needs userData to have been loaded first.
 */
package mobi.branelio.stimulushome;

import android.app.DatePickerDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.utils.DateUtils;

/**
 * Implements OnDateSetListener so the date picker opened from the birth date field can report the
 * chosen day back through onDateSet.
 */
public class ModifyUserActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {


    private EditText nameEditText, surnameEditText, jobEditText, addressEditText, cityEditText, postalCodeEditText, regionEditText, contactPersonEditText, phoneContactPersonEditText, nifEditText;
    private TextView bornDateTextView;
    private RadioButton sexManRadioButton, sexWomanRadioButton;
    private Spinner maritalStatusSpinner, educationalLevelSpinner;

    /**
     * Both codes stay null until their spinner listener fires, and save() writes whatever value
     * they hold at that moment.
     */
    private String maritalStatusAux = null;
    private String educationalLevelAux = null;

    /**
     * progressDialog is shown by save() and pd by the load task; onDestroy dismisses both.
     */
    private ProgressDialog progressDialog, pd;

    /**
     * Written on the background thread in doInBackground, then read on the UI thread by
     * onPostExecute and save(); it is null until the load has finished.
     */
    private UserData userData;

    private MainOperation mainOperation;

    private String idStimulus = "";

    /**
     * Display pattern for the birth date, the same pattern save() parses before converting to the
     * stored format.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //id stimulus
        SharedPreferences sp = getSharedPreferences("preferences", MODE_PRIVATE);
        // Falls back to "guest" when no id has been stored; this value selects which user record
        // the load task reads.
        idStimulus = sp.getString("idStimulus", "guest");

        nameEditText = (EditText) findViewById(R.id.act_modify_user_name_text);
        surnameEditText = (EditText) findViewById(R.id.act_modify_user_surnames_text);
        bornDateTextView = (TextView) findViewById(R.id.act_modify_user_birthday_text);
        sexManRadioButton = (RadioButton) findViewById(R.id.act_modify_user_sex_man);
        sexWomanRadioButton = (RadioButton) findViewById(R.id.act_modify_user_sex_woman);
        maritalStatusSpinner = (Spinner) findViewById(R.id.act_modify_user_civil_status_spinner);
        maritalStatusSpinner.setOnItemSelectedListener(new MaritalStatusListener());
        jobEditText = (EditText) findViewById(R.id.act_modify_user_job_text);
        educationalLevelSpinner = (Spinner) findViewById(R.id.act_modify_user_educational_level_spinner);
        educationalLevelSpinner.setOnItemSelectedListener(new EducationLevelListener());
        addressEditText = (EditText) findViewById(R.id.act_modify_user_address_text);
        cityEditText = (EditText) findViewById(R.id.act_modify_user_city_text);
        postalCodeEditText = (EditText) findViewById(R.id.act_modify_user_postal_code_text);
        regionEditText = (EditText) findViewById(R.id.act_modify_user_province_text);
        contactPersonEditText = (EditText) findViewById(R.id.act_modify_user_contact_person_text);
        phoneContactPersonEditText = (EditText) findViewById(R.id.act_modify_user_contact_phone_text);
        nifEditText = (EditText) findViewById(R.id.act_modify_user_nif_text);

        mainOperation = new MainOperation();
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        mainOperation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.modify_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; every other item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies every form field into the loaded userData, updates the database, requests a sync if a
     * row changed, then closes the screen.
     */
    public void save(MenuItem mi) {
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
        progressDialog.show();

        String bornDateString;
        String dataDateString = bornDateTextView.getText().toString();

        // Converts the displayed date to the stored form, for example "07/03/1950" parses to
        // midnight and formats as "19500307000000".
        try {
            SimpleDateFormat localeDataFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date dataDate = localeDataFormat.parse(dataDateString);

            SimpleDateFormat ISODateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            bornDateString = ISODateFormat.format(dataDate);
        } catch (Exception e) {
            // If the text does not parse, for example when it is empty, it is stored exactly as
            // displayed.
            bornDateString = bornDateTextView.getText().toString();
        }

        // Stays null when neither radio button is checked.
        String sex = null;
        if (sexManRadioButton.isChecked()) {
            sex = "M";
        } else if (sexWomanRadioButton.isChecked()) {
            sex = "F";
        }

        userData.setName(nameEditText.getText().toString());
        userData.setSurname(surnameEditText.getText().toString());
        userData.setBornDate(bornDateString);
        userData.setSex(sex);
        userData.setMaritalStatus(maritalStatusAux);
        userData.setJob(jobEditText.getText().toString());
        userData.setEducationalLevel(educationalLevelAux);
        userData.setAddress(addressEditText.getText().toString());
        userData.setCity(cityEditText.getText().toString());
        userData.setPostalCode(postalCodeEditText.getText().toString());
        userData.setRegion(regionEditText.getText().toString());
        userData.setContactPerson(contactPersonEditText.getText().toString());
        userData.setPhoneContactPerson(phoneContactPersonEditText.getText().toString());
        userData.setNif(nifEditText.getText().toString());

        UserDB userDB = new UserDB(this);
        int rows = userDB.update(userData,"1");
        // A sync is requested only when the update reports at least one changed row.
        if (rows>0) {
            Bundle settings = new Bundle();
            // The manual flag marks this as a user-requested sync for the sync adapter.
            settings.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

            ContentResolver.requestSync(MainActivity.mAccount, StimulusHomeApplication.AUTHORITY, settings);
        }


        // The confirmation toast is shown whether or not the update changed any row.
        Toast.makeText(this, R.string.modify_user_ok, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialogs here keeps them from outliving the activity's window.
        if (progressDialog != null) progressDialog.dismiss();
        if (pd != null) pd.dismiss();

        if (mainOperation != null) {
            // Cancelling an unfinished load means onPostExecute is not run against the views of a
            // destroyed activity.
            if (mainOperation.getStatus() != AsyncTask.Status.FINISHED) {
                mainOperation.cancel(true);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar's months, so it is passed unchanged; (1950, 2,
        // 7) is shown as "07/03/1950".
        Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        bornDateTextView.setText(DATE_FORMATTER.format(cal.getTime()));
    }

    /**
     * Maps the marital status spinner position to a code; onNothingSelected keeps the previous
     * value.
     */
    private class MaritalStatusListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // Store the selection as a 1-based code
            maritalStatusAux = String.valueOf(pos + 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Maps the educational level spinner position to a code in the same way; onNothingSelected
     * keeps the previous value.
     */
    private class EducationLevelListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // Store the selection as a 1-based code
            educationalLevelAux = String.valueOf(pos + 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Reads the user record off the UI thread and then fills the form; a progress dialog stays up
     * for the whole load.
     */
    private class MainOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible while the
            // query runs.
            pd = new ProgressDialog(ModifyUserActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.loading));
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            UserDB userDB = new UserDB(ModifyUserActivity.this);

            // The result goes into the shared field instead of being returned, so both
            // onPostExecute and save() can read it.
            userData = userDB.getByIdUserAccount(idStimulus);

            return null;
        }

        @Override
        protected void onPostExecute(String resultData) {
            nameEditText.setText(userData.getName());

            surnameEditText.setText(userData.getSurname());


            String bornDateString = userData.getBornDate();
            try {
                // Converts the stored date to the display format; if the conversion throws, the
                // raw stored value is shown.
                String formattedDate = DateUtils.formatISODateToLocaleDate(bornDateString, getApplicationContext());
                bornDateTextView.setText(formattedDate);
            } catch (Exception e) {
                bornDateTextView.setText(bornDateString);
            }

            // The picker listener is attached only after the data has loaded; the fragment
            // receives this activity, which implements OnDateSetListener.
            bornDateTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    DatePickerFragment newDateFragment = new DatePickerFragment(ModifyUserActivity.this);
                    newDateFragment.show(ft, "date_dialog");
                }
            });

            // Any value other than "M" or "F" leaves both buttons unchecked.
            if (userData.getSex() != null) {
                if (userData.getSex().equals("M")) {
                    sexManRadioButton.setChecked(true);
                } else if (userData.getSex().equals("F")) {
                    sexWomanRadioButton.setChecked(true);
                }
            }

            if(userData.getMaritalStatus()!=null){

                // Reverses the listener's mapping, so code "3" selects position 2; a non-numeric
                // code throws NumberFormatException.
                maritalStatusSpinner.setSelection(Integer.parseInt(userData.getMaritalStatus())-1);
            }


            jobEditText.setText(userData.getJob());

            if(userData.getEducationalLevel()!=null){

                educationalLevelSpinner.setSelection(Integer.parseInt(userData.getEducationalLevel())-1);
            }

            addressEditText.setText(userData.getAddress());

            cityEditText.setText(userData.getCity());

            postalCodeEditText.setText(userData.getPostalCode());

            regionEditText.setText(userData.getRegion());

            contactPersonEditText.setText(userData.getContactPerson());

            phoneContactPersonEditText.setText(userData.getPhoneContactPerson());

            nifEditText.setText(userData.getNif());

            // Dismissed only after every field has been filled.
            pd.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
