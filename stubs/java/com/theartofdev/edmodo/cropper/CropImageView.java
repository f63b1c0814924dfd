// Stand-in for the image cropper library's CropImageView (not served here): only the members this app calls.
package com.theartofdev.edmodo.cropper;

/**
 * A plain class here rather than an Android View as in the library, and Guidelines lacks the
 * library's OFF and ON_TOUCH.
 */
public class CropImageView {

    public enum Guidelines {
        ON
    }
}
