/*
 * Shows a filterable grid of exercises and starts a free practice session for the one the user
 * picks. The full exercise list arrives in the fragment arguments. updateExercisesShown copies the
 * matching entries into exercisesShown, the same list object the adapter displays, so each filter
 * change rebuilds it in place and then notifies the adapter. Tapping an exercise either asks the
 * user to register or buy when the exercise is locked, or opens a dialog for level and time.
 * Accepting that dialog writes the session plan and adaptive levels to shared preferences and
 * launches StimulusInteractiveActivity.
 */
package mobi.branelio.stimulushome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.branelio.stimulus.StimulusInteractiveActivity;
import mobi.branelio.stimulushome.db.AdaptiveTrainingDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.StimulusInteractiveRequest;
import mobi.branelio.stimulushome.models.StimulusPlanningAccessType;
import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.ui.adapters.FreeAccessAdapter;
import mobi.branelio.stimulushome.utils.ui.MyGridLayoutManager;
import mobi.branelio.stimulushome.utils.ui.RecyclerGridView;

public class FreeAccessFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, FreeAccessAdapter.ItemClickListener {
    private static final String EXERCISE_LIST = "exerciseList";
    static final String TAG = "FreeAccess";

    private Spinner spCognitiveFunction;
    private Switch filterWriteReading;
    private Switch filterSelfAdministeredTime;
    private TextView tvWriteReading;
    private TextView tvSelfAdminTime;
    /**
     * Spinner position currently applied. It starts at -1 so that the first reported selection
     * always differs from it and triggers a rebuild of the shown list.
     */
    private int selectedCogFunc = -1;
    /**
     * Whether exercises flagged as write-reading are included; the switch is set from this value
     * in onCreateView.
     */
    private boolean writeReadingEnabled = true;
    /**
     * Copied from MainActivity.fullAccess when the view is built. When it is false, exercises
     * whose fullAccess flag is not 1 are locked.
     */
    private boolean fullAccessMode;

    RecyclerGridView recyclerView;
    private FreeAccessAdapter fAdapter;
    private ArrayList<ExerciseData> exercisesList;
    /**
     * Filtered subset handed to the adapter by reference. It is only ever cleared and refilled, so
     * the adapter always sees the current filter result.
     */
    private ArrayList<ExerciseData> exercisesShown;

