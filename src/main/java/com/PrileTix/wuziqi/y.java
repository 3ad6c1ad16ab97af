/*
 * Gomoku screen. 棋盘 holds the stones and is the same array the qipan view draws. Touches become
 * cell indexes for 落子, which places a stone, redraws, and then declares a five in a row, declares
 * a full board, or passes the turn. 宣布 ends the game with a dialog whose only button calls 重来.
 */
package com.PrileTix.wuziqi;

import adrt.ADRTLogCatReader;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.PrileTix.R;

/**
 * 五子棋：15 x 15 的棋盘，黑白双方轮流点击空位落子，黑方先行。
 */
public class y extends AppCompatActivity {

    int[][] 棋盘;//0 空，1 黑，2 白
    int 当前 = 1;//该谁落子
    int 步数;//已落的子数，225 即满盘
    boolean 结束;
    qipan 棋盘视图;
    TextView 状态;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wzq);
        棋盘视图 = (qipan)findViewById(R.id.wzq_qp);
        状态 = (TextView)findViewById(R.id.wzq_zt);
        棋盘视图.setOnTouchListener(new QipanTouchListener());
        重来();
    }

    void 重来() {
        棋盘 = new int[15][15];
        // qipan reads this array directly, so each restart must hand it the new one.
        棋盘视图.棋子 = 棋盘;
        当前 = 1;
        步数 = 0;
        结束 = false;
        状态.setText("黑方落子");
        棋盘视图.invalidate();
    }

    /**
     * 当前一方在(行, 列)落子；该点已有子或棋局已结束时不落。
     */
    void 落子(int 行, int 列) {
        if (结束 || 棋盘[行][列] != 0) {
            return;
        }
        棋盘[行][列] = 当前;
        步数++;
        棋盘视图.invalidate();
        String 方 = 当前 == 1 ? "黑方" : "白方";
        if (五连(行, 列)) {
            宣布(方 + "胜");
        } else if (步数 == 15 * 15) {
            宣布("平局");
        } else {
            // 3 - 1 = 2 and 3 - 2 = 1, which swaps the sides.
            当前 = 3 - 当前;
            状态.setText((当前 == 1 ? "黑方" : "白方") + "落子");
        }
    }

    /**
     * 横、竖、两条斜线上，连同新子同色相连的子数到 5 即为五连。
     */
    boolean 五连(int 行, int 列) {
        int[][] 方向 = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        for (int[] d : 方向) {
            // Both directions plus the new stone are counted. With same-coloured stones at columns
            // 2, 3, 5 and 6 of one row, a new one at 4 gives 1 + 2 + 2 = 5; six or more also wins.
            int 数 = 1 + 数子(行, 列, d[0], d[1]) + 数子(行, 列, -d[0], -d[1]);
            if (数 >= 5) {
                return true;
            }
        }
        return false;
    }

    int 数子(int 行, int 列, int dr, int dc) {
        int 数 = 0;
        int r = 行 + dr, c = 列 + dc;
        while (r >= 0 && r < 15 && c >= 0 && c < 15 && 棋盘[r][c] == 棋盘[行][列]) {
            数++;
            r += dr;
            c += dc;
        }
        return 数;
    }

    void 宣布(String 结果) {
        结束 = true;
        状态.setText(结果);
        // Not cancelable, so the dialog closes only through 再来一局.
        new AlertDialog.Builder(this)
                .setTitle(结果)
                .setCancelable(false)
                .setPositiveButton("再来一局", new AgainClickListener())
                .show();
    }

    class QipanTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float 格 = v.getWidth() / 15f;
                int 行 = (int)(event.getY() / 格);
                int 列 = (int)(event.getX() / 格);
                // The sign checks matter because the int cast truncates toward zero: with a cell
                // size of 20, a touch at y = -5 would otherwise fall in row 0.
                if (event.getX() >= 0 && event.getY() >= 0 && 行 < 15 && 列 < 15) {
                    落子(行, 列);
                }
            }
            return true;
        }
    }

    class AgainClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            重来();
        }
    }
}
