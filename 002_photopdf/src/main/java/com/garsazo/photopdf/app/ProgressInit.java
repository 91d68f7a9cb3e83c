package com.garsazo.photopdf.app;

/** Thread that advances a ProgressState up to the maximum of the progress dialog and then marks it done. */
final class ProgressInit extends Thread {
    private static final int MAX_VALUE = 10000;
    private static final int STEP = 500;
    private static final long STEP_DELAY = 100L;
    private ProgressState state;

    ProgressInit(ProgressState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        // Adds 500 every 100 ms. From 0, it reaches 10000 after 20 steps, about two seconds.
        while (state.getValue() < MAX_VALUE) {
            try {
                Thread.sleep(STEP_DELAY);
            } catch (InterruptedException e) {
                // An interrupt ends the loop early, but done is still set to true below.
                break;
            }
            state.setValue(state.getValue() + STEP);
        }
        state.setDone(true);
    }
}
