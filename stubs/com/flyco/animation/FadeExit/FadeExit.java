// Small replacement for FlycoAnimation: the fade-out exit animation; the code only holds one and never plays it, so it carries nothing.
package com.flyco.animation.FadeExit;

public class FadeExit {
}
