/*
 * Lists the posts of one author, newest first, limited to posts whose SH value is one of six
 * categories. The author id and the title text come as extras on the launching intent. read()
 * queries Bmob, and PostsQueryListener maps each post to a row of string fields in 数据, which
 * TzAdapter draws. Pull-to-refresh repeats read() after one second, tapping a row opens Plactivity
 * with that row's fields as extras, and a failed query stops the spinners and shows an alert.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.PrileTix.adapter.TzAdapter;
import com.PrileTix.data.posts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class wdtzactivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	private ProgressDialog dialog;
	private Intent 接收;
	private ListView 显示;
	private TzAdapter 适配器;
	/**
	 * Row maps shared by the adapter, the query callback and the click handler. The adapter wraps
	 * this same object, so it is refilled in place rather than replaced.
	 */
	private ArrayList<Map<String, Object>> 数据 = new ArrayList<Map<String, Object>>();
	private SwipeRefreshLayout swipeView;
	private FloatingActionButton	fab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		显示 = (ListView) findViewById(R.id.mainListView);
		显示.setOnItemClickListener(this);
		TextView 标题栏 = (TextView) findViewById(R.id.text);
		接收 = getIntent();
		标题栏.setText(接收.getStringExtra("帖子"));
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner can be cancelled with back but not by touching outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("加载中...");
		dialog.setMessage("网络有点慢,请等待！");
		dialog.show();
		// Runs asynchronously; the rest of onCreate finishes while the query is in flight.
		read();
				swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
				swipeView.setColorSchemeResources(
            android.R.color.holo_red_light, 
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_blue_bright);
         swipeView.setOnRefreshListener(new PostsRefreshListener());			
			fab = (FloatingActionButton) findViewById(R.id.fab);
    // The shared main layout's floating button is hidden on this screen.
    fab.setVisibility(View.GONE);
	}

	/**
	 * Rows fade in over 500 ms each. With a delay factor of 1, row n starts n times 500 ms after
	 * the first, so the fourth row begins at 1500 ms.
	 */
	private void list() {
		适配器 = new TzAdapter(wdtzactivity.this, 数据);
		AlphaAnimation	anim = new AlphaAnimation(0,1);
		anim.setDuration(500);
		LayoutAnimationController	controller= new LayoutAnimationController(anim,1);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		显示.setLayoutAnimation(controller);
		显示.setAdapter(适配器);
	}

	public void read() {
		BmobQuery<posts> query = new BmobQuery<posts>();
		query.order("-createdAt");
		query.setLimit(1000);
		// Unlike the favourites screen, this filter reads the extra keyed "duo", not "ID".
		query.addWhereEqualTo("duo", 接收.getStringExtra("duo"));
		// A post is kept only if its SH value equals one of these six strings; other values are
		// excluded from the list.
		query.addWhereContainedIn("SH", Arrays.asList("教程","分享","vip", "世界", "水帖","王者"));		
		// Only the author pointer is filled, which is enough for the vip and xb reads in
		// onSuccess.
		query.include("duo");
query.findObjects(this ,new PostsQueryListener());
	}
	class PostsQueryListener extends FindListener<posts> {
		public void onSuccess(List<posts> object) {
			// A new adapter is attached before the refill, so the fade-in plays again on each
			// successful load.
			list();
			数据.clear();
         swipeView.setRefreshing(false);
      	dialog.dismiss();
			for (posts post : object) {
				String title = post.getTitle();
				String ID = post.getObjectId();
				String time = post.getCreatedAt();
				String user = post.getuser();
				String message = post.getMessage();
				// Converting vip with toString keeps every map value a String for the casts in
				// onItemClick.
				String vip = post.getduo().getvip().toString();
				String xb = post.getduo().getxb();
				String tp = post.gettp();
				String tp2 = post.gettp2();
				String tp3 = post.gettp3();
				String tp4 = post.gettp4();
				String tp5 = post.gettp5();
				String tp6 = post.gettp6();
				String icon = post.getgj();
				String yz = post.getYZ();
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("yz", yz);
				item.put("vip", vip);
				item.put("xb", xb);
				item.put("title", title);
				item.put("message", message);
				item.put("time", time);
				item.put("user", user);
				item.put("icon", icon);
				item.put("ID", ID);
				item.put("tp", tp);
				item.put("tp2", tp2);
				item.put("tp3", tp3);
				item.put("tp4", tp4);
				item.put("tp5", tp5);
				item.put("tp6", tp6);
				数据.add(item);
			}

			// One notify after the loop redraws every row. A result with no rows leaves the list
			// empty.
			适配器.notifyDataSetChanged();
		}
		public void onError(int i, String s) {
			dialog.dismiss();
         swipeView.setRefreshing(false);
			网络不可用();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4) {
		// The cast matches the HashMap type created in onSuccess.
		HashMap<String, Object> map = (HashMap<String, Object>) 显示.getItemAtPosition(p3);
		String user = (String) map.get("user");
		String title = (String) map.get("title");
		String message = (String) map.get("message");
		String time = (String) map.get("time");
		String icon = (String) map.get("icon");
		String id = (String) map.get("ID");
		String tp = (String) map.get("tp");
		String tp2 = (String) map.get("tp2");
		String tp3 = (String) map.get("tp3");
		String tp4 = (String) map.get("tp4");
		String tp5 = (String) map.get("tp5");
		String tp6 = (String) map.get("tp6");
		String yz = (String) map.get("yz");
		String vip = (String) map.get("vip");
		String xb = (String) map.get("xb");
		Intent intent = new Intent();
		intent.putExtra("user", user);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("time", time);
		intent.putExtra("icon", icon);
		intent.putExtra("ID", id);
		intent.putExtra("tp", tp);
		intent.putExtra("tp2", tp2);
		intent.putExtra("tp3", tp3);
		intent.putExtra("tp4", tp4);
		intent.putExtra("tp5", tp5);
		intent.putExtra("tp6", tp6);
		intent.putExtra("yz", yz);
		intent.putExtra("vip", vip);
		intent.putExtra("xb", xb);
		// The extras use the same keys as the row map, so Plactivity reads them back by those
		// names.
		intent.setClass(wdtzactivity.this, com.PrileTix.Pl.Plactivity.class);
		startActivity(intent);
	}
	/**
	 * Has the signature of a layout click handler and only finishes the activity.
	 */
	public void 返回(View v) {
		finish();

	}
	/**
	 * Shown after both spinners are stopped, telling the user to check the network connection.
	 */
	public void 网络不可用() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_nh);
		builder.setTitle("提示");
		builder.setMessage("请检查网络连接");
		builder.setPositiveButton("确认",new PostsDismissListener());
		builder.show();
	}
	class PostsRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    	@Override
   		public void onRefresh() {
       // The one-second delay runs on the main thread; setRefreshing(false) in either callback
       // ends the pull spinner.
       new Handler().postDelayed(new PostsDelayedRefresh(), 1000);
  	 	}
		class PostsDelayedRefresh implements Runnable {
      	@Override
       	public void run() {
      	read();
       	}
    	}
	}
	/**
	 * Only dismisses the alert; the user can pull down to try again.
	 */
	class PostsDismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface p1, int p2) {
			p1.dismiss();
		}
	}
}
