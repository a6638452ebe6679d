/*
 * Runs a drawer-driven football news reader. The activity keeps the current section's title, feed
 * key and page counters in static fields. Each drawer choice swaps in a PlaceholderFragment whose
 * onAttach calls back into onSectionAttached to set those fields. Building the fragment's view
 * starts an RssFeedTask, which works on a background thread: it merges the first items of four
 * feeds, or downloads one feed into DatabaseHandler on its first request and then reads a page of
 * stored rows, or reads stored rows when offline. onPostExecute shows the shared list and adds a
 * paging footer or an error card. Tapping a row opens the article, and Back restores the title and
 * mode saved before leaving the list.
 */
package com.zalleren;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BollyMain extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {
    /**
     * rssStr is the list on screen and rssStr1 holds one feed's download. Both are static:
     * RssFeedTask writes them on its background thread, and onPostExecute and CallUpdatelist read
     * them on the UI thread.
     */
    static List<RssFeedStructure> rssStr, rssStr1;
    static RssReaderListAdapter _adapter;
    private static ListView mListView;
    private static int PageNum = 0;
    private static ProgressBar progressBar;
    private static CharSequence mTitle;
    private static TextView mTextView;
    /**
     * Current feed key. It is a feed URL, or LATEST_NEWS for the merged latest-news section, and
     * must match a case in dbupdate to be counted there. It starts as BBC's URL, written out here
     * because BBC is declared further down.
     */
    private static String feed = "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk";//Rss index
    /**
     * URL of the article opened last, set by updateDisplay and sent as plain text by the share
     * action.
     */
    static String pageUrl;
    private static LinearLayout ProgressContainner;
    List<JSONObject> jobs;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Title that onBackPressed puts back. It is saved when a section attaches and again before
     * Settings or About US replace the list.
     */
    private CharSequence mprevTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolly_main);
        // The drawer fragment must exist in the layout before setUp is called on it.
        // onCreateOptionsMenu also reads its drawer state.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
    }


    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        //no progress back to first fragment

        if (fragmentManager.getBackStackEntryCount() == 1)
            fragmentManager.popBackStack();

        // The new fragment's onAttach calls onSectionAttached with position + 1, so drawer
        // position 0 becomes section 1 (latest news) and position 1 becomes section 2.
        fragmentManager.beginTransaction()
                .replace(R.id.container, new PlaceholderFragment().newInstance(position + 1))
                .addToBackStack(null)
                .commit();
    }

    public void onSectionAttached(int number) {
        // Every case resets pagecount to 1 so paging starts over for the new section. Case 1 sets
        // pageNum to 1, which selects RssFeedTask's merged mode, and every other case sets 0 for
        // single-feed mode. A number outside 1 to 20 matches no case and leaves title, feed and
        // mode unchanged.
        switch (number) {
            case 1:
                pagecount = 1;
                pageNum = 1;
                mTitle = "Latest News";
                // LATEST_NEWS is not a URL. It is the key that dbupdate counts. In this
                // mode RssFeedTask walks its own fixed list of four feeds.
                feed = LATEST_NEWS;
                break;
            case 2:
                pagecount = 1;
                pageNum = 0;
                mTitle = "BBC";
                feed = BBC;
                break;
            case 3:
                pagecount = 1;
                pageNum = 0;
                mTitle = "TALK SPORTS";
                feed = TALK_SPORT;
                break;
            case 4:
                pagecount = 1;
                pageNum = 0;
                mTitle = "THE SCORE";
                feed = THE_SCORE;
                break;
            case 5:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Idependent";
                feed = INDP;
                break;
            case 6:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Gurdian";
                feed = GUR;
                break;
            case 7:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Daily Mail Latest";
                feed = DML;
                break;
            case 8:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Talk Sport Rumours";
                feed = TSR;
                break;

            case 9:
                pagecount = 1;
                pageNum = 0;
                mTitle = "CNN";
                feed = CNN;
                break;

            case 10:
                pagecount = 1;
                pageNum = 0;
                mTitle = "UEFA";
                feed = UEFA;
                break;
            case 11:
                pagecount = 1;
                pageNum = 0;
                mTitle = "ESPN";
                feed = ESPN;
                break;
            case 12:
                pagecount = 1;
                pageNum = 0;
                mTitle = "YAHOO";
                feed = YAHOO;
                break;
            case 13:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Fox News";
                feed = FOX;
                break;
            case 14:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Soccer News";
                feed = SNEWS;
                break;
            case 15:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Rotoworld";
                feed = RW;
                break;
            case 16:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Eye Ball";
                feed = EB;
                break;
            case 17:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Scout Fatntasy";
                feed = SF;
                break;
            case 18:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Daily Mail Popular";
                feed = DMP;
                break;
            case 19:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Si.com";
                feed = SI;
                break;
            case 20:
                pagecount = 1;
                pageNum = 0;
                mTitle = "Goal.com";
                feed = GOAL;
                break;

        }
        // Saved so that Back from an article, Settings or About US returns this section's title.
        mprevTitle =mTitle;
    }

    /**
     * Called after every change of mTitle, because the action bar shows the title only when this
     * method sets it.
     */
    public void restoreActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008080")));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result =false ;
        // The menu is inflated and the title redrawn only while the drawer is closed. With the
        // drawer open, the superclass result is returned and no items are added here.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.bolly_main, menu);
            restoreActionBar();
            result=true;
        }
        else{
            result = super.onCreateOptionsMenu(menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean result = true;
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            // The current title and pageNum are saved before being replaced, so onBackPressed can
            // restore the list's title and load mode.
            mprevTitle = mTitle;
            PrevpageNum = pageNum;
            mTitle = "Settings";
            restoreActionBar();
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new SettingFragment())
                    .addToBackStack(null).commit();



        } else if (id == R.id.action_AboutUS) {
            mprevTitle = mTitle;
            PrevpageNum = pageNum;
            mTitle = "About US";
            restoreActionBar();
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new AboutFragment())
                    .addToBackStack(null).commit();
        }else if (id == R.id.share) {
            // Only updateDisplay sets pageNum to 999, so sharing works only while an article is
            // open, and pageUrl then holds that article's URL.
            if (pageNum == 999) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, pageUrl);
                sendIntent.setType("text/plain");
                // If no app can take the send intent, the exception is caught and nothing else
                // happens.
                try {
                    startActivity(Intent.createChooser(sendIntent, "Select an action"));
                } catch (ActivityNotFoundException ex) {
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Select the News to Share", Toast.LENGTH_LONG).show();
            }
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * pageNum selects the load mode in RssFeedTask and gates sharing. PrevpageNum holds the value
     * to restore when Back leaves an article, Settings or About US.
     */
    static int pageNum = 1, PrevpageNum = 1;
    /**
     * Page of stored rows passed to getListNews. It is 1 after each section change and grows by
     * one with each tap on the More footer.
     */
    private static int pagecount = 1;

    @Override
    public void onBackPressed() {

        // Title and mode are restored before the stack is checked, so this also happens when the
        // exit dialog appears and the user answers No.
        mTitle = mprevTitle;
        pageNum = PrevpageNum;
        restoreActionBar();

        // One entry means only the section list is left. Popping it would leave the container
        // empty, so the user is asked whether to exit instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to exit ?");
            builder.setTitle("Exit");
            // Not cancelable, so only the two buttons close the dialog.
            builder.setCancelable(false);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else{
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * swipeView is static and is reassigned each time a fragment builds its view. Task
         * callbacks and timers always act on the most recently built one.
         */
        View rootView;
        boolean refreshToggle = true;
        private ArrayAdapter<String> adapter;
        private int SECTION_NUMBER = 0;
        private RSSFeed myRssFeed = null;
        public static SwipeRefreshLayout swipeView;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public PlaceholderFragment newInstance(int sectionNumber) {
            // Builds a separate fragment. The section number reaches it only through its arguments
            // bundle, which onAttach reads.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            SECTION_NUMBER = sectionNumber;
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // mListView is the outer class's static list, so each new fragment view becomes the
            // list that tasks, paging and clicks work on.
            rootView = inflater.inflate(R.layout.fragment_bolly_list, container, false);
            swipeView = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_viewlist);
            swipeView.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
            swipeView.setDistanceToTriggerSync(20);// in dips
            swipeView.setSize(SwipeRefreshLayout.DEFAULT);
            mListView = (ListView) rootView.findViewById(R.id.listViewlist);

            // When offline at creation time, a status card goes on top of the list as a header.
            // Header rows shift click positions, which the click listener subtracts.
            if (!Connectivity.isConnected(getContext())) {
                final CardView offlineCard = new CardView(
                        new ContextThemeWrapper(getContext(), R.style.CardViewStyle));

                final TextView ctextView = new TextView(getContext());
                ctextView.setText("No Internet Connection");
                ctextView.setTextColor(Color.parseColor("#457371"));
                ctextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                offlineCard.setRadius(20);
                offlineCard.setCardElevation(10);
                offlineCard.setContentPadding(50, 50, 50, 50);
                offlineCard.addView(ctextView);

                mListView.addHeaderView(offlineCard);

            }


            // Posted to the view's message queue, so the spinner is turned on after onCreateView
            // has returned rather than during it.
            swipeView.post(new Runnable() {
                @Override
                public void run() {
                    swipeView.setRefreshing(true);

                }
            });
            // The position counts header rows as well, so it is converted to an adapter row before
            // any item is read.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Status cards (offline, download error) are list headers above the rows, so
                    // subtract them to reach the adapter row. A tap on a card opens nothing.
                    int row = position - mListView.getHeaderViewsCount();
                    if (row < 0) {
                        return;
                    }
                    // Offline, every row opens, because updateDisplay then shows the stored title
                    // and description instead of loading the page.
                    if (!Connectivity.isConnected(getContext())) {

                        updateDisplay(row);
                    } else {
                        if (_adapter.getItem(row).getTitle() != "No Internet Connection" && _adapter.getItem(row).getTitle() != "Something Wrong!!!")
                            updateDisplay(row);
                    }

                }
            });
            swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    swipeView.setRefreshing(true);

                    // Each pull starts a fresh RssFeedTask. It runs the same branch choice as the
                    // first load, using the shared pageNum, feed and pagecount.
                    RssFeedTask rssTask = new RssFeedTask();
                    if (rssTask.getStatus() == AsyncTask.Status.RUNNING) {
                        rssTask.cancel(true);
                    }
                    // The timer set below turns the spinner off after 15000 ms (15 s) even if the
                    // task is still running. onPostExecute turns it off sooner once the task ends.
                    rssTask.execute();
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeView.setRefreshing(false);
                        }
                    }, 15000);

                }
            });

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // pull-to-refresh only when the list is scrolled to the top
                    if (firstVisibleItem == 0)
                        swipeView.setEnabled(true);
                    else
                        swipeView.setEnabled(false);
                }
            });


            // Every time a section's view is built, a load starts, so choosing a section always
            // fills its list.
            onRefresh();

            return rootView;
        }

        /**
         * type 1 adds a "More Football News" footer that pages through stored rows, and type 2
         * adds an "Unable Download Data" card as a header. Both are guarded by the footer count,
         * so once a footer exists, neither a second footer nor an error card is added. Any other
         * type builds a card but adds nothing.
         */
        private void Showloadmore(int type) {

                // A task that ends after its fragment was detached has no activity to build a card.
                if (mListView.getFooterViewsCount() == 0 && getActivity() != null) {
                final CardView btnLoadMore = new CardView(
                        new ContextThemeWrapper(getActivity(), R.style.CardViewStyle));

                final TextView ctextView = new TextView(getContext());
                if (type == 1)
                    ctextView.setText("More Football News");
                else if (type == 2)
                    ctextView.setText("Unable Download Data");
                ctextView.setTextColor(Color.parseColor("#457371"));
                ctextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                btnLoadMore.setRadius(20);
                btnLoadMore.setCardElevation(10);
                btnLoadMore.setContentPadding(50, 50, 50, 50);
                btnLoadMore.addView(ctextView);
                // Only the footer gets a click handler. The error header is a header row, so the
                // item listener's negative-row check ignores taps on it.
                if (type == 1) {

                        mListView.addFooterView(btnLoadMore);

                    btnLoadMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            CallUpdatelist();
                        }
                    });
                } else if (type == 2)
                    mListView.addHeaderView(btnLoadMore);


            }
        }

        /**
         * The container is replaced without addToBackStack, so Back does not undo this
         * transaction.
         */
        private void CallNoInternet() {

            Fragment fragment = new NoInternetFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }

        /**
         * Example: after a section loads, pagecount is 1; the first tap raises it to 2 and appends
         * page 2 for the current title to rssStr. mTitle serves as the key because single-feed
         * loads tag each row's source with the same title.
         */
        private void CallUpdatelist() {
            int Refresh = 0;
            DatabaseHandler db = new DatabaseHandler(getContext());
            pagecount++;
            rssStr.addAll(db.getListNews(Refresh, pagecount, mTitle.toString()));
            // A new adapter is built over the grown list and set on the list view, in the same way
            // onPostExecute shows a load.
            _adapter = new RssReaderListAdapter(getActivity(),
                    rssStr, mTitle.toString());
            mListView.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }

        /**
         * position is an adapter row, already corrected for headers. PrevpageNum keeps the list's
         * mode and pageNum becomes 999, which enables sharing until onBackPressed restores the old
         * value.
         */
        private void updateDisplay(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            PrevpageNum = pageNum;
            pageNum = 999;
            String url = _adapter.getItem(position).getUrl().toString();
            pageUrl = url;
            // Online, the article's URL goes to WebViewFragment under "url". Offline,
            // NoInternetFragment gets "title" and "Desc", and a null description is sent as a
            // single space.
            if (Connectivity.isConnected(getContext())) {
                fragment = new WebViewFragment();
                bundle.putString("url", url);
            } else {
                fragment = new NoInternetFragment();
                String desc = " ";
                bundle.putString("title", _adapter.getItem(position).getTitle());
                if (_adapter.getItem(position).getDescription() != null)
                    desc = _adapter.getItem(position).getDescription();
                bundle.putString("Desc", desc);
            }
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            // Added to the back stack, so Back returns to the list through onBackPressed, which
            // also restores pageNum.
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        }

        /**
         * onAttach runs before onCreateView, so the section's feed, title and mode are set before
         * onRefresh starts the first load.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((BollyMain) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }

        /**
         * Same start-up as the pull listener: a new task plus a 15-second fallback that turns the
         * spinner off.
         */
        private void onRefresh() {

            RssFeedTask rssTask = new RssFeedTask();
            if (rssTask.getStatus() == AsyncTask.Status.RUNNING) {
                rssTask.cancel(true);

            }
            rssTask.execute();
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeView.setRefreshing(false);
                }
            }, 15000);


        }

        /**
         * Appends a placeholder row to rssStr, so rssStr must already be a list when this is
         * called.
         */
        public void NoInternet() {

            RssFeedStructure feedStr = new RssFeedStructure();
            feedStr.setTitle("No Internet");
            feedStr.setDescription(" Please check you internet Connection");
            rssStr.add(feedStr);

        }

        /**
         * It passes its result through the shared static fields rssStr, rssStr1, feed and
         * pagecount, not through its return value. The returned string is always the empty
         * response.
         */
        private class RssFeedTask extends AsyncTask<String, Void, String> {
            String response = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();


            }

            /**
             * Three branches: online with pageNum 1 merges four live feeds, online otherwise works
             * on one feed through the database, and offline reads stored rows only. An exception
             * anywhere is caught at the end, so rssStr keeps whatever it held when the exception
             * was thrown, which can be a partial merged list, the previous section's list, or null
             * if it was never assigned.
             */
            @Override
            protected String doInBackground(String... urls) {

                try {
                    // Opened before the connectivity check because every branch ends up reading or
                    // writing it.
                    DatabaseHandler db = new DatabaseHandler(getContext());
                    if (Connectivity.isConnected(getContext())) {
                        // Merged mode does not call dbupdate and writes nothing to the database.
                        // Its rows are shown straight from the downloads.
                        if (pageNum == 1) {// Fetch latest news
                            rssStr = new ArrayList<>();

                            for (int i = 0; i < 4; i++) {
                                // Cleared before each fetch so that a failed download cannot leave
                                // the previous feed's items in place for the tagging loop.
                                rssStr1 = null;
                                XmlHandler rh = new XmlHandler();
                                switch (i) {
                                    case 0:
                                        // This loop overwrites the shared feed key. After it ends,
                                        // feed holds the fourth URL, not LATEST_NEWS.
                                        feed = GUR;
                                        break;
                                    case 1:
                                        feed = BBC;
                                        break;
                                    case 2:
                                        feed = INDP;
                                        break;
                                    case 3:
                                        feed = THE_SCORE;
                                        break;
                                }


                                System.out.println("beforegetFEED");
                                rssStr1 = rh.getLatestArticles(feed, mTitle.toString());
                                System.out.println("AftergetFEED");

                                // Each item is tagged with a readable source name chosen by which
                                // of the four feed constants is current.
                                for (int j = 0; j < rssStr1.size(); j++) {

                                    switch (feed) {
                                        case GUR:
                                            rssStr1.get(j).setSource("Gurdian");
                                            break;
                                        case BBC:
                                            rssStr1.get(j).setSource("BBC");

                                            break;
                                        case INDP:
                                            rssStr1.get(j).setSource("Independent");

                                            break;
                                        case THE_SCORE:
                                            rssStr1.get(j).setSource("The Score");

                                            break;
                                        default:

                                            break;
                                    }
                                }

                                System.out.println("before Addall");
                                // Takes the first five items of each of the four feeds, 20 rows in
                                // all; a shorter feed gives what it has.
                                rssStr.addAll(rssStr1.subList(0, Math.min(5, rssStr1.size())));


                            }


                        } else {
                            // dbupdate returns how many times this feed was asked for before. Only
                            // a 0, the first request since the class was loaded, downloads and
                            // stores the feed. Example: opening a section the first time gives 0
                            // and downloads; opening it again or pulling to refresh gives 1 or
                            // more and reads only the stored rows.
                            int flag = dbupdate(feed);
                            if (flag == 0) {
                                XmlHandler rh = new XmlHandler();
                                rssStr1 = rh.getLatestArticles(feed, mTitle.toString());
                                try {

                                    for (int j = 0; j < rssStr1.size(); j++) {
                                        // The source is set to the section title, which is the
                                        // same key that getListNews is given when rows are read
                                        // back.
                                        rssStr1.get(j).setSource(mTitle.toString());


                                    }
                                    System.out.println("adding  to the db");
                                    // A constraint failure while storing is caught here, so the
                                    // stored page is still read into rssStr below.
                                    db.addRssfeed(rssStr1, "A");
                                } catch (SQLiteConstraintException e) {
                                }
                            }
                            //Fetch data from Update rssStr
                            // A new list, so the one on screen is not changed from this thread.
                            rssStr = new ArrayList<>();
                            // Reads page pagecount of stored rows for this title. Right after a
                            // section is chosen this is page 1.
                            int Refresh = 0;
                            rssStr.addAll(db.getListNews(Refresh, pagecount, mTitle.toString()));


                        }
                    } else {
                        // Offline, nothing is downloaded. The list comes only from rows stored by
                        // earlier online loads, so a feed never downloaded gives an empty list.
                        System.out.println("no internet");
                        rssStr = new ArrayList<>();
                        int refresh = 0;
                        rssStr.addAll(db.getListNews(refresh, pagecount, mTitle.toString()));


                    }
                } catch (Exception e) {

                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // getActivity() is null when the fragment was detached before the task ended. The
                // adapter is then skipped, since it needs an activity.
                if (rssStr != null) {
                    if (getActivity() != null) {
                        _adapter = new RssReaderListAdapter(getActivity(),
                                rssStr, mTitle.toString());
                        mListView.setAdapter(_adapter);
                        _adapter.notifyDataSetChanged();
                    }
                } else {
                    // rssStr is null only when no list was ever built, so an error card is shown
                    // in place of rows.
                    Showloadmore(2);
                }
                System.out.println("Loading  Done");
                // Download complete. Let us update UI
                if (swipeView.isRefreshing()) {
                    swipeView.setRefreshing(false);
                }

                // A non-empty list gets the More footer and an empty list gets the error card.
                // Showloadmore's footer check stops repeated loads on the same list view from
                // adding a second footer.
                if (rssStr != null) {
                    if (rssStr.size() > 0) {

                        Showloadmore(1);
                    } else if (rssStr.size() == 0) {


                                Showloadmore(2);



                    }
                }

            }
        }

        // Returns how often the given feed was requested before and counts this request
        public int dbupdate(String feed)
        {
            // A key that matches no case returns 0 and increments no counter, so every request for
            // such a key counts as a first request.
            int flag = 0;
            switch (feed)
            {
                case LATEST_NEWS:
                    flag = flag_Latest;
                    flag_Latest++;
                    break;
                case BBC:
                    flag = flag_BBC;
                    flag_BBC++;
                    break;
                case TALK_SPORT:
                    flag = flag_TalkSport;
                    flag_TalkSport++;
                    break;
                case THE_SCORE:
                    flag = flag_score;
                    flag_score++;
                    break;
                case INDP:
                    flag = flag_ind;
                    flag_ind++;
                    break;
                case GUR:
                    flag = flag_gur;
                    flag_gur++;
                    break;
                case DML:
                    flag = flag_dml;
                    flag_dml++;
                    break;
                case TSR:
                    flag = flag_tsr;
                    flag_tsr++;
                    break;
                case CNN:
                    flag = flag_cnn;
                    flag_cnn++;
                    break;
                case UEFA:
                    flag = flag_uefa;
                    flag_uefa++;
                    break;
                case ESPN:
                    flag = flag_espn;
                    flag_espn++;
                    break;
                case YAHOO:
                    flag = flag_yahoo;
                    flag_yahoo++;
                    break;
                case FOX:
                    flag = flag_fox;
                    flag_fox++;
                    break;
                case SNEWS:
                    flag = flag_snews;
                    flag_snews++;
                    break;
                case RW:
                    flag = flag_rw;
                    flag_rw++;
                    break;
                case EB:
                    flag = flag_eb;
                    flag_eb++;
                    break;
                case SF:
                    flag = flag_sf;
                    flag_sf++;
                    break;
                case DMP:
                    flag = flag_dmp;
                    flag_dmp++;
                    break;
                case SI:
                    flag = flag_si;
                    flag_si++;
                    break;
                case GOAL:
                    flag = flag_goal;
                    flag_goal++;
                    break;
            }
            return flag;
        }
    }

    /**
     * Feed URLs: the feed keys that onSectionAttached sets and that RssFeedTask and dbupdate
     * switch on.
     */
    static final String TALK_SPORT = "http://talksport.com/rss/sports-news/football/feed";//Talk sports
    private final static String THE_SCORE = "http://feeds.thescore.com/epl.rss";//Rss index
    private final static String BBC = "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk";//Rss index
    private final static String INDP = "http://www.independent.co.uk/sport/football/rss";//Rss index
    private final static String GUR = "http://www.theguardian.com/football/rss";//Rss index

    private final static String DML = "http://www.dailymail.co.uk/sport/football/articles.rss";//Rss index
    private final static String TSR = "http://talksport.com/rss/sports-news/transfer-rumours/feed";//Rss index
    private final static String CNN = "http://rss.cnn.com/rss/edition_football.rss";//Rss index
    private final static String UEFA = "http://www.uefa.com/rssfeed/news/rss.xml";//Rss index
    private final static String ESPN = "http://www.espnfc.com/rss";//Rss index
    private final static String YAHOO = "http://sports.yahoo.com/soccer//rss.xml";//Rss index
    private final static String FOX = "http://api.foxsports.com/v1/rss?partnerKey=YOUR_PARTNER_KEY&tag=soccer";//Rss index
    private final static String SNEWS = "http://feeds.feedburner.com/soccernewsfeed";//Rss
    private final static String RW = "http://www.rotoworld.com/rss/feed.aspx?sport=nfl&ftype=article&count=12&format=rss";
    private final static String EB = "http://www.eyefootball.com/football_news.xml";
    private final static String SF = "http://feeds.feedburner.com/FFToolboxFantasyFootballUpdates";
    private final static String DMP = "http://www.dailymail.co.uk/sport/football/index.rss";

    private final static String SI = "http://www.si.com/rss/si_soccer.rss";


    private final static String GOAL = "http://www.goal.com/en-india/feeds/news?fmt=rss&ICID=HP";
    /**
     * The key for the merged latest-news section, matched by dbupdate's first case.
     */
    static final String LATEST_NEWS = "feed";//latest

    /**
     * One counter per feed key, read and incremented only by dbupdate. They are static and start
     * at 0, so each feed's first request after the class loads returns 0 and triggers a download.
     * They are incremented from RssFeedTask's background thread.
     */
    private static int flag_BBC = 0;
    private static int flag_Latest = 0;
    private static int flag_TalkSport = 0;
    private static int flag_score = 0;
    private static int flag_ind = 0;
    private static int flag_gur = 0;

    private static int flag_dml = 0;
    private static int flag_tsr = 0;
    private static int flag_cnn = 0;
    private static int flag_uefa = 0;
    private static int flag_espn = 0;
    private static int flag_yahoo = 0;
    private static int flag_fox = 0;
    private static int flag_snews = 0;
    private static int flag_rw = 0;
    private static int flag_eb = 0;
    private static int flag_sf = 0;
    private static int flag_dmp = 0;

    private static int flag_si = 0;

    private static int flag_goal = 0;
}
