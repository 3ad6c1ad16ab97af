/*
 * Runs a small card game inside one Activity by swapping the background image and toggling button
 * visibility to move between the menu, about, dealing and result screens. onCreate binds the
 * views, fills six card images and their point values, and attaches one listener class per button.
 * The listeners then work only through the shared fields: dealing fills shuffledOrder with a
 * permutation of 0 to 5, currentIndex walks through it, and score adds up the points of the cards
 * taken. One MediaPlayer plays the click sound on most buttons and is released in onDestroy.
 */
package com.PrileTix.voln520;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileTix.R;

import java.util.HashMap;
import java.util.Random;

public class dzxc extends Activity 
{
	/**
	 * After dealing, this holds each index 0 to 5 exactly once, and every entry indexes both img
	 * and map.
	 */
	int[] shuffledOrder = new int[6];//牌的顺序，用在打乱已有的动物牌时候	
	int[] img=new int[6];//图象资源数组
	/**
	 * Keys are the same indices used by img. The values 1, 2, 4, 8, 16 and 32 are distinct powers
	 * of two summing to 63, so every set of taken cards gives a different score.
	 */
	HashMap<Integer,Integer> map;//为map集合，用来存放加分
	/**
	 * Runs from 0 to 6; reaching 6 means all six cards have been shown, which switches to the
	 * result screen.
	 */
	int currentIndex;//当前用户停留的位置，用来当时抓取牌值的位置上
	int score;//最后的分数
	ImageView back;
	Button kaishi,aboutButton,tuichu,shishi,xuanhaole,buzai,takeButton,fanhui,zailai;
	TextView resultText;//最后分数的文本框
	int guanggao=0;//广告状态标记
	RelativeLayout mAdContainer;//广告视图
	MediaPlayer voices;//播放声音用的，相当于管理器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
		           WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created once here and reused by every start() call in the listeners until onDestroy
        // releases it.
        voices=MediaPlayer.create(this, R.raw.voice);
		setContentView(R.layout.main_dxs);//设置内容视图，即主要场景
		back=(ImageView)findViewById(R.id.back);
		kaishi=(Button)findViewById(R.id.kaishi);			
		aboutButton=(Button)findViewById(R.id.guanyu);
		tuichu=(Button)findViewById(R.id.tuichu);
		
