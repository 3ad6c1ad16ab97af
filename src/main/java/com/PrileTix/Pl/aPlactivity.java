/*
 * Shows one post, whose fields arrive as Intent extras, in a list header, and loads that post's
 * comments from Bmob into the list below it. read() asks for the PlB records that point at the
 * post ID, and CommentFindListener rebuilds mData, which the adapter draws. Pull-to-refresh and a
 * saved comment both call read() again. Posting a comment needs a logged-in user with a verified
 * email and at least five characters. Favorites toggle through a count query, which leads to
 * either a save or a find-then-delete chain, and every path updates the star image held in the
 * field sss.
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
 * Screen for a single post and its comments; it registers itself as the list's item click
 * listener, but its onItemClick leaves clicks without effect.
 */
public class aPlactivity extends Activity implements AdapterView.OnItemClickListener {

    private LayoutInflater mInflater;
    /**
     * Rows for the comment adapter, each a map with keys vip, message2, time2, user2 and icon2;
     * the adapter is built on this same list instance, so clearing and refilling it and then
     * calling notifyDataSetChanged redraws the rows.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<>();
    private aPlAdapter 适配器;
    private View listViewHeader;
    /**
     * Intent that opened the screen; click handlers read it again later for the ID, user, icon and
     * image extras.
     */
    private Intent 接收;
    /**
     * Spinner for posting a comment; it cannot be cancelled and is shown only by 评论, then
     * dismissed by the comment query callbacks or a failed save.
     */
    private ProgressDialog dialog;
    /**
     * Startup loading spinner, cancellable with back; the comment query callbacks dismiss it on
     * both success and error.
     */
    private ProgressDialog dialog1;
    private SwipeRefreshLayout swipeView;
    private ListView listView;
    private String 验证;
    /**
     * Current user, refreshed by 评论 and FavoriteCountListener; VerifyDialogListener reads the
     * email from it, which relies on 评论 having set it before the activation dialog appears.
     */
    private MyUser myUser;
    /**
     * Favorite star in the activity layout; onCreate has a local TextView named sss for the title,
     * so the field is assigned through this.sss.
     */
    private ImageView sss;
    private DisplayImageOptions options1;
    private ImageLoaderConfiguration.Builder configuration;
    private ImageLoader imageLoader;


    //todo 评论界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The loader singleton must be initialized before the displayImage calls below; here it
        // uses a default configuration built for this context.
        imageLoader = ImageLoader.getInstance();
        configuration = new ImageLoaderConfiguration.Builder(this);
        imageLoader.init(configuration.build());

