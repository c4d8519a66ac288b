package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.app.App;

public class SplashAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //多次启动
        if (App.getInstance().activity != null) {
            finish();
        } else {
            //进入主activity
            // Defaults to false and is stored on App before Main starts.
            App.getInstance().isFromWonderland = getIntent().getBooleanExtra("IS_FROM_WONDERLAND", false);

            startActivity(new Intent(this, Main.class));
            finish();
        }
    }
}