        donghuaxiaoguo();
		//给按钮设置渐显动画效果
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
		kaishi.startAnimation(alphaAnimation);
		aboutButton.startAnimation(alphaAnimation);
		tuichu.startAnimation(alphaAnimation);
		//开始给图象资源赋值
		img[0]=R.drawable.img0;
		img[1]=R.drawable.img1;
		img[2]=R.drawable.img2;
		img[3]=R.drawable.img3;
		img[4]=R.drawable.img4;
		img[5]=R.drawable.img5;		
		//给map装值，每张牌对应的分数
		map=new HashMap<Integer,Integer>();
		map.put(0, 16);
		map.put(1, 4);
		map.put(2, 2);
		map.put(3, 1);
		map.put(4, 8);
		map.put(5, 32);
		//开始搞出按钮控件		
		shishi=(Button)findViewById(R.id.shishi);			
		xuanhaole=(Button)findViewById(R.id.xuanhaole);
		buzai=(Button)findViewById(R.id.buzai);
		takeButton=(Button)findViewById(R.id.zai);
		fanhui=(Button)findViewById(R.id.fanhui);
		zailai=(Button)findViewById(R.id.zailai);		
		resultText=(TextView)findViewById(R.id.jieguo);	
		//给各个组件搞出相应的监听事件
		kaishi.setOnClickListener(new Kaishi());
		aboutButton.setOnClickListener(new AboutClickListener());
		tuichu.setOnClickListener(new Tuichu());
		shishi.setOnClickListener(new Shishi());
		xuanhaole.setOnClickListener(new Xuanhaole());
		buzai.setOnClickListener(new Buzai());
		takeButton.setOnClickListener(new TakeClickListener());
		zailai.setOnClickListener(new Zailai());
		fanhui.setOnClickListener(new Fanhui());
	}
	
	@Override
	protected void onDestroy() {
		voices.release();
		super.onDestroy();
	}

	//窗口附加时的回调方法，给窗口加上FLAG_ALT_FOCUSABLE_IM标记
	@Override
	public void onAttachedToWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}
	private long exitTime = 0;	
	//这个是物理键按下时的回调方法，按下返回键时弹出退出对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)) 
		{
			// When this test holds, the back key opens dialog 1, and creating that dialog in
			// onCreateDialog finishes the activity through errorDlg.
			if((System.currentTimeMillis()-exitTime) > 0){
				showDialog(1);
				exitTime = System.currentTimeMillis();
			}
			else{
				// System.exit after finish ends the whole process, not just this screen.
				finish();
				System.exit(0);
			}
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	//背景图的渐显动画效果
	public void donghuaxiaoguo()
	{
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
		back.startAnimation(alphaAnimation);
	}
	//背景图的旋转动画效果，牌翻出来时使用
	public void xuanzhuandonghua()
	{
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.layout.xuanzhuan);
	    back.startAnimation(hyperspaceJumpAnimation);		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Item ids 1 and 2 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 1, "关于").setIcon(R.drawable.about);
		menu.add(Menu.NONE, 2, 2, "退出").setIcon(R.drawable.exit);
		return true;
	}
	
	/**
	 * 介绍场景
	 */
	public void guanyu()
	{
		// Hides every menu and game control so that only fanhui stays visible, and its listener
		// restores the main menu.
		back.setImageResource(R.drawable.guanyuyouxi);
		donghuaxiaoguo();
		aboutButton.setVisibility(View.INVISIBLE);
		kaishi.setVisibility(View.INVISIBLE);
		tuichu.setVisibility(View.INVISIBLE);
		takeButton.setVisibility(View.INVISIBLE);
		buzai.setVisibility(View.INVISIBLE);		
		shishi.setVisibility(View.INVISIBLE);
		xuanhaole.setVisibility(View.INVISIBLE);
		zailai.setVisibility(View.INVISIBLE);
		resultText.setVisibility(View.INVISIBLE);
		fanhui.setVisibility(View.VISIBLE);
	}
		
	//下面是监听方法，给OPtionsItem添加操作事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case 1://关于
			guanyu();
			return true;
		case 2://退出
			showDialog(1);
			return true;
		}
		return false;
	}
	
	/**
	 * 退出：直接结束界面，不创建对话框
	 */
	private Dialog errorDlg(Context thisclass)
	{
		// Because of this, showDialog(1) ends the activity instead of displaying anything, and
		// onCreateDialog receives null.
		finish();
		return null;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		// Only id 1 is handled; any other id returns null.
		switch(id){
			case 1:
				dlg = errorDlg(this);
				break;
		}
		return dlg;
	}
	
	class Kaishi implements View.OnClickListener//开始
	{
		@Override
		public void onClick(View v) 
		{
			// Starts the intro step; shishi leads on to the screen where xuanhaole deals the
			// cards.
			back.setImageResource(R.drawable.back1);
			donghuaxiaoguo();
			kaishi.setVisibility(View.INVISIBLE);
			aboutButton.setVisibility(View.INVISIBLE);
			tuichu.setVisibility(View.INVISIBLE);
			shishi.setVisibility(View.VISIBLE);
			voices.start();
		}
	}
	class AboutClickListener implements View.OnClickListener//关于
	{
		@Override
		public void onClick(View v) {
			guanyu();
		}
		
    }

	class Tuichu implements View.OnClickListener//退出
	{
		@Override
		public void onClick(View v) {
			showDialog(1);
			voices.start();
		}
		
    }
	class Shishi implements View.OnClickListener//试试
	{
		@Override
		public void onClick(View v) {
			shishi.setVisibility(View.INVISIBLE);
			xuanhaole.setVisibility(View.VISIBLE);			
			back.setImageResource(R.drawable.back2);
			donghuaxiaoguo();
			voices.start();
		}
		
    }

	class Xuanhaole implements View.OnClickListener//选好了
	{
		@Override
		public void onClick(View v) {
			// The flag is reset on each pass of the inner loop, so after the loop it reflects only
			// the current draw.
			boolean flag=false;//用来判断是否有相同数值产生，如果有就舍弃，重新来一遍，如果没有相同的牌就收集到数组中
			takeButton.setVisibility(View.VISIBLE);
			buzai.setVisibility(View.VISIBLE);
			xuanhaole.setVisibility(View.INVISIBLE);
			int i=0;
			int t=0;

			// Each draw t in 0 to 5 is kept only if it is not already among the first i entries,
			// so the loop ends with a permutation such as 3,0,5,1,4,2.
			while(i<6){
				t=Math.abs(new Random(System.currentTimeMillis()).nextInt())%6;
				for(int k=0;k<i;k++)
				{
					if(shuffledOrder[k]==t)
					{
						flag=true;
						break;
					}
					else
					{
						flag=false;
					}
				}
				if(flag==false)
				{
					shuffledOrder[i]=t;
					i++;
				}
			}
			// Resetting here makes each deal start a fresh round, including rounds reached again
			// through zailai.
			currentIndex=0;
			score=0;
			back.setImageResource(img[shuffledOrder[currentIndex]]);			
			xuanzhuandonghua();
			voices.start();
		}
		
    }
	class Buzai implements View.OnClickListener//不再
	{
		@Override
		public void onClick(View v) {
			// Skipping advances without adding points; with order 5,1,... skipping the first card
			// and taking the second gives 4.
			currentIndex++;
			if(currentIndex<6)
			{
				back.setImageResource(img[shuffledOrder[currentIndex]]);
				xuanzhuandonghua();
			}
			else
			{
				// Sixth card passed: hides the card buttons so no listener can index shuffledOrder
				// at 6, then shows the total.
				takeButton.setVisibility(View.INVISIBLE);
				buzai.setVisibility(View.INVISIBLE);
				zailai.setVisibility(View.VISIBLE);
				tuichu.setVisibility(View.VISIBLE);
				resultText.setVisibility(View.VISIBLE);
				back.setImageResource(R.drawable.zuihou);
				resultText.setText(score+"");
				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		        alphaAnimation.setDuration(1000);
				resultText.startAnimation(alphaAnimation);
				donghuaxiaoguo();			
			}
			voices.start();
		}		
    }

	class TakeClickListener implements View.OnClickListener//拿
	{
		@Override
		public void onClick(View v) {
			// Points are added for the card currently shown before advancing; for example,
			// shuffledOrder[currentIndex] = 5 adds 32, and taking all six cards gives 63.
			score=score+map.get(shuffledOrder[currentIndex]);
			currentIndex++;			
			if(currentIndex<6)
			{
				back.setImageResource(img[shuffledOrder[currentIndex]]);
				xuanzhuandonghua();
			}
			else
			{
				// Same result screen as in Buzai; hiding takeButton keeps the lookup above within
				// the array.
				takeButton.setVisibility(View.INVISIBLE);
				buzai.setVisibility(View.INVISIBLE);
				zailai.setVisibility(View.VISIBLE);
				tuichu.setVisibility(View.VISIBLE);
				resultText.setVisibility(View.VISIBLE);
				back.setImageResource(R.drawable.zuihou);
				resultText.setText(score+"");
				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		        alphaAnimation.setDuration(1000);
				resultText.startAnimation(alphaAnimation);
				donghuaxiaoguo();
			}
			voices.start();
		}
		
    }

	class Zailai implements View.OnClickListener//再来
	{
		@Override
		public void onClick(View v) {
			// Returns to the pre-deal screen without touching score or shuffledOrder; xuanhaole
			// resets them on the next deal.
			zailai.setVisibility(View.INVISIBLE);
			tuichu.setVisibility(View.INVISIBLE);
			resultText.setVisibility(View.INVISIBLE);
			xuanhaole.setVisibility(View.VISIBLE);
			back.setImageResource(R.drawable.back2);
			donghuaxiaoguo();
			voices.start();
		}
		
    }

	class Fanhui implements View.OnClickListener//返回
	{
		@Override
		public void onClick(View v) {
			// Leaves the about screen that guanyu set up and shows the three main menu buttons
			// again.
			fanhui.setVisibility(View.INVISIBLE);
			kaishi.setVisibility(View.VISIBLE);
			aboutButton.setVisibility(View.VISIBLE);			
			tuichu.setVisibility(View.VISIBLE);
			back.setImageResource(R.drawable.main);
			donghuaxiaoguo();
			voices.start();
		}
		
    }
}
