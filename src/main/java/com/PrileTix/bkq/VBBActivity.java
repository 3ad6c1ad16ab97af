/*
 * Shows one section's posts from Bmob as a list with a header that holds the section name, a post
 * count and a search button. onCreate reads the section key and labels from the intent, binds
 * TzAdapter to dataList, then starts the first page query and the count query. QueryListener
 * appends each page to dataList, and the adapter is notified afterwards. DataLoad is the paging
 * offset: pull-to-refresh resets it, and scrolling to the last row advances it. A row tap opens
 * the post screen with that row's fields. The floating button, shown only to a logged-in user,
 * opens the composer once the user's email is verified.
 */
package com.PrileTix.bkq;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.FindListener;

import com.PrileTix.Ft.FtActivity;
import com.PrileTix.Pl.AVVPlactivity;
import com.PrileTix.R;
import com.PrileTix.Ss.Ssactivity;
import com.PrileTix.adapter.TzAdapter;
import com.PrileTix.data.MyUser;
import com.PrileTix.data.posts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VBBActivity extends Activity implements AdapterView.OnItemClickListener {
	private View headerView;

	private ListView listView;

	private ImageLoader imageLoader;

	private com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configuration;

	private DisplayImageOptions options1;

	private LayoutInflater mInflater;

	private ProgressDialog dialog;

	private SwipeRefreshLayout swipeView;

	private FloatingActionButton fab;

	/**
	 * Rows shared with TzAdapter; QueryListener adds one map per post under the keys that
	 * onItemClick later reads back, so notifying the adapter is enough to show new rows.
	 */
	private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	private TextView moderatorView;

	private TextView typeView;

	private TextView countView;

	private MyUser myUser;

	private Intent receivedIntent;

	private String multiPostExtra;

	private ImageView searchView;

	private ImageView avatarView;

	/**
	 * Skip offset for read(): 0 on first load and refresh, plus 10 on each scroll to the end, so
	 * after two scroll loads it is 20 and the next page starts at the 21st newest post.
	 */
	private int DataLoad;

	/**
	 * Section key from the "数值" extra; it filters both queries on SH and is passed on to the
	 * search and compose screens.
	 */
	private String sectionValue; // 数值

	private String postType;

	private TzAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		listView = (ListView) findViewById(R.id.mainListView);
		listView.setOnItemClickListener(this);
		// Passing listView as parent with attachToRoot false gives the header proper layout
		// params; as a header it takes list position 0.
		headerView = getLayoutInflater().inflate(R.layout.activity_bz, listView,
				false);
		listView.addHeaderView(headerView);
		// 2、获取Intent传递的数据
		receivedIntent = getIntent();
		sectionValue = receivedIntent.getStringExtra("数值");
		multiPostExtra = receivedIntent.getStringExtra("多帖子");
		postType = receivedIntent.getStringExtra("帖子类型");
		TextView textView = (TextView) findViewById(R.id.text);
		textView.setText(postType);
		// 3、加载框
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("加载中...");
		dialog.setMessage("网络有点慢,请等待！");
		// Shown before the first query and dismissed by QueryListener on success or error; back
		// cancels it, but an outside touch does not.
		dialog.show();
		// 获取控件引用
		avatarView = (ImageView) headerView.findViewById(R.id.bz_tx);
		searchView = (ImageView) headerView.findViewById(R.id.ss);
		countView = (TextView) headerView.findViewById(R.id.ht);
		typeView = (TextView) headerView.findViewById(R.id.bz_bz);
		typeView.setText(postType);
		moderatorView = (TextView) headerView.findViewById(R.id.bz);
		// 4、图片加载
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Singleton loader initialised with a default configuration for this context.
		imageLoader = ImageLoader.getInstance();
		configuration = new ImageLoaderConfiguration.Builder(this);
		imageLoader.init(configuration.build());

		// The same account icon serves as placeholder while loading, for an empty URI and on
		// failure; images are cached in memory and on disk.
		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_account_circle_black_48dp)
				.showImageForEmptyUri(R.drawable.ic_account_circle_black_48dp)
				.showImageOnFail(R.drawable.ic_account_circle_black_48dp).resetViewBeforeLoading(false)
				.delayBeforeLoading(0).cacheInMemory(true)
				.cacheOnDisc(true).handler(new Handler()).build();
		// 在控件显示图片
		imageLoader.displayImage("http://q2.qlogo.cn/headimg_dl?bs=10000&dst_uin=10000&src_uin=10000&fid=10000&spec=100&url_enc=0&referer=bu_interface&term_type=PC",
				avatarView, options1);
		// 5、、搜索
		searchView.setOnClickListener(new SearchClickListener());
		// 6、数据加载
		// 先显示从网络获取到的数据
		list();
		read();
		帖子数量();
		// 三种数据加载
		// 1、刷新
		swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
		swipeView.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_blue_bright);
		swipeView.setEnabled(true);
		swipeView.setOnRefreshListener(new RefreshListener());
		// 2、发帖
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setVisibility(View.GONE);
		// The button stays hidden unless a user is cached locally; PostClickListener uses myUser,
		// so it only runs once this check has passed.
		myUser = BmobUser.getCurrentUser(this, MyUser.class);
		if (myUser != null) {
			fab.setVisibility(View.VISIBLE);
		}
		fab.setOnClickListener(new PostClickListener());
		// 3、滚动
		listView.setOnScrollListener(new ScrollLoadListener());
	}

	/**
	 * Rows fade in over 500 ms, and the delay factor 1.0 starts each row one full fade (500 ms)
	 * after the one before it.
	 */
	private void list() {
		// 数据适配器control
		adapter = new TzAdapter(this, dataList);
		// 显示方式
		AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
		alphaAnimation.setDuration(500);
		LayoutAnimationController 
		controller = 
			new LayoutAnimationController(alphaAnimation,1.0f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(controller);		
		listView.setAdapter(adapter);
	}
	
	/**
	 * Requests up to ten posts of this section, newest first, skipping DataLoad posts; including
	 * "duo" fetches that pointer so QueryListener can read its vip and xb without another query.
	 * The result arrives later in QueryListener.
	 */
	public void read() {
		BmobQuery<posts> query = new BmobQuery<posts>();
		query.order("-createdAt");
		query.setLimit(10); // 每次显示的条目数
		query.addWhereEqualTo("SH", sectionValue); // 添加查询条件
		query.include("duo");
		query.setSkip(DataLoad); // 跳过之前多帖子
		query.findObjects(this, new QueryListener());
	}

	/**
	 * Counts posts with the same SH filter; NETWORK_ELSE_CACHE falls back to a cached count when
	 * the network request fails.
	 */
	public void 帖子数量() {
		BmobQuery<posts> query = new BmobQuery<posts>();
		query.addWhereEqualTo("SH", sectionValue); // 添加查询条件
		query.include("SH");
		query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.count(this, posts.class,
				new CountCallback());
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// 切换到帖子界面
		HashMap<String, String> map = (HashMap<String, String>) listView
				.getItemAtPosition(position);
		// 列表头没有数据
		if (map == null) {
			return;
		}
		String user = map.get("user");
		String NVIP = map.get("vip");
		String xb = map.get("xb");
		String NTitle = map.get("title");
		String Message = map.get("message");
		String time = map.get("time");
		String user_url = map.get("icon");
		String objectid = map.get("ID");
		String tp1 = map.get("tp");
		String tp2 = map.get("tp2");
		String tp3 = map.get("tp3");
		String tp4 = map.get("tp4");
		String tp5 = map.get("tp5");
		String tp6 = map.get("tp6");
		String YZ = map.get("yz");
		// Every row field is forwarded under the same key it had in the row map.
		Intent it = new Intent();
		it.putExtra("user", user);
		it.putExtra("vip", NVIP);
		it.putExtra("xb", xb);
		it.putExtra("title", NTitle);
		it.putExtra("message", Message);
		it.putExtra("time", time);
		it.putExtra("icon", user_url);
		// 传递选择项目
		it.putExtra("ID", objectid);
		it.putExtra("tp", tp1);
		it.putExtra("tp2", tp2);
		it.putExtra("tp3", tp3);
		it.putExtra("tp4", tp4);
		it.putExtra("tp5", tp5);
		it.putExtra("tp6", tp6);
		it.putExtra("yz", YZ);
		it.setClass(this, AVVPlactivity.class);
		startActivity(it);
		Toast.makeText(this, NVIP, 1000).show();
	}

	/**
	 * The single View parameter is the form a layout android:onClick handler needs; it just closes
	 * this screen.
	 */
	public void 返回(View v) {
		finish();
	}
	
	/**
	 * Offers to send a verification mail; there is only a confirm button, and closing the dialog
	 * otherwise does nothing.
	 */
	public void 帐号验证() {
		new AlertDialog.Builder(this).setTitle("激活提示").setMessage("当前帐号未激活，是否激活！")
			.setPositiveButton("确认", new VerifyDialogClickListener()).show();
	}
	
	public void 网络不可用() {
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_nh).setTitle("提示")
				.setMessage("请检查网络连接").setPositiveButton("确认",
						new DismissClickListener()).show();
	}
	
	/**
	 * Sends the verification request for the current user's email and dismisses the dialog at
	 * once, without waiting for the reply.
	 */
	class VerifyDialogClickListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			final String email = myUser.getEmail();
			BmobUser.requestEmailVerify(VBBActivity.this, email, new EmailVerifyCallback(email));
			dialog.dismiss();
		}
		
		/**
		 * Keeps the address so the success message can name the mailbox to check.
		 */
		class EmailVerifyCallback implements EmailVerifyListener {
			
			String email;
			
			EmailVerifyCallback(String anEmail) {
				email = anEmail;
			}
			
			@Override public void onSuccess() {
				Toast.makeText(VBBActivity.this,
					"请求验证邮件成功，请到" + email + "邮箱中进行激活。", 2000).show();
			}
			
			@Override
			public void onFailure(int arg0, String arg1) {
				Toast.makeText(VBBActivity.this,
					"请求验证邮件失败:" + arg1, 2000).show();
			}
		}
	}
	
	class DismissClickListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	
	class SearchClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View arg0) {
			Intent it = new Intent();
			// The search screen receives the section key under "ss".
			it.putExtra("ss", sectionValue);
			it.setClass(VBBActivity.this, Ssactivity.class);
			startActivity(it);
		}
	}

	/**
	 * Waits one second on the main thread's handler before reloading.
	 */
	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			final Handler handler = new Handler();
			handler.postDelayed(new ReloadTask(), 1000);
		}
		
		class ReloadTask implements Runnable {
			
			@Override
			public void run() {
				// Resetting the offset makes read() fetch the first page again, and clearing the
				// old rows makes that page replace the list rather than extend it.
				DataLoad = 0;
				read();
				dataList.clear();
			}
		}
	}

	class PostClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			// Boolean.TRUE.equals treats a null verified flag the same as false, so such users get
			// the activation prompt.
			if (Boolean.TRUE.equals(myUser.getEmailVerified())) {
				Intent in = new Intent();
				// The composer receives the "多帖子" value as "审核" and the section key as "通过".
				in.putExtra("审核", multiPostExtra);
				in.putExtra("通过", sectionValue);
				in.setClass(VBBActivity.this, FtActivity.class);
				startActivity(in);
			} else {
				帐号验证();
			}
		}
	}

	class ScrollLoadListener implements AbsListView.OnScrollListener {
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Fires when scrolling stops with the last item visible; getCount includes the
				// header, so with 10 rows the count is 11 and the last position is 10.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					dialog.show();
					DataLoad += 10;
					read();
				}
				break;

			default:
				break;
			}
		}
	}

	class QueryListener extends FindListener<posts> {
		@Override
		public void onSuccess(List<posts> postList) {
			dialog.dismiss();
			swipeView.setRefreshing(false);
			// 查找成功
			if (postList.size() != 0) {
				for (posts dt : postList) {

					// 说说标题
					String title = dt.getTitle();
					// 帖子id
					String id = dt.getObjectId();
					// 发帖时间
					String time = dt.getCreatedAt();
					// VIP
					String NVIP = dt.getduo().getvip().toString();
					String xb = dt.getduo().getxb();
					// 用户昵称
					String user = dt.getuser();
					// 帖子内容
					String message = dt.getMessage();
					// 帖子图片
					String tp = dt.gettp();
					String tp2 = dt.gettp2();
					String tp3 = dt.gettp3();
					String tp4 = dt.gettp4();
					String tp5 = dt.gettp5();
					String tp6 = dt.gettp6();
					// 用户头像
					String user_url = dt.getgj();
					// 验证码
					String NYZ = dt.getYZ();
					// 动态参数
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("yz", NYZ);
					map.put("vip", NVIP);
					map.put("xb", xb);
					map.put("title", title);
					map.put("message", message);
					map.put("time", time);
					map.put("user", user);
					map.put("icon", user_url);
					map.put("ID", id);
					map.put("tp", tp);
					map.put("tp2", tp2);
					map.put("tp3", tp3);
					map.put("tp4", tp4);
					map.put("tp5", tp5);
					map.put("tp6", tp6);
					// 循环添加
					dataList.add(map);
				}
				// 更新数据
				adapter.notifyDataSetChanged();
			} else {

				Toast.makeText(VBBActivity.this, "没有更多了≥﹏≤", 1000)
						.show();
			}
		}

		@Override
		public void onError(int arg0, String arg1) {
			// On failure the spinners stop as well, and the network dialog replaces any message.
			dialog.dismiss();
			swipeView.setRefreshing(false);
			网络不可用();
		}
	}

	/**
	 * Fills the header: on success the count shows as, e.g., "42条" for 42 posts and the moderator
	 * label gets fixed text; on failure both labels ask the user to check the network.
	 */
	class CountCallback extends CountListener {
		@Override
		public void onFailure(int arg0, String arg1) {
			countView.setText("请检查网络");
			moderatorView.setText("请检查网络");
		}

		@Override
		public void onSuccess(int count) {
			countView.setText(count + "条");
			moderatorView.setText("小林");
		}
	}
}
