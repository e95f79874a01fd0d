/*
 * Hub screen after connecting. Each of its three buttons opens its own screen, and this screen is
 * not finished, so it stays beneath them in the back stack. It also holds a helper that splits hex
 * text into per-byte fields.
 */
package com.example.administrator.baile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.administrator.baile.R;

/**
 * Opens auto mode, simple mode or the settings.
 */
public class ModeSelectionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_selection);
        findViewById(R.id.auto_mode_btn).setOnClickListener(this);
        findViewById(R.id.simple_mode_btn).setOnClickListener(this);
        findViewById(R.id.setting_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_mode_btn:
                startActivity(new Intent(this, SingleMotorModeActivity.class));
                break;
            case R.id.simple_mode_btn:
                startActivity(new Intent(this, SingleMotorModeActivity_Simple.class));
                break;
            case R.id.setting_btn:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    /**
     * Splits the text of ByteUtils.byteArrayToHexString into one two-digit hex field per byte.
     */
    public static String[] String2Array(String str) {
        // trim removes the leading and trailing spaces, so the split gives no empty first or last
        // field. For example, " 0A 1B " gives {"0A", "1B"}.
        return str.trim().split(" ");
    }
}
