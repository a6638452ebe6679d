/*
 * Caches parsed news articles in a local SQLite database and reads them back as RssFeedStructure
 * lists for paging, refreshing and notifications. onCreate builds two tables: a news table keyed
 * by an autoincrement id with unique titles, and a sources table holding a name and a last-updated
 * text. addRssfeed writes the articles, and getListNews, getRefreshListNews, getAllRss and
 * getNotNews read them. Every reader maps cursor columns by position, so the column order in
 * onCreate is a contract those readers share. updateStatus and getstatus write and read the
 * last-updated text for each source.
 */
package com.zalleren;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * SQLite helper for the ZALLEREN database, which holds the news table and the sources table.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    //Preset database name and version
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ZALLEREN";

    //Name of tables
    private static final String TABLE_NEWS = "ZALLEREN";
    private static final String TABLE_SOURCES = "NEWSSOURCE";

    //Column names
    private static final String KEY_ID = "KEYID";
    private static final String KEY_NAME = "SOURCE";
    private static final String KEY_STATUS = "LASTUPDATED";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "description";
    private static final String KEY_IMGLINK = "imgLink";
    private static final String KEY_PUBDATE = "pubDate";
    private static final String KEY_URL = "URLHOLDER";
    /**
     * Twenty source names from which getNotNews picks one at random. They are matched by exact
     * string against the SOURCE column, so each spelling must equal the source string that
     * addRssfeed stored.
     */
    static String[] Newsnames = {"BBC", "Talk Sport", "The Score.com", "Idependent", "Gurdian", "Daily Mail Latest", "Talk Sport Rumours",
            "CNN", "UEFA", "ESPN", "YAHOO", "Fox News", "Soccer News", "Rotoworld", "Eye Ball",
            "Scout Fatntasy", "Daily Mail Popular",
            "Si.com", "Goal.com", "Live Scores"};


    public DatabaseHandler(Context context) {
        //Preset database name and version
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    //Creates tables that will store the news items
    public void onCreate(SQLiteDatabase db) {
        // This table has no key or unique constraint, so a name can appear on several rows, and
        // updateStatus then changes all of them.
        String CREATE_NEWSSOURCE_TABLE = "CREATE TABLE " + TABLE_SOURCES + "(" + KEY_ID
                + " INTEGER ," + KEY_NAME + " TEXT," + KEY_STATUS + " TEXT)";
        // Column order here fixes the cursor indexes used by every reader: 0 id, 1 source, 2
        // title, 3 description, 4 image link, 5 date, 6 URL. Inserting a title that already exists
        // deletes the old row and adds a new one with a higher id. For example, re-fetching an
        // article stored as id 7 when the highest id is 40 stores it as 41, so it moves back to
        // the top of the newest-first queries.
        String CREATE_NEWS_TABLE = "CREATE TABLE " + TABLE_NEWS + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + KEY_NAME + " TEXT,"
                + KEY_TITLE + " TEXT ," + KEY_DESC + " TEXT," + KEY_IMGLINK + " TEXT,"
                + KEY_PUBDATE + " TEXT," + KEY_URL + " TEXT" + ",UNIQUE (" + KEY_TITLE + ") ON CONFLICT REPLACE)";

        db.execSQL(CREATE_NEWSSOURCE_TABLE);
        db.execSQL(CREATE_NEWS_TABLE);
    }



    @Override
    //Drops old tables in case of upgrade and recreates them
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables discards every cached article and status before onCreate rebuilds
        // them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOURCES);
        onCreate(db);
    }

    //Insert parsed news item into the table
    void addRssfeed(List<RssFeedStructure> rssList, String name) throws SQLiteConstraintException {
        // The caller must give every item a non-null URL, because getUrl().toString() below throws
        // otherwise and stops the loop midway.
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("calling insert:");
        System.out.println("calling dbpopulate5 :" + rssList.size());

        // Starting at 1 skips the first element, so a list of five items inserts four rows.
        for (int i = 1; i < rssList.size(); i++) {
            System.out.println("calling dbpopulate5 :" + rssList.get(i).getTitle());
            ContentValues values = new ContentValues();
            System.out.println("sourceinsert :" + rssList.get(i).getSource() + "+");
            values.put(KEY_NAME, rssList.get(i).getSource());
            // For Live Scores the description is stored as the title and a single space as the
            // description. Uniqueness and replacement for these items therefore follow the
            // description text.
            if ("Live Scores".equals(rssList.get(i).getSource())) {
                values.put(KEY_TITLE, rssList.get(i).getDescription());
                values.put(KEY_DESC, " ");
            } else {
                values.put(KEY_TITLE, rssList.get(i).getTitle());
                values.put(KEY_DESC, rssList.get(i).getDescription());
            }
            values.put(KEY_URL, rssList.get(i).getUrl().toString());
            values.put(KEY_IMGLINK, rssList.get(i).getImgLink());
            values.put(KEY_PUBDATE, rssList.get(i).getPubDate());
            // A duplicate title replaces the existing row; any other failure makes insert return
            // -1 without stopping the loop.
            db.insert(TABLE_NEWS, null, values);
        }
        db.close();
    }



    //Returns status of URL that is being parsed
    String getstatus(String name) {
        // Returns the first LASTUPDATED value stored for the name. If the sources table has no row
        // for it, moveToFirst leaves the cursor before the first row and getString below throws,
        // so the row must already exist.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_SOURCES, new String[]{KEY_ID,
                        KEY_NAME, KEY_STATUS}, KEY_NAME + "=?",
                new String[]{name}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        String status = cursor.getString(2);
        cursor.close();
        return status;
    }

    //Returns list of news items related to specific page on UI
    public List<RssFeedStructure> getListNews(int refresh, int page, String name) {
        String sql;
        String[] args = null;
        List<RssFeedStructure> list = new ArrayList<RssFeedStructure>();
        // Latest News means all sources; any other name filters on the SOURCE column.
        if ("Latest News".equals(name)) {
            // Page mode returns the 20 rows of one page, newest first, using SQLite's offset,count
            // form. For example, page 3 gives LIMIT 40,20, which is rows 41 to 60.
            if (refresh == 0) {
                sql = "SELECT  * FROM (SELECT  * FROM  " + TABLE_NEWS +
                        " ORDER BY " + KEY_ID + " DESC ) LIMIT " +
                        ((page - 1) * 20) + " ,20";
            } else {
                // Refresh mode returns everything up to the end of the page, so page 3 gives the
                // newest 60 rows.
                sql = "SELECT  * FROM (SELECT  * FROM  " + TABLE_NEWS +
                        " ORDER BY " + KEY_ID + " DESC ) LIMIT " +
                        (page * 20);
            }

        } else {
            // The source name is bound as a query argument
            args = new String[]{name};
            if (refresh == 0) {
                sql = "SELECT  * FROM (SELECT  * FROM  " + TABLE_NEWS +
                        " WHERE " + KEY_NAME + "=?" +
                        " ORDER BY " + KEY_ID + " DESC ) LIMIT " +
                        ((page - 1) * 20) + " ,20";
            } else {
                sql = "SELECT  * FROM (SELECT  * FROM  " + TABLE_NEWS +
                        " WHERE " + KEY_NAME + "=?" +
                        " ORDER BY " + KEY_ID + " DESC ) LIMIT " +
                        (page * 20);
            }
        }


        System.out.println("sql in page :" + sql);
        SQLiteDatabase db = this.getWritableDatabase();
        // args stays null for Latest News because that query has no placeholder.
        Cursor cursor = db.rawQuery(sql, args);

        while (cursor.moveToNext()) {
            RssFeedStructure rssFeed = new RssFeedStructure();
            // Reads the columns by position in the order set by onCreate.
            rssFeed.setSource(cursor.getString(1));
            rssFeed.setTitle(cursor.getString(2));
            rssFeed.setDescription(cursor.getString(3));
            rssFeed.setImgLink(cursor.getString(4));
            rssFeed.setPubDate(cursor.getString(5));
            rssFeed.setUrl(ConvertToUrl(cursor.getString(6)));

            list.add(rssFeed);
        }
        cursor.close();

        System.out.println("No of records in page :" + list.size());
        return list;

    }

    //Returns list of all news items from table that have already been parsed and added to database
    public List<RssFeedStructure> getAllRss(String name) {
        String selectQuery;
        String[] args = null;
        List<RssFeedStructure> rssList = new ArrayList<RssFeedStructure>();
        System.out.println("name :" + name);
        // Here the all-sources key is Latest, not Latest News as in the paging methods. Rows come
        // back in table order, because this query has no ORDER BY.
        if ("Latest".equals(name)) {
            selectQuery = "SELECT  * FROM " + TABLE_NEWS + " WHERE "
                    + KEY_NAME + " IS NOT NULL";
        } else {
            // The source name is bound as a query argument
            args = new String[]{name};
            selectQuery = "SELECT  * FROM " + TABLE_NEWS + " WHERE "
                    + KEY_NAME + "=?";
        }
        System.out.println("sql in page :" + selectQuery);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);

        System.out.println("getcount" + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                // Rows without a title are skipped, which drops the source-name rows written by
                // addNewsTitles. Items from this method carry no source.
                if (cursor.getString(2) != null) {
                    System.out.println("title :" + cursor.getString(1) + "|");

                    RssFeedStructure rssFeed = new RssFeedStructure();
                    rssFeed.setTitle(cursor.getString(2));
                    rssFeed.setDescription(cursor.getString(3));
                    rssFeed.setImgLink(cursor.getString(4));
                    rssFeed.setPubDate(cursor.getString(5));
                    rssFeed.setUrl(ConvertToUrl(cursor.getString(6)));

                    rssList.add(rssFeed);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        return rssList;

    }


    //Inserts the news source names into the news table
    void addNewsTitles() {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] titles = {"Latest News", "BBC", "Talk Sport", "The Score.com", "Idependent", "Gurdian", "Daily Mail Latest", "Talk Sport Rumours",
                "CNN", "UEFA", "ESPN", "YAHOO", "Fox News", "Soccer News", "Rotoworld", "Eye Ball",
                "Scout Fatntasy", "Daily Mail Popular",
                "Si.com", "Goal.com","Live Scores"};

        // Starting at 1 leaves Latest News out, storing 20 rows with ids 1 to 20 and only a source
        // name. If one of those ids is already in use, that insert fails and returns -1. Null
        // titles never clash with each other under the UNIQUE constraint.
        int i = 1;
        while (i < titles.length) {
            ContentValues values = new ContentValues();
            values.put(KEY_ID, i);
            values.put(KEY_NAME, titles[i]);
            db.insert(TABLE_NEWS, null, values);
            i++;
        }
        db.close();
    }

    //Updates status in sources table
    public int updateStatus(String source) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Stored as text in Date.toString form, in the device's default time zone.
        values.put(KEY_STATUS, new Date().toString());

        // updating row
        return db.update(TABLE_SOURCES, values, KEY_NAME + " = ?",
                new String[]{source});
    }

    //Converts String url to URL object
    private URL ConvertToUrl(String urlStr) {
        // Rebuilds the parsed URL through the multi-argument URI constructor, which
        // percent-encodes characters that are illegal in a URI, such as spaces. Any failure,
        // including a null string from a row without a URL, is printed and yields null.
        URL url = null;
        try {
            URL url1 = new URL(urlStr);
            URI uri = new URI(url1.getProtocol(), url1.getUserInfo(), url1.getHost(), url1.getPort(), url1.getPath(),
                    url1.getQuery(), url1.getRef());
            url = uri.toURL();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }

    //Returns list of all news items from table that have already been parsed and added to database  with pagination
    public List<RssFeedStructure> getRefreshListNews(int refresh, int page, String name) {
        String sql;
        String[] args = null;
        List<RssFeedStructure> list = new ArrayList<RssFeedStructure>();
        // For Latest News both branches build the same query, so refresh has no effect there.
        // Every branch returns the newest page*20 rows; for example, page 2 gives 40 rows.
        if ("Latest News".equals(name)) {
            if (refresh == 0) {
                sql = "SELECT  * FROM (SELECT  * FROM  " + TABLE_NEWS +
                        " ORDER BY " + KEY_ID + " DESC ) LIMIT " + (page * 20);
            } else {

                sql = "SELECT  * FROM (SELECT  * FROM  " + TABLE_NEWS +
                        " ORDER BY " + KEY_ID + " DESC ) LIMIT " +
                        (page * 20);
            }
        } else {
            // The source name is bound as a query argument
            args = new String[]{name};
            sql = "SELECT  * FROM (SELECT  * FROM  " + TABLE_NEWS +
                    " WHERE " + KEY_NAME + "=?" +
                    " ORDER BY " + KEY_ID + " DESC ) LIMIT " +
                    (page * 20);
        }

        System.out.println("sql in page :" + sql);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, args);

        while (cursor.moveToNext()) {
            RssFeedStructure rssFeed = new RssFeedStructure();
            rssFeed.setSource(cursor.getString(1));
            rssFeed.setTitle(cursor.getString(2));
            rssFeed.setDescription(cursor.getString(3));
            rssFeed.setImgLink(cursor.getString(4));
            rssFeed.setPubDate(cursor.getString(5));
            rssFeed.setUrl(ConvertToUrl(cursor.getString(6)));
            list.add(rssFeed);
        }
        cursor.close();

        System.out.println("No of records in page :" + list.size());
        return list;

    }

    //Returns the latest news item of a randomly chosen source
    public List<RssFeedStructure> getNotNews() {
        String sql;
        List<RssFeedStructure> list = new ArrayList<RssFeedStructure>();

        Random rand = new Random();

        // nextInt excludes its bound, so idx ranges over all 20 names, 0 to 19.
        int idx = rand.nextInt(Newsnames.length);
        String random = Newsnames[idx];

        // LIMIT 0,1 keeps only the row with the highest id for the chosen source.
        sql = "SELECT  * FROM (SELECT  * FROM  " + TABLE_NEWS +
                " WHERE " + KEY_NAME + "='" + random +
                "' ORDER BY " + KEY_ID + " DESC ) LIMIT " +
                0 + ",1";


        System.out.println("calling notficatgion " + sql);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // The loop runs at most once. The list is empty when the chosen source has no stored rows.
        while (cursor.moveToNext()) {
            RssFeedStructure rssFeed = new RssFeedStructure();
            rssFeed.setSource(cursor.getString(1));
            rssFeed.setTitle(cursor.getString(2));
            rssFeed.setDescription(cursor.getString(3));
            rssFeed.setImgLink(cursor.getString(4));
            rssFeed.setPubDate(cursor.getString(5));
            rssFeed.setUrl(ConvertToUrl(cursor.getString(6)));
            list.add(rssFeed);
        }
        cursor.close();

        System.out.println("No of records in page :" + list.size());
        return list;

    }
}
