/*
 * Shows the training screen as tabs for a center plan, a custom plan and a daily challenge, all
 * built from the TrainingTaskResponse passed in the launching intent. The three fragments are made
 * once in onCreate. SectionsPagerAdapter and setupTabIcons each place them in tab order from
 * hasCenterPlan and fullAccess, so the two must keep the same order. The tab buttons call
 * runCenterPlan, runCustomSession, editCustomSession or runChallenge. The run paths build a
 * StimulusInteractiveRequest, write it as JSON with the user's adaptive levels and trends into a
 * multi-process preferences file, then start StimulusInteractiveActivity; custom plan edits return
 * through onActivityResult.
 */
package mobi.branelio.stimulushome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.branelio.stimulus.StimulusInteractiveActivity;
import mobi.branelio.stimulushome.db.AdaptiveTrainingDB;
import mobi.branelio.stimulushome.db.ExerciseDB;
import mobi.branelio.stimulushome.db.PlanificationAdvancedDB;
import mobi.branelio.stimulushome.db.PlanningCenterDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.models.StimulusInteractiveRequest;
import mobi.branelio.stimulushome.models.StimulusPlanningAccessType;
import mobi.branelio.stimulushome.models.TrainingTaskResponse;
import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.UserData;

public class TrainingActivity extends BaseWorkFlowActivity {

    /**
     * Intent extra key for the TrainingTaskResponse; onCreate uses the extra without a null check,
     * so a caller that omits it makes onCreate fail at its first getter call.
     */
    public static final String TRAINING_DATA = "training_data";
    static final String TAG = "TrainingActivity";
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * Holds plan, detail and exercise data for all tabs; the run methods read it at click time, so
     * they see any custom plan stored by onActivityResult.
     */
    private TrainingTaskResponse mTrainingData;

