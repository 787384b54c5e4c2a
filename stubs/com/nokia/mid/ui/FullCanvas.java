/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves. Written from its callers
 * only: a MIDP 2.0 Canvas that covers the whole screen from the start.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands can be added here, unlike on Nokia's FullCanvas, whose addCommand throws.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
