/*
 * Wires the four views that ResultsDetailFragment reads into its fields and releases them again.
 * inject finds each required view by id in the source, casts it to the field's type and assigns
 * it. reset sets the same four fields to null, so the fragment holds no view references once its
 * view is gone.
 */
package mobi.branelio.stimulushome;

import android.view.View;

import butterknife.ButterKnife;

public class ResultsDetailFragment$$ViewInjector<T extends mobi.branelio.stimulushome.ResultsDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * The text passed with each id names the field in the error raised when that view is absent from
   * the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fra_results_general_data_num_ex, "field 'tvNumExercises'");
    target.tvNumExercises = finder.castView(view, R.id.fra_results_general_data_num_ex, "field 'tvNumExercises'");
    view = finder.findRequiredView(source, R.id.fra_results_general_data_time, "field 'tvSessionTime'");
    target.tvSessionTime = finder.castView(view, R.id.fra_results_general_data_time, "field 'tvSessionTime'");
    view = finder.findRequiredView(source, R.id.fra_results_score_valueBar1, "field 'scoreBar'");
    target.scoreBar = finder.castView(view, R.id.fra_results_score_valueBar1, "field 'scoreBar'");
    view = finder.findRequiredView(source, R.id.fra_stimulus_score_content, "field 'scoreList'");
    target.scoreList = finder.castView(view, R.id.fra_stimulus_score_content, "field 'scoreList'");
  }

  @Override public void reset(T target) {
    target.tvNumExercises = null;
    target.tvSessionTime = null;
    target.scoreBar = null;
    target.scoreList = null;
  }
}
