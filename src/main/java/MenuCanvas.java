/*
 * Shows a full-screen page with either a word-wrapped, scrollable message or, while the game
 * canvas has its bonus flag set, a score breakdown for the current level. It also draws a title,
 * background, bottom bar and arrow images. setText fills lines[] and resets scrolling. Each paint
 * draws the lines from scrollIndex downward while they fit and records in visibleEnd where it
 * stopped. keyPressed and pointerPressed compare lineTotal with visibleEnd to decide whether
 * scrolling down is allowed, so a repaint must happen between scroll steps. showNotify loads the
 * images on demand, and hideNotify drops them again.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas {

    /**
     * Starts with room for 5 lines and grows by 5 through ensureLineCapacity; after setText only
     * the first lineCount entries belong to the current text.
     */
    private String[] lines = new String[5];
    private int lineCount;
    /**
     * Index of the first line paint draws; setText resets it to 0, UP and DOWN input moves it by
     * one.
     */
    private int scrollIndex;
    /**
     * Copy of lineCount taken at the end of setText; scrolling down is allowed only while it
     * exceeds visibleEnd.
     */
    private int lineTotal;
    /**
     * One past the last line drawn by the most recent multi-line paint; the single-line, state 120
     * and bonus views leave it unchanged.
     */
    private int visibleEnd;
    private int screenWidth;
    private int screenHeight;
    private int drawIndex;
    private int cursorY;
    /**
     * Command fired on select or FIRE; addCommand stores here any command whose type is not BACK,
     * CANCEL or EXIT.
     */
    private Command command;
    private Command secondCommand;
    private CommandListener listener;
    private Image backgroundImage;
    private Image selectionBarImage;
    /**
     * Static, so both arrow images are shared by every instance and cleared for all of them by
     * releaseImages.
     */
    private static Image upArrowImage;
    private static Image downArrowImage;
    private int lineSpacing;
    // Horizontal inset for text
    private int textX;
    // Top of the scrollable content area
    private int contentTop;
    /**
     * Lines are drawn only while cursorY + lineSpacing stays below screenHeight - bottomMargin.
     */
    private int bottomMargin;
    // X position of the up/down arrow row
    private int arrowCenterX;
    private int arrowY;
    // X position of the button row
    private int buttonX;
    private int buttonY;
    /**
     * Set from screenHeight - 340; on a 400-pixel-high screen it is 60, placing the title bar at
     * 87 and the title text centred at 101.
     */
    private int titleY;

    private Samurayjack midlet;
    private Font font;
    private Image bottomBarImage;
    String title;
    private byte titleOffsetX;
    private byte titleOffsetY;
    private byte textOffsetY;
    private byte footerOffsetY;
    
    public MenuCanvas(Samurayjack midlet) {
        System.out.println("inside Aform");
        setFullScreenMode(true);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.midlet = midlet;
        this.screenWidth = Config.screenWidth;
        this.screenHeight = Config.screenHeight;
        this.textX = 15;
        this.contentTop = 130;
        this.bottomMargin = 80;
        this.lineSpacing = 15;
        this.titleOffsetX=6;
        this.arrowCenterX = this.screenWidth / 2 - 10;
        this.arrowY = this.screenHeight - 1;
        this.buttonX = 25;
        this.buttonY = this.screenHeight - 18;
        this.titleY=this.screenHeight-340;
        this.titleOffsetY=27;
        this.textOffsetY=41;
        this.footerOffsetY=-10;
    }

    public final void paint(Graphics g) {
        Samurayjack.beforePaint();
        try {
            g.setFont(font);

            this.cursorY = 1;
            this.drawIndex = 0;

            if (this.backgroundImage != null) {
                // The anchor for the background is read from the main menu object rather than
                // fixed here.
                g.drawImage(this.backgroundImage, 0, 0, this.midlet.mainMenu.backgroundAnchor);

            } else {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            }
            if (this.title != null) {
                if (this.selectionBarImage != null) {
                    g.drawImage(this.selectionBarImage, this.screenWidth / 2 + this.titleOffsetX, this.titleY + this.titleOffsetY, Graphics.TOP | Graphics.HCENTER);
                }
                BitmapFont.drawString(g, this.title, this.screenWidth / 2, this.titleY + this.textOffsetY, Graphics.VCENTER | Graphics.HCENTER);
            }

            // This value is overwritten by every branch below that draws text lines.
            cursorY = 13;

            if (!this.midlet.gameCanvas.bonusShown) {
                // In state 120 the only content drawn is the total score, centred just above the
                // middle of the screen.
                if (this.midlet.state == 120) {
                    BitmapFont.drawString(g, this.midlet.gameCanvas.totalScore + "", this.screenWidth / 2, screenHeight / 2 + footerOffsetY, Graphics.TOP | Graphics.HCENTER);
                } else {

                    // With contentTop 130 the first text line's top edge sits at y = 140.
                    cursorY = this.contentTop + 10;
                    if (this.lineCount == 1) {
                        BitmapFont.drawString(g, this.lines[0], this.screenWidth / 2, cursorY, Graphics.TOP | Graphics.HCENTER);

                    } else {
                        // With screenHeight 400, lineSpacing 15 and bottomMargin 80, the loop runs
                        // while cursorY + 15 < 320; cursorY takes the values 140, 155 … 290, which
                        // draws 11 lines.
                        for (this.drawIndex = this.scrollIndex; this.drawIndex < this.lineCount && this.cursorY + this.lineSpacing < this.screenHeight - this.bottomMargin;
                                this.drawIndex++) {
                            
                            BitmapFont.drawString(g, this.lines[this.drawIndex], this.textX, this.cursorY, Graphics.TOP | Graphics.LEFT);
                            this.cursorY += this.lineSpacing;
                        }

                        // drawIndex now points one past the last drawn line, which is what
                        // keyPressed compares with lineTotal.
                        this.visibleEnd = this.drawIndex;
                    }
                }
            }
            else if (this.midlet.gameCanvas.bonusShown) {
                this.cursorY = this.contentTop + 10;
                if (this.midlet.gameCanvas.level == 1) {
                    // The 200 and 50 multipliers are printed as literals; pickupScore and
                    // lifeScore are read from the game canvas, not computed here.
                    BitmapFont.drawString(g, "Star Pts. : " + this.midlet.gameCanvas.pickups + " x " + 200 + "=" + this.midlet.gameCanvas.pickupScore, 25, this.cursorY, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Life Pts. : " + this.midlet.gameCanvas.life + " x " + 50 + "=" + this.midlet.gameCanvas.lifeScore, 25, this.cursorY + 20, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Object Pts. : " + this.midlet.gameCanvas.objectScore, 25, this.cursorY + 40, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Level Up : " + 1000, 25, this.cursorY + 60, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    // Black separator between the bonus items and the level and total scores.
                    g.drawLine(22, cursorY + 80, this.screenWidth - 20, cursorY + 80);
                    BitmapFont.drawString(g, "Level Score : " + this.midlet.gameCanvas.levelScore, 25, this.cursorY + 90, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Total Score : " + this.midlet.gameCanvas.totalScore, 25, this.cursorY + 110, Graphics.TOP | Graphics.LEFT);
                } else if (this.midlet.gameCanvas.level == 2) {
                    BitmapFont.drawString(g, "Feather Pts. : " + this.midlet.gameCanvas.pickups + " x " + 200 + "=" + this.midlet.gameCanvas.pickupScore, 25, this.cursorY, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Life Pts. : " + this.midlet.gameCanvas.life + " x " + 50 + "=" + this.midlet.gameCanvas.lifeScore, 25, this.cursorY + 20, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Object Pts. : " + this.midlet.gameCanvas.objectScore, 25, this.cursorY + 40, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Level Up : " + 1000, 25, this.cursorY + 60, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    g.drawLine(22, cursorY + 80, this.screenWidth - 20, cursorY + 80);
                    BitmapFont.drawString(g, "Level Score : " + this.midlet.gameCanvas.levelScore, 25, this.cursorY + 90, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Total Score : " + this.midlet.gameCanvas.totalScore, 25, this.cursorY + 110, Graphics.TOP | Graphics.LEFT);
                } else if (this.midlet.gameCanvas.level == 3) {
                    BitmapFont.drawString(g, "Seeds Pts. : " + this.midlet.gameCanvas.pickups + " x " + 200 + "=" + this.midlet.gameCanvas.pickupScore, 25, this.cursorY, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Life Pts. : " + this.midlet.gameCanvas.life + " x " + 50 + "=" + this.midlet.gameCanvas.lifeScore, 25, this.cursorY + 20, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Object Pts. : " + this.midlet.gameCanvas.objectScore, 25, this.cursorY + 40, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Level Up : " + 1000, 25, this.cursorY + 60, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    g.drawLine(22, cursorY + 80, this.screenWidth - 20, cursorY + 80);
                    BitmapFont.drawString(g, "Level Score : " + this.midlet.gameCanvas.levelScore, 25, this.cursorY + 90, Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawString(g, "Total Score : " + this.midlet.gameCanvas.totalScore, 25, this.cursorY + 110, Graphics.TOP | Graphics.LEFT);
                }
            }
            if (this.bottomBarImage != null) {
                // Anchor 0 is treated as TOP|LEFT, so the bar's bottom edge sits flush with the
                // screen bottom.
                g.drawImage(this.bottomBarImage, 0, this.screenHeight - this.bottomBarImage.getHeight(), 0);
            }
            if (this.command != null) {
                BitmapFont.drawString(g, "", this.buttonX, this.buttonY, Graphics.BOTTOM | Graphics.LEFT);

            }
            if (upArrowImage != null) {
                g.drawImage(upArrowImage, this.arrowCenterX - 5, this.arrowY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (downArrowImage != null) {
                g.drawImage(downArrowImage, this.arrowCenterX + downArrowImage.getWidth() + 5, this.arrowY, Graphics.BOTTOM | Graphics.HCENTER);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Matches by reference; a command that is neither stored one is ignored.
     */
    public final void removeCommand(Command command) {
        if (command == this.command) {
            this.command = null;
        } else if (command == this.secondCommand) {
            this.secondCommand = null;
        }
    }

    /**
     * Each call replaces the previously stored command of the same kind; a null argument fails at
     * getCommandType.
     */
    public final void addCommand(Command command) {
        int commandType = command.getCommandType();
        if (commandType != Command.BACK && commandType != Command.CANCEL && commandType != Command.EXIT) {
            this.command = command;
        } else {
            this.secondCommand = command;
        }
    }

    /**
     * The listener is only invoked from keyPressed, and only when the primary command is also set.
     */
    public final void setCommandListener(CommandListener commandListener) {
        this.listener = commandListener;
    }

    /**
     * Splits the text into lines[] by word wrap and resets scrolling to the top. Each call
     * replaces the text set before it. A null string is wrapped as the four characters of "null",
     * since string concatenation turns it into that.
     */
    public final void setText(String string) {
        // Word wrap the message text into the lines[] array

        int lineStart = 0;
        // Pixel width of the word being built since lineStart, including the current character.
        int wordChars = 0;
        // Starts at the text inset, so the first line has less room than lines after a newline,
        // which reset this to 0.
        int lineStringWidth = this.textX;
        // If screenWidth is 240 and "M" is 9 pixels wide, a line may grow to 221 pixels.
        int maxLineWidth = this.screenWidth - this.font.stringWidth("M") - 10;
        // True once a space has ended a word on the current line, so an overflowing word can move
        // whole to a new line instead of being split.
        boolean lastWordComplete = false;
        this.scrollIndex = 0;
        this.lineCount = 0;
        this.lines[this.lineCount] = "";
        // The appended space makes the last word end in the space branch, so it is copied into
        // lines[].
        char[] str = (string + " ").toCharArray();

        int msgLength = str.length;
        for (int index = 0; index < msgLength; index++) {
            wordChars += this.font.charWidth(str[index]);
            if (str[index] == '\r' || str[index] == '\n') {
                // Newline closes the current line with the pending text and starts an empty one.
                this.lines[this.lineCount] += new String(str, lineStart, index - lineStart);
                this.lineCount++;
                this.ensureLineCapacity(this.lineCount);
                this.lines[this.lineCount] = "";
                lineStringWidth = 0;
                lineStart = index + 1;
                wordChars = 0;
                continue;
            } else if (str[index] == ' ') {
                // The finished word and its space are appended, and the line width is re-measured
                // from the actual string.
                this.lines[this.lineCount] += new String(str, lineStart, index - lineStart) + " ";
                wordChars = 0;
                lineStringWidth = this.font.stringWidth(this.lines[this.lineCount]);
                lineStart = index + 1;
                lastWordComplete = true;
            } else if (wordChars + lineStringWidth > maxLineWidth) {
                if (lastWordComplete) {
                    // The partial word from lineStart up to the current character starts the new
                    // line; if it keeps overflowing, lastWordComplete is now false, so the next
                    // overflow splits it.
                    this.lineCount++;
                    this.ensureLineCapacity(this.lineCount);
                    this.lines[this.lineCount] = new String(str, lineStart, index - lineStart);
                    lastWordComplete = false;
                } else {
                    // No whole word fits on this line, so the word is hard-broken at the current
                    // character.
                    this.lines[this.lineCount] += new String(str, lineStart, index - lineStart);
                    this.lineCount++;
                    this.ensureLineCapacity(this.lineCount);
                    this.lines[this.lineCount] = "";
                }
                // The current character starts the next segment, so its width alone is the word
                // width.
                wordChars = this.font.charWidth(str[index]);
                lineStringWidth = this.font.stringWidth(this.lines[this.lineCount]);
                lineStart = index;
            }
        }

        // Counts the final line; for "Hi there" the loop leaves lines[0] = "Hi there " and
        // lineCount becomes 1.
        this.lineCount++;
        this.ensureLineCapacity(this.lineCount);
        this.lineTotal = this.lineCount;
    }

    /**
     * Grows only when requiredLines equals the current length; every caller increments lineCount
     * by one and then calls this, so each overflow is caught before lines[lineCount] is written.
     */
    private void ensureLineCapacity(int requiredLines) {
        if (requiredLines == this.lines.length) {
            String[] newLines = new String[this.lines.length + 5];
            System.arraycopy(this.lines, 0, newLines, 0, this.lines.length);
            this.lines = null;
            this.lines = newLines;
            System.gc();
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Any tap in the top 360 pixels while a level is complete, the game is won or it is over
        // is sent as a select key press, and the next check also sends it as the left soft key.
        if ((GameCanvas.levelComplete || GameCanvas.gameWon || GameCanvas.gameOver) && x >= 0 && x <= this.screenWidth && y >= 0 && y <= 360) {
            this.keyPressed(this.midlet.selectKey);
        }
        if (x >= 0 && x <= this.screenWidth && y >= 0 && y <= 360) {
            this.keyPressed(this.midlet.leftSoftKey);
        }
        // Bottom strip below y 375: x 10–50 acts as left soft key, 190 to the right edge as
        // select, 127–158 as scroll down and 90–117 as scroll up.
        if (x > 10 && x < 50 && y > 375 && y < this.screenHeight) {
            this.keyPressed(this.midlet.leftSoftKey);
        } else if (x > 190 && x < this.screenWidth && y > 375 && y < this.screenHeight) {
            this.keyPressed(this.midlet.selectKey);
        } else if (x > 127 && x < 158 && y > 375 && y < this.screenHeight) {
            if (this.lineTotal > this.visibleEnd) {
                this.scrollIndex++;
            }
        } else if (x > 90 && x < 117 && y > 375 && y < this.screenHeight && this.scrollIndex > 0) {
            this.scrollIndex--;
        }
        this.repaint();

    }

    public final void keyPressed(int keyCode) {
        // DOWN advances only while the last paint stopped short of the final line; with 14 lines
        // and 11 visible, scrollIndex can reach 3, where visibleEnd becomes 14.
        if (this.getGameAction(keyCode) == Canvas.DOWN) {
            if (this.lineTotal > this.visibleEnd) {
                this.scrollIndex++;
            }
        } else if (this.getGameAction(keyCode) == Canvas.UP && this.scrollIndex > 0) {
            this.scrollIndex--;
        }
        // Only the select key or FIRE fires the command, and only when both the command and the
        // listener are set.
        if ((keyCode == this.midlet.selectKey || this.getGameAction(keyCode) == Canvas.FIRE) && this.command != null && this.listener != null) {
            this.listener.commandAction(this.command, this);
        }
        this.repaint();
    }

    public final void showNotify() {
        this.setFullScreenMode(true);
        // Frees other screens' resources and images before this page loads its own.
        this.midlet.releaseResource(2);
        this.midlet.releaseResource(3);
        this.midlet.mainMenu.releaseImages();
        this.midlet.gameCanvas.unloadImages();
        this.midlet.menuSelection = this.midlet.mainMenu.selected;
        // Images are loaded only if missing; if one load throws, the images after it in this block
        // are not attempted and stay null, which paint skips or replaces with a black fill.
        try {
            if (upArrowImage == null) {
                upArrowImage = Image.createImage("/upArrow.png");
            }
            if (downArrowImage == null) {
                downArrowImage = Image.createImage("/downArrow.png");
            }
            if (this.backgroundImage == null) {
                this.backgroundImage = Image.createImage("/menu.jpg");
            }
            if (this.selectionBarImage == null) {
                this.selectionBarImage = Image.createImage("/menuSelbar.png");
            }

            if (this.bottomBarImage == null) {
                this.bottomBarImage = Image.createImage("/botumBar.png");
            }
        } catch (Exception e) {
        }

    }

    public final void hideNotify() {
        this.releaseImages();
    }

    /**
     * Also clears the shared arrow images, so every instance loses them until the next showNotify
     * reloads them.
     */
    public final void releaseImages() {
        upArrowImage = null;
        downArrowImage = null;
        this.backgroundImage = null;
        this.selectionBarImage = null;
        this.bottomBarImage = null;
        System.gc();
    }

}
