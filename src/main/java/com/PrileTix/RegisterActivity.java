/*
 * Collects a username, a password and a short number-like value typed in the email field, checks
 * their lengths, then signs the user up through MyUser.signUp while an uncancellable spinner is
 * shown. onCreate inflates the layout and wires the views; the register button's click goes
 * through onClick to 点击(), and a checkbox switches password masking. The sign-up result arrives
 * later in RegisterSaveListener, which dismisses the spinner and either closes the screen or picks
 * a dialog by error code, with a toast for any other code.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.listener.SaveListener;

import com.PrileTix.View.imageview;
import com.PrileTix.data.MyUser;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText email;
    private Button register;
    private String url;
    private CheckBox checkBox1;
    private imageview 头像;
    private String picturePath;
    /**
     * Despite the name, its text becomes the account's username, not an email.
     */
    private EditText register_email;
    /**
     * Only this field's masking is changed by the checkbox.
     */
    private EditText register_possword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meng_register);

        初始化控件();
    }

    /**
     * Must run after setContentView, or findViewById finds no views; the casts also require the
     * layout to declare these widgets with matching types.
     */
    private void 初始化控件() {
        email = (AppCompatEditText)findViewById(R.id.email);
        register = (AppCompatButton)findViewById(R.id.register_register);
        register_email = (AppCompatEditText)findViewById(R.id.register_email);
        register_possword = (AppCompatEditText)findViewById(R.id.register_password);
        register.setOnClickListener(this);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        // The checkbox starts unchecked, so the password stays masked until it is ticked.
        checkBox1.setOnCheckedChangeListener(new PasswordVisibilityListener());
    }

    class PasswordVisibilityListener implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              
                // Checked shows the password as plain text.
                register_possword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                
                // Unchecked restores dot masking.
                register_possword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    
    
    @Override
    public void onClick(View view) {
        // Only the register button is registered with this listener, so other ids fall through
        // with no action.
        switch(view.getId()){
            case R.id.register_register:
                点击();
                break;
        }
    }

    /**
     * Rules are checked in order and only the first failure is reported. For example, username "a"
     * with password "123" shows only the username message. Lengths count raw characters, so spaces
     * count too.
     */
    public void 点击() {
        final String username = register_email.getText().toString();
        String password = register_possword.getText().toString();
        String email1 = email.getText().toString();
        int 用户名长度= username.length();
        int 密码长度=password.length();
        int qqLength = email1.length();
        String 邮箱 = email.getText().toString();
        // The avatar address is built before validation but only used when every check passes. The
        // email-field text is inserted three times without encoding.
        final String url = "http://q2.qlogo.cn/headimg_dl?bs=" + 邮箱 + "&dst_uin=" + 邮箱 + "&src_uin=123456789&fid=" + 邮箱 + "&spec=100&url_enc=0&referer=bu_interface&term_type=PC";
        
        
        // Fewer than 2 characters stops here. The snackbar's action has an empty handler, so
        // tapping it only dismisses the snackbar.
        if(用户名长度<2){
            Snackbar.make(register,"用户名不能小于2位数", Snackbar.LENGTH_LONG)
                    .setAction("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            
                        }
                    })
                    .setActionTextColor(Color.WHITE)
                    .show();
        }else if (密码长度<8){
            Snackbar.make(register,"密码不能小于8位数", Snackbar.LENGTH_LONG)
                    .setAction("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            
                        }
                    })
                    .setActionTextColor(Color.WHITE)
                    .show();
        }else if (qqLength<1){
            Snackbar.make(register,"QQ不能为空", Snackbar.LENGTH_LONG)
                    .setAction("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            
                        }
                    })
                    .setActionTextColor(Color.WHITE)
                    .show();
        }else {
            // This dialog cannot be cancelled, so it blocks further taps until the request
            // returns. Only the sign-up callbacks dismiss it.
            final ProgressDialog p=new ProgressDialog(this);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.setTitle("提示");
            p.setMessage("注册中...");
            p.show();

            // Only reached when all three checks pass.
            MyUser user = new MyUser();
        user.setUsername(username);
            user.setEmail(email1+"@qq.com");
        user.setPassword(password);
        user.settx(url.toString());
            // Every new account gets these fixed gender and vip values, and vip is stored as a
            // string.
            user.setxb("男");
            user.setvip("false");
            // The call returns immediately and the result comes later through the listener, which
            // receives the spinner so it can close it.
            user.signUp(this, new RegisterSaveListener(p));
        }
        
    }



    /**
     * Handles the sign-up result on behalf of this activity. It holds the progress dialog so it
     * can dismiss it when the request returns.
     */
    class RegisterSaveListener extends SaveListener {
        /**
         * The same spinner shown in 点击(); both callbacks must dismiss it because it cannot be
         * cancelled.
         */
        private final ProgressDialog p;
        /**
         * Never assigned in the constructor, so it stays null.
         */
        private Context context;

        RegisterSaveListener(ProgressDialog p) {
            this.p = p;
        }

        @Override
        public void onSuccess() {
            // Dismissing before finish keeps the dialog from outliving its window.
            p.dismiss();
            finish();
        }

        @Override
        public void onFailure(int i, String s) {
            // Dismissed first so the dialog or toast that follows is not hidden behind the
            // spinner.
            p.dismiss();
            // Each known code shows its dialog; any other code shows the server's message.
            if (i == 9016) {
                网络();
            } else if (i == 202) {
                用户名();
            } else if (i == 203) {
                邮箱();
            } else if(i==301){
                邮箱格式错误();
            } else {
                Toast.makeText(RegisterActivity.this, "注册失败:" + s, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Used by 用户名(). Its only action is to close the dialog, the same as the other three dialog
     * listeners.
     */
    class UsernameExistsDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Shown for failure code 202.
     */
    public void 用户名() {
        new AlertDialog.Builder(this).setIcon(
                R.drawable.ic_nh).setTitle("提示").setMessage(
                "用户名已经存在").setPositiveButton("确认",
                new UsernameExistsDialogListener()).show();
    }

    class EmailExistsDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Shown for failure code 203; it uses the same icon and title pattern as the other three.
     */
    public void 邮箱() {
        new AlertDialog.Builder(this).setIcon(
                R.drawable.ic_nh).setTitle("提示").setMessage(
                "邮箱已经存在").setPositiveButton("确认",
                new EmailExistsDialogListener()).show();
    }

    class NetworkErrorDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Shown for failure code 9016.
     */
    public void 网络() {
        new AlertDialog.Builder(this).setIcon(
                R.drawable.ic_nh).setTitle("提示").setMessage(
                "请检查网络连接").setPositiveButton("确认",
                new NetworkErrorDialogListener()).show();
    }

    class EmailFormatErrorDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Shown for failure code 301.
     */
    public void 邮箱格式错误() {
        new AlertDialog.Builder(this).setIcon(
                R.drawable.ic_nh).setTitle("提示").setMessage(
                "请输入正确的邮箱").setPositiveButton("确认",
                new EmailFormatErrorDialogListener()).show();
    }


}
