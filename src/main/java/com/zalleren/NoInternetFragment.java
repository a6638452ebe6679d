/*
 * Builds the no-connection screen: a header and a description taken from the fragment arguments,
 * plus a banner that repeats its message in three colors.
 */
package com.zalleren;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/*This is to add the app status of no internet connection.
* 
*/
public class NoInternetFragment extends Fragment {

	/*onCreateView inflates the no internet layout
	 * and sets the status.*/
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_no_internet,
				container, false);
		TextView header = (TextView) rootView.findViewById(R.id.header);
		TextView nointernet = (TextView) rootView.findViewById(R.id.about_content);
		TextView Desc = (TextView) rootView.findViewById(R.id.Desc);
		// The caller must supply arguments with "title" and "Desc" keys, because the Bundle is
		// used here without a null check.
		Bundle bundle = this.getArguments();
		String descrip = bundle.getString("Desc");
		String title = bundle.getString("title");
		header.setText(title);
		Desc.setText(descrip);
		// Each font run gives one copy of the message its own color, and Html.fromHtml turns the
		// runs into styled text.
		String color = "<font color=#cc0029>No Internet Connection&emsp;</font> "
				+ "<font color=#67a977>No Internet Connection&emsp;</font>"
				+ "<font color=#0B3136>No Internet Connection</font>";
		nointernet.setText(Html.fromHtml(color));
		// A TextView must be selected for a marquee ellipsize setting in its layout to scroll.
		nointernet.setSelected(true);
		return rootView;
	}
}
