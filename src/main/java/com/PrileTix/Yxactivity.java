/*
 * A game menu. Each row starts its own game activity through a dedicated listener, and 返回 closes
 * the menu. Two rows are hidden at startup, but their listeners are still attached, so showing
 * those rows is enough to make them launch their games.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

public class Yxactivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yx);

        final LinearLayout 五子棋=(LinearLayout)findViewById(R.id.yx_wzq);
        final LinearLayout 严打面=(LinearLayout)findViewById(R.id.yx_jgg);
        // Hidden, so ZzyHzxcLaunchListener cannot be reached by a tap until the row is shown
        // again.
        严打面.setVisibility(View.GONE);
        final LinearLayout 掘地求升=(LinearLayout)findViewById(R.id.yx_e);
        // Hidden in the same way, which makes MgameQzxcLaunchListener unreachable.
        掘地求升.setVisibility(View.GONE);
        五子棋.setOnClickListener(new GomokuLaunchListener());
        严打面.setOnClickListener(new ZzyHzxcLaunchListener());
        // These rows are looked up inline because only their listeners are needed.
        findViewById(R.id.yx_dxs).setOnClickListener(new Voln520DzxcLaunchListener());
        findViewById(R.id.yx_txz).setOnClickListener(new SokobanLaunchListener());
        掘地求升.setOnClickListener(new MgameQzxcLaunchListener());
        findViewById(R.id.yx_ddz).setOnClickListener(new MyCardDdzxcLaunchListener());
    }

    /**
     * Each launch listener starts a new activity on top of this one; the menu stays on the back
     * stack.
     */
    class GomokuLaunchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Yxactivity.this, com.PrileTix.wuziqi.y.class));
        }
    }

    class ZzyHzxcLaunchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Yxactivity.this, com.PrileTix.zzy.hzxc.class));
        }
    }

    class Voln520DzxcLaunchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Yxactivity.this, com.PrileTix.voln520.dzxc.class));
        }
    }

    class SokobanLaunchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Yxactivity.this, com.PrileTix.android.Sokoban.Sokoban.class));
        }
    }

    class MgameQzxcLaunchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Yxactivity.this, com.PrileTix.mgame.qzxc.class));
        }
    }

    class MyCardDdzxcLaunchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Yxactivity.this, com.PrileTix.myCard.ddzxc.class));
        }
    }

    /**
     * Public with a View parameter so the layout can bind it through an onClick attribute.
     */
    public void 返回(View view) {
        finish();
    }
}
