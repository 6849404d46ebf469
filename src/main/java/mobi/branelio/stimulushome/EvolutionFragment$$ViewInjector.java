/*
 * Binds the views of EvolutionFragment's layout to its fields and clears them again. inject finds
 * each required view by id in the source, casts it to the field's type and assigns it; a missing
 * id fails with a message naming the field. reset sets the same fourteen fields to null so the
 * fragment drops its references to the views.
 */
package mobi.branelio.stimulushome;

import butterknife.ButterKnife;

public class EvolutionFragment$$ViewInjector<T extends EvolutionFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The chart first, then the two period buttons and the eleven area buttons, matching the
    // @InjectView fields one to one.
    target.lineChart = finder.castView(finder.findRequiredView(source, R.id.fra_evolution_chart, "field 'lineChart'"), R.id.fra_evolution_chart, "field 'lineChart'");
    target.rbDia = finder.castView(finder.findRequiredView(source, R.id.fra_evo_tipo_dia, "field 'rbDia'"), R.id.fra_evo_tipo_dia, "field 'rbDia'");
    target.rbMes = finder.castView(finder.findRequiredView(source, R.id.fra_evo_tipo_mes, "field 'rbMes'"), R.id.fra_evo_tipo_mes, "field 'rbMes'");
    target.rbArea0 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_0, "field 'rbArea0'"), R.id.fra_evo_area_0, "field 'rbArea0'");
    target.rbArea1 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_1, "field 'rbArea1'"), R.id.fra_evo_area_1, "field 'rbArea1'");
    target.rbArea2 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_2, "field 'rbArea2'"), R.id.fra_evo_area_2, "field 'rbArea2'");
    target.rbArea3 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_3, "field 'rbArea3'"), R.id.fra_evo_area_3, "field 'rbArea3'");
    target.rbArea4 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_4, "field 'rbArea4'"), R.id.fra_evo_area_4, "field 'rbArea4'");
    target.rbArea5 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_5, "field 'rbArea5'"), R.id.fra_evo_area_5, "field 'rbArea5'");
    target.rbArea6 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_6, "field 'rbArea6'"), R.id.fra_evo_area_6, "field 'rbArea6'");
    target.rbArea7 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_7, "field 'rbArea7'"), R.id.fra_evo_area_7, "field 'rbArea7'");
    target.rbArea8 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_8, "field 'rbArea8'"), R.id.fra_evo_area_8, "field 'rbArea8'");
    target.rbArea9 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_9, "field 'rbArea9'"), R.id.fra_evo_area_9, "field 'rbArea9'");
    target.rbArea10 = finder.castView(finder.findRequiredView(source, R.id.fra_evo_area_10, "field 'rbArea10'"), R.id.fra_evo_area_10, "field 'rbArea10'");
  }

  /**
   * Clears the same fields inject set, so nothing keeps views alive once this is called.
   */
  @Override public void reset(T target) {
    target.lineChart = null;
    target.rbDia = null;
    target.rbMes = null;
    target.rbArea0 = null;
    target.rbArea1 = null;
    target.rbArea2 = null;
    target.rbArea3 = null;
    target.rbArea4 = null;
    target.rbArea5 = null;
    target.rbArea6 = null;
    target.rbArea7 = null;
    target.rbArea8 = null;
    target.rbArea9 = null;
    target.rbArea10 = null;
  }
}
