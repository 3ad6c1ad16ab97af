/*
 * Game screen. 发牌 deals, and the bidding buttons pick the landlord through 定地主. From then on the
 * turn index 轮到 moves through 出 and 下一家. After your play or pass, 电脑走 plays the computers' turns
 * until it is your turn or a hand is empty. 刷新 then rebuilds the hand buttons and the button
 * visibility from the shared state.
 */
package com.PrileTix.myCard;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrileTix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 斗地主：你（0号）和两个电脑（1号、2号）按0、1、2的顺序轮流。
 * 发牌后从你开始叫地主，谁先叫谁当地主并拿底牌，都不叫就重新发牌；地主先出，先出完的一方赢。
 */
public class ddzxc extends Activity
{
	static final String[] 名字={"你","电脑1","电脑2"};
	List<List<Integer>> 手牌=new ArrayList<List<Integer>>();
	List<Integer> 底牌;
	List<Integer> 选中=new ArrayList<Integer>();//你选中的牌
	String[] 动作=new String[3];//每家最近一次出的牌或"不出"
	int 地主;//叫牌时为-1
	int 轮到;//该谁出牌
	int 出牌者;//桌上的牌是谁出的
	int[] 桌面;//桌上的牌型，null是随便出
	boolean 结束;
	LinearLayout shoupai;
	TextView zhuangtai,zhuomian,dipai;
	TextView[] xinxi=new TextView[3];
	Button jiao,bujiao,chupai,buchu,zailai;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ddz);
		shoupai=(LinearLayout)findViewById(R.id.ddz_shoupai);
		zhuangtai=(TextView)findViewById(R.id.ddz_zhuangtai);
		zhuomian=(TextView)findViewById(R.id.ddz_zhuomian);
		dipai=(TextView)findViewById(R.id.ddz_dipai);
		xinxi[0]=(TextView)findViewById(R.id.ddz_wo);
		xinxi[1]=(TextView)findViewById(R.id.ddz_dn1);
		xinxi[2]=(TextView)findViewById(R.id.ddz_dn2);
		jiao=(Button)findViewById(R.id.ddz_jiao);
		bujiao=(Button)findViewById(R.id.ddz_bujiao);
		chupai=(Button)findViewById(R.id.ddz_chupai);
		buchu=(Button)findViewById(R.id.ddz_buchu);
		zailai=(Button)findViewById(R.id.ddz_zailai);
		jiao.setOnClickListener(new JiaoClickListener());
		bujiao.setOnClickListener(new BujiaoClickListener());
		chupai.setOnClickListener(new ChupaiClickListener());
		buchu.setOnClickListener(new BuchuClickListener());
		zailai.setOnClickListener(new ZailaiClickListener());
		发牌();
	}

	void 发牌()
	{
		List<Integer> 牌=new ArrayList<Integer>();
		for(int i=0;i<54;i++)牌.add(i);
		Collections.shuffle(牌);
		手牌.clear();
		for(int i=0;i<3;i++)
		{
			// Hands get cards 0–16, 17–33 and 34–50 of the shuffled deck; the last three are the
			// bottom cards.
			手牌.add(new ArrayList<Integer>(牌.subList(i*17,i*17+17)));
			Collections.sort(手牌.get(i));
			动作[i]="";
		}
		底牌=new ArrayList<Integer>(牌.subList(51,54));
		地主=-1;
		桌面=null;
		结束=false;
		选中.clear();
		zhuangtai.setText("叫地主吗？");
		zhuomian.setText("");
		dipai.setText("底牌：？ ？ ？");
		刷新();
	}

	void 定地主(int p)
	{
		地主=p;
		手牌.get(p).addAll(底牌);
		Collections.sort(手牌.get(p));
		dipai.setText("底牌："+ddzgz.牌名(底牌));
		zhuangtai.setText(名字[p]+"是地主，"+名字[p]+"先出");
		轮到=p;
		出牌者=p;
		// The table is still empty from 发牌, so a computer landlord leads at once; when you are
		// landlord the loop does nothing.
		电脑走();
		刷新();
	}

	void 出(List<Integer> p)
	{
		// Every caller passes a set that 牌型 recognises: your selection is checked first, and 找
		// returns only recognised plays.
		桌面=ddzgz.牌型(p);
		出牌者=轮到;
		手牌.get(轮到).removeAll(p);
		动作[轮到]="出 "+ddzgz.牌名(p);
		zhuomian.setText(名字[轮到]+"出了"+ddzgz.名称[桌面[0]]+"："+ddzgz.牌名(p));
		if(手牌.get(轮到).isEmpty())
		{
			结束=true;
			boolean 地主赢=轮到==地主;
			// True when your side won. If computer 1 is landlord and computer 2 goes out, both
			// sides of == are false and you win as a farmer.
			zhuangtai.setText((地主赢?"地主":"农民")+"赢了，"+(地主赢==(地主==0)?"你赢了！":"你输了！"));
		}
	}

	//轮到下一家；另外两家都不出，又轮回出牌的人时，他随便出
	void 下一家()
	{
		轮到=(轮到+1)%3;
		// Example: you play and both computers pass. The turn comes back to you as 出牌者, and the
		// table is cleared for a free lead.
		if(轮到==出牌者)
		{
			桌面=null;
			zhuomian.setText(名字[轮到]+"随便出");
		}
	}

	void 电脑走()
	{
		while(!结束&&轮到!=0)
		{
			List<Integer> p=ddzgz.找(手牌.get(轮到),桌面);
			if(p==null)动作[轮到]="不出";
			else 出(p);
			if(!结束)下一家();
		}
	}

	void 刷新()
	{
		for(int i=0;i<3;i++)
			xinxi[i].setText(名字[i]+(i==地主?"（地主）":"")+"："+手牌.get(i).size()+"张 "+动作[i]);
		shoupai.removeAllViews();
		for(int c:手牌.get(0))
		{
			Button b=new Button(this);
			b.setText(ddzgz.牌名(c));
			b.setTag(c);
			b.setBackgroundColor(选中.contains(c)?Color.YELLOW:Color.WHITE);
			b.setOnClickListener(new PaiClickListener());
			shoupai.addView(b);
		}
		jiao.setVisibility(地主<0?View.VISIBLE:View.GONE);
		bujiao.setVisibility(地主<0?View.VISIBLE:View.GONE);
		chupai.setVisibility(地主>=0&&!结束?View.VISIBLE:View.GONE);
		buchu.setVisibility(地主>=0&&!结束?View.VISIBLE:View.GONE);
		zailai.setVisibility(结束?View.VISIBLE:View.GONE);
	}

	class PaiClickListener implements View.OnClickListener//选牌，选中的牌变黄
	{
		@Override
		public void onClick(View v)
		{
			// getTag returns an Object, so this calls remove(Object) and removes by value, not by
			// index. A false result means the card was not selected yet.
			if(!选中.remove(v.getTag()))选中.add((Integer)v.getTag());
			v.setBackgroundColor(选中.contains(v.getTag())?Color.YELLOW:Color.WHITE);
		}
	}

	class JiaoClickListener implements View.OnClickListener//叫地主
	{
		@Override
		public void onClick(View v)
		{
			定地主(0);
		}
	}

	class BujiaoClickListener implements View.OnClickListener//不叫：电脑依次叫，手里的2和王有三张以上就叫
	{
		@Override
		public void onClick(View v)
		{
			for(int p=1;p<3;p++)
			{
				int 大牌=0;
				// Points 12 and above are 2s and jokers; a hand with one 2 and both jokers has
				// three and bids.
				for(int c:手牌.get(p))if(ddzgz.点(c)>=12)大牌++;
				if(大牌>=3)
				{
					定地主(p);
					return;
				}
			}
			发牌();
			zhuangtai.setText("都不叫，重新发牌。叫地主吗？");
		}
	}

	class ChupaiClickListener implements View.OnClickListener//出牌
	{
		@Override
		public void onClick(View v)
		{
			// An empty selection has no shape, so it is refused here as well.
			int[] x=ddzgz.牌型(选中);
			if(x==null)
			{
				Toast.makeText(ddzxc.this,"不符合规则",Toast.LENGTH_SHORT).show();
				return;
			}
			if(!ddzgz.大过(x,桌面))
			{
				Toast.makeText(ddzxc.this,"管不上",Toast.LENGTH_SHORT).show();
				return;
			}
			出(new ArrayList<Integer>(选中));
			选中.clear();
			if(!结束)
			{
				下一家();
				电脑走();
			}
			刷新();
		}
	}

	class BuchuClickListener implements View.OnClickListener//不出
	{
		@Override
		public void onClick(View v)
		{
			if(桌面==null)
			{
				Toast.makeText(ddzxc.this,"该你随便出，不能不出",Toast.LENGTH_SHORT).show();
				return;
			}
			动作[0]="不出";
			选中.clear();
			下一家();
			电脑走();
			刷新();
		}
	}

	class ZailaiClickListener implements View.OnClickListener//再来一局
	{
		@Override
		public void onClick(View v)
		{
			发牌();
		}
	}
}
