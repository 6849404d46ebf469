/*
 * Shows the user's current state in free mode from a list of LevelData records passed in through
 * the fragment arguments. newInstance stores the list in a Bundle, and onCreate reads it back.
 * onCreateView then injects the chart view, draws a radar chart with one averaged axis per
 * cognitive function, and builds one card per function that has records. Function ids 1 to 10
 * index the same order everywhere: the function-name array from index 1, the colour table, the
 * icon names and the chart entries. The card builder hands each exercise row to the value-bar
 * helper.
 */
package mobi.branelio.stimulushome;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.philjay.valuebar.ValueBar;
import com.philjay.valuebar.ValueTextFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.branelio.stimulushome.models.LevelData;
import mobi.branelio.stimulushome.ui.adapters.StartChartMarkerView;

/**
 * Pantalla inicial del modo libre, la cual muestra el estado actual del usuario utilizando un diagrama de ara√±a por
 * funciones y un grid con los ejercicios que hizo por cada funcion, con su respectivo nivel.
 */
public class CurStateFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the level list and onCreate reads it.
     */
    public static final String LEVELS = "levels";
    public static final String TAG = "StateFragment";
    /**
     * Level records for the exercises done, each with a function id, an exercise key and a level.
     * Both the chart and the cards read it, so onCreate must set it before onCreateView runs.
     */
    private ArrayList<LevelData> levelDatas;

    /**
     * Filled by ButterKnife.inject in onCreateView; it is null before that call and after the
     * injector's reset.
     */
    @InjectView(R.id.fra_cur_state_radar_chart)
    protected RadarChart radarChart;

    public CurStateFragment() {
        // Required empty public constructor
    }

    /**
     * The list goes into the arguments Bundle as a Serializable, so it comes back when the system
     * recreates the fragment.
     */
    public static CurStateFragment newInstance(ArrayList<LevelData> levels) {
        CurStateFragment fragment = new CurStateFragment();
        Bundle args = new Bundle();
        args.putSerializable(LEVELS, levels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast: the Bundle only returns a Serializable, so the element type relies
            // on newInstance having stored an ArrayList of LevelData.
            levelDatas = (ArrayList<LevelData>) getArguments().getSerializable(LEVELS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_cur_state, container, false);
        // Injection has to come before showRadarChart, which uses the radarChart field.
        ButterKnife.inject(this, inflatedView);
        showRadarChart();

        String[] funcionesCognOrig = getContext().getResources().getStringArray(R.array.funciones_cognitivas);
        // Colour resources in function-id order: colors[0] belongs to function 1, so the loop
        // reads colors[i - 1].
        int colors[] = {R.color.calculo, R.color.memoriadetrabajo, R.color.atencion, R.color.funcionesejecutivas,
                R.color.lenguaje, R.color.memorialargoplazo, R.color.razonamiento, R.color.velocidad,
                R.color.percepcion, R.color.visiomotoras};
        LinearLayout ll = (LinearLayout) inflatedView.findViewById(R.id.fra_stimulus_score_content);

        // Para cada funcion.
        for (int i = 1; i <= 10; i++) {
            // The row is inflated with ll as parent only for its layout parameters. It is attached
            // only when the function has at least one record, so functions with no exercises get
            // no card.
            View rel = inflater.inflate(R.layout.chart_current_state_function, ll, false);
            // Names are read from index i, so index 0 of the function-name array is never shown
            // here.
            if (fillFunctionExercises(rel, inflater, i, colors[i - 1], funcionesCognOrig[i])) {
                ll.addView(rel);
            }
        }
        return inflatedView;
    }

    /**
     * Crea los ExerciseValueBar de cada ejercicio de la funcion indicada, y actualiza el nivel promedio de la funcion.
     *
     * @param view  View general
     * @param inf   Inflater
     * @param func  Indica la funcionId
     * @param color Indica el color de la funcion
     * @param nom   Indica el nombre de la funcion
     */
    private boolean fillFunctionExercises(View view, LayoutInflater inf, int func, int color, String nom) {

        // The title background drawable is tinted in place. The color argument arrives as a
        // resource id and is replaced by the resolved ARGB value, which is then also passed on to
        // each value bar.
        Drawable title = view.findViewById(R.id.current_state_function_title).getBackground();
        // Context.getColor exists from API 23; older versions fall back to Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getContext().getColor(color);
        } else {
            color = getResources().getColor(color);
        }

        title.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        ImageView iconFunction = (ImageView) view.findViewById(R.id.current_state_function_icon);
        TextView functionName = (TextView) view.findViewById(R.id.current_state_function_title_name);
        TextView functionValue = (TextView) view.findViewById(R.id.current_state_function_title_value);

        // Icons are looked up by name, e.g. function 3 uses drawable cf_3; getIdentifier returns 0
        // when no such resource exists.
        String iconG = "cf_" + String.valueOf(func);
        int resourceIdG = getResources().getIdentifier(iconG, "drawable", getActivity().getPackageName());
        iconFunction.setImageDrawable(getResources().getDrawable(resourceIdG));

        functionName.setText(nom);

        boolean res = false;
        int suma = 0;
        int cant = 0;
        String pack = getContext().getPackageName();
        // Each record of this function adds one bar and counts toward the average; records of
        // other functions are skipped.
        for (LevelData l : levelDatas) {
            // Busco los datos correspondientes a la funcion indicada.
            if (l.getFunctionId() == func) {
                // Si es la funcion, preparo para crear el ExerciseValueBar y calculo el promedio total.
                suma += l.getLevel();
                // The exercise key is used as the name of a string resource that holds the
                // displayed exercise name.
                int exerciseRes = getResources().getIdentifier(l.getExerciseKey(), "string", pack);
                // Every bar gets 10 as its maximum level.
                addValueBar(l.getLevel(), 10, color, getResources().getString(exerciseRes), view, inf);
                cant++;
            }
        }
        // Example: levels 3, 4 and 6 give suma 13 and cant 3, so the title reads Nivel medio 4.3,
        // with the decimal separator of the default locale. With no records the value text is left
        // untouched and false is returned.
        if (cant > 0) {
            functionValue.setText(String.format(Locale.getDefault(), "Nivel medio %.1f", ((float) suma) / cant));
            res = true;
        }

        return res;
    }

    /**
     * Crea y agrega una ExerciseValueBar con los datos indicados.
     *
     * @param level Nivel del ejercicio
     * @param max   Nivel maximo posible
     * @param color Indica el color
     * @param name  Indica el nombre del ejercicio.
     * @param view  View general
     * @param inf   Inflater con el que crear la barra.
     */
    private void addValueBar(final int level, int max, int color, String name, View view, LayoutInflater inf) {

        // Bars stack inside this container of the function card passed in as view.
        LinearLayout ll = ((LinearLayout) view.findViewById(R.id.current_state_function_exercises_container));
        // Inflated with the container only for layout parameters, then attached explicitly because
        // attachToRoot is false.
        RelativeLayout rl = (RelativeLayout) inf.inflate(R.layout.value_bar_score, ll, false);
        ll.addView(rl);
        TextView tv = (TextView) rl.findViewById(R.id.value_bar_name);
        tv.setText(name);
        tv = (TextView) rl.findViewById(R.id.value_bar_score);
        tv.setText(String.format(Locale.getDefault(), "%d", level));
        ValueBar vb = (ValueBar) rl.findViewById(R.id.valueBar);
        // c keeps the RGB of the function colour with alpha 160 for the bar. The row background
        // reuses the same RGB at alpha 100, so it is a fainter tint of the bar colour.
        int c = Color.argb(160, Color.red(color), Color.green(color), Color.blue(color));
        rl.setBackgroundColor(Color.argb(100, Color.red(c), Color.green(c), Color.blue(c)));

        vb.setMinMax(0, max);//define min/max of valuebar
        vb.setInterval(1);
        vb.setDrawBorder(false);//draw a black border around the bar with specified width
        vb.setValueTextSize(10);//spicify text size of value string
        vb.setDrawMinMaxText(false);
        vb.setDrawValueText(false);
        vb.setTouchEnabled(false);

        // Min and max labels return null, and the value text is a whole number with grouping, e.g.
        // 7.0 becomes 7. Value and min/max text drawing are turned off above.
        vb.setValueTextFormatter(new ValueTextFormatter() {
            @Override
            public String getMinVal(float f) {
                return null;
            }

            @Override
            public String getMaxVal(float f) {
                return null;
            }

            @Override
            public String getValueText(float value, float min, float max) {
                DecimalFormat df = new DecimalFormat("###,###");
                return df.format(value);
            }
        });

        // The value is set first, then animated from 0 up to level with duration 1000.
        vb.setValue(level);
        vb.setColor(c);
        vb.animate(0, level, 1000);
    }

    /**
     * Crea el RadarChart de las funciones cognitivas con sus respectivas entradas (Leves) y opciones de mostrado.
     */
    private void showRadarChart() {

        radarChart.setTouchEnabled(true);

        StartChartMarkerView mv = new StartChartMarkerView(getContext(), R.layout.marker_view);
        radarChart.setMarker(mv);

        String[] funcionesCognOrig = getActivity().getResources().getStringArray(R.array.funciones_cognitivas);
        // Ten entries start at 0 in function-id order. Entry k - 1 belongs to function k and is
        // labelled with the name at index k of the array.
        List<RadarEntry> entries = new ArrayList<RadarEntry>();
        entries.add(new RadarEntry(0, funcionesCognOrig[1]));
        entries.add(new RadarEntry(0, funcionesCognOrig[2]));
        entries.add(new RadarEntry(0, funcionesCognOrig[3]));
        entries.add(new RadarEntry(0, funcionesCognOrig[4]));
        entries.add(new RadarEntry(0, funcionesCognOrig[5]));
        entries.add(new RadarEntry(0, funcionesCognOrig[6]));
        entries.add(new RadarEntry(0, funcionesCognOrig[7]));
        entries.add(new RadarEntry(0, funcionesCognOrig[8]));
        entries.add(new RadarEntry(0, funcionesCognOrig[9]));
        entries.add(new RadarEntry(0, funcionesCognOrig[10]));

        // suma[f] counts the records for function f (1..10) and suma[0] counts all records, which
        // is why the array has 11 slots.
        int suma[] = new int[11];
        if (!levelDatas.isEmpty()) {
            for (LevelData l : levelDatas) {
                // Levels are summed into the entry's Y value. A function id outside 1..10 would
                // throw an index exception here.
                entries.get(l.getFunctionId() - 1).setY(entries.get(l.getFunctionId() - 1).getY() + l.getLevel());
                suma[l.getFunctionId()]++;
                suma[0]++;
            }
        }


        // Turns each sum into an average: function 3 with levels 2 and 5 has Y 7 and suma[3] 2, so
        // its axis reads 3.5. A function without records is drawn at 1 instead of 0. Icons come
        // from drawables cf_small_1 to cf_small_10.
        for (int i = 0; i < 10; i++) {
            String iconG = "cf_small_" + String.valueOf(i + 1);
            int resourceIdG = getResources().getIdentifier(iconG, "drawable", getActivity().getPackageName());
            entries.get(i).setIcon(getResources().getDrawable(resourceIdG));
            if (suma[i + 1] == 0) entries.get(i).setY(1);
            else entries.get(i).setY(entries.get(i).getY() / suma[i + 1]);
        }

        // A single data set, outlined in the blue accent and filled with the yellow accent;
        // per-point values are hidden.
        RadarDataSet set1 = new RadarDataSet(entries, "Nivel");
        set1.setColor(getResources().getColor(R.color.blue_accent));
        set1.setFillColor(getResources().getColor(R.color.yellow_accent));
        set1.setDrawFilled(true);
        RadarData data = new RadarData(set1);
        data.setDrawValues(false);
        radarChart.setData(data);

        // An empty description text means the chart shows no description label.
        Description description = new Description();
        description.setText("");
        radarChart.setDescription(description);

        radarChart.getLegend().setEnabled(false);

        // The value axis starts at 0 and steps by 1, and the X axis labels are turned off.
        radarChart.getYAxis().setAxisMinimum(0);
        radarChart.getYAxis().setDrawTopYLabelEntry(true);
        radarChart.getYAxis().setGranularity(1);
        radarChart.getXAxis().setDrawLabels(false);

        // Animates the values along the Y axis over 1000 ms with a cubic ease-in.
        radarChart.animateY(1000, Easing.EasingOption.EaseInCubic);

    }

}
