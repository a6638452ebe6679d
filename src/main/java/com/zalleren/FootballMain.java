/*
 * Runs a football news reader. Picking a drawer section attaches a PlaceholderFragment, whose
 * onAttach calls onSectionAttached to set the shared static title, feed URL and page counters. The
 * fragment then fills its ListView from rows that DatabaseHandler stores for that title.
 * RssFeedTask and CallUpdatelist only read the database. RefreshFeedTask, started from the refresh
 * menu item, parses the current feed with XmlHandler, stores the items and re-reads the first
 * page. pageNum, PrevpageNum, mprevTitle and NotToggle track whether an article is shown, which
 * the share action and onBackPressed both depend on. Creating the fragment's view also schedules
 * two repeating broadcasts, one aimed at FetchFeedService and one at NotificationReciever.
 */
package com.zalleren;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.util.Log;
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

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Hosts the navigation drawer and the fragment container, owns the action bar and menu, and keeps
 * most list state in static fields so the nested static fragment and both tasks can reach it.
 */
public class FootballMain extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Each source has one URL constant. onSectionAttached copies one into feed, NewsList maps
     * display names to them, and dbupdate switches on them, so every value must stay distinct or
     * that switch stops compiling.
     */
    private  static final String BBC ="http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk";
    /**
     * Package-visible, unlike its neighbours, so other classes in the package can read it.
     */
    static final String TALK_SPORT ="http://talksport.com/rss/sports-news/football/feed";
    private  static final String THE_SCORE ="http://feeds.thescore.com/epl.rss";
    private static final String FOX ="http://api.foxsports.com/v1/rss?partnerKey=YOUR_PARTNER_KEY&tag=soccer";
    private static final String UEFA ="http://www.uefa.com/rssfeed/news/rss.xml";
    private static final String SNEWS ="http://feeds.feedburner.com/soccernewsfeed";
    private static final String RW ="http://www.rotoworld.com/rss/feed.aspx?sport=nfl&ftype=article&count=12&format=rss";
    private static final String EB ="http://www.eyefootball.com/football_news.xml";
    private static final String SF ="http://feeds.feedburner.com/FFToolboxFantasyFootballUpdates";
    private static final String YAHOO ="http://sports.yahoo.com/soccer//rss.xml";
    private static final String DMP ="http://www.dailymail.co.uk/sport/football/index.rss";
    private static final String SI ="http://www.si.com/rss/si_soccer.rss";
    private static final String ESPN ="http://www.espnfc.com/rss";
    private static final String GOAL ="http://www.goal.com/en-india/feeds/news?fmt=rss&ICID=HP";
    private static final String CNN="http://rss.cnn.com/rss/edition_football.rss";
    private static final String INDP="http://www.independent.co.uk/sport/football/rss";
    private static final String GUR="http://www.theguardian.com/football/rss";
    private static final String DML="http://www.dailymail.co.uk/sport/football/articles.rss";
    private static final String TSR="http://talksport.com/rss/sports-news/transfer-rumours/feed";

    /**
     * This is a marker word, not a URL. Section 1 stores it in feed, and dbupdate has a case for
     * it.
     */
    static final String LATEST_NEWS = "feed";
    static final String LIVE_SCORE = "http://www.scorespro.com/rss2/live-soccer.xml";
    /**
     * These static views are shared by the activity, the fragment and the tasks, and they point at
     * whichever fragment view was created last.
     */
    private static ProgressBar progressBar;
    private static LinearLayout ProgressContainner;
    private static TextView mTextView;
    private static ListView mListView;
    /**
     * Read by the tap, long-press and share code. Each finished load replaces it with a new
     * adapter built over rssStr.
     */
    static RssReaderListAdapter _adapter;
    private GoogleApiClient client;
    /**
     * Besides being the action bar title, mTitle is the key passed to getListNews and
     * getLatestArticles. Switching to "Settings" or "About US" therefore changes that key until
     * onBackPressed restores mprevTitle.
     */
    private static CharSequence mTitle;
    private static int PageNum = 0;
    /**
     * The feed RefreshFeedTask downloads; it starts on one source until a section is attached.
     */
    private static  String feed =BBC;
    /**
     * Per-feed counters that dbupdate reads and then increments. Being static, they last for the
     * life of the process.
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
    private static int flag_rw= 0;
    private static int flag_eb= 0;
    private static int flag_sf= 0;
    private static int flag_dmp= 0;
    private static int flag_si= 0;
    private static int flag_goal= 0;
    /**
     * rssStr is the list shown on screen: both tasks rebuild it and CallUpdatelist appends to it.
     * rssStr1 holds the items RefreshFeedTask has just parsed.
     */
    static List<RssFeedStructure> rssStr;
    static List<RssFeedStructure> rssStr1;
    /**
     * The text handed to the share intent. updateDisplay sets it when an article opens, and
     * shareAction sets it on a long press.
     */
    static String pageUrl;
    List<JSONObject> jobs;
    /**
     * The value 999 marks that an article view is showing; the sections set 1 or 0.
     */
    static int pageNum =1;
    /**
     * Holds pageNum from before an article opened, and onBackPressed copies it back.
     */
    static int PrevpageNum =1;
    private CharSequence mprevTitle;
    /**
     * Set only by updateDisplay(String). When true, back leaves for the home screen instead of
     * popping fragments.
     */
    static boolean NotToggle = false; //for notification
    static boolean shareit = false;
    /**
     * Counts the pages loaded for the current section. Lists are positioned at (pagecount-1)*20,
     * so with pagecount 3 the list jumps to row 40.
     */
    private static int pagecount = 1;
    /**
     * Display name to feed URL. onCreate refills it with the same keys each time, so a repeated
     * onCreate overwrites entries rather than adding to them.
     */
    static Map<String, String> NewsList = new HashMap<>();
    /**
     * Must match the case checked in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolly_main);
        // The drawer fragment comes from the layout; setUp needs the layout's DrawerLayout to
        // attach its toggle.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // Only API 23 and later grant permissions at runtime; on older versions the manifest grant
        // already applies.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }


    // A HashMap keeps no insertion order, so iterating NewsList gives no fixed order of sources.
    NewsList.put("BBC", BBC);
    NewsList.put( "Talk Sport", TALK_SPORT);
    NewsList.put( "The Score.com", THE_SCORE);
    NewsList.put( "Idependent", INDP);
    NewsList.put( "Gurdian", GUR);
    NewsList.put( "Daily Mail Latest", DML);
    NewsList.put( "Talk Sport Rumours",TSR);
    NewsList.put( "CNN", CNN);
    NewsList.put( "UEFA", UEFA);
    NewsList.put( "ESPN", ESPN);
    NewsList.put( "YAHOO",YAHOO);
    NewsList.put( "Fox News", FOX);
    NewsList.put( "Soccer News", SNEWS);
    NewsList.put( "Rotoworld", RW);
    NewsList.put( "Eye Ball", EB);
    NewsList.put( "Scout Fatntasy", SF);
    NewsList.put( "Daily Mail Popular",DMP);
    NewsList.put( "Si.com", SI);
    NewsList.put( "Goal.com", GOAL);

        // Built once here and then connected and disconnected in onStart and onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Returns true only for PERMISSION_GRANTED; a denied or unset permission gives false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * When the system says a rationale should be shown, only the toast appears and no request is
     * made. Otherwise the system dialog is shown and its answer returns under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * The answer is only logged and nothing else changes. An empty grantResults array, which
     * arrives when the dialog is dismissed, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e("value", "Permission Granted, Now you can use local drive .");

                } else {

                    Log.e("value", "Permission Denied, You cannot use local drive .");

                }

                break;

        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();

        // When exactly one entry is on the back stack, it is popped before the new section is
        // added, so moving between sections does not pile them up. With more entries, for example
        // an open article, nothing is popped.
        if(fragmentManager.getBackStackEntryCount()==1){
            fragmentManager.popBackStack();
        }
                // newInstance returns a fresh fragment whose argument is position + 1, so drawer
                // position 0 becomes section 1 in onSectionAttached.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, new PlaceholderFragment().newInstance(position + 1))
                        .addToBackStack(null)
                        .commit();
     }


    /**
     * Called from PlaceholderFragment.onAttach with the 1-based section number, before that
     * fragment builds its view. Each known case sets the title, the feed and pagecount 1, and most
     * also set pageNum. A number with no case leaves everything as it was except mprevTitle.
     */
    public void onSectionAttached(int number) {
        switch (number) {
            case 1:

                pagecount=1;
                pageNum =1;
                mTitle = "Latest News";
                feed = LATEST_NEWS;
                break;
            case 2:
                pagecount=1;
                pageNum=1;
                mTitle = "Live Scores";
                feed = LIVE_SCORE;
                break;
            case 3:
                pagecount=1;
                pageNum =0;
                mTitle = "BBC";
                feed = BBC;
                break;
            case 4:
                pagecount=1;
                pageNum =0;
                mTitle = "Talk Sport";
                feed = TALK_SPORT;
                break;
            case 5:
                pagecount=1;
                pageNum =0;
                mTitle = "The Score.com";
                feed = THE_SCORE;
                break;
            case 6:
                pagecount=1;
                pageNum =0;
                mTitle = "Idependent";
                feed = INDP;
                break;
            case 7:
                pagecount=1;
                mTitle = "Gurdian";
                feed = GUR;

                break;
            case 8:
                pagecount=1;
                pageNum =0;
                mTitle = "Daily Mail Latest";
                feed = DML;
                break;
            case 9:
                pagecount=1;
                pageNum =0;
                mTitle = "Talk Sport Rumours";
                feed = TSR;
                break;
            case 10:
                pagecount=1;
                pageNum =0;
                mTitle = "CNN";
                feed = CNN;
                break;
            case 11:
                pagecount=1;
                pageNum =0;
                mTitle = "UEFA";
                feed = UEFA;
                break;
            case 12:
                pagecount=1;
                pageNum =0;
                mTitle = "ESPN";
                feed = ESPN;
                break;
            case 13:
                pagecount=1;
                pageNum =0;
                mTitle = "YAHOO";
                feed = YAHOO;
                break;
            case 14:
                pagecount=1;
                pageNum =0;
                mTitle = "Fox News";
                feed = FOX;
                break;
            case 15:
                pagecount=1;
                pageNum =0;
                mTitle = "Soccer News";
                feed = SNEWS;
                break;
            case 16:
                pagecount=1;
                pageNum =0;
                mTitle = "Rotoworld";
                feed = RW;
                break;
            case 17:
                pagecount=1;
                pageNum =0;
                mTitle = "Eye Ball";
                feed = EB;
                break;
            case 18:
                pagecount=1;
                pageNum =0;
                mTitle = "Scout Fatntasy";
                feed = SF;
                break;
            case 19:
                pagecount=1;
                pageNum =0;
                mTitle = "Daily Mail Popular";
                feed = DMP;
                break;
            case 20:
                pagecount=1;
                pageNum =0;
                mTitle = "Si.com";
                feed = SI;
                break;
            case 21:
                pagecount=1;
                pageNum =0;
                mTitle = "Goal.com";
                feed = GOAL;
                break;

        }
        // Saved so onBackPressed can put the title back after Settings, About or an article
        // changes it.
        mprevTitle = mTitle;
    }

    /**
     * Called after each mTitle change so the bar shows the current title. It also reapplies the
     * drawer icon and the background colour.
     */
    public void restoreActionBar() {
            ActionBar actionBar = getSupportActionBar();
          actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
          actionBar.setDisplayShowTitleEnabled(true);
          actionBar.setTitle(mTitle);

            actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008080")));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The screen's menu is inflated only while the drawer is closed; an open drawer falls back
        // to the default menu.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.bolly_main, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Save the title before it is overwritten, because it is also the database key and
            // onBackPressed restores it.
            mprevTitle = mTitle;
            mTitle = "Settings";
            restoreActionBar();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SettingFragment())
                    .addToBackStack(null)
                    .commit();

            return true;
        }
        else if(id == R.id.refresh){
            // The toast shows at once while RefreshFeedTask downloads and stores the feed in the
            // background.
            Context context = getApplicationContext();
            CharSequence text = "Reloading the the news.Pull to refresh";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
            System.out.println("Refresh is clicked");
            RefreshFeedTask feedTask = new RefreshFeedTask();
            feedTask.execute();
            return true;
        }else if (id == R.id.action_AboutUS){
            mprevTitle = mTitle;
            mTitle = "About US";
            restoreActionBar();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new AboutFragment())
                    .addToBackStack(null)
                    .commit();

            return true;
        }else if (id == R.id.share){

            // pageNum 999 means an article is on screen. Both branches share pageUrl, which
            // updateDisplay or a long press set; the list branch also sets shareit.
            if(pageNum==999) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, pageUrl);
                // ActivityNotFoundException is swallowed, so when no app can take the text the
                // share does nothing.
                try {
                    startActivity(Intent.createChooser(sendIntent, "Select an action"));
                } catch (ActivityNotFoundException ex) {
                }
            }else {
                shareit=true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, pageUrl);
                try {
                    startActivity(Intent.createChooser(sendIntent, "Select an action"));
                } catch (ActivityNotFoundException ex) {
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // An article opened from a notification exits here: the home screen is brought up and the
        // process is killed, so no fragment is popped.
        if(NotToggle){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory( Intent.CATEGORY_HOME );
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }else {

            // Title and page state go back to the values from before the last Settings, About or
            // article view. This happens before the stack check, so it also happens when the exit
            // dialog follows.
            mTitle = mprevTitle;
            pageNum = PrevpageNum;
            restoreActionBar();
            // A count of 1 means only the section itself is on the stack, so back asks to leave.
            // Because the dialog is not cancellable, only Yes or No closes it.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to exit ?");
                builder.setTitle("Exit");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // Deeper entries such as Settings or an article are popped back to the list.
                getSupportFragmentManager().popBackStack();
            }

        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        // adapter to bind data to the list
        private ArrayAdapter<String> adapter;

        /**
         * Static so the tasks and delayed Runnables can stop the spinner; it refers to the last
         * view created.
         */
        public static SwipeRefreshLayout swipeView;
        boolean refreshToggle = true;
        /**
         * 1 asks getListNews for a full first-page load and 0 for a following page. Swipe and
         * onRefresh set it to 1, CallUpdatelist sets it to 0, and RefreshFeedTask reads it.
         */
        static int Refresh =1;
        View rootView;
        private int SECTION_NUMBER=0;

        public PlaceholderFragment() {
        }


        private RSSFeed myRssFeed = null;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // onAttach reads this argument, so a fragment built without newInstance has no
            // arguments and fails there.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            SECTION_NUMBER = sectionNumber;
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_bolly_list, container, false);
            swipeView = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_viewlist);
            swipeView.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
            // The fragment's view reuses the static list and spinner fields, so creating a new
            // view repoints every task to this fragment.
            swipeView.setDistanceToTriggerSync(20);
            swipeView.setSize(SwipeRefreshLayout.DEFAULT);
            mListView = (ListView) rootView.findViewById(R.id.listViewlist);
            // Both alarms use FLAG_UPDATE_CURRENT with a fixed request code. Scheduling again on
            // every view creation therefore replaces the existing alarms rather than adding new
            // ones.
            scheduleAlarm();
            scheduleNotAlarm();

            // Offline, a card is added as a list header, but only when the list has none, so the
            // offline card and the empty-list card never stack.
            if(!Connectivity.isConnected(getContext())) {
                CardView offlineCard = new CardView(new ContextThemeWrapper(getContext(), R.style.CardViewStyle));
                TextView ctextView = new TextView(getContext());

                ctextView.setText("No Internet Connection");
                ctextView.setTextColor(Color.parseColor("#457371"));
                ctextView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                offlineCard.setRadius(20);
                offlineCard.setCardElevation(10);
                offlineCard.setContentPadding(50,50,50,50);
                offlineCard.addView(ctextView);
                if(mListView.getHeaderViewsCount()==0) {
                    mListView.addHeaderView(offlineCard);
                }

            }

            // Posted to the view's queue so the spinner is switched on after the layout pass
            // rather than during view creation.
            swipeView.post(new Runnable() {
                @Override
                public void run() {
                    swipeView.setRefreshing(true);
                }
            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // send the current postition to get data
                    // Header cards (the offline card, the empty-list card) sit above the rows, so
                    // adapter row = position - headers. A tap on a header opens nothing.
                    int row = position - mListView.getHeaderViewsCount();
                    if(row < 0){
                        return;
                    }
                    // Offline, every row opens; updateDisplay then shows the stored text. Online,
                    // rows whose title equals one of the two placeholder messages open nothing.
                    if(!Connectivity.isConnected(getContext())){
                        updateDisplay(row);
                    }else if((_adapter!=null)&&((_adapter.getItem(row).getTitle() != "No Internet Connection")&&(_adapter.getItem(row).getTitle() != "Something Wrong!!!"))){
                    updateDisplay(row);
                    }
                }
            });
            // A pull forces a full reload of page one from the database. The spinner is forced off
            // after 15000 ms even if the task has not finished by then.
            swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Refresh =1;
                    swipeView.setRefreshing(true);
                    RssFeedTask rssTask = new RssFeedTask();
                    if(rssTask.getStatus()== AsyncTask.Status.RUNNING) {
                        rssTask.cancel(true);
                    }
                    rssTask.execute();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeView.setRefreshing(false);
                        }
                    }, 15000);
                }
            });
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Disabling it below the top stops an upward drag in mid-list from being taken
                    // as a refresh pull.
                    if (firstVisibleItem == 0) {
                        // pull to refresh only at the top of the list

                        swipeView.setEnabled(true);

                    } else {
                        swipeView.setEnabled(false);
                    }
                }
            });

            // A long press only records the row's URL for the share menu item. Returning true
            // consumes it, so no tap follows.
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    // Header cards shift the rows down, as in the tap handler.
                    shareAction(position - mListView.getHeaderViewsCount());
                    return true;
                }
            });

           // The first load runs here, after every listener is in place.
           onRefresh();

            return rootView;
        }

        /**
         * Type 1 adds a clickable footer that loads the next page, and type 2 adds a header that
         * explains an empty list. Only those two types attach the card. The "footer" tag lets
         * RssFeedTask and CallUpdatelist find the card and remove it. While any footer exists,
         * nothing is added, including type 2 headers.
         */
        private  void Showloadmore(int MessageType)
        {   //add click listen to go to more same category
            // A task that ends after its fragment was detached has no context to build a card.
            if(mListView.getFooterViewsCount()==0 && getActivity()!=null) {

                CardView btnLoadMore = new CardView(new ContextThemeWrapper(getContext(), R.style.CardViewStyle));
                TextView ctextView = new TextView(getContext());
                if(MessageType==1){
                    ctextView.setText("More Football News");
                }else if(MessageType ==2){
                    // isFirstTime records the first run as it answers. Only the first empty list
                    // ever shows the download message; later ones show the no-feed text.
                    if(isFirstTime()){
                        ctextView.setText("Please wait while we download the data for you,make sure internet connection is on. it might a while");
                    }else {
                        ctextView.setText("No News Feed Availble currently");
                    }
                }else if(MessageType==3){
                    ctextView.setText("Downloading live feed, might take a while");
                }
                ctextView.setTextColor(Color.parseColor("#457371"));
                ctextView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                btnLoadMore.setRadius(20);
                btnLoadMore.setCardElevation(10);
                btnLoadMore.setContentPadding(50,50,50,50);
                btnLoadMore.addView(ctextView);
                btnLoadMore.setTag("footer");
                ctextView.setTag("footertext");
               if(MessageType==1) {
                   mListView.addFooterView(btnLoadMore);
                   btnLoadMore.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           CallUpdatelist();
                       }
                   });
               }else if(MessageType==2&&(mListView.getHeaderViewsCount()==0))
                {
                   mListView.addHeaderView(btnLoadMore);
               }
            }
        }

        private void CallNoInternet(){


            Fragment fragment = new NoInternetFragment();

            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment ).commit();

        }

        public void scheduleAlarm()
        {
            System.out.println("setting up alarm1");
            // The interval is the "prefSyncFrequency" preference, a string parsed as milliseconds.
            // The default 900000 gives 900000 / 60000 = 15 minutes. A value that is not a number
            // makes parseLong throw.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Construct an intent that will execute the FetchFeedService
            Intent intent = new Intent(getContext(), FetchFeedService.class);
            // Create a PendingIntent to be triggered when the alarm goes off
            final PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), FetchFeedService.REQUEST_CODE,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Setup periodic alarm at the interval chosen in the preferences
            long firstMillis = System.currentTimeMillis(); // alarm is set right away
            AlarmManager alarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, Long.parseLong(sharedPrefs.getString("prefSyncFrequency", "900000")), pIntent);

         }

        public void scheduleNotAlarm()
        {
            System.out.println("setting up alarm");
            // Construct an intent that will execute the NotificationReciever
            Intent intent = new Intent(getContext(), NotificationReciever.class);
            // Create a PendingIntent to be triggered when the alarm goes off
            final PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), NotificationReciever.REQUEST_CODE,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Setup periodic alarm every five minutes from this point onwards
            long firstMillis = System.currentTimeMillis(); // alarm is set right away
            AlarmManager alarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // 900000 / 3 = 300000 ms. The request code differs from scheduleAlarm's, so the
            // two alarms do not replace each other.
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, AlarmManager.INTERVAL_FIFTEEN_MINUTES / 3, pIntent);

        }

        /**
         * Reads stored news for the current title from the database; this task does no network
         * work.
         */
        private class RssFeedTask extends AsyncTask<String, Void, String> {
            String response = "";
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {
                try {
                    DatabaseHandler db = new DatabaseHandler(getContext());
                    XmlHandler rh = new XmlHandler();
                    rssStr= new ArrayList<>();

                    // The assignment inside the argument resets pagecount to 1, so a reload always
                    // starts from the first page.
                    rssStr.addAll(db.getListNews(Refresh,pagecount=1, mTitle.toString()));
                    System.out.println("size of rss" + rssStr.size());
                } catch (Exception e) {
                                    }
                return response;
            }
            @Override
            protected void onPostExecute(String result) {

                if(rssStr!=null) {
                    // The empty-list message is a header tagged "footer"; it is removed once data
                    // arrives.
                    if(mListView.getHeaderViewsCount()>0){
                        View v = mListView.findViewWithTag("footer");
                        if(v!=null) {
                            mListView.removeHeaderView(v);
                        }
                    }
                    // A task that finishes after its fragment was detached has no activity, so the
                    // adapter is not rebuilt.
                    if(getActivity()!=null) {
                        _adapter = new RssReaderListAdapter(getActivity(), rssStr, mTitle.toString());
                        mListView.setAdapter(_adapter);
                        _adapter.notifyDataSetChanged();
                        // With pagecount reset to 1 this selects row 0, the top of the list.
                        mListView.setSelection((pagecount-1)*20);

                    }


                }
                else {
                    Showloadmore(2);

                }

                System.out.println("Loading  Done");
                if(swipeView.isRefreshing()){
                    swipeView.setRefreshing(false);
                }

                // A non-empty list gets the load-more footer; an empty one gets the message
                // header.
                if (rssStr.size() >0)
                {

                    Showloadmore(1);
                }else if (rssStr.size()==0)
                {
                    Showloadmore(2);

                }

            }
        }

        /**
         * Runs the database read on the UI thread and appends the next page. From pagecount 1 it
         * moves to page 2 and selects row (2-1)*20 = 20, the first new item. An empty page removes
         * the footer so no more loads are offered, and pagecount stays increased.
         */
        private void CallUpdatelist(){

            DatabaseHandler db = new DatabaseHandler(getContext());
            pagecount++;
            Refresh=0;

            List<RssFeedStructure> rssStr2 = db.getListNews(Refresh,pagecount, mTitle.toString());
            rssStr.addAll(rssStr2 );

            System.out.println("load more size :"+ rssStr2.size());
           if(rssStr2.size()>0) {
               _adapter = new RssReaderListAdapter(getActivity(), rssStr, mTitle.toString());
               mListView.setAdapter(_adapter);
               mListView.setSelection((pagecount - 1) * 20);
           }else if (rssStr2.size()==0){
               if(mListView.getFooterViewsCount()>0){
                   View v = mListView.findViewWithTag("footer");
                   if(v!=null) {
                       mListView.removeFooterView(v);
                   }
               }
           }

        }

        /**
         * Negative positions, which are header taps, and the two placeholder titles are ignored,
         * so pageUrl keeps its previous value.
         */
        private void shareAction(int position){
            if ((_adapter != null) && (position >= 0) && ((_adapter.getItem(position).getTitle() != "No Internet Connection")&&(_adapter.getItem(position).getTitle() != "Something Wrong!!!"))) {
                pageUrl = _adapter.getItem(position).getUrl().toString();
                shareit=true;
            }

        }

        /**
         * pageNum is saved and set to 999 so the share item and back navigation know an article is
         * open. Online, the row's URL opens in a web view. Offline, NoInternetFragment gets the
         * title and the description, which falls back to a single space when null. Both go on the
         * back stack, so back returns to the list.
         */
        private void updateDisplay(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            PrevpageNum = pageNum;
            pageNum = 999;
            if (Connectivity.isConnected(getContext())) {
                fragment = new WebViewFragment();
                String currentURL = _adapter.getItem(position).getUrl().toString();
                pageUrl = currentURL;
                bundle.putString("url",currentURL );
            } else {
                fragment = new NoInternetFragment();

                String desc = " ";
                bundle.putString("title", _adapter.getItem(position).getTitle());
                if (_adapter.getItem(position).getDescription() != null) {
                    desc = _adapter.getItem(position).getDescription();
                }
                bundle.putString("Desc", desc);
            }
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        }

        /**
         * Opens an article from a notification. Setting NotToggle makes back leave the app instead
         * of returning to the list.
         */
        private void updateDisplay(String url) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            PrevpageNum = pageNum;
            pageNum = 999;
            pageUrl = url;
            NotToggle = true;
            fragment = new WebViewFragment();
            bundle.putString("url", url);
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        }

        /**
         * This runs before onCreateView. Calling onSectionAttached here sets the title, feed and
         * pagecount that the first load reads. The cast requires FootballMain as host.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((FootballMain) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }

        /**
         * The previous adapter is reattached at once, so old rows stay visible until the task
         * replaces them. The spinner is stopped after 1500 ms.
         */
        private void onRefresh() {
            Refresh=1;
            RssFeedTask rssTask = new RssFeedTask();
            if(rssTask.getStatus()== AsyncTask.Status.RUNNING) {
                rssTask.cancel(true);
            }
            rssTask.execute();
            mListView.setAdapter(_adapter);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeView.setRefreshing(false);
                }
            }, 1500);

            // Only online is the activity's intent checked for an article URL sent by a
            // notification.
            if(Connectivity.isConnected(getContext())) {
            // open the article passed in by a notification, if any
            Intent notifyIntent = getActivity().getIntent();
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            String urlnot = notifyIntent.getStringExtra("EXTRA_URL");
           if(urlnot!=null){
               updateDisplay(urlnot);
               // Opened once: the next section's view shows its list.
               notifyIntent.removeExtra("EXTRA_URL");
           }
        }
        }
        /**
         * Appends a placeholder row, so rssStr must already exist.
         */
        public void NoInternet() {
            RssFeedStructure feedStr = new RssFeedStructure();
            feedStr.setTitle("No Internet");
            feedStr.setDescription(" Please check you internet Connection");
            rssStr.add(feedStr);
        }

        // Returns the current update counter of the given feed and increments it
        public int dbupdate (String feed){
            int flag=0;
            switch (feed){
                case LATEST_NEWS:
                   flag = flag_Latest;
                   flag_Latest++;
                    break;
                case BBC:
                    flag= flag_BBC;
                    flag_BBC++;
                    break;
                case TALK_SPORT:
                    flag= flag_TalkSport;
                    flag_TalkSport++;
                    break;
                case THE_SCORE :
                    flag= flag_score;
                    flag_score++;
                    break;
                case INDP : flag= flag_ind;
                    flag_ind++;
                    break;
                case GUR : flag= flag_gur;
                    flag_gur++;
                    break;
                case DML : flag= flag_dml;
                    flag_dml++;
                    break;
                case TSR : flag= flag_tsr;
                    flag_tsr++;
                    break;
                case CNN : flag= flag_cnn;
                    flag_cnn++;
                    break;
                case UEFA :flag= flag_uefa;
                    flag_uefa++;
                    break;
                case ESPN : flag= flag_espn;
                    flag_espn++;
                    break;
                case YAHOO :  flag= flag_yahoo;
                    flag_yahoo++;
                    break;
                case FOX : flag= flag_fox;
                    flag_fox++;
                    break;
                case SNEWS : flag= flag_snews;
                    flag_snews++;
                    break;
                case RW : flag= flag_rw;
                    flag_rw++;
                    break;
                case EB : flag= flag_eb;
                    flag_eb++;
                    break;
                case SF : flag= flag_sf;
                    flag_sf++;
                    break;
                case DMP : flag= flag_dmp;
                    flag_dmp++;
                    break;
                case SI : flag= flag_si;
                    flag_si++;
                    break;
                case GOAL : flag= flag_goal;
                    flag_goal++;
                    break;

            }

            return flag;

        }
        private boolean isFirstTime()
        {
            // getPreferences uses a file private to this activity. commit writes synchronously, so
            // the flag is stored before the method returns.
            SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
            boolean ranBefore = preferences.getBoolean("RanBefore", false);
            if (!ranBefore) {
                // first time
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("RanBefore", true);
                editor.commit();
            }
            return !ranBefore;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        client.connect();

        // Connect comes before start, and end comes before disconnect in onStop, so the indexing
        // calls always run on a connected client.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Builds the same view action for both onStart and onStop, so start and end describe one
     * object.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("FootballMain Page") // TODO: Define a title for the content shown.
                // TODO: Make sure this auto-generated URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * The only path that downloads. It parses the current feed, stores the items in the database,
     * then re-reads page one for the current title and rebuilds the list.
     */
    public class RefreshFeedTask extends AsyncTask<String, Void, String> {
        String response = "SUCCESS";
        DatabaseHandler db;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            XmlHandler rh = new XmlHandler();
            db = new DatabaseHandler(getApplicationContext());
            rssStr1 = new ArrayList<>();
            try {
                // The thread then sleeps 15000 ms before storing, so new rows appear no sooner
                // than 15 seconds after the tap.
                rssStr1 = rh.getLatestArticles(feed, mTitle.toString());
                Thread.sleep(15000L);
                if( rssStr1.size() > 0) {
                    System.out.println("Refresh is clicked1");
                    // The items are reversed before storing, so the last parsed item is written
                    // first.
                    Collections.reverse(rssStr1);
                    db.addRssfeed(rssStr1,"A");
                    rssStr= new ArrayList<>();
                    // This resets pagecount to 1 and reuses the fragment's Refresh flag, as
                    // RssFeedTask does.
                    rssStr.addAll(db.getListNews(PlaceholderFragment.Refresh,pagecount=1, mTitle.toString()));
                }
                response = "SUCCESS";
            } catch (Exception e) {
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {

            // The result string is ignored. The activity is the adapter's context, and the static
            // mListView means the newest fragment's list is updated.
            _adapter = new RssReaderListAdapter(FootballMain.this, rssStr,mTitle.toString());
            mListView.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
            mListView.setSelection((pagecount-1)*20);

        }
    }


}
