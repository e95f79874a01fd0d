/*
 * Shows the settings screen with two rows: one opens AboutAppActivity and the other starts an
 * update check through PgyUpdateManager. A toolbar back arrow closes the screen. initView wires
 * both rows to this activity's single onClick, which tells them apart by view id. The update check
 * registers a listener, and the result arrives through one of its two callbacks. If an update
 * exists, a dialog shows the release note and starts the download on confirm. If not, a short
 * toast says the app is already current.
 */
package com.example.administrator.baile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.administrator.baile.R;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

/**
 * Implementing View.OnClickListener lets one onClick method serve both setting rows.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    RelativeLayout about_app_layout;
    RelativeLayout upgrade_version_layout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        setTitle(R.string.Setting);
        // The toolbar field comes from BaseActivity; this back icon goes with the
        // android.R.id.home case handled in onOptionsItemSelected.
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        about_app_layout = findViewById(R.id.about_app_layout);
        upgrade_version_layout = findViewById(R.id.upgrade_version_layout);
        // Both rows share this activity as their listener, so adding a row means adding its id to
        // the switch in onClick.
        about_app_layout.setOnClickListener(this);
        upgrade_version_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two rows falls through and does nothing.
        switch (v.getId()){
            case R.id.about_app_layout:
                startActivity(new Intent(this,AboutAppActivity.class));
                break;
            case R.id.upgrade_version_layout:
                checkUpdate();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and reports the event as handled; any other item goes to the
        // superclass, and its result is returned unchanged.
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Each call registers a new listener, so the outcome comes back asynchronously through
     * onUpdateAvailable or onNoUpdateAvailable, not as a return value.
     */
    private void checkUpdate() {
        PgyUpdateManager.register(this,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {

                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        // The dialog text is the release note from the parsed AppBean; confirming
                        // passes that bean's download URL to startDownloadTask with this activity
                        // as context.
                        new AlertDialog.Builder(SettingActivity.this)
                                .setTitle(R.string.upgrade_version)
                                .setMessage(appBean.getReleaseNote())
                                .setPositiveButton(
                                        R.string.is_positive,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startDownloadTask(
                                                        SettingActivity.this,
                                                        appBean.getDownloadURL());
                                            }
                                        })
                                .setNegativeButton(
                                        R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            // Cancel has an empty handler, so the dialog just
                                            // closes and nothing is downloaded.
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();

                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        Toast toast = null;
                        if (toast == null) {
                            // Tells the user that the installed version is already the newest.
                            toast = Toast.makeText(SettingActivity.this, R.string.more_update_newest, Toast.LENGTH_SHORT);
                        } else {
                            toast.cancel();
                            toast.setText(R.string.more_update_newest);
                            toast.setDuration(Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                });
    }

}
