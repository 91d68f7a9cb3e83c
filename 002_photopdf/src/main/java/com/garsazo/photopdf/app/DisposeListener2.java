package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener2 implements ActionListener {
    private ZoomDialog frame;

    DisposeListener2(ZoomDialog frame) {
        super();
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.dispose();
    }
}
