/*
 * Binds the radar chart view from the inflated layout into the fragment's radarChart field,
 * failing when the view is absent, and clears that field again on reset.
 */
package mobi.branelio.stimulushome;

import android.view.View;

import butterknife.ButterKnife;

public class CurStateFragment$$ViewInjector<T extends CurStateFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fra_cur_state_radar_chart, "field 'radarChart'");
        target.radarChart = finder.castView(view, R.id.fra_cur_state_radar_chart, "field 'radarChart'");
    }

    @Override public void reset(T target) {
        target.radarChart = null;
    }
}
