/*
 * Binds the views of the inflated start screen layout to the matching fields of a StartFragment
 * and wires three of them to its click handler. inject looks up each id under the given source
 * through the Finder. Where the field is narrower than View, it casts the view to the field's
 * type, then stores it. reset clears the same eleven fields to null. inject must run after the
 * layout is inflated, because every lookup is required.
 */
package mobi.branelio.stimulushome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class StartFragment$$ViewInjector<T extends mobi.branelio.stimulushome.StartFragment> implements ButterKnife.Injector<T>
{
	/**
	 * Each description string names the field, and the method where one is bound, so a failure
	 * report points at the binding that had no view. findRequiredView fails instead of returning
	 * null when the id is absent from the source.
	 */
	@Override 
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.fra_start_welcome, "field 'welcome'");
		target.welcome = finder.castView(view, R.id.fra_start_welcome, "field 'welcome'"); 
		view = finder.findRequiredView(source, R.id.fra_start_end_date, "field 'tvExpiredDate'");
		target.tvExpiredDate = finder.castView(view, R.id.fra_start_end_date, "field 'tvExpiredDate'"); 
		view = finder.findRequiredView(source, R.id.buy_license, "field 'buyLicense'");
		target.buyLicense = finder.castView(view, R.id.buy_license, "field 'buyLicense'"); 
		// The three buttons are typed as plain View, so no cast is needed. Each gets a
		// DebouncingOnClickListener, which drops a click that arrives right after another, and
		// forwards the clicked view to target.onClick, where the view id picks the screen.
		view = finder.findRequiredView(source, R.id.fra_start_training, "field 'btTraining' and method 'onClick'");
		target.btTraining = view; 
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View clicked
				) {
					target.onClick(
						clicked
					);
				}
			}
		);
		view = finder.findRequiredView(source, R.id.fra_start_free_access, "field 'btFreeAccess' and method 'onClick'");
		target.btFreeAccess = view; 
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View clicked
				) {
					target.onClick(
						clicked
					);
				}
			}
		);
		view = finder.findRequiredView(source, R.id.fra_start_tracking, "field 'btTracking' and method 'onClick'");
		target.btTracking = view; 
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View clicked
				) {
					target.onClick(
						clicked
					);
				}
			}
		);
		view = finder.findRequiredView(source, R.id.fra_start_chart, "field 'startChart'");
		target.startChart = finder.castView(view, R.id.fra_start_chart, "field 'startChart'"); 
		view = finder.findRequiredView(source, R.id.fra_start_avg_lvl, "field 'tvAvgLvl'");
		target.tvAvgLvl = finder.castView(view, R.id.fra_start_avg_lvl, "field 'tvAvgLvl'"); 
		view = finder.findRequiredView(source, R.id.fra_start_best, "field 'tvBestArea'");
		target.tvBestArea = finder.castView(view, R.id.fra_start_best, "field 'tvBestArea'"); 
		view = finder.findRequiredView(source, R.id.fra_start_login, "field 'btLogin'");
		target.btLogin = finder.castView(view, R.id.fra_start_login, "field 'btLogin'"); 
		view = finder.findRequiredView(source, R.id.fra_start_login_hint, "field 'hintLogin'");
		target.hintLogin = finder.castView(view, R.id.fra_start_login_hint, "field 'hintLogin'"); 
	
	}
  
	/**
	 * Nulls exactly the fields that inject set, including the three click-bound buttons; the
	 * listeners themselves are not removed from those views.
	 */
	@Override public void reset(T target) {
		target.welcome = null;
		target.tvExpiredDate = null;
		target.buyLicense = null;
		target.btTraining = null;
		target.btFreeAccess = null;
		target.btTracking = null;
		target.startChart = null;
		target.tvAvgLvl = null;
		target.tvBestArea = null;
		target.btLogin = null;
		target.hintLogin = null;
	
	}
}
