/*
 * Renders each RssFeedStructure as a news row. The title and description are flattened from HTML,
 * the publish date is shown as relative time through PrettyTime, and the source name appears only
 * on the "Latest News" page. The image comes from ImageLoader or a fixed icon. getView inflates a
 * new row and creates a new ImageLoader on every call, and reads the fields of the item at the
 * given position.
 */
package com.zalleren;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ocpsoft.pretty.time.PrettyTime;

import java.util.Date;
import java.util.List;

public class RssReaderListAdapter extends ArrayAdapter<RssFeedStructure>
{
	List<RssFeedStructure> imageAndTexts = null;
	public ImageLoader imageLoader;
	String pageTitle="";
	public RssReaderListAdapter(Activity context,
			List<RssFeedStructure> imageAndTexts, String pageTitle) {
		super(context, 0,imageAndTexts);
		this.imageAndTexts = imageAndTexts;
		this.pageTitle = pageTitle;
	}


	public View getView(int position,  View convertView, ViewGroup parent)
	{
		Activity activity = (Activity)getContext();
		LayoutInflater inflater = activity.getLayoutInflater();
		// The public field ends up holding the loader created by the latest getView call.
		imageLoader=new ImageLoader(activity.getApplicationContext());
		View rowView = inflater.inflate(R.layout.latest_news, null);

		TextView textDescription = (TextView) rowView.findViewById(R.id.textDesc);
		PrettyTime prettyTime = new PrettyTime();
		TextView textView = (TextView) rowView.findViewById(R.id.feed_text);
		TextView timeFeedText= (TextView) rowView.findViewById(R.id.feed_updatetime);
		TextView sourceText = (TextView) rowView.findViewById(R.id.Source);

		ImageView imageView=(ImageView) rowView.findViewById(R.id.icon);		
		if(imageAndTexts.size()!=0){
			Log.d("rssfeed","imageAndTexts.get(position).getImgLink() :: "+imageAndTexts.get(position).getImgLink()
					+" :: "+imageAndTexts.get(position).getTitle());
			textView.setText(stripHtml(imageAndTexts.get(position).getTitle()));	
			if(imageAndTexts.get(position).getDescription()!=null){
				textDescription.setText(stripHtml(imageAndTexts.get(position).getDescription()));
			}else{
				textDescription.setText(" ");
			}
			System.out.println("URL PARSER :"+imageAndTexts.get(position).getUrl());
			// The date text goes to new Date(String), which throws IllegalArgumentException on
			// text it cannot parse. That case shows a blank time, as a null date does.
			if(imageAndTexts.get(position).getPubDate()!=null){
				try {	
					timeFeedText.setText(prettyTime.format(new Date(imageAndTexts.get(position).getPubDate())));
				} catch (IllegalArgumentException e) {
					timeFeedText.setText(" ");
				}
			}else{
				timeFeedText.setText(" ");
			}
			System.out.println("SOURCE :"+imageAndTexts.get(position).getSource());
			if(imageAndTexts.get(position).getSource()!=null){
				System.out.println("set source :"+imageAndTexts.get(position).getSource());
				// The comparison is by reference, so it holds only when the caller passes the
				// literal "Latest News" or another interned copy of it. For any other page the
				// source is blanked.
				if(pageTitle =="Latest News"){
					sourceText.setText(imageAndTexts.get(position).getSource());
				}else{
					sourceText.setText(" ");
				}
			}
		}else{
			sourceText.setText(" ");
		}
		System.out.println("Anurag ::"+imageAndTexts.get(position).getImgLink());
		// Titles that match these literals by reference get the no-connection image instead of a
		// download.
		if(imageAndTexts.get(position).getTitle()=="No Internet Connection" || imageAndTexts.get(position).getTitle()=="Something Wrong!!!"){
			imageView.setImageResource(R.mipmap.no_internetconnection);
		} else if(imageAndTexts.get(position).getImgLink()!=null ){
			imageLoader.DisplayImage(imageAndTexts.get(position).getImgLink(), imageView);
		}   
		// Any row without an image link ends with the launcher icon, including a row that got the
		// no-connection image just above.
		if(imageAndTexts.get(position).getImgLink()==null){
			imageView.setImageResource(R.mipmap.ic_launcher);
		}

		return rowView;
	}
	/**
	 * Flattens HTML to single-line plain text. Newlines, non-breaking spaces and the
	 * object-replacement characters left by images become spaces, then the result is trimmed. For
	 * example, "<b>Goal</b>\n&nbsp;" becomes "Goal".
	 */
	public CharSequence stripHtml(String s){
		return Html.fromHtml(s).toString().replace('\n',' ').replace('\u00a0',' ').replace('\uFFFC',' ').trim();
	}
}
