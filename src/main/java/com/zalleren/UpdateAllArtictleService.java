/*
 * A broadcast receiver that, on each broadcast, fills a shared map of source names to RSS feed
 * URLs and, if the device is connected, starts a background task. The task walks every map entry,
 * fetches that feed's latest articles and appends them to one list. Once all feeds are done, the
 * collected list is passed to the database handler in a single call. The receiver keeps the
 * Context in a static field so the inner task can build its database handler off the main thread.
 */
package com.zalleren;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateAllArtictleService extends WakefulBroadcastReceiver{

    static final String TALK_SPORT ="http://talksport.com/rss/sports-news/football/feed";
    private  static  final String THE_SCORE="http://feeds.thescore.com/epl.rss";
    private static final String BBC = "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk";
    private static final String INDP = "http://www.independent.co.uk/sport/football/rss";
    private static final String TSR = "http://talksport.com/rss/sports-news/transfer-rumours/feed";
    private static final String GUR = "http://www.theguardian.com/football/rss";
    private static final String UEFA = "http://www.uefa.com/rssfeed/news/rss.xml";
    private static final String DML = "http://www.dailymail.co.uk/sport/football/articles.rss";
    private static final String CNN = "http://rss.cnn.com/rss/edition_football.rss";
    private static final String ESPN = "http://www.espnfc.com/rss";
    private static final String YAHOO = "http://sports.yahoo.com/soccer//rss.xml";
    private static final String FOX = "http://api.foxsports.com/v1/rss?partnerKey=YOUR_PARTNER_KEY&tag=soccer";
    private static final String SNEWS = "http://feeds.feedburner.com/soccernewsfeed";
    private static final String RW="http://www.rotoworld.com/rss/feed.aspx?sport=nfl&ftype=article&count=12&format=rss";
    private static final String EB="http://www.eyefootball.com/football_news.xml";
    private static final String SF="http://feeds.feedburner.com/FFToolboxFantasyFootballUpdates";
    private static final String DMP="http://www.dailymail.co.uk/sport/football/index.rss";
    private static final String GOAL="http://www.goal.com/en-india/feeds/news?fmt=rss&ICID=HP";
    private static final String SI="http://www.si.com/rss/si_soccer.rss";





    /**
     * Keyed by display name, so re-putting the same keys on every broadcast overwrites entries
     * rather than adding duplicates; as a HashMap it gives no fixed order when the feeds are
     * walked.
     */
    static Map<String, String> NewsList = new HashMap<String, String>();
    String feed, mTitle;
    List<RssFeedStructure> rssStr, rssStr1;
    Bitmap myBitmap;
    /**
     * Static so the inner task can reach the Context set in onReceive, which must happen before
     * the task runs.
     */
    static Context c;

    @Override
    public void onReceive(Context context, Intent intent) {
        c = context;

        NewsList.put("BBC", BBC);
        NewsList.put("Talk Sport", TALK_SPORT);
        NewsList.put("The Score.com", THE_SCORE);
        NewsList.put("Idependent", INDP);
        NewsList.put("Gurdian", GUR);
        NewsList.put("Daily Mail Latest", DML);
        NewsList.put("Talk Sport Rumours", TSR);
        NewsList.put("CNN", CNN);
        NewsList.put("UEFA", UEFA);
        NewsList.put("ESPN", ESPN);
        NewsList.put("YAHOO", YAHOO);
        NewsList.put("Fox News", FOX);
        NewsList.put("Soccer News", SNEWS);
        NewsList.put("Rotoworld", RW);
        NewsList.put("Eye Ball", EB);
        NewsList.put("Scout Fatntasy", SF);
        NewsList.put("Daily Mail Popular", DMP);
        NewsList.put("Si.com", SI);
        NewsList.put("Goal.com", GOAL);
        /*
         * check here for if the user is connected to the internet or not
         */

        if (Connectivity.isConnected(context)) {
            System.out.println(feed);


            // A new list for each broadcast, so articles gathered on an earlier run are not
            // written again.
            rssStr = new ArrayList<RssFeedStructure>();
            /*
             * the task that is going to do the job.
			 */
            RssFeedTask rssTask = new RssFeedTask();
            // Started with no URLs; doInBackground ignores its arguments and reads NewsList
            // instead.
            rssTask.execute();

        }
    }

    /**
     * Retrieve the xml data
     */
    public class RssFeedTask extends AsyncTask<String, Void, String> {
        /**
         * Returned unchanged as the empty string; onPostExecute does not read it.
         */
        String response = "";
        DatabaseHandler db;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            // A feed that throws is skipped; the remaining feeds are still fetched into rssStr.
            try {
                // Kept in a field because onPostExecute, which runs later, writes through this
                // same handler.
                db = new DatabaseHandler(c);
                XmlHandler rh = new XmlHandler();
                rssStr1 = new ArrayList<RssFeedStructure>();

                //making sure last array gets refreshed to clean from last latest articles list
                for (Map.Entry<String, String> entry : NewsList.entrySet()) {
                    // Clearing empties only the list returned for the previous feed, whose
                    // elements rssStr already holds via addAll. For example, if the previous feed
                    // returned 10 articles, rssStr keeps all 10 after this clear.
                    if (rssStr1.size() != 0) {
                        rssStr1.clear();
                    }

                    try {
                        //fetch the articles of this feed url, tagged with the name of the source
                        rssStr1 = rh.getLatestArticles(entry.getValue(), entry.getKey());

                        System.out.println(entry.getKey() + " size:" + rssStr1.size());

                        // Appends this feed's articles, so rssStr grows as a running total across
                        // all feeds in the map.
                        rssStr.addAll(rssStr1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println(entry.getKey() + "adding  to the db");


                }


            } catch (Exception e) {

            }

            return response;
        }


        /**
         * Runs after doInBackground has walked every feed, so all gathered articles are written in
         * one call tagged "A".
         */
        @Override
        protected void onPostExecute(String result) {

            //update the db handler  here
            db.addRssfeed(rssStr, "A");

        }

    }

}
