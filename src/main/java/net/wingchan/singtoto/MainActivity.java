/*
 * Each button swaps a new screen fragment into fragment_container, and creation also starts the
 * FCM service. The options item shows a rewarded ad whose callback marks RewardManager. Back
 * handling uses flag as a two-press latch that a delayed ResetFlagRunnable disarms.
 */
package net.wingchan.singtoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import adnetwork.RewardedAd;

import app.analysis.ui.HistoryFragment;
import app.analysis.ui.HotCoolFragment;
import app.analysis.ui.LatestFragment;
import app.analysis.ui.ResetFlagRunnable;
import app.analysis.ui.RewardManager;

/**
 * Hosts the three screens, switched by the buttons on top, Latest first. Back pressed twice within
 * 2 s leaves.
 */
public class MainActivity extends AppCompatActivity {
    /** Set by the first back press; ResetFlagRunnable clears it 2 s later. */
    public boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each click builds a new fragment that replaces the one shown, so nothing of the previous
        // screen carries over.
        findViewById(R.id.btnLatest).setOnClickListener(v -> show(new LatestFragment()));
        findViewById(R.id.btnHistory).setOnClickListener(v -> show(new HistoryFragment()));
        findViewById(R.id.btnHotCool).setOnClickListener(v -> show(new HotCoolFragment()));
        // Only on a fresh start: after recreation the fragment manager already restores the screen
        // that was shown.
        if (savedInstanceState == null) show(new LatestFragment());
        startService(new Intent(this, FCMMessagingService.class));
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // History's item: a rewarded ad; its reward makes History load 200 draws on resume.
        if (item.getItemId() == R.id.action_history_reward) {
            // The History test shows that an ad which grants nothing leaves RewardManager
            // unrewarded.
            RewardedAd.show(() -> RewardManager.getInstance().setRewarded(true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Armed by a press less than 2 s ago: the default handling finishes the activity.
        if (flag) {
            super.onBackPressed();
            return;
        }
        flag = true;
        Toast.makeText(this, R.string.msg_press_back_again, Toast.LENGTH_SHORT).show();
        // A press after this runs starts over with a new toast.
        new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagRunnable(this), 2000);
    }
}
