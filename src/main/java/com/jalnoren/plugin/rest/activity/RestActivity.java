/*
 * Shows a full-screen text view asking the player to rest, in English or Chinese depending on
 * locale. A long press records the dismissal in NightRestManager and closes the screen; back
 * finishes the activity as usual, without recording anything.
 */
package com.jalnoren.plugin.rest.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.ad.NightRestManager;
import com.jalnoren.util.ApkUtils;

/**
 * 休息页: 提示该休息了。返回键离开后, 若仍在夜间休息时段, 计时器会再次打开它;
 * 长按(家长)跳过, 本次运行不再提示。
 */
public class RestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(ApkUtils.isEnglishLocale() ? "Time to rest, see you tomorrow!" : "该休息了, 明天再来玩吧!");
        text.setTextSize(32);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(40, 60, 110));
        text.setGravity(Gravity.CENTER);
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NightRestManager.getInstance().markRestDismissed();
                finish();
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });
        setContentView(text);
    }
}
