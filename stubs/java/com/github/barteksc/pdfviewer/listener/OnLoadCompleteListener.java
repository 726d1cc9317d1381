package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's load listener (com.github.barteksc.pdfviewer, served nowhere):
 * the document's page count, once it is read.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
