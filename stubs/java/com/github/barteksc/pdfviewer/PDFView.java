/*
 * Counts pages by scanning the raw bytes and draws a single page bitmap. The library instead
 * parses the document with its native PDF engine and lays all pages out in one scrolling, zoomable
 * column.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF viewer (com.github.barteksc.pdfviewer, served nowhere): one page at a time.
 * load() reads the stream off the main thread, then on the main thread takes the page count from
 * the document's page tree (or from PdfRenderer, where it runs), reports loadComplete, shows the
 * default page and reports it. A swipe (up or left: next; down or right: back) moves one page and
 * reports onPageScrolled while it moves and onPageChanged after; a tap is a click. Pages are drawn
 * with PdfRenderer; where that cannot run (before Android 5, or under the host) the page number is
 * drawn instead. A null stream loads nothing.
 */
public class PDFView extends View {

    private static final Pattern OBJECT = Pattern.compile("obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z])");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float touchStart;
    private boolean horizontal;
    private int pageCount;
    private int current;
    private OnPageChangeListener pageChangeListener;
    private OnPageScrollListener pageScrollListener;
    private PdfRenderer renderer;
    private Bitmap pageBitmap;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private boolean swipeHorizontal;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScroll = listener;
            return this;
        }

        /**
         * Read failures are dropped silently, and there is no onError setting, which the library's
         * configurator offers.
         */
        public void load() {
            if (stream == null) {
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread() {
                @Override
                public void run() {
                    final byte[] document = read(stream);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (document != null) {
                                show(document, Configurator.this);
                            }
                        }
                    });
                }
            }.start();
        }
    }

    private static byte[] read(InputStream stream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            stream.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The root of the page tree holds the largest /Count; without one, the /Page objects are counted. */
    static int countPages(byte[] document) {
        String text = new String(document, Charset.forName("ISO-8859-1"));
        int count = 0;
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            Matcher pageCount = COUNT.matcher(body);
            if (PAGES.matcher(body).find() && pageCount.find()) {
                count = Math.max(count, Integer.parseInt(pageCount.group(1)));
            }
        }
        if (count == 0) {
            Matcher page = PAGE.matcher(text);
            while (page.find()) {
                count++;
            }
        }
        return count;
    }

    private void show(byte[] document, Configurator config) {
        horizontal = config.swipeHorizontal;
        pageChangeListener = config.onPageChange;
        pageScrollListener = config.onPageScroll;
        pageCount = countPages(document);
        openRenderer(document);
        if (config.onLoad != null) {
            config.onLoad.loadComplete(pageCount);
        }
        current = -1;
        showPage(config.defaultPage);
    }

    private void openRenderer(byte[] document) {
        renderer = null;
        pageBitmap = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            File file = new File(getContext().getCacheDir(), "pdfview.pdf");
            FileOutputStream out = new FileOutputStream(file);
            out.write(document);
            out.close();
            PdfRenderer opened = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            if (opened.getPageCount() > 0) {
                renderer = opened;
                pageCount = opened.getPageCount();
            } else {
                opened.close();
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // No renderer (the host has no native PDF library): the page number is drawn.
        }
    }

    private void showPage(int page) {
        page = Math.max(0, Math.min(pageCount - 1, page));
        if (pageCount == 0 || page == current) {
            return;
        }
        current = page;
        pageBitmap = null;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(current, pageCount);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) {
            return;
        }
        if (renderer != null && pageBitmap == null && getWidth() > 0) {
            PdfRenderer.Page page = renderer.openPage(current);
            pageBitmap = Bitmap.createBitmap(getWidth(), getWidth() * page.getHeight() / page.getWidth(),
                    Bitmap.Config.ARGB_8888);
            pageBitmap.eraseColor(Color.WHITE);
            page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
        }
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, 0, 0, null);
        } else {
            canvas.drawText((current + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    /**
     * Only single-page swipes and taps are handled; the library's pinch zoom, double-tap zoom and
     * fling are absent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = horizontal ? event.getX() : event.getY();
        float size = Math.max(1, horizontal ? getWidth() : getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStart = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pageScrollListener != null && pageCount > 0) {
                    // The offset is the swipe's share of the view, clamped to -1..1, for the
                    // current page. The library instead reports its position through the whole
                    // document, from 0 at the start to 1 at the end.
                    pageScrollListener.onPageScrolled(current, Math.max(-1, Math.min(1, (touchStart - position) / size)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                float moved = touchStart - position;
                if (Math.abs(moved) <= touchSlop) {
                    performClick();
                } else if (pageCount > 0) {
                    showPage(current + (moved > 0 ? 1 : -1));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
