/*
 * Stand-in for the Android system that hosts the app: under Robolectric it starts the manifest's
 * launcher activity with the real application, starts each activity the app asks for, delivers
 * activity results, finishes what the app finishes, and lets a caller (the start command or a
 * test) read the screen and touch views the way a user does.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

import standin.web.Servers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppHost {

    private static final String PACKAGE = R.class.getPackage().getName();

    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
    }

    private final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps (browser, dialer, share), which nothing here answers. */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the launcher activity of the manifest, as a user's tap on the app icon does. */
    public static AppHost launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's shared storage
        Servers.start();
        // the media provider, which the system asks about file URIs handed to other apps
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        return new AppHost().start(main);
    }

    /** Starts the activity an intent resolves to, as another app or a link does. */
    public AppHost start(Intent intent) {
        // The user touches the screen, so windows are in touch mode (no keyboard selection in lists).
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        push(intent, -1);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        if (!type.isInstance(top)) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, screen:\n" + screen());
        }
        return (T) top;
    }

    /** Runs the main looper and follows started and finished activities until nothing changes. */
    public AppHost settle() {
        // Android has no such limit: after 100 rounds this returns even if activities or surfaces
        // are still changing.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            finishAsyncTasks();
            shadowOf(Looper.getMainLooper()).idle();
            if (!followStarted() && !removeFinished() && !updateSurfaces()) {
                return this;
            }
        }
        return this;
    }

    /** Waits for the AsyncTasks started so far (they run one after another) to finish their background work. */
    private static void finishAsyncTasks() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            done.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Settles until the condition holds, letting background threads (HTTP, FTP) work meanwhile. */
    public AppHost waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return this;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ", screen:\n" + screen());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen shows this text. */
    public AppHost waitForText(String text) {
        return waitFor("\"" + text + "\"", () -> screen().contains(text));
    }

    /** Lets the app's clock run on (timeouts, delayed posts). */
    public AppHost advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return settle();
    }

    public AppHost click(String idOrText) {
        View view = find(idOrText);
        // Android ignores a touch on a hidden or disabled view; here it fails the test instead.
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(idOrText + " is hidden or disabled, screen:\n" + screen());
        }
        if (!view.performClick() && !(view instanceof Checkable)) {
            throw new AssertionError(idOrText + " did not take the click");
        }
        return settle();
    }

    /** Drags a finger from right to left across the view, as a swipe to the next page does. */
    public AppHost swipe(String id) {
        View view = find(id);
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * 0.9f;
        float to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, to, y, 0));
        return settle();
    }

    public AppHost type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        return settle();
    }

    /** Taps the row of a list or grid. */
    public AppHost clickItem(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        // The row passed is a new view from the adapter, not the one on screen, unlike a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        return settle();
    }

    /** Presses the back key: the front window (a dialog, or else the top activity) gets it. */
    public AppHost back() {
        View front = windows().get(0);
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
    }

    /** The view with this id name, or else with this text, in the front-most window that has it. */
    public <T extends View> T find(String idOrText) {
        View view = findOrNull(idOrText);
        if (view == null) {
            throw new AssertionError("no view " + idOrText + " on screen:\n" + screen());
        }
        @SuppressWarnings("unchecked")
        T found = (T) view;
        return found;
    }

    public View findOrNull(String idOrText) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", PACKAGE);
        for (View window : windows()) {
            View view = id != 0 ? window.findViewById(id) : null;
            if (view == null) {
                view = withText(window, idOrText);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The texts a user sees: windows front to back, then the latest toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("[").append(top == null ? "no activity" : top.getClass().getSimpleName()).append("]\n");
        for (View window : windows()) {
            texts(window, sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("(toast) ").append(toast).append('\n');
        }
        return sb.toString();
    }

    /** Window roots front to back: dialogs and popups, then the top activity; covered activities are left out. */
    private List<View> windows() {
        List<Object> covered = new ArrayList<>();
        for (Entry entry : stack) {
            if (entry.activity != top() && entry.activity.getWindow() != null) {
                covered.add(entry.activity.getWindow().getAttributes().token);
            }
        }
        List<View> windows = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // A covered activity's own window and its dialogs carry its token.
            Object token = ((WindowManager.LayoutParams) view.getLayoutParams()).token;
            if ((token == null || !covered.contains(token)) && view.getVisibility() == View.VISIBLE) {
                windows.add(view);
            }
        }
        Collections.reverse(windows);
        return windows;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                sb.append(text).append('\n');
            } else if (hint != null) {
                sb.append('(').append(hint).append(")\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }

    private boolean followStarted() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        Intent plain;
        if (top() != null) {
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
        } else {
            while ((plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(0, new ShadowActivity.IntentForResult(plain, -1));
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult intent : started) {
            push(intent.intent, intent.requestCode);
        }
        return !started.isEmpty();
    }

    private void push(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !PACKAGE.equals(info.activityInfo.packageName)) {
                external.add(intent);
                return;
            }
            intent = new Intent(intent).setClassName(PACKAGE, info.activityInfo.name);
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.activity.isFinishing()) {
            below.controller.pause().stop();
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.requestCode = requestCode;
        try {
            entry.controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        entry.activity = entry.controller.get();
        stack.add(entry);
        entry.controller.setup();
    }

    private boolean removeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.activity.isFinishing() && !entry.activity.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!entry.activity.isDestroyed()) {
                entry.controller.pause().stop().destroy();
            }
            // As Android does, the windows a gone activity leaves open (a dialog still shown) are removed.
            WindowManagerGlobal.getInstance().closeAll(entry.activity.getWindow().getAttributes().token,
                    entry.activity.getClass().getName(), "Activity");
            Entry below = i > 0 ? stack.get(i - 1) : null;
            if (below != null && entry.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(entry.activity);
                shadowOf(below.activity).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && below != null && !below.activity.isFinishing()) {
                below.controller.restart().resume();
            }
            return true;
        }
        return false;
    }

    /** SurfaceViews whose surface exists now. */
    private final Set<SurfaceView> surfaces = new HashSet<>();
    /** A surface goes at once when its view leaves the window. */
    private final View.OnAttachStateChangeListener detach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            destroySurface((SurfaceView) view);
        }
    };

    /**
     * Creates the surface of each SurfaceView shown on screen and destroys it when the view is
     * hidden, removed or covered, telling the holder's callbacks as Android does (Robolectric does not).
     */
    private boolean updateSurfaces() {
        Set<SurfaceView> shown = new HashSet<>();
        for (View window : windows()) {
            shownSurfaces(window, shown);
        }
        boolean changed = false;
        for (SurfaceView view : new ArrayList<>(surfaces)) {
            if (!shown.contains(view)) {
                destroySurface(view);
                changed = true;
            }
        }
        for (SurfaceView view : shown) {
            // Only surfaceCreated is called. Android also calls surfaceChanged with the format and
            // size after creating a surface.
            if (surfaces.add(view)) {
                view.addOnAttachStateChangeListener(detach);
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(view.getHolder());
                }
                changed = true;
            }
        }
        return changed;
    }

    private void destroySurface(SurfaceView view) {
        if (surfaces.remove(view)) {
            view.removeOnAttachStateChangeListener(detach);
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceDestroyed(view.getHolder());
            }
        }
    }

    private static void shownSurfaces(View view, Set<SurfaceView> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SurfaceView) {
            shown.add((SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shownSurfaces(group.getChildAt(i), shown);
            }
        }
    }

    /** Gives the top activity's window the input focus, as the system does once that window shows. */
    public AppHost focus() {
        stack.get(stack.size() - 1).controller.windowFocusChanged(true);
        return settle();
    }

    /** Touches the middle of a row of a list or grid with a finger and lifts it, for rows that take touches. */
    public AppHost tapItem(String listId, int position) {
        AdapterView<?> list = find(listId);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long time = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Sends a broadcast as the system does (a call, a network change, shutdown), then starts the services the app asks for. */
    public AppHost broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            if (!services.containsKey(name)) {
                try {
                    // Each service is created once per class name and kept, and is never destroyed
                    // here.
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            // The start id is always 1, while Android gives each new start of a service a higher
            // one.
            services.get(name).withIntent(service).startCommand(0, 1);
        }
        return settle();
    }

    /** The media provider as far as the system asks it when a file URI goes to another app: the file stays the target. */
    private static final class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries, inserts, updates and deletes do nothing here and give null or 0, unlike the
            // real media provider.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Drags a finger down (pull to refresh) or up (scroll on) across the shown view with this id. */
    public AppHost swipeVertical(String id, boolean down) {
        View view = shown(id);
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * (down ? 0.1f : 0.9f);
        float to = view.getHeight() * (down ? 0.9f : 0.1f);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, to, 0));
        return settle();
    }

    /** Taps the list row that shows this text, or with an id name that view in the row (e.g. its button). */
    public AppHost clickRow(String text, String idName) {
        View view = shown(text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        if (idName == null) {
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getAdapter().getItemId(position));
        } else if (!view.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", PACKAGE)).performClick()) {
            throw new AssertionError(idName + " in row " + text + " did not take the click");
        }
        return settle();
    }

    /** The view with this id name, or else with this text, that is on screen (not on a page aside). */
    private View shown(String idOrText) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", PACKAGE);
        for (View window : windows()) {
            View view = shown(window, id, idOrText);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no view " + idOrText + " shown on screen:\n" + screen());
    }

    private static View shown(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
