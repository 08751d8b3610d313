/*
 * Opens the system share chooser with a plain-text invitation containing the given referral code
 * and a store link built from the app's package name. No new-task flag is set, so the stored
 * context should be an activity.
 */
package com.king.kinggalimaster.halper;

import android.content.Context;
import android.content.Intent;

import com.king.kinggalimaster.R;

/** Shares the player's code so that friends can join with it. */
public class CheckTime {
    private final Context context;

    public CheckTime(Context context) {
        this.context = context;
    }

    public void ShareAndEarn(String code) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "Join " + context.getString(R.string.app_name) + " with my referral code " + code
                + " and play with me: https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, "Share & Earn"));
    }
}
