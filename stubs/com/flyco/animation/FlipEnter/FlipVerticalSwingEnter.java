// Small replacement for FlycoAnimation: the vertical flip-swing enter animation; the code only holds one and never plays it, so it carries nothing.
package com.flyco.animation.FlipEnter;

public class FlipVerticalSwingEnter {
}
