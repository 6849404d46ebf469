/*
 * Shows a grid preview of a plan built from four serialized arguments: the plan, its detail rows,
 * its advanced data and an exercise list. onCreate unpacks these into fields, and onCreateView
 * injects the views through ButterKnife and picks an adapter from the plan type. Type 0 uses the
 * area preview adapter with the detail rows; any other type uses the advanced adapter with the
 * exercises and advanced data.
 */
package mobi.branelio.stimulushome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.ui.adapters.PlanAdvProPreviewAdapter;
import mobi.branelio.stimulushome.ui.adapters.PlanAreaPreviewAdapter;
import mobi.branelio.stimulushome.utils.ui.MyGridLayoutManager;
import mobi.branelio.stimulushome.utils.ui.RecyclerGridView;

public class ProPlanFragment extends Fragment {
    /**
     * Bundle keys pairing each argument written by newInstance with its read in onCreate.
     */
    private static final String CENTER_PLAN = "center_plan";
    private static final String CENTER_PLAN_DATA = "center_plan_data";
    private static final String CENTER_PLAN_ADV = "center_plan_adv";
    private static final String CENTER_EXERCISE_DATA = "center_exercise_data";


    private PlanificationData mCenterPlan;
    private ArrayList<PlanificationDetailTableData> mCenterPlanData;
    private PlanificationAdvancedData mCenterPlanAdv;
    private ArrayList<ExerciseData> mExerciseList;

    /**
     * Filled by ButterKnife.inject through the generated injector, which assigns the fields
     * directly, so they cannot be private.
     */
    @InjectView(R.id.fra_pro_plan_play_card)
    protected CardView cvRunPlan;


    @InjectView(R.id.fra_pro_plan_content)
    protected RecyclerGridView recyclerView;


    /**
     * Creating the fragment here ensures the arguments exist; onCreateView reads mCenterPlan
     * without a null check.
     */
    public static ProPlanFragment newInstance(PlanificationData center_plan, ArrayList<PlanificationDetailTableData> center_plan_data, PlanificationAdvancedData center_plan_adv, ArrayList<ExerciseData> exercises) {
        ProPlanFragment fragment = new ProPlanFragment();
        Bundle args = new Bundle();
        args.putSerializable(CENTER_PLAN, center_plan);
        args.putSerializable(CENTER_PLAN_DATA, center_plan_data);
        args.putSerializable(CENTER_PLAN_ADV, center_plan_adv);
        args.putSerializable(CENTER_EXERCISE_DATA, exercises);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor and restores the
     * arguments set by newInstance.
     */
    public ProPlanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null.
        if (getArguments() != null) {
            mCenterPlan = (PlanificationData) getArguments().getSerializable(CENTER_PLAN);
            mCenterPlanData = (ArrayList<PlanificationDetailTableData>) getArguments().getSerializable(CENTER_PLAN_DATA);
            mCenterPlanAdv = (PlanificationAdvancedData) getArguments().getSerializable(CENTER_PLAN_ADV);
            mExerciseList = (ArrayList<ExerciseData>) getArguments().getSerializable(CENTER_EXERCISE_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pro_plan, container, false);

        // Must run before recyclerView is used, because it is this call that assigns the field.
        ButterKnife.inject(this, rootView);

        // The column count comes from a resource, so it can differ between device configurations.
        int columnCount = getResources().getInteger(R.integer.fra_free_access_columns);

        recyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), columnCount));

        recyclerView.setFocusable(false);

        // Plan type 0 previews the detail rows, and any other value previews the exercises
        // together with the advanced data.
        if (mCenterPlan.getTipoPlanificacion() == 0) {
            PlanAreaPreviewAdapter adapter = new PlanAreaPreviewAdapter(getActivity(), mCenterPlanData);
            // Stable ids are set before setAdapter because RecyclerView refuses to change this
            // once the adapter has registered observers.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        } else {
            PlanAdvProPreviewAdapter adapter = new PlanAdvProPreviewAdapter(getActivity(), mExerciseList, mCenterPlanAdv);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }
}
