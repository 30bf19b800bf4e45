/*
 * Subclass of MainActivity that passes itself to MainActivity.Init once the parent's onCreate has
 * finished.
 */
package com.mt.unityplugin;

import android.os.Bundle;

public class NormalActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.Init(this);
    }
}
