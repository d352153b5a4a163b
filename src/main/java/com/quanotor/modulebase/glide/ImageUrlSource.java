/*
 * Model type for Glide loads, giving the image URL to fetch for a target width.
 */
package com.quanotor.modulebase.glide;

public interface ImageUrlSource {
    String getUrl(int width);
}
