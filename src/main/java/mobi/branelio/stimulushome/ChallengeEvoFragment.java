/*
 * Draws a list of daily challenge scores as a line chart and lets the host activity redraw it. The
 * list arrives as a fragment argument, is read in onCreate and drawn in onCreateView once the
 * chart view exists. updateData can later be called again with a new list. reloadEvolution passes
 * the chosen day or month type to the TrackingActivity host and asks that host to refresh.
 */
package mobi.branelio.stimulushome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import mobi.branelio.stimulushome.models.EvolutionData;
import mobi.branelio.stimulushome.ui.adapters.StartChartMarkerView;

/**
 * Line chart of the daily challenge scores by day (tipo 0) or by month (tipo 1). The radios call
 * TrackingActivity.reloadEvolutionReto through the layout's onClick.
 */
public class ChallengeEvoFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the score list and onCreate reads it back.
     */
    private static final String EVO_DATA = "challenge_evolution";

    protected LineChart lineChart;
    protected RadioButton rbMes;

    /**
     * Last list that was drawn. It stays null when the fragment was built without arguments.
     */
    private ArrayList<EvolutionData> evolutionDataList;

    public ChallengeEvoFragment() {
        // Required empty public constructor
    }

    /**
     * The list travels as a Serializable argument, so the framework restores it whenever it
     * re-creates the fragment.
     */
    public static ChallengeEvoFragment newInstance(ArrayList<EvolutionData> data) {
        ChallengeEvoFragment fragment = new ChallengeEvoFragment();
        Bundle args = new Bundle();
        args.putSerializable(EVO_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the empty constructor was used on its own. The list then
        // stays null and the first updateData draws nothing.
        if (getArguments() != null) {
            evolutionDataList = (ArrayList<EvolutionData>) getArguments().getSerializable(EVO_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_evo, container, false);
        lineChart = (LineChart) view.findViewById(R.id.fra_evo_reto_chart);
        rbMes = (RadioButton) view.findViewById(R.id.fra_evo_reto_tipo_mes);
        // The chart must be found before this call, because updateData touches lineChart as soon
        // as it gets a non-empty list.
        updateData(evolutionDataList);
        return view;
    }

    /**
     * One point per day or month that has a score. Null or empty data leaves the chart untouched.
     */
    public void updateData(ArrayList<EvolutionData> data) {
        // Only a non-empty list replaces the stored one, so an empty reload keeps the previous
        // chart on screen.
        if (data != null && !data.isEmpty()) {
            evolutionDataList = data;
            lineChart.setMarker(new StartChartMarkerView(getContext(), R.layout.marker_view));
            List<Entry> entries = new ArrayList<>();
            // The x value is the list index, not a count of points, so days without a score leave
            // gaps. For scores [5, 0, 7] the entries are (0, 5) and (2, 7).
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getPs() != 0) {
                    // The label rides along as the entry's data object, where the marker view can
                    // reach it.
                    entries.add(new Entry(i, data.get(i).getPs(), data.get(i).getLabel()));
                }
            }
            LineDataSet dataSet = new LineDataSet(entries, getString(R.string.training_challenge_title));
            dataSet.setColor(getResources().getColor(R.color.primary));
            dataSet.setDrawValues(false);
            lineChart.setData(new LineData(dataSet));
            lineChart.getAxisRight().setEnabled(false);
            // Pins the left axis at zero so that small scores are not stretched to fill the
            // height.
            lineChart.getAxisLeft().setAxisMinimum(0f);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            // An empty description replaces the chart library's default corner text.
            Description desc = new Description();
            desc.setText("");
            lineChart.setDescription(desc);
            lineChart.getLegend().setEnabled(false);
        }
    }

    /**
     * Month checked gives type 1, otherwise 0. The host must be a TrackingActivity or the casts
     * throw ClassCastException.
     */
    public void reloadEvolution() {
        ((TrackingActivity) getActivity()).setTipoEvoReto(rbMes.isChecked() ? 1 : 0);
        ((TrackingActivity) getActivity()).updateEvoDataReto();
    }
}
