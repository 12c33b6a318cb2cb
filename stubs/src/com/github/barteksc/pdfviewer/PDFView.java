// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView: load() copies the asset to the
// cache, renders every page with Android's PdfRenderer at the screen's width, and lists the pages in
// a vertical scroll. The page at the middle of the view is the current page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends FrameLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public final class Configurator {
        private final String assetName;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private DefaultScrollHandle scrollHandle;
        private int spacing;
        private LinearLayout pages;
        private int pageCount;
        private int current = -1;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        // PdfRenderer draws each page as it is; it has no switch for annotations.
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        // Space between pages, in dp.
        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        public void load() {
            Context context = getContext();
            removeAllViews();
            ScrollView scroll = new ScrollView(context) {
                @Override
                protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                    super.onScrollChanged(l, t, oldl, oldt);
                    int page = 0;
                    while (page + 1 < pages.getChildCount() && pages.getChildAt(page + 1).getTop() <= t + getHeight() / 2) {
                        page++;
                    }
                    showPage(page);
                }
            };
            pages = new LinearLayout(context);
            pages.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(pages);
            addView(scroll);
            int page = 0;
            try {
                File file = new File(context.getCacheDir(), new File(assetName).getName());
                try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                int width = getResources().getDisplayMetrics().widthPixels;
                int gap = Math.round(spacing * getResources().getDisplayMetrics().density);
                try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                    pageCount = renderer.getPageCount();
                    for (; page < pageCount; page++) {
                        try (PdfRenderer.Page p = renderer.openPage(page)) {
                            Bitmap bitmap = Bitmap.createBitmap(width, width * p.getHeight() / p.getWidth(), Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            ImageView image = new ImageView(context);
                            image.setImageBitmap(bitmap);
                            image.setAdjustViewBounds(true);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.bottomMargin = gap;
                            pages.addView(image, lp);
                        }
                    }
                }
            } catch (Throwable e) {
                if (onPageErrorListener != null) {
                    onPageErrorListener.onPageError(page, e);
                }
                return;
            }
            if (scrollHandle != null) {
                addView(scrollHandle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            showPage(0);
        }

        private void showPage(int page) {
            if (page != current) {
                current = page;
                if (scrollHandle != null) {
                    scrollHandle.setText(String.valueOf(page + 1));
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(page, pageCount);
                }
            }
        }
    }
}
