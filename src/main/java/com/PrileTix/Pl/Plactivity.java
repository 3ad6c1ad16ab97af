/*
 * Shows one post and its comments, and lets the user add a comment and set or clear a favorite on
 * the post. onCreate fills a list header from the launching Intent's extras, shows pro_plyc and
 * starts read(). LoadCommentsListener refills the shared mData list that PlAdapter renders. The
 * same load runs again after a pull-to-refresh and after 评论 saves a comment. 收藏 counts Favorite
 * rows and then either saves one or finds and deletes the user's own. 查询收藏 only sets the star icon
 * at start-up.
 */
package com.PrileTix.Pl;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.PrileTix.View.imageview;
import com.PrileTix.adapter.PlAdapter;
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

public class Plactivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private ProgressDialog pro_plyc;
	/**
	 * Each map holds the keys vip, message2, time2, user2 and icon2 for one comment row. PlAdapter
	 * reads it, and LoadCommentsListener clears and refills it on every successful load, so the
	 * rows are replaced, not appended.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private DisplayImageOptions options1;
	private ImageLoaderConfiguration.Builder configurationBuilder;
	/**
	 * Replaced with a new PlAdapter by list() on every successful comment load.
	 */
	private PlAdapter 适配器;
	private android.content.Intent 接收;
	private ImageLoader imageLoader;
	private View header;
	private LayoutInflater mInflater;
	private SwipeRefreshLayout progress_plyc_swipeRefresh;
	private MyUser myUser;
	private ImageView picture_favorite;
	/**
	 * Holds the "yz" extra. The value "true" colors the post title red, and any other value colors
	 * it blue.
	 */
	private String 验证;
	private ProgressDialog progress;
	/**
	 * The age constants are all in seconds. A month counts as 30 days (30 × 86400 = 2592000), and
	 * a year as 12 such months, or 360 days (31104000).
	 */
	private static final long ONE_MINUTE = 60L;
	private static final long ONE_HOUR = 3600L;
	private static final long ONE_DAY = 86400L;
	private static final long ONE_MONTH = 2592000L;
	private static final long ONE_YEAR = 31104000L;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pl);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		configurationBuilder = new ImageLoaderConfiguration.Builder(
				Plactivity.this);
		imageLoader.init(configurationBuilder.build());
		// While an image loads the stub avatar shows, ic_zxc shows for a null or empty URI, and
		// ic_error shows when loading fails. Images are cached in memory and on disk.
		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_account_circle_black_48dp)
				.showImageForEmptyUri(R.drawable.ic_zxc)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(false).delayBeforeLoading(0)
				.cacheInMemory(true).cacheOnDisc(true).handler(new Handler())
				.build();

		listView = (ListView) findViewById(R.id.listll);
		listView.setOnItemClickListener(this);
		// The header is inflated against listView without being attached, so its layout params
		// resolve, and it is added before list() calls setAdapter. Older Android versions require
		// a header view to be added before the adapter is set.
		header = getLayoutInflater().inflate(R.layout.pl_1, listView, false);
		listView.addHeaderView(header);

		TextView 显示标题 = (TextView) findViewById(R.id.text);
		显示标题.setText("评论");
		接收 = getIntent();
		// The star state is checked only for a logged-in user, because CheckFavoriteListener
		// compares each favorite's owner with that user's objectId.
		if (BmobUser.getCurrentUser(this, MyUser.class) != null) {
			查询收藏();
		}
		// The load is asynchronous, and its callbacks dismiss pro_plyc and progress. Both dialogs
		// are assigned further down in this method, before onCreate returns.
		read();
		pro_plyc = new ProgressDialog(this);
		pro_plyc.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back key can close the loading dialog, but a touch outside it cannot.
		pro_plyc.setCancelable(true);
		pro_plyc.setCanceledOnTouchOutside(false);
		pro_plyc.setTitle("加载中...");
		pro_plyc.setMessage("网络有点慢,请等待！");
		pro_plyc.show();

		
		// 获取存储控件
		ImageView a_tx = (imageview) header.findViewById(R.id.a_tx);// 头像控件
		TextView a_nz = (TextView) header.findViewById(R.id.a_nz);// 昵称控件
		TextView a_bt = (TextView) header.findViewById(R.id.a_bt);// 标题控件
		TextView a_nr = (TextView) header.findViewById(R.id.a_nr);// 内容控件
		TextView a_sj = (TextView) header.findViewById(R.id.a_sj);// 时间控件
		ImageView vip = (ImageView) header.findViewById(R.id.a_vip);
		a_tx.setOnClickListener(new OpenProfileListener());
		picture_favorite = (ImageView) findViewById(R.id.sss);
		
		// 提取数据
		String nz = 接收.getStringExtra("user");
		String bt = 接收.getStringExtra("title");
		String nr = 接收.getStringExtra("message");
		String sj = 接收.getStringExtra("time");
		String tx1 = 接收.getStringExtra("icon");
		String tp1 = 接收.getStringExtra("tp");
		String tp2 = 接收.getStringExtra("tp2");
		String tp3 = 接收.getStringExtra("tp3");
		String tp4 = 接收.getStringExtra("tp4");
		String tp5 = 接收.getStringExtra("tp5");
		String tp6 = 接收.getStringExtra("tp6");
		String vipS = 接收.getStringExtra("vip");
		验证 = 接收.getStringExtra("yz");

		// The pattern must match the "time" extra. If parsing fails, or the extra is null, the
		// exception is caught and show stays "", so the time view is blank.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = null;
		String show = "";
		try {
			date = df.parse(sj);
			show = fromToday(date);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		// 显示数据
		a_nz.setText(nz);
		a_bt.setText(bt);
		a_nr.setText(nr);
		a_sj.setText(show);
		if (验证.equals("true")) {
			a_bt.setTextColor(Color.RED);
		} else {
			a_bt.setTextColor(Color.parseColor("#0084FF"));
		}
		// The VIP badge shows only when the "vip" extra is exactly "vip". Otherwise GONE removes
		// its space.
		if (vipS.equals("vip")) {
			vip.setVisibility(View.VISIBLE);
		} else {
			vip.setVisibility(View.GONE);
		}
		// 获取图片控件
		ImageView a_tp6 = (ImageView) header.findViewById(R.id.a_tp6);
		ImageView a_tp1 = (ImageView) header.findViewById(R.id.a_tp1);
		ImageView a_tp2 = (ImageView) header.findViewById(R.id.a_tp2);
		ImageView a_tp3 = (ImageView) header.findViewById(R.id.a_tp3);
		ImageView a_tp4 = (ImageView) header.findViewById(R.id.a_tp4);
		ImageView a_tp5 = (ImageView) header.findViewById(R.id.a_tp5);

		// The avatar is always requested, so a missing "icon" extra shows the empty-URI drawable.
		imageLoader.displayImage(tx1, a_tx, options1);
		// Each of the six image slots is shown only when its extra is present. For example, a post
		// with only "tp" and "tp2" shows two images, and the other four slots collapse.
		if (tp1 != null) {
			imageLoader.displayImage(tp1, a_tp1, options1);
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
		progress_plyc_swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
		progress_plyc_swipeRefresh.setColorSchemeResources(
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_blue_bright);
		progress_plyc_swipeRefresh.setEnabled(true);
		progress_plyc_swipeRefresh.setOnRefreshListener(new RefreshListener());
		// This dialog cannot be cancelled and is shown only while a comment posts. It closes when
		// the reload finishes in LoadCommentsListener, or in CommentSaveListener.onFailure.
		progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage("评论中...");
	}

	/**
	 * Builds a new adapter over mData with a 500 ms fade-in per row. A delay of 1 means each row
	 * starts one full duration, 500 ms, after the row before it.
	 */
	private void list() {
		适配器 = new PlAdapter(this, mData);
		AlphaAnimation animation_alpha;
		LayoutAnimationController controller_alpha;
		animation_alpha = new AlphaAnimation(0, 1);
		animation_alpha.setDuration(500);
		controller_alpha = new LayoutAnimationController(animation_alpha, 1);
		controller_alpha.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(controller_alpha);
		listView.setAdapter(适配器);
	}

	/**
	 * Asks for comments whose "comment" pointer is the post with the "ID" extra, oldest first, up
	 * to 1000. LoadCommentsListener receives the result.
	 */
	private void read() {
		String id = getIntent().getStringExtra("ID");
		BmobQuery<PlB> query = new BmobQuery<PlB>();
		query.order("createdAt");
		query.setLimit(1000);
		posts post = new posts();
		post.setObjectId(id);
		query.addWhereEqualTo("comment", new BmobPointer(post));
		query.include("content,creatdAt,duo");
		query.findObjects(Plactivity.this, new LoadCommentsListener());
	}

//发表评论
	  public void 评论(View v)  {
		// Posting needs a logged-in user whose email is verified. A null verified flag counts as
		// unverified and opens 帐号验证. No user leads to the login screen. The myUser field set here
		// is the one VerifyEmailListener later reads.
		myUser = BmobUser.getCurrentUser(this, MyUser.class);
		if (myUser != null) {
			Boolean yxz = myUser.getEmailVerified();
			if (Boolean.TRUE.equals(yxz)) {
				final EditText content = (EditText) findViewById(R.id.ed);
				// Text is counted in characters: 4 characters shows the Snackbar, and 5 or more
				// goes on to save.
				int size = content.length();
				if (size < 5) {
					Snackbar.make(v, "评论内容不能少于五字", Snackbar.LENGTH_LONG)
							.setAction("确定", new DismissSnackbarListener())
							.show();
				} else {
					// Stays visible until the reload after the save finishes, or until the save
					// fails.
					progress.show();
					MyUser user = BmobUser.getCurrentUser(this, MyUser.class);
					String 当前用户 = user.getUsername();
					String str = 接收.getStringExtra("ID");
					String str1 = content.getText().toString();
					BmobFile icon = user.getIcon();
					String tx = user.gettx();
					PlB comment = new PlB();
					posts p = new posts();

					// The comment stores the text, the username, the icon file, the gettx value
					// and a pointer to the current user. The pointer to the post gets its objectId
					// from the "ID" extra before save is called.
					comment.setcontent(str1);
					comment.setpost(p);
					comment.setname(当前用户);
					comment.setIcon(icon);
					comment.setdz(tx);
					comment.setduo(user);

					p.setObjectId(str);

					comment.save(this, new CommentSaveListener(content));

				}
			} else {
				帐号验证();
			}
		} else {
			Toast.makeText(Plactivity.this, "请登录", 1000).show();
            Intent intent = new Intent(this,Logo.class);
			startActivity(intent);
		}
	}
	/**
	 * A shared error dialog used when loading comments or saving a comment fails.
	 */
	public void 网络() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_nh)
				.setTitle("提示")
				.setMessage("请检查网络连接")
				.setPositiveButton("确认", new CancelDialogListener()).show();
	}
	
	public void 返回(View v) {
		finish();
	}
	/**
	 * Counting first lets FavoriteCountListener decide whether to save a new favorite or delete
	 * existing ones. The owner filter is added only when a user is logged in.
	 */
	public void 收藏(View v) {
		String str = getIntent().getStringExtra("ID");
		BmobQuery<Favorite> query = new BmobQuery<Favorite>();
		query.order("-createdAt");
		query.setLimit(1000);
		posts post = new posts();
		post.setObjectId(str);
		query.addWhereEqualTo("data", new BmobPointer(post));
		MyUser current = BmobUser.getCurrentUser(this, MyUser.class);
		if (current != null) {
			query.addWhereEqualTo("duo", new BmobPointer(current));
		}
		query.include("duo");
		query.count(this, Favorite.class, new FavoriteCountListener());
	}
	/**
	 * Fetches up to 1000 favorites of this post, newest first, for all users, because no owner
	 * filter is added. The match against the user happens in CheckFavoriteListener.
	 */
	public void 查询收藏() {
		String str = getIntent().getStringExtra("ID");
		MyUser user = BmobUser.getCurrentUser(this, MyUser.class);
		BmobQuery<Favorite> query = new BmobQuery<Favorite>();
		query.order("-createdAt");
		query.setLimit(1000);
		posts post = new posts();
		post.setObjectId(str);
		query.addWhereEqualTo("data", new BmobPointer(post));
		query.include("duo");
		query.findObjects(this, new CheckFavoriteListener(user));
	}
	/**
	 * Each 图片 handler opens ShowImageActivity with its own slot's URL, always under the key "tp".
	 */
	public void 图片11(View v) {
		String tp = 接收.getStringExtra("tp");
        Intent intent= new Intent(this,ShowImageActivity.class);
		// 添加图片地址
		intent.putExtra("tp", tp);
		// 启动意图
		startActivity(intent);
	}
	public void 图片22(View v) {
		String tp2 = 接收.getStringExtra("tp2");
        Intent intent= new Intent(this,ShowImageActivity.class);
		intent.putExtra("tp", tp2);
		// 启动意图
		startActivity(intent);
	}
	public void 图片33(View v) {
		String tp3 = 接收.getStringExtra("tp3");
        Intent intent= new Intent(this,ShowImageActivity.class);
		// 添加图片地址
		intent.putExtra("tp", tp3);
		// 启动意图
		startActivity(intent);
	}
	public void 图片44(View v) {
		String tp4 = 接收.getStringExtra("tp4");
        Intent intent= new Intent(this,ShowImageActivity.class);

		intent.putExtra("tp", tp4);
		// 启动意图
		startActivity(intent);
	}
	public void 图片55(View v) {
		String tp5 = 接收.getStringExtra("tp5");
        Intent intent= new Intent(this,ShowImageActivity.class);

		intent.putExtra("tp", tp5);
		// 启动意图
		startActivity(intent);
	}
	public void 图片66(View v) {
		String tp6 = 接收.getStringExtra("tp6");
        Intent intent= new Intent(this,ShowImageActivity.class);

		intent.putExtra("tp", tp6);
		// 启动意图
		startActivity(intent);
	}
	/**
	 * Confirming runs VerifyEmailListener. The dialog has no negative button, so only back or
	 * confirm closes it.
	 */
	public void 帐号验证() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_nh)
				.setTitle("提示")
				.setMessage("当前帐号未激活，是否激活！")
				.setPositiveButton("确认", new VerifyEmailListener()).show();
	}
	class LoadCommentsListener extends FindListener<PlB> {

		@Override
		public void onSuccess(List<PlB> comments) {
			// A fresh adapter is attached over mData first. The list is then cleared and refilled,
			// and notifyDataSetChanged redraws the new rows.
			list();
			pro_plyc.dismiss();
			progress.dismiss();
			mData.clear();
			progress_plyc_swipeRefresh.setRefreshing(false);
			for (PlB xinxi : comments) {

				String objectId = xinxi.getObjectId();
				String createdAt = xinxi.getCreatedAt();
				String name = xinxi.getname();
				String content = xinxi.getcontent();
				String icon = xinxi.getdz();
				// The vip value comes from the comment's duo user, which the query includes. Its
				// string form is stored for PlAdapter.
				String vip = xinxi.getduo().getvip().toString();

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("vip", vip);
				map.put("message2", content);
				map.put("time2", createdAt);
				map.put("user2", name);
				map.put("icon2", icon);
				mData.add(map);
			}

			适配器.notifyDataSetChanged();

		}

		@Override
		public void onError(int code, String msg) {
			progress_plyc_swipeRefresh.setRefreshing(false);
			pro_plyc.dismiss();
			progress.dismiss();
			网络();
		}
	}
	/**
	 * Opens yhactivity for the post's author with the user, icon and xb extras. xb is passed on
	 * under the key "性别".
	 */
	class OpenProfileListener implements View.OnClickListener {

		@Override
		public void onClick(View p1)  {
			String userName = 接收.getStringExtra("user");
			String icon = 接收.getStringExtra("icon");
			String xb = 接收.getStringExtra("xb");
			Intent intent = new Intent();
			intent.putExtra("user", userName);
			intent.putExtra("icon", icon);
			intent.putExtra("性别", xb);
            intent.setClass(Plactivity.this, yhactivity.class); 
			startActivity(intent);
		}
	}
	// 监听下滑刷新事件
	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			// 延迟一秒后重新加载评论
			new Handler().postDelayed(new ReloadRunnable(), 1000);
		}

		class ReloadRunnable implements Runnable {
			@Override
			public void run() {
				read();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	/**
	 * Keeps the input box so a successful save can clear it.
	 */
	class CommentSaveListener extends SaveListener {

		private EditText content;

		CommentSaveListener(EditText content) {
			this.content = content;
		}

		@Override
		public void onSuccess() {
			// The reload starts before the box is cleared. progress is dismissed by the reload's
			// callback, not here.
			read();
			content.setText(null);
		}

		@Override
		public void onFailure(int code, String msg) {
			progress.dismiss();
			网络();
		}
	}
	/**
	 * The body is empty because tapping a Snackbar action already dismisses the Snackbar.
	 */
	class DismissSnackbarListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {}
	}
	class VerifyEmailListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// myUser was set by 评论 just before this dialog was shown, so the address is the
			// current user's email.
			final String email = myUser.getEmail();

			BmobUser.requestEmailVerify(Plactivity.this, email,
					new EmailVerifyListener() {

						@Override
						public void onSuccess() {
							Toast.makeText(
									Plactivity.this,
									"请求验证邮件成功，请到" + email + "邮箱中进行激活。",
									2808080).show();
						}

						@Override
						public void onFailure(int code, String e) {
							Toast.makeText(
									Plactivity.this,
									"请求验证邮件失败:" + e, 2808080)
									.show();
						}

					});
			// The dialog closes at once. The result of the request arrives later as a Toast.
			dialog.dismiss();
		}
	}
	class CancelDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	private void showToast(String text) {
		Toast.makeText(this, text, 1000).show();
	}
	class FavoriteCountListener extends CountListener {

		@Override
		public void onSuccess(int count) {
			// This toggles the favourite. A count of 0 adds a new favourite, and any other count
			// finds and deletes the user's favourites. When nobody is logged in, 收藏 filters only
			// by post, so the count covers every user's favourites of this post and the login
			// screen opens whatever it is.
			if (count == 0 || BmobUser.getCurrentUser(Plactivity.this, MyUser.class) == null) {
				// The current user is read again here. Without a login, no favorite is saved and
				// the login screen opens.
				myUser = BmobUser.getCurrentUser(Plactivity.this, MyUser.class);
				if (myUser != null) {
					String str = 接收.getStringExtra("ID");
					Favorite favorite = new Favorite();
					favorite.setduo(myUser);
					// The new favorite links the current user to the post with the "ID" extra. A
					// successful save fills the star.
					posts post = new posts();
					favorite.setdata(post);
					post.setObjectId(str);
					favorite.save(Plactivity.this, new FavoriteSaveListener());
				} else {
					Toast.makeText(Plactivity.this, "请登录", 1000).show();
					startActivity(new Intent(Plactivity.this, Logo.class));
				}
			} else {
				// Builds the same filtered query as 收藏, but fetches the rows so each one can be
				// deleted.
				String str = getIntent().getStringExtra("ID");
				BmobQuery<Favorite> query = new BmobQuery<Favorite>();
				query.order("-createdAt");
				query.setLimit(1000);
				posts post = new posts();
				post.setObjectId(str);
				query.addWhereEqualTo("data", new BmobPointer(post));
				MyUser current = BmobUser.getCurrentUser(Plactivity.this, MyUser.class);
				if (current != null) {
					query.addWhereEqualTo("duo", new BmobPointer(current));
				}
				query.include("duo");
				query.findObjects(Plactivity.this, new FavoriteQueryListener());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToast("请检查网络是否可用");
		}


		//删除收藏
		class FavoriteQueryListener extends FindListener<Favorite> {
			@Override
			public void onSuccess(List<Favorite> favorites) {
				// Ends without deleting anything if no user is logged in by the time the rows
				// arrive.
				MyUser current = BmobUser.getCurrentUser(Plactivity.this, MyUser.class);
				if (current == null) {
					return;
				}
				for (Favorite xinxi : favorites) {
					// Deletes only rows owned by the current user. Each row is deleted on its own,
					// so two matching rows produce two toasts and the star is reset twice.
					if (xinxi.getduo() == null
							|| !current.getObjectId().equals(xinxi.getduo().getObjectId())) {
						continue;
					}
					String objectId = xinxi.getObjectId();
					Favorite p2 = new Favorite();
					p2.setObjectId(objectId);
					p2.delete(Plactivity.this, new FavoriteDeleteListener());
				}
			}

			@Override
			public void onError(int p1, final String p2) {
				showToast("请检查网络是否可用");
			}
			class FavoriteDeleteListener extends DeleteListener {

				@Override
				public void onSuccess() {
					Log.i("bmob", "删除成功");
					showToast("取消收藏成功");
					picture_favorite.setImageDrawable(getResources()
							.getDrawable(R.drawable.ic_star_outline_white_36dp));
				}

				@Override
				public void onFailure(int code, String msg) {
					Log.i("bmob", "删除失败：" + msg);
					showToast("取消收藏失败");
				}

			}
		}
		/**
		 * Fills the star only after the server confirms the save.
		 */
		class FavoriteSaveListener extends SaveListener {

			@Override
			public void onSuccess() {
				Toast.makeText(Plactivity.this, "收藏成功", 1000).show();

				picture_favorite.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_star_white_36dp));
			}

			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(Plactivity.this, "请检查网络是否可用", 1000).show();
			}
		}
	}
	//当前用户已收藏时填充星标图标
	class CheckFavoriteListener extends FindListener<Favorite> {
		/**
		 * The user captured when 查询收藏 ran is the one compared with each favorite's owner.
		 */
		private MyUser user;

		CheckFavoriteListener(MyUser user) {
			this.user = user;
		}

		@Override
		public void onSuccess(List<Favorite> favorites) {
			// If any favorite belongs to the user, the filled star is set. With no match or an
			// empty list, the icon from the layout stays.
			for (Favorite xinxi : favorites) {
				if (xinxi.getduo().getObjectId()
						.equals(user.getObjectId())) {
					picture_favorite.setImageDrawable(getResources()
							.getDrawable(R.drawable.ic_star_white_36dp));
				}
			}
		}

		@Override
		public void onError(int code, String msg) {

		}
	}
	/**
	 * Turns the seconds since d into a relative label. For example, 150 s gives "2分钟前" and 59 s
	 * gives "0分钟前". 7200 s gives "2小时前". 100000 s, at most two days, gives "昨天", and 200000 s
	 * gives "前天". 864000 s gives "10天前". 5184000 s gives "2个月前", and 40000000 s gives "1年前". A
	 * date in the future gives a negative difference, which falls into the minutes branch, so -120
	 * s gives "-2分钟前".
	 */
	public static String fromToday(Date d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        long time = d.getTime() / 1000;
        // 和今天的时间差
        time = new Date().getTime() / 1000 - time;
        String show = "";
        if (time <= ONE_HOUR) {
            show = time / ONE_MINUTE + "分钟前";
        } else if (time <= ONE_DAY) {
            show = time / ONE_HOUR + "小时前";
        } else if (time <= ONE_DAY * 2) {
            // 昨天
            show = "昨天";
        } else if (time <= ONE_DAY * 3) {
            // 前天
            show = "前天";
        } else if (time <= ONE_MONTH) {
            show = (time / ONE_DAY) + "天前";
        } else if (time <= ONE_YEAR) {
            // Whole 30-day months. For example, 90 days gives 3.
            long months = time / ONE_MONTH;
            long days = time % ONE_MONTH / ONE_DAY;
            show = months + "个月前";
        } else {
            // Whole 360-day years. For example, 800 days gives 2.
            long years = time / ONE_YEAR;
            int month2 = calendar.get(Calendar.MONTH) + 1;// 当前月数
            show = years + "年前";
        }
        return show;
    }
}
