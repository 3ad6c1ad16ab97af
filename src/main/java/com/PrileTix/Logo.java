/*
 * Login screen: it reads an email and password, logs in through the Bmob user API behind a spinner
 * that cannot be dismissed, and finishes the activity on success. Failures become a dialog or a
 * toast, chosen by the error code. Inner listener classes hold the other button behaviour:
 * register opens RegisterActivity, reset opens a dialog that sends a reset email to the QQ mailbox
 * built from a typed QQ number, and a checkbox toggles password masking. Tapping the QQ text opens
 * a chat link, using the app scheme when the QQ package is installed and a web URL otherwise.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.ResetPasswordByEmailListener;
import cn.bmob.v3.listener.SaveListener;

import com.PrileTix.data.MyUser;

public class Logo
extends AppCompatActivity
implements View.OnClickListener {
	//判断QQ是否安装
	public static boolean isQQClientAvailable(Context context) {
		//得到安装包列表
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Fetches every installed package with flags 0, then searches it by exact package name, so
		// the cost grows with the number of installed apps.
		java.util.List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				//判断是否有名为 com.tencent.mobileqq 的包
				if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
					return true;//true为安装了，false为未安装
				}
			}
		}
		return false;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		//如果点击的控件是QQ
		case R.id.QQ: 
			// The web link is the default and is replaced by the app-scheme link only when the
			// package check passes, so ACTION_VIEW goes to the app when it is present.
			String url = "http://wpa.qq.com/msgrd?v=3&uin=123456789&site=qq&menu=yes";
			if(isQQClientAvailable(this)){
				url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1&src_type=web&web_src=oicqzone.com";
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			break;
		default:
			break;
		}
	}
	/**
	 * Bound in onCreate after setContentView; the listener classes below read these fields when
	 * their callbacks fire.
	 */
	private AppCompatEditText email,password;
	private AppCompatButton loginButton,resetButton;
	private CheckBox checkBox1;
	private TextView QQ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meng_load);
		
		email = (AppCompatEditText)findViewById(R.id.logo_email);
		password = (AppCompatEditText)findViewById(R.id.logo_password);
		loginButton = (AppCompatButton)findViewById(R.id.logo);
		AppCompatButton registerButton = (AppCompatButton)findViewById(R.id.signin);
		resetButton = (AppCompatButton)findViewById(R.id.mm);
		QQ=(TextView)findViewById(R.id.QQ);
		QQ.setOnClickListener(this);
		初始化控件();
		registerButton.setOnClickListener(new RegisterClickListener());
		resetButton.setOnClickListener(new ResetPasswordDialogListener());
		loginButton.setOnClickListener(new LoginClickListener());
		
	}
	class LoginClickListener implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			// The typed email is set as both username and email, and vip as the string "false";
			// this happens before the empty check, so the object is built even when login is
			// refused.
			MyUser user=new MyUser();
			String emailText=email.getText().toString();
			String passwordText=password.getText().toString();
			user.setUsername(emailText);
			user.setPassword(passwordText);
			user.setEmail(emailText);
			user.setvip("false");
			int emailLength=email.length();
			int passwordLength=password.length();
			// Lengths come from the raw text, so input made only of spaces passes; for example,
			// email "a" with an empty password gives 1 and 0 and shows the snackbar.
			if((emailLength < 1) | (passwordLength < 1)){
				Snackbar.make(loginButton, "登录失败:帐号密码不能为空", Snackbar.LENGTH_LONG)
				.setAction("确定", new SnackbarActionListener())
				.setActionTextColor(Color.WHITE)
				.show();
			}else{
				final android.app.ProgressDialog pd=new android.app.ProgressDialog(Logo.this);
				pd.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
				// The user cannot dismiss the spinner; only the login callbacks dismiss it.
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.setTitle("提示");
				pd.setMessage("登录中...");
				pd.show();
				// Login runs asynchronously; the listener holds this dialog so the callback that
				// fires is the one that closes it.
				user.login(Logo.this, new LoginSaveListener(pd));
			}
		}
		/**
		 * Empty handler: tapping the action only closes the snackbar, which Snackbar does by
		 * itself after an action click.
		 */
		class SnackbarActionListener implements View.OnClickListener{
			@Override
			public void onClick(View p1){}
		}
		/**
		 * Holds the spinner created for one tap, so each login attempt dismisses its own dialog.
		 */
		class LoginSaveListener extends SaveListener{
			private final android.app.ProgressDialog pd;
			public LoginSaveListener(android.app.ProgressDialog pd)
			{
				this.pd=pd;
			}
			@Override
			public void onSuccess(){
				// On success the spinner closes and the activity closes with it.
				pd.dismiss();
				finish();
			}
			@Override
			public void onFailure(int code,String msg){
				// Dismissed first on every failure so the error dialog or toast is not left behind
				// the spinner.
				pd.dismiss();
				// Codes 9016 (network) and 101 (wrong credentials) show a dialog; any other code
				// shows the server's message.
				if(code == 9016){
					网络不可用();
				}else if(code == 101){
					帐号密码();
				}else{
					Toast.makeText(Logo.this, "登录失败:"+msg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	/**
	 * Binds the checkbox that switches password masking; the password field has already been found
	 * by the time onCreate calls this.
	 */
	private void 初始化控件(){
		checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
		checkBox1.setOnCheckedChangeListener(new PasswordVisibilityListener());
	}
	/**
	 * Only the transformation method changes, so the typed text itself stays as it is while
	 * masking toggles.
	 */
	class PasswordVisibilityListener implements CheckBox.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				//可见=true
				password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				//可见=false
				password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}
	/**
	 * Modal prompt asking the user to verify the account by email; its only button dismisses it.
	 */
	public void 帐号验证(){
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_nh)
		.setTitle("提示")
		.setMessage("帐号未验证:请前往邮箱验证")
		.setPositiveButton("确认",new UnverifiedEmailOkListener())
		.show();
	}
	class UnverifiedEmailOkListener implements android.content.DialogInterface.OnClickListener{  
		@Override  
		public void onClick(DialogInterface dialog,int which){  
			dialog.dismiss();
		}
	}
	/**
	 * Shown for failure code 101; like the other two dialogs, its single OK button only dismisses
	 * it.
	 */
	public void 帐号密码(){
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_nh)
		.setTitle("提示")
		.setMessage("登录失败:帐号密码错误")
		.setPositiveButton("确认",new PasswordErrorOkListener())
		.show();
	}
	class PasswordErrorOkListener implements android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog,int which){
			dialog.dismiss();
		}
	}
	/**
	 * Shown for failure code 9016.
	 */
	public void 网络不可用(){
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_nh)
		.setTitle("提示")
		.setMessage("请检查网络连接")
		.setPositiveButton("确认",new NetworkErrorOkListener())
		.show();
	} 
	class NetworkErrorOkListener implements android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface p1,int p2){
			p1.dismiss();
		}
	} 
	class ResetPasswordDialogListener implements View.OnClickListener {
		@Override
		public void onClick(View view){
			// A new plain Dialog is built on every tap, reusing the activity_qq layout with its
			// title and hint relabelled for password reset.
			Dialog d = new Dialog(Logo.this);
			LayoutInflater inf = LayoutInflater.from(Logo.this);
			// Inflated with no parent, so the root view's layout_ attributes are not applied and
			// the Dialog window sets the size.
			View loginDialog = inf.inflate(R.layout.activity_qq, null);
			EditText forget_qq = (EditText)loginDialog.findViewById(R.id.qqh);
			TextView zymm=(TextView)loginDialog.findViewById(R.id.zy_bt);
			zymm.setText("修改密码");
			forget_qq.setHint("输入QQ号");
			Button forgetSure = (Button)loginDialog.findViewById(R.id.sq);
			forgetSure.setOnClickListener(new ResetPasswordConfirmListener(forget_qq));
			d.setContentView(loginDialog);
			d.show();
		}
		class ResetPasswordConfirmListener implements View.OnClickListener{     
			private final EditText qqInput;
			public ResetPasswordConfirmListener(EditText qqInput){
				this.qqInput=qqInput;
			}
			@Override
			public void onClick(View v){
				String forgetQQ = qqInput.getText().toString().trim();
				// 以QQ号拼出QQ邮箱地址
				BmobUser.resetPasswordByEmail(Logo.this, 
							forgetQQ + "@qq.com", new MyResetPasswordByEmailListener());
			}
			/**
			 * Both outcomes only show a toast; the reset dialog stays open, so the user can retry
			 * or close it.
			 */
			class MyResetPasswordByEmailListener extends ResetPasswordByEmailListener{
				@Override
				public void onSuccess(){
					Toast.makeText(Logo.this, "邮箱改密已发送", Toast.LENGTH_LONG).show();
				}
				@Override
				public void onFailure(int code,String msg){
					// The code and msg are ignored, so every failure shows the same text.
					Toast.makeText(Logo.this, "更改失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	class RegisterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View p1){
			// Starts registration without finishing this activity, so Back returns to the login
			// screen.
			startActivity(new Intent(Logo.this,RegisterActivity.class));
		}
	}
}
