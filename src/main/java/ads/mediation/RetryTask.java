/*
 * Repeats fetchConfig with the same tracker, context and callback as the failed attempt, so
 * retries continue until a fetch succeeds.
 */
package ads.mediation;

public final class RetryTask implements Runnable {

    public final MediatorConfigCallback configCallback;

    public RetryTask(MediatorConfigCallback mediatorConfigCallback) {
        this.configCallback = mediatorConfigCallback;
    }

    @Override
    public final void run() {
        this.configCallback.tracker.fetchConfig(this.configCallback.context, this.configCallback.callback);
    }
}
