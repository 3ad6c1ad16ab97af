/*
 * Shows one post, passed in by Intent extras (author, title, body, time and up to six images), as
 * a ListView header, and loads the post's comments from Bmob below it. onCreate fills the header
 * from the extras, checks the favorite state when a user is logged in, and calls read(), whose
 * CommentsLoadListener rebuilds the adapter, refills mData and dismisses the loading spinners.
 * Posting a comment saves a PlB pointing at the post and then calls read() again; a swipe refresh
 * also calls read(), after a one-second delay. The favorite star toggles through a count query: a
 * count of zero saves a new Favorite, and a positive count deletes the matching ones. The post's
 * object id is read from the "ID" extra each time it is needed.
 */
package com.PrileTix.Pl;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.PrileTix.Logo;
import com.PrileTix.R;
import com.PrileTix.View.ShowImageActivity;
import com.PrileTix.View.TextEditorView;
import com.PrileTix.View.imageview;
import com.PrileTix.adapter.aPlAdapter;
import com.PrileTix.data.Favorite;
import com.PrileTix.data.MyUser;
import com.PrileTix.data.PlB;
import com.PrileTix.data.posts;
import com.PrileTix.yhactivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Activity is its own item-click listener, and its handler is empty, so taps on rows, the
 * header included, do nothing.
 */
public class AVVPlactivity extends Activity implements AdapterView.OnItemClickListener {

