// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView: load() copies the asset to the
// cache, renders every page with Android's PdfRenderer at the screen's width, and lists the pages in
// a vertical scroll. The page at the middle of the view is the current page. Where PdfRenderer cannot
// run (under Robolectric it lacks the platform's native PDF library), each page shows the text its
// content stream draws, read from the file.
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
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * Each page becomes an ordinary child view (an image, or text when rendering fails) stacked in a
 * ScrollView, so scrolling, gaps between pages and tracking of the current page all come from
 * plain Android layout and scroll events.
 */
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

        /**
         * Unlike the library, which opens the document on a background task and calls loadComplete
         * later, this copies, renders and reports everything within load() on the calling thread,
         * so the listeners run before load() returns and a large document holds that thread until
         * it is done.
         */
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
            File file = new File(context.getCacheDir(), new File(assetName).getName());
            int gap = Math.round(spacing * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = gap;
            try {
                try (OutputStream out = new FileOutputStream(file); InputStream in = context.getAssets().open(assetName)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                int width = getResources().getDisplayMetrics().widthPixels;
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
                            pages.addView(image, lp);
                        }
                    }
                }
            } catch (Throwable e) {
                pages.removeAllViews();
                List<String> texts = pageTexts(file);
                if (texts.isEmpty()) {
                    if (onPageErrorListener != null) {
                        // The library sends a document that cannot be opened to its onError
                        // listener, which has no counterpart here; this stub hands that failure to
                        // onPageError instead, with page being the index reached when rendering
                        // stopped (0 if the file never opened).
                        onPageErrorListener.onPageError(page, e);
                    }
                    return;
                }
                pageCount = texts.size();
                for (String text : texts) {
                    TextView view = new TextView(context);
                    view.setText(text);
                    view.setTextColor(Color.BLACK);
                    view.setBackgroundColor(Color.WHITE);
                    view.setPadding(3 * gap, 3 * gap, 3 * gap, 3 * gap);
                    pages.addView(view, lp);
                }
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

        // The strings each page object's content streams show (Tj, ' and " operators, TJ arrays), one line
        // each, pages in file order; an empty list when the file cannot be read that way.
        private List<String> pageTexts(File file) {
            List<String> texts = new ArrayList<>();
            try {
                byte[] bytes = new byte[(int) file.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    in.readFully(bytes);
                }
                Map<String, String> objects = new HashMap<>();
                List<String> pageObjects = new ArrayList<>();
                Matcher obj = Pattern.compile("(\\d+)\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL)
                        .matcher(new String(bytes, StandardCharsets.ISO_8859_1));
                while (obj.find()) {
                    objects.put(obj.group(1), obj.group(2));
                    if (Pattern.compile("/Type\\s*/Page(?!s)").matcher(obj.group(2)).find()) {
                        pageObjects.add(obj.group(2));
                    }
                }
                Pattern string = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)");
                for (String pageObject : pageObjects) {
                    StringBuilder text = new StringBuilder();
                    Matcher contents = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(pageObject);
                    Matcher ref = Pattern.compile("(\\d+)\\s+\\d+\\s+R").matcher(contents.find() ? contents.group(1) : "");
                    while (ref.find()) {
                        String stream = objects.get(ref.group(1));
                        Matcher data = Pattern.compile("^(.*?)stream\\r?\\n(.*)endstream", Pattern.DOTALL).matcher(stream == null ? "" : stream);
                        if (!data.find()) continue;
                        String content = data.group(2);
                        if (data.group(1).contains("/FlateDecode")) {
                            Inflater inflater = new Inflater();
                            inflater.setInput(content.getBytes(StandardCharsets.ISO_8859_1));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = inflater.inflate(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                            content = out.toString("ISO-8859-1");
                        }
                        Matcher shown = Pattern.compile("\\[((?:\\\\.|[^\\]\\\\])*)\\]\\s*TJ|(\\((?:\\\\.|[^\\\\)])*\\))\\s*(?:Tj|'|\")").matcher(content);
                        while (shown.find()) {
                            Matcher part = string.matcher(shown.group(1) != null ? shown.group(1) : shown.group(2));
                            while (part.find()) {
                                text.append(part.group(1).replaceAll("\\\\n", "\n").replaceAll("\\\\(.)", "$1"));
                            }
                            text.append('\n');
                        }
                    }
                    texts.add(text.toString().trim());
                }
            } catch (Exception e) {
                texts.clear();
            }
            return texts;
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
