// Stand-in for the pbq image picker's picked image.
package com.pbq.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
