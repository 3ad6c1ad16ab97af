/*
 * Fills list rows from a list of string maps: each row is a freshly inflated card showing a name,
 * title, description, a relative posting time and two images loaded through the shared Universal
 * Image Loader. The constructor prepares the loader and two display-option sets before any row is
 * drawn. getView reads fixed keys from each map through the mFrom table and passes the parsed
 * "date" value to date(), which turns the gap to the current time into a short relative label or,
 * for four weeks and more, a formatted timestamp.
 */
package com.PrileTix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileTix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ListSimpleAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;

	/**
	 * Row data owned by the caller; getCount and getView read it directly, so changes to the list
	 * show on the next redraw.
	 */
	private List<Map<String, String>> mData;

	/**
	 * Map keys looked up by index in getView: 0 title, 1 describe, 2 photo, 3 picture, 4 name, 5
	 * date, 7 isGood; indices 6 and 8 are not read in this class.
	 */
	private String[] mFrom = { "title", "describe", "photo","picture", "name", "date", "code", "isGood", "objectid" };

	private SimpleDateFormat sdf;
	private Context context;
	private String username;
	private String userphoto;
	
	private Boolean communicate_list;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	private ImageLoaderConfiguration.Builder configuration;
	
	/**
	 * Reads context only here, to get the inflater and build the loader configuration.
	 */
	public ListSimpleAdapter(

	Context context, List<Map<String, String>> data

	) {

		mData = data;

		// Pattern used to parse each row's "date" value in getView; a value in any other shape
		// throws and leaves the time label empty.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		mInflater = (LayoutInflater) context

		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=ImageLoader.getInstance();  
		configuration = new ImageLoaderConfiguration.Builder(context);
		// Initialises the process-wide ImageLoader singleton with a default configuration built
		// from this context.
		imageLoader.init(configuration.build());
		// Avatar options: the account-circle drawable stands in while loading, for an empty URI
		// and on failure; loading starts after a 1000 ms delay, results are cached in memory and
		// on disk, and the Handler delivers them on the thread that built this adapter.
		options1=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_account_circle_black_48dp)
		.showImageForEmptyUri(R.drawable.ic_account_circle_black_48dp)
		.showImageOnFail(R.drawable.ic_account_circle_black_48dp)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.handler(new Handler())
		.build();
		
		// Options for the second picture: same delay and caching as options1 but with no
		// placeholder drawables.
		options2 = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.handler(new Handler())
		.build(); 
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new card for every call instead of reusing convertView, so each row starts from
	 * the layout's default state.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		String dj = "";
		Map<String, String> item = mData.get(position);
		
		ViewHolder holder = new ViewHolder();
		// Any parse failure, including a missing "date" key, is caught and printed, leaving dj as
		// "" so the row still renders.
		try {
			dj = date(sdf.parse(item.get(mFrom[5])), Calendar.getInstance()
					.getTime());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		convertView = mInflater.inflate(R.layout.cardview, parent, false);

		holder.mName = (TextView)convertView.findViewById(R.id.list_user);

		holder.mTitle = (TextView) convertView.findViewById(R.id.list_title);

		holder.mDescribe = (TextView) convertView.findViewById(R.id.list_message);
		

		holder.mDate = (TextView) convertView.findViewById(R.id.list_item);
		holder.mPhoto = (ImageView) convertView.findViewById(R.id.list_photo);
		holder.mPicture = (ImageView) convertView.findViewById(R.id.list_picture);
		holder.mName.setText(item.get(mFrom[4]));

		holder.mDescribe.setText(item.get(mFrom[1]));


		holder.mTitle.setText(item.get(mFrom[0]));

		holder.mDate.setText(dj);
		// The photo URL goes to the avatar view with options1; the picture URL uses options2, so a
		// missing picture shows no placeholder.
		imageLoader.displayImage(item.get(mFrom[2]), holder.mPhoto, options1);
		
		imageLoader.displayImage(item.get(mFrom[3]), holder.mPicture,options2);
		// Only the exact string "true" turns the title red; since the view was inflated fresh, no
		// branch is needed to restore the default color.
		if(item.get(mFrom[7]).equals("true")){
			holder.mTitle.setTextColor(Color.RED);
		}
		convertView.setTag(holder);

		return convertView;

	}
	/**
	 * Only stores the builder; the loader was already initialised in the constructor from the
	 * builder made there.
	 */
	public void setImageLoaderConfiguration(ImageLoaderConfiguration.Builder configuration) {
		this.configuration = configuration ;
	}

	public ImageLoaderConfiguration.Builder getImageLoaderConfiguration() {
		
		return configuration;
	}

	/**
	 * Holds the looked-up child views of one card; getView sets it as the view's tag.
	 */
	public class ViewHolder {

		public TextView mName;

		public TextView mDescribe;

		public TextView mTitle;

		public ImageView mPhoto;

		public TextView mDate;
		
		public ImageView mPicture;

	}

	// Describes how long ago compareTime was, relative to time
	public String date(Date compareTime, Date time) {
		String used_time = null;
		// Null in either date yields null instead of a label.
		if (compareTime == null || time == null) {
			return null;
		}

		// Time minus compareTime in milliseconds; a compareTime in the future gives a negative
		// value, which falls into the seconds branch, e.g. -5000 ms gives -5.
		long intervalMilli = time.getTime() - compareTime.getTime();
		// Each branch divides by its unit and truncates, e.g. 90,000 ms is past the first
		// threshold but under an hour, giving 90000/1000/60 = 1 minute.
		if (intervalMilli < 60 * 1000) {
			used_time = intervalMilli / 1000 + "\u79d2\u524d";
		} else if (intervalMilli < 60 * 60 * 1000)
		{
			long minute = intervalMilli / 1000 / 60;
			used_time = minute + "\u5206\u949f\u524d";
		} else if (intervalMilli < 24 * 60 * 60 * 1000) {
			long hour = intervalMilli / 1000 / 60 / 60;
			used_time = hour + "\u5c0f\u65f6\u524d";
		} else if (intervalMilli < 7 * 24 * 60 * 60 * 1000) {
			long day = intervalMilli / 1000 / 60 / 60 / 24;
			used_time = day + "\u5929\u524d";
		} else if (intervalMilli < 4L * 7 * 24 * 60 * 60 * 1000) {
			// The 4L on the branch condition forces long arithmetic: four weeks is 2,419,200,000
			// ms, above the int maximum, while one week, 604,800,000 ms, still fits in int.
			long week = intervalMilli / 1000 / 60 / 60 / 24 / 7;
			used_time = week + "\u5468\u524d";
		} else {
			// Four weeks or more shows the absolute time, formatted in the fixed GMT+08:00 zone
			// regardless of the device zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			used_time = sdf.format(compareTime);

		}
		return used_time;
	}
}
