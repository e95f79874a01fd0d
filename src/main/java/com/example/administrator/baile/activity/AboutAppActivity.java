/*
 * Shows the installed version name under the toolbar title and closes when the toolbar's back
 * arrow is tapped.
 */
package com.example.administrator.baile.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.example.administrator.baile.R;

/**
 * Shows the app's name and its version.
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        setTitle(R.string.about_app);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        TextView version_tv = findViewById(R.id.version_tv);
        try {
            // The version name comes from this package's own PackageInfo. On NameNotFoundException
            // the text stays as the layout set it.
            version_tv.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Because BaseActivity makes the toolbar the action bar, the back arrow arrives here as
        // android.R.id.home. Every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
