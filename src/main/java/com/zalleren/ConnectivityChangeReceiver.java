/*
 * Posts up to five football headline notifications when a broadcast arrives while the device is
 * online and the notifications_new_message preference is on. onReceive stores its Context in a
 * field and starts NotTask, which fetches articles through XmlHandler off the main thread into the
 * rssStr field. NotTask.onPostExecute then starts one generatePictureStyleNotification task per
 * chosen article. Each of those tasks downloads the article image in the background and, back on
 * the main thread, posts a notification with that image if it loaded or without it if not. The
 * context and rssStr fields are the state these tasks share, so context must be set before the
 * first task runs.
 */
package com.zalleren;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Shows news notifications when the device is connected and the user has
 * notifications enabled in the preferences.
 */
public class ConnectivityChangeReceiver extends WakefulBroadcastReceiver {
    Bitmap myBitmap;
    List<RssFeedStructure> rssStr;
    /**
     * Feed address that NotTask fetches, tagged with the source name BBC.
     */
    String feed = "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk";
    List<RssFeedStructure> rssStrNot;
    /**
     * Set by onReceive before any task starts; the notification tasks read it on the main thread
     * to build intents and reach system services.
     */
    Context context;

    //Method that is called when this BroadcastReceiver is receive
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Nothing is fetched unless Connectivity reports a connection. The preference defaults to
        // true, so notifications stay on until the user turns them off.
        if (Connectivity.isConnected(context)) {
            if (prefs.getBoolean("notifications_new_message", true)) {
                this.context = context;
                NotTask rssTask = new NotTask();
                rssTask.execute();
            }
        }
    }


    private class NotTask extends AsyncTask<String, Void, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {
            try {

                XmlHandler handler = new XmlHandler();
                // Any exception during fetching or parsing is swallowed and rssStr keeps its
                // previous value. If no list was ever loaded it stays null and onPostExecute posts
                // nothing.
                rssStr = handler.getLatestArticles(feed, "BBC");
            } catch (Exception e) {
            }
            // Always the empty string; onPostExecute ignores it and reads rssStr instead.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (rssStr != null) {
                // Keeps at most the first six articles.
                rssStrNot = rssStr.subList(0, Math.min(6, rssStr.size()));
                // Starting at index 1 leaves the first article without a notification. With six or
                // more articles, indexes 1 to 5 give five notifications with ids 1 to 5; with a
                // single article none is posted.
                int i = 1;
                while ((rssStrNot.size() > 0) && i < rssStrNot.size()) {
                    // Each article gets its own task, and the loop index becomes its notification
                    // id. A later run that reaches the same index replaces the earlier
                    // notification instead of adding a new one.
                    generatePictureStyleNotification notifyNow = new generatePictureStyleNotification(
                            this, "Football News", rssStrNot.get(i).getTitle(), rssStrNot.get(i).getImgLink(), i);
                    i++;
                    notifyNow.execute();
                }
            }
        }
    }

    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private NotTask task;
        private String title, message, imageUrl;
        private int notid;
        Notification notif;

        public generatePictureStyleNotification(NotTask task, String title, String message, String imageUrl, int notid) {
            super();
            this.task = task;
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
            this.notid = notid;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            InputStream in;
            try {
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which onPostExecute handles
                // the same way as a failed download.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
                return bitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null result comes from a null or malformed image URL or an I/O failure. It makes
            // onPostExecute build the notification without a large icon.
            return null;
        }

        /**
         * setColor needs API 21, which this annotation declares for the method.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Intent intent = new Intent(context, BollyMain.class);
            intent.putExtra("key", "value");
            // The notification id is the request code, so each notification has its own one-shot
            // PendingIntent and tapping one leaves the others working.
            PendingIntent pIntent = PendingIntent.getActivity(context, notid, intent, PendingIntent.FLAG_ONE_SHOT);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The two branches differ only in setLargeIcon; the preference handling is repeated in
            // each.
            if (result != null) {


                notif = new Notification.Builder(context)
                        .setContentIntent(pIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(result)
                        .setColor(Color.RED)
                        .build();

                // Applies the user's notification preferences.
                if (prefs.getBoolean("notifications_new_message_vibrate", false)) {
                    // The vibrate, lights and sound preferences default to false, so each effect
                    // is added only after the user enables it.
                    notif.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (prefs.getBoolean("notifications_new_message_lights", false)) {
                    notif.defaults |= Notification.DEFAULT_LIGHTS;
                }
                if (prefs.getBoolean("notifications_new_message_sound", false)) {
                    notif.defaults |= Notification.DEFAULT_SOUND;

                }
            } else {


                notif = new Notification.Builder(context)
                        .setContentIntent(pIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setColor(Color.RED)
                        .build();

                // Applies the user's notification preferences.
                if (prefs.getBoolean("notifications_new_message_vibrate", false)) {
                    notif.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (prefs.getBoolean("notifications_new_message_lights", false)) {
                    notif.defaults |= Notification.DEFAULT_LIGHTS;
                }
                if (prefs.getBoolean("notifications_new_message_sound", false)) {
                    notif.defaults |= Notification.DEFAULT_SOUND;

                }
            }
            // Removes the notification from the notification bar once it is clicked.
            notif.flags |= Notification.FLAG_AUTO_CANCEL;

            // Posting with an id that is already showing replaces that notification.
            notificationmanager.notify(this.notid, notif);

        }
    }


    private void showNotification(Context context, String News, String imgLink, int notid) { }
}
