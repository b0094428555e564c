package com.calneza.fwlive;

import android.content.res.Configuration;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the live and replay screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 隐藏标题栏. A window feature, so it may be requested before super.onCreate.
     */
    public void hideActionBar() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public void toastOnUiThread(final String message) {
        runOnUiThread(() -> Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show());
    }
}
