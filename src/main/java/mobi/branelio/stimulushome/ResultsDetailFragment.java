/*
 * Shows the summary of one finished session: the number of exercises, the summed time, an overall
 * score bar and one coloured row per exercise. newInstance stores the exercise list as a
 * serializable argument, and onCreate reads it back into mSessionDetails. onCreateView then
 * injects the views, fills the header and overall bar, and calls fillResultDetails, which adds one
 * row per exercise through addValueBar. The list must be present before onCreateView runs, because
 * every step there sizes or iterates it.
 */
package mobi.branelio.stimulushome;

import android.graphics.Color;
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

import com.philjay.valuebar.ValueBar;
import com.philjay.valuebar.ValueTextFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.branelio.stimulushome.models.ExerciseResultData;
import mobi.branelio.stimulushome.utils.Helpers;

public class ResultsDetailFragment extends Fragment {

    static final String TAG = "ResultsDetailData";

    private static final String SESSION_DETAILS =  "sessionDetails";

    /**
     * Set only from the arguments bundle in onCreate; it stays null when the fragment is built
     * without newInstance.
     */
    private ArrayList<ExerciseResultData> mSessionDetails;

    @InjectView(R.id.fra_results_general_data_num_ex)
    protected TextView tvNumExercises;

    @InjectView(R.id.fra_results_general_data_time)
    protected TextView tvSessionTime;

    @InjectView(R.id.fra_results_score_valueBar1)
    protected ValueBar scoreBar;

    @InjectView(R.id.fra_stimulus_score_content)
    protected LinearLayout scoreList;


    public static  ResultsDetailFragment newInstance(ArrayList<ExerciseResultData> sessionDetails) {
        ResultsDetailFragment fragment = new ResultsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(SESSION_DETAILS, sessionDetails);
        fragment.setArguments(args);
        return fragment;
    }

    public ResultsDetailFragment() {
        // Requires empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSessionDetails = (ArrayList<ExerciseResultData>) getArguments().getSerializable(SESSION_DETAILS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching because the fragment manager adds a fragment's view to the
        // container; injection has to follow at once so the four fields are set before they are
        // used.
        View rootView = inflater.inflate(R.layout.fragment_results_detail, container, false);
        ButterKnife.inject(this, rootView);

        tvNumExercises.setText(String.valueOf(mSessionDetails.size()));

        // Sums each exercise's total time; for times of 30, 45 and 60 the label reads 135 followed
        // by the abr_segundos string.
        int totalTime = 0;

        for (ExerciseResultData e : mSessionDetails) {
            totalTime += e.getTotalTime();
        }

        tvSessionTime.setText(String.valueOf(totalTime) + " " + getResources().getString(R.string.abr_segundos));

        // score sums the stimulus scores and maxScore sums Helpers.calculatePS(100, level) per
        // exercise; maxScore becomes the bar's upper bound, so an empty list gives a range of 0 to
        // 0.
        float score = 0.0f;
        float maxScore = 0.0f;

        for (ExerciseResultData e : mSessionDetails) {
            score += e.getStimulusScore();
            maxScore += Helpers.calculatePS(100, e.getLevel());
        }

        scoreBar.setDrawValueText(true);
        scoreBar.setDrawMinMaxText(true);
        scoreBar.setTouchEnabled(false);

        scoreBar.setDrawBorder(false);
        scoreBar.setValue(score);
        scoreBar.setMinMax(0, maxScore);
        scoreBar.setColor(getResources().getColor(R.color.yellow_accent));
        // Value text is rounded to a whole number, min text is blank and max text is rounded, so a
        // score of 1234.6 out of 2000.2 shows 1235 and 2000.
        scoreBar.setValueTextFormatter(new ValueTextFormatter() {
            @Override
            public String getValueText(float value, float minValue, float maxValue) {
                return String.valueOf(Math.round(value));
            }

            @Override
            public String getMinVal(float minValue) {
                return "";
            }

            @Override
            public String getMaxVal(float maxValue) {
                return String.valueOf(Math.round(maxValue));
            }
        });

        scoreBar.animate(0, score, 1000);


        fillResultDetails(inflater);


        return rootView;
    }

