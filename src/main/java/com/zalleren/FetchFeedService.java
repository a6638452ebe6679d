/*
 * Receives a broadcast and, when Connectivity.isConnected reports a connection, starts an
 * RssFeedTask that pulls a fixed set of football RSS feeds into the database off the main thread.
 * onReceive stores the context in the static field c, and the task later hands c to
 * DatabaseHandler, so c must be set before execute. The task fills the static NewsList map of
 * source name to feed URL and walks it. For each entry it passes the URL and name to
 * XmlHandler.getLatestArticles and gives each non-empty result, reversed, to
 * DatabaseHandler.addRssfeed.
 */
package com.zalleren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchFeedService extends BroadcastReceiver {

	public static final String ACTION = "com.codepath.example.servicesdemo.alarm";
	public static final int REQUEST_CODE = 12345;
	static Context c;
	Bitmap myBitmap;
	String feed,mTitle;
	List<RssFeedStructure> rssStr,rssStr1;	
	static final String LIVE_SCORE = "http://www.scorespro.com/rss2/live-soccer.xml";
	static final String TALK_SPORT = "http://talksport.com/rss/sports-news/football/feed";
	private static final String CNN= "http://rss.cnn.com/rss/edition_football.rss";
	private static final String SF= "http://feeds.feedburner.com/FFToolboxFantasyFootballUpdates";
	private static final String FOX= "http://api.foxsports.com/v1/rss?partnerKey=YOUR_PARTNER_KEY&tag=soccer";
	private static final String THE_SCORE= "http://feeds.thescore.com/epl.rss";
	private static final String INDP= "http://www.independent.co.uk/sport/football/rss";
	private static final String GOAL= "http://www.goal.com/en-india/feeds/news?fmt=rss&ICID=HP";
	private static final String BBC= "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk";		
	private static final String TSR= "http://talksport.com/rss/sports-news/transfer-rumours/feed";
	private static final String GUR= "https://www.theguardian.com/football/rss";
	private static final String ESPN= "http://www.espn.co.uk/espn/rss/football/news";
	private static final String SI= "http://www.si.com/rss/si_soccer.rss";
	private static final String EB= "http://www.eyefootball.com/football_news.xml";
	private static final String SNEWS= "http://feeds.feedburner.com/soccernewsfeed";
	private static final String RW= "http://www.rotoworld.com/rss/feed.aspx?sport=nfl&ftype=article&count=12&format=rss";
	private static final String UEFA= "http://www.uefa.com/rssfeed/news/rss.xml";
	private static final String DML= "http://www.dailymail.co.uk/sport/football/articles.rss";
	private static final String DMP= "http://www.dailymail.co.uk/sport/football/index.rss";
	private static final String YAHOO= "http://sports.yahoo.com/soccer//rss.xml";
	/**
	 * Maps a source name to its feed URL. The map is static, so it outlives a single broadcast and
	 * each run puts the same entries into it again.
	 */
	static Map<String, String> NewsList =new HashMap<String, String>();
	@Override
	public void onReceive(Context context, Intent intent) {
		c=context;
		System.out.println("Service fired");
		// Without a connection the broadcast is dropped and nothing is fetched.
		if(Connectivity.isConnected(context)){	
			System.out.println("calling dbpopulate");
			// A new task is built for each broadcast, since an AsyncTask instance can be executed
			// only once.
			RssFeedTask rssTask = new RssFeedTask();
			rssTask.execute();
		}
	}	

	public class RssFeedTask extends AsyncTask<String, Void, String> 
	{
		String response = "SUCCESS";
		DatabaseHandler db;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) 
		{

			// Several names are put more than once with the same URL. HashMap keeps one value per
			// key, so the map ends with 20 entries and each feed is fetched once per run. HashMap
			// iteration order is unspecified, so feeds are not fetched in the order written here.
			NewsList.put("Talk Sport",TALK_SPORT);
			NewsList.put("The Score.com",THE_SCORE);
			NewsList.put("Gurdian",GUR);			
			NewsList.put("Daily Mail Latest",DML);			
			NewsList.put("Talk Sport Rumours",TSR);
			NewsList.put("UEFA",UEFA);			
			NewsList.put("ESPN",ESPN);
			NewsList.put("YAHOO",YAHOO);
			NewsList.put("Soccer News",SNEWS);
			NewsList.put("Rotoworld", RW);                           
			NewsList.put("Eye Ball", EB);
			NewsList.put("Scout Fatntasy", SF);
			NewsList.put("Daily Mail Popular", DMP);			
			NewsList.put("Si.com", SI);
			NewsList.put("Goal.com", GOAL);
			NewsList.put("Live Scores", LIVE_SCORE);
			NewsList.put("BBC", BBC);			
			NewsList.put("Idependent", INDP);
			NewsList.put("CNN", CNN);			
			NewsList.put("Fox News", FOX);				
			NewsList.put("Goal.com", GOAL);
			NewsList.put("Live Scores", LIVE_SCORE);
			NewsList.put("BBC", BBC);			
			NewsList.put("Idependent", INDP);
			NewsList.put("CNN", CNN);			
			NewsList.put("Fox News", FOX);
			NewsList.put("Gurdian",GUR);
			NewsList.put("Goal.com", GOAL);
			NewsList.put("Goal.com", GOAL);
			NewsList.put("ESPN",ESPN);
			NewsList.put("CNN", CNN);
			NewsList.put("Talk Sport",TALK_SPORT);
			NewsList.put("CNN", CNN);			
			NewsList.put("Fox News", FOX);
			NewsList.put("Goal.com", GOAL);
			NewsList.put("Live Scores", LIVE_SCORE);
			NewsList.put("BBC", BBC);			

			XmlHandler rh = new XmlHandler();
			// c was assigned in onReceive before execute was called, so it is set by the time this
			// runs.
			db = new DatabaseHandler(c);
			rssStr1 = new ArrayList<RssFeedStructure>();
			try{
				for (Map.Entry<String, String> entry : NewsList.entrySet()) {
					if(rssStr1.size()!=0)
						rssStr1.clear();	
					// Each fetch that succeeds is followed by a 15 second pause, so the 20 feeds
					// take up to 300 seconds per run. A feed that fails is skipped and the
					// remaining feeds are still fetched.
					try{
						// The returned list replaces rssStr1. A null return would make the size
						// call below throw; the inner catch takes that, so the feed is skipped.
						rssStr1=rh.getLatestArticles(entry.getValue(),entry.getKey());
						// Pause between feed fetches
						Thread.sleep(15000);
						System.out.println("calling dbpopulate4 :"+entry.getKey()+":"+rssStr1.size());
						if(rssStr1.size()>0){
							// The list is stored in the reverse of the order getLatestArticles
							// returned it.
							Collections.reverse(rssStr1);
							db.addRssfeed(rssStr1, "A");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// response is SUCCESS on every path, including when the outer catch takes an
				// exception, and onPostExecute does nothing with the result.
				response = "SUCCESS";			
			}catch(Exception e){

			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) 
		{
		}	
	}
}
