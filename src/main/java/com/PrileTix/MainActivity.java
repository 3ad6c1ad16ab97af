/*
 * Home screen. The first creation puts bkFragment into the main_bk container, then six text
 * entries each get a listener that opens another screen. Login, video, games and settings open
 * their screen straight away. My posts and my favourites first ask 登录用户 for the current Bmob user.
 * If there is none, that method has already sent the user to Logo and the listener does nothing
 * more; otherwise the user's objectId goes on as an extra.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import com.PrileTix.Sp.Spactivity;
import com.PrileTix.data.MyUser;

/**
 * Start screen opened by the splash: the forum home (bkFragment) above a row of entries to the
 * other top-level screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Without this check a rotation would add a second bkFragment on top of the restored
            // one in main_bk.
            getSupportFragmentManager().beginTransaction().add(R.id.main_bk, new bkFragment()).commit();
        }
        final TextView 登录 = (TextView)findViewById(R.id.main_dl);
        final TextView 我的帖子 = (TextView)findViewById(R.id.main_wdtz);
        final TextView 我的收藏 = (TextView)findViewById(R.id.main_wdsc);
        final TextView 视频 = (TextView)findViewById(R.id.main_sp);
        final TextView 游戏 = (TextView)findViewById(R.id.main_yx);
        final TextView 设置 = (TextView)findViewById(R.id.main_sz);
        登录.setOnClickListener(new LoginClickListener());
        我的帖子.setOnClickListener(new MyPostsClickListener());
        我的收藏.setOnClickListener(new MyFavoritesClickListener());
        视频.setOnClickListener(new VideoClickListener());
        游戏.setOnClickListener(new GamesClickListener());
        设置.setOnClickListener(new SettingsClickListener());
    }

    /**
     * The logged-in user, or null after sending the user to Logo with a prompt, as Szactivity does.
     */
    private MyUser 登录用户() {
        // Reads the session the Bmob SDK keeps on the device, typed as MyUser so the app's extra
        // columns are available.
        MyUser bmobUser = BmobUser.getCurrentUser(this, MyUser.class);
        if (bmobUser == null) {
            // Redirecting does not stop the caller: null is still returned, so every caller must
            // test the result before using it.
            startActivity(new Intent(this, Logo.class));
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }
        return bmobUser;
    }

    class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the login screen whether or not someone is already logged in.
            startActivity(new Intent(MainActivity.this, Logo.class));
        }
    }

    /**
     * wdtzactivity titles itself with "帖子" and lists the posts whose author is "duo".
     */
    class MyPostsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyUser user = 登录用户();
            // On null the login screen and the prompt are already showing, so nothing else happens
            // here.
            if (user != null) {
                Intent intent = new Intent(MainActivity.this, wdtzactivity.class);
                intent.putExtra("帖子", "我的帖子");
                // Both key names must match what wdtzactivity reads back.
                intent.putExtra("duo", user.getObjectId());
                startActivity(intent);
            }
        }
    }

    /**
     * wdscactivity titles itself with "收藏" and lists the favourites whose owner is "ID".
     */
    class MyFavoritesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyUser user = 登录用户();
            if (user != null) {
                Intent intent = new Intent(MainActivity.this, wdscactivity.class);
                intent.putExtra("收藏", "我的收藏");
                // As with posts, the keys "收藏" and "ID" must match what wdscactivity reads, and
                // the value is the same objectId.
                intent.putExtra("ID", user.getObjectId());
                startActivity(intent);
            }
        }
    }

    class VideoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, Spactivity.class));
        }
    }

    class GamesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, Yxactivity.class));
        }
    }

    class SettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, Szactivity.class));
        }
    }
}
