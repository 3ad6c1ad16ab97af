/*
 * Tests the card game activity ddzxc and the rule class ddzgz. Cards are ints: 牌 builds them from
 * ranks, 手上 reads the hand back from the card views' tags in layout order, and 点 and 出 click cards
 * by tag, then the play button. Two tests drive the screen, one through a whole game from the menu
 * and one with hands set in advance; two call ddzgz on built card lists.
 */
package com.PrileTix.myCard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileTix.R;
import com.PrileTix.Yxactivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ddzxcTest
{
	//按点数造牌（0是3，11是A，12是2，13小王，14大王），同点的依次取不同花色
	static List<Integer> 牌(int... 点)
	{
		// Repeats of a rank get the next suit: 牌(0,1,5,12) gives 0, 4, 20, 48 and 牌(3,3) gives 12,
		// 13; ranks 13 and 14 become 52 and 53.
		int[] 用=new int[13];
		List<Integer> p=new ArrayList<Integer>();
		for(int r:点)p.add(r<13?r*4+用[r]++:r+39);
		return p;
	}

	static List<Integer> 手上(ddzxc a)
	{
		LinearLayout s=(LinearLayout)a.findViewById(R.id.ddz_shoupai);
		List<Integer> p=new ArrayList<Integer>();
		for(int i=0;i<s.getChildCount();i++)p.add((Integer)s.getChildAt(i).getTag());
		return p;
	}

	static void 点(ddzxc a,int... 牌)
	{
		LinearLayout s=(LinearLayout)a.findViewById(R.id.ddz_shoupai);
		// Clicking a selected card again deselects it, which the second test relies on.
		for(int c:牌)s.findViewWithTag(c).performClick();
	}

	static void 出(ddzxc a,int... 牌)
	{
		点(a,牌);
		// Cards still selected from an earlier 点 are played too.
		a.findViewById(R.id.ddz_chupai).performClick();
	}

	static String 文字(ddzxc a,int id)
	{
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	@Test
	public void 从游戏菜单打完一局再来一局()
	{
		Yxactivity 菜单=Robolectric.buildActivity(Yxactivity.class).setup().get();
		菜单.findViewById(R.id.yx_ddz).performClick();
		Intent i=shadowOf(菜单).getNextStartedActivity();
		ddzxc a=Robolectric.buildActivity(ddzxc.class,i).setup().get();
		assertEquals(17,手上(a).size());
		a.findViewById(R.id.ddz_jiao).performClick();
		assertEquals(20,手上(a).size());
		assertTrue(文字(a,R.id.ddz_wo).startsWith("你（地主）：20张"));
		// Plays until ddz_zailai shows; the 200-step cap stops a game that never ends.
		for(int 步=0;a.findViewById(R.id.ddz_zailai).getVisibility()!=View.VISIBLE;步++)
		{
			assertTrue(步<200);
			List<Integer> p=ddzgz.找(手上(a),a.桌面);
			// A null answer from ddzgz.找 clicks pass; otherwise its cards are played and the hand
			// must shrink by exactly their count.
			if(p==null)a.findViewById(R.id.ddz_buchu).performClick();
			else
			{
				int n=手上(a).size();
				int[] c=new int[p.size()];
				for(int k=0;k<c.length;k++)c[k]=p.get(k);
				出(a,c);
				assertEquals(n-c.length,手上(a).size());
			}
		}
		String 结果=文字(a,R.id.ddz_zhuangtai);
		assertTrue(结果,结果.matches("(地主|农民)赢了，你(赢|输)了！"));
		// You bid, so you are the landlord: an empty hand must go with a landlord win, a non-empty
		// one with a farmer win.
		assertEquals(结果.startsWith("地主"),手上(a).isEmpty());
		a.findViewById(R.id.ddz_zailai).performClick();
		assertEquals(17,手上(a).size());
		assertEquals(View.VISIBLE,a.findViewById(R.id.ddz_jiao).getVisibility());
	}

	@Test
	public void 不合规则和管不上的牌被拒_两家不出后随便出()
	{
		ddzxc a=Robolectric.buildActivity(ddzxc.class).setup().get();
		a.findViewById(R.id.ddz_jiao).performClick();
		a.手牌.set(0,牌(0,1,5,12));//你：3♠ 4♠ 8♠ 2♠
		a.手牌.set(1,new ArrayList<Integer>(Arrays.asList(1,5)));//3♥ 4♥
		a.手牌.set(2,new ArrayList<Integer>(Arrays.asList(2,6)));//3♣ 4♣
		a.刷新();
		点(a,0);
		View 三=a.findViewById(R.id.ddz_shoupai).findViewWithTag(0);
		assertEquals(Color.YELLOW,((ColorDrawable)三.getBackground()).getColor());
		// Card 0 is still selected, so this plays 0 and 4, a 3 and a 4.
		出(a,4);//3和4不成牌型
		assertEquals("不符合规则",ShadowToast.getTextOfLatestToast());
		点(a,0,4);//再点一次取消选中；先出的不能不出
		assertEquals(Color.WHITE,((ColorDrawable)三.getBackground()).getColor());
		a.findViewById(R.id.ddz_buchu).performClick();
		assertEquals("该你随便出，不能不出",ShadowToast.getTextOfLatestToast());
		出(a,48);//出2，两个电脑都管不上
		assertEquals("你随便出",文字(a,R.id.ddz_zhuomian));
		出(a,0);//又轮到你，出最小的3也行
		assertEquals(Arrays.asList(4,20),手上(a));
		assertTrue(文字(a,R.id.ddz_dn1).endsWith("出 4♥"));
		assertTrue(文字(a,R.id.ddz_dn2).endsWith("不出"));
		出(a,4);//4管不上4
		assertEquals("管不上",ShadowToast.getTextOfLatestToast());
		点(a,4);//取消
		// The 8 beats the 4 and the game goes on to your last 4, which empties your hand.
		出(a,20);
		出(a,4);
		assertEquals("地主赢了，你赢了！",文字(a,R.id.ddz_zhuangtai));
		assertEquals(View.VISIBLE,a.findViewById(R.id.ddz_zailai).getVisibility());
	}

	static int[] 型(int... 点)
	{
		return ddzgz.牌型(牌(点));
	}

	@Test
	public void 认出每种牌型()
	{
		Object[][] 例={
			{ddzgz.单张,14,new int[]{14}},{ddzgz.对子,3,new int[]{3,3}},{ddzgz.三张,12,new int[]{12,12,12}},
			{ddzgz.三带一,0,new int[]{0,0,0,9}},{ddzgz.三带二,9,new int[]{0,0,9,9,9}},
			{ddzgz.顺子,11,new int[]{7,8,9,10,11}},{ddzgz.顺子,6,new int[]{0,1,2,3,4,5,6}},
			{ddzgz.连对,2,new int[]{0,0,1,1,2,2}},{ddzgz.飞机,4,new int[]{3,3,3,4,4,4}},
			{ddzgz.飞机带单,6,new int[]{5,5,5,6,6,6,0,12}},{ddzgz.飞机带对,6,new int[]{5,5,5,6,6,6,0,0,1,1}},
			{ddzgz.四带二,2,new int[]{2,2,2,2,0,9}},{ddzgz.四带二,2,new int[]{2,2,2,2,0,0,9,9}},
			{ddzgz.炸弹,7,new int[]{7,7,7,7}},{ddzgz.王炸,14,new int[]{13,14}}};
		for(Object[] e:例)
			assertArrayEquals(new int[]{(Integer)e[0],(Integer)e[1],((int[])e[2]).length},型((int[])e[2]));
		int[][] 不成={{},{0,1},{12,13},{0,1,2,3},{8,9,10,11,12},{0,0,1,1},{0,0,0,1,2},{11,11,11,12,12,12},{0,0,0,1,1,1,2,3,3}};
		for(int[] p:不成)assertNull(Arrays.toString(p),型(p));
	}

	@Test
	public void 比大小_同型比点_炸弹_王炸_电脑选最小能管的()
	{
		assertTrue(ddzgz.大过(型(1,1),型(0,0)));
		assertFalse(ddzgz.大过(型(0,0),型(0,0)));
		assertFalse(ddzgz.大过(型(12,12),型(0)));
		assertFalse(ddzgz.大过(型(1,2,3,4,5,6),型(0,1,2,3,4)));
		assertTrue(ddzgz.大过(型(0,0,0,0),型(7,8,9,10,11)));
		assertTrue(ddzgz.大过(型(1,1,1,1),型(0,0,0,0)));
		assertFalse(ddzgz.大过(型(0,0,0,0),型(1,1,1,1)));
		assertTrue(ddzgz.大过(型(13,14),型(12,12,12,12)));
		assertFalse(ddzgz.大过(型(12,12,12,12),型(13,14)));
		assertTrue(ddzgz.大过(型(0),null));
		// The hand holds ranks 0, a pair of 2, three 6, four 9 and both jokers; the expected
		// answers are 6 6 6 with 0 against 3 3 3 1, the 9 bomb against a pair of 12, the jokers
		// against a 10 bomb, nothing against the jokers, and the single 0 with nothing on the
		// table.
		List<Integer> 手=牌(0,2,2,6,6,6,9,9,9,9,13,14);
		assertEquals(牌(6,6,6,0),ddzgz.找(手,型(3,3,3,1)));
		assertEquals(牌(9,9,9,9),ddzgz.找(手,型(12,12)));
		assertEquals(Arrays.asList(52,53),ddzgz.找(手,型(10,10,10,10)));
		assertNull(ddzgz.找(手,型(13,14)));
		assertEquals(牌(0),ddzgz.找(手,null));
	}
}
