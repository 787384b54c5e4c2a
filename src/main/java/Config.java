/**
 * The screen size that the menus and every touch zone are laid out for.
 */
final class Config {

    /**
     * The tests paint into 240 by 400 images to match this size.
     */
    static final int screenWidth = 240;

    static final int screenHeight = 400;
}
