/*
 * Feeds a RecyclerView with the exercises of an advanced planning. Each card shows the cognitive
 * function name, a localized title, an icon, a color chosen by function and the level set for that
 * exercise. Levels come from the planning's getNiveles JSON, an int array that Gson parses and
 * reads at the card's position, so the exercise list and that array are matched index by index.
 * Cards are inflated at 90% scale.
 */
package mobi.branelio.stimulushome.ui.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;

/**
 * Distribución GENERAL con RecyclerView
 */

public class PlanAdvPreviewAdapter extends RecyclerView.Adapter<PlanAdvPreviewAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list, which is kept by reference.
     */
    private ArrayList<ExerciseData> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Planning whose niveles JSON gives the level for each position; it needs at least as many
     * entries as mData has exercises.
     */
    private PlanificationAdvancedData mPlanAdvData;
    private Context context;

    // data is passed into the constructor
    public PlanAdvPreviewAdapter(Context context, ArrayList<ExerciseData> data, PlanificationAdvancedData planAdvData) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mPlanAdvData = planAdvData;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public PlanAdvPreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.plan_adv_item, parent, false);
        // Every card starts at 0.9 scale on both axes.
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        return new PlanAdvPreviewAdapter.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(PlanAdvPreviewAdapter.ViewHolder holder, int position) {
        ExerciseData exercise = mData.get(position);

        //Cognitive function
        CharSequence type = context.getResources().getTextArray(R.array.funciones_cognitivas)[exercise.getIdFunction()];
        // The function name comes from funciones_cognitivas, indexed directly by the function id,
        // so the id must be a valid index of that array.
        holder.cf.setText(type);
        //Title
        String resourceName = exercise.getName();
        // The exercise name is resolved as a string resource; a missing name gives 0, and
        // getString then throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        holder.title.setText(context.getString(resId));
        //Icon
        resourceName = "e_" + String.valueOf(exercise.getIdExercise());
        // The icon drawable is named "e_" plus the exercise id, e.g. "e_4".
        resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(resId, null));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(resId));
        }
        // The plan_adv_item root must be a CardView.
        CardView cv = (CardView) holder.itemView;
        cv.setCardBackgroundColor(getCognitiveFunctionColor(exercise.getIdFunction()));

        //Level
        int level = new Gson().fromJson(mPlanAdvData.getNiveles(), int[].class)[position];
        // The whole JSON array is parsed again on every bind and the entry at this position is
        // taken; a value of zero or less maps to index 0 of levels_with_auto. With niveles
        // "[2,-1,3]", position 1 reads -1, which becomes 0, so the first label shows; position 2
        // shows label 3.
        if (level <= 0) {
            level = 0;
        }
        // Positive levels index levels_with_auto directly, so each must be below that array's
        // length.
        CharSequence levelString = context.getResources().getTextArray(R.array.levels_with_auto)[level];
        holder.level.setText(levelString);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Ids 2 to 10 each pick their own color, and anything else uses calculo; for example, 6 gives
     * memorialargoplazo.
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

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cf;
        TextView title;
        ImageView icon;
        TextView level;

        /**
         * The four child views are looked up once per card; the ids come from plan_adv_item and
         * are reused on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.cf = (TextView) itemView.findViewById(R.id.plan_adv_item_cf);
            this.icon = (ImageView) itemView.findViewById(R.id.plan_adv_item_image);
            this.level = (TextView) itemView.findViewById(R.id.plan_adv_item_level);
            this.title = (TextView) itemView.findViewById(R.id.plan_adv_item_title);
        }
    }
}