    private ProPlanFragment proPlanFragment;
    private ChallengeFragment challengeFragment;
    private CustomPlanFragment customPlanFragment;
    /**
     * True when the response carries a center plan; it adds the pro page at position 0 and raises
     * the page count from 2 to 3.
     */
    private boolean hasCenterPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_training);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        mTrainingData = (TrainingTaskResponse) getIntent().getSerializableExtra(TRAINING_DATA);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        hasCenterPlan = (mTrainingData.getCenterPlanData() != null);

        // Fragments are built once here and getItem hands out these same instances;
        // customPlanFragment is kept so onActivityResult can push edits into it. Center plan data
        // is passed through even when null.
        proPlanFragment = ProPlanFragment.newInstance(mTrainingData.getCenterPlanData(),
                mTrainingData.getCenterPlanDetailDataList(),
                mTrainingData.getCenterPlanAdvData(),
                mTrainingData.getCenterExerciseList());

        customPlanFragment = CustomPlanFragment.newInstance(mTrainingData.getPlanData(),
                mTrainingData.getPlanDetailDataList());

        challengeFragment = ChallengeFragment.newInstance(mTrainingData.getChallengeExerciseList());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // Must run after setupWithViewPager, because tabs are created from the adapter's page
        // count and getTabAt would find no tab before that.
        setupTabIcons(tabLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.free_access, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.back_to_main) {
            // Goes through onBackPressed, so this menu item also returns to SplashActivity and
            // finishes this screen.
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    ////////////////// TABS BUTTONS

    public void runCenterPlan(View view) {

        // Reads getCenterPlanData without a null check. An expired plan does nothing and shows no
        // message; a missing or unreadable date counts as not expired.
        if (!isPlanificationExpired(mTrainingData.getCenterPlanData().getExpirationDate())) {
            // The planning string packs user id, device id and session time, e.g. 12-3-30, which
            // lanzarPlanificacion splits back into three ints.
            String mUserID = String.valueOf(mTrainingData.getCenterPlanData().getIdUsuario());
            String mUserDeviceID = String.valueOf(mTrainingData.getCenterPlanData().getIdUsuarioDispositivo());
            String mPlanificationTime = String.valueOf(mTrainingData.getCenterPlanData().getTiempoDeSesion());

            if (!mUserID.equals("") && !mUserDeviceID.equals("") && !mPlanificationTime.equals("")) {
                String planning = mUserID + "-" + mUserDeviceID + "-" + mPlanificationTime;
                // Type 0 selects the center plan branch in lanzarPlanificacion.
                lanzarPlanificacion(planning, 0);
            } else {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void runCustomSession(View view) {

        // Guests get showPreRegisterDialog and users without fullAccess get showPreBuyDialog
        // before any plan data is read.
        if (guessAccess) {
            showPreRegisterDialog();
        } else if (!fullAccess) {
            showPreBuyDialog();
        } else {

            // Same flow as runCenterPlan but on getPlanData, with type 1 selecting the custom plan
            // branch.
            if (!isPlanificationExpired(mTrainingData.getPlanData().getExpirationDate())) {
                String mUserID = String.valueOf(mTrainingData.getPlanData().getIdUsuario());
                String mUserDeviceID = String.valueOf(mTrainingData.getPlanData().getIdUsuarioDispositivo());
                String mPlanificationTime = String.valueOf(mTrainingData.getPlanData().getTiempoDeSesion());

                if (!mUserID.equals("") && !mUserDeviceID.equals("") && !mPlanificationTime.equals("")) {
                    String planning = mUserID + "-" + mUserDeviceID + "-" + mPlanificationTime;
                    lanzarPlanificacion(planning, 1);
                } else {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void editCustomSession(View view) {

        if (guessAccess) {
            showPreRegisterDialog();
        } else if (!fullAccess) {
            showPreBuyDialog();
        } else {
            Intent intent = new Intent(this, EditPlanActivity.class);
            // Request code 1 is the one onActivityResult checks to pick up the edited plan.
            startActivityForResult(intent, 1);
        }
    }

    public void runChallenge(View view) {
        SharedPreferences settings;
        boolean isExecuted;
        settings = getSharedPreferences("preferences", MODE_PRIVATE);
        isExecuted = settings.getBoolean("dailyChallengeExecuted", false);

        // The dailyChallengeExecuted flag blocks only a guest whose flag is already true;
        // registered users, and guests whose flag is still false, go straight to lanzarRetoDiario.
        if (isExecuted && guessAccess) {
            showPreRegisterDialog();
        } else {
            lanzarRetoDiario();
        }
    }

    // Plan Execution

    private boolean isPlanificationExpired(String expirationDate) {

        boolean isExpired = false;
        if ((expirationDate != null) && !expirationDate.isEmpty()) {

            // Parsed in the device's default time zone; the plan counts as expired once that
            // moment is before now.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date planDate = null;
            try {
                planDate = formatter.parse(expirationDate);
            } catch (ParseException ex) {
                Log.e(TAG, "Error: " + ex.getMessage());
                // An unparseable date is logged and returns false, so the plan still runs.
                return isExpired;
            }
            isExpired = planDate.before(new Date());
        }
        return isExpired;
    }

    /**
     * Builds a StimulusInteractiveRequest for the custom plan (executionType 1) or the center plan
     * (any other value) and starts StimulusInteractiveActivity, or shows an error toast when the
     * plan yields neither detail rows nor advanced data.
     */
    private void lanzarPlanificacion(String planificacion, int executionType) {
        List<PlanificationDetailTableData> list = null;
        int writeReadingEnabled = 0;
        int selfAdministeredTime = 0;
        PlanificationAdvancedData advData = null;

        // parts must hold three numeric fields; Integer.parseInt throws on anything else.
        String[] parts = planificacion.split("-");
        final StimulusInteractiveRequest request = new StimulusInteractiveRequest();
        request.setAccessType(StimulusPlanningAccessType.PLANNED.getCode());
        request.setIdUser(Integer.parseInt(parts[0]));
        request.setIdUserDevice(Integer.parseInt(parts[1]));
        request.setPlanningTime(Integer.parseInt(parts[2]));

        if (executionType == 1) {
            writeReadingEnabled = mTrainingData.getPlanData().getWriteReadingEnabled();
            selfAdministeredTime = mTrainingData.getPlanData().getSelfAdministeredTime();
            PlanningDB dbPlanning = new PlanningDB(this);
            list = dbPlanning.readUserPlanificationDetailByUser(mTrainingData.getPlanData().getIdPlanificacion(), mTrainingData.getPlanData().getIdPlanificacionDispositivo());
            // Execution type 0 is set for detail-list plans; the advanced center branch takes it
            // from advData's tipoEjecucion further down instead.
            request.setExecutionType(0);

        } else {
            writeReadingEnabled = mTrainingData.getCenterPlanData().getWriteReadingEnabled();
            selfAdministeredTime = mTrainingData.getCenterPlanData().getSelfAdministeredTime();

            PlanningCenterDB dbPlanningcenter = new PlanningCenterDB(this);

            // When tipoPlanificacion is 1 the exercises and levels come precomputed from
            // PlanificationAdvancedDB, looked up by user and device; any other value reads detail
            // rows by plan and plan device id.
            if (mTrainingData.getCenterPlanData().getTipoPlanificacion() == 1) {
                PlanificationAdvancedDB openHelperPlanAdv = new PlanificationAdvancedDB(this);
                advData = openHelperPlanAdv.readUserPlanificationAdvancedByUser(mTrainingData.getCenterPlanData().getIdUsuario(), mTrainingData.getCenterPlanData().getIdUsuarioDispositivo());
            } else {
                list = dbPlanningcenter.readUserPlanificationDetailByUser(mTrainingData.getCenterPlanData().getIdPlanificacion(), mTrainingData.getCenterPlanData().getIdPlanificacionDispositivo());
                request.setExecutionType(0);
            }
        }

        // Each branch fills at most one of list and advData, so an empty detail list with no
        // advanced data ends in the error toast.
        if ((list != null && list.size() > 0) || advData != null) {

            if (list != null && list.size() > 0) {

                // The first row's ids stand for the whole plan.
                request.setIdPlanningDevice(list.get(0).getIdDetallePlanificacionDispositivo());
                request.setIdPlanning(list.get(0).getIdDetallePlanificacion());
                request.setAccessType(StimulusPlanningAccessType.PLANNED.getCode());

                List<Integer> intListTmp = new ArrayList<>();
                List<Integer> intListTmpLevels = new ArrayList<>();
                ExerciseDB dbExercise = new ExerciseDB(this);
                // Expands each area row into every exercise of its cognitive function, giving
                // parallel lists where index i pairs an exercise with its row's level. Example: a
                // level 2 row whose function has exercises 10 (writeReading 0) and 11
                // (writeReading 1) yields tests [10] and levels [2] when writeReadingEnabled is 0,
                // and [10, 11] with [2, 2] when it is 1.
                for (PlanificationDetailTableData planificationDetailTableData : list) {
                    // Level 0 rows are skipped, the same rule plannedAreas applies.
                    if (planificationDetailTableData.getIdNivel() != 0) {
                        List<ExerciseData> listExercise = dbExercise.getByCognitiveFunction(planificationDetailTableData.getIdFuncion());
                        for (ExerciseData exerciseData : listExercise) {

                            if (writeReadingEnabled == 1 || exerciseData.getWriteReading() == 0) {
                                intListTmp.add(exerciseData.getIdExercise());
                                intListTmpLevels.add(planificationDetailTableData.getIdNivel());
                            }
                        }
                    }
                }

                // Unboxed into int arrays in the same order, keeping tests and levels aligned
                // index by index.
                int[] intArray = new int[intListTmp.size()];
                for (int i = 0; i < intListTmp.size(); i++) {
                    intArray[i] = intListTmp.get(i);
                }

                int[] intArrayLevels = new int[intListTmpLevels.size()];
                for (int i = 0; i < intListTmpLevels.size(); i++) {
                    intArrayLevels[i] = intListTmpLevels.get(i);
                }

                request.setPlanifiedTests(intArray);
                request.setPlanifiedLevels(intArrayLevels);

            } else {


                Gson gson = new Gson();

                // Ejercicios and niveles hold JSON int arrays that go straight into the request;
                // their lengths are not compared here.
                int[] intArrayExercises = gson.fromJson(advData.getEjercicios(), int[].class);

                int[] intArrayLevels = gson.fromJson(advData.getNiveles(), int[].class);

                request.setPlanifiedTests(intArrayExercises);
                request.setPlanifiedLevels(intArrayLevels);
                request.setExecutionType(advData.getTipoEjecucion());
                request.setIdPlanning(advData.getIdPlanificacion());
                request.setIdPlanningDevice(advData.getIdPlanificacionDispositivo());
            }

            SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
            // sessionType 0 marks a planned session; lanzarRetoDiario writes 2 for the challenge.
            settings.edit().putInt("sessionType", 0).apply();

            request.setSelfAdministeredTime(selfAdministeredTime);

            int[] arrayAdaptiveLevelsI;
            AdaptiveTrainingDB adaptiveDBOpenHelper = new AdaptiveTrainingDB(this);
            // Adaptive state is looked up by the user and device ids parsed from the planning
            // string, not by the plan.
            arrayAdaptiveLevelsI = adaptiveDBOpenHelper.getAdaptiveLevelList(request.getIdUser(), request.getIdUserDevice());

            // Each value goes to its own indexed key, adaptativeLevel0, adaptativeLevel1 and so
            // on, with a synchronous commit, so all are on disk before the next activity starts.
            for (int i = 0; i < arrayAdaptiveLevelsI.length; i++) {
                SharedPreferences.Editor editor =
                        getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit();
                editor.putInt("adaptativeLevel" + String.valueOf(i), arrayAdaptiveLevelsI[i]).commit();
            }

            int[] arrayAdaptiveTrendsI;
            arrayAdaptiveTrendsI = adaptiveDBOpenHelper.getAdaptiveTrendList(request.getIdUser(), request.getIdUserDevice());

            for (int i = 0; i < arrayAdaptiveTrendsI.length; i++) {
                SharedPreferences.Editor editor =
                        getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit();
                editor.putInt("adaptativeTrend" + String.valueOf(i), arrayAdaptiveTrendsI[i]).commit();
            }

            Gson gson = new Gson();
            // The whole request is serialized with Gson and stored under Planning in the same
            // multi-process file; the intent itself carries only the package name.
            String mStimulusResult = gson.toJson(request);

            SharedPreferences.Editor editor =
                    getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit();
            editor.putString("Planning", mStimulusResult).commit();

            Intent intent = new Intent(TrainingActivity.this, StimulusInteractiveActivity.class);
            intent.putExtra("package", getPackageName());
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the daily challenge: the exercises come from the response's challenge list and the user
     * from the local account record, with plan ids and session time set to 0.
     */
    private void lanzarRetoDiario() {

        UserDB db = new UserDB(getApplicationContext());

        // idStimulus falls back to the stored value, then to guest, and the result is kept in the
        // field for later calls.
        if (TextUtils.isEmpty(idStimulus)) {
            SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
            idStimulus = settings.getString("idStimulus", "guest");
        }
        // getByIdUserAccount must find a row whose ids are numeric, otherwise the parsing below
        // throws.
        UserData user = db.getByIdUserAccount(idStimulus);
        int userID = Integer.parseInt(user.getIdUser());
        int userDeviceID = Integer.parseInt(user.getIdDevice());

        final StimulusInteractiveRequest request = new StimulusInteractiveRequest();
        request.setAccessType(StimulusPlanningAccessType.PLANNED.getCode());
        request.setPlanningTime(0);
        request.setIdUser(userID);
        request.setIdUserDevice(userDeviceID);
        request.setIdPlanning(0);
        request.setIdPlanningDevice(0);

        int[] challengeTests = new int[mTrainingData.getChallengeExerciseList().size()];
        int[] challengeLevels = new int[mTrainingData.getChallengeExerciseList().size()];
        for (int i = 0; i < mTrainingData.getChallengeExerciseList().size(); i++) {
            // Level -1 is sent for every challenge exercise, unlike planned sessions, which send
            // each area's own level.
            challengeLevels[i] = -1;
            challengeTests[i] = mTrainingData.getChallengeExerciseList().get(i).getIdExercise();
        }
        request.setPlanifiedLevels(challengeLevels);
        request.setPlanifiedTests(challengeTests);
        request.setSelfAdministeredTime(0);
        // showProgress and the stored numTestExecuted count are set only on this path;
        // executionType 1 is fixed for challenges.
        request.setShowProgress(true);
        request.setExecutionType(1);

        SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
        settings.edit().putInt("sessionType", 2).apply();

        SharedPreferences preferences = this.getSharedPreferences("preferences", MODE_PRIVATE);
        // numTestExecuted defaults to 0 when it has never been stored.
        int numTestExecuted = preferences.getInt("numTestExecuted", 0);
        request.setNumTestExecuted(numTestExecuted);

        int[] arrayAdaptiveLevelsI;
        AdaptiveTrainingDB dbAdaptiveTraining = new AdaptiveTrainingDB(this);
        arrayAdaptiveLevelsI = dbAdaptiveTraining.getAdaptiveLevelList(userID, userDeviceID);

        int[] arrayAdaptiveTrendsI;
        arrayAdaptiveTrendsI = dbAdaptiveTraining.getAdaptiveTrendList(userID, userDeviceID);

        // Same indexed adaptive keys as lanzarPlanificacion writes, so whichever session ran last
        // sets the values.
        for (int i = 0; i < arrayAdaptiveLevelsI.length; i++) {
            SharedPreferences.Editor editor =
                    getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit();
            editor.putInt("adaptativeLevel" + String.valueOf(i), arrayAdaptiveLevelsI[i]).commit();
        }

        for (int i = 0; i < arrayAdaptiveTrendsI.length; i++) {
            SharedPreferences.Editor editor =
                    getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit();
            editor.putInt("adaptativeTrend" + String.valueOf(i), arrayAdaptiveTrendsI[i]).commit();
        }

        Gson gson = new Gson();
        String mStimulusResult = gson.toJson(request);

        SharedPreferences.Editor editor =
                getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("Planning", mStimulusResult).commit();

        Intent intent = new Intent(TrainingActivity.this, StimulusInteractiveActivity.class);
        intent.putExtra("package", getPackageName());
        startActivity(intent);
    }

    /**
     * Gives each tab a custom view with title and icon; the order of setCustomView calls must
     * match SectionsPagerAdapter.getItem for the same hasCenterPlan and fullAccess, or labels
     * would sit over the wrong fragment.
     */
    private void setupTabIcons(TabLayout tabLayout) {

        LinearLayout proItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabProTitle = (TextView) proItem.findViewById(R.id.tab_text);
        tabProTitle.setText(R.string.training_pro_title);
        ImageView tabProIcon = (ImageView) proItem.findViewById(R.id.tab_icon);
        tabProIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pro_session));

        LinearLayout challengeItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabChallengeTitle = (TextView) challengeItem.findViewById(R.id.tab_text);
        tabChallengeTitle.setText(R.string.training_challenge_title);
        ImageView tabChallengeIcon = (ImageView) challengeItem.findViewById(R.id.tab_icon);
        tabChallengeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_challenge_session));

        LinearLayout customItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabCustomTitle = (TextView) customItem.findViewById(R.id.tab_text);
        tabCustomTitle.setText(R.string.training_custom_title);
        ImageView tabCustomIcon = (ImageView) customItem.findViewById(R.id.tab_icon);
        tabCustomIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_custom_session));

        // Example: with a center plan and no fullAccess the tabs read pro, challenge, custom; with
        // no center plan and fullAccess they read custom, challenge. getTabAt(2) is used only
        // here, where there are three pages.
        if (hasCenterPlan) {
            tabLayout.getTabAt(0).setCustomView(proItem);

            if (fullAccess) {
                tabLayout.getTabAt(1).setCustomView(customItem);
                tabLayout.getTabAt(2).setCustomView(challengeItem);
            } else {
                tabLayout.getTabAt(1).setCustomView(challengeItem);
                tabLayout.getTabAt(2).setCustomView(customItem);
            }

        } else {

            if (fullAccess) {
                tabLayout.getTabAt(0).setCustomView(customItem);
                tabLayout.getTabAt(1).setCustomView(challengeItem);
            } else {
                tabLayout.getTabAt(0).setCustomView(challengeItem);
                tabLayout.getTabAt(1).setCustomView(customItem);
            }
        }
    }

    /**
     * The rows of a plan that take part in it: level 0 rows are left out. A null list gives an
     * empty one.
     */
    static ArrayList<PlanificationDetailTableData> plannedAreas(List<PlanificationDetailTableData> details) {
        ArrayList<PlanificationDetailTableData> planned = new ArrayList<>();
        if (details != null) {
            for (PlanificationDetailTableData detail : details) {
                if (detail.getIdNivel() != 0) {
                    planned.add(detail);
                }
            }
        }
        return planned;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 comes from editCustomSession; a cancelled edit or null data leaves the
        // current plan unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {

                // The returned intent must carry a result bundle; without one the next line
                // throws.
                Bundle result = data.getBundleExtra("result");
                PlanificationData planData = (PlanificationData) result.getSerializable("plan");
                ArrayList<PlanificationDetailTableData> allPlanDetailList = (ArrayList<PlanificationDetailTableData>) result.getSerializable("plan_detail");

                // Rows at level 0 are dropped before storing, so mTrainingData and the fragment
                // hold only planned areas.
                ArrayList<PlanificationDetailTableData> list = plannedAreas(allPlanDetailList);

                mTrainingData.setPlanData(planData);
                mTrainingData.setPlanDetailDataList(list);

                customPlanFragment.updateAdapter(planData, list);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back always starts SplashActivity and finishes this activity rather than only popping
        // it.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Maps page positions to the fragment instances made in onCreate.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 2 exists only when getCount is 3, that is with a center plan, so case 2
            // needs no hasCenterPlan check. In every case fullAccess puts custom before challenge,
            // and its absence puts challenge first.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (hasCenterPlan) {
                        fragment = proPlanFragment;
                    } else {
                        if (fullAccess) {
                            fragment = customPlanFragment;
                        } else {
                            fragment = challengeFragment;
                        }
                    }
                    break;
                case 1:
                    if (hasCenterPlan) {
                        if (fullAccess) {
                            fragment = customPlanFragment;
                        } else {
                            fragment = challengeFragment;
                        }
                    } else {
                        if (fullAccess) {
                            fragment = challengeFragment;
                        } else {
                            fragment = customPlanFragment;
                        }
                    }
                    break;
                case 2:
                    if (fullAccess) {
                        fragment = challengeFragment;
                    } else {
                        fragment = customPlanFragment;
                    }
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {

            // The custom and challenge pages are always present; the pro page is added only with a
            // center plan.
            int total = 2;
            if (hasCenterPlan) {
                total = 3;
            }

            return total;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs show no text title of their own; setupTabIcons puts title and icon into custom
            // views.
            return null;
        }
    }
}
