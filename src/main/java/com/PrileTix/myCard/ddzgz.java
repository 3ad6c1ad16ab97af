/*
 * Static rules engine. 牌型 reads a list of cards as {type, point, count} by trying each shape from
 * 规格, and 大过 compares two such results. 找 picks the computer's play, building candidates with 配
 * and keeping only those that 牌型 reads back as wanted.
 */
package com.PrileTix.myCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 斗地主的规则：牌、牌型、比大小、电脑出牌。
 * 牌是0到53：0到51的点数是 牌/4（0是3，11是A，12是2），52小王点数13，53大王点数14。
 * 牌型是 {型, 点, 张数}，点是主体最大的那个点数，张数和型相同才能比点。
 */
class ddzgz
{
	static final int 炸弹=0,单张=1,对子=2,三张=3,三带一=4,三带二=5,顺子=6,连对=7,飞机=8,飞机带单=9,飞机带对=10,四带二=11,王炸=12;
	static final String[] 名称={"炸弹","单张","对子","三张","三带一","三带二","顺子","连对","飞机","飞机带单","飞机带对","四带二","王炸"};
	static final String[] 点名={"3","4","5","6","7","8","9","10","J","Q","K","A","2","小王","大王"};
	static final String 花色="♠♥♣♦";

	static int 点(int 牌)
	{
		return 牌<52?牌/4:牌-39;
	}

	static String 牌名(int 牌)
	{
		return 牌<52?点名[牌/4]+花色.charAt(牌%4):点名[点(牌)];
	}

	static String 牌名(List<Integer> 牌)
	{
		StringBuilder s=new StringBuilder();
		for(int c:牌)s.append(牌名(c)).append(' ');
		return s.toString().trim();
	}

	/**
	 * 一种牌型的组成：{主体每个点的张数, 主体连着几个点, 每个带牌的张数, 带几个}，张数n不合这个型时为null。
	 */
	static int[] 规格(int 型,int n)
	{
		switch(型)
		{
			case 炸弹:return n==4?new int[]{4,1,0,0}:null;
			case 单张:return n==1?new int[]{1,1,0,0}:null;
			case 对子:return n==2?new int[]{2,1,0,0}:null;
			case 三张:return n==3?new int[]{3,1,0,0}:null;
			case 三带一:return n==4?new int[]{3,1,1,1}:null;
			case 三带二:return n==5?new int[]{3,1,2,1}:null;
			case 顺子:return n>=5?new int[]{1,n,0,0}:null;
			case 连对:return n>=6&&n%2==0?new int[]{2,n/2,0,0}:null;
			case 飞机:return n>=6&&n%3==0?new int[]{3,n/3,0,0}:null;
			case 飞机带单:return n>=8&&n%4==0?new int[]{3,n/4,1,n/4}:null;
			case 飞机带对:return n>=10&&n%5==0?new int[]{3,n/5,2,n/5}:null;
			case 四带二:return n==6?new int[]{4,1,1,2}:n==8?new int[]{4,1,2,2}:null;
		}
		return null;
	}

	/**
	 * 认牌型：{型, 点, 张数}，不成牌型时为null。连着的主体（顺子、连对、飞机）最大到A。
	 */
	static int[] 牌型(List<Integer> 牌)
	{
		int n=牌.size();
		int[] 数=new int[15];
		for(int c:牌)数[点(c)]++;
		if(n==2&&数[13]==1&&数[14]==1)return new int[]{王炸,14,2};
		// Types are tried in order and the first fit wins, so four of one point is read as 炸弹
		// before 三带一 is tried. 王炸 is the loop limit and only comes from the check above.
		for(int 型=炸弹;型<王炸;型++)
		{
			int[] g=规格(型,n);
			if(g==null)continue;
			// t is the top point of the main body and counts down, so the highest reading is
			// returned. Runs stop at 11 (A), single groups may reach 14, and the lower bound keeps
			// the run's first point at 0 or above.
			for(int t=g[1]>1?11:14;t>=g[1]-1;t--)
			{
				int[] 余=数.clone();
				boolean 成=true;
				for(int r=t-g[1]+1;r<=t;r++)
				{
					成&=余[r]>=g[0];
					余[r]-=g[0];
				}
				// 带对子时剩下的牌每个点都要成对
				if(g[2]==2)for(int x:余)成&=x%2==0;
				if(成)return new int[]{型,t,n};
			}
		}
		return null;
	}

	/**
	 * a能不能压过桌上的b（b为null就是随便出）：同型同张数比点，炸弹压一切非炸弹，王炸压一切。
	 */
	static boolean 大过(int[] a,int[] b)
	{
		if(a==null)return false;
		if(b==null||a[0]==王炸)return true;
		if(b[0]==王炸)return false;
		if(a[0]==炸弹&&b[0]!=炸弹)return true;
		return a[0]==b[0]&&a[2]==b[2]&&a[1]>b[1];
	}

	/**
	 * 电脑出牌：桌上没牌时出最小点数的那几张；否则出能压过的最小的牌，再不行用炸弹、王炸；都没有就返回null（不出）。
	 */
	static List<Integer> 找(List<Integer> 手,int[] 桌)
	{
		if(桌==null)
		{
			List<Integer> p=new ArrayList<Integer>();
			// A card's point rises with its number, so the smallest card has the lowest point.
			// Every card of that point is led, so two 3s go out as a pair and four as a bomb.
			// Collections.min throws on an empty hand, so 手 must not be empty.
			int r=点(Collections.min(手));
			for(int c:手)if(点(c)==r)p.add(c);
			return p;
		}
		if(桌[0]==王炸)return null;
		// On a bomb only a higher bomb answers; on anything else a bomb of any point (上 = -1) is
		// the fallback.
		List<Integer> p=桌[0]==炸弹?null:配(手,桌[0],桌[2],桌[1]);
		if(p==null)p=配(手,炸弹,4,桌[0]==炸弹?桌[1]:-1);
		if(p==null&&手.contains(52)&&手.contains(53))p=Arrays.asList(52,53);
		return p;
	}

	/**
	 * 从手牌里凑一手型和张数给定、点数大于上的牌，从最小的点数凑起，带牌也挑最小的。
	 */
	static List<Integer> 配(List<Integer> 手,int 型,int n,int 上)
	{
		int[] g=规格(型,n);
		List<List<Integer>> 按点=new ArrayList<List<Integer>>();
		for(int r=0;r<15;r++)按点.add(new ArrayList<Integer>());
		for(int c:手)按点.get(点(c)).add(c);
		for(int t=g[1]-1;t<15;t++)
		{
			List<Integer> p=new ArrayList<Integer>();
			for(int r=t-g[1]+1;r<=t;r++)
				if(按点.get(r).size()>=g[0])p.addAll(按点.get(r).subList(0,g[0]));
			if(p.size()<g[0]*g[1])continue;
			int 要=g[3];
			for(int r=0;r<15&&要>0;r++)
				if((r<t-g[1]+1||r>t)&&按点.get(r).size()>=g[2])
				{
					p.addAll(按点.get(r).subList(0,g[2]));
					要--;
				}
			int[] x=牌型(p);
			// 配 lets t reach 14, so reading the candidate back through 牌型 rejects runs that top
			// past A and any set that reads as another type or point.
			if(要==0&&x!=null&&x[0]==型&&x[2]==n&&x[1]>上)return p;
		}
		return null;
	}
}
