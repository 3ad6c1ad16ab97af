/*
 * Binds a list of comment maps to rows that show an avatar loaded by URL, a user name, the comment
 * text, a floor number, a relative time and an optional VIP badge. The constructor initialises the
 * process-wide Universal Image Loader singleton with display options. getView inflates the row
 * layout only when no recycled view exists, caches the child views in a ViewHolder stored as the
 * view's tag, and fills them from the map at that position. The timestamp text is parsed and
 * handed to fromToday for a relative Chinese phrase.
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
import com.PrileTix.View.TextEditorView;
import com.PrileTix.View.imageview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class aPlAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Each map must hold non-null values under "icon2", "user2", "message2", "time2" and "vip",
	 * because getView calls toString on each of them.
	 */
	private List<Map<String, Object>> data;
	private ViewHolder viewHolder;
	private ImageLoaderConfiguration.Builder configuration;
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;

	public aPlAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// init acts on the singleton that getView later uses through displayImage, so this step
		// must come before any row is bound.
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
		return arg0;
	}

	
	@Override
	public View getView(int arg0, View convertView, ViewGroup viewGroup) {
		// Inflation and view lookup run only for a new row; a recycled row reuses the holder kept
		// in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_ft1, null);
			// The avatar is cast to the custom imageview type but stored in an ImageView field,
			// which is the type displayImage accepts.
			viewHolder.头像 = (imageview) convertView.findViewById(R.id.pl_tx);// 头像
			viewHolder.昵称 = (TextView) convertView.findViewById(R.id.pl_nz);// 昵称
			viewHolder.内容 = (TextEditorView) convertView.findViewById(R.id.pl_nr);// 简介
			viewHolder.时间 = (TextView) convertView.findViewById(R.id.pl_sj);// 时间
			viewHolder.jl = (TextView) convertView.findViewById(R.id.pl_jl);// 楼层
			viewHolder.vip = (ImageView) convertView.findViewById(R.id.pl_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(arg0);
		String tx = map.get("icon2").toString();
		String nc = map.get("user2").toString();
		String js = map.get("message2").toString();
		String sj = map.get("time2").toString();
		String vip = map.get("vip").toString();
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
		viewHolder.昵称.setText(nc);
		viewHolder.内容.setText(js);
		// The floor label comes from the list position, not from the map. Position 0 shows "1楼",
		// so the labels shift when rows are inserted or removed.
		viewHolder.jl.setText((arg0+1)+"楼");
		viewHolder.时间.setText(time);
		// Both branches set visibility, because a recycled row would otherwise keep the badge
		// state of its previous position.
		if(vip.equals("vip")){
			viewHolder.vip.setVisibility(View.VISIBLE);
		}else{
			viewHolder.vip.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView 头像;// 头像
		public TextView 昵称;// 昵称
		public TextEditorView 内容;// 简介
		public TextView 时间;// 时间
		public TextView jl;// 楼层
		public ImageView vip;// vip
	}

	/**
	 * Turns the whole seconds between targetDate and now into a relative phrase. Each bound is
	 * inclusive, a month counts as 30 days and a year as 360. For example, 86400 s is still within
	 * ONE_DAY and gives "24小时前", while 86401 s gives "昨天". A future date makes m negative and
	 * lands in the minutes branch.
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
