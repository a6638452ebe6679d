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

/**
 * Binds each RssFeedStructure to a latest_news row with title, description, relative publish time,
 * source and image.
 */
public class RssReaderListAdapter extends ArrayAdapter<RssFeedStructure>
{
	List<RssFeedStructure> imageAndTexts1 = null;
	public ImageLoader imageLoader;
	String pagenumber="";
	public RssReaderListAdapter(Activity context,
			List<RssFeedStructure> imageAndTexts, String pageNum) {
		super(context, 0,imageAndTexts);
		this.imageAndTexts1 = imageAndTexts;
		pagenumber  = pageNum;
	}


	public View getView(int position,  View convertView, ViewGroup parent)
	{
		Activity activity = (Activity)getContext();
		LayoutInflater inflater = activity.getLayoutInflater();
		imageLoader=new ImageLoader(activity.getApplicationContext());
		View rowView = inflater.inflate(R.layout.latest_news, null);

		TextView textDiscription = (TextView) rowView.findViewById(R.id.textDesc);
		PrettyTime prettyTime = new PrettyTime();
		TextView textView = (TextView) rowView.findViewById(R.id.feed_text);
		TextView timeFeedText= (TextView) rowView.findViewById(R.id.feed_updatetime);
		TextView Source = (TextView) rowView.findViewById(R.id.Source);

		ImageView imageView=(ImageView) rowView.findViewById(R.id.icon);		
		if(imageAndTexts1.size()!=0){
			Log.d("rssfeed","imageAndTexts1.get(position).getImgLink() :: "+imageAndTexts1.get(position).getImgLink()
					+" :: "+imageAndTexts1.get(position).getTitle());
			textView.setText(stripHtml(imageAndTexts1.get(position).getTitle()));	
			if(imageAndTexts1.get(position).getDescription()!=null){
				textDiscription.setText(stripHtml(imageAndTexts1.get(position).getDescription()));
			}else{
				textDiscription.setText(" ");
			}
			System.out.println("URL PARSER :"+imageAndTexts1.get(position).getUrl());
			if(imageAndTexts1.get(position).getPubDate()!=null){
				try {	
					// pubDate is parsed by the Date(String) constructor. An unparseable value
					// throws IllegalArgumentException and leaves the time blank.
					timeFeedText.setText(prettyTime.format(new Date(imageAndTexts1.get(position).getPubDate())));
				} catch (IllegalArgumentException e) {
					timeFeedText.setText(" ");
				}
			}else{
				timeFeedText.setText(" ");
			}
			System.out.println("SOURCE :"+imageAndTexts1.get(position).getSource());
			if(imageAndTexts1.get(position).getSource()!=null){
				System.out.println("set source :"+imageAndTexts1.get(position).getSource());
				if(pagenumber =="Latest News"){
					Source.setText(imageAndTexts1.get(position).getSource());
				}else{
					Source.setText(" ");
				}
			}
		}else{
			Source.setText(" ");
		}
		System.out.println("Anurag ::"+imageAndTexts1.get(position).getImgLink());
		if(imageAndTexts1.get(position).getTitle()=="No Internet Connection" || imageAndTexts1.get(position).getTitle()=="Something Wrong!!!"){
			imageView.setImageResource(R.mipmap.no_internetconnection);
		} else if(imageAndTexts1.get(position).getImgLink()!=null ){
			imageLoader.DisplayImage(imageAndTexts1.get(position).getImgLink(), imageView);
		}   
		// Items without an image link always end up with the launcher icon, whatever was set
		// above.
		if(imageAndTexts1.get(position).getImgLink()==null){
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
