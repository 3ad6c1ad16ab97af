/*
 * Searches a Bmob posts table and lists the matches, then opens Plactivity with the tapped post. A
 * tap on the search icon runs read, and read filters on two things: the launching intent's "ss"
 * extra and the trimmed keyword typed in the EditText. On success, a fresh adapter is built, and
 * the shared row list is replaced with one fifteen-key map per post. Tapping a row forwards that
 * map's values as intent extras.
 */
package com.PrileTix.Ss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.PrileTix.Pl.Plactivity;
import com.PrileTix.R;
import com.PrileTix.adapter.TzAdapter;
import com.PrileTix.data.posts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ssactivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	private EditText abab;
	private ListView listView;
	private Intent transferIntent;
	/**
	 * One map per found post, keyed yz, vip, xb, title, message, time, user, icon, ID and tp
	 * through tp6.
	 */
	private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private TzAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ss);
		listView = (ListView)findViewById(R.id.abcc);
		listView.setOnItemClickListener(this);
		ImageView ss = (ImageView)findViewById(R.id.ss);
		ss.setOnClickListener(new SearchClickListener());
		((TextView)findViewById(R.id.text)).setText("搜索");
		abab = (EditText)findViewById(R.id.abab);
	}
	/**
	 * Each child's fade starts a full 500 ms after the previous one because the delay is 1.0 of
	 * the duration, so the fourth row begins at 1500 ms.
	 */
	private void list() {
		adapter = new TzAdapter(this, dataList);
		// 创建动画
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(500);
		LayoutAnimationController controller = new LayoutAnimationController(alpha, 1.0f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(controller);
		listView.setAdapter(adapter);
	}
	class SearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			read();
		}
	}
	public void read() {
		BmobQuery<posts> query = new BmobQuery<posts>();
		// All matches come back in one query of at most 1000 rows; there is no paging.
		query.setLimit(1000);
		Intent intent = getIntent();
		String SS = intent.getStringExtra("ss");
		String keyword = abab.getText().toString().trim();
		// The "ss" extra from the intent that opened this screen must equal the post's SH field,
		// and the title must contain the keyword.
		query.addWhereEqualTo("SH", SS);
		query.addWhereContainsAll("title", Arrays.asList(keyword));
		// Loads the SH and duo pointers with each post, so getduo() below returns an object whose
		// vip and xb can be read.
		query.include("SH,duo");
		query.findObjects(this, new SearchResultListener());
	}
	class SearchResultListener extends FindListener<posts> {
		@Override
		public void onSuccess(List<posts> list) {
			// 构造adapter
			list();
			// 清空数据
			dataList.clear();
			int count = list.size();
			Toast.makeText(Ssactivity.this, "搜索到" + count + "条数据", 2000).show();
			// 将数据加入dataList
			for (posts post : list) {
				String bt = post.getTitle();
				String ID = post.getObjectId();
				String sj = post.getCreatedAt();
				String user = post.getuser();
				String message = post.getMessage();
				// vip is turned into a String here, so the row map holds only strings for
				// onItemClick to cast.
				String vip = post.getduo().getvip().toString();
				String xb = post.getduo().getxb();
				String TP = post.gettp();
				String TP2 = post.gettp2();
				String TP3 = post.gettp3();
				String TP4 = post.gettp4();
				String TP5 = post.gettp5();
				String TP6 = post.gettp6();
				String Dz = post.getgj();
				String yz = post.getYZ();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("yz", yz);
				map.put("vip", vip);
				map.put("xb", xb);
				map.put("title", bt);
				map.put("message", message);
				map.put("time", sj);
				map.put("user", user);
				map.put("icon", Dz);
				map.put("ID", ID);
				map.put("tp", TP);
				map.put("tp2", TP2);
				map.put("tp3", TP3);
				map.put("tp4", TP4);
				map.put("tp5", TP5);
				map.put("tp6", TP6);
				dataList.add(map);
			}
			// 通知listView刷新
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onError(int arg0, String arg1) {
			Toast.makeText(Ssactivity.this, "请检查网络是否可用！", 2000).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// As in the search results, every value is read back as a String from the HashMap row
		// built in onSuccess.
		final HashMap<String, Object> map = (HashMap<String, Object>) listView.getItemAtPosition(position);
		String user = (String)map.get("user");
		String title = (String)map.get("title");
		String message = (String)map.get("message");
		String time = (String)map.get("time");
		String icon = (String)map.get("icon");
		String ID = (String)map.get("ID");
		String TP = (String)map.get("tp");
		String TP2 = (String)map.get("tp2");
		String TP3 = (String)map.get("tp3");
		String TP4 = (String)map.get("tp4");
		String TP5 = (String)map.get("tp5");
		String TP6 = (String)map.get("tp6");
		String YZ = (String)map.get("yz");
		String vip = (String)map.get("vip");
		String xb = (String)map.get("xb");
		transferIntent = new Intent();
		transferIntent.putExtra("user", user);
		transferIntent.putExtra("title", title);
		transferIntent.putExtra("message", message);
		transferIntent.putExtra("time", time);
		transferIntent.putExtra("icon", icon);
		transferIntent.putExtra("ID", ID);
		transferIntent.putExtra("tp", TP);
		transferIntent.putExtra("tp2", TP2);
		transferIntent.putExtra("tp3", TP3);
		transferIntent.putExtra("tp4", TP4);
		transferIntent.putExtra("tp5", TP5);
		transferIntent.putExtra("tp6", TP6);
		transferIntent.putExtra("yz", YZ);
		transferIntent.putExtra("vip", vip);
		transferIntent.putExtra("xb", xb);
		// All fifteen values are forwarded to Plactivity under the same keys they have in the row
		// map.
		transferIntent.setClass(this, Plactivity.class);
		startActivity(transferIntent);

	}

	/**
	 * Bound as a click handler by name from the layout; closes the screen.
	 */
	public void 返回(View v) {
		finish();
	}
}
