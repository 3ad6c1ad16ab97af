/*
 * Taps the qz_shan child view, first with touch events scaled to its laid-out size and then
 * through the activity's 敲 method, and reads the qz_gaodu label. One test reaches 8/8 and restarts
 * with qz_zailai; the other checks taps that should not raise the count or should lower it.
 */
package com.PrileTix.mgame;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.PrileTix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class qzxcTest
{
	static String 高度(qzxc a)
	{
		return ((TextView)a.findViewById(R.id.qz_gaodu)).getText().toString();
	}

	@Test
	public void 一级级点上去登顶再爬一次()
	{
		qzxc a=Robolectric.buildActivity(qzxc.class).setup().get();
		View 山=((FrameLayout)a.findViewById(R.id.qz_shan)).getChildAt(0);
		// k is the smaller of width/100 and height/160; it must be positive, or every tap below
		// would land at 0,0.
		float k=Math.min(山.getWidth()/100f,山.getHeight()/160f);
		assertTrue(k>0);
		assertEquals("高度：0/8",高度(a));
		for(int i=1;i<qzxc.台阶.length;i++)
		{
			int[] t=qzxc.台阶[i];
			// Each tap goes to the midpoint of the row's first two entries and to its third entry
			// plus 3, times k; row 0 is skipped.
			float x=(t[0]+t[1])/2f*k,y=(t[2]+3)*k;
			assertTrue(山.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,x,y,0)));
			山.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,x,y,0));
		}
		assertEquals("登顶了！高度：8/8",高度(a));
		assertEquals(View.VISIBLE,a.findViewById(R.id.qz_zailai).getVisibility());
		a.敲(50,1);//登顶后再点也不动
		assertEquals(8,a.级);
		a.findViewById(R.id.qz_zailai).performClick();
		assertEquals("高度：0/8",高度(a));
		assertEquals(View.INVISIBLE,a.findViewById(R.id.qz_zailai).getVisibility());
	}

	@Test
	public void 够不着和点空都掉一级_地面不再往下掉()
	{
		qzxc a=Robolectric.buildActivity(qzxc.class).setup().get();
		a.敲(50,117);//第2级在上面，可离地面正中36格，够不着
		assertEquals(0,a.级);
		a.敲(50,150);//点地面自己：不是上面的台阶
		assertEquals(0,a.级);
		a.敲(44,133);//第1级的右边，离人不到30格
		assertEquals(1,a.级);
		a.敲(36,114);//第2级的左角
		assertEquals(2,a.级);
		a.敲(90,90);//点空
		assertEquals("高度：1/8",高度(a));
		a.敲(30,132);//点自己站的台阶也算点空
		a.敲(5,5);
		assertEquals(0,a.级);
	}
}
