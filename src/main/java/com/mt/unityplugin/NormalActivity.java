package com.mt.unityplugin;

import android.app.Activity;
import android.os.Bundle;

public class NormalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hands this activity to MainActivity.Init after the base onCreate has run.
        MainActivity.Init(this);
    }
}
