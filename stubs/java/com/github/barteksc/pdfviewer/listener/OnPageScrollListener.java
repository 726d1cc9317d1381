package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's scroll listener (com.github.barteksc.pdfviewer, served nowhere):
 * the page shown and how far a swipe has moved off it, as a fraction of the view.
 */
public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
