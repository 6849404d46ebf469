/*
 * Shows the results of one session. onCreate reads the session id and type from the launching
 * intent. A MainOperation task then loads summary rows and detail rows from FilterResultDB on a
 * pool thread, and for type 2 sessions it also stores a daily challenge record. The lists are
 * shared through activity fields and read by onPostExecute, which shows one of three views: an
 * empty message, a detail fragment list, or charts and times built from the first summary row.
 * Separately, each creation counts launches in shared preferences, and from the fifth launch on it
 * offers a rate dialog.
 */
package mobi.branelio.stimulushome;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.philjay.valuebar.ValueBar;

import java.util.ArrayList;
import java.util.List;

import mobi.branelio.stimulushome.db.FilterResultDB;
import mobi.branelio.stimulushome.db.RetoDiarioDB;
import mobi.branelio.stimulushome.models.ExerciseResultData;
import mobi.branelio.stimulushome.models.ResultsRow;
import mobi.branelio.stimulushome.models.data.RetoDiarioData;

public class ResultsDataActivity extends  AppCompatActivity {
    private String sessionID;
    /**
     * userID and userDeviceID are read from the extras only when sessionType is 2, and only the
     * daily challenge record uses them, so for other types they stay 0.
     */
    private int sessionType, userID, userDeviceID;
    private MainOperation mainOperation;
    /**
     * Summary rows for the session; only the first row feeds the charts, while every row adds to
     * the daily challenge score.
     */
    private ArrayList<ResultsRow> resultsRowList;
    /**
     * Per-exercise detail rows; more than one of them switches the screen to the fragment list.
     */
    private ArrayList<ExerciseResultData> resultsDetailList;
    private ProgressDialog pd;
    /**
     * True when onCreate received a saved state; it stops doInBackground from inserting the daily
     * challenge a second time.
     */
    private boolean recreated;
    /**
     * Extra keys that the launching intent must supply; USER_ID and USER_DEVICE_ID are read only
     * for type 2.
     */
    public static final String SESSION_ID = "sessionID";
    public static final String SESSION_TYPE = "sessionType";
    public static final String USER_ID = "userID";
    public static final String USER_DEVICE_ID = "userDeviceID";

    @InjectView(R.id.results_list_content)
    protected RelativeLayout rlResultsList;

