package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's page listener (com.github.barteksc.pdfviewer, served nowhere):
 * the page now shown (from 0) and the page count.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
