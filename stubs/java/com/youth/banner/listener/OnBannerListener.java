package com.youth.banner.listener;

/**
 * Stand-in for the banner's tap listener (com.youth.banner 1.x, served nowhere): the position of
 * the tapped picture in the list given to Banner.setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
