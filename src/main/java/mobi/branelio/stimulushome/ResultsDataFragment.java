/*
 * Shows the results layout inside a framework Fragment hosted by an AppCompatActivity. Creation
 * sets the support action bar's title and turns off its up arrow, and the fragment adds the shared
 * menu, whose back_to_main item forwards to the activity's onBackPressed.
 */
package mobi.branelio.stimulushome;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class ResultsDataFragment extends Fragment {

    static final String TAG = "ResultsData";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_results_data, container, false);
        // Without this, onCreateOptionsMenu below is never called.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Expects the host to be an AppCompatActivity with a support action bar already set;
        // otherwise the cast or the null bar throws.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(R.string.results_data_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        inflater.inflate(R.menu.free_access, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.back_to_main){
            getActivity().onBackPressed();
        }
        // Reports every item as handled, including items other than back_to_main.
        return true;
    }
}