    @InjectView(R.id.classic_results_content)
    protected ScrollView svResults;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_data);
        // Must follow setContentView, because the injector looks the bound views up in the
        // inflated layout.
        ButterKnife.inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The intent must carry extras: without them the bundle is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        this.sessionID= bundle.getString(SESSION_ID);
        this.sessionType = bundle.getInt(SESSION_TYPE);
        if (this.sessionType == 2) {
            this.userID= bundle.getInt(USER_ID);
            this.userDeviceID= bundle.getInt(USER_DEVICE_ID);
        }
        // A non-null saved state means the activity is being recreated, for example after a
        // rotation; the task still reloads everything but skips the insert.
        recreated = savedInstanceState != null;
        mainOperation = new MainOperation();
        // Runs on the shared thread pool rather than the default serial executor, so it does not
        // wait behind other AsyncTasks.
        mainOperation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Called on every creation, recreations included, so each one advances the launch counter.
        rateApplication();

    }

    /**
     * Splits the parent's height by weight between the data area and the empty-results area; both
     * heights are 0, so the weight alone decides. With true, results_content gets weight 1 and
     * results_empty_content gets 0, which hides the latter; false reverses this.
     */
    private void showTable(boolean showTable) {

        LinearLayout lilDataContent = (LinearLayout)findViewById(R.id.results_content);
        RelativeLayout lilTextContent = (RelativeLayout)findViewById(R.id.results_empty_content);

        float dataWeight = 0;
        float textWeight = 0;
        if (!showTable) {
            dataWeight = 1;
        } else {
            textWeight = 1;
        }

        LinearLayout.LayoutParams paramsData = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, textWeight);
        lilDataContent.setLayoutParams(paramsData);

        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, dataWeight);
        lilTextContent.setLayoutParams(paramsText);
    }


    /**
     * Draws the summary from the first row of resultsRowList only, so the caller must ensure the
     * list is not empty. The bar, title, charts and time rows 1 and 4 are null-checked, so a
     * layout lacking one of them simply skips it.
     */
    private void showResultsComplex() {
        ValueBar vbValueBar = (ValueBar)findViewById(R.id.act_results_data_content_chart_object);
        if (vbValueBar != null) {
            vbValueBar.setMinMax(0, 100);
            vbValueBar.setDrawMinMaxText(false);
            vbValueBar.setClickable(false);
            vbValueBar.setEnabled(false);
            vbValueBar.setDrawBorder(true);
            vbValueBar.setValueTextSize(18);
            vbValueBar.setColor(this.getResources().getColor(R.color.lollipop_blue_800));
            // Animates from 0 to the result over 2000 ms on a 0 to 100 scale.
            vbValueBar.animate(0, this.resultsRowList.get(0).getResultado(), 2000 );
            vbValueBar.setTouchEnabled(false);
        }

        TextView tvTitle = (TextView)findViewById(R.id.act_results_data_title_text);
        if (tvTitle != null) {
            // Appends the result to the title's existing text, for example 87.456 gives "Title:
            // 87.46%"; String.format uses the default locale, so the decimal separator may be a
            // comma.
            tvTitle.setText(tvTitle.getText().toString() + ": " + String.format("%.2f", this.resultsRowList.get(0).getResultado()) + "%");
        }

        PieChart pcSuccess = (PieChart) findViewById(R.id.act_info_data_success_content_chart);
        if (pcSuccess!= null) {
            pcSuccess.setNoDataText(this.getResources().getString(R.string.no_results));
            List<PieEntry> entries = new ArrayList<PieEntry>();
            // The three charts share one pattern: the value and 100 minus it become two slices,
            // for example 72.5 gives 72.5 and 27.5, with the darker colour on the value.
            Float userSuccess = this.resultsRowList.get(0).getAciertos();
            Float totalSuccess = 100f;
            totalSuccess = totalSuccess - userSuccess;
            entries.add(new PieEntry(userSuccess, 1));
            entries.add(new PieEntry(totalSuccess, 2));
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(3.0f);
            dataSet.setDrawValues(false);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(this.getResources().getColor(R.color.lollipop_light_green_800));
            colors.add(this.getResources().getColor(R.color.lollipop_light_green_100));
            dataSet.setColors(colors);
            PieData pieData = new PieData(dataSet);
            pcSuccess.setDrawHoleEnabled(true);
            // Type 1 shows the raw count before the rounded percentage, for example 18 and 72.5
            // give "18 / 73%"; other types show only "73%".
            if (this.sessionType == 1) {
                pcSuccess.setCenterText(String.valueOf(this.resultsRowList.get(0).getAciertosRaw()) + " / " + String.valueOf(Math.round(this.resultsRowList.get(0).getAciertos())) + "%");
            } else {
                pcSuccess.setCenterText(String.valueOf(Math.round(this.resultsRowList.get(0).getAciertos())) + "%");
            }
            pcSuccess.setCenterTextSize(this.getResources().getDimension(R.dimen.text_medium));
            pcSuccess.setData(pieData);
            pcSuccess.animateXY(1800, 1800);
            pcSuccess.setDrawCenterText(true);
            pcSuccess.getLegend().setEnabled(false);
            pcSuccess.setRotationEnabled(false);
            Description desc = new Description();
            desc.setText("");
            pcSuccess.setDescription(desc);
            pcSuccess.setClickable(false);
            pcSuccess.setTouchEnabled(false);
        }

        PieChart pcDefail = (PieChart) findViewById(R.id.act_info_data_default_failures_content_chart);
        if (pcDefail!= null) {
            List<PieEntry> entries = new ArrayList<PieEntry>();
            Float fail = this.resultsRowList.get(0).getFallosPorOmision();
            Float allFail = 100f;
            allFail = allFail - fail;
            entries.add(new PieEntry(fail, 1));
            entries.add(new PieEntry(allFail, 2));
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(3.0f);
            dataSet.setDrawValues(false);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(this.getResources().getColor(R.color.lollipop_yellow_800));
            colors.add(this.getResources().getColor(R.color.lollipop_yellow_100));
            dataSet.setColors(colors);
            PieData pieData = new PieData(dataSet);
            pcDefail.setDrawHoleEnabled(true);
            // Same center text rule as the success chart, using the omission raw count and
            // percentage.
            if (this.sessionType == 1) {
                pcDefail.setCenterText(String.valueOf(this.resultsRowList.get(0).getFallosOmisionRaw()) + " / " + String.valueOf(Math.round(this.resultsRowList.get(0).getFallosPorOmision())) + "%");
            } else {
                pcDefail.setCenterText(String.valueOf(Math.round(this.resultsRowList.get(0).getFallosPorOmision())) + "%");
            }

            pcDefail.setCenterTextSize(this.getResources().getDimension(R.dimen.text_medium));
            pcDefail.setData(pieData);
            pcDefail.animateXY(1800, 1800);
            pcDefail.setDrawCenterText(true);
            pcDefail.getLegend().setEnabled(false);
            pcDefail.setRotationEnabled(false);
            Description desc = new Description();
            desc.setText("");
            pcDefail.setDescription(desc);
            pcDefail.setClickable(false);
            pcDefail.setTouchEnabled(false);
        }

        PieChart pcFail = (PieChart) findViewById(R.id.act_info_data_failures_content_chart);
        if (pcFail!= null) {
            List<PieEntry> entries = new ArrayList<PieEntry>();
            Float fail = this.resultsRowList.get(0).getFallosCometidos();
            Float allFail = 100f;
            allFail = allFail - fail;
            entries.add(new PieEntry(fail, 1));
            entries.add(new PieEntry(allFail, 2));
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(3.0f);
            dataSet.setDrawValues(false);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(this.getResources().getColor(R.color.lollipop_deep_orange_800));
            colors.add(this.getResources().getColor(R.color.lollipop_deep_orange_100));
            dataSet.setColors(colors);
            PieData pieData = new PieData(dataSet);
            pcFail.setDrawHoleEnabled(true);
            if (this.sessionType == 1) {
                pcFail.setCenterText(String.valueOf(this.resultsRowList.get(0).getFallosRaw()) + " / " + String.valueOf(Math.round(this.resultsRowList.get(0).getFallosCometidos())) + "%");
            } else {
                pcFail.setCenterText(String.valueOf(Math.round(this.resultsRowList.get(0).getFallosCometidos())) + "%");
            }
            pcFail.setCenterTextSize(this.getResources().getDimension(R.dimen.text_medium));
            pcFail.setData(pieData);
            pcFail.animateXY(1800, 1800);
            pcFail.setDrawCenterText(true);
            pcFail.getLegend().setEnabled(false);
            pcFail.setRotationEnabled(false);
            Description desc = new Description();
            desc.setText("");
            pcFail.setDescription(desc);
            pcFail.setClickable(false);
            pcFail.setTouchEnabled(false);
        }

        TextView tvTime1 = (TextView)findViewById(R.id.act_times_data_content_row_1_text);
        TextView tvTime2 = (TextView)findViewById(R.id.act_times_data_content_row_2_text);
        TextView tvTime2Title = (TextView)findViewById(R.id.act_times_data_content_row_2_title);
        TextView tvTime3 = (TextView)findViewById(R.id.act_times_data_content_row_3_text);
        TextView tvTime3Title = (TextView)findViewById(R.id.act_times_data_content_row_3_title);
        TextView tvTime4 = (TextView)findViewById(R.id.act_times_data_content_row_4_text);
        // Average time and execution time are shown for every type; maximum and minimum only for
        // type 1.
        if (tvTime1 != null) {
            tvTime1.setText(String.format("%.2f", this.resultsRowList.get(0).getTiempoMedio()) + " s.");
        }
        if (tvTime4 != null) {
            tvTime4.setText(String.format("%.2f", this.resultsRowList.get(0).getTiempoEjecucion()) + " s.");
        }
        // Rows 2 and 3 become visible only for type 1; if getTiempos is null, they keep their text
        // from the layout.
        if (this.sessionType == 1) {
            tvTime2.setVisibility(View.VISIBLE);
            tvTime2Title.setVisibility(View.VISIBLE);
            tvTime3.setVisibility(View.VISIBLE);
            tvTime3Title.setVisibility(View.VISIBLE);
            if (this.resultsRowList.get(0).getTiempos() != null) {
                // "#"-separated times; the first entry is skipped and non-numeric entries ignored
                String[] objTimes = this.resultsRowList.get(0).getTiempos().split("#");
                float timeMin = 0;
                float timeMax = 0;
                boolean seeded = false;
                for (int i = 1; i < objTimes.length; i++) {
                    if (objTimes[i].matches("^([+-]?(\\d+\\.?\\d*|\\.\\d+))$")) {
                        // The first numeric entry seeds both. For example "x#1.2#0.8#1.5" gives
                        // max 1.5 and min 0.8.
                        if (!seeded) {
                            seeded = true;
                            timeMax = Float.parseFloat(objTimes[i]);
                            timeMin = Float.parseFloat(objTimes[i]);
                        } else {
                            if (Float.parseFloat(objTimes[i]) > timeMax) {
                                timeMax = Float.parseFloat(objTimes[i]);
                            }
                            if (Float.parseFloat(objTimes[i]) < timeMin) {
                                timeMin = Float.parseFloat(objTimes[i]);
                            }
                        }
                    }
                }
                // split always returns at least one element, so this holds whenever getTiempos is
                // non-null; with no numeric entry after the first, both rows read 0.00 s.
                if (objTimes.length > 0) {
                    tvTime2.setText(String.format("%.2f", timeMax) + " s.");
                    tvTime3.setText(String.format("%.2f", timeMin) + " s.");
                }
            }
        }
    }

    private void showResultsList() {
        // The fragment receives the whole detail list and replaces whatever sits in
        // results_list_content.
        ResultsDetailFragment fragment = ResultsDetailFragment.newInstance(this.resultsDetailList);
        if(fragment != null)
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.results_list_content, fragment, "FreeAccess");
            // The transaction is added to the back stack, but onBackPressed is overridden, so the
            // back key leaves the activity instead of popping this entry.
            fragmentTransaction.addToBackStack("FreeAccess").commit();
        }
    }

    /**
     * Loads the session data off the UI thread; its parameter and result are unused, and
     * doInBackground always returns null.
     */
    private class MainOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Created on the UI thread before loading starts; touching outside it does not dismiss
            // it.
            pd = new ProgressDialog(ResultsDataActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.loading));
            pd.show();
        }
        @Override
        protected void onProgressUpdate(Void... values) {}
        @Override
        protected String doInBackground(String... params) {
            // Both reads query by the session id taken from the intent.
            FilterResultDB objFilterResultDb = new FilterResultDB(ResultsDataActivity.this);
            resultsRowList = objFilterResultDb.readResultsUserBySessionId(sessionID);
            resultsDetailList = objFilterResultDb.readFullResultsBySessionId(sessionID);
            // The daily challenge record is written only for type 2 sessions that have results.
            // The score is the rounded sum over all rows, e.g. 12.4 + 7.3 = 19.7 gives 20. A
            // recreated activity has already written it.
            if (!recreated && sessionType == 2 && resultsRowList != null && !resultsRowList.isEmpty()) {
                Log.d("ResultDataActivity", "La sesion es un reto diario");
                RetoDiarioDB objRetoDB = new RetoDiarioDB(getApplicationContext());
                RetoDiarioData retoDiarioData = new RetoDiarioData();
                retoDiarioData.setIdUsuario(userID);
                retoDiarioData.setIdUsuarioDispositivo(userDeviceID);
                retoDiarioData.setFecha(resultsRowList.get(0).getFecha());

                float score = 0;
                for (ResultsRow objRow: resultsRowList) {
                    score += objRow.getPuntuacionStimulus();
                }
                retoDiarioData.setScore(Math.round(score));
                retoDiarioData.setPendiente(1);
                objRetoDB.insert(retoDiarioData);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, so this is the only place where the loaded lists reach views.
            if ((resultsRowList != null) && (resultsRowList.size() > 0)) {
                showTable(true);
                // More than one detail row switches to the fragment list and hides the scroll
                // view; otherwise the list container is hidden and the summary charts are drawn.
                if ((resultsDetailList != null)&& (resultsDetailList.size() > 1)) {
                    svResults.setVisibility(View.GONE);
                    showResultsList();
                } else {
                    rlResultsList.setVisibility(View.GONE);
                    showResultsComplex();
                }
            } else {
                // No summary rows, including a null list, shows the empty-results area.
                showTable(false);
            }

            // onPostExecute does not run once the task is cancelled; onDestroy dismisses the
            // dialog then.
            pd.dismiss();

        }
    }

    /**
     * Counts calls in the "preferences" file until the user opts out. From the fifth call on,
     * every call opens the rate dialog, for example counts 5, 6 and 7 each show it.
     */
    public void rateApplication() {
        final SharedPreferences prefs = getSharedPreferences("preferences", MODE_MULTI_PROCESS);
        if (!prefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            long launch_count = prefs.getLong("launch_count", 0);
            launch_count++;
            editor.putLong("launch_count", launch_count);
            if ((launch_count >= 5)) {
                // The dialog keeps this editor, so its buttons write through it after apply has
                // saved the new count.
                showRateDialog(editor);
            }
            editor.apply();
        }
    }

    /**
     * Rate stores the opt-out and opens the store page; the other button resets the counter to 0,
     * so the dialog returns on the fifth creation after that.
     */
    private void showRateDialog(final SharedPreferences.Editor editor) {


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_rate_app, true);

        final Dialog dialog = builder.show();
        // The buttons come from the custom layout, so they are looked up on the shown dialog, not
        // on the activity.
        Button btnRate = (Button) dialog.findViewById(R.id.button_rate);
        Button btnNoRate = (Button) dialog.findViewById(R.id.button_not_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
                dialog.dismiss();
                launchMarket();
            }
        });
        btnNoRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                editor.putLong("launch_count", 0);
                editor.putLong("date_prev_launch", 0);
                editor.commit();
            }
        });
    }

    /**
     * Opens the store page for this package; if no installed app handles the market scheme, a
     * toast is shown instead.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "no se ha podido acceder al market", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.free_access, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // The back_to_main item behaves like the back key and leads to the splash screen.
        if (id == R.id.back_to_main){
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog before the window goes away, whether or not the task finished.
        if (pd != null) pd.dismiss();
        // An unfinished task is cancelled with interruption allowed.
        if ((mainOperation != null) && (mainOperation.getStatus() != AsyncTask.Status.FINISHED)) {
            mainOperation.cancel(true);
        }
    }
    @Override
    public void onBackPressed() {
        // Cancels the load even if it has already finished, then starts SplashActivity and
        // finishes this activity rather than popping the back stack.
        if (mainOperation != null) {
            mainOperation.cancel(true);
        }
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

}
