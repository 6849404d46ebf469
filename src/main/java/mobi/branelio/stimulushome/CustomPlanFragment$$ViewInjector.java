package mobi.branelio.stimulushome;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.branelio.stimulushome.utils.ui.RecyclerGridView;

public class CustomPlanFragment$$ViewInjector<T extends CustomPlanFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout. The quoted text names the
        // field in that error, and castView converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.fra_custom_plan_play_card, "field 'cvRunPlan'");
        target.cvRunPlan = (CardView) finder.castView(view, R.id.fra_custom_plan_play_card, "field 'cvRunPlan'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_edit_card, "field 'cvEditPlan'");
        target.cvEditPlan = (CardView) finder.castView(view, R.id.fra_custom_plan_edit_card, "field 'cvEditPlan'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_content, "field 'recyclerView'");
        target.recyclerView = (RecyclerGridView) finder.castView(view, R.id.fra_custom_plan_content, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_time_text, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.fra_custom_plan_time_text, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_selfadmin_text, "field 'tvSelfAdminTime'");
        target.tvSelfAdminTime = (TextView) finder.castView(view, R.id.fra_custom_plan_selfadmin_text, "field 'tvSelfAdminTime'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_writereading_card, "field 'cvWriteReading'");
        target.cvWriteReading = (CardView) finder.castView(view, R.id.fra_custom_plan_writereading_card, "field 'cvWriteReading'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_info, "field 'llPlanInfo'");
        target.llPlanInfo = (LinearLayout) finder.castView(view, R.id.fra_custom_plan_info, "field 'llPlanInfo'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_play_image, "field 'ivPlay'");
        target.ivPlay = (ImageView) finder.castView(view, R.id.fra_custom_plan_play_image, "field 'ivPlay'");
        view = finder.findRequiredView(source, R.id.fra_custom_plan_edit_image, "field 'ivEdit'");
        target.ivEdit = (ImageView) finder.castView(view, R.id.fra_custom_plan_edit_image, "field 'ivEdit'");
    }

    /**
     * Clears all nine bound fields so the fragment no longer holds its views. A field added to the
     * fragment needs a matching line here and in inject.
     */
    @Override public void reset(T target) {
        target.cvRunPlan = null;
        target.cvEditPlan = null;
        target.recyclerView = null;
        target.tvTime = null;
        target.tvSelfAdminTime = null;
        target.cvWriteReading = null;
        target.llPlanInfo = null;
        target.ivPlay = null;
        target.ivEdit = null;
    }
}
