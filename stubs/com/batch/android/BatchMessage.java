// Stand-in for a Batch in-app message (SDK not served): holds the text to show.
package com.batch.android;

public class BatchMessage {
    final String text;

    public BatchMessage(String text) {
        this.text = text;
    }
}
