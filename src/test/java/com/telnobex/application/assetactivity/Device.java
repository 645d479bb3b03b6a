/*
 * Plays a user of the app under Robolectric. The open screens live in a stack of
 * ActivityControllers, with a parallel stack of the request codes that started them. act performs
 * one input and then calls settle. settle runs the main looper and the threads the app started,
 * then pushes any activity the top screen started or pops a finishing one and hands its result to
 * the screen below. screen renders the top activity as text and rebuilds the targets map, and a
 * "tap" reads screen first, so a tap always acts on what is showing now. launch is the only way to
 * create a Device.
 */
package com.telnobex.application.assetactivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's screen and touch under Robolectric: starts the manifest's launcher activity, does a
 * user's actions on the top screen, opens the activities the app starts, hands their results back,
 * and shows the screen as text.
 */
public class Device {

    /**
     * The top of the stack is the current screen.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Pushed and popped together with the stack, so each entry is the code its screen was started
     * with.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /**
     * Maps each lowercased label to its action. Insertion order follows the screen, so a partial
     * match picks the first label shown.
     */
    private final Map<String, Runnable> targets = new LinkedHashMap<>();

    public static Device launch() throws Exception {
        // Unclosed cursors are reported to the device log, which is not the screen.
        CloseGuard.setReporter(new CloseGuard.Reporter() {
            public void report(String message, Throwable allocationSite) {
            }

            public void report(String message) {
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        Device device = new Device();
        // The launcher starts with request code -1, so its finish delivers no result.
        device.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        device.settle();
        return device;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** One line of input: tap TEXT, type TEXT, enter, back, up or swipe up. */
    public void act(String line) throws Exception {
        Activity activity = current();
        // Drops the first word, so "tap Report" gives "Report".
        String arg = line.replaceFirst("^\\S+\\s*", "");
        if (line.startsWith("tap ")) {
            // The exact lowercased label is tried first, then the first label containing the text.
            // For example, "tap 12345" matches the row "12345 | Qty: 1 | ..." by containment.
            screen();
            Runnable target = targets.get(arg.toLowerCase());
            for (Map.Entry<String, Runnable> t : targets.entrySet()) {
                if (target == null && t.getKey().contains(arg.toLowerCase())) target = t.getValue();
            }
            if (target == null) throw new IllegalArgumentException("nothing shows " + arg);
            target.run();
        } else if (line.startsWith("type ")) {
            // A keyboard types one character at a time, each an edit of its own.
            for (char c : arg.toCharArray()) textBox(activity).append(String.valueOf(c));
        } else if (line.equals("enter")) {
            // A full key press sends DOWN and then UP. The capture screen saves only on DOWN.
            textBox(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            textBox(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else if (line.equals("back")) {
            activity.onBackPressed();
        } else if (line.equals("up")) {
            // Clicks the home item through the shadow, so it reaches the activity's
            // onOptionsItemSelected.
            shadowOf(activity).clickMenuItem(android.R.id.home);
        } else if (line.equals("swipe up")) {
            View root = activity.getWindow().getDecorView();
            // Three events 50 ms apart move from 80% to 20% of the height in the middle column, so
            // a GestureDetector can read them as an upward fling.
            long t = SystemClock.uptimeMillis();
            float x = root.getWidth() / 2f;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, root.getHeight() * 0.8f, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, root.getHeight() * 0.5f, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, root.getHeight() * 0.2f, 0));
        } else {
            throw new IllegalArgumentException("unknown action: " + line);
        }
        // Resolves the screens started or finished by this action before the next line runs.
        settle();
    }

    /** The top screen as text: activity, title, what it shows, an open dialog, the last toast. */
    public String screen() {
        Activity activity = current();
        targets.clear();
        if (activity == null) return "(the app is closed)\n";
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle() + "\n");
        // The latest dialog may belong to another screen. Unwrapping its context down to the
        // Activity shows it only when it is owned by this screen and still showing. Listed first,
        // its buttons win over same-named labels behind it, because target keeps the first label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        if (owner == activity && dialog.isShowing()) {
            out.append("-- dialog --\n");
            scan(dialog.getWindow().getDecorView(), out);
            out.append("-- behind the dialog --\n");
        }
        scan(activity.getWindow().getDecorView(), out);
        // The options menu is built into a throwaway PopupMenu. Each item becomes a "menu:" target
        // that clicks it on whatever screen is current when tapped.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            out.append("menu: ").append(item.getTitle()).append("\n");
            target("menu: " + item.getTitle(), () -> shadowOf(current()).clickMenuItem(item.getItemId()));
        }
        // Robolectric's latest toast can come from an earlier action, so it keeps showing here
        // until another toast replaces it.
        if (ShadowToast.getTextOfLatestToast() != null) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        return out.toString();
    }

    private void scan(View v, StringBuilder out) {
        // Hidden views and everything inside them are neither shown nor tappable.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Spinner) {
            final Spinner spinner = (Spinner) v;
            // Each entry becomes a target selecting its position, so "tap 02/01/2025" picks that
            // day.
            for (int i = 0; i < spinner.getCount(); i++) {
                final int position = i;
                String entry = String.valueOf(spinner.getItemAtPosition(i));
                out.append(i == spinner.getSelectedItemPosition() ? "spinner: (o) " : "spinner: ( ) ").append(entry).append("\n");
                target(entry, () -> spinner.setSelection(position));
            }
        } else if (v instanceof AbsListView) {
            final AbsListView list = (AbsListView) v;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // A row on screen is tapped as it is; one scrolled out of view is made by the adapter.
                View shown = list.getChildAt(i - list.getFirstVisiblePosition());
                final View row = shown != null ? shown : adapter.getView(i, null, list);
                final int position = i;
                List<String> texts = new ArrayList<>();
                collect(row, texts);
                out.append("row: ").append(String.join(" | ", texts)).append("\n");
                // The row's label is its texts joined by " | ", and a tap goes through
                // performItemClick with the row's id, as a real list click would.
                target(String.join(" | ", texts), () -> list.performItemClick(row, position, list.getItemIdAtPosition(position)));
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A pager shows only its current page.
                if (!(group instanceof ViewPager) || child.getLeft() == ((ViewPager) group).getCurrentItem() * group.getWidth()) scan(child, out);
            }
        } else {
            List<String> texts = new ArrayList<>();
            collect(v, texts);
            if (texts.isEmpty()) return;
            // Of the leaf views, only clickable ones become targets, labelled by their first text.
            out.append(v instanceof EditText ? "text box: " : v.isClickable() ? "button: " : "").append(texts.get(0)).append("\n");
            final View view = v;
            if (v.isClickable()) target(texts.get(0), view::performClick);
        }
    }