    /**
     * Stores the list as a Serializable argument. The fragment needs to be created this way,
     * because onCreate only builds exercisesShown when arguments are present and onCreateView
     * passes that list to the adapter.
     */
    public static FreeAccessFragment newInstance(ArrayList<ExerciseData> exerciseDataList) {
        FreeAccessFragment fragment = new FreeAccessFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXERCISE_LIST, exerciseDataList);
        fragment.setArguments(args);
        return fragment;
    }

    public FreeAccessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exercisesShown = new ArrayList<>();
            exercisesList = (ArrayList<ExerciseData>) getArguments().getSerializable(EXERCISE_LIST);
            // At this point selectedCogFunc is still -1, so only exercises with function id -1
            // would match; the real filter is applied once the spinner reports a selection.
            updateExercisesShown();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_free_access, container, false);

        // The host must be an AppCompatActivity with a support action bar, and later lines also
        // cast it to MainActivity.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(R.string.free_access);

        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        spCognitiveFunction = (Spinner) view.findViewById(R.id.fra_free_access_form_spinner);
        ArrayAdapter<CharSequence> list_cogfunc = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.funciones_cognitivas, R.layout.spinner_item);
        list_cogfunc.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spCognitiveFunction.setAdapter(list_cogfunc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spCognitiveFunction.setPopupBackgroundResource(R.color.white);
        }
        spCognitiveFunction.setOnItemSelectedListener(this);

        tvWriteReading = (TextView) view.findViewById(R.id.fra_free_access_wr_text);
        filterWriteReading = (Switch) view.findViewById(R.id.fra_free_access_writereading_toggle);
        filterWriteReading.setOnClickListener(this);
        // Restores the switch from the field, so a recreated view keeps the last write-reading
        // choice.
        filterWriteReading.setChecked(writeReadingEnabled);

        tvSelfAdminTime = (TextView) view.findViewById(R.id.fra_free_access_self_admin_time_text);
        filterSelfAdministeredTime = (Switch) view.findViewById(R.id.fra_free_access_self_administrated_time_toggle);
        // The self-administered switch has no backing field. It always starts unchecked and is
        // read directly in launchFreeSession.
        filterSelfAdministeredTime.setChecked(false);
        filterSelfAdministeredTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSelfAdminTime.setText(R.string.selfadministered_time_enabled);
                }
                else {
                    tvSelfAdminTime.setText(R.string.selfadministered_time_disabled);
                }
            }
        });

        recyclerView = (RecyclerGridView) view.findViewById(R.id.fra_free_access_content);
        // The column count comes from a resource, so it can differ between screen configurations.
        int columnNumber = getResources().getInteger(R.integer.fra_free_access_columns);
        recyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), columnNumber));
        fullAccessMode = ((MainActivity) getActivity()).fullAccess;
        fAdapter = new FreeAccessAdapter(getActivity(), exercisesShown, fullAccessMode);
        fAdapter.setClickListener(this);
        fAdapter.setHasStableIds(true);
        recyclerView.setAdapter(fAdapter);
        // Item change animations are turned off only in locked mode.
        if (! fullAccessMode) recyclerView.setItemAnimator(null);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.free_access, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back_to_main) {
            getActivity().onBackPressed();
        }

        // Returns true for every item, not only for back_to_main.
        return true;
    }

    void startDialog(final ExerciseData exercise) {
        Resources resources = getActivity().getResources();
        Drawable iconDrawable;
        // The icon name is built from the exercise id; for example, id 12 looks up the drawable
        // "e_12". That resource must exist, because getIdentifier returns 0 for an unknown name
        // and 0 cannot be resolved to a drawable.
        String idFinder = "e_" + String.valueOf(exercise.getIdExercise());
        // From Lollipop on, the getDrawable overload that takes a theme is used; older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconDrawable = resources.getDrawable(resources.getIdentifier(idFinder, "drawable", getActivity().getPackageName()), null);
        } else {
            //noinspection deprecation
            iconDrawable = resources.getDrawable(resources.getIdentifier(idFinder, "drawable", getActivity().getPackageName()));
        }

        MaterialDialog mat_dialog = new MaterialDialog.Builder(getActivity())
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // read level
                        Spinner levelSpinner = (Spinner) materialDialog.findViewById(R.id.fragment_free_access_filter_level_spinner);
                        // A logged-out user is stored as "guest". In that case both ids stay "0",
                        // which launchFreeSession parses to 0.
                        SharedPreferences sharedPref = getActivity().getSharedPreferences("preferences",Context.MODE_PRIVATE);
                        String idStimulus = sharedPref.getString("idStimulus","guest");
                        String idUserDevice = "0";
                        String idUser = "0";
                        if(!"guest".equals(idStimulus)){
                            UserDB userDB = new UserDB(getActivity());
                            // Looks up the stored user row for this account to get the user id and
                            // device id, both as numeric strings.
                            UserData user = userDB.getByIdUserAccount(idStimulus);
                            idUser = user.getIdUser();
                            idUserDevice = user.getIdDevice();
                        }
                        // Position 0 of the level spinner means no level was chosen and gives -1.
                        // Any other position is used as the level itself; for example, position 3
                        // gives level 3.
                        int levelNum = -1;
                        if (levelSpinner != null) {
                            int level_pos = levelSpinner.getSelectedItemPosition();
                            if (level_pos > 0) {
                                levelNum = level_pos;
                            }
                        }

                        // read game time
                        Spinner timeSpinner = (Spinner) materialDialog.findViewById(R.id.fragment_free_access_filter_time_spinner);
                        // Position 0 keeps the time at 0. Any other position is multiplied by 60;
                        // for example, position 5 gives 300.
                        int planningTime = 0;
                        if (timeSpinner != null) {
                            int spinnerPosition = timeSpinner.getSelectedItemPosition();
                            if (spinnerPosition > 0) {
                                planningTime = spinnerPosition * 60;
                            }
                        }

                        materialDialog.dismiss();

                        launchFreeSession(String.valueOf(exercise.getIdExercise()), levelNum, planningTime, idUserDevice, idUser);
                    }
                })
                .title(resources.getString(resources.getIdentifier(exercise.getName(), "string", getActivity().getPackageName())))
                .icon(iconDrawable)
                .maxIconSizeRes(R.dimen.very_big_margin)
                .customView(R.layout.dialog_free_access, false)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .build();

        TextView txtBody = (TextView) mat_dialog.getCustomView().findViewById(R.id.dia_free_access_desc);
        // The dialog's title and this description are looked up as string resources whose names
        // come from the exercise data, so those names must match existing resources.
        txtBody.setText(resources.getString(resources.getIdentifier(exercise.getDescription(), "string", getActivity().getPackageName())));
        mat_dialog.show();
    }

    private void launchFreeSession(String exerciseId, int level, int planningTime, String idUserDevice, String idUser){
        int idUserDeviceInt = Integer.parseInt(idUserDevice);
        int idUserInt = Integer.parseInt(idUser);

        StimulusInteractiveRequest planning = new StimulusInteractiveRequest();
        planning.setAccessType(StimulusPlanningAccessType.FREE.getCode());
        planning.setPlanningTime(planningTime);
        planning.setIdUser(idUserInt);
        planning.setIdUserDevice(idUserDeviceInt);
        // Exactly one exercise and one level are planned, each held as the only entry of its
        // array.
        planning.setPlanifiedLevels(new int[]{level});
        planning.setPlanifiedTests(new int[]{Integer.parseInt(exerciseId)});
        // The plan stores the self-administered switch as 1 when checked and 0 otherwise.
        planning.setSelfAdministeredTime(filterSelfAdministeredTime.isChecked() ? 1 : 0);

        AdaptiveTrainingDB adaptiveDB = new AdaptiveTrainingDB(getActivity());
        // The adaptive levels and trends for this user and device are copied into preferences so
        // the launched activity can start from them.
        int[] initialLevels = adaptiveDB.getAdaptiveLevelList(idUserInt, idUserDeviceInt);
        int[] initialTrends = adaptiveDB.getAdaptiveTrendList(idUserInt, idUserDeviceInt);

        // Set session type
        getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("sessionType", 1).apply();

        // Set initial levels
        for (int i = 0; i < initialLevels.length; i++) {
            // Each entry is stored under an indexed key; for example, initialLevels[2] goes to
            // "adaptativeLevel2". commit() writes synchronously, so the values are stored before
            // the activity is started.
            getActivity().getSharedPreferences("SharedPreferencesCocos2dX",Context.MODE_MULTI_PROCESS).edit().putInt("adaptativeLevel" + String.valueOf(i), initialLevels[i]).commit();
        }
        // Set initial trends
        for (int i = 0; i < initialTrends.length; i++) {
            getActivity().getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit().putInt("adaptativeTrend" + String.valueOf(i), initialTrends[i]).commit();
        }

        // The whole request is serialised with Gson and saved under "Planning" in the same
        // multi-process preferences file. The activity is then started with the app package name
        // as an extra.
        String planningJson = new Gson().toJson(planning);
        getActivity().getSharedPreferences("SharedPreferencesCocos2dX",Context.MODE_MULTI_PROCESS).edit().putString("Planning", planningJson).commit();
        final Intent intent = new Intent(getActivity(), StimulusInteractiveActivity.class);
        intent.putExtra("package", getActivity().getPackageName());
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        ExerciseData selectedExercise = fAdapter.getItem(position);
        // A locked exercise shows a toast and then either a pre-register dialog when guessAccess
        // is set or a pre-buy dialog otherwise; the session dialog does not open.
        if (! fullAccessMode && selectedExercise.getFullAccess() != 1) {
            Toast.makeText(getActivity(), R.string.no_full_access, Toast.LENGTH_SHORT).show();
            if (((MainActivity) getActivity()).guessAccess) {
                ((MainActivity) getActivity()).showPreRegisterDialog();
            } else {
                ((MainActivity) getActivity()).showPreBuyDialog();
            }
        } else {
            startDialog(fAdapter.getItem(position));
        }
    }

    @Override
    public void onClick(View v) {
        // The switch is read on each click; the shown list is then rebuilt and the adapter
        // refreshed.
        writeReadingEnabled = filterWriteReading.isChecked();
        updateExercisesShown();

        if (writeReadingEnabled) {
            tvWriteReading.setText(R.string.write_reading);
        } else {
            tvWriteReading.setText(R.string.write_reading);
        }

        fAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reselecting the current position does nothing, which avoids a needless rebuild.
        if ( position != selectedCogFunc ) {
            selectedCogFunc = position;

            updateExercisesShown();

            fAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Position 0 means all cognitive functions; any other position must equal the exercise's
     * function id. In both cases, write-reading exercises are dropped when writeReadingEnabled is
     * false. For example, with position 2 and the switch off, only exercises with idFunction 2 and
     * writeReading 0 remain.
     */
    public void updateExercisesShown() {
        // Clearing in place keeps the adapter's reference to this list valid.
        exercisesShown.clear();
        for (ExerciseData exercise : exercisesList) {
            if (selectedCogFunc == 0) {
                if (writeReadingEnabled || exercise.getWriteReading() == 0)
                    exercisesShown.add(exercise);
            } else {
                if (exercise.getIdFunction() == selectedCogFunc) {
                    if (writeReadingEnabled || exercise.getWriteReading() == 0)
                        exercisesShown.add(exercise);
                }
            }
        }
    }
}