	private ImageLoaderConfiguration.Builder configuration;
	private aPlAdapter adapter;
	private Intent intent;
	/**
	 * One map per loaded comment; it is cleared and refilled on each successful load, and every
	 * adapter is built over this same list.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private ListView listView;
	/**
	 * Spinner shown while a comment is being saved; it cannot be cancelled and closes only when
	 * the save fails or the following comment load ends.
	 */
	private ProgressDialog t_bar1;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options1;
	/**
	 * Initial loading spinner, dismissed by CommentsLoadListener on both success and error.
	 */
	private ProgressDialog dialog;
	private View listHeader;
	/**
	 * Holds the "yz" extra; the value "true" turns the post title red, and any other value turns
	 * it blue.
	 */
	private String verify;
	private ImageView favorite;
	/**
	 * Assigned in 评论 and in FavoriteCountListener; VerifyEmailClickListener reads its email, which
	 * is set because in this class 帐号验证 is only called from 评论 after that assignment.
	 */
	private MyUser myUser;
	private SwipeRefreshLayout swiprefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pl);
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		configuration = new ImageLoaderConfiguration.Builder(this);
		// The ImageLoader singleton gets a default configuration here, before any displayImage
		// call below.
		imageLoader.init(configuration.build());
		// Stub, empty-URI and failure drawables plus memory and disc caching, shared by the avatar
		// and all six post images.
		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_account_circle_black_48dp)
				.showImageForEmptyUri(R.drawable.ic_zxc)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(false)
				.delayBeforeLoading(0).cacheInMemory(true)
				.cacheOnDisc(true).handler(new Handler()).build();
		listView = (ListView) findViewById(R.id.listll);
		listView.setOnItemClickListener(this);
		listHeader = this.getLayoutInflater().inflate(
				R.layout.pl_2, listView, false);
		// The post sits in a header view so it scrolls together with the comments; on older
		// Android versions header views must be added before setAdapter, which happens later in
		// list().
		listView.addHeaderView(listHeader);
		TextView t = (TextView) findViewById(R.id.text);
		t.setText("评论");
		intent = this.getIntent();
		
		
		// This local shadows the field; the favorite check runs only for a logged-in user, so
		// otherwise the star keeps its default image.
		MyUser myUser = BmobUser.getCurrentUser(this, MyUser.class);
		if (myUser != null) {
			查询收藏();
		}
		// The comment query is issued before the loading dialog below is shown;
		// CommentsLoadListener dismisses that dialog once the result arrives.
		read();
		
		//进度条
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("加载中...");
		dialog.setMessage("网络有点慢,请等待！");
		dialog.show();
		
		//取控件
		favorite = (ImageView) this.findViewById(R.id.sss);
		imageview avatarView = (imageview) listHeader.findViewById(R.id.a_tx);
		TextView nameTx = (TextView) listHeader.findViewById(R.id.a_nz);
		TextView titleTx = (TextView) listHeader.findViewById(R.id.a_bt);
		TextEditorView contentTx = (TextEditorView) listHeader
				.findViewById(R.id.a_nr);
		TextView time = (TextView) listHeader.findViewById(R.id.a_sj);
		ImageView vip = (ImageView) listHeader.findViewById(R.id.a_vip);
		avatarView.setOnClickListener(new yhClickListener());
		//赋值
		String userName = intent.getStringExtra("user");
		String zt = intent.getStringExtra("title");
		String nr = intent.getStringExtra("message");
		String date = intent.getStringExtra("time");
		String icon = intent.getStringExtra("icon");
		String tp = intent.getStringExtra("tp");
		String tp2 = intent.getStringExtra("tp2");
		String tp3 = intent.getStringExtra("tp3");
		String tp4 = intent.getStringExtra("tp4");
		String tp5 = intent.getStringExtra("tp5");
		String tp6 = intent.getStringExtra("tp6");
		String vip_1 = intent.getStringExtra("vip");
		verify = intent.getStringExtra("yz");
		String smdate = "";
		// If the time extra is missing or does not match this pattern, parsing throws, the message
		// is printed and the time label stays empty.
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			smdate = fromToday(df.parse(date));
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		nameTx.setText(userName);
		titleTx.setText(zt);
		contentTx.setText(nr);
		time.setText(smdate);
		if (verify.equals("true")) {
			titleTx.setTextColor(Color.RED);
		} else {
			titleTx.setTextColor(Color.parseColor("#0084FF"));
		}

		if (vip_1.equals("vip")) {
			vip.setVisibility(View.VISIBLE);
		} else {
			vip.setVisibility(View.GONE);
		}
		ImageView a_tp6 = (ImageView) listHeader
				.findViewById(R.id.a_tp6);
		ImageView a_tp1 = (ImageView) listHeader
				.findViewById(R.id.a_tp1);
		ImageView a_tp2 = (ImageView) listHeader
				.findViewById(R.id.a_tp2);
		ImageView a_tp3 = (ImageView) listHeader
				.findViewById(R.id.a_tp3);
		ImageView a_tp4 = (ImageView) listHeader
				.findViewById(R.id.a_tp4);
		ImageView a_tp5 = (ImageView) listHeader
				.findViewById(R.id.a_tp5);
		imageLoader.displayImage(icon, avatarView, options1);
		// Each image slot is shown only when its extra is present; a missing extra sets GONE, so
		// the slot takes no space in the header.
		if (tp != null) {
			imageLoader.displayImage(tp, a_tp1, options1);
			a_tp1.setVisibility(View.VISIBLE);
		} else {
			a_tp1.setVisibility(View.GONE);
		}
		if (tp2 != null) {
			imageLoader.displayImage(tp2, a_tp2, options1);
			a_tp2.setVisibility(View.VISIBLE);
		} else {
			a_tp2.setVisibility(View.GONE);
		}
		if (tp3 != null) {
			imageLoader.displayImage(tp3, a_tp3, options1);
			a_tp3.setVisibility(View.VISIBLE);
		} else {
			a_tp3.setVisibility(View.GONE);
		}
		if (tp4 != null) {
			imageLoader.displayImage(tp4, a_tp4, options1);
			a_tp4.setVisibility(View.VISIBLE);
		} else {
			a_tp4.setVisibility(View.GONE);
		}
		if (tp5 != null) {
			imageLoader.displayImage(tp5, a_tp5, options1);
			a_tp5.setVisibility(View.VISIBLE);
		} else {
			a_tp5.setVisibility(View.GONE);
		}
		if (tp6 != null) {
			imageLoader.displayImage(tp6, a_tp6, options1);
			a_tp6.setVisibility(View.VISIBLE);
		} else {
			a_tp6.setVisibility(View.GONE);
		}

		//swiprefresh
		swiprefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
		// Pull-to-refresh runs read() again; the indicator is stopped by CommentsLoadListener on
		// both success and error.
		swiprefresh.setColorSchemeResources(
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_blue_bright);
		swiprefresh.setEnabled(true);
		swiprefresh.setOnRefreshListener(new RefreshListener());
		
		//评论进度条
		t_bar1 = new ProgressDialog(this);
		// Not cancelable, so the user cannot dismiss it while a save is in flight.
		t_bar1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		t_bar1.setCancelable(false);
		t_bar1.setCanceledOnTouchOutside(false);
		t_bar1.setMessage("评论中...");
	}

	/**
	 * Runs on every successful load, so each refresh replaces the adapter with a new aPlAdapter
	 * over mData and reattaches a 500 ms fade-in. A delay factor of 1.0 starts each row one full
	 * duration after the previous one, so the third row starts at 1000 ms.
	 */
	private void list() {
		adapter = new aPlAdapter(this, mData);
		AlphaAnimation show = new AlphaAnimation(0.0f, 1.0f);
		show.setDuration(500);
		LayoutAnimationController controller = new LayoutAnimationController(
				show, 1.0f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(controller);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Fetches the comments whose "comment" pointer equals the post from the "ID" extra, oldest
	 * first, at most 1000; including "duo" expands the author record that CommentsLoadListener
	 * reads the vip value from.
	 */
	private void read() {
		String ID = getIntent().getStringExtra("ID");
		BmobQuery<PlB> query = new BmobQuery<PlB>();
		query.order("createdAt");
		query.setLimit(1000);
		posts post = new posts();
		post.setObjectId(ID);
		query.addWhereEqualTo("comment", new BmobPointer(post));
		query.include("content,creatdAt,duo");
		query.findObjects(this, new CommentsLoadListener());
	}

	/**
	 * Checks run in this order: no login leads to a toast and the Logo screen; an email not marked
	 * verified (null counts as unverified through Boolean.TRUE.equals) leads to the activation
	 * prompt; text under five characters leads to a Snackbar; anything else is saved.
	 */
	public void 评论(View v) {
		myUser = BmobUser.getCurrentUser(this, MyUser.class);
		if (myUser != null) {
			if(Boolean.TRUE.equals(myUser.getEmailVerified())){
			EditText ed = (EditText) this.findViewById(R.id.ed);
			// Four characters are rejected and five pass.
			if (ed.length() < 5) {
				Snackbar.make(v, "评论内容不能少于五字", Snackbar.LENGTH_LONG).setAction(
						"确定", new SnackbarActionListener()).show();
			} else {
				t_bar1.show();
				MyUser user = BmobUser.getCurrentUser(this,
						MyUser.class);
				String username = user.getUsername();
				String ID = intent.getStringExtra("ID");
				String content = ed.getText().toString();
				BmobFile icon = user.getIcon();
				String touxiang = user.gettx();
				PlB comment = new PlB();
				posts post = new posts();
				comment.setcontent(content);
				// The post object is attached before its id is set; it is the same instance, so
				// the id is in place before save() is called below.
				comment.setpost(post);
				comment.setname(username);
				comment.setIcon(icon);
				comment.setdz(touxiang);
				comment.setduo(user);
				post.setObjectId(ID);
				// On success, CommentSaveListener reloads the comments and clears the box; t_bar1
				// stays up until that reload finishes.
				comment.save(this, new CommentSaveListener(ed));
			}
		}else{
			帐号验证();
		}
		} else {
			Toast.makeText(AVVPlactivity.this, "请登录", 1000).show();
			Intent login = new Intent(this, Logo.class);
			startActivity(login);
		}
	}
	//无网络显示
	public void 网络() {
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_nh).setTitle("提示")
				.setMessage("请检查网络连接").setPositiveButton("确认", new DismissDialogListener()).show();
	}
	//返回键
	public void 返回(View v) {
		finish();
	}
	//收藏
	public void 收藏(View v) {
		//查询
		String ID = getIntent().getStringExtra("ID");
		// Counts the Favorite rows linking this post and the current user; FavoriteCountListener
		// uses the count to decide between adding and removing. With no user logged in the "duo"
		// filter is skipped, and the listener then only sends the user to the login screen.
		BmobQuery<Favorite> query2 = new BmobQuery<Favorite>();
		query2.order("-createdAt");
		query2.setLimit(1000);
		posts post2 = new posts();
		post2.setObjectId(ID);
		query2.addWhereEqualTo("data", new BmobPointer(post2));
		MyUser current = BmobUser.getCurrentUser(this, MyUser.class);
		if (current != null) {
			query2.addWhereEqualTo("duo", new BmobPointer(current));
		}
		query2.include("duo");
		query2.count(this, Favorite.class, new FavoriteCountListener());
	}

	//检查收藏
	public void 查询收藏() {
		// Loads every Favorite on this post (up to 1000), not just this user's;
		// FavoriteCheckListener filters them by the user's object id on the client.
		String ID = getIntent().getStringExtra("ID");
		MyUser myUser = BmobUser.getCurrentUser(this, MyUser.class);
		BmobQuery<Favorite> query = new BmobQuery<Favorite>();
		query.order("-createdAt");
		query.setLimit(1000);
		posts post = new posts();
		post.setObjectId(ID);
		query.addWhereEqualTo("data", new BmobPointer(post));
		query.include("duo");
		query.findObjects(this, new FavoriteCheckListener(myUser));

	}
	//图片
	public void 图片11(View v) {
		// Each 图片NN handler opens ShowImageActivity with its own slot's URL, always passed under
		// the "tp" key whichever slot it is.
		String imageUrl = intent.getStringExtra("tp");
		Intent intent_1 = new Intent(this,
				ShowImageActivity.class);
		intent_1.putExtra("tp", imageUrl);
		startActivity(intent_1);
	}

	public void 图片22(View v) {
		String imageUrl2 = intent.getStringExtra("tp2");
		Intent intent_2 = new Intent(this,
				ShowImageActivity.class);
		intent_2.putExtra("tp", imageUrl2);
		startActivity(intent_2);
	}

	public void 图片33(View v) {
		String imageUrl3 = intent.getStringExtra("tp3");
		Intent intent_3 = new Intent(this,
				ShowImageActivity.class);
		intent_3.putExtra("tp", imageUrl3);
		startActivity(intent_3);
	}

	public void 图片44(View v) {
		String imageUrl4 = intent.getStringExtra("tp4");
		Intent intent_4 = new Intent(this,
				ShowImageActivity.class);
		intent_4.putExtra("tp", imageUrl4);
		startActivity(intent_4);
	}

	public void 图片55(View v) {
		String imageUrl5 = intent.getStringExtra("tp5");
		Intent intent_5 = new Intent(this,
				ShowImageActivity.class);
		intent_5.putExtra("tp", imageUrl5);
		startActivity(intent_5);
	}

	public void 图片66(View v) {
		String imageUrl6 = intent.getStringExtra("tp6");
		Intent intent_6 = new Intent(this,
				ShowImageActivity.class);
		intent_6.putExtra("tp", imageUrl6);
		startActivity(intent_6);
	}

	//邮箱激活
				public void 帐号验证(){
					// Confirming runs VerifyEmailClickListener, which requests a verification mail
					// for myUser's address.
					new AlertDialog.Builder(this).setIcon(R.drawable.ic_nh).setTitle("提示")
					.setMessage("当前帐号未激活，是否激活！").setPositiveButton("确认", new VerifyEmailClickListener()).show();
				}
				//toast
				private void showToast(String msg) {
					Toast.makeText(this, msg, 1000).show();
				}

				//刷新
	private class RefreshListener implements
			SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			// onRefresh runs on the main thread, so this Handler posts to the main looper and
			// read() starts about one second later on the UI thread.
			new Handler().postDelayed(new RefreshRunnable(), 1000);

		}

		class RefreshRunnable implements Runnable {
			@Override
			public void run() {
				read();
			}

		}
	}

	//发布评论
				class CommentSaveListener extends SaveListener {
					private final EditText ed;

					public CommentSaveListener(EditText ed) {
						this.ed = ed;
					}

					@Override
					public void onSuccess() {
						// The reload's listener dismisses t_bar1; clearing the EditText afterwards
						// leaves it ready for the next comment.
						read();
						ed.setText(null);
					}


					@Override
					public void onFailure(int i, String arg0){
						// Nothing reloads on failure, so the spinner is dismissed here before the
						// network prompt; the typed text stays for a retry.
						t_bar1.dismiss();
						网络();
					}
				}
				//邮箱激活
				class VerifyEmailClickListener implements DialogInterface.OnClickListener {

					public void onClick(DialogInterface dialogInterface, int i) {
						// The address is read when the button is pressed and passed to the
						// listener for its success message.
						String email=myUser.getEmail();
						BmobUser.requestEmailVerify(AVVPlactivity.this,
								email, new VerifyEmailListener(email));
						dialogInterface.dismiss();
					}

					class VerifyEmailListener implements EmailVerifyListener {
						private final String email;

						public VerifyEmailListener(String email) {
							super();
							this.email = email;
						}

						@Override
						public void onSuccess() {
							StringBuffer sb = new StringBuffer();
							sb.append("请求验证邮件成功，");
							sb.append("请到" + email + "邮箱中进行激活。");
							Toast.makeText(AVVPlactivity.this, sb.toString(),
									2808080).show();

						}

						@Override
						public void onFailure(int i, String s) {
							StringBuffer sb = new StringBuffer();
							sb.append("请求验证邮件失败:"+s);
							Toast.makeText(AVVPlactivity.this, sb.toString(),
									2808080).show();
						}
					}
				}
				//查询评论
				class CommentsLoadListener extends FindListener<PlB> {


					@Override
					public void onSuccess(List<PlB> object) {
						// The order matters: list() builds a fresh adapter over mData, mData is
						// then cleared and refilled from the result, and notifyDataSetChanged
						// redraws with the new rows. Every spinner and the refresh indicator stop
						// whatever the result size; an empty result leaves only the header.
						list();
						dialog.dismiss();
						t_bar1.dismiss();
						mData.clear();
						swiprefresh.setRefreshing(false);
						for (PlB a : object) {
							a.getObjectId();
							String date = a.getCreatedAt();
							String name = a.getname();
							String zt2 = a.getcontent();
							String icon = a.getdz();
							// The vip value comes from the included author record; each row map
							// gets the keys vip, message2, time2, user2 and icon2.
							String HY = a.getduo().getvip().toString();
							Map<String, Object> m = new HashMap<String, Object>();

							m.put("vip", HY);// 发送者的vip认证
							m.put("message2", zt2);// 消息的内容
							m.put("time2", date);// 消息发送的时间
							m.put("user2", name);
							m.put("icon2", icon);
							mData.add(m);
						}
						adapter.notifyDataSetChanged();
					}


					@Override
					public void onError(int i, String s) {
						// This listener also serves refreshes, so every spinner is stopped before
						// the network dialog.
						swiprefresh.setRefreshing(false);
						dialog.dismiss();
						t_bar1.dismiss();
						网络();
					}
				}
				//时间
	public static String fromToday(Date date) {
		// Converts both times to whole seconds and sorts the difference into ranges. For example,
		// 90 s gives "1分钟前", 5400 s gives "1小时前", 30 h gives "昨天", 60 h gives "前天", 864000 s gives
		// "10天前", 8640000 s / 2592000 gives "3个月前", and 34560000 s / 31104000 gives "1年前". The
		// bounds are inclusive, so exactly 3600 s gives "60分钟前", and under 60 s gives "0分钟前". A
		// future time gives a negative difference, which falls in the first range as negative
		// minutes.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		long compareDate = date.getTime() / 1000;
		long nowDate = new Date().getTime() / 1000;
		long diff = nowDate - compareDate;
		StringBuffer sb = new StringBuffer();
		if (diff <= 3600) { // 1小时内
			sb.append(diff / 60);
			sb.append("分钟前");
		} else if (diff <= 24 * 3600) { // 1~24小时
			sb.append(diff / 3600);
			sb.append("小时前");
		} else if (diff <= 48 * 3600) { // 1~2天
			sb.append("昨天");
		} else if (diff <= 72 * 3600) { // 3天内
			sb.append("前天");
		} else if (diff <= 30 * ONE_DAY) { // 3天到1月内
			sb.append(diff / ONE_DAY);
			sb.append("天前");
		} else if (diff <= 12 * ONE_MONTH) { // 1月到1年内
			long month = diff / ONE_MONTH;
			long day = (diff % ONE_MONTH) / ONE_DAY;
			sb.append(month);
			sb.append("个月前");
		} else { // 1年以上
			long year = diff / ONE_YEAR;
			int monthRange = calendar.get(Calendar.MONTH) + 1;
			sb.append(year);
			sb.append("年前");
		}
		return sb.toString();
	}

	/**
	 * A month is a fixed 30 days and a year is 12 such months (360 days), so the month and year
	 * labels round down against these lengths rather than the calendar.
	 */
	private static final long ONE_HOUR = 3600L;
	private static final long ONE_MINUTE = 60L;
	private static final long ONE_DAY = ONE_HOUR * 24;
	private static final long ONE_MONTH = ONE_DAY * 30;
	private static final long ONE_YEAR = ONE_MONTH * 12;

		class yhClickListener implements View.OnClickListener {

			/**
			 * Opens the author's profile screen with the user, icon and "xb" extras of this post;
			 * "xb" is passed on under the key "性别".
			 */
			public void onClick(View p1) {
				Intent tiao = new Intent();
				String zhanghao = intent.getStringExtra("user");
				String icon1 = intent.getStringExtra("icon");
				String xb = intent.getStringExtra("xb");
				tiao.putExtra("user", zhanghao);
				tiao.putExtra("icon", icon1);
				tiao.putExtra("性别", xb);
				tiao.setClass(AVVPlactivity.this, yhactivity.class);
				startActivity(tiao);
			}
		}

	//收藏保存
	class FavoriteCountListener extends CountListener {
				/**
				 * If the count fails, nothing changes and the star keeps its state.
				 */
				@Override
				public void onFailure(int arg0, String arg1) {
					showToast("请检查网络是否可用");
				}

				class FavoriteFindListener extends FindListener<Favorite> {

					@Override
					public void onError(int i, String s) {
						showToast("请检查网络是否可用");
					}

					@Override
					public void onSuccess(List<Favorite> object) {
						// Deletes each matching Favorite by object id, one request each; every
						// successful delete shows a toast and resets the star to the outline
						// image.
						for (Favorite d : object) {
							String id = d.getObjectId();
							Favorite g = new Favorite();
							g.setObjectId(id);
							g.delete(AVVPlactivity.this,new FavoriteDeleteListener());
						}

					}

					class FavoriteDeleteListener extends DeleteListener {

						@Override
						public void onSuccess() {
							Log.i("bmob", "删除成功");
							showToast("取消收藏成功");
							favorite.setImageDrawable(getResources()
										.getDrawable(R.drawable.ic_star_outline_white_36dp));
						}

						@Override
						public void onFailure(int code, String msg) {
							Log.i("bmob", "删除失败：" + msg);
							showToast("取消收藏失败");
						}

					}

				}

				@Override
				public void onSuccess(int count) {
					// Login is checked here, after the count returns; re-reading the current user
					// keeps the myUser field up to date for the save or the delete.
					myUser = BmobUser.getCurrentUser(AVVPlactivity.this,
							MyUser.class);
					if (myUser == null) {
						Toast.makeText(AVVPlactivity.this, "请登录", 1000).show();
						Intent login = new Intent(AVVPlactivity.this, Logo.class);
						startActivity(login);
					} else if (count == 0) {
						// A count of zero means this user has not yet favorited the post, so a new
						// Favorite pointing at the user and the post is saved.
						String ID = intent.getStringExtra("ID");
						Favorite newFavorite = new Favorite();
						newFavorite.setduo(myUser);
						posts post = new posts();
						newFavorite.setdata(post);
						post.setObjectId(ID);
						newFavorite.save(AVVPlactivity.this,new FavoriteSaveListener());

					} else {
						// A positive count means at least one favorite exists; all those matching
						// this post and user are fetched and deleted, so the star toggles off.
						String ID = getIntent().getStringExtra("ID");
						BmobQuery<Favorite> query = new BmobQuery<Favorite>();
						query.order("-createdAt");
						query.setLimit(1000);
						posts post = new posts();
						post.setObjectId(ID);
						query.addWhereEqualTo("data", new BmobPointer(post));
						query.addWhereEqualTo("duo", new BmobPointer(myUser));
						query.include("duo");
						query.findObjects(AVVPlactivity.this ,new FavoriteFindListener());
					}
				}

				class FavoriteSaveListener extends SaveListener {

					@Override
					public void onFailure(int code, String msg) {
						// A failed save leaves the star unchanged.
						Toast.makeText(AVVPlactivity.this, "请检查网络是否可用", 1000).show();
					}

					@Override
					public void onSuccess() {
						// A successful save switches the star to the filled image.
						Toast.makeText(AVVPlactivity.this, "收藏成功", 1000)
								.show();
								favorite
										.setImageDrawable(getResources()
												.getDrawable(R.drawable.ic_star_white_36dp));
					}

				}
			}

	//对比查询
	class FavoriteCheckListener extends FindListener<Favorite> {
		/**
		 * The user whose favorites are being looked for, captured when the query starts.
		 */
		private final MyUser user;

		public FavoriteCheckListener(MyUser user) {
			super();
			this.user = user;
		}

		@Override
		public void onError(int i, String s) {
		}

		@Override
		public void onSuccess(List<Favorite> object) {
			// Fills the star when any favorite on the post belongs to the given user; with no
			// match, or on a silently ignored error, the star keeps its default image.
			for (Favorite f : object) {
				if (f.getduo().getObjectId().equals(user.getObjectId())) {
					favorite
							.setImageDrawable(getResources()
									.getDrawable(R.drawable.ic_star_white_36dp));
				}
			}
		}
	}
	//Snackbar确定键，不做处理
	class SnackbarActionListener implements View.OnClickListener {
		/**
		 * Snackbar closes itself when its action is clicked, so this action needs no body.
		 */
		public void onClick(View p1) {

		}
	}
//确定键
	class DismissDialogListener implements DialogInterface.OnClickListener {
		/**
		 * Used by the no-network prompt; the button only closes the dialog.
		 */
		public void onClick(DialogInterface p1, int p2) {
			p1.dismiss();
		}
	}
}
