/*
 * Shows a user's score over time as a filled line chart. It also reads the period and area radio
 * buttons for the host activity. The data list arrives through the fragment's arguments and is
 * drawn once the views are bound. updateData can redraw it later with a new list. reloadEvolution
 * stores the checked period and area in fields, which set the fill colour and date format of later
 * draws, then passes them to the host activity and asks it to refresh.
 */
package mobi.branelio.stimulushome;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.branelio.stimulushome.models.EvolutionData;
import mobi.branelio.stimulushome.ui.adapters.StartChartMarkerView;

public class EvolutionFragment extends Fragment {

    private static final String EVO_DATA = "evolution";

    @InjectView(R.id.fra_evolution_chart) protected LineChart lineChart;
    @InjectView(R.id.fra_evo_tipo_dia) protected RadioButton rbDia;
    @InjectView(R.id.fra_evo_tipo_mes) protected RadioButton rbMes;
    @InjectView(R.id.fra_evo_area_0) protected RadioButton rbArea0;
    @InjectView(R.id.fra_evo_area_1) protected RadioButton rbArea1;
    @InjectView(R.id.fra_evo_area_2) protected RadioButton rbArea2;
    @InjectView(R.id.fra_evo_area_3) protected RadioButton rbArea3;
    @InjectView(R.id.fra_evo_area_4) protected RadioButton rbArea4;
    @InjectView(R.id.fra_evo_area_5) protected RadioButton rbArea5;
    @InjectView(R.id.fra_evo_area_6) protected RadioButton rbArea6;
    @InjectView(R.id.fra_evo_area_7) protected RadioButton rbArea7;
    @InjectView(R.id.fra_evo_area_8) protected RadioButton rbArea8;
    @InjectView(R.id.fra_evo_area_9) protected RadioButton rbArea9;
    @InjectView(R.id.fra_evo_area_10) protected RadioButton rbArea10;

    /**
     * Last non-empty list drawn; the x-axis formatter reads labels from it by entry position.
     */
    private ArrayList<EvolutionData> evolutionDataList;
    /**
     * Area index 0 to 10, also used as the index into the fill-colour array in updateData.
     */
    private int cognitiveFunction = 0;
    /**
     * 0 formats dates in the locale's default style; 1 formats them as month and year.
     */
    private int tipo = 0;

