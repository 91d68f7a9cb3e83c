package com.garsazo.photopdf.app;

/** Progress value and completion flag shared by a ProgressInit thread and the ProgressDialog timer. */
final class ProgressState {
    /**
     * volatile fields let the reading thread see values written by the ProgressInit thread.
     */
    private volatile int value;
    private volatile boolean done;

    ProgressState() {
        value = 0;
        done = false;
    }

    final int getValue() {
        return value;
    }

    final void setValue(int value) {
        this.value = value;
    }

    final boolean isDone() {
        return done;
    }

    final void setDone(boolean done) {
        this.done = done;
    }
}
