/*
 * Lifecycle of an encoder (prepare, stop, release) plus a callback that receives failures along
 * with the failing encoder.
 */
package dc.com.dumpad.pro.record.core;

import java.io.IOException;

interface Encoder {
    void prepare() throws IOException;
    void stop();
    void release();
    void setCallback(Callback callback);

    interface Callback {
        void onError(Encoder encoder, Exception exception);
    }
}
