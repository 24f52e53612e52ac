package com.droidbyme.dialoglib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the DroidDialog library, which no registry serves: a dialog with an icon, a title, a
 * text and one neutral button that calls its listener and closes the dialog.
 */
public class DroidDialog {

    public interface onNeutralListener {
        void onNeutral(Dialog droidDialog);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder icon(int iconRes) {
            builder.setIcon(iconRes);
            return this;
        }

        public Builder title(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder content(String content) {
            builder.setMessage(content);
            return this;
        }

        public Builder neutralButton(String text, final onNeutralListener listener) {
            builder.setNeutralButton(text, (dialog, which) -> listener.onNeutral((Dialog) dialog));
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
