// Stand-in for the pbq image picker's crop view: only its frame style is used.
package com.pbq.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
