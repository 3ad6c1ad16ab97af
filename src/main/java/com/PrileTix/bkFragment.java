/*
 * Shows a pull-to-refresh list of posts under a header of six category tiles. onCreateView
 * connects each tile to a category screen, builds the adapter over dataList, then calls read. read
 * asks the Bmob backend for up to 20 of the newest posts in five categories. PostQueryListener
 * turns each post into a map and appends it to dataList, which the adapter displays. A pull to
 * refresh clears dataList and reads again, and tapping a row copies that row's map into extras for
 * the post detail screen.
 */
package com.PrileTix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.PrileTix.Pl.Plactivity;
import com.PrileTix.adapter.TzAdapter;
import com.PrileTix.bkq.BkqActivity;
import com.PrileTix.bkq.VBBActivity;
import com.PrileTix.data.posts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class bkFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	private View head;
	private ListView listView;
	private SwipeRefreshLayout swipeView;
	/**
	 * Backs the adapter. Each entry holds one post's fields under the keys that onItemClick reads
	 * back. The list is changed in place and the adapter is notified; it is never replaced.
	 */
	private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private LinearLayout jc;
	private LinearLayout fx;
	private LinearLayout qz;
	private LinearLayout st;
	private LinearLayout sj;
	private LinearLayout wz;
	private TzAdapter adapter;
	private FloatingActionButton floatingActionButton;
	/**
	 * Skip offset that read passes to the query. The refresh task sets it to 0 before reloading.
	 */
	private int DataLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main, container, false);
		// Bmob has to be initialized before read sends its query at the end of this method.
		Bmob.initialize(getActivity(), "YOUR_BMOB_APPLICATION_ID");
		listView = (ListView) view.findViewById(R.id.mainListView);//初始化listview
		listView.setOnItemClickListener(this);//listview的点击事件
		// The header goes in before list calls setAdapter. It also takes position 0, so row taps
		// arrive shifted by one.
		head = getActivity().getLayoutInflater().inflate(R.layout.activity_bk,listView, false);//引入头文件
		listView.addHeaderView(head);//加载头文件
		jc = (LinearLayout) head.findViewById(R.id.jc);//教程
		fx = (LinearLayout) head.findViewById(R.id.fx);//分享
		qz = (LinearLayout) head.findViewById(R.id.qz);//求助
		st = (LinearLayout) head.findViewById(R.id.st);//水贴
		sj = (LinearLayout) head.findViewById(R.id.sj);//世界
		wz = (LinearLayout) head.findViewById(R.id.ry);//王者
        jc.setOnClickListener(new bkFragment.TutorialClickListener());
		fx.setOnClickListener(new ShareClickListener());
		qz.setOnClickListener(new HelpClickListener());
		st.setOnClickListener(new ChatClickListener());
		sj.setOnClickListener(new WorldClickListener());
		wz.setOnClickListener(new KingGloryClickListener());
		RelativeLayout rl=(RelativeLayout) view.findViewById(R.id.maininclude);
		rl.setVisibility(View.GONE);//设置标题隐藏
		swipeView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_list);
		swipeView.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_blue_bright);
		swipeView.setEnabled(true);
		swipeView.setOnRefreshListener(new RefreshListener());
		floatingActionButton=(FloatingActionButton) view.findViewById(R.id.fab);
		floatingActionButton.setVisibility(View.GONE);//隐藏悬浮按钮
		// list has to run first, because the adapter must exist before the query callback calls
		// notifyDataSetChanged.
		list();
		read();
		return view;
	}
	private void list(){
		adapter = new TzAdapter(getActivity(), dataList);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		// Delay 1 is one full animation length per row. Each row's 500 ms fade starts 500 ms after
		// the one above it, in list order.
		LayoutAnimationController alphaController = new LayoutAnimationController(
				alphaAnimation, 1);
		alphaController
				.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(alphaController);
		listView.setAdapter(adapter);
	}

	/**
	 * Each header listener opens a category screen with three extras: a category value, a key and
	 * a section title. Only the help tile opens VBBActivity; the other five open BkqActivity.
	 */
	class TutorialClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent();//跳转
			intent.putExtra("数值", "教程");
			intent.putExtra("多帖子", "jc");
			intent.putExtra("帖子类型", "玩机教程");
			intent.setClass(getActivity(), BkqActivity.class);
			startActivity(intent);
		}
	}

	class ShareClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent();//跳转
			intent.putExtra("数值", "分享");
			intent.putExtra("多帖子", "fx");
			intent.putExtra("帖子类型", "资源分享");
			intent.setClass(getActivity(), BkqActivity.class);
			startActivity(intent);
		}
	}

	class HelpClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent();//跳转
			intent.putExtra("数值", "aide");
			intent.putExtra("多帖子", "aide");
			intent.putExtra("帖子类型", "AIDE论区");
			intent.setClass(getActivity(), VBBActivity.class);
			startActivity(intent);
		}
	}

	class ChatClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent();//跳转
			intent.putExtra("数值", "水帖");
			intent.putExtra("多帖子", "水帖");
			intent.putExtra("帖子类型", "闲聊水帖");
			intent.setClass(getActivity(), BkqActivity.class);
			startActivity(intent);
		}
	}

	class WorldClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent();//跳转
			intent.putExtra("数值", "世界");
			intent.putExtra("多帖子", "sj");
			intent.putExtra("帖子类型", "我的世界");
			intent.setClass(getActivity(), BkqActivity.class);
			startActivity(intent);
		}
	}
	class KingGloryClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent();//跳转
			intent.putExtra("数值", "王者");
			intent.putExtra("多帖子", "wz");
			intent.putExtra("帖子类型", "王者荣耀");
			intent.setClass(getActivity(), BkqActivity.class);
			startActivity(intent);
		}
	}

	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		public void onRefresh() {
			// The spinner is hidden right away. The reload is posted with zero delay, so it runs
			// on the main thread after this callback returns.
			swipeView.setRefreshing(false);
			new Handler().postDelayed(new RefreshListener.RefreshDelayTask(),0);
		}
		class RefreshDelayTask implements Runnable{

			public void run() {
				// Clearing first makes the new results replace the old rows instead of being added
				// after them. Notifying here empties the visible list while the query runs.
				DataLoad = 0;
				dataList.clear();
				adapter.notifyDataSetChanged();
				read();
			}

		}
	}
	/**
	 * Asks for 20 posts sorted by createdAt, newest first (the minus sign means descending),
	 * skipping DataLoad rows; for example, DataLoad 0 returns the 20 newest. include("duo") loads
	 * the linked object in the same query so getduo() has data in the callback. Results arrive
	 * later in PostQueryListener.
	 */
	public void read() {
		BmobQuery<posts> query = new BmobQuery<posts>();
		query.order("-createdAt");
		query.setLimit(20);
		query.setSkip(DataLoad);
		String[] categories ={"教程","分享","世界","水帖","王者"};
		query.addWhereContainedIn("SH",Arrays.asList(categories));
		query.include("duo");
		query.findObjects(getActivity(), new PostQueryListener());
	}
	class PostQueryListener extends FindListener<posts> {

		/**
		 * Always appends, so any caller that wants a fresh list must clear dataList first. An
		 * empty result shows a toast and leaves the rows as they are.
		 */
		public void onSuccess(List<posts> list) {
			swipeView.setRefreshing(false);
			if (list.size() == 0) {
				Toast.makeText(getActivity(), "没有更多了≥﹏≤", 1000)
					.show();
			} else {
				for (posts posts : list) {
					String title = posts.getTitle();
					String ID = posts.getObjectId();
					String time = posts.getCreatedAt();
					String user = posts.getuser();
					String message = posts.getMessage();
					String tp = posts.gettp();
					String tp2 = posts.gettp2();
					String tp3 = posts.gettp3();
					String tp4 = posts.gettp4();
					String tp5 = posts.gettp5();
					String tp6 = posts.gettp6();
					String Icon = posts.getgj();
					String yz = posts.getYZ();
					// vip and xb come from the linked duo object that read asked to include.
					String vip = posts.getduo().getvip().toString();
					String xb = posts.getduo().getxb();
					// These keys must match the ones onItemClick reads back.
					Map<String, Object> tg = new HashMap<String, Object>();
					tg.put("yz", yz);
					tg.put("vip", vip);
					tg.put("xb", xb);
					tg.put("title", title);
					tg.put("message", message);
					tg.put("time", time);
					tg.put("user", user);
					tg.put("icon", Icon);
					tg.put("ID", ID);
					tg.put("tp", tp);
					tg.put("tp2", tp2);
					tg.put("tp3", tp3);
					tg.put("tp4", tp4);
					tg.put("tp5", tp5);
					tg.put("tp6", tp6);
					dataList.add(tg);
				}
				adapter.notifyDataSetChanged();
			}
		}
		public void onError(int arg0, String arg1) {
			// On error only the spinner stops; the rows already shown stay.
			swipeView.setRefreshing(false);
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The header row has no data of its own, so getItemAtPosition returns null for it.
		HashMap<String, Object> hash = (HashMap<String, Object>) listView
				.getItemAtPosition(position);
		// 列表头没有数据
		if (hash == null) {
			return;
		}
		final String user = (String) hash.get("user");
		final String title = (String) hash.get("title");
		final String message = (String) hash.get("message");
		final String time = (String) hash.get("time");
		final String icon = (String) hash.get("icon");
		final String postid = (String) hash.get("ID");
		final String tp = (String) hash.get("tp");
		final String tp2 = (String) hash.get("tp2");
		final String tp3 = (String) hash.get("tp3");
		final String tp4 = (String) hash.get("tp4");
		final String tp5 = (String) hash.get("tp5");
		final String tp6 = (String) hash.get("tp6");
		final String yz = (String) hash.get("yz");
		final String vip = (String) hash.get("vip");
		final String xb = (String) hash.get("xb");
		// All fifteen values go to the detail screen under the same keys they have in the row map.
		Intent intent = new Intent();
		intent.putExtra("user", user);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("time", time);
		intent.putExtra("icon", icon);
		intent.putExtra("ID", postid);
		intent.putExtra("tp", tp);
		intent.putExtra("tp2", tp2);
		intent.putExtra("tp3", tp3);
		intent.putExtra("tp4", tp4);
		intent.putExtra("tp5", tp5);
		intent.putExtra("tp6", tp6);
		intent.putExtra("yz", yz);
		intent.putExtra("vip", vip);
		intent.putExtra("xb", xb);
        intent.setClass(getActivity(), Plactivity.class);
		startActivity(intent);
	}
	/**
	 * Walks the installed packages and returns true at the first exact name match. It returns
	 * false if nothing matches or the list is null.
	 */
	public static boolean isQQClientAvailable(Context 应用) {
		final PackageManager packageManager = 应用.getPackageManager();
		List<PackageInfo> 应用组 = packageManager.getInstalledPackages(0);
		if (应用组 != null) {
			for (int i = 0; i < 应用组.size(); i++) {
				String packageName = 应用组.get(i).packageName;
				if (packageName.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

}
