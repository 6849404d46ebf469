package mobi.branelio.stimulushome.ui.adapters;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

import mobi.branelio.stimulushome.R;

/**
 * Marker of the home, state and evolution charts: shows the touched entry's label, or its value.
 */
public class StartChartMarkerView extends MarkerView {

    private final TextView tvContent;

    public StartChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e) {
        tvContent.setText(e.getData() != null ? e.getData().toString() : String.format(Locale.getDefault(), "%.1f", e.getY()));
    }
}
