/*
 * Plays moves by tapping cells of the wzq_qp view and reads the status text wzq_zt. Black moves
 * first and the sides alternate, so each test places black and white in turn. The cases cover a
 * row of five, a column of six, both diagonals, taps on occupied or off-board cells, and a full
 * board with no winner.
 */
package com.PrileTix.wuziqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.PrileTix.R;
import com.PrileTix.Yxactivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WuziqiTest {

    y 游戏;

    void 开局() {
        游戏 = Robolectric.buildActivity(y.class).setup().get();
    }

    //在棋盘上点 (行, 列) 那一格
    void 点(int 行, int 列) {
        View 盘 = 游戏.findViewById(R.id.wzq_qp);
        // The view's width is split into 15 cells and rows use the same size; the tap goes to a
        // cell's centre, so a negative row or column lands outside the view.
        float 格 = 盘.getWidth() / 15f, x = 格 * (列 + 0.5f), yy = 格 * (行 + 0.5f);
        盘.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, yy, 0));
        盘.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, yy, 0));
    }

    String 状态() {
        return ((TextView) 游戏.findViewById(R.id.wzq_zt)).getText().toString();
    }

    @Test
    public void 从菜单开局_黑方横连五子胜_结束后不再落子_再来一局() {
        Yxactivity 菜单 = Robolectric.buildActivity(Yxactivity.class).setup().get();
        菜单.findViewById(R.id.yx_wzq).performClick();
        游戏 = Robolectric.buildActivity(y.class, shadowOf(菜单).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 4; i++) {
            点(7, 3 + i);
            点(8, 3 + i);
        }
        assertEquals("黑方落子", 状态());
        点(7, 7);
        assertEquals("黑方胜", 状态());
        点(9, 9);
        assertEquals(0, 游戏.棋盘[9][9]);
        AlertDialog 框 = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(框.isShowing());
        框.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("黑方落子", 状态());
        assertEquals(0, 游戏.棋盘[7][3]);
    }

    @Test
    public void 竖线六连_两条斜线五连都胜() {
        开局();
        int[] 黑行 = {2, 3, 4, 6, 7};
        for (int i = 0; i < 5; i++) {
            点(黑行[i], 5);
            // White plays row 14 at even columns, never five in a line; (5,5) then joins black's
            // rows 2 to 4 and 6 to 7 into six in column 5.
            点(14, 2 * i);
        }
        assertEquals("黑方落子", 状态());
        点(5, 5);
        assertEquals("黑方胜", 状态());

        开局();
        for (int i = 0; i < 5; i++) {
            点(i, i);
            if (i < 4) 点(14, 2 * i);
        }
        assertEquals("黑方胜", 状态());

        开局();
        for (int i = 0; i < 5; i++) {
            点(0, 2 * i + 4);
            // Black's row-0 stones have gaps, while white goes from (10,0) to (6,4) on one
            // diagonal and wins with its fifth stone.
            点(10 - i, i);
        }
        assertEquals("白方胜", 状态());
    }

    @Test
    public void 有子的点和盘外都不落子() {
        开局();
        点(-1, 7);
        点(-2, 7);
        点(7, -1);
        assertEquals("黑方落子", 状态());
        点(7, 7);
        点(7, 7);
        assertEquals(1, 游戏.棋盘[7][7]);
        assertEquals("白方落子", 状态());
    }

    @Test
    public void 满盘无五连为平局() {
        开局();
        List<int[]> 黑 = new ArrayList<>(), 白 = new ArrayList<>();
        for (int r = 0; r < 15; r++)
            for (int c = 0; c < 15; c++)
                ((c / 2 + r) % 2 == 0 ? 黑 : 白).add(new int[]{r, c});
        for (int i = 0; i < 225; i++) {
            int[] p = (i % 2 == 0 ? 黑 : 白).get(i / 2);
            点(p[0], p[1]);
        }
        assertEquals("平局", 状态());
    }
}
