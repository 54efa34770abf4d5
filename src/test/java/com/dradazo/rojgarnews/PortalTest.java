package com.dradazo.rojgarnews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradazo.rojgarnews.comman.Comman_url;
import com.dradazo.rojgarnews.ui.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import jobportal.JobPortalServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the job-portal stand-in on a free port and drives the app as its user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    protected JobPortalServer server;
    private HttpServer other;
    /** The answers of the server that pointAppAt starts wait while this is held. */
    protected volatile CountDownLatch held = new CountDownLatch(0);
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws IOException {
        server = new JobPortalServer(Paths.get("stubs/server"), 0);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Comman_url.url = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServers() {
        server.stop();
        held.countDown();
        if (other != null) {
            other.stop(0);
        }
    }

    /** Points the app at a server that answers every request with this body; gives the requests asked. */
    protected List<String> pointAppAt(byte[] body) throws IOException {
        return pointAppAt(200, body);
    }

    protected List<String> pointAppAt(int status, byte[] body) throws IOException {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            asked.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        Comman_url.url = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        return asked;
    }

    /** A registered user opens the app. */
    protected MainActivity start() {
        Approjgarnews.getInstance().getSharedPrefs().SaveUID("1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragdata);
    }

    /** The list with this id in the shown screen, once it holds at least count rows. */
    protected ListView rows(int id, int count) {
        waitFor(() -> {
            ListView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() - 1 >= count;
        });
        return activity.findViewById(id);
    }

    /** The row at this position, scrolled into view. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row at this position. */
    protected static void tap(ListView list, int position) {
        View row = row(list, position);
        if (!row.performClick()) {
            list.performItemClick(row, position, position);
        }
        idle();
    }

    /** The view and every view below it, each before its children. */
    protected static List<View> views(View view) {
        List<View> found = new ArrayList<>(Collections.singletonList(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Every text the view shows, with the hint of an empty field. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        for (View each : views(view)) {
            if (each instanceof TextView && each.isShown()) {
                TextView text = (TextView) each;
                found.add((text.length() == 0 && text.getHint() != null ? text.getHint() : text.getText()).toString());
            }
        }
        return found;
    }

    /** Every list in the shown screen, with the tabs that its pager keeps. */
    protected List<ListView> lists() {
        return views(shown().getView()).stream().filter(view -> view instanceof ListView)
                .map(view -> (ListView) view).collect(Collectors.toList());
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