    /** The texts a view shows: text, hint of an empty text box, checkbox state, image button word. */
    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        } else if (v instanceof EditText) {
            EditText edit = (EditText) v;
            // An empty box shows its hint in parentheses, e.g. "[(Scan barcode)]".
            texts.add("[" + (edit.length() > 0 ? edit.getText() : "(" + edit.getHint() + ")") + "]");
        } else if (v instanceof CheckBox) {
            texts.add(((CheckBox) v).isChecked() ? "[x]" : "[ ]");
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ImageView && v.isClickable() && v.getContentDescription() != null) {
            texts.add(v.getContentDescription().toString());
        }
    }

    private void target(CharSequence label, Runnable action) {
        // putIfAbsent keeps the first view with a given label; later duplicates cannot be tapped
        // by that label.
        targets.putIfAbsent(label.toString().toLowerCase(), action);
    }

    private static EditText textBox(Activity activity) {
        // Falls back to the first EditText in a depth-first walk when nothing holds focus.
        if (activity.getCurrentFocus() instanceof EditText) return (EditText) activity.getCurrentFocus();
        return (EditText) firstEditText(activity.getWindow().getDecorView());
    }

    private static View firstEditText(View v) {
        if (v instanceof EditText) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstEditText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup brings the new activity all the way to resumed and visible before it becomes the
        // top of the stack.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        requestCodes.push(requestCode);
    }

    /**
     * Runs what the app posted (waiting for the threads it started), a moment of the clock, then
     * opens started activities and closes finished ones, handing each result back.
     */
    private void settle() throws Exception {
        while (true) {
            // The threads alive before idling are snapshotted, so only threads the app starts now
            // are joined, for up to 5 s each. The second idle then runs what they posted.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            // Advances the clock by 300 ms so tasks posted with a short delay also run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(t) && !t.isDaemon()) t.join(5000);
            }
            shadowOf(getMainLooper()).idle();
            if (stack.isEmpty()) return;
            ShadowActivity top = shadowOf(current());
            // Taking the next started intent consumes it. A plain startActivity arrives here with
            // request code -1.
            ShadowActivity.IntentForResult started = top.getNextStartedActivityForResult();
            if (started != null) {
                // The caller is paused and stopped before the new screen is set up, as on a
                // device.
                stack.peek().pause().stop();
                open(started.intent, started.requestCode);
            } else if (current().isFinishing()) {
                // The finished screen is destroyed and its request code popped. The screen below
                // then restarts, gets onActivityResult and resumes, the order Android uses.
                stack.pop().pause().stop().destroy();
                int requestCode = requestCodes.pop();
                if (stack.isEmpty()) return;
                stack.peek().restart();
                // Request code -1 marks a plain start, which gets no result.
                if (requestCode >= 0) shadowOf(current()).callOnActivityResult(requestCode, top.getResultCode(), top.getResultIntent());
                stack.peek().resume();
            } else {
                return;
            }
        }
    }
}
