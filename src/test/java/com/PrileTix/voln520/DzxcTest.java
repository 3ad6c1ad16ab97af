/*
 * Opens the dzxc about screen and returns, then plays 64 rounds, one for each number 0 to 63,
 * answering zai or buzai for each of six card pictures and checking that jieguo shows that number.
 */
package com.PrileTix.voln520;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileTix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DzxcTest {
    private dzxc game;

    private void click(int id) {
        game.findViewById(id).performClick();
    }

    private int shownPicture() {
        return shadowOf(((ImageView) game.findViewById(R.id.back)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aboutThenBackThenEveryNumberFrom0To63ComesOut() {
        // lets Robolectric's media player play raw/voice
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        game = Robolectric.buildActivity(dzxc.class).setup().get();
        click(R.id.guanyu);
        assertEquals(R.drawable.guanyuyouxi, shownPicture());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.kaishi).getVisibility());
        click(R.id.fanhui);
        assertEquals(R.drawable.main, shownPicture());
        assertEquals(View.VISIBLE, game.findViewById(R.id.guanyu).getVisibility());

        // each card picture's number
        int[] cards = {R.drawable.img0, R.drawable.img1, R.drawable.img2,
                R.drawable.img3, R.drawable.img4, R.drawable.img5};
        // values[k] is the bit of card k, and a card gets zai when that bit of n is set: for n = 5
        // the cards img3 (1) and img1 (4) get zai, the other four buzai.
        int[] values = {16, 4, 2, 1, 8, 32};
        click(R.id.kaishi);
        click(R.id.shishi);
        for (int n = 0; n < 64; n++) {
            click(R.id.xuanhaole);
            for (int card = 0; card < 6; card++) {
                // Looks up which card is shown, so the order of the cards does not matter; an
                // unknown picture runs past the array and throws.
                int k = 0;
                while (cards[k] != shownPicture()) k++;
                click((n & values[k]) != 0 ? R.id.zai : R.id.buzai);
            }
            assertEquals(R.drawable.zuihou, shownPicture());
            assertEquals(String.valueOf(n), ((TextView) game.findViewById(R.id.jieguo)).getText().toString());
            click(R.id.zailai);
            assertEquals(View.VISIBLE, game.findViewById(R.id.xuanhaole).getVisibility());
        }
    }
}
