/*
 * Loads the signed-in user's stored plan and lets the user edit it in two steps: general settings,
 * then levels per cognitive function. onCreate shows the general-settings fragment and starts
 * MainOperation. MainOperation reads the user, plan, plan details and function list from the local
 * databases, copies stored levels onto the functions, and hands the plan to that fragment. The
 * next-button callback keeps the general choices in fields and swaps in the area fragment. The
 * save callback applies those fields, rebuilds and checks the detail rows, writes them, requests a
 * sync and returns the result to the caller.
 */
package mobi.branelio.stimulushome;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.branelio.stimulushome.db.CognitiveFunctionDB;
import mobi.branelio.stimulushome.db.FilterResultDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.CognitiveFunctionItem;
import mobi.branelio.stimulushome.models.PlanificationDetailRequest;
import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.models.PlanificationRequest;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.utils.Constants;

public class EditPlanActivity extends AppCompatActivity implements GeneralPlanInfoFragment.OnGeneralPlanInfoFragmentListener,
        PlanAreaFragment.OnPlanAreaFragmentListener {

    /**
     * Index into Constants.TIME_SESSION. It is set by onNextButtonClicked and read by
     * onSavePlanArea, so the next step must run before a save.
     */
    private int selectedTimePos;
    private boolean selfAdministeredTimeChecked;
    private boolean writeReadingChecked;
    private String idStimulus = "";
    /**
     * Filled by MainOperation on a worker thread and null until it has run; onSavePlanArea and
     * savePlan dereference it.
     */
    private PlanificationData planificationData;
    /**
     * First holds the database function list with stored levels merged in, then is replaced by the
     * edited list the area fragment returns on save.
     */
    private ArrayList<CognitiveFunctionItem> cognitiveFunctionItem = new ArrayList<>();
    private ArrayList<PlanificationDetailTableData> planificationDetailData = new ArrayList<>();
    /**
     * Dialog for the save step, separate from pd, which covers the initial load; onDestroy
     * dismisses both if still present.
     */
    private ProgressDialog progressDialog;
    Fragment planAreaFragment;
    GeneralPlanInfoFragment generalPlanInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_plan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (findViewById(R.id.fragment_plan_container) != null) {
            // Reuses a fragment the manager already holds so a recreated activity does not build a
            // second instance.
            if (getSupportFragmentManager().findFragmentById(R.id.content_new_plan) == null) {
                generalPlanInfoFragment = new GeneralPlanInfoFragment();
            } else {
                generalPlanInfoFragment = (GeneralPlanInfoFragment) getSupportFragmentManager().findFragmentById(R.id.content_new_plan);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                generalPlanInfoFragment.setExitTransition(new Slide(Gravity.LEFT));
            }
            // A recreated activity gets its fragments back from the saved state.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_plan_container, generalPlanInfoFragment).commit();
            }
        }
        // Account id used by MainOperation to find the user row; "guest" when nothing is stored
        // under "idStimulus".
        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        idStimulus = prefs.getString("idStimulus", "guest");
        mainOperation = new MainOperation();
        // Runs on the shared thread pool, so the load does not wait behind other AsyncTasks queued
        // on the default serial executor.
        mainOperation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar shows no menu items; only the
        // up arrow is handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = false;
        switch (item.getItemId()) {
            // The up arrow acts as back, which pops the area fragment off the back stack and
            // returns to the general step.
            case android.R.id.home:
                onBackPressed();
                r = true;
                break;
            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }

    @Override
    public void onNextButtonClicked(Bundle data) {
        selectedTimePos = data.getInt(SESSION_LENGTH_POS);
        selfAdministeredTimeChecked = data.getBoolean(SELF_ADMINISTERED_TIME_SELECTED);
        writeReadingChecked = data.getBoolean(WRITE_READING_SELECTED);
        if (getSupportFragmentManager().findFragmentById(R.id.content_new_plan) == null) {
            planAreaFragment = PlanAreaFragment.newInstance(cognitiveFunctionItem);
        } else {
            planAreaFragment = getSupportFragmentManager().findFragmentById(R.id.content_plan_area);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            planAreaFragment.setEnterTransition(new Slide(Gravity.RIGHT));
        }
        // Added to the back stack so back or up returns to the general-settings fragment instead
        // of closing the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_plan_container, planAreaFragment).addToBackStack(null).commit();
    }

    @Override
    public void onSavePlanArea(Bundle data) {
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
        progressDialog.show();
        // Takes the fragment's edited list, which savePlan turns into detail rows.
        cognitiveFunctionItem = (ArrayList<CognitiveFunctionItem>) data.getSerializable(FUNCTIONS_DATA);
        // The stored index picks the session length; an index beyond the array's end throws
        // ArrayIndexOutOfBoundsException.
        planificationData.setTiempoDeSesion(Constants.TIME_SESSION[selectedTimePos]);
        planificationData.setWriteReadingEnabled(writeReadingChecked ? 1 : 0);
        planificationData.setSelfAdministeredTime(selfAdministeredTimeChecked ? 1 : 0);
        savePlan();
    }

    /**
     * Alamcena la planificacion
     */
    private void savePlan() {
        // Emptied before rebuilding so a second save after a failed check does not append
        // duplicate rows.
        if (planificationDetailData != null) {
            planificationDetailData.clear();
        } else {
            planificationDetailData = new ArrayList<>();
        }
        PlanificationRequest planificationRequest = new PlanificationRequest();
        planificationRequest.setIdPlanification(planificationData.getIdPlanificacion());
        planificationRequest.setIdPlanificationDevice(planificationData.getIdPlanificacionDispositivo());
        planificationRequest.setIdUser(planificationData.getIdUsuario());
        planificationRequest.setIdUserDevice(planificationData.getIdUsuarioDispositivo());
        planificationRequest.setTimeSession(planificationData.getTiempoDeSesion());
        planificationRequest.setWriteReadingEnabled(planificationData.getWriteReadingEnabled());
        planificationRequest.setSelfAdministeredTime(planificationData.getSelfAdministeredTime());
        // Counts functions with a non-zero level. Every function from index 1 on still becomes a
        // detail row, including level 0. Example: levels [4, 2, 0, 3] give three rows and
        // functionsNum 2.
        int functionsNum = 0;
        // the first function in the list is skipped
        for (int i = 1; i < cognitiveFunctionItem.size(); i++) {
            if (cognitiveFunctionItem.get(i).getLevel() != 0) {
                functionsNum++;
            }
            PlanificationDetailTableData detailItem = new PlanificationDetailTableData();
            detailItem.setIdDetallePlanificacion(planificationData.getIdPlanificacion());
            detailItem.setIdDetallePlanificacionDispositivo(planificationData.getIdPlanificacionDispositivo());
            detailItem.setIdUsuario(planificationData.getIdUsuario());
            detailItem.setIdUsuarioDispositivo(planificationData.getIdUsuarioDispositivo());
            detailItem.setIdFuncion(cognitiveFunctionItem.get(i).getIdCognitiveFunction());
            detailItem.setDescFuncion(cognitiveFunctionItem.get(i).getDescription());
            detailItem.setIdNivel(cognitiveFunctionItem.get(i).getLevel());
            // Readable level label: the localized "level" string, a space, then the number, e.g.
            // level 3 gives "<level> 3".
            detailItem.setDescNivel(getResources().getString(R.string.level) + " " + String.valueOf(cognitiveFunctionItem.get(i).getLevel()));
            planificationRequest.getPlanificationDetail().add(new PlanificationDetailRequest(detailItem.getIdFuncion(), detailItem.getIdNivel()));
            planificationDetailData.add(detailItem);
        }
        // With no active function the plan is not saved; a toast explains and the activity stays
        // open.
        if (functionsNum > 0) {
            boolean isExerciseActivated = false;
            for (PlanificationDetailRequest detail : planificationRequest.getPlanificationDetail()) {
                // Flags whether the function with id 5 has a non-zero level.
                if (detail.getIdFuncion() == 5 && detail.getIdNivel() != 0) {
                    isExerciseActivated = true;
                }
            }
            // Rejects a plan whose only active function is id 5 while write-reading is off.
            // Example: functionsNum 1, id 5 at level 2, write-reading 0 gives the toast and no
            // save; the same plan with write-reading 1 is saved.
            if (functionsNum == 1 && isExerciseActivated && planificationRequest.getWriteReadingEnabled() == 0) {
                progressDialog.dismiss();
                Toast.makeText(this, R.string.modify_plan_no_exercise, Toast.LENGTH_LONG).show();
            } else {
                PlanningDetailDB planningDetailDB = new PlanningDetailDB(this);
                planningDetailDB.updatePlanificationDetail(planificationData, planificationDetailData);
                Toast.makeText(this, R.string.planning_modify_ok, Toast.LENGTH_LONG).show();
                Bundle bundle = new Bundle();
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                // Asks for an immediate, manual sync of the content authority for MainActivity's
                // account so the edit is uploaded.
                ContentResolver.requestSync(MainActivity.mAccount, StimulusHomeApplication.AUTHORITY, bundle);
                // Returns the updated plan and rows in a bundle under "result", attached to the
                // launching intent; finish then triggers onDestroy, which closes the save dialog.
                Intent resultIntent = getIntent();
                Bundle result = new Bundle();
                result.putSerializable("plan", planificationData);
                result.putSerializable("plan_detail", planificationDetailData);
                resultIntent.putExtra("result", result);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, R.string.planning_no_data, Toast.LENGTH_LONG).show();
        }
    }

    private ProgressDialog pd;
    private MainOperation mainOperation;

    /**
     * onPreExecute shows pd, doInBackground loads from the databases off the UI thread, and
     * onPostExecute dismisses pd and passes the plan to the general-settings fragment.
     */
    private class MainOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            PlanningDB planningDB = new PlanningDB(EditPlanActivity.this);
            PlanningDetailDB planningDetailDB = new PlanningDetailDB(EditPlanActivity.this);
            CognitiveFunctionDB cognitiveFunctionDB = new CognitiveFunctionDB(EditPlanActivity.this);
            new FilterResultDB(EditPlanActivity.this);

            UserDB userDB = new UserDB(EditPlanActivity.this);
            UserData user = userDB.getByIdUserAccount(idStimulus);
            planificationData = planningDB.getByUserId(user.getIdUser(), user.getIdDevice());
            planificationDetailData = planningDetailDB.readUserPlanificationDetail(planificationData.getIdPlanificacion(), planificationData.getIdPlanificacionDispositivo());
            cognitiveFunctionItem = cognitiveFunctionDB.get(getApplicationContext());
            // For each stored detail row, copies its level onto the function with the same id;
            // functions without a row keep the level returned by the function table.
            for (PlanificationDetailTableData detailItem : planificationDetailData) {
                for (CognitiveFunctionItem conItem : cognitiveFunctionItem) {
                    if (conItem.getIdCognitiveFunction() == detailItem.getIdFuncion()) {
                        conItem.setLevel(detailItem.getIdNivel());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // Looks up whatever fragment is in the container when loading ends; the cast requires
            // it to be the general-settings fragment.
            generalPlanInfoFragment = (GeneralPlanInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_plan_container);
            generalPlanInfoFragment.setUserPlanification(planificationData);
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(EditPlanActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.loading));
            pd.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (pd != null) {
            pd.dismiss();
        }
        // Cancels an unfinished load so onPostExecute, which touches the fragment manager and
        // dialogs, is not run after destruction; a cancelled AsyncTask calls onCancelled instead.
        if (mainOperation != null && mainOperation.getStatus() != AsyncTask.Status.FINISHED) {
            mainOperation.cancel(true);
        }
    }
}
