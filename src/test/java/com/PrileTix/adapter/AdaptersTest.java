/*
 * Builds each adapter against a plain Robolectric activity and a FrameLayout parent, then reads
 * back the views getView returns. It checks which post fields land in which TextView, that a grid
 * cell shows the exact Bitmap given for its position, and that ListSimpleAdapter turns a map row
 * into a title, a relative age, a red title for isGood rows and a placeholder avatar.
 */
package com.PrileTix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileTix.R;
import com.PrileTix.data.posts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myAdapterBindsThePostInTheFirstRowOnly() {
        posts p = new posts();
        p.setuser("阿木");
        p.setTitle("标题");
        p.setMessage("内容");
        ReflectionHelpers.setField(p, "createdAt", "2026-12-16 09:30:00"); // as the backend gives it
        MyAdapter adapter = new MyAdapter(activity, Arrays.asList(p, new posts()));
        View first = adapter.getView(0, null, parent);
        assertEquals("阿木", text(first, R.id.a_nz));
        assertEquals("标题", text(first, R.id.a_bt));
        assertEquals("内容", text(first, R.id.a_nr));
        assertEquals("2026-12-16 09:30:00", text(first, R.id.a_sj));
        // Row 1 comes from an empty posts object, and its view has no a_bt at all.
        assertNull(adapter.getView(1, null, parent).findViewById(R.id.a_bt));
    }

    @Test
    public void producGridAdapterShowsEachCellsBitmap() {
        Bitmap a = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        ImageView cell = (ImageView) new ProducGridAdapter(Arrays.asList(a, b), activity)
                .getView(1, null, parent).findViewById(R.id.item_know_grid_img);
        // assertSame checks identity: cell 1 must hold b itself, not a's bitmap or a copy.
        assertSame(b, ((BitmapDrawable) cell.getDrawable()).getBitmap());
    }

    /**
     * Builds one row with the keys ListSimpleAdapter reads; date is the current time minus
     * ageMillis, written to the second in the yyyy-MM-dd HH:mm:ss form.
     */
    private static Map<String, String> row(String title, String isGood, long ageMillis) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("title", title);
        m.put("describe", "简介");
        m.put("name", "阿木");
        m.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - ageMillis)));
        m.put("isGood", isGood);
        return m;
    }

    @Test
    public void listSimpleAdapterBindsRowsRedTitleAndRelativeDate() {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // Each age is just past a whole 5 minutes or 2 days by 500 ms, so the expected 5分钟前 and
        // 2天前 do not sit on a boundary.
        data.add(row("精华", "true", 5 * 60 * 1000L + 500));
        data.add(row("普通", "false", 2 * 24 * 3600 * 1000L + 500));
        ListSimpleAdapter adapter = new ListSimpleAdapter(activity, data);
        View good = adapter.getView(0, null, parent);
        View plain = adapter.getView(1, null, parent);
        assertEquals("精华 简介 阿木", text(good, R.id.list_title) + " "
                + text(good, R.id.list_message) + " " + text(good, R.id.list_user));
        assertEquals("5分钟前", text(good, R.id.list_item));
        assertEquals("2天前", text(plain, R.id.list_item));
        // Only the row whose isGood is "true" gets Color.RED; the "false" row must keep another
        // colour.
        assertEquals(Color.RED, ((TextView) good.findViewById(R.id.list_title)).getCurrentTextColor());
        assertNotEquals(Color.RED, ((TextView) plain.findViewById(R.id.list_title)).getCurrentTextColor());
        // no avatar URL: the avatar shows the placeholder
        ImageView photo = (ImageView) good.findViewById(R.id.list_photo);
        assertEquals(R.drawable.ic_account_circle_black_48dp,
                shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
