package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Stand-in for the RateMe library, which no registry serves: a dialog that asks for a star rating.
 * Rate opens the app's store page and tells the listener; Feedback writes a mail to the given
 * address; Share sends the store link. Its settings travel in the arguments.
 */
public class RateMeDialog extends DialogFragment {
    private static final String MARKET_URL = "market://details?id=";
    private static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String appPackageName, String appName) {
            args.putString("package", appPackageName);
            args.putString("name", appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("headerColor", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("bodyColor", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("textColor", color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt("icon", icon);
            return this;
        }

        public Builder setShowShareButton(boolean showShareButton) {
            args.putBoolean("share", showShareButton);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rateColor", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("ratePressedColor", color);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final Context context = getActivity();
        final String packageName = args.getString("package");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(args.getInt("bodyColor", Color.WHITE));

        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(args.getInt("headerColor", Color.DKGRAY));
        if (args.containsKey("icon")) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(args.getInt("icon"));
            header.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        }
        TextView title = new TextView(context);
        title.setText(args.getString("name"));
        title.setTextColor(Color.WHITE);
        title.setPadding(dp(16), dp(16), dp(16), dp(16));
        header.addView(title);
        root.addView(header);

        TextView question = new TextView(context);
        question.setText("How many stars do you give " + args.getString("name") + "?");
        question.setTextColor(args.getInt("textColor", Color.BLACK));
        question.setPadding(dp(16), dp(16), dp(16), 0);
        root.addView(question);
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        root.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button rate = addButton(root, "Rate", view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_MARKET_URL + packageName)));
            }
            OnRatingListener listener = args.getParcelable("listener");
            if (listener != null) {
                listener.onRating(OnRatingListener.RatingAction.RATED_IN_STORE, stars.getRating());
            }
            dismiss();
        });
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(args.getInt("ratePressedColor", Color.GRAY)));
        rateBackground.addState(new int[0], new ColorDrawable(args.getInt("rateColor", Color.LTGRAY)));
        rate.setBackground(rateBackground);
        if (args.getString("email") != null) {
            addButton(root, "Feedback", view -> {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("email")))
                        .putExtra(Intent.EXTRA_SUBJECT, args.getString("name")));
                dismiss();
            });
        }
        if (args.getBoolean("share")) {
            addButton(root, "Share", view -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                    .setType("text/plain").putExtra(Intent.EXTRA_TEXT, WEB_MARKET_URL + packageName), null)));
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    private Button addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
