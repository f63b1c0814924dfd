/*
 * An empty class whose constructor takes a context and discards it.
 */
package com.mireto.tailikvivah;

import android.content.Context;

/*
 * Shared helper the screens create; nothing of it is used beyond the constructor.
 */
public class Common {

    public Common(Context context) {
    }
}
