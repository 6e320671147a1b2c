package unnamed;

/**
 * One colour style of the Themes screen (0-7): the colour resources that become the prefs
 * color_theme, color_accent and color_unselected when it is picked.
 */
public final class ColorThemeItem {
    public final int style;
    public final int themeColorRes;
    public final int accentColorRes;
    public final int unselectedColorRes;

    public ColorThemeItem(int style, int themeColorRes, int accentColorRes, int unselectedColorRes) {
        this.style = style;
        this.themeColorRes = themeColorRes;
        this.accentColorRes = accentColorRes;
        this.unselectedColorRes = unselectedColorRes;
    }
}
