/*
 * Binds a list of row maps to list rows that show an icon loaded by URL, a title, a message and a
 * relative time. The constructor initialises the process-wide Universal Image Loader singleton and
 * builds its display options. getView inflates the row layout only when no recycled view is
 * supplied, caches the child views in a ViewHolder kept as the view's tag, and fills them from the
 * map at that position. The stored timestamp text is parsed and handed to fromToday, which turns
 * the elapsed seconds into a short Chinese phrase.
 */
package com.PrileTix.adapter;

import android.content.Context;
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

public class Spadapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Each map must hold non-null values under "icon", "title", "message" and "time", because
	 * getView calls toString on each of them.
	 */
	private List<Map<String, Object>> data;
	private ViewHolder viewHolder;
	private ImageLoaderConfiguration.Builder configuration;
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;

	public Spadapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// init acts on the singleton returned by getInstance, and getView later uses that
		// singleton through displayImage, so this must run first.
		imageLoader = ImageLoader.getInstance();
		configuration = new ImageLoaderConfiguration.Builder(context);
		imageLoader.init(configuration.build());
		// new Handler() binds to the calling thread, so the adapter has to be built on a thread
		// with a Looper, normally the UI thread.
		options1 = new DisplayImageOptions.Builder()
				// 设置图片在下载
				.showStubImage(R.drawable.ic_account_circle_black_48dp)
				// 是否重置imageView
				.resetViewBeforeLoading(false)
				// 下载前的延迟时间
				.delayBeforeLoading(1000)
				// 下载后是否缓存到内存中
				.cacheInMemory(true)
				// 下载后是否保存到文件中
				.cacheOnDisc(true)
				.handler(new Handler())
				// 资源为空图标
				.showImageForEmptyUri(R.drawable.ic_account_circle_black_48dp)
				.showImageOnFail(R.drawable.ic_account_circle_black_48dp)
				.build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an id matches the same row only while the list order
		// is unchanged.
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup viewGroup) {
		// Inflation and findViewById run only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.caspbnb, null);
			viewHolder.头像 = (ImageView) convertView.findViewById(R.id.sp_tx);// 头像
			viewHolder.标题 = (TextView) convertView.findViewById(R.id.sp_bt);// 标题
			viewHolder.内容 = (TextView) convertView.findViewById(R.id.sp_js);// 简介
			viewHolder.时间 = (TextView) convertView.findViewById(R.id.sp_sj);// 时间
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(arg0);
		String tx = map.get("icon").toString();
		String bt = map.get("title").toString();
		String js = map.get("message").toString();
		String sj = map.get("time").toString();
		String time = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If parsing fails, time stays empty, so the row shows a blank time instead of the one
		// left over from the recycled view.
		try {
			Date date = sdf.parse(sj);
			time = fromToday(date);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		imageLoader.displayImage(tx, viewHolder.头像, options1);
		viewHolder.标题.setText(bt);
		viewHolder.内容.setText(js);
		viewHolder.时间.setText(time);
		return convertView;
	}

	class ViewHolder {
		public ImageView 头像;// 头像
		public TextView 标题;// 标题
		public TextView 内容;// 简介
		public TextView 时间;// 时间
	}

	/**
	 * Turns the whole seconds between targetDate and now into a relative phrase. Each bound is
	 * inclusive, a month counts as 30 days and a year as 360. For example, 7200 s gives "2小时前",
	 * 100000 s falls between one and two days and gives "昨天", and 4000000 s divided by 2592000
	 * gives "1个月前". A future date makes m negative, so it lands in the minutes branch.
	 */
	public static String fromToday(Date targetDate) {
		Calendar target = Calendar.getInstance();
		target.setTime(targetDate);
		long l = targetDate.getTime() / 1000;
		long m = new Date().getTime() / 1000 - l;
		String a = null;
		if (m <= ONE_HOUR)
			a = (m / ONE_MINUTE) + "分钟前";
		else if (m <= ONE_DAY) {
			a = (m / ONE_HOUR) + "小时前";
		} else if (m <= ONE_DAY * 2) {
			a = "昨天";
		} else if (m <= ONE_DAY * 3) {
			a = "前天";
		} else if (m <= ONE_MONTH) {
			long b = m / ONE_DAY;
			a = b + "天前";
		} else if (m <= ONE_YEAR) {
			long b = m / ONE_MONTH;
			long c = m % ONE_MONTH / ONE_DAY;
			a = b + "个月前";
		} else {
			long b = m / ONE_YEAR;
			int c = (target.get(Calendar.MONTH) + 1);
			a = b + "年前";
		}

		return a;
	}

	/**
	 * These are durations in seconds, to match the second resolution of m in fromToday.
	 */
	private static final long ONE_MINUTE = 60;
	private static final long ONE_HOUR = 3600;
	private static final long ONE_DAY = 86400;
	private static final long ONE_MONTH = ONE_DAY * 30;
	private static final long ONE_YEAR = ONE_MONTH * 12;
}
