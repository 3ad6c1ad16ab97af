/*
 * Draws the board from the 棋子 array it shares with the game screen; that array must be assigned
 * before the first draw. The view keeps no game state of its own.
 */
package com.PrileTix.wuziqi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五子棋的棋盘：画 15 x 15 的格线和棋子，每个交点占一个方格。
 */
public class qipan extends View {

    int[][] 棋子;//由 y 给出，0 空，1 黑，2 白
    Paint 笔 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public qipan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //棋盘是正方形，边长取宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is ignored, so the view is always as tall as it is wide.
        int 边 = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(边, 边);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float 格 = getWidth() / 15f;
        canvas.drawColor(Color.rgb(222, 184, 135));
        笔.setColor(Color.BLACK);
        for (int i = 0; i < 15; i++) {
            // Line i runs through the middle of cell i: at width 300 a cell is 20, so lines sit at
            // 10 through 290.
            float p = 格 * (i + 0.5f);
            canvas.drawLine(格 / 2, p, getWidth() - 格 / 2, p, 笔);
            canvas.drawLine(p, 格 / 2, p, getWidth() - 格 / 2, 笔);
        }
        for (int r = 0; r < 15; r++) {
            for (int c = 0; c < 15; c++) {
                if (棋子[r][c] != 0) {
                    笔.setColor(棋子[r][c] == 1 ? Color.BLACK : Color.WHITE);
                    canvas.drawCircle(格 * (c + 0.5f), 格 * (r + 0.5f), 格 * 0.45f, 笔);
                }
            }
        }
    }
}
