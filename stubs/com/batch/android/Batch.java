// Stand-in for the Batch SDK entry point (not served): in-app messaging with a test-set pending message.
package com.batch.android;

import android.app.AlertDialog;
import android.content.Context;

public class Batch {
    public static class Messaging {
        private static BatchMessage pendingMessage;

        /** Test-only: sets the message that popPendingMessage returns next. */
        public static void setPendingMessage(BatchMessage message) {
            pendingMessage = message;
        }

        /** Returns the pending message, if any, and clears it. */
        public static BatchMessage popPendingMessage() {
            BatchMessage message = pendingMessage;
            pendingMessage = null;
            return message;
        }

        /** Shows the message's text in a simple dialog. */
        public static void show(Context context, BatchMessage message) {
            new AlertDialog.Builder(context)
                    .setMessage(message.text)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
