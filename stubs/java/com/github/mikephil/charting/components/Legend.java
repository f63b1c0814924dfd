// Stand-in for the chart library's Legend (not served here): only the members this app calls.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    /**
     * The flag is stored but never read, unlike the library.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
