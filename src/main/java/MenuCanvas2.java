/*
 * Full-screen menu for the MIDlet: it shows up to ten text entries through a four-row scrolling
 * window, routes keypad, touch and soft-key input to the registered CommandListener, and can
 * switch to an exit prompt. Input handlers move the selection and then call updateVisibleRange,
 * which keeps firstVisible and lastVisible around it; paint reads the same fields. The background
 * thread repaints about every 120 ms while the canvas is shown and blocks while hidden. showNotify
 * loads the images, resets the game canvas and wakes that thread; hideNotify stops repainting and
 * drops the images.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas2 extends FullCanvas
        implements Runnable  {
    int                      itemCount     = 0;
    int                      selected       =  0;
    int                      backgroundAnchor       =  Graphics.TOP | Graphics.LEFT;
    private String[]         items         = new String[10];
    /**
     * Inclusive indices into items of the first and last rows drawn; paint walks from firstVisible
     * to lastVisible.
     */
    int                      firstVisible         = 0;
    int                      lastVisible        = 0;

    private Command          leftCommand;
    private Command          rightCommand;
    private Font             menuFont      = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Text height plus rowSpacing gives the vertical step between rows.
     */
    private int              lineHeight    = 11;
    private int              visibleCount   = 4;
    private int              width;
    private int              height;
    private int              listTop;
    private int              rowSpacing;
    private Image            upArrow;
    private Image            downArrow;
    private int              softKeyMargin;
    private int              softKeyInset;
    private CommandListener  commandListener;
    private Image            background;
    private Image            selBar;
    private Image            bottomBar;
    private boolean     	 active;
    private Samurayjack      midlet;
    private Thread           animThread;
    /**
     * Cycles through 0, 1 and 2, advancing once per repaint.
     */
    private byte             frame          = 0;
    int softKeyY;
    // pauseRequested is set while a pause request is pending; canContinue while a saved game
    // can be continued (GameCanvas clears it at game over).
    boolean pauseRequested;
    boolean canContinue;

    // Keeps the selected entry inside the visible window of items
    private void updateVisibleRange() {
        // Three cases: the selection left the window at the top, left it at the bottom, or the
        // window is shorter than visibleCount and grows one row upward. With visibleCount 4 and
        // six items, moving from 3 to 4 gives window 1..4; wrapping from 5 to 0 gives 0..3.
        if (selected < firstVisible) {
            firstVisible = selected;
            lastVisible  = firstVisible + visibleCount - 1;
        } else if (selected > lastVisible) {
            lastVisible  = selected;
            firstVisible = lastVisible - visibleCount + 1;
        } else if (lastVisible - firstVisible < visibleCount - 1) {
            firstVisible--;
        }

        // Clamps both ends so a short list, or one that just lost an entry, never indexes past the
        // filled part of items.
        if (lastVisible >= itemCount) {
            lastVisible = itemCount - 1;
        }
        if (firstVisible < 0) {
            firstVisible = 0;
        }
    }

    // Touch areas of the four menu entries and the two soft keys
    public final void pointerPressed(int x, int y) {
        // The boxes use fixed screen coordinates that match a 240x400 layout; a tap selects the
        // entry shown in that row and then behaves like FIRE, code -5.
        if (x >= 85 && x <= 160 && y >= 145 && y <= 162) {
            // Rows are relative to the window, so the top box picks firstVisible and not entry 0.
            selected = firstVisible;
            keyPressed(-5);
        }
        if (x >= 85 && x <= 160 && y >= 190 && y <= 207) {
            selected = firstVisible + 1;
            keyPressed(-5);
        }
        if (x >= 89 && x <= 157 && y >= 232 && y <= 250) {
            selected = firstVisible + 2;
            keyPressed(-5);
        }
        if (x >= 100 && x <= 140 && y >= 275 && y <= 293) {
            selected = firstVisible + 3;
            keyPressed(-5);
        }

        // Soft-key boxes run from y 375 to the screen bottom and reuse the MIDlet's soft-key
        // codes, so keyPressed treats a tap like the real key.
        if (x >= 10 && x <= 55 && y >= 375 && y <= height) {
            keyPressed(midlet.leftSoftKey);
        }
        if (x >= 188 && x <= 225 && y >= 375 && y <= height) {
            keyPressed(midlet.rightSoftKey);
        }
    }

    public final void pointerReleased(int x, int y) {
        // Mirrors pointerPressed so a tap also delivers the matching key release.
        if (x >= 85 && x <= 160 && y >= 145 && y <= 162) {
            selected = firstVisible;
            keyReleased(-5);
        }
        if (x >= 85 && x <= 160 && y >= 190 && y <= 207) {
            selected = firstVisible + 1;
            keyReleased(-5);
        }
        if (x >= 89 && x <= 157 && y >= 232 && y <= 250) {
            selected = firstVisible + 2;
            keyReleased(-5);
        }
        if (x >= 100 && x <= 140 && y >= 275 && y <= 293) {
            selected = firstVisible + 3;
            keyReleased(-5);
        }
        if (x >= 10 && x <= 55 && y >= 375 && y <= height) {
            keyReleased(midlet.leftSoftKey);
        }
        if (x >= 188 && x <= 225 && y >= 375 && y <= height) {
            keyReleased(midlet.rightSoftKey);
        }
    }

    public final void keyPressed(int keyCode) {
        // The left soft key and FIRE share one path. While the exit prompt is up they mean Yes and
        // end the MIDlet through destroyApp(true); otherwise they fire the left command.
        if (keyCode == midlet.leftSoftKey || getGameAction(keyCode) == Canvas.FIRE) {
            if (midlet.exitConfirm) {
                midlet.destroyApp(true);
            } else if (leftCommand != null && commandListener != null) {
                // The scroll window is copied to the MIDlet only once per request, just before the
                // left command runs, so the menu can be reopened at the same position.
                if (midlet.saveMenuScroll) {
                    midlet.menuFirstVisible = firstVisible;
                    midlet.menuLastVisible = lastVisible;
                    midlet.saveMenuScroll = false;
                }
                commandListener.commandAction(leftCommand, this);
            }
        } else if (keyCode == midlet.rightSoftKey) {
            // The right soft key means No on the exit prompt, clearing the flag so paint draws the
            // menu again; otherwise it fires the right command.
            if (midlet.exitConfirm) {
                midlet.exitConfirm = false;
            } else if (rightCommand != null && commandListener != null) {
                commandListener.commandAction(rightCommand, this);
            }
        }

        boolean changed = false;
        switch (getGameAction(keyCode)) {
            case Canvas.FIRE:
                break;



            case Canvas.UP:
                if (itemCount > 0) {
                    // Java's % keeps the sign of the dividend, so 0 - 1 gives -1; adding itemCount
                    // and taking % again wraps it, e.g. with five items 0 becomes 4.
                    selected = (selected - 1) % itemCount;
                    selected = (selected + itemCount) % itemCount;
                    changed = true;
                }
                break;

            case Canvas.DOWN:
                if (itemCount > 0) {
                    // Wraps from the last entry back to 0; with five items 4 becomes 0.
                    selected = (selected + 1) % itemCount;
                    changed = true;
                }
                break;

            case Canvas.LEFT:
                break;

            case Canvas.RIGHT:
                break;

            default:
                break;
        }

        // Only an actual move of the selection recomputes the window.
        if (changed) {
            updateVisibleRange();
        }
    }

    public MenuCanvas2(String title, Samurayjack midlet) {
        System.out.println("inside A menu");
        setFullScreenMode(true);
        this.midlet = midlet;
        width          = Config.screenWidth;
        height         = Config.screenHeight;
        listTop        = 145;

        // With a screen height of 400 this is 33, so rows sit 44 pixels apart at y 145, 189, 233
        // and 277, close to the touch boxes in pointerPressed.
        rowSpacing     = height / 12;
        visibleCount   = 4;

        softKeyInset   = 17;
        // Baseline for soft-key labels, 18 pixels above the bottom edge; labels are drawn with
        // BOTTOM anchors.
        softKeyY       = height - 18;
        softKeyMargin  = 6;

    }

    public final void showNotify() {
        // Before the menu appears the game canvas is reset to level 1 and its thread reference is
        // cleared.
        midlet.releaseResource(1);
        midlet.releaseResource(4);
        setFullScreenMode(true);

        if (midlet.gameCanvas.gameThread != null) {
            midlet.gameCanvas.gameThread = null;
        }
        midlet.gameCanvas.level = 1;
        midlet.gameCanvas.resetState();
        midlet.gameCanvas.initPositions();
        try {
            // Images load lazily and only when missing. If a load throws, the rest of the block is
            // skipped, leaving later images null; paint checks each one, drawing a white fill in
            // place of the background.
            if (background == null ) {
                background = Image.createImage("/menu.jpg");
            }
            if (selBar == null ) {
                selBar = Image.createImage("/menuSelbar.png");
            }
            if (upArrow == null) {
                upArrow = Image.createImage("/upArrow.png");
            }
            if (downArrow == null) {
                downArrow = Image.createImage("/downArrow.png");
            }
            if (bottomBar == null) {
                bottomBar = Image.createImage("/botumBar.png");
            }
        } catch (Exception e) {
        }
        // active must be set before notify so the waiting run loop sees it and resumes; the first
        // show starts the thread instead.
        active = true;
        if ( animThread == null ) {
            animThread = new Thread( this );
            animThread.start();
        } else {
            synchronized( this ) {
                notify();
            }
        }
    }

    public final void hideNotify() {
        // With active false, the run loop's next pass blocks in wait() until showNotify wakes it.
        active = false;
        releaseImages();
    }

    public final void releaseImages() {
        upArrow  = null;
        downArrow      = null;
        background = null;
        selBar   = null;
        bottomBar = null;
        System.gc();
    }

    public final void run () {
// The thread that drives the repainting
        while ( Thread.currentThread() == animThread ) {
            try {
                if ( active ) {
                    if ( ++frame == 3) {
                        frame = 0;
                    }
                    repaint();
                    synchronized( this ) {
                        // Timed wait paces repaints at roughly eight per second; notify from
                        // showNotify can end it early.
                        wait( 120 );
                    }
                } else {
                    synchronized( this ) {
                        // active is rechecked under the lock, so a show that already set it skips
                        // the indefinite wait.
                        if ( !active ) wait();
                    }
                }
            } catch( Exception ex ) {
// In case of exceptions, we just carry on.
            }
        }
    }

    public final void paint(Graphics graphics) {
        try {
            Samurayjack.beforePaint();

            graphics.setFont(menuFont);
            int i;
            if (background != null) {
                graphics.drawImage(background, 0, 0, backgroundAnchor);
            } else {
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, width, height);
            }

            // The exit prompt replaces the list entirely, returning before any menu row or command
            // label is drawn.
            if (midlet.exitConfirm) {
                BitmapFont.drawString(graphics, "Do you want to Exit ?", width/2, height/2, Graphics.HCENTER | Graphics.TOP);
                if (bottomBar != null) {
                    graphics.drawImage(bottomBar, 0,  height - bottomBar.getHeight(), 0);
                }
                BitmapFont.drawString(graphics, "Yes", softKeyInset + softKeyMargin, softKeyY, Graphics.LEFT | Graphics.BOTTOM);
                BitmapFont.drawString(graphics, "No", width - softKeyInset - softKeyMargin, softKeyY, Graphics.RIGHT | Graphics.BOTTOM);
                return;
            }

            int line = 0;
            graphics.setColor(0x00);
            for (i = firstVisible; i <= lastVisible; i++) {
                if (selected == i && selBar != null) {
                    // The bar is drawn before the text so the label appears on top, starting 4
                    // pixels above the row's centre line.
                    graphics.drawImage(selBar, width/2, listTop + line * (lineHeight + rowSpacing) - 4, Graphics.HCENTER | Graphics.TOP);
                }
                // line counts rows within the window, so the first visible entry always lands at
                // listTop whatever its index.
                BitmapFont.drawString(graphics, items[i], width/2, listTop + (line++) * (lineHeight + rowSpacing), Graphics.HCENTER | Graphics.VCENTER);
            }
            graphics.setColor(0x000000);

            if (bottomBar != null) {
                graphics.drawImage(bottomBar, 0,  height - bottomBar.getHeight(), 0);
            }

            if (leftCommand != null) {
                BitmapFont.drawString(graphics, leftCommand.getLabel(), softKeyInset, softKeyY, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (rightCommand != null) {
                BitmapFont.drawString(graphics, rightCommand.getLabel(), width - softKeyInset - softKeyMargin, softKeyY,
                        Graphics.RIGHT | Graphics.BOTTOM);
            }
        } catch (Exception e) {
        }
    }

    public final void removeCommand( Command command ) {
        // Matches by reference, so only the exact Command object previously added is cleared.
        if (command == leftCommand) {
            leftCommand = null;
        } else if (command == rightCommand) {
            rightCommand = null;
        }
    }

    public final void addCommand( Command command ) {
        int commandType = command.getCommandType();
        // BACK, CANCEL and EXIT go to the right soft key and every other type to the left; a later
        // command of the same side replaces the earlier one.
        if (commandType == Command.BACK ||
                commandType == Command.CANCEL ||
                commandType == Command.EXIT ) {
            rightCommand = command;
        } else {
            leftCommand = command;
        }
    }

    public final void setCommandListener( CommandListener listen ) {
        commandListener = listen;
    }

    public final void addItem( String item ) {
        // The array has room for ten entries.
        items[itemCount] = item;
        itemCount++;
        // Grows the window by one while it is shorter than visibleCount and another entry exists.
        // Starting from 0..0, the second add gives 0..1 and the fourth 0..3; after that the window
        // stays put.
        if ((lastVisible - firstVisible) < (visibleCount - 1)
                && (lastVisible < itemCount - 1)) {
            lastVisible++;
        }
    }

    public final void setTitle( String str ) {

    }

    public final void removeItem( int item ) {
        if (itemCount > 0) {
            // Shifts each entry one slot toward the front and clears the freed last slot before
            // the count drops, then refits the window to the shorter list.
            for (int i = 0; i < itemCount - 1; i++) {
                items[i] = items[i + 1];
            }
            items[itemCount - 1] = null;
            itemCount--;
            updateVisibleRange();
            repaint();
        }
    }
}
