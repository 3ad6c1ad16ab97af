/*
 * Plays the box-pushing activity through its four direction buttons and reads the level label
 * txz_gk and the map text txz_dt. One test enters from the game menu, clears three levels and
 * checks that a move after the end dialog leaves the final map; the other checks blocked moves and
 * that txz_cl restores the level's start.
 */
package com.PrileTix.android.Sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.PrileTix.R;
import com.PrileTix.Yxactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SokobanTest {

    Sokoban 游戏;

    //U 上，D 下，L 左，R 右
    void 走(String 步) {
        for (char c : 步.toCharArray()) {
            // Any character other than U, D or L falls through to txz_y, so a typo moves right
            // instead of failing.
            游戏.findViewById(c == 'U' ? R.id.txz_s : c == 'D' ? R.id.txz_x : c == 'L' ? R.id.txz_z : R.id.txz_y).performClick();
        }
    }

    String 文字(int id) {
        return ((TextView) 游戏.findViewById(id)).getText().toString();
    }

    @Test
    public void 从菜单打通三关_游戏结束后不再走() {
        Yxactivity 菜单 = Robolectric.buildActivity(Yxactivity.class).setup().get();
        菜单.findViewById(R.id.yx_txz).performClick();
        游戏 = Robolectric.buildActivity(Sokoban.class, shadowOf(菜单).getNextStartedActivity()).setup().get();
        assertEquals("第1关", 文字(R.id.txz_gk));
        走("LURRLLURR");
        assertEquals("第1关过关", ShadowToast.getTextOfLatestToast());
        assertEquals("第2关", 文字(R.id.txz_gk));
        assertEquals("#######\n#.$@$.#\n#######", 文字(R.id.txz_dt));
        // On "#.$@$.#" the L pushes the left box onto the goal beside it, the first R steps back
        // to the middle and the second R pushes the right box onto its goal.
        走("LRR");
        assertEquals("第3关", 文字(R.id.txz_gk));
        走("RRR");
        assertEquals("游戏结束", 文字(R.id.txz_gk));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        走("L");
        assertEquals("#######\n#   @*#\n#######", 文字(R.id.txz_dt));
    }

    @Test
    public void 走不进墙_箱子推不进墙和箱子_重来复原本关() {
        游戏 = Robolectric.buildActivity(Sokoban.class).setup().get();
        String 开局 = 文字(R.id.txz_dt);
        走("U");
        assertEquals(开局, 文字(R.id.txz_dt));
        走("LL");
        assertEquals("######\n# $ .#\n# $ .#\n#@   #\n######", 文字(R.id.txz_dt));
        // After U the player stands left of the box; two R moves push it one cell each onto the
        // goal, and the third R would push it into the wall, so the player stays beside it.
        走("URRR");
        assertEquals("######\n# $ .#\n#  @*#\n#    #\n######", 文字(R.id.txz_dt));
        游戏.findViewById(R.id.txz_cl).performClick();
        assertEquals(开局, 文字(R.id.txz_dt));
        assertEquals("第1关", 文字(R.id.txz_gk));
    }
}
