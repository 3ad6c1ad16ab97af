/*
 * Shows a paged list of posts for the board named by the intent extra "数值", under a header that
 * holds an avatar, a search button, a post count and a moderator label. onCreate reads the extras,
 * builds the header, the adapter and the image loader, then starts the first page query (read) and
 * the count query (帖子数量). PostsFindListener turns each returned post into a map, appends it to 数据
 * and notifies the TzAdapter. DataLoad is the shared skip offset: scrolling to the end raises it
 * by 10, and swipe refresh resets it to 0. Tapping a row opens Plactivity with that row's fields,
 * and the fab opens FtActivity for a logged-in user whose email is verified.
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
import com.PrileTix.Pl.Plactivity;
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

public class BkqActivity extends Activity implements AdapterView.OnItemClickListener {
	private Intent 接收;
	private String 数值;
	private TzAdapter 适配器;
	private ProgressDialog dialog;
	private ListView 显示;
	private View 自定义;
	/**
	 * Backing list shared with 适配器; it is only ever mutated in place (add, clear), so
	 * notifyDataSetChanged on the adapter sees the changes.
	 */
	private ArrayList<Map<String, Object>> 数据 = new ArrayList<Map<String, Object>>();
	private ImageView 搜索;
	private TextView 版主, countText, typeText;
	/**
	 * Skip offset for the next page query; it starts at 0 and moves in steps of 10.
	 */
	private int DataLoad;
	private SwipeRefreshLayout swipeView;
	/**
	 * 帖子类型 is shown as the screen title and in the header; 多帖子 is only forwarded to FtActivity
	 * under "审核".
	 */
	private String 帖子类型, 多帖子;
	private FloatingActionButton fab;
	private MyUser myUser;
	private ImageLoaderConfiguration.Builder configuration;
	private ImageView 头像;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		显示 = (ListView) findViewById(R.id.mainListView);

		显示.setOnItemClickListener(this);
		// Inflated against 显示 without attaching, so ListView layout params apply. As a header it
		// takes position 0, and post rows start at position 1.
		自定义 = getLayoutInflater().inflate(R.layout.activity_bz, 显示, false);
		显示.addHeaderView(自定义);

		接收 = getIntent();
		数值 = 接收.getStringExtra("数值");
		多帖子 = 接收.getStringExtra("多帖子");
		帖子类型 = 接收.getStringExtra("帖子类型");

		((TextView) findViewById(R.id.text)).setText(帖子类型);

		// Spinner shown while a page loads; PostsFindListener dismisses it on success and on
		// error. Back can cancel it, but touching outside cannot.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("加载中...");
		dialog.setMessage("网络有点慢,请等待！");
		dialog.show();

		头像 = (ImageView) 自定义.findViewById(R.id.bz_tx);//头像
		搜索 = (ImageView) 自定义.findViewById(R.id.ss);
		countText = (TextView) 自定义.findViewById(R.id.ht);
		typeText = (TextView) 自定义.findViewById(R.id.bz_bz);
		typeText.setText(帖子类型);
		版主 = (TextView) 自定义.findViewById(R.id.bz);
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		//initialize ImageLoader with configuration
		configuration = new ImageLoaderConfiguration.Builder(this);
		ImageLoader.getInstance().init(configuration.build());
		
		// The same placeholder covers loading, an empty URI and a failed decode. Images are cached
		// in memory and on disk, and the Handler is created on the main thread that runs onCreate.
		options1 = new DisplayImageOptions.Builder()
				//设置图片在下载期间显示的图片     
				.showStubImage(R.drawable.ic_account_circle_black_48dp)
				//设置图片Uri为空或是错误的时候显示的图片  
				.showImageForEmptyUri(R.drawable.ic_account_circle_black_48dp)
				//设置图片加载/解码过程中错误时候显示的图片   
				.showImageOnFail(R.drawable.ic_account_circle_black_48dp)
				//设置图片在加载前是否重置、复位
				.resetViewBeforeLoading(false)
				//设置加载前的延迟
				.delayBeforeLoading(0)
				//设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				//设置下载的图片是否缓存在SD卡中  
				.cacheOnDisc(true).handler(new Handler()).build();

		// The header avatar is loaded asynchronously from this fixed address, not from the current
		// user's data.
		String s = "http://q2.qlogo.cn/headimg_dl?bs=123456789&dst_uin=123456789&src_uin=123456789&fid=123456789&spec=100&url_enc=0&referer=bu_interface&term_type=PC";
		
		// 异步下载图片
		imageLoader.displayImage(s, 头像,
				options1);

		//[搜索] 点击事件
		搜索.setOnClickListener(new SearchClickListener());
		// list() must run first so that 适配器 exists before any query result calls
		// notifyDataSetChanged on it.
		list();
		read();
		帖子数量();
		swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
		swipeView.setColorSchemeResources(
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_blue_bright);
		swipeView.setEnabled(true);
		swipeView.setOnRefreshListener(new RefreshListener());
		fab = (FloatingActionButton) findViewById(R.id.fab);
		// The fab starts hidden and is shown only when BmobUser reports a current user. myUser is
		// also read later by the fab and activation handlers.
		fab.setVisibility(View.GONE);
		myUser = BmobUser.getCurrentUser(this, MyUser.class);
		if(myUser!=null){
			fab.setVisibility(View.VISIBLE);
		}
		fab.setOnClickListener(new FabClickListener());
		显示.setOnScrollListener(new ScrollListener());

	}

	/**
	 * A layout animation fades each list child from alpha 0 to 1 over 500 ms. A delay of 1.0f is a
	 * fraction of that duration, so each child starts 500 ms after the previous one.
	 */
	private void list() {
		适配器 = new TzAdapter(this, 数据);
		AlphaAnimation ANIM_ALPHA = new AlphaAnimation(0, 1);
		ANIM_ALPHA.setDuration(500);
		LayoutAnimationController region = new LayoutAnimationController(
				ANIM_ALPHA, 1.0f);
		region.setOrder(LayoutAnimationController.ORDER_NORMAL);
		显示.setLayoutAnimation(region);
		显示.setAdapter(适配器);
	}

	/**
	 * Pages run newest first, 10 at a time, and only posts whose SH equals 数值 are returned. "duo"
	 * is included because the callback reads vip and xb from it. For example, DataLoad 20 skips 20
	 * posts and returns posts 21 to 30.
	 */
	public void read() {//按时间倒序分页加载帖子
		BmobQuery<posts> query = new BmobQuery<posts>();
		query.order("-createdAt");
		query.setLimit(10);
		query.addWhereEqualTo("SH", 数值);
		query.include("duo");
		query.setSkip(DataLoad);
		query.findObjects(this, new PostsFindListener());

	}

	// 查询帖子数量
	public void 帖子数量() {
		// This counts the posts whose SH equals 数值. It uses the network first and falls back to
		// the cache, and PostsCountListener writes the result into the header.
		BmobQuery<posts> query = new BmobQuery<posts>();
		query.addWhereEqualTo("SH", 数值);
		query.include("SH");
		query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.count(this, posts.class, new PostsCountListener());

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int 位置, long id) {
			// getItemAtPosition already counts the header view, so position 0 yields null and the
			// method returns early.
			Map<String, Object> items = (HashMap<String, Object>) 显示
					.getItemAtPosition(位置);
			// 列表头没有数据
			if (items == null) {
				return;
			}
			String 用户数值 = (String) items.get("user");
			String 等级数值 = (String) items.get("vip");
			String 性别数值 = (String) items.get("xb");
			String 标题数值 = (String) items.get("title");
			String 内容数值 = (String) items.get("message");
			String 时间数值 = (String) items.get("time");
			String 狗头数值 = (String) items.get("icon");
			String 编号数值 = (String) items.get("ID");
			String 图1 = (String) items.get("tp");
			String 图2 = (String) items.get("tp2");
			String 图3 = (String) items.get("tp3");
			String 图4 = (String) items.get("tp4");
			String 图5 = (String) items.get("tp5");
			String 图6 = (String) items.get("tp6");
			String 验证 = (String) items.get("yz");

			// The row's 15 map entries are copied into the intent under the same keys they use in
			// the map.
			Intent 帖子回复 = new Intent();
			帖子回复.putExtra("user", 用户数值);
			帖子回复.putExtra("vip", 等级数值);
			帖子回复.putExtra("xb", 性别数值);
			帖子回复.putExtra("title", 标题数值);
			帖子回复.putExtra("message", 内容数值);
			帖子回复.putExtra("time", 时间数值);
			帖子回复.putExtra("icon", 狗头数值);
			帖子回复.putExtra("ID", 编号数值);
			帖子回复.putExtra("tp", 图1);
			帖子回复.putExtra("tp2", 图2);
			帖子回复.putExtra("tp3", 图3);
			帖子回复.putExtra("tp4", 图4);
			帖子回复.putExtra("tp5", 图5);
			帖子回复.putExtra("tp6", 图6);
			帖子回复.putExtra("yz", 验证);
			帖子回复.setClass(BkqActivity.this, Plactivity.class);
			startActivity(帖子回复);

	}

	class SearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The search screen receives the board value under "ss".
			Intent 返回数据 = new Intent();
			返回数据.putExtra("ss", 数值);
			返回数据.setClass(BkqActivity.this, Ssactivity.class);
			startActivity(返回数据);

		}

	}

	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			//利用handler延迟更新
			new Handler().postDelayed(new RefreshRunnable(), 1000);
		}

		class RefreshRunnable implements Runnable {

			@Override
			public void run() {
				// This resets the list to the first page and starts the query. 数据 is then cleared,
				// so the rows the callback appends land in an empty list.
				DataLoad = 0;
				read();
				数据.clear();

			}

		}

	}

	class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				//空闲状态
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					//读取更多更多数据
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						dialog.show();
						DataLoad += 10;
						read();
					}
					break;
			}

		}

	}

	//发帖按钮的点击事件
	class FabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Boolean.TRUE.equals treats a null emailVerified as not verified, so the user gets
			// the activation prompt.
			if (Boolean.TRUE.equals(myUser.getEmailVerified())) {
				Intent 修改界面 = new Intent();
				// FtActivity receives 多帖子 as "审核" and the board value as "通过".
				修改界面.putExtra("审核", 多帖子);
				修改界面.putExtra("通过", 数值);
				修改界面.setClass(BkqActivity.this, FtActivity.class);
				startActivity(修改界面);
			} else {
				帐号验证();
			}

		}

	}

	//帐号激活验证
	public void 帐号验证() {
		// The dialog has only a confirm button, so closing it any other way sends no email.
		AlertDialog.Builder builder = new AlertDialog.Builder(BkqActivity.this)
				.setTitle("激活提示")
				.setMessage("当前帐号未激活，是否激活！")
				.setPositiveButton("确认", new ActivateClickListener());
		builder.show();
	}

	//激活邮箱
	class ActivateClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// The verification email goes to the address stored on myUser, and EmailVerifyCallback
			// keeps that address to show it in the success toast.
			String email = myUser.getEmail();
			BmobUser.requestEmailVerify(BkqActivity.this, email,
					new EmailVerifyCallback(email));
			dialog.dismiss();
		}

		class EmailVerifyCallback implements EmailVerifyListener {
			private final String email;

			EmailVerifyCallback(String email) {
				this.email = email;
			}

			@Override
			public void onSuccess() {
				Toast.makeText(
						BkqActivity.this,
						"请求验证邮件成功，请到" + email + "邮箱中进行激活。",
						2000).show();
			}

			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(
						BkqActivity.this,
						"请求验证邮件失败:" + msg, 2000)
						.show();
			}
		}

	}

	/**
	 * This only closes the screen; its public single-View signature is the form a layout onClick
	 * attribute calls.
	 */
	public void 返回(View view) {
		finish();
	}

	/**
	 * Shown when the posts query fails; its button just dismisses it.
	 */
	public void 网络不可用() {
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_nh).setTitle("提示")
				.setMessage("请检查网络连接")
				.setPositiveButton("确认", new DismissClickListener()).show();
	}

	class PostsCountListener extends CountListener {

		@Override
		public void onSuccess(int count) {
			// For example, a count of 25 shows "25条". On success the moderator label gets fixed
			// text, and on failure both labels show the network message.
			countText.setText(count + "条");
			版主.setText("阿木");
		}

		@Override
		public void onFailure(int errorcode, String msg) {
			countText.setText("请检查网络");
			版主.setText("请检查网络");
		}

	}

	class DismissClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
		}
	}

	//帖子查询回调
	class PostsFindListener extends FindListener<posts> {

		@Override
		public void onSuccess(List<posts> object) {
			// Both the progress dialog and the refresh spinner are stopped, whether the call came
			// from the first load, a scroll load or a refresh.
			dialog.dismiss();
			swipeView.setRefreshing(false);//停止刷新
			// An empty page leaves 数据 and the list unchanged and only shows a toast.
			if (object.size() == 0) {
				Toast.makeText(BkqActivity.this, "没有更多了≥﹏≤",
						1000).show();
			} else {
				for (posts posts : object) {
					String 标题 = posts.getTitle();
					String 编号 = posts.getObjectId();
					String 时间 = posts.getCreatedAt();
					// vip and xb come from the included duo object, which is why read() calls
					// include("duo").
					String 等级 = posts.getduo().getvip().toString();
					String 性别 = posts.getduo().getxb();
					String 用户 = posts.getuser();
					String 内容 = posts.getMessage();
					String tp = posts.gettp();
					String tp2 = posts.gettp2();
					String tp3 = posts.gettp3();
					String tp4 = posts.gettp4();
					String tp5 = posts.gettp5();
					String tp6 = posts.gettp6();
					String 狗头 = posts.getgj();
					String 验证 = posts.getYZ();

					// These keys are the same ones onItemClick reads back when a row is tapped.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("yz", 验证);//验证 
					map.put("vip", 等级);//等级 
					map.put("xb", 性别);
					map.put("title", 标题);//标题 
					map.put("message", 内容);//内容
					map.put("time", 时间);// 时间 
					map.put("user", 用户);//用户 
					map.put("icon", 狗头);//狗头 
					map.put("ID", 编号);//ID 
					map.put("tp", tp);
					map.put("tp2", tp2);
					map.put("tp3", tp3);
					map.put("tp4", tp4);
					map.put("tp5", tp5);
					map.put("tp6", tp6);

					数据.add(map);
				}
				// Notified once, after the whole page has been appended.
				适配器.notifyDataSetChanged();
			}

		}

		@Override
		public void onError(int errorcode, String str) {
			// The error path also stops both indicators before it shows the network dialog.
			dialog.dismiss();
			swipeView.setRefreshing(false);
			网络不可用();
		}

	}
}
