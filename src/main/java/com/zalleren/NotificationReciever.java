/*
 * Turns the articles returned by DatabaseHandler.getNotNews into system notifications. onReceive
 * checks for a connection and for the notifications_new_message preference, which is on by
 * default. It then stores the context in static c and runs NotTask, which reads the list off the
 * main thread. Back on the main thread, NotTask starts one generatePictureStyleNotification per
 * article. Each of those downloads the article image in the background, builds a big-picture
 * notification if the image decoded or a big-text one if it did not, and posts it under its own
 * id.
 */
package com.zalleren;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class NotificationReciever extends BroadcastReceiver {

	public static final int REQUEST_CODE = 18347;
	static Context c;
	Bitmap myBitmap;
	List<RssFeedStructure> rssStr;	
	@Override
	public void onReceive(Context context, Intent intent) {		
		System.out.println("calling notficatgion");
		System.out.println("calling notficatgion111");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		System.out.println("calling notficatgion1111");
		if(Connectivity.isConnected(context)){	
			System.out.println("calling notficatgion10");
			if(prefs.getBoolean("notifications_new_message", true)){
				System.out.println("calling notficatgion11");
				// c must be set before the tasks run, because both NotTask and
				// generatePictureStyleNotification read it to open the database, build intents and
				// read preferences.
				c=context;	
				NotTask myTask = new NotTask();
				if (myTask.getStatus() == AsyncTask.Status.RUNNING)
					myTask.cancel(true);
				myTask.execute();
			}
		}
	}	
	private class NotTask extends AsyncTask<String, Void, String> {
		String response = "";
		@Override
		protected void onPreExecute() {
			System.out.println("calling notficatgion preexe");
		}
		@Override
		protected String doInBackground(String... urls) {		
			try {	
				System.out.println("calling notficatgion back");
				System.out.println("calling notficatgion text 111111");	
				DatabaseHandler db = new DatabaseHandler(c);				
				// If reading fails, the failure is only logged and rssStr keeps its earlier value;
				// onPostExecute checks it for null.
				rssStr = db.getNotNews();
			} catch (Exception e) {
				System.out.println("calling notficatgion text 5");
			}
			// The result is always the empty string, and onPostExecute does not use it.
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			if(rssStr!=null){
				for(int i=0;i<rssStr.size();i++){	
					System.out.println("calling notficatgion text for not"+rssStr.get(i).getTitle());
					// Ids start at 1 and follow list position. A later run therefore reuses ids 1,
					// 2, 3 and so on, and replaces whatever notifications are still showing under
					// them.
					new generatePictureStyleNotification(this,"Football News", rssStr.get(i).getTitle(), rssStr.get(i).getImgLink() , rssStr.get(i).getUrl(),i+1).execute();
				}
			}else{
				System.out.println("calling notficatgion text 6");
			}
		}
	}
	public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {	
		private NotTask task;
		private String title, message, imageUrl;
		private int notid;
		Notification notif;
		private final URL articleUrl;
		public generatePictureStyleNotification(NotTask task, String title, String message, String imageUrl,URL url, int notid) {
			super();			
			this.task = task;
			this.title = title;
			this.message = message;
			this.imageUrl = imageUrl;
			this.notid=notid;
			this.articleUrl = url;		
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			InputStream in;
			try {
				// A MalformedURLException or IOException returns null, so the text-style
				// notification is used. BitmapFactory.decodeStream also returns null for data it
				// cannot decode.
				URL url = new URL(this.imageUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				connection.disconnect();
				return bitmap;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				System.out.println("calling notficatgion 1");
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("calling notficatgion 2");
			}                        
			return null;
		}
		/**
		 * setColor needs API 21. The annotation only silences the lint check, so this method
		 * relies on the device running that level or later.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);   
			System.out.println("calling notficatgion 3");		
			Intent intent = new Intent(c, FootballMain.class);
			// The article URL reaches FootballMain as the EXTRA_URL extra. The notification id is
			// the request code, so each notification keeps its own article.
			intent.putExtra("EXTRA_URL", articleUrl.toString());	      
			// FLAG_ONE_SHOT lets the PendingIntent fire once. FLAG_UPDATE_CURRENT puts the new
			// extras into an existing PendingIntent that matches this request code.
			PendingIntent pendingIntent = PendingIntent.getActivity(c, notid, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(c);
			NotificationManager notificationManager = (NotificationManager)
					c.getSystemService(Context.NOTIFICATION_SERVICE);
			if(result != null) {
				notif = new Notification.Builder(c) 
						.setContentIntent(pendingIntent)
						.setContentTitle(title)
						.setContentText(message).setSmallIcon(R.mipmap.ic_launcher)         
						.setColor(Color.RED)
						.setStyle(new Notification.BigPictureStyle()
								.bigPicture(result)
								.setSummaryText(message)).build();
				// The same three preference bits are OR-ed into defaults again after the if/else,
				// so setting them here has no further effect.
				if(prefs.getBoolean("notifications_new_message_vibrate", false))
					notif.defaults |= Notification.DEFAULT_VIBRATE;
				if(prefs.getBoolean("notifications_new_message_lights", false))
					notif.defaults |= Notification.DEFAULT_LIGHTS;
				if(prefs.getBoolean("notifications_new_message_sound", false))
					notif.defaults |= Notification.DEFAULT_SOUND;
			}else{
				// Without a bitmap, the message is shown as expandable big text instead of a
				// picture.
				notif = new Notification.Builder(c) 
				.setContentIntent(pendingIntent)
				.setContentTitle(title)
				.setContentText(message).setSmallIcon(R.mipmap.ic_launcher)         
				.setColor(Color.RED)
				.setStyle(new Notification.BigTextStyle()
						.bigText(message)).build();
			}
			if(prefs.getBoolean("notifications_new_message_vibrate", false))
				notif.defaults |= Notification.DEFAULT_VIBRATE;
			if(prefs.getBoolean("notifications_new_message_lights", false))
				notif.defaults |= Notification.DEFAULT_LIGHTS;
			if(prefs.getBoolean("notifications_new_message_sound", false))
				notif.defaults |= Notification.DEFAULT_SOUND;
			// Auto-cancel dismisses the notification when the user taps it.
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
			// Posting under an id that is already showing replaces that notification.
			notificationManager.notify(notid,notif);
		}	   
	}
}
