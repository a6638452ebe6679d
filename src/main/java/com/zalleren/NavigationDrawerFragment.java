/*
 * Runs the side drawer that lists the news sections and reports taps to its host activity.
 * onAttach keeps the activity as the callback. onCreateView fills the list with the title array
 * that matches the host type. setUp, which the activity calls with its DrawerLayout, wires the
 * action-bar toggle. Every choice goes through selectItem, which checks the row, closes the drawer
 * and passes the position on. Because onCreate selects row 0 before the list view exists, that
 * first call only reaches the callback.
 */
package com.zalleren;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The navigation drawer: the list of news sections. A tap on a row closes the drawer and calls
 * the activity back with the row's position.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Section titles in the order of FootballMain.onSectionAttached (position + 1 is its number).
     */
    static final String[] SECTIONS = {"Latest News", "Live Scores", "BBC", "Talk Sport", "The Score.com",
            "Idependent", "Gurdian", "Daily Mail Latest", "Talk Sport Rumours", "CNN", "UEFA", "ESPN",
            "YAHOO", "Fox News", "Soccer News", "Rotoworld", "Eye Ball", "Scout Fatntasy",
            "Daily Mail Popular", "Si.com", "Goal.com"};

    /**
     * Section titles in the order of BollyMain.onSectionAttached, which has no "Live Scores".
     */
    static final String[] BOLLY_SECTIONS = {"Latest News", "BBC", "TALK SPORTS", "THE SCORE", "Idependent",
            "Gurdian", "Daily Mail Latest", "Talk Sport Rumours", "CNN", "UEFA", "ESPN", "YAHOO", "Fox News",
            "Soccer News", "Rotoworld", "Eye Ball", "Scout Fatntasy", "Daily Mail Popular", "Si.com", "Goal.com"};

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Set in onAttach. The cast throws ClassCastException when the host activity does not
     * implement NavigationDrawerCallbacks.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    /**
     * The drawer's own view, found through the id passed to setUp. closeDrawer and isDrawerOpen
     * take it to name which drawer they act on.
     */
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the drawer toggle handle the action bar's home button.
        setHasOptionsMenu(true);
        // The app opens on the first section, Latest News.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // The host type picks the array, so a position the activity receives indexes that same
        // array. For example, in a BollyMain, position 1 is BOLLY_SECTIONS[1], the second title,
        // and not Live Scores as it would be in SECTIONS.
        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1, android.R.id.text1,
                getActivity() instanceof BollyMain ? BOLLY_SECTIONS : SECTIONS));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp has run, because there is no drawer layout yet.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Joins this fragment to the activity's drawer layout and action bar.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs the host to be an AppCompatActivity with a support action bar. The home button is
        // turned into the drawer toggle.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Invalidating makes the activity rebuild its options menu for the new open or
                // closed state; onDrawerOpened does the same.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Posting defers syncState until the drawer layout's queued work has run, so the toggle
        // icon reflects the drawer's real state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Each step has its own guard because the call can come before onCreateView, setUp or onAttach
     * has set its field. A missing piece is skipped, and the remaining steps still run.
     */
    private void selectItem(int position) {
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the toggle consumes the item, which is the home button, or when the
        // default handling does.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