    private boolean fillResultDetails(LayoutInflater inflater) {

        // Obtenemos el array de colores
        int[] tabColor = Helpers.getFunctionColors(getContext());


        for (ExerciseResultData exercise : mSessionDetails) {

            // The palette is indexed directly by the function id, so each id must lie within the
            // array returned by Helpers.getFunctionColors.
            int color = tabColor[exercise.getFunctionId()];
            addValueBar(exercise, color, scoreList, inflater);
        }

        return true;
    }


    private void addValueBar(ExerciseResultData exercise, int color, View container, LayoutInflater inflater){

        // The row is inflated with scoreList as parent only for its layout parameters and is then
        // added explicitly, so rows appear in list order.
        RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.value_bar_score_big, scoreList, false);

        scoreList.addView(row);


        final String packageName = getContext().getPackageName();

        // The icon drawable is looked up by name, so exercise id 7 becomes e_7; getIdentifier
        // returns 0 when no such drawable exists and getDrawable then throws, so each exercise id
        // needs a matching drawable.
        String iconName = "e_" + String.valueOf(exercise.getExerciseId());

        int id = getResources().getIdentifier(iconName, "drawable", packageName);

        //Icono
        ((ImageView) row.findViewById(R.id.value_bar_score_icon)).setImageDrawable(getResources().getDrawable(id));

        // Nombre
        int resId = getContext().getResources().getIdentifier(exercise.getExerciseKey(), "string", packageName);
        // The exercise key names a string resource, and the same rule holds: an unknown key gives
        // 0 and getString throws.
        String nombre = getContext().getResources().getString(resId);

        ((TextView) row.findViewById(R.id.value_bar_name)).setText(nombre);

        // Nivel
        String level = getResources().getStringArray(R.array.levels_with_auto)[exercise.getLevel()];
        // The level indexes levels_with_auto and is wrapped in parentheses. After it the score is
        // rounded, so 57.5 shows 58, and the result gets a percent sign, so 85 shows 85%.
        String levelText = "( " + level + " )";

        ((TextView) row.findViewById(R.id.value_bar_level)).setText(levelText);

        // Score
        ((TextView) row.findViewById(R.id.value_bar_score)).setText(String.format(Locale.getDefault(), "%d", Math.round(exercise.getStimulusScore())));

        // Result
        ((TextView) row.findViewById(R.id.value_bar_result)).setText(String.format(Locale.getDefault(), "%d%%", exercise.getResult()));

        // ValueBar
        ValueBar valueBar = (ValueBar)row.findViewById(R.id.valueBar);


        // Same RGB as the function colour, with alpha 100 of 255 for the row background and 160
        // for the bar, so the bar is more opaque than the row behind it.
        int colorTransparent = Color.argb(100, Color.red(color), Color.green(color), Color.blue(color));

        int colorTransparentBar = Color.argb(160, Color.red(color), Color.green(color), Color.blue(color));

        row.setBackgroundColor(colorTransparent);
        // The row bar's maximum is this exercise's own calculatePS(100, level) term from the
        // header's maxScore, rounded.
        valueBar.setMinMax(0, Math.round(Helpers.calculatePS(100, exercise.getLevel())));
        valueBar.setInterval(1.0f);
        valueBar.setDrawBorder(false);
        valueBar.setValueTextSize(10);
        valueBar.setDrawMinMaxText(false);
        valueBar.setDrawValueText(false);
        valueBar.setTouchEnabled(false);

        // Groups thousands, so 12345 formats as 12,345 with the default locale's separator; min
        // and max text return null because their drawing is turned off above.
        valueBar.setValueTextFormatter(new ValueTextFormatter() {
            @Override
            public String getValueText(float value, float minValue, float maxValue) {
                DecimalFormat formatter = new DecimalFormat("###,###");
                return formatter.format(value);
            }

            @Override
            public String getMinVal(float minValue) {
                return null;
            }

            @Override
            public String getMaxVal(float maxValue) {
                return null;
            }
        });

        // The value is set first and then animated from 0 to the same rounded score over 1000.
        valueBar.setValue(Math.round(exercise.getStimulusScore()));
        valueBar.setColor(colorTransparentBar);

        valueBar.animate(0f, Math.round(exercise.getStimulusScore()), 1000);

    }
}
