/*
 * Climbing game on a fixed 100 by 160 grid. 台阶 lists the ledges, 级 is the ledge the climber stands
 * on, and 敲 decides each tap. The Shan view scales the grid to fit, draws it, and turns touches
 * back into grid coordinates before calling 敲. 显示 then updates the height text and the restart
 * button and asks Shan to redraw.
 */
package com.PrileTix.mgame;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.PrileTix.R;

/**
 * 掘地求升：人站在一级台阶上，锤子够得着的范围（臂长）内点上面一级台阶，就被拉上那级台阶；
 * 点得太远或点空了就掉下一级（地面以下不掉）。爬上最后一级就登顶。
 */
public class qzxc extends Activity
{
	//整座山宽100格、高160格；每级台阶：左、右、顶（y向下），厚6格。第0级是地面，最后一级是山顶
	static final int[][] 台阶={{0,100,150},{15,45,132},{35,65,114},{55,85,96},{35,65,78},{15,45,60},{35,65,42},{55,85,24},{35,65,6}};
	static final int 厚=6,臂长=30;
	int 级;//人站的台阶，人站在它的正中
	TextView gaodu;
	Button zailai;
	Shan shan;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qz);
		gaodu=(TextView)findViewById(R.id.qz_gaodu);
		zailai=(Button)findViewById(R.id.qz_zailai);
		shan=new Shan(this);
		((FrameLayout)findViewById(R.id.qz_shan)).addView(shan);
		shan.setOnTouchListener(new ShanTouchListener());
		zailai.setOnClickListener(new ZailaiClickListener());
		显示();
	}

	//在山上的(x,y)点了一下
	void 敲(float x,float y)
	{
		// At the top every tap is ignored until the restart button resets 级.
		if(级==台阶.length-1)return;
		int 目标=-1;
		for(int i=级+1;i<台阶.length;i++)
			if(x>=台阶[i][0]&&x<=台阶[i][1]&&y>=台阶[i][2]&&y<=台阶[i][2]+厚)目标=i;
		// Reach is measured from the middle of the current ledge's top. From the ground at
		// (50,150), a tap at (40,135) is about 18 away and climbs. The bottom edge of ledge 2 at
		// (50,120) is exactly 30 away, so that tap skips a ledge.
		if(目标>0&&Math.hypot(x-(台阶[级][0]+台阶[级][1])/2,y-台阶[级][2])<=臂长)级=目标;
		else if(级>0)级--;
		显示();
	}

	void 显示()
	{
		boolean 登顶=级==台阶.length-1;
		gaodu.setText((登顶?"登顶了！":"")+"高度："+级+"/"+(台阶.length-1));
		zailai.setVisibility(登顶?View.VISIBLE:View.INVISIBLE);
		shan.invalidate();
	}

	class Shan extends View//画台阶、人和锤子够得着的圈
	{
		Paint 笔=new Paint();

		Shan(Context context)
		{
			super(context);
		}

		float 比例()
		{
			// The smaller scale keeps the whole grid inside the view; the touch listener divides
			// by the same value.
			return Math.min(getWidth()/100f,getHeight()/160f);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			float k=比例();
			for(int i=0;i<台阶.length;i++)
			{
				笔.setStyle(Paint.Style.FILL);
				笔.setColor(i==台阶.length-1?Color.YELLOW:Color.GRAY);
				canvas.drawRect(台阶[i][0]*k,台阶[i][2]*k,台阶[i][1]*k,(台阶[i][2]+厚)*k,笔);
			}
			float x=(台阶[级][0]+台阶[级][1])/2*k,y=台阶[级][2]*k;
			笔.setColor(Color.BLUE);
			canvas.drawCircle(x,y-4*k,4*k,笔);
			笔.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x,y,臂长*k,笔);
		}
	}

	class ShanTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v,MotionEvent event)
		{
			if(event.getAction()==MotionEvent.ACTION_DOWN)敲(event.getX()/shan.比例(),event.getY()/shan.比例());
			return true;
		}
	}

	class ZailaiClickListener implements View.OnClickListener//再爬一次
	{
		@Override
		public void onClick(View v)
		{
			级=0;
			显示();
		}
	}
}
