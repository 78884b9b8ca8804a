package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's Legend, part of a plain renderer. The app only turns it off,
 * so no legend is drawn.
 */
public class Legend extends ComponentBase {
}