    public EvolutionFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the list in the arguments bundle, which the fragment keeps when it is recreated.
     */
    public static EvolutionFragment newInstance(ArrayList<EvolutionData> data) {
        EvolutionFragment fragment = new EvolutionFragment();
        Bundle args = new Bundle();
        args.putSerializable(EVO_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            evolutionDataList = (ArrayList<EvolutionData>) getArguments().getSerializable(EVO_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evolution, container, false);
        ButterKnife.inject(this, view);
        // Drawing needs the chart field, so it runs only after ButterKnife.inject has bound the
        // views.
        updateData(evolutionDataList);
        return view;
    }

    /**
     * Redraws the chart from the given list; a null or empty list leaves the chart and stored list
     * unchanged.
     */
    public void updateData(ArrayList<EvolutionData> data){
        if (data!=null && !data.isEmpty()) {
            evolutionDataList = data;
            lineChart.setTouchEnabled(true);
            StartChartMarkerView mv = new StartChartMarkerView(getContext(), R.layout.marker_view);
            lineChart.setMarker(mv);
            List<Entry> entries = new ArrayList<Entry>();
            int counter = 0;
            for (EvolutionData item : data) {
                // Zero scores are not plotted, but counter still advances. Example: scores [5, 0,
                // 8] give points at x 0 and x 2, keeping x equal to the list index the axis
                // formatter uses.
                if(item.getPs()!=0) {
                    entries.add(new Entry(counter, item.getPs(),
                            String.format("%s -> %.1f", uglyDateToCuteDate(item.getLabel()), item.getPs())));
                }
                counter++;
            }
            LineDataSet dataSet = new LineDataSet(entries, getContext().getString(R.string.stimulus_score));
            // Context.getColor exists from API 23; older devices use the Resources method.
            int _primary = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?getContext().getColor(R.color.primary):getResources().getColor(R.color.primary);
            // Eleven colours, one per area index 0 to 10 from reloadEvolution.
            int[] _colors = new int[]{R.color.primary_light, R.color.calculo, R.color.memoriadetrabajo, R.color.atencion, R.color.funcionesejecutivas,
                    R.color.lenguaje, R.color.memorialargoplazo, R.color.razonamiento, R.color.velocidad, R.color.percepcion, R.color.visiomotoras};
            dataSet.setColor(_primary);
            dataSet.setDrawFilled(true);
            int _color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?getContext().getColor(_colors[cognitiveFunction]):getResources().getColor(_colors[cognitiveFunction]);
            dataSet.setFillAlpha(255);
            dataSet.setFillColor(_color);
            dataSet.setLineWidth(3f);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setCubicIntensity(0.1f);
            dataSet.setDrawValues(false);
            LineData lineData = new LineData(dataSet);
            lineChart.setData(lineData);
            lineChart.getAxisRight().setEnabled(false);
            lineChart.getAxisLeft().setGranularity(1f);
            lineChart.getAxisLeft().setAxisLineWidth(2f);
            lineChart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.yellow_accent));
            lineChart.getAxisLeft().setDrawGridLines(false);
            lineChart.getAxisLeft().setTextSize(getResources().getDimension(R.dimen.text_medium));
            lineChart.getAxisLeft().setAxisMinimum(0f);
            // Y labels are whole numbers with zero hidden: 2.7 shows "2", 0.4 shows "".
            lineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return ((int)value)==0?"":String.valueOf((int)value);
                }
            });
            lineChart.getXAxis().setAxisLineWidth(2f);
            lineChart.getXAxis().setAxisLineColor(_primary);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            lineChart.getXAxis().setDrawGridLines(false);
            lineChart.getXAxis().setTextSize(14f);
            // Labels only at whole positions, one per entry.
            lineChart.getXAxis().setGranularity(1f);
            // Turns an x position into the date label of that list entry; out-of-range positions
            // or unparseable dates give an empty label.
            lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String label = "";
                    try {
                        label = uglyDateToCuteDate(evolutionDataList.get((int) value).getLabel());
                    } catch (Exception e) {}
                    return label;
                }
            });
            Description desc = new Description();
            desc.setText("");
            lineChart.setDescription(desc);
            lineChart.getLegend().setEnabled(false);
            lineChart.setExtraLeftOffset(10f);
            lineChart.setExtraRightOffset(100f);
            lineChart.setExtraBottomOffset(20f);
            lineChart.animateY(1000, Easing.EasingOption.EaseInCubic);
        }
    }

    /**
     * Reads the radio buttons into tipo and cognitiveFunction, then forwards both to the host,
     * which must be a TrackingActivity or the casts throw.
     */
    public void reloadEvolution(){
        cognitiveFunction = 0;
        tipo = 0;
        if(rbMes.isChecked()){
            tipo = 1;
        }
        // The first checked area wins; with none of areas 1 to 10 checked the index stays 0.
        if (rbArea1.isChecked()) {
            cognitiveFunction = 1;
        } else if (rbArea2.isChecked()) {
            cognitiveFunction = 2;
        } else if (rbArea3.isChecked()) {
            cognitiveFunction = 3;
        } else if (rbArea4.isChecked()) {
            cognitiveFunction = 4;
        } else if (rbArea5.isChecked()) {
            cognitiveFunction = 5;
        } else if (rbArea6.isChecked()) {
            cognitiveFunction = 6;
        } else if (rbArea7.isChecked()) {
            cognitiveFunction = 7;
        } else if (rbArea8.isChecked()) {
            cognitiveFunction = 8;
        } else if (rbArea9.isChecked()) {
            cognitiveFunction = 9;
        } else if (rbArea10.isChecked()) {
            cognitiveFunction = 10;
        }
        ((TrackingActivity)getActivity()).setTipoEvo(tipo);
        ((TrackingActivity)getActivity()).setAreaEvo(cognitiveFunction);
        ((TrackingActivity)getActivity()).updateEvolutionData();
    }

    /**
     * Parses a "yyyy-MM-dd" string and reformats it by tipo: the locale's default date style for
     * 0, abbreviated month and year for 1. Any parse failure returns an empty string.
     */
    private String uglyDateToCuteDate(String date){
        String cute = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date uglyDate = sdf.parse(date);
            if(tipo == 0){
                DateFormat cuteSdf = SimpleDateFormat.getDateInstance();
                return cuteSdf.format(uglyDate);
            }else{
                SimpleDateFormat cuteSdf = new SimpleDateFormat("MMM yyyy");
                return cuteSdf.format(uglyDate);
            }
        }catch (Exception e){}
        return cute;
    }

}
