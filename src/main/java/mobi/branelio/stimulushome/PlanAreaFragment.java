/*
 * Shows the cognitive functions passed as arguments in two-column rows and lets the user switch
 * each one between "Auto" and unassigned. When the accept menu item is chosen, the same list is
 * handed back to the host activity. onCreateView reads the list and calls fillCognitiveFunctions,
 * which calls addRowPlanificationDetail once per item. Successive calls share firstColumn and
 * rowView to fill the left slot of a new row and then its right slot. Each check button carries
 * its item's list index as a tag, so onClick can update that item's level and recolour its square.
 */
package mobi.branelio.stimulushome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.CognitiveFunctionItem;

public class PlanAreaFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach from the host activity and used when the accept item is chosen.
     */
    OnPlanAreaFragmentListener mCallback;

    /**
     * Read from the arguments in onCreateView; onClick changes the levels of its items, and the
     * accept item sends it back.
     */
    private ArrayList<CognitiveFunctionItem> availableFunctions;

    private LayoutInflater layoutInflater;

    /**
     * True when the next item goes into the left slot of a newly inflated row, false when it fills
     * the right slot of rowView.
     */
    private boolean firstColumn = true;

    /**
     * The row currently being filled; it is kept between two consecutive addRowPlanificationDetail
     * calls.
     */
    private View rowView = null;

    private LinearLayout ll;

    /**
     * Upper bound of the level range for which onClick updates the square.
     */
    private int maxLevel = 10;

    private static final String FILTER_FUNCTIONS_KEY = "filter_functions_key";
    private static final String FILTER_LEVEL_KEY = "filter_level_key";

    /**
     * Host callback; FUNCTIONS_DATA is the Bundle key under which the edited list is delivered.
     */
    public interface OnPlanAreaFragmentListener {
        public static final String FUNCTIONS_DATA = "functions_data";
        void onSavePlanArea(Bundle data);
    }

    /**
     * Stores the list as a serializable argument, so it is restored when the framework re-creates
     * the fragment.
     */
    public static PlanAreaFragment newInstance(ArrayList<CognitiveFunctionItem> functions) {
        PlanAreaFragment fragment = new PlanAreaFragment();
        Bundle args = new Bundle();
        args.putSerializable(PlanAreaFragment.FILTER_FUNCTIONS_KEY, functions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here with a message naming the
            // activity.
            mCallback = (OnPlanAreaFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnPlanAreaFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_plan_area, container, false);

        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        availableFunctions = (ArrayList<CognitiveFunctionItem>) getArguments().getSerializable(FILTER_FUNCTIONS_KEY);

        fillCognitiveFunctions(rootView);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.new_plan, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled, but only the accept item sends data to the host.
        switch (item.getItemId()) {
            case R.id.new_plan_accept:
                Bundle data = new Bundle();
                data.putSerializable(OnPlanAreaFragmentListener.FUNCTIONS_DATA, availableFunctions);
                mCallback.onSavePlanArea(data);
                return true;

            default:
                return true;
        }
    }

    private void fillCognitiveFunctions(View rootView) {

        ArrayList<String> fields = new ArrayList<>();

        try {
            ll = (LinearLayout) rootView.findViewById(R.id.plan_area_content_layout);

            // Starts at index 1, so element 0 of the list is never shown; fields hold the id,
            // description, position and an empty value.
            for (int i = 1; i < availableFunctions.size(); i++) {
                // Limpiamos los campos
                fields.clear();

                // Introducimos los datos
                fields.add(String.valueOf(availableFunctions.get(i).getIdCognitiveFunction()));
                fields.add(availableFunctions.get(i).getDescription());
                fields.add(String.valueOf(i));
                fields.add("");

                // Añadimos una fila nueva
                addRowPlanificationDetail(fields, i);
            }

        } catch (Exception e) {
            // Any exception while building stops the loop, shows an error toast and keeps the rows
            // already added.
            Toast.makeText(this.getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    private void addRowPlanificationDetail(ArrayList<String> fields, int index) {

        // The value firstColumn takes after this call, so left and right slots alternate.
        boolean resetFirstColumn = !firstColumn;

        ImageView cfIcon;
        TextView cfTitle, cfLevel;
        ImageButton cfCheck;

        if (firstColumn) {
            // Inflated without a parent because it is attached to ll later, once its right slot is
            // filled.
            rowView = layoutInflater.inflate(R.layout.fragment_plan_area_row, null);

            cfIcon = (ImageView) rowView.findViewById(R.id.cf_icon);
            cfTitle = (TextView) rowView.findViewById(R.id.cf_title);
            cfLevel = (TextView) rowView.findViewById(R.id.cf_level);
            cfCheck = (ImageButton) rowView.findViewById(R.id.cf_check);
        } else {
            cfIcon = (ImageView) rowView.findViewById(R.id.cf_icon_2);
            cfTitle = (TextView) rowView.findViewById(R.id.cf_title_2);
            cfLevel = (TextView) rowView.findViewById(R.id.cf_level_2);
            cfCheck = (ImageButton) rowView.findViewById(R.id.cf_check_2);
        }

        // The tag is the item's index in availableFunctions, which onClick reads back.
        cfCheck.setTag(index);
        cfCheck.setOnClickListener(this);

        if (cfIcon != null) {
            String nombre = "cf_" + fields.get(0);
            Context context = cfIcon.getContext();
            // Looks up the drawable named after the function id, for example id 4 gives "cf_4";
            // getIdentifier returns 0 when no such drawable exists.
            int id = context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
            cfIcon.setImageResource(id);

        }

        if (cfTitle != null) {
            String text = fields.get(1);
            cfTitle.setText(text);
        }

        if (cfLevel != null) {
            // Set default color of square
            GradientDrawable gd = (GradientDrawable) getLevelIcon(cfLevel);
            gd.setColor(getResources().getColor(R.color.primary_light));

            if (availableFunctions != null) {
                boolean find = false;
                // Recuperamos el nivel de esa competencia cognitiva
                for (CognitiveFunctionItem cf : availableFunctions) {
                    // Matches the list item by id; a non-zero level shows the check as on, a dark
                    // square and "Auto".
                    if (cf.getIdCognitiveFunction() == Integer.valueOf(fields.get(0))) {
                        if (cf.getLevel() != 0) {
                            find = true;
                            cfCheck.setImageDrawable(getResources().getDrawable(R.drawable.cf_check_on));
                            // Set primary dark color of square
                            GradientDrawable gdTemp = (GradientDrawable) getLevelIcon(cfLevel);
                            gdTemp.setColor(getResources().getColor(R.color.primary_dark));
                            cfLevel.setText("Auto");
                        }
                    }
                }
                // Items with no match or with level 0 show as unassigned with a light square.
                if (!find) {
                    cfLevel.setText(getResources().getString(R.string.unassigned));
                    GradientDrawable gdTemp = (GradientDrawable) getLevelIcon(cfLevel);
                    gdTemp.setColor(getResources().getColor(R.color.primary_light));
                }
            }
        }

        // A row is added to the layout only when its right slot has been filled.
        if (ll != null && !firstColumn) {
            ll.addView(rowView);
        }

        firstColumn = resetFirstColumn;
    }

    /**
     * Requires the text view's background to be a LayerDrawable with a GradientDrawable layer
     * whose id is square; otherwise the casts throw.
     */
    private Drawable getLevelIcon(TextView text) {
        LayerDrawable bgDrawable = (LayerDrawable) text.getBackground();

        return bgDrawable.findDrawableByLayerId(R.id.square);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cf_check || v.getId() == R.id.cf_check_2) {
            String i_tag = String.valueOf(v.getTag());

            if (i_tag == null || i_tag.equals("")) {
                return;
            }

            // The tag holds the list index set in addRowPlanificationDetail.
            int index = Integer.parseInt(i_tag);

            // change() gives the item's next level, which is stored back so the list returned on
            // accept reflects the click.
            int level = availableFunctions.get(index).change();
            availableFunctions.get(index).setLevel(level);

            ImageButton imageButton = (ImageButton) v;
            if (level == -1) {
                imageButton.setImageDrawable(getResources().getDrawable(R.drawable.cf_check_on));
            } else {
                imageButton.setImageDrawable(getResources().getDrawable(R.drawable.cf_check_off));
            }

            // Get fields
            View row = (View) v.getParent();
            if (row == null) return;
            TextView cfLevel = (TextView) row.findViewById(R.id.cf_level);

            if (cfLevel == null) {
                cfLevel = (TextView) row.findViewById(R.id.cf_level_2);
            }

            // Levels outside -1 to maxLevel leave the square and its text unchanged; -1 shows
            // "Auto", any other value in range shows unassigned.
            if (cfLevel != null && level >= -1 && level <= maxLevel) {
                GradientDrawable gd = (GradientDrawable) getLevelIcon(cfLevel);
                if (level == -1) {
                    cfLevel.setText("Auto");
                    gd.setColor(getResources().getColor(R.color.primary_dark));
                } else {
                    cfLevel.setText(R.string.unassigned);
                    gd.setColor(getResources().getColor(R.color.primary_light));
                }
            }
        }
    }

}
