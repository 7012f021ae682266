/* Stand-in for MPAndroidChart (not served): the legend; this stand-in draws none, it only keeps the enabled flag. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
