// Stand-in for the chart library's PercentFormatter (not served here): only the members this app
// calls, which is the constructor; the stand-in chart draws no value text.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
