package com.example.administrator.baile.activity;

import android.app.Activity;
import android.widget.Toolbar;

import com.example.administrator.baile.R;

/**
 * Makes the layout's toolbar the action bar, so setTitle and the back arrow (android.R.id.home) work.
 */
public class BaseActivity extends Activity {
    protected Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        setActionBar(toolbar);
    }
}
