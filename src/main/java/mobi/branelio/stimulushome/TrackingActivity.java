/*
 * Shows the user's tracking data in three tabs: current state, evolution and challenge evolution.
 * onCreate takes the main response from the intent, then starts two AsyncTasks in parallel; each
 * looks up the user and device ids in the stored preferences and account tables, queries
 * FilterResultDB, and stores its list in an activity field. Each task sets its own loaded flag
 * when done, and onFinishLoading hides the progress overlay and, the first time, builds the pager
 * once both flags are set. Fragments trigger reloads through the setters and update methods, and
 * the adapter keeps the fragment instances in fields so finished tasks can push new lists to them.
 */
package mobi.branelio.stimulushome;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import mobi.branelio.stimulushome.db.FilterResultDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.EvolutionData;
import mobi.branelio.stimulushome.models.MainTaskResponse;
import mobi.branelio.stimulushome.models.data.UserData;

public class TrackingActivity extends BaseWorkFlowActivity {
    static final String TAG = "TrackingActivity";

    /**
     * Filled in by ButterKnife.inject in onCreate, so it is null before that call; both tasks show
     * it in onPreExecute and onFinishLoading hides it.
     */
    @InjectView(R.id.progress_bar)
    protected RelativeLayout progressBar;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    private EvolutionFragment evolutionFragment;
    private CurStateFragment curStateFragment;
    private ChallengeEvoFragment challengeEvoFragment;
    /**
     * Set from the intent's main response in onCreate and only logged here; the tasks read their
     * own id from the preferences instead.
     */
    private String idStimulus = "guest";
    private MainTaskResponse mainTaskResponse;
    /**
     * Written on a background thread by the tasks and read on the UI thread by getItem and
     * onPostExecute.
     */
    private ArrayList<EvolutionData> evolutionDataList;
    private ArrayList<EvolutionData> challengeEvoDataList;
    /**
     * The filter values the evolution query reads; callers set them through the setters before
     * calling the matching update method.
     */
    private int tipoEvo = 0;

