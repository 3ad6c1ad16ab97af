/*
 * A settings screen with three active text rows. One opens the system accessibility settings when
 * a user is logged in, and otherwise sends the user to the Logo activity. One starts update checks
 * through two update libraries, and one shows an author dialog. A fourth row is hidden at startup.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.update.BmobUpdateAgent;

import com.PrileTix.data.MyUser;
import com.pgyersdk.update.PgyUpdateManager;

public class Szactivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sz);
        final TextView 绑定 = (TextView)findViewById(R.id.sz_hb);
        final TextView 更新 = (TextView)findViewById(R.id.sz_gx);
        final TextView fk = (TextView)findViewById(R.id.sz_fk);
        // Hidden, and never given a listener.
        fk.setVisibility(View.GONE);
        final TextView zz = (TextView)findViewById(R.id.sz_zz);
        绑定.setOnClickListener(new LoginCheckClickListener());
        更新.setOnClickListener(new UpdateCheckClickListener());
        zz.setOnClickListener(new AuthorInfoClickListener());
    }
    class LoginCheckClickListener implements TextView.OnClickListener {
        @Override
        public void onClick(View view) {
            // A null current user means nobody is logged in.
            MyUser bmobUser = BmobUser.getCurrentUser(Szactivity.this, MyUser.class);
            if (bmobUser != null) {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivity(intent);
            } else {
                startActivity(new Intent(Szactivity.this, Logo.class));
                // The toast is shown right after the login screen is started.
                Toast.makeText(Szactivity.this, "请登录后在开启坛坛红包", 1000).show();
            }
        }
    }
    class UpdateCheckClickListener implements TextView.OnClickListener {
        @Override
        public void onClick(View v) {
            Toast.makeText(Szactivity.this, "正在检查更新", 1000).show();
            // Each tap registers with the update manager again and re-initialises the Bmob agent
            // before the check.
            PgyUpdateManager.register(Szactivity.this);
            BmobUpdateAgent.initAppVersion(Szactivity.this);
            // Passing false allows the check on mobile data as well as Wi-Fi.
            BmobUpdateAgent.setUpdateOnlyWifi(false);
            BmobUpdateAgent.update(Szactivity.this);
        }
    }
    class AuthorInfoClickListener implements TextView.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog has no buttons, so it closes only by back or an outside tap.
            AlertDialog aler = new AlertDialog.Builder(Szactivity.this).create();
            aler.setTitle("作者");
            aler.setMessage("小明：QQ123456789");
            aler.show();
        }
    }

    /**
     * Public with a View parameter so a layout's onClick attribute can call it.
     */
    public void 返回(View view) {
        finish();
    }
}
