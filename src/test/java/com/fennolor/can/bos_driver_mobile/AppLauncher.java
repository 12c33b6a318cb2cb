/*
 * Drives the app from the command line: launch starts the splash screen, plays each step from the
 * steps property and then prints and photographs whatever is on screen. After every step, run
 * advances the main looper and real time in 50 ms slices and moves current to any activity the app
 * has started, so later steps act on the new screen. find looks in a showing dialog before the
 * activity and falls back to matching visible text. print lists the visible texts of the activity
 * and any dialog, then draws both into one PNG.
 */
package com.fennolor.can.bos_driver_mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolor.can.bos_driver_mobile.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (start.sh), run by name and not by `mvn test`: starts SplashActivity
 * as Android's launcher would, against the server at ClientServer.BASE_URL, plays the steps given in
 * -Dsteps (separated by ';'), follows the activities they open, then prints the texts on the screen
 * and saves a PNG of it. Steps: type:ID=TEXT, click:ID (a view id, or the text of a button or
 * dialog button, or the clickable view around that text), scroll:ID=DX,DY (pixels), wait:SECONDS, back, restart,
 * allow:PERMISSION (the user grants it), location:LAT,LNG (a GPS fix), push:PAYLOAD (a push message
 * with that payload, delivered to the app's messaging service).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * The activity that steps act on; start and run replace it, and it is never reset back to an
     * earlier screen.
     */
    private Activity current;

    @Test
    public void launch() throws Exception {
        start();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            // Everything after the first colon is the argument, so a push payload may itself
            // contain colons; a step without a colon gets an empty argument.
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("type:")) {
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            } else if (step.startsWith("click:")) {
                View view = find(arg);
                if (view == null) throw new IllegalArgumentException("no view " + arg);
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            } else if (step.startsWith("scroll:")) {
                // Scroll distances are pixels, given as DX,DY after the '='.
                String[] by = arg.substring(arg.indexOf('=') + 1).split(",");
                find(arg.substring(0, arg.indexOf('='))).scrollBy(Integer.parseInt(by[0]), Integer.parseInt(by[1]));
            } else if (step.startsWith("allow:")) {
                // Grants the permission to the whole application, as if the user had allowed it in
                // the system prompt.
                shadowOf(current.getApplication()).grantPermissions(arg);
            } else if (step.startsWith("location:")) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(arg.split(",")[0]));
                fix.setLongitude(Double.parseDouble(arg.split(",")[1]));
                shadowOf((LocationManager) current.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
            } else if (step.startsWith("push:")) {
                // The service gets an intent with a fixed message extra and the step's payload, as
                // a delivered push would provide.
                Robolectric.buildService(MyFirebaseMessagingService.class, new Intent()
                        .putExtra("message", "BOS DRIVER").putExtra("payload", arg)).create().startCommand(0, 1);
            } else if (step.startsWith("wait:")) {
                run(Long.parseLong(arg) * 1000);
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.equals("restart")) {
                // Restart finishes the current screen and launches the splash screen again with a
                // fresh launcher intent.
                current.finish();
                start();
            }
            // Every step, including unknown ones, is followed by 1.5 seconds of app time so its
            // effects settle before the next step.
            run(1500);
        }
        print();
    }

    private void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.fennolor.can.bos_driver_mobile", SplashActivity.class.getName());
        // setup runs the activity through create, start and resume before the first looper pass.
        current = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        run(1500);
    }

    /** Runs the app for a while (real and Android time), following the activities it starts. */
    private void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            // Both clocks advance: idleFor moves the looper's time and the sleep lets network
            // threads finish and post their callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // Only one started intent is taken per slice; if several were queued, the rest are
            // followed in later slices. Intents without a component are skipped.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
    }

    private View find(String name) {
        // A showing dialog's window is searched first, so a name shared by the dialog and the
        // screen behind it resolves to the dialog.
        View root = showingDialog() != null ? showingDialog().getWindow().getDecorView() : current.getWindow().getDecorView();
        // getIdentifier returns 0 for a name that is not a view id, which sends the lookup
        // straight to text matching.
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        // An id that is not in the dialog is then looked up in the activity.
        if (view == null && id != 0) view = current.findViewById(id);
        return view != null ? view : byText(root, name);
    }

    private static View byText(View view, String text) {
        // Matches case-insensitively and only on shown views; the depth-first search returns the
        // first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, and only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void print() throws Exception {
        System.out.println("== " + current.getClass().getSimpleName());
        View root = current.getWindow().getDecorView();
        texts(root, "");
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            texts(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        View shot = dialog != null ? dialog.getWindow().getDecorView() : root;
        // Math.max keeps the bitmap at least 1×1, since createBitmap rejects a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (shot != root) {
            // The dialog is drawn centred over the screen, where a dialog window usually sits.
            canvas.translate((root.getWidth() - shot.getWidth()) / 2f, (root.getHeight() - shot.getHeight()) / 2f);
            shot.draw(canvas);
        }
        String file = System.getProperty("screenshot", "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file);
    }

    private static void texts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().toString();
            // An empty field prints its hint in brackets, so blank inputs still show up in the
            // listing.
            if (value.isEmpty() && text.getHint() != null) value = "[" + text.getHint() + "]";
            // Switches and checkboxes get their on/off state added to their label.
            if (view instanceof CompoundButton) value += ((CompoundButton) view).isChecked() ? " (on)" : " (off)";
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            // Values that are blank after trimming are skipped, and newlines are flattened so each
            // view takes one output line.
            if (!value.trim().isEmpty()) System.out.println(indent + id + value.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
