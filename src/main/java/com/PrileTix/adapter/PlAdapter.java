/*
 * Renders numbered comment rows from a list of object maps, recycling row views through a
 * ViewHolder kept as each view's tag. Each row shows an avatar loaded through the shared Universal
 * Image Loader, a name, the text, a floor number taken from the position, a relative time from
 * fromToday, and a badge shown only for "vip" entries. fromToday is static and works on whole
 * seconds against the current clock.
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
import com.PrileTix.View.imageview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PlAdapter extends BaseAdapter {  
    private ViewHolder viewHolder;  
    private Context context;  
    private List<Map<String, Object>> data;  
    private LayoutInflater mInflater;
    /**
     * Units in seconds; a month is taken as 30 days and a year as 360 days, so 2592000 = 30 ×
     * 86400 and 31104000 = 12 × 2592000.
     */
    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 3600;
    private static final long ONE_DAY = 86400;
    private static final long ONE_MONTH = 2592000;
    private static final long ONE_YEAR = 31104000;
    private ImageLoader imageLoader;
    private ImageLoaderConfiguration.Builder configuration;
    private DisplayImageOptions options1;
    /**
     * Initialises the process-wide ImageLoader singleton and builds the avatar options before any
     * row is drawn.
     */
    public PlAdapter(Context context, List<Map<String, Object>> data){  
        this.context = context;  
        this.data = data;
        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoader.getInstance();  
		configuration = new ImageLoaderConfiguration.Builder(context);
		imageLoader.init(configuration.build());
		// The account-circle drawable shows while loading, for an empty URI and on failure;
		// loading waits 1000 ms and results are cached in memory and on disk.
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
    }  
  
    @Override  
    public int getCount() {  
        return data.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return data.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        // Child views are looked up once per inflated view and stored in its tag; a recycled view
        // supplies them from the tag instead.
        if(convertView == null){  
            viewHolder = new ViewHolder();  
            convertView = View.inflate(context, R.layout.activity_ft, null);  
            viewHolder.头像 = (imageview) convertView.findViewById(R.id.pl_tx);  
            viewHolder.昵称 = (TextView) convertView.findViewById(R.id.pl_nz);  
            viewHolder.内容 = (TextView) convertView.findViewById(R.id.pl_nr);  
            viewHolder.时间 = (TextView) convertView.findViewById(R.id.pl_sj);  
            viewHolder.jl = (TextView) convertView.findViewById(R.id.pl_jl);
            viewHolder.vip = (ImageView) convertView.findViewById(R.id.pl_vip);
            convertView.setTag(viewHolder);  
        }else{  
            viewHolder = (ViewHolder) convertView.getTag();  
        }  
        Map<String, Object> item = data.get(position);  
        // Each of the five keys must map to a non-null value, because toString is called on every
        // one.
        String 头像 = item.get("icon2").toString();  
        String 昵称 = item.get("user2").toString();  
        String 内容 = item.get("message2").toString();  
        String 时间 = item.get("time2").toString();  
        String vip = item.get("vip").toString();
        String dj="";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
        // A time string not in the yyyy-MM-dd HH:mm:ss shape throws, is printed, and leaves the
        // label empty.
        dj= fromToday(sdf.parse(时间));
      
    } catch (Exception e) {
        System.out.println(e.getMessage());
    }
        imageLoader.displayImage(头像, viewHolder.头像, options1);
        
        viewHolder.昵称.setText(昵称);  
        viewHolder.内容.setText(内容);  
        // Floor number is one-based, e.g. position 0 shows 1 followed by a fixed suffix.
        viewHolder.jl.setText((position+1) + "楼");  
        viewHolder.时间.setText(dj);  
        // Both branches set visibility, so a recycled view that showed the badge is hidden again
        // for a non-"vip" row.
        if(vip.equals("vip"))
        	viewHolder.vip.setVisibility(View.VISIBLE);
        else 
        	viewHolder.vip.setVisibility(View.GONE);
        return convertView;  
    }  
  
    class ViewHolder{  
        public ImageView 头像;  
        public TextView 昵称;  
        public TextView 内容;  
        public TextView 时间;  
        public TextView jl;
        public ImageView vip;
    } 
    /**
     * Computes r, the elapsed whole seconds from time to now, then picks the first bracket r fits.
     */
    public static String fromToday(Date time) {
        long diff;
        long r = 0;
        String str_r="";
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        diff = (time.getTime() / 1000);
        r = ((new Date().getTime()) / 1000 - diff);
        // Up to one hour shows truncated minutes, e.g. r = 150 gives 2 with a fixed suffix; a
        // future time gives a negative r and also lands here.
        if (r <= ONE_HOUR) {
            r =  r / ONE_MINUTE;
            str_r = r + "分钟前";
        } else if (r <= ONE_DAY) {  
            // Up to one day shows whole hours, e.g. 7200 seconds gives 2.
            r = r / ONE_HOUR;
            str_r = r + "小时前";
        } else if (r <= ONE_DAY * 2) {
            str_r =  "昨天";
        } else if (r <= ONE_DAY*3) {
        	str_r= "前天";
        } else if (r <= ONE_MONTH) { 
            // Up to 30 days shows whole days, e.g. 400,000 seconds gives 4.
            r = r / ONE_DAY;
            str_r = r + "天前";
        } else if (r <= ONE_YEAR) {
            // Up to 360 days the label uses only the month count, e.g. 5,184,000 seconds gives 2.
            long month = r / ONE_MONTH;
            r = r % ONE_MONTH / ONE_DAY;
            str_r = month + "个月前";
        } else {
            // Beyond 360 days only the year count reaches the label, e.g. 62,208,000 seconds gives
            // 2.
            long year = r / ONE_YEAR;
            int month = c.get(Calendar.MONTH) + 1;
            str_r = year + "年前";
        } 
        return str_r;  
    }
   }
