/*
 * Runs GameV2Activity under Robolectric as a small activity manager and step interpreter. start
 * tees standard output into a buffer that tests read through output, launches the activity, grants
 * the phone-state permission and settles. step turns one script line into a wait, key press,
 * click, lifecycle move, web page load or reflective bridge call, then settles. settle drains the
 * main looper and pushes or pops the activity stack for started and finishing activities until
 * nothing changes. The play test replays the file named by the steps system property.
 */
package com.obvavo.cocosplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvavo.cocosplayer.bridge.AdBridge;
import com.obvavo.cocosplayer.bridge.BridgeContainer;
import com.obvavo.cocosplayer.bridge.UserCenterBridge;
import com.obvavo.cocosplayer.component.GameV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

/**
 * The start (README): launches GameV2Activity under Robolectric and plays the -Dsteps file.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /**
     * Activity controllers with the top first; steps act on the top one.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Every byte printed to standard output after start, read by the tests' + and - checks.
     */
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    @Test
    public void play() throws Exception {
        start();
        // Blank lines and lines starting with # are skipped; each kept line is echoed after >
        // before it runs, so the output shows the script.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                step(line.trim());
            }
        }
    }

    public void start() throws Exception {
        PrintStream console = System.out;
        // Each byte goes both to the buffer and to the original console, and the stream flushes
        // automatically.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                seen.write(b);
                console.write(b);
            }
        }, true));
        // Robolectric log output goes through the same tee, so Log lines become visible to the
        // checks.
        ShadowLog.stream = System.out;
        // The app's classes are instrumented (robolectric.properties), so their clock is the looper's.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // Built as the launcher activity and taken through setup, so it is created, started and
        // resumed before any step.
        stack.push(Robolectric.buildActivity(GameV2Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Answers the permission request with request code 1 and result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        top().onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        settle();
    }

    public void stop() {
        // Skips controllers that are already destroyed, so this can run again after a test has
        // called stop itself.
        stack.stream().filter(c -> !c.get().isDestroyed()).forEach(ActivityController::destroy);
    }

    public String output() {
        return seen.toString();
    }

    public Activity top() {
        // peek gives null on an empty stack, so calling this before start fails.
        return stack.peek().get();
    }

    public void step(String line) throws Exception {
        String[] words = line.split(" ");
        // Everything after the first word, for example click Log in gives Log in.
        String rest = line.substring(words[0].length()).trim();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Steps act on a showing dialog when there is one, otherwise on the top activity's window.
        Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : top().getWindow();
        View root = window.getDecorView();
        switch (words[0]) {
            case "wait":
                // Advances the looper clock by the given milliseconds, running every task that
                // falls due in that span.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                break;
            case "back":
                // Down and up both go to the window callback, the same path a hardware key takes.
                window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "click":
                // Clicks the text view whose text equals the rest of the line; with no match find
                // returns null and performClick throws.
                find(root, v -> v instanceof TextView && rest.equals(((TextView) v).getText().toString())).performClick();
                break;
            case "leave":
                // Sends the top activity to the background without finishing it; the return step
                // brings it back through restart.
                stack.peek().pause().stop();
                break;
            case "return":
                stack.peek().restart().resume();
                break;
            case "page":
                // Pushes the URL into the web view's history and reports it finished to its
                // client, as if that page had loaded.
                WebView webView = (WebView) find(root, v -> v instanceof WebView);
                shadowOf(webView).pushEntryToHistory(rest);
                shadowOf(webView).getWebViewClient().onPageFinished(webView, rest);
                break;
            default:
                // Any other word is taken as a bridge method name.
                call(words);
        }
        settle();
    }

    private void call(String[] words) throws Exception {
        for (Class<?> bridge : new Class<?>[]{AdBridge.class, UserCenterBridge.class}) {
            for (Method method : bridge.getMethods()) {
                // A method matches by name and by a parameter count equal to the number of
                // remaining words.
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        // int parameters are parsed from the word and every other parameter gets
                        // the word as a String, so showInterstitialAd 7 passes 7 to an int
                        // parameter.
                        args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                    }
                    // Invoked on the instance BridgeContainer holds for that bridge class; a
                    // non-void result is printed as => value for the checks.
                    Object result = method.invoke(BridgeContainer.get(bridge), args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("=> " + result);
                    }
                    return;
                }
            }
        }
        // No method in either bridge matched the name and argument count.
        throw new IllegalArgumentException("no step " + words[0]);
    }

    private static View find(View view, Predicate<View> match) {
        // Children are searched from last to first, depth first, before the view itself, so a
        // matching view added later, such as one added through addContentView, is found before
        // earlier ones.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return match.test(view) ? view : null;
    }

    /** The activity manager's part. */
    private void settle() throws Exception {
        while (true) {
            // Runs all due main-looper tasks, then handles at most one started or finishing
            // activity per pass and loops, since each change can post more work.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component is only printed, since there is no class to build.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started: " + intent);
            } else if (intent != null) {
                // The old top pauses, the new activity is created through resume, and only then
                // does the old one stop.
                ActivityController<? extends Activity> under = stack.peek();
                under.pause();
                stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup());
                under.stop();
            } else if (stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.pop();
                finished.pause();
                stack.peek().restart().resume();
                finished.stop().destroy();
            } else {
                return;
            }
        }
    }
}
