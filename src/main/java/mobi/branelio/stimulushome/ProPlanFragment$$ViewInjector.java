/*
 * Binds ProPlanFragment's two view fields by resource id and clears them again. inject finds each
 * required view, which throws if it is absent, and casts it to the field's type; reset nulls both
 * fields so the fragment drops the views.
 */
package mobi.branelio.stimulushome;

import android.view.View;

import butterknife.ButterKnife;

public class ProPlanFragment$$ViewInjector<T extends ProPlanFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fra_pro_plan_play_card, "field 'cvRunPlan'");
    target.cvRunPlan = finder.castView(view, R.id.fra_pro_plan_play_card, "field 'cvRunPlan'");
    view = finder.findRequiredView(source, R.id.fra_pro_plan_content, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.fra_pro_plan_content, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.cvRunPlan = null;
    target.recyclerView = null;
  }
}
