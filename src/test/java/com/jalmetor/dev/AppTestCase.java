/*
 * Gives every Robolectric test a backend from reset, cleared app statics and an empty data folder,
 * and records each activity the test's Application creates. After the test it waits for quiet and
 * destroys those activities newest first. Subclasses drive screens with launch and next: these
 * read the intent a screen queued in its shadow and build the target activity through
 * Robolectric's setup. waitUntil is the shared polling loop, idling the main looper between checks
 * so posted work and backend replies run on the test thread. startHome and startHomeAs build on
 * these to reach the home screen as the visitor or as a stored user.
 */
package com.jalmetor.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.avos.avoscloud.AVUser;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.AppLocationManager;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.app.constant.Constant;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.home.datacache.HomeDataCache;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.setting.GuidePageActivity;
import com.jalmetor.dev.ui.newmine.dataCache.CacheUtil;
import com.jalmetor.dev.utils.PreferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: the replacement backend runs in this JVM, the device has the app's data
 * folder, and activities are started the way the program starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Set before every test by startBackend; subclasses query it, as QrCodeLoginTest does through
     * redHome().
     */
    protected Backend backend;

    /** The screens the test created and that are not destroyed yet, oldest first. */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() {
        // reset follows start, so every test begins from the backend's reset state, whether or not
        // start hands back an instance used before.
        backend = Backend.start();
        backend.reset();
        // Each test is a new process: nobody has logged in or been located yet (Robolectric keeps the app's statics between tests).
        MyApplication.hasLogin = 2;
        MyApplication.laitude = MyApplication.longitude = 0;
        MyApplication.cityCode = MyApplication.cityName = MyApplication.provinceCode = MyApplication.provinceName = "";
        HomeActivity.isMenuOpen = false;
        HomeDataCache.homeWrap = null;
        HomeDataCache.tabModel = null;
        CacheUtil.personInfo = null;
        // Both the app's own login record and the LeanCloud session are cleared, because
        // startHomeAs later waits for AVUser.getCurrentUser to become non-null again.
        AppData.getInstance().setLoginUser(null);
        AVUser.logOut();
        // PreferHelper's static preferences field is nulled through setStatic, so no value from an
        // earlier test carries into this one; a missing field fails the test with an
        // AssertionError.
        setStatic(PreferHelper.class, "preferences", null);
        // On a device the app's data folder exists from installation on, empty; Splash copies the data DB into it.
        delete(new File(Constant.DB_PATH).getParentFile());
        new File(Constant.DB_PATH).getParentFile().mkdirs();
        // Registered on this test's Application, so screens collects every activity created during
        // the test, including those subclasses build directly with Robolectric, and drops the ones
        // destroyed; settle depends on this list.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { screens.add(activity); }
            public void onActivityDestroyed(Activity activity) { screens.remove(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    /**
     * The test's end is the process's end: waits until the backend has answered every request the test sent, none
     * came for half a second and no background task runs, handling the replies on the main looper meanwhile; then
     * closes the test's screens, which stops their timers. So nothing of this test reaches the next one.
     */
    @After
    public void settle() {
        // AsyncTask's default pool is a ThreadPoolExecutor, which exposes the active count and the
        // queue checked below.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // All three conditions must hold in the same check: a reply handled on the looper can
        // start another AsyncTask or request, which makes the next check fail until that chain
        // ends.
        waitUntil("the backend's last answer", () -> backend.quietFor(500) && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        // Destroying goes newest first; each destroy removes its activity from screens through the
        // callback, and counting the index down keeps the lower indexes valid.
        for (int i = screens.size() - 1; i >= 0; i--) new Instrumentation().callActivityOnDestroy(screens.get(i));
    }

    /**
     * Sets a static field, private or not, through reflection; a missing field or refused access
     * fails the test as an AssertionError.
     */
    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Deletes depth first, because File.delete removes only empty folders; for a missing path
     * listFiles gives null, so the loop is skipped and the failed delete is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
        file.delete();
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 seconds. While a view the condition reads is not
     * there yet (a NullPointerException), the answer is "not yet".
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 20 seconds of wall-clock time, not the looper's clock, so backend
        // threads and pool tasks get real time to finish.
        long end = System.currentTimeMillis() + 20000;
        // Kept so that a timeout reports the last NullPointerException as its cause, which shows
        // which view was still missing.
        NullPointerException notThere = null;
        while (true) {
            // idle runs every task due on the main looper before each check, so replies posted
            // from other threads take effect before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException e) {
                // Only the latest exception is kept; a later check that returns false without
                // throwing leaves this one in place.
                notThere = e;
            }
            // The deadline is checked only after a failed check, so a condition that holds at the
            // deadline still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, notThere);
            }
            try {
                // A 10 ms pause gives backend and pool threads time to post their work before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The start as a new user makes it: first run, through the guide, to the home screen as the visitor. */
    protected static HomeActivity startHome() {
        // On a fresh install the launcher screen must start the guide; any other screen fails
        // next's class check.
        GuidePageActivity guide = next(launch(), GuidePageActivity.class);
        guide.findViewById(R.id.guide_start).performClick();
        return next(guide, HomeActivity.class);
    }

    /** A returning user: after a first run the user is stored as a login stores it, and the app starts again. */
    protected static HomeActivity startHomeAs(int userId, String nickName, String leanCloudUserName) {
        UserData user = new UserData();
        user.setUserId(userId);
        user.setNickName(nickName);
        user.setLeanCloudUserName(leanCloudUserName);
        return startHomeAs(user);
    }

    /** The same with the whole profile a login stores, e.g. the server's (backend.userEntity). */
    protected static HomeActivity startHomeAs(UserData user) {
        // startHome runs first so the first-run state is stored; the second launch must then go
        // straight to HomeActivity, or next fails.
        startHome();
        UserDAO dao = new UserDAO(RuntimeEnvironment.getApplication());
        // The user goes into the same store through UserDAO, converted by its own
        // convertDataToEntity.
        dao.add(dao.convertDataToEntity(user));
        HomeActivity home = next(launch(), HomeActivity.class);
        // The returned home is already running; the wait covers the LeanCloud sign-in, seen as
        // AVUser's current user, which startBackend had cleared.
        waitUntil("the LeanCloud sign-in", () -> AVUser.getCurrentUser() != null);
        return home;
    }

    /**
     * The device's location fix (深圳市). AppData lives as long as the process, and under Robolectric that spans every
     * test while each test has its own Application: its location manager listens again on this test's device.
     */
    protected static void deviceLocation() {
        // AppData keeps a location found in an earlier test, so in that case the fix and the wait
        // are skipped.
        if (AppData.getInstance().getAppLocation() != null) return;
        try {
            // locationManager is private, so it is reached through reflection and made to listen
            // again on this test's Application before the fix is sent; otherwise the fix would go
            // unheard.
            Field field = AppData.class.getDeclaredField("locationManager");
            field.setAccessible(true);
            ((AppLocationManager) field.get(AppData.getInstance())).getLocation(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with this test's shadow
        // LocationManager.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The address arrives after the fix, asynchronously, so the method returns only once
        // AppData holds a location.
        waitUntil("the address of the location", () -> AppData.getInstance().getAppLocation() != null);
    }

    /** Starts the manifest's launcher activity. */
    protected static Activity launch() {
        // The intent comes from the manifest's launcher entry; if there is none, assertNotNull
        // fails with a message instead of a NullPointerException inside start.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Waits until the activity starts another one, checks its class and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Peeking leaves the intent queued; getNextStartedActivity then removes it, so a later
        // next on the same screen sees the following start.
        waitUntil("an activity started by " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent carries only a component name, so the class names are compared; a different
        // screen fails here with both names shown.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) start(intent);
    }

    /**
     * Builds the activity named by the intent's component with that intent, so the new screen's
     * getIntent returns its extras; setup takes it through to resumed and visible.
     */
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
