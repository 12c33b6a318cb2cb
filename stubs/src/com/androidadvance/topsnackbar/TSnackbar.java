// Stand-in for the TopSnackbar library's com.androidadvance.topsnackbar.TSnackbar: a message banner across
// the top of the nearest FrameLayout at or above the given view. Its TextView has the app's id
// "snackbar_text" (looked up by name, so the app's resources must define it). Only the indefinite length
// exists here: the banner stays until dismiss().
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final FrameLayout parent;
    private final FrameLayout view;

    private TSnackbar(FrameLayout parent, String text) {
        this.parent = parent;
        Context context = parent.getContext();
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        textView.setId(context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(pad, pad, pad, pad);
        view = new FrameLayout(context);
        view.setBackgroundColor(0xff323232);
        view.addView(textView);
    }

    public static TSnackbar make(View view, String text, int duration) {
        View v = view;
        while (!(v instanceof FrameLayout)) {
            ViewParent p = v == null ? null : v.getParent();
            if (!(p instanceof View)) {
                throw new IllegalArgumentException("No FrameLayout at or above the given view to show the banner in");
            }
            v = (View) p;
        }
        return new TSnackbar((FrameLayout) v, text);
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    public void dismiss() {
        parent.removeView(view);
    }
}