        // Shows a placeholder avatar while loading, a separate image for an empty URI and another
        // on failure, and caches in memory and on disk.
        options1 = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_account_circle_black_48dp)
                .showImageForEmptyUri(R.drawable.ic_zxc)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .handler(new Handler())
                .build();
        listView = (ListView) findViewById(R.id.listll);
        listView.setOnItemClickListener(this);
        // The header is inflated against the list for layout params but not attached, then added
        // before any adapter is set, which older ListView versions require for header views.
        listViewHeader = getLayoutInflater().inflate(R.layout.pl_2, listView, false);
        listView.addHeaderView(listViewHeader);
        TextView 文本 = (TextView) findViewById(R.id.text);
        文本.setText("评论");
        接收 = this.getIntent();
        // This local shadows the myUser field; the saved favorite state is looked up only for a
        // logged-in user.
        MyUser myUser = BmobUser.getCurrentUser(this, MyUser.class);
        if (myUser!=null){
            查询收藏();
        }
        // The comment query is asynchronous; its callbacks dismiss dialog1 and dialog, which are
        // created right after this call.
        read();
        dialog1 = new ProgressDialog(this);
        dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog1.setCancelable(true);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setTitle("加载中...");
        dialog1.setMessage("网络有点慢,请等待！");
        dialog1.show();
        ImageView avatar = (imageview) listViewHeader.findViewById(R.id.a_tx);
        TextView ss = (TextView) listViewHeader.findViewById(R.id.a_nz);
        TextView sss = (TextView) listViewHeader.findViewById(R.id.a_bt);
        TextEditorView as = (TextEditorView) listViewHeader.findViewById(R.id.a_nr);
        TextView s = (TextView) listViewHeader.findViewById(R.id.a_sj);
        ImageView a1 = (ImageView) listViewHeader.findViewById(R.id.a_vip);
        avatar.setOnClickListener(new UserClickListener());
        this.sss = (ImageView) findViewById(R.id.sss);
        String 用户 = 接收.getStringExtra("user");
        String 标题 = 接收.getStringExtra("title");
        String 内容 = 接收.getStringExtra("message");
        String 时间 = 接收.getStringExtra("time");
        String 头像 = 接收.getStringExtra("icon");
        final String 图片 = 接收.getStringExtra("tp");
        final String 图片2 = 接收.getStringExtra("tp2");
        final String 图片3 = 接收.getStringExtra("tp3");
        final String 图片4 = 接收.getStringExtra("tp4");
        final String 图片5 = 接收.getStringExtra("tp5");
        final String 图片6 = 接收.getStringExtra("tp6");
        String vip = 接收.getStringExtra("vip");
        // The extras yz and vip are compared with equals, so the caller has to supply both; yz
        // equal to "true" turns the title red, otherwise it is blue.
        验证 = 接收.getStringExtra("yz");
        String shijian = "";
        // The time extra must match yyyy-MM-dd HH:mm:ss; if parsing fails, shijian stays empty and
        // the header shows no time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            shijian = aPlactivity.fromToday(formatter.parse(时间));
        } catch (Exception exc) {
            System.out.println(exc.getMessage());
        }
        ss.setText(用户);
        sss.setText(标题);
        as.setText(内容);
        s.setText(shijian);
        if (验证.equals("true")){
            sss.setTextColor(Color.RED);
        }else{
            sss.setTextColor(Color.parseColor("#0084FF"));
        }
        if (vip.equals("vip")){
            a1.setVisibility(View.VISIBLE);}
        else {a1.setVisibility(View.GONE);}
        ImageView a6 = (ImageView) listViewHeader.findViewById(R.id.a_tp6);
        ImageView a = (ImageView) listViewHeader.findViewById(R.id.a_tp1);
        ImageView a2 = (ImageView) listViewHeader.findViewById(R.id.a_tp2);
        ImageView a3 = (ImageView) listViewHeader.findViewById(R.id.a_tp3);
        ImageView a4 = (ImageView) listViewHeader.findViewById(R.id.a_tp4);
        ImageView a5 = (ImageView) listViewHeader.findViewById(R.id.a_tp5);
        imageLoader.displayImage(头像, avatar, options1);
        // Each of the six image slots is shown and loaded only when its extra is present;
        // otherwise it is collapsed with GONE, so it takes no space.
        if (图片 != null) {  imageLoader.displayImage(图片, a, options1);a.setVisibility(View.VISIBLE);}else {a.setVisibility(View.GONE);}
        if (图片2 != null) {  imageLoader.displayImage(图片2, a2, options1);a2.setVisibility(View.VISIBLE);}else {a2.setVisibility(View.GONE);}
        if (图片3 != null) {  imageLoader.displayImage(图片3, a3, options1);a3.setVisibility(View.VISIBLE);}else {a3.setVisibility(View.GONE);}
        if (图片4 != null) {  imageLoader.displayImage(图片4, a4, options1);a4.setVisibility(View.VISIBLE);}else {a4.setVisibility(View.GONE);}
        if (图片5 != null) {  imageLoader.displayImage(图片5, a5, options1);a5.setVisibility(View.VISIBLE);}else {a5.setVisibility(View.GONE);}
        if (图片6 != null) {  imageLoader.displayImage(图片6, a6, options1);a6.setVisibility(View.VISIBLE);}else {a6.setVisibility(View.GONE);}
        this.swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_list);
        this.swipeView.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright);
        this.swipeView.setEnabled(true);
        this.swipeView.setOnRefreshListener(new RefreshListener());
        // Built here but shown only when a comment is submitted; setCancelable(false) keeps the
        // user from dismissing it while the save is pending.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("评论中...");
    }

    //todo 适配
    private void list() {
        // Called on every successful comment query, so each load replaces the adapter and replays
        // the fade-in; a delay of 1f means each row starts one full 500 ms duration after the one
        // before, so the third row begins at 1000 ms.
        适配器 = new aPlAdapter(this, mData);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        listView.setLayoutAnimation(controller);
        listView.setAdapter(适配器);
    }
    //todo 下拉刷新监听器
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Waits 1000 ms and then reloads; the refresh spinner keeps turning until
            // CommentFindListener calls setRefreshing(false).
            new Handler().postDelayed(new ReloadTask(), 1000);
        }

        //todo  重新更新
        private class ReloadTask implements Runnable {
            @Override
            public void run() {
                read();
            }
        }
    }
    //todo 读取
    private void read() {
        // Fetches up to 1000 comments of the post given by the ID extra, oldest first; duo must be
        // among the included fields because the callback reads the vip flag through getduo().
        String 标识 = getIntent().getStringExtra("ID");
        BmobQuery<PlB> 类 = new BmobQuery<>();
        类.order("createdAt");
        类.setLimit(1000);
        posts 目标 = new posts();
        目标.setObjectId(标识);
        类.addWhereEqualTo("comment", new BmobPointer(目标));
        类.include("content,creatdAt,duo");
        类.findObjects(this, new CommentFindListener());
    }
    //todo 查询
    private class CommentFindListener extends FindListener<PlB> {
        @Override
        public void onSuccess(List<PlB> object) {
            // Attaches a fresh adapter to mData, dismisses both dialogs whichever load was
            // pending, then clears and refills the rows, so the list never keeps entries from an
            // earlier load.
            list();
            dialog1.dismiss();
            dialog.dismiss();
            mData.clear();// 清空旧ArrayList的数据
            swipeView.setRefreshing(false);

            for (PlB md : object) {
                String 内容 = md.getcontent();
                String 创建时间 = md.getCreatedAt();
                String 用户 = md.getname();
                String 头像 = md.getdz();
                // The vip flag comes from the included duo user record, not from the comment
                // itself.
                String vip = md.getduo().getvip().toString();
                String objectId = md.getObjectId();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("vip",vip);
                map.put("message2", 内容);
                map.put("time2", 创建时间);
                map.put("user2", 用户);
                map.put("icon2", 头像);
                mData.add(map);
            }
            适配器.notifyDataSetChanged();//更新视图
        }
        @Override
        public void onError(int code, String msg) {
            // On failure the refresh spinner and both dialogs are closed before the network alert,
            // so no spinner is left over the alert.
            swipeView.setRefreshing(false);
            dialog1.dismiss();
            dialog.dismiss();
            网络();
        }
    }
    //todo 提交评论
    public void 评论(View view) {
        myUser = BmobUser.getCurrentUser(this, MyUser.class);
        if (myUser != null) {
            Boolean emailVerified = myUser.getEmailVerified();
            if (Boolean.TRUE.equals(emailVerified)) {
                EditText ed = (EditText) findViewById(R.id.ed);
                if (ed.length() < 5) {
                    Snackbar.make(view, "评论内容不能少于五字", Snackbar.LENGTH_LONG)
                            .setAction("确定", new SnackbarActionListener())
                            .show();
                } else {
                    // The spinner stays up until read() finishes after a successful save, or until
                    // onFailure dismisses it.
                    dialog.show();
                    MyUser user = BmobUser.getCurrentUser(this, MyUser.class);
                    String 名字s = user.getUsername();
                    String 标识 = 接收.getStringExtra("ID");
                    String 评论内容 = ed.getText().toString();
                    // Stores both the avatar file and the avatar address string on the comment,
                    // plus the author as the duo pointer, so later reads can include the user's
                    // vip flag.
                    BmobFile 头像 = user.getIcon();
                    String 头像s = user.gettx();
                    PlB comment = new PlB();
                    posts post = new posts();
                    comment.setcontent(评论内容);
                    comment.setpost(post);
                    comment.setname(名字s);
                    comment.setIcon(头像);
                    comment.setdz(头像s);
                    comment.setduo(user);
                    post.setObjectId(标识);
                    // The EditText is handed to the callback so that the box is cleared only after
                    // the server accepts the comment.
                    comment.save(this, new CommentSaveListener(ed));
                }
            } else {
                // An unverified account gets the activation prompt instead of posting.
                帐号验证();
            }
        } else {
            Toast.makeText(this, "请登录", 1000).show();
            Intent 登陆 = new Intent(this, Logo.class);
            startActivity(登陆);
        }
    }
    //todo 评论回调
    private class CommentSaveListener extends SaveListener {
        private final EditText ed;
        CommentSaveListener(EditText ed) {
            this.ed = ed;
        }
        @Override
        public void onSuccess() {
            read();
            ed.setText(null);
        }
        @Override
        public void onFailure(int code, String msg) {
            dialog.dismiss();
            网络();
        }
    }
    //todo 点击回调
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    //todo 网络
    public void 网络() {
        // Shared alert after a failed comment load or comment save; its only button closes it.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_nh)
                .setTitle("提示")
                .setMessage("请检查网络连接")
                .setPositiveButton("确认", new NetworkDialogListener())
                .show();
    }
    private class NetworkDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    //todo 返回
    public void 返回(View view) {
        finish();
    }
    //todo 用户详细
    private class UserClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            String 用户名 = 接收.getStringExtra("user");
            String 头像 = 接收.getStringExtra("icon");
            String 性别 = 接收.getStringExtra("xb");
            intent.putExtra("user", 用户名);
            intent.putExtra("icon", 头像);
            intent.putExtra("性别", 性别);
            intent.setClass(aPlactivity.this, yhactivity.class);
            startActivity(intent);
        }
    }
    //todo 图片
    public void 图片11(View view) {
        String 超链接 = 接收.getStringExtra("tp");
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("tp", 超链接);
        startActivity(intent);

    }
    public void 图片22(View view) {
        String 超链接2 = 接收.getStringExtra("tp2");
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("tp", 超链接2);
        startActivity(intent);

    }
    public void 图片33(View view) {
        String 超链接3 = 接收.getStringExtra("tp3");
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("tp", 超链接3);
        startActivity(intent);

    }
    public void 图片44(View view) {
        String 超链接4 = 接收.getStringExtra("tp4");
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("tp", 超链接4);
        startActivity(intent);

    }
    public void 图片55(View view) {
        String 超链接5 = 接收.getStringExtra("tp5");
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("tp", 超链接5);
        startActivity(intent);

    }
    public void 图片66(View view) {
        String 超链接6 = 接收.getStringExtra("tp6");
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("tp", 超链接6);
        startActivity(intent);

    }
    //todo 帐号认证
    public void 帐号验证(){
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_nh)
                .setTitle("提示")
                .setMessage("当前帐号未激活，是否激活！")
                .setPositiveButton("确认", new VerifyDialogListener())
                .show();
    }
    private class VerifyDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //发送验证邮件
            final String email = myUser.getEmail();
            BmobUser.requestEmailVerify(aPlactivity.this, email, new EmailVerifyCallback(email));
            dialog.dismiss();
        }
        /**
         * Reports the result of the email request in a toast; on success it names the address to
         * check, and on failure it shows the server's message.
         */
        private class EmailVerifyCallback implements EmailVerifyListener {
            private final String email;
            EmailVerifyCallback (String email) {
                this.email=email;
            }
            @Override
            public void onSuccess() {
                Toast toast = Toast.makeText(aPlactivity.this, "请求验证邮件成功，请到" + email + "邮箱中进行激活。", 2808080);
                toast.show();
            }
            @Override
            public void onFailure(int code, String e) {
                Toast toast = Toast.makeText(aPlactivity.this, "请求验证邮件失败:" + e,2808080);
                toast.show();
            }
        }
    }
    //todo 收藏
    public void 收藏(View view) {
        String 标识 = getIntent().getStringExtra("ID");
        BmobQuery<Favorite> 类 = new BmobQuery<>();
        类.order("-createdAt");
        类.setLimit(1000);
        posts 特殊 = new posts();
        特殊.setObjectId(标识);
        类.addWhereEqualTo("data", new BmobPointer(特殊));
        类.include("duo");
        MyUser 当前用户 = BmobUser.getCurrentUser(this, MyUser.class);
        if (当前用户 != null) {
            // The user filter is added only when someone is logged in; without a user, the
            // callback sends the person to the login screen regardless of the count.
            类.addWhereEqualTo("duo", new BmobPointer(当前用户));
        }
        类.count(this, Favorite.class, new FavoriteCountListener());
    }
    private class FavoriteCountListener extends CountListener {
        @Override
        public void onSuccess(int count) {
            // Re-reads the login state at callback time, because the user could have changed since
            // the query was sent.
            myUser = BmobUser.getCurrentUser(aPlactivity.this, MyUser.class);
            if (myUser == null) {
                //缓存用户对象为空时， 可打开用户注册界面…
                Toast.makeText(aPlactivity.this, "请登录", 1000).show();
                Intent intent = new Intent(aPlactivity.this, Logo.class);
                startActivity(intent);
            } else if (count == 0) {
                String 标识 = 接收.getStringExtra("ID");
                Favorite Fav = new Favorite();
                Fav.setduo(myUser);
                posts p = new posts();
                Fav.setdata(p);
                p.setObjectId(标识);
                Fav.save(aPlactivity.this, new FavoriteSaveListener());
            } else {
                // 已收藏时查出当前用户对该文章的收藏记录并删除
                String 标识 = getIntent().getStringExtra("ID");
                BmobQuery<Favorite> 类 = new BmobQuery<>();
                类.order("-createdAt");
                类.setLimit(1000);
                posts 目标 = new posts();
                目标.setObjectId(标识);//数据的ID
                类.addWhereEqualTo("data", new BmobPointer(目标));//数据的ID必须一样
                类.addWhereEqualTo("duo", new BmobPointer(myUser));
                类.include("duo");
                类.findObjects(aPlactivity.this, new FavoriteFindListener());
            }
        }
        @Override
        public void onFailure(int code, String msg) {
            showToast("请检查网络是否可用");
        }
        /**
         * A successful save fills the star; a failure leaves the star unchanged.
         */
        private class FavoriteSaveListener extends SaveListener {
            @Override
            public void onSuccess() {
                Toast.makeText(aPlactivity.this, "收藏成功", 1000).show();
                sss.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_white_36dp));
            }
            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(aPlactivity.this, "请检查网络是否可用", 1000).show();
            }
        }
        /**
         * Issues a separate delete for each record found. Each successful delete shows its own
         * toast and sets the outline star, so two records give two toasts.
         */
        private class FavoriteFindListener extends FindListener<Favorite> {
            @Override
            public void onError(int code, String msg) {
                //查询失败
                showToast("请检查网络是否可用");
            }

            @Override
            public void onSuccess(List<Favorite> object) {
                // 查询成功，返回一个Favorite对象数组
                for (Favorite aa : object) {
                    //取消收藏后,删除记录
                    final String objectId = aa.getObjectId();
                    Favorite Fav = new Favorite();
                    Fav.setObjectId(objectId);
                    Fav.delete(aPlactivity.this, new FavoriteDeleteListener());
                }
            }
            private class FavoriteDeleteListener extends DeleteListener {
                @Override
                public void onSuccess() {
                    Log.i("bmob", "删除成功");
                    showToast("取消收藏成功");
                    sss.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_outline_white_36dp));
                }
                @Override
                public void onFailure(int code, String msg) {
                    Log.i("bmob", "删除失败：" + msg);
                    showToast("取消收藏失败");
                }
            }
        }
    }
    private class SnackbarActionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }
    /**
     * Short toast helper used by the favorite callbacks.
     */
    private void showToast(String text) {
        Toast.makeText(this, text, 1000).show();
    }
    /**
     * Startup check of the favorite state. The query returns the post's favorites from every user,
     * and this listener compares each record's duo objectId with the given user's. Any match fills
     * the star, while an error leaves the star as laid out.
     */
    public class FavoriteQueryListener extends FindListener<Favorite> {
        private final MyUser user;
        public FavoriteQueryListener (MyUser user) {
            this.user = user;
        }
        @Override
        public void onError(int code, String msg) {
            // 查询失败
        }
        @Override
        public void onSuccess(List<Favorite> object) {
            // 查询成功，返回一个Favorite对象数组
            for (Favorite aa : object) {
                if (aa.getduo().getObjectId().equals(user.getObjectId()))
                    sss.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_white_36dp));
            }
        }
    }
    /**
     * Called from onCreate only when a user is logged in; it fetches up to 1000 favorites of the
     * post, newest first, and filters by user in FavoriteQueryListener.
     */
    public void 查询收藏() {
        String 标识 = getIntent().getStringExtra("ID");
        MyUser user = BmobUser.getCurrentUser(this, MyUser.class);
        BmobQuery<Favorite> bmobQuery = new BmobQuery<>();
        bmobQuery.order("-createdAt");
        bmobQuery.setLimit(1000);
        posts targetPosts = new posts();
        targetPosts.setObjectId(标识);//数据的ID
        bmobQuery.addWhereEqualTo("data", new BmobPointer(targetPosts));//数据的ID必须一样
        bmobQuery.include("duo");
        bmobQuery.findObjects(this, new FavoriteQueryListener(user));
    }
    /**
     * Durations in seconds: a month is taken as 30 days (30 × 86400) and a year as 12 such months,
     * or 360 days.
     */
    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 3600;
    private static final long ONE_DAY = 86400;
    private static final long ONE_MONTH = 2592000;
    private static final long ONE_YEAR = 12 * ONE_MONTH;

    /**
     * Turns the seconds elapsed since date into a Chinese relative label, checking the ranges in
     * ascending order. For example, 5400 s is over an hour but within a day, so 5400/3600 = 1
     * gives 1小时前. 40 days (3456000 s) is over one month, so it gives 1个月前.
     */
    public static String fromToday(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        long time = date.getTime() / 1000;
        long now = new Date().getTime() / 1000;
        long day = (now - time);

        String timeStr = null;
        // Under a minute rounds down to 0分钟前; a date in the future gives a negative difference and
        // also lands here.
        if (day <= ONE_HOUR) {
            timeStr = day / ONE_MINUTE + "分钟前";
        } else if (day <= ONE_DAY) {
            timeStr = day / ONE_HOUR + "小时前";
        } else if (day <= 2 * ONE_DAY) {
            timeStr = "昨天";
        } else if (day <= 3 * ONE_DAY) {
            timeStr = "前天";
        } else if (day <= ONE_MONTH) {
            timeStr = day / ONE_DAY + "天前";
        } else if (day <= ONE_YEAR) {
            long month = day / ONE_MONTH;
            long d = day % ONE_MONTH / ONE_DAY;
            timeStr = month + "个月前";
        } else {
            // Beyond 360 days the label counts whole 360-day years, so 400 days gives 1年前.
            long year = day / ONE_YEAR;
            int month = c.get(Calendar.MONTH) + 1;
            timeStr = year + "年前";
        }
        return timeStr;
    }

}
