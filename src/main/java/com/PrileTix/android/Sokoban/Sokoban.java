/*
 * Sokoban drawn as text. Each level string holds rows split by '|', using '#' wall, ' ' floor, '.'
 * target, '$' box, '*' box on target, '@' player and '+' player on target. 载入 builds the mutable
 * grid 地图 and finds the player, 移动 edits the grid in place and redraws it, and 过关 decides when the
 * next level loads. 人行 and 人列 must always point at the '@' or '+' cell.
 */
package com.PrileTix.android.Sokoban;

import adrt.ADRTLogCatReader;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.PrileTix.R;

/**
 * 推箱子：四个按钮走上下左右，箱子都推到目标上就过关，最后一关过了游戏结束。
 */
public class Sokoban extends AppCompatActivity {

    String[] 关卡;//res/values/txz_levels.xml 里的关卡
    int 关;//当前关卡的序号
    char[][] 地图;
    int 人行, 人列;
    /**
     * Set only after the last level; it makes 移动 ignore input until 载入 runs again.
     */
    boolean 结束;
    TextView 标题, 地图文字;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txz);
        标题 = (TextView)findViewById(R.id.txz_gk);
        地图文字 = (TextView)findViewById(R.id.txz_dt);
        关卡 = getResources().getStringArray(R.array.txz_gk);
        findViewById(R.id.txz_s).setOnClickListener(new MoveClickListener(-1, 0));
        findViewById(R.id.txz_x).setOnClickListener(new MoveClickListener(1, 0));
        findViewById(R.id.txz_z).setOnClickListener(new MoveClickListener(0, -1));
        findViewById(R.id.txz_y).setOnClickListener(new MoveClickListener(0, 1));
        findViewById(R.id.txz_cl).setOnClickListener(new RestartClickListener());
        载入(0);
    }

    void 载入(int 第几关) {
        关 = 第几关;
        结束 = false;
        // The bar is escaped because split takes a regex; for example "#####|#@$.#|#####" gives
        // three rows of five.
        String[] 行 = 关卡[关].split("\\|");
        地图 = new char[行.length][];
        for (int r = 0; r < 行.length; r++) {
            地图[r] = 行[r].toCharArray();
            for (int c = 0; c < 地图[r].length; c++) {
                if (地图[r][c] == '@' || 地图[r][c] == '+') {
                    人行 = r;
                    人列 = c;
                }
            }
        }
        标题.setText("第" + (关 + 1) + "关");
        显示();
    }

    void 显示() {
        StringBuilder sb = new StringBuilder();
        for (char[] 行 : 地图) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(行);
        }
        地图文字.setText(sb);
    }

    /**
     * 人向 (dr, dc) 走一步；前面是箱子时，箱子那边是地面或目标才推得动。
     */
    void 移动(int dr, int dc) {
        if (结束) {
            return;
        }
        // No range check: a level must be closed in by '#' so the player, and any box it pushes,
        // never steps past an edge.
        int r = 人行 + dr, c = 人列 + dc;
        char 前 = 地图[r][c];
        if (前 == '#') {
            return;
        }
        if (前 == '$' || 前 == '*') {
            char 后 = 地图[r + dr][c + dc];
            if (后 != ' ' && 后 != '.') {
                return;
            }
            // Push example moving right from column 1, with '$' at column 2 and '.' at column 3:
            // column 3 becomes '*', column 2 becomes ' ', then the player takes column 2.
            地图[r + dr][c + dc] = 后 == '.' ? '*' : '$';
            地图[r][c] = 前 == '*' ? '.' : ' ';
        }
        // The cell left behind goes back to '.' if the player stood on a target, else to floor.
        // The next line works for a plain step and a push alike, since the cell a box left was
        // already reset to '.' or ' '.
        地图[人行][人列] = 地图[人行][人列] == '+' ? '.' : ' ';
        地图[r][c] = 地图[r][c] == '.' ? '+' : '@';
        人行 = r;
        人列 = c;
        显示();
        if (过关()) {
            if (关 + 1 < 关卡.length) {
                // 关 still holds the finished level here, so the toast names it before 载入 moves on.
                Toast.makeText(this, "第" + (关 + 1) + "关过关", Toast.LENGTH_SHORT).show();
                载入(关 + 1);
            } else {
                结束 = true;
                标题.setText("游戏结束");
                new AlertDialog.Builder(this).setTitle("游戏结束").setMessage("全部关卡都过了").setPositiveButton("确定", null).show();
            }
        }
    }

    //没有不在目标上的箱子就过关
    boolean 过关() {
        for (char[] 行 : 地图) {
            for (char 格 : 行) {
                if (格 == '$') {
                    return false;
                }
            }
        }
        return true;
    }

    class MoveClickListener implements View.OnClickListener {
        int dr, dc;

        MoveClickListener(int dr, int dc) {
            this.dr = dr;
            this.dc = dc;
        }

        @Override
        public void onClick(View v) {
            移动(dr, dc);
        }
    }

    class RestartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reloads the current level from its string and drops all moves; after the game ends
            // this replays the last level.
            载入(关);
        }
    }
}
