package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the image cropper's crop view. The stand-in crops without a screen, so only the
 * option callers pass is kept.
 */
public class CropImageView {

    /** Whether the crop window shows its guidelines. */
    public enum Guidelines {
        ON
    }
}
