/*
 * Stand-in for the AppRater star dialog library, which no registry here serves. StarBuilder counts
 * launches and keeps the first launch's date in its own preferences; once daysToWait days have
 * passed and timesToLaunch launches are reached, it asks for a star rating. At or above the minimum
 * stars, Rate opens the store page of the package, below it an e-mail to the given address; Later
 * asks again after timesToLaunchInterval more launches; Never stops asking.
 */
package com.kila.apprater_dialog.lars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import java.util.concurrent.TimeUnit;

public class AppRater {

    public static class StarBuilder {
        private final Context context;
        private final String packageName;
        private final SharedPreferences prefs;
        private boolean showDefault;
        private int minimumNumberOfStars;
        private String email;
        private int daysToWait;
        private String title;
        private String message;
        private int timesToLaunch;
        private int timesToLaunchInterval;

        public StarBuilder(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
            this.prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        }

        /** Offers the default Later and Never buttons beside Rate. */
        public StarBuilder showDefault() {
            showDefault = true;
            return this;
        }

        public StarBuilder minimumNumberOfStars(int minimumNumberOfStars) {
            this.minimumNumberOfStars = minimumNumberOfStars;
            return this;
        }

        public StarBuilder email(String email) {
            this.email = email;
            return this;
        }

        public StarBuilder daysToWait(int daysToWait) {
            this.daysToWait = daysToWait;
            return this;
        }

        public StarBuilder title(String title) {
            this.title = title;
            return this;
        }

        public StarBuilder message(String message) {
            this.message = message;
            return this;
        }

        public StarBuilder timesToLaunch(int timesToLaunch) {
            this.timesToLaunch = timesToLaunch;
            return this;
        }

        public StarBuilder timesToLaunchInterval(int timesToLaunchInterval) {
            this.timesToLaunchInterval = timesToLaunchInterval;
            return this;
        }

        public void appLaunched() {
            if (prefs.getBoolean("never", false)) {
                return;
            }
            long now = System.currentTimeMillis();
            long firstLaunch = prefs.getLong("first_launch", now);
            int launches = prefs.getInt("launches", 0) + 1;
            prefs.edit().putLong("first_launch", firstLaunch).putInt("launches", launches).apply();
            if (launches >= prefs.getInt("ask_at", timesToLaunch)
                    && now - firstLaunch >= TimeUnit.DAYS.toMillis(daysToWait)) {
                show(launches);
            }
        }

        private void show(final int launches) {
            final RatingBar stars = new RatingBar(context);
            stars.setNumStars(5);
            stars.setStepSize(1);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(stars, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setView(frame)
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            prefs.edit().putBoolean("never", true).apply();
                            if (stars.getRating() >= minimumNumberOfStars) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + packageName)));
                            } else {
                                context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                            }
                        }
                    });
            if (showDefault) {
                dialog.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        prefs.edit().putInt("ask_at", launches + timesToLaunchInterval).apply();
                    }
                }).setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        prefs.edit().putBoolean("never", true).apply();
                    }
                });
            }
            dialog.show();
        }
    }
}
