/*
 * Builds a rating prompt in code: the Builder collects the title, colour resource ids, store link
 * and optional listener, and build() creates the AlertDialog at once. The dialog shows a title, a
 * five-star bar and a Submit button. Submitting decides whether the rating counts as liked, may
 * open the link, tells the listener, then dismisses. Nothing appears until show() is called.
 */
package com.solbevo.mazastatus.ActivityFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Asks for a star rating. A rating of four stars or more counts as liked and opens the Play Store
 * page; the listener hears the result either way.
 */
public class RatingDialog {

    /**
     * With step size 1 and five stars, ratings run from 0 to 5 in whole steps, so only 4 and 5
     * count as liked.
     */
    private static final float LIKED_RATING = 4;
    private final AlertDialog dialog;

    private RatingDialog(final Builder builder) {
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(32, 32, 32, 32);

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(20);
        // titleColor and buttonColor are resolved here as colour resource ids, so they need to be
        // set before build(); an unset one stays 0.
        title.setTextColor(ContextCompat.getColor(context, builder.titleColor));
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        Button button = new Button(context);
        button.setText("Submit");
        button.setBackgroundColor(ContextCompat.getColor(context, builder.buttonColor));

        layout.addView(title);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(button);
        dialog = new AlertDialog.Builder(context).setView(layout).create();

        button.setOnClickListener(view -> {
            // A 3-star rating gives false and starts nothing; a 4-star rating gives true and opens
            // the link.
            boolean liked = ratingBar.getRating() >= LIKED_RATING;
            if (liked) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playStoreUrl));
                // NEW_TASK lets startActivity run from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // The listener is optional and is told on every submit, liked or not, before the
            // dialog closes.
            if (builder.listener != null) {
                builder.listener.onRated(liked);
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public interface Listener {
        void onRated(boolean liked);
    }

    /**
     * Setters return the builder for chaining; fields that are never set stay null or 0.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private int titleColor;
        private int buttonColor;
        private String playStoreUrl;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        public Builder setButtonColor(int colorRes) {
            this.buttonColor = colorRes;
            return this;
        }

        public Builder setPlayStoreUrl(String playStoreUrl) {
            this.playStoreUrl = playStoreUrl;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