    private int areaEvo =0;
    private int tipoEvoReto = 0;
    private EvolutionTask evoTask;
    private ChallengeEvoTask challengeEvoTask;
    /**
     * Completion flags checked together by onFinishLoading; each task sets its own flag, and a
     * reload of one task pre-sets the other's flag so the pair can complete.
     */
    private boolean evoDataLoaded;
    private boolean challengeDataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Without the "entries" bundle the response stays null and idStimulus keeps "guest".
        Bundle b = getIntent().getBundleExtra("entries");
        if (b != null) {
            mainTaskResponse = (MainTaskResponse) b.getSerializable("main_data");
            idStimulus = mainTaskResponse.getIdStimulus();
        }
        Log.v(TAG, "idStimulus -> " + idStimulus);
        // Must come before the tasks start, because executeOnExecutor runs onPreExecute on this
        // thread and that touches progressBar.
        ButterKnife.inject(this);
        // THREAD_POOL_EXECUTOR lets both queries run at the same time instead of one after the
        // other, so either may finish first; the flags in onFinishLoading handle either order.
        evoTask = new EvolutionTask();
        evoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        challengeEvoTask = new ChallengeEvoTask();
        challengeEvoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.free_access, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        if (item.getItemId() == R.id.back_to_main) {
            onBackPressed();
            res = true;

        } else
           res = super.onOptionsItemSelected(item);
        return res;
    }



    /**
     * Each of the three tabs gets its own inflated custom_tab view holding a label and an icon.
     * getTabAt only returns tabs once setupWithViewPager has created them from the adapter, which
     * is why onFinishLoading calls this afterwards.
     */
    private void setupTabIcons(TabLayout tabLayout) {
        LinearLayout tab1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabOne = (TextView) tab1.findViewById(R.id.tab_text);
        tabOne.setText(R.string.state_tab_name);
        ImageView tabOneIcon = (ImageView) tab1.findViewById(R.id.tab_icon);
        tabOneIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pro_session));

        LinearLayout tab2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabTwo = (TextView) tab2.findViewById(R.id.tab_text);
        tabTwo.setText(R.string.evolution_tab_name);
        ImageView tabTwoIcon = (ImageView) tab2.findViewById(R.id.tab_icon);
        tabTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_custom_session));

        LinearLayout tab3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tabThree = (TextView) tab3.findViewById(R.id.tab_text);
        tabThree.setText(R.string.training_challenge_title);
        ImageView tabThreeIcon = (ImageView) tab3.findViewById(R.id.tab_icon);
        tabThreeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_challenge_session));



        if (fullAccess) {
            tabLayout.getTabAt(0).setCustomView(tab1);
            tabLayout.getTabAt(1).setCustomView(tab2);
            tabLayout.getTabAt(2).setCustomView(tab3);


        }
        else {
            tabLayout.getTabAt(0).setCustomView(tab1);
            tabLayout.getTabAt(1).setCustomView(tab2);
            tabLayout.getTabAt(2).setCustomView(tab3);

        }
    }

    /**
     * Runs on the UI thread from each task's onPostExecute. Both flags are cleared once they are
     * both true, so the next reload has to set both again. For example, after startup the
     * evolution task finishes first (true, false) and nothing happens; then the challenge task
     * finishes (true, true) and the pager is built.
     */
    private void onFinishLoading() {
        if (evoDataLoaded && challengeDataLoaded) {
            evoDataLoaded = false;
            challengeDataLoaded = false;
            progressBar.setVisibility(View.GONE);
            // The adapter and tabs are built only on the first complete load; later reloads only
            // hide the overlay, because the tasks have already passed the new lists to the
            // existing fragments.
            if (mSectionsPagerAdapter == null) {
                // Create the adapter that will return a fragment for each of the three
                // primary sections of the activity.
                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                // Set up the ViewPager with the sections adapter.
                mViewPager = (ViewPager) findViewById(R.id.container);
                mViewPager.setAdapter(mSectionsPagerAdapter);

                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(mViewPager);

                setupTabIcons(tabLayout);
            }
        }
    }

    /**
     * evolutionFragment is assigned in getItem(1) or instantiateItem, so this needs the evolution
     * page to have been created.
     */
    public void reloadEvolution(View v) {
        // Called with a View argument, so it can serve as a layout onClick handler; it passes the
        // reload to the evolution page.
        evolutionFragment.reloadEvolution();
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page's fragment is created at most once and cached in an activity field. The tasks
         * later reach those fields to call updateData. Position 0 uses the levels from the main
         * response, position 1 uses the evolution list, and any other position uses the challenge
         * list.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment;

            if (position == 0) {
                curStateFragment = (curStateFragment == null)
                        ? CurStateFragment.newInstance(mainTaskResponse.getLevels())
                        : curStateFragment;
                fragment = curStateFragment;
            } else if (position == 1){
                evolutionFragment = (evolutionFragment == null)
                        ? EvolutionFragment.newInstance(evolutionDataList)
                        : evolutionFragment;
                fragment = evolutionFragment;
            }
            else {
                challengeEvoFragment = (challengeEvoFragment==null)
                        ? ChallengeEvoFragment.newInstance(challengeEvoDataList)
                        : challengeEvoFragment;
                fragment = challengeEvoFragment;
            }
            return fragment;
        }

        /**
         * A pager restored after recreation gets its fragments back without getItem, so the fields
         * are also taken from here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either reuses a fragment the FragmentManager already holds or calls
            // getItem to make one; the instanceof checks then store whichever fragment came back
            // in its field.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof CurStateFragment) {
                curStateFragment = (CurStateFragment) fragment;
            } else if (fragment instanceof EvolutionFragment) {
                evolutionFragment = (EvolutionFragment) fragment;
            } else if (fragment instanceof ChallengeEvoFragment) {
                challengeEvoFragment = (ChallengeEvoFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, one per tab view built in setupTabIcons and per branch in getItem;
            // changing this count means changing both.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 return null. The custom tab views set in setupTabIcons are
            // what the tabs display.
            String res = null;
            switch (position) {
                case 0:
                    res = "SECTION 1";
                    break;
                case 1:
                    res = "SECTION 2";
                    break;
                case 2:
                    res = "SECTION 3";
                    break;


            }
            return res;
        }
    }

    /**
     * A fragment that only shows a fixed text in section_label; its section number goes into the
     * arguments bundle but is not read in onCreateView.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_tracking, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            textView.setText("En construcci\u00f3n");
            return rootView;
        }
    }

    /**
     * Read by doInBackground of EvolutionTask when it builds the evolution query.
     */
    public int getTipoEvo() {
        return tipoEvo;
    }

    public void setTipoEvo(int tipoEvo) {
        this.tipoEvo = tipoEvo;
    }

    public int getAreaEvo() {
        return areaEvo;
    }

    public void setAreaEvo(int areaEvo) {
        this.areaEvo = areaEvo;
    }
    /**
     * Reloads only the evolution list. A request that comes while the task is still running is
     * dropped, and nothing happens before onCreate has created the first task.
     */
    public void updateEvolutionData() {
        if (evoTask != null && evoTask.getStatus() != AsyncTask.Status.RUNNING) {
            // The challenge data is unchanged, so its flag is set in advance; when the evolution
            // task finishes and sets evoDataLoaded, onFinishLoading sees both flags and hides the
            // overlay.
            challengeDataLoaded = true;
            evoTask = new EvolutionTask();
            evoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    public void reloadEvolutionReto(View view) {
        // Same as reloadEvolution but for the challenge page; challengeEvoFragment is only
        // assigned once the pager has created that page.
        challengeEvoFragment.reloadEvolution();
    }
    public void setTipoEvoReto(int tipoEvoReto) {
        this.tipoEvoReto = tipoEvoReto;
    }
    /**
     * Mirror of updateEvolutionData for the challenge list, but here a null task also starts a new
     * one. Pre-setting evoDataLoaded lets the single challenge task complete the pair.
     */
    public void updateEvoDataReto() {
        if (challengeEvoTask == null || challengeEvoTask.getStatus() != AsyncTask.Status.RUNNING) {
            evoDataLoaded = true;
            challengeEvoTask = new ChallengeEvoTask();
            challengeEvoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Loads the evolution list for the current account, area and type off the UI thread, then
     * passes it to the page and reports completion.
     */
    private class EvolutionTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // This local value hides the activity field of the same name, so the query uses
            // whichever account is stored in the preferences.
            SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
            String idStimulus = pref.getString("idStimulus", "guest");
            UserAccountDB userAccountDB = new UserAccountDB(getApplicationContext());
            // If the account is unknown, both ids stay 0 and the preference is reset to "guest",
            // so the query runs with "0" and "0".
            boolean exist = userAccountDB.check(idStimulus, true);
            Integer idUser = 0;
            Integer idDevice = 0;
            if (exist) {
                UserDB userDB = new UserDB(getApplicationContext());
                UserData userData = userDB.getByIdUserAccount(idStimulus);
                try {
                    // A value that fails to parse leaves its id at 0. Because the two parses run
                    // in order, "12" and "x" give idUser 12 and idDevice 0.
                    idUser = Integer.valueOf(userData.getIdUser());
                    idDevice = Integer.valueOf(userData.getIdDevice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                getSharedPreferences("preferences", MODE_PRIVATE).edit().putString("idStimulus", "guest").apply();
            }
            FilterResultDB filterResultDB = new FilterResultDB(getApplicationContext());
            // The field is written here, on the worker thread; onPostExecute reads it afterwards
            // on the UI thread.
            evolutionDataList = filterResultDB.getEvolutionData(String.valueOf(idUser), String.valueOf(idDevice), areaEvo, tipoEvo);
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // doInBackground always returns true, so this branch runs every time the task is not
            // cancelled.
            if (success) {
                if (evolutionFragment == null) {
                    EvolutionFragment.newInstance(evolutionDataList);

                } else {
                    // An existing page gets the new list in place. A page not created yet reads
                    // evolutionDataList in getItem when the pager creates it.
                    evolutionFragment.updateData(evolutionDataList);
                }
                evoDataLoaded = true;
                onFinishLoading();

            }

        }
    }
    /**
     * Same account lookup as EvolutionTask, but it queries challenge data filtered only by
     * tipoEvoReto and completes the challenge flag.
     */
    private class ChallengeEvoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
            String idStimulus = pref.getString("idStimulus", "guest");
            UserAccountDB userAccountDB = new UserAccountDB(getApplicationContext());
            boolean exist = userAccountDB.check(idStimulus, true);
            Integer idUser = 0;
            Integer idDevice = 0;
            if (exist) {
                UserDB userDB = new UserDB(getApplicationContext());
                UserData userData = userDB.getByIdUserAccount(idStimulus);

                try {
                    idUser = Integer.valueOf(userData.getIdUser());
                    idDevice = Integer.valueOf(userData.getIdDevice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                getSharedPreferences("preferences", MODE_PRIVATE).edit().putString("idStimulus", "guest").apply();
            }
            FilterResultDB filterResultDB = new FilterResultDB(getApplicationContext());

            // The challenge query does not use areaEvo; only the challenge type is passed with the
            // two ids.
            challengeEvoDataList = filterResultDB.getChallengeData(String.valueOf(idUser), String.valueOf(idDevice), tipoEvoReto);

            filterResultDB.showAllChallengeData();
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                if (challengeEvoFragment == null) {
                    EvolutionFragment.newInstance(challengeEvoDataList);

                } else {
                    // An existing challenge page gets the new list in place; otherwise getItem
                    // later passes challengeEvoDataList to the page when it creates it.
                    challengeEvoFragment.updateData(challengeEvoDataList);
                }
                // Set before onFinishLoading so this completion counts even if the evolution task
                // finished first.
                challengeDataLoaded = true;
                onFinishLoading();
            }

        }
    }
}
