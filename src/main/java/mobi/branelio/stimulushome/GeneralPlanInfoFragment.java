/*
 * First step of creating a plan. It collects a session length choice and two switches and hands
 * them to the host activity as a Bundle when the next button is pressed. The host must implement
 * OnGeneralPlanInfoFragmentListener, whose constants are the Bundle keys, and an existing plan can
 * be loaded to preset the controls.
 */
package mobi.branelio.stimulushome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;

import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.utils.Constants;

public class GeneralPlanInfoFragment extends Fragment {

    // Use this instance of the interface to deliver action events
    OnGeneralPlanInfoFragmentListener mCallback;

    // The container Activity must implement this interface so the frag can deliver messages
    public interface OnGeneralPlanInfoFragmentListener {
        /**
         * Bundle keys. The session length is sent as a spinner position, not as a time value.
         */
        String SESSION_LENGTH_POS = "session_length_pos";
        String SELF_ADMINISTERED_TIME_SELECTED = "self_administered_time_selected";
        String WRITE_READING_SELECTED = "write_reading_selected";

        void onNextButtonClicked(Bundle extras);
    }

    private ImageButton nextButton;
    private Switch autoadministrado;
    private Switch lectoescritura;
    private Spinner sessionLength;
    private PlanificationData userPlanificationData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented the callback
        // interface. If not, it throws an exception
        try {
            // The cast happens at attach time, so a host that lacks the interface fails at once
            // rather than on the first click.
            mCallback = (OnGeneralPlanInfoFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnGeneralPlanInfoFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_general_plan_info, container, false);

        sessionLength = (Spinner) view.findViewById(R.id.new_plan_spinner_times);
        ArrayAdapter<CharSequence> scheduleTimes = ArrayAdapter.createFromResource(getContext(), R.array.schedule_times, R.layout.new_spinner_item);
        scheduleTimes.setDropDownViewResource(R.layout.new_spinner_dropdown_item);
        sessionLength.setAdapter(scheduleTimes);

        autoadministrado = (Switch) view.findViewById(R.id.new_plan_switch_tiempo_autoadministrado);
        lectoescritura = (Switch) view.findViewById(R.id.new_plan_switch_lectoescritura);

        nextButton = (ImageButton) view.findViewById(R.id.new_plan_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle result = new Bundle();
                // The values are read when the button is pressed, so the Bundle reflects the
                // current state of the controls.
                result.putInt(OnGeneralPlanInfoFragmentListener.SESSION_LENGTH_POS, sessionLength.getSelectedItemPosition());
                result.putBoolean(OnGeneralPlanInfoFragmentListener.SELF_ADMINISTERED_TIME_SELECTED, autoadministrado.isChecked());
                result.putBoolean(OnGeneralPlanInfoFragmentListener.WRITE_READING_SELECTED, lectoescritura.isChecked());
                mCallback.onNextButtonClicked(result);
            }
        });

        // If a plan was set before the view was rebuilt, its session length is applied to the new
        // spinner.
        if (userPlanificationData != null) {
            configUpdateView();
        }

        return view;
    }

    /**
     * The view must already exist, because this sets the switches directly; a value of 1 means
     * checked for both flags.
     */
    public void setUserPlanification(PlanificationData planData) {
        if (planData != null) {
            userPlanificationData = planData;
            lectoescritura.setChecked(userPlanificationData.getWriteReadingEnabled() == 1);
            autoadministrado.setChecked(userPlanificationData.getSelfAdministeredTime() == 1);
        }
        configUpdateView();
    }

    /**
     * Scans Constants.TIME_SESSION for the plan's session time and selects that index. A later
     * duplicate wins, and no match leaves position 0. The index is used directly as the spinner
     * position, so schedule_times is expected to be in the same order.
     */
    private void configUpdateView() {
        int position = 0;
        for (int i = 0; i < Constants.TIME_SESSION.length; i++) {
            if (userPlanificationData.getTiempoDeSesion() == Constants.TIME_SESSION[i]) {
                position = i;
            }
        }
        sessionLength.setSelection(position);
    }
}
