/*
 * Runs a sliding eight-tile puzzle on nine buttons. The board lives in 格, with 空 tracking the
 * empty cell. 打乱 scrambles it with random legal slides from the solved order, and each tap passes
 * through 相邻, 换 and 显示 before 排好 checks for a win. Both callers check 相邻 before 换, so 格 and 空 stay
 * consistent.
 */
package com.PrileTix.zzy;

import adrt.ADRTLogCatReader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.PrileTix.R;

import java.util.Random;

/**
 * 九宫格：八块数字方块和一个空格，点空格旁边的方块把它滑过去，排成 1 到 8 就完成。
 */
public class hzxc extends AppCompatActivity {

    int[] 格 = new int[9];//从左上起一行一行，0 是空格
    int 空;//空格的位置
    Button[] 方块 = new Button[9];
    Random 随机 = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jgg);
        int[] id = {R.id.jgg_0, R.id.jgg_1, R.id.jgg_2, R.id.jgg_3, R.id.jgg_4,
                R.id.jgg_5, R.id.jgg_6, R.id.jgg_7, R.id.jgg_8};
        for (int i = 0; i < 9; i++) {
            方块[i] = (Button)findViewById(id[i]);
            方块[i].setOnClickListener(new TileClickListener(i));
        }
        findViewById(R.id.jgg_dl).setOnClickListener(new ShuffleClickListener());
        打乱();
    }

    /**
     * 从排好的样子起，随机走合法的步子来打乱，所以总能还原；走完恰好排好时再接着走。
     */
    void 打乱() {
        for (int i = 0; i < 9; i++) {
            // The solved order is 1 to 8 with 0 last, so the empty cell starts at index 8.
            格[i] = (i + 1) % 9;
        }
        空 = 8;
        // The counter counts random picks, not slides. The loop stops only once at least 100 picks
        // are done and the board is not solved, so a new puzzle never starts solved.
        for (int 步 = 0; 步 < 100 || 排好(); 步++) {
            int i = 随机.nextInt(9);
            if (相邻(i)) {
                换(i);
            }
        }
        显示();
    }

    //同一行左右挨着，或同一列上下挨着
    boolean 相邻(int i) {
        // An index maps to row i/3 and column i%3. With 空 = 2, i = 3 gives a row gap of 1 and a
        // column gap of 2, so cells that touch across a row break are not adjacent; i = 空 gives 0.
        int 行差 = Math.abs(i / 3 - 空 / 3), 列差 = Math.abs(i % 3 - 空 % 3);
        return 行差 + 列差 == 1;
    }

    void 换(int i) {
        格[空] = 格[i];
        格[i] = 0;
        空 = i;
    }

    boolean 排好() {
        for (int i = 0; i < 9; i++) {
            if (格[i] != (i + 1) % 9) {
                return false;
            }
        }
        return true;
    }

    void 显示() {
        for (int i = 0; i < 9; i++) {
            方块[i].setText(格[i] == 0 ? "" : String.valueOf(格[i]));
        }
    }

    class TileClickListener implements View.OnClickListener {
        int i;

        TileClickListener(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            // Taps on the empty cell or on a non-neighbour change nothing.
            if (!相邻(i)) {
                return;
            }
            换(i);
            显示();
            if (排好()) {
                Toast.makeText(hzxc.this, "恭喜，拼好了！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ShuffleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            打乱();
        }
    }
}
