/*
 * Previews the user's custom plan as a grid of function areas and shows its session settings.
 * newInstance stores the plan and its detail rows in the arguments, and onCreate reads them back.
 * onCreateView injects the views and picks the grid content: the stored plan when it exists and
 * its type is 0, otherwise a placeholder of ten functions with lock icons on the play and edit
 * images. updateAdapter later swaps in new plan data and refreshes both the grid and the setting
 * texts.
 */
package mobi.branelio.stimulushome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.PlanificationDetailTableData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.ui.adapters.PlanAreaPreviewAdapter;
import mobi.branelio.stimulushome.utils.Constants;
import mobi.branelio.stimulushome.utils.ui.MyGridLayoutManager;
import mobi.branelio.stimulushome.utils.ui.RecyclerGridView;

public class CustomPlanFragment extends Fragment {
    /**
     * Argument keys for the plan and its detail rows; both values are stored as Serializable.
     */
    private static final String CUSTOM_PLAN = "custom_plan";
    private static final String CUSTOM_PLAN_DATA = "custom_plan_data";

    @InjectView(R.id.fra_custom_plan_play_card)
    protected CardView cvRunPlan;

    @InjectView(R.id.fra_custom_plan_edit_card)
    protected CardView cvEditPlan;

    @InjectView(R.id.fra_custom_plan_content)
    protected RecyclerGridView recyclerView;


    @InjectView(R.id.fra_custom_plan_time_text)
    protected TextView tvTime;

    @InjectView(R.id.fra_custom_plan_selfadmin_text)
    protected TextView tvSelfAdminTime;

    @InjectView(R.id.fra_custom_plan_writereading_card)
    protected CardView cvWriteReading;

    @InjectView(R.id.fra_custom_plan_info)
    protected LinearLayout llPlanInfo;

    @InjectView(R.id.fra_custom_plan_play_image)
    protected ImageView ivPlay;

    @InjectView(R.id.fra_custom_plan_edit_image)
    protected ImageView ivEdit;

    /**
     * Created in onCreateView and null until then, which is why updateAdapter checks it.
     */
    private PlanAreaPreviewAdapter mAdapter;
    private PlanificationData mCustomPlan;
    private ArrayList<PlanificationDetailTableData> mCustomPlanData;

    public CustomPlanFragment() {
        // Required empty public constructor
    }

    public static CustomPlanFragment newInstance(PlanificationData customPlan, ArrayList<PlanificationDetailTableData> customPlanData) {
        CustomPlanFragment f = new CustomPlanFragment();
        Bundle args = new Bundle();
        args.putSerializable(CUSTOM_PLAN, customPlan);
        args.putSerializable(CUSTOM_PLAN_DATA, customPlanData);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCustomPlan = (PlanificationData) getArguments().getSerializable(CUSTOM_PLAN);
            mCustomPlanData = (ArrayList<PlanificationDetailTableData>) getArguments().getSerializable(CUSTOM_PLAN_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_plan, container, false);
        ButterKnife.inject(this, rootView);

        // The column count comes from an integer resource, so it can differ per device
        // configuration.
        int columns = getResources().getInteger(R.integer.fra_free_access_columns);
        RecyclerView.LayoutManager lm = new MyGridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(lm);
        recyclerView.setFocusable(false);

        // A null plan and a type other than 0 both lead to the locked default preview.
        // showGeneralPlanData is not called in that branch, so the time and self-administration
        // texts keep their layout values.
        if (mCustomPlan == null || mCustomPlan.getTipoPlanificacion() != 0) {
            mAdapter = new PlanAreaPreviewAdapter(getActivity(), createDefaultPlan());
            mAdapter.setHasStableIds(true);
            recyclerView.setAdapter(mAdapter);

            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.baseline_lock_white_48));
            ivEdit.setImageDrawable(getResources().getDrawable(R.drawable.baseline_lock_white_48));
        } else {

            showGeneralPlanData();
            mAdapter = new PlanAreaPreviewAdapter(getActivity(), mCustomPlanData);
            mAdapter.setHasStableIds(true);

            recyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    /**
     * Precondition: onCreateView must have run and customPlan must be non-null, because
     * showGeneralPlanData writes to the injected text views and reads the plan. The adapter update
     * is skipped when no adapter exists yet.
     */
    public void updateAdapter(PlanificationData customPlan, ArrayList<PlanificationDetailTableData> customPlanData) {
        mCustomPlan = customPlan;
        mCustomPlanData = customPlanData;
        if (mAdapter != null) {
            mAdapter.updateData(customPlanData);
        }
        showGeneralPlanData();
    }

    private void showGeneralPlanData() {
        // TIME_SESSION and schedule_times are parallel arrays: the index of the matching session
        // time selects the label, e.g. a match at index 2 shows timeValues[2]. Without a match the
        // text is left as it was.
        String[] timeValues = getResources().getStringArray(R.array.schedule_times);
        for (int i = 0; i < Constants.TIME_SESSION.length; i++) {
            if (mCustomPlan.getTiempoDeSesion() == Constants.TIME_SESSION[i]) {
                tvTime.setText(timeValues[i]);
            }
        }
        // A self-administered time of 0 selects the disabled text, and any other value selects the
        // enabled one.
        tvSelfAdminTime.setText((mCustomPlan.getSelfAdministeredTime() == 0) ? R.string.selfadministered_time_disabled : R.string.selfadministered_time_enabled);

        // The write-reading card is shown only when the flag equals 0, and is removed from the
        // layout otherwise.
        cvWriteReading.setVisibility((mCustomPlan.getWriteReadingEnabled() == 0) ? View.VISIBLE : View.GONE);

    }

    /**
     * Builds one detail per function id 1 to 10, each with level -1, for the locked preview used
     * when no usable plan exists.
     */
    private ArrayList<PlanificationDetailTableData> createDefaultPlan() {
        ArrayList<PlanificationDetailTableData> result = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PlanificationDetailTableData detail = new PlanificationDetailTableData();
            detail.setIdFuncion(i + 1);
            detail.setIdNivel(-1);
            result.add(detail);
        }
        return result;
    }
}
