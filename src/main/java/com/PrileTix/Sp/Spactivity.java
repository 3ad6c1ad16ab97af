/*
 * Shows a scrolling list of video entries fetched ten at a time from a Bmob table, newest first,
 * and opens Xpactivity with the tapped entry. The list, its adapter and the DataLoad skip offset
 * are shared by every listener. Reaching the bottom advances the offset and appends the next page.
 * Pull-to-refresh resets the offset and clears the list. Both query callbacks dismiss the loading
 * dialog and stop the refresh spinner, whatever the outcome.
 */
package com.PrileTix.Sp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.PrileTix.R;
import com.PrileTix.adapter.Spadapter;
import com.PrileTix.data.Spop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Spactivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	private SwipeRefreshLayout swipeView;
	private ListView listView;
	private FloatingActionButton fab;
	private ProgressDialog dialog;
	private Spadapter adapter;
	private Toast mToast;
	private Intent transferIntent;
	/**
	 * Rows the adapter shows; each map holds the keys title, message, time, icon and 链接, and rows
	 * are only ever appended or cleared in place, so notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	/**
	 * Number of rows the next query skips, moved in steps of 10 to match the page size set in
	 * read.
	 */
	private int DataLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		listView = (ListView)findViewById(R.id.mainListView);
		listView.setOnItemClickListener(this);
		((TextView)findViewById(R.id.text)).setText("视频");

		// Shown before the first read and again on each bottom hit; both QueryListener callbacks
		// dismiss it.
		dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("加载中...");
        dialog.setMessage("网络有点慢,请等待！");
        dialog.show();

		swipeView = (SwipeRefreshLayout)findViewById(R.id.swipe_list);
		swipeView.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
		swipeView.setEnabled(true);
		swipeView.setOnRefreshListener(new RefreshListener());


		fab = (FloatingActionButton)findViewById(R.id.fab);
		fab.setVisibility(View.GONE);


		listView.setOnScrollListener(new ScrollListener());
		// The adapter must exist before read, because onSuccess calls notifyDataSetChanged on it.
		list();
		read();
	}

	private void list() {
		adapter = new Spadapter(this, dataList);
		listView.setAdapter(adapter);
	}


	public void read() {
		BmobQuery<Spop> query = new BmobQuery<Spop>();
		// With DataLoad at 20, this asks for the 21st to 30th newest rows.
		query.order("-createdAt");
		query.setLimit(10);
		query.setSkip(DataLoad);
		query.findObjects(this, new QueryListener());
	}

	class QueryListener extends FindListener<Spop> {
		@Override
		public void onSuccess(List<Spop> list) {
			dialog.dismiss();
			swipeView.setRefreshing(false);
			// An empty page adds nothing and only tells the user there is no more.
			if (list.size() != 0) {
				for (Spop video: list) {
					String  bt=video.getBt();
					String  sj=video.getCreatedAt();
					String  Js=video.getJs();
					// The value read by getDy goes under "icon" and the one read by gettp under
					// "链接".
					String  Dz=video.getDy();
					String  lj=video.gettp();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("title", bt);
					map.put("message",Js);
					map.put("time", sj);
					map.put("icon", Dz);
					map.put("链接", lj);
					dataList.add(map);
				}
				adapter.notifyDataSetChanged();
			}
			else {
				showToast("没有更多了≥﹏≤");
			}
		}
		@Override
		public void onError(int code, String msg) {
			dialog.dismiss();
			swipeView.setRefreshing(false);
			// A failed next page is asked for again on the next bottom hit.
			if (DataLoad > 0) {
				DataLoad -= 10;
			}
			网络不可用();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds as long as the adapter returns the HashMap rows built in onSuccess; icon
		// is the one row key not passed on.
		final HashMap<String, Object> map = (HashMap<String, Object>) listView.getItemAtPosition(position);
		String title = (String)map.get("title");
		final String message = (String)map.get("message");
		String time = (String)map.get("time");
		String lj = (String)map.get("链接");
		transferIntent = new Intent();
		transferIntent.putExtra("title", title);
		transferIntent.putExtra("message", message);
		transferIntent.putExtra("time", time);
		transferIntent.putExtra("链接", lj);
		transferIntent.setClass(this, Xpactivity.class);
		startActivity(transferIntent);

	}

	public void 返回(View v) {
		finish();
	}

	public void 网络不可用() {
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_nh)
			.setTitle("提示")
			.setMessage("请检查网络连接")
			.setPositiveButton("确认", new DialogClickListener())
			.show();
	}

	public void showToast(String text) {
		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	// 网络异常后的处理
	class DialogClickListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	// 列表下拉刷新
	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			// The Handler is created on the UI thread, so the reload runs there one second after
			// the pull.
			final Handler handler = new Handler();
			handler.postDelayed(new RefreshRunnable(), 1000);
		}
		class RefreshRunnable implements Runnable {
			@Override
			public void run() {
				//下拉刷新列表从头开始读取
				DataLoad = 0;
				read();
				
				// 清除list
				dataList.clear();
				// The visible list is emptied at once; the first page is appended when onSuccess
				// arrives.
				adapter.notifyDataSetChanged();
			}
		}
	}


	class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView list, int scroll) {
			switch (scroll) {
				// The check runs only once scrolling has stopped.
				case SCROLL_STATE_IDLE:
					// With 10 rows loaded, this holds when row index 9 is visible, and DataLoad
					// then goes from 0 to 10.
					if (list.getLastVisiblePosition() == (list.getCount() - 1)) {
						// 检测到已经滑到底部
						dialog.show();
						DataLoad += 10;
						read();
					}
					break;
			}
		}
		@Override
		public void onScroll(AbsListView list, int firstItem, int currentItem, int allItem) {
			//未使用
		}
	}


	@Override
	public void onBackPressed() {
		cancelToast();
		super.onBackPressed();
	}
}
