/*
 * Feeds a RecyclerView with exercise cards for an advanced-planning preview, built from the
 * plan_adv_pro_item layout. Each card shows a drawable for the exercise's cognitive function, a
 * localized title and an icon, all resolved at bind time from resource names built from the
 * exercise's fields. Its background color is chosen by function id. The planning object passed in
 * is stored but not read by any method here, cards start at 90% scale, and item ids equal
 * positions.
 */
package mobi.branelio.stimulushome.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;

/**
 * Distribución GENERAL con RecyclerView
 */

public class PlanAdvProPreviewAdapter extends RecyclerView.Adapter<PlanAdvProPreviewAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list, which is kept by reference, so later edits
     * to it show up once the adapter is notified.
     */
    private ArrayList<ExerciseData> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Stored from the constructor; none of the bind logic here reads it.
     */
    private PlanificationAdvancedData mPlanAdvData;
    private Context context;

    // data is passed into the constructor
    public PlanAdvProPreviewAdapter(Context context, ArrayList<ExerciseData> data, PlanificationAdvancedData planAdvData) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mPlanAdvData = planAdvData;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public PlanAdvProPreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.plan_adv_pro_item, parent, false);
        // Cards start shrunk to 0.9 on both axes.
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        return new PlanAdvProPreviewAdapter.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(PlanAdvProPreviewAdapter.ViewHolder holder, int position) {
        ExerciseData exercise = mData.get(position);

        //Cognitive function
        Resources res = context.getResources();
        // The function drawable is named "cf_" plus the function id, e.g. "cf_2". A missing name
        // gives 0 from getIdentifier, and getDrawable then throws Resources.NotFoundException.
        String drawableName = "cf_" + String.valueOf(exercise.getIdFunction());
        int resId = res.getIdentifier(drawableName, "drawable", context.getPackageName());
        holder.cf.setImageDrawable(context.getResources().getDrawable(resId));
        //Title
        String resourceName = exercise.getName();
        // The exercise name is looked up as a string resource, and the title is its localized
        // text.
        resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        holder.title.setText(context.getString(resId));
        //Icon
        resourceName = "e_" + String.valueOf(exercise.getIdExercise());
        // The icon drawable is named "e_" plus the exercise id, e.g. "e_15"; API 21 and later use
        // the theme-aware getDrawable with no theme.
        resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(resId, null));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(resId));
        }
        // The plan_adv_pro_item root must be a CardView.
        CardView cv = (CardView) holder.itemView;
        cv.setCardBackgroundColor(getCognitiveFunctionColor(exercise.getIdFunction()));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Maps a function id to a color: 2 to 10 each have their own, and any other id, such as 1 or
     * 0, uses calculo. For example, 9 gives percepcion.
     */
    private int getCognitiveFunctionColor(int idFunction) {
        int colorId = R.color.calculo;
        switch (idFunction) {
            case 2:
                colorId = R.color.memoriadetrabajo;
                break;
            case 3:
                colorId = R.color.atencion;
                break;
            case 4:
                colorId = R.color.funcionesejecutivas;
                break;
            case 5:
                colorId = R.color.lenguaje;
                break;
            case 6:
                colorId = R.color.memorialargoplazo;
                break;
            case 7:
                colorId = R.color.razonamiento;
                break;
            case 8:
                colorId = R.color.velocidad;
                break;
            case 9:
                colorId = R.color.percepcion;
                break;
            case 10:
                colorId = R.color.visiomotoras;
                break;
        }
        // Context.getColor exists from API 23; earlier versions use Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        }
        return context.getResources().getColor(colorId);
    }

    // the position is used as the item id
    @Override
    public long getItemId(int position) {
        // An item's id equals its position, so after an insertion or removal the same exercise can
        // report a different id.
        return position;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cf;
        TextView title;
        ImageView icon;

        /**
         * The three child views are looked up once per inflated card; these ids must exist in
         * plan_adv_pro_item.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.cf = (ImageView) itemView.findViewById(R.id.plan_adv_pro_item_cf);
            this.title = (TextView) itemView.findViewById(R.id.plan_adv_pro_item_title);
            this.icon = (ImageView) itemView.findViewById(R.id.plan_adv_pro_item_image);
        }
    }
}
