// Small replacement for MagicIndicator: what a badge's x or y offset is measured from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /** x: the title's horizontal centre. */
    CENTER_X,
    /** y: the top of the title's content. */
    CONTENT_TOP
}
