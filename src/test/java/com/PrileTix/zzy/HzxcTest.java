/*
 * Tests the 3x3 sliding puzzle hzxc, reading its nine buttons as a string with 0 for the blank and
 * solving it with a breadth-first search in the test. One test plays the found solution and
 * expects the done toast only after the last click; the other reshuffles five times, checks each
 * board is still solvable, then checks that only tiles next to the blank move.
 */
package com.PrileTix.zzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.Button;

import com.PrileTix.R;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HzxcTest {

    static final int[] 格 = {R.id.jgg_0, R.id.jgg_1, R.id.jgg_2, R.id.jgg_3, R.id.jgg_4,
            R.id.jgg_5, R.id.jgg_6, R.id.jgg_7, R.id.jgg_8};
    hzxc 游戏 = Robolectric.buildActivity(hzxc.class).setup().get();

    //按钮上的数字，空格记作 0
    String 盘面() {
        StringBuilder s = new StringBuilder();
        for (int id : 格) {
            String t = ((Button) 游戏.findViewById(id)).getText().toString();
            s.append(t.isEmpty() ? "0" : t);
        }
        return s.toString();
    }

    void 点(int i) {
        游戏.findViewById(格[i]).performClick();
    }

    static boolean 挨着(int i, int k) {
        // Cells are row-major, so this is a distance of exactly 1: 4 and 1 are neighbours, while 2
        // and 3 are not, since they sit on different rows.
        return Math.abs(i / 3 - k / 3) + Math.abs(i % 3 - k % 3) == 1;
    }

    //广度优先找还原要点的格子，无解时为 null
    static List<Integer> 解法(String 起) {
        Map<String, String> 来自 = new HashMap<>();
        ArrayDeque<String> 队 = new ArrayDeque<>();
        来自.put(起, "");
        队.add(起);
        while (!队.isEmpty()) {
            String s = 队.poll();
            if (s.equals("123456780")) {
                LinkedList<Integer> 步 = new LinkedList<>();
                // Walking back to the start, the blank's position in each state is the cell
                // clicked to reach it, as the clicked tile and the blank swap.
                for (; !s.equals(起); s = 来自.get(s)) 步.addFirst(s.indexOf('0'));
                return 步;
            }
            int k = s.indexOf('0');
            for (int i = 0; i < 9; i++) {
                if (!挨着(i, k)) continue;
                char[] c = s.toCharArray();
                c[k] = c[i];
                c[i] = '0';
                String t = new String(c);
                // putIfAbsent keeps only the first parent, so each board is queued once.
                if (来自.putIfAbsent(t, s) == null) 队.add(t);
            }
        }
        return null;
    }

    @Test
    public void 开局打乱_点空格旁的方块拼好后提示完成() {
        List<Integer> 步 = 解法(盘面());
        // A start that is already solved gives an empty list and fails here; an unsolvable one
        // gives null, and the call throws.
        assertFalse(步.isEmpty());
        for (int i : 步) {
            assertNull(ShadowToast.getTextOfLatestToast());
            点(i);
        }
        assertEquals("123456780", 盘面());
        assertEquals("恭喜，拼好了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void 重新打乱总能还原_只有空格旁的方块能动() {
        for (int n = 0; n < 5; n++) {
            游戏.findViewById(R.id.jgg_dl).performClick();
            assertFalse(解法(盘面()).isEmpty());
        }
        String 前 = 盘面();
        int k = 前.indexOf('0');
        for (int i = 0; i < 9; i++) {
            点(i);
            if (挨着(i, k)) {
                assertEquals(前.charAt(i), 盘面().charAt(k));
                assertEquals('0', 盘面().charAt(i));
                // Clicking the old blank cell moves the tile back, so each pass starts from 前.
                点(k);
            }
            assertEquals(前, 盘面());
        }
    }
}
