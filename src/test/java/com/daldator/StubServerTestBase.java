/*
 * Base for Robolectric tests that talk to a StubServer over real sockets. Before each test it
 * starts a server on a free port, points the app's daldator.server property at it, mounts external
 * storage and clears every static the app keeps between screens. After each test it stops the
 * server. Helpers drive screens the way a user would and run the main looper, because Volley
 * replies and toasts arrive as posted main-thread work.
 */
package com.daldator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldator.activity.SupplyList;
import com.daldator.fragment.SquareFragment;
import com.daldator.selectpic.Bimp;
import com.daldator.utils.AppData;
import com.daldator.utils.AppPreferences;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stub server (seeded from stubs/seed.json) on a free port, with the app's
 * server setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and each test starts again from the seed file,
		// so no test sees another's writes.
		server = new StubServer(0, new File("stubs/seed.json"));
		System.setProperty("daldator.server", server.getBaseUrl());
		// Screens that check the external storage state see it as mounted.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Static fields outlive a test in the same JVM, so each is reset here; otherwise one
		// test's login, photos or callbacks would carry into the next.
		AppData.UID = "";
		AppData.isDian = "";
		AppData.identityAuth = "";
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		SquareFragment.sHandler = null;
		SupplyList.sUpdate = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logged in as the app keeps it: the uid and the cached User/que reply. */
	protected void loginAs(String uid) throws Exception {
		AppData.UID = uid;
		AppPreferences.setUid(RuntimeEnvironment.getApplication(), uid);
		// Copies the matching seeded user row into the cache in the form getUserData reads. An
		// unknown uid leaves the cache as it was.
		for (int i = 0; i < server.table("users").length(); i++) {
			if (server.table("users").getJSONObject(i).getString("user_id").equals(uid)) {
				AppPreferences.setUserData(RuntimeEnvironment.getApplication(), server.table("users").getJSONObject(i).toString());
			}
		}
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass replaces any component already in the intent; setup runs through resume, so the
		// activity returned is on screen.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	protected <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		// Idling the looper delivers posted replies; the short sleep gives the server and network
		// threads time when nothing is ready yet.
		while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!condition.getAsBoolean()) {
				Thread.sleep(10);
			}
		}
		// Reports a timeout as a failure, so the caller never goes on with the condition still
		// false.
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Idling after the click runs anything the click handler posted before the test checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's own rows, without XListView's header and footer. */
	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// XListView wraps the adapter with its header and footer, so positions here count data
		// rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	protected static View row(ListView list, int position) {
		// Builds a fresh row view without a recycled one, to read what the row would show.
		return rows(list).getView(position, null, list);
	}

	/** Pulls the list down past its refresh header, as a finger would. */
	protected static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Down at y=10, then move and up at y=400: a 390-pixel pull that passes XListView's 50 dp
		// threshold at any density up to 7.8.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		// ListView keeps its item count until it is notified, so comparing it with the adapter's
		// count catches rows that changed without notifyDataSetChanged.
		assertEquals("rows changed without telling the list", list.getAdapter().getCount(), list.getCount());
	}

	/** Runs the step with the server out of reach; the screen says so, then the server is back. */
	protected void offline(Runnable step) throws Exception {
		// Binding port 0 and closing it gives a port with nothing listening, so requests fail
		// quickly with a refused connection.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		System.setProperty("daldator.server", "http://127.0.0.1:" + closed.getLocalPort());
		ShadowToast.reset();
		step.run();
		// The failure toast must appear before the real server is restored, so the step's request
		// has already failed against the closed port.
		waitForToast("网络连接失败!");
		System.setProperty("daldator.server", server.getBaseUrl());
	}

	/** A failed refresh and a failed load-more both leave the list's indicators at rest. */
	protected void refreshAndLoadMoreOffline(ListView list) throws Exception {
		offline(() -> pullDown(list));
		// The second step starts a load-more through the footer while the server is again out of
		// reach.
		offline(() -> list.findViewById(R.id.xlistview_footer_content).performClick());
		android.content.Context context = list.getContext();
		// After both failures the header and footer hints must be back at their normal text, which
		// holds only if the screen calls stopRefresh and stopLoadMore on error.
		assertEquals(context.getString(R.string.xlistview_header_hint_normal),
				((android.widget.TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		assertEquals(context.getString(R.string.xlistview_footer_hint_normal),
				((android.widget.TextView) list.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
	}

	/** An image file in the device's storage, a copy of one of the app's PNGs. */
	protected static String deviceImage(String name) throws java.io.IOException {
		File file = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + name);
		file.getParentFile().mkdirs();
		// The path is relative to the working directory, so tests must run from the project
		// directory; an existing copy is replaced.
		java.nio.file.Files.copy(new File("src/main/res/drawable/default_icon.png").toPath(), file.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return file.getPath();
	}

	/** Taps the given item of the ActionSheetDialog on screen. */
	protected static void sheetItem(int index) {
		((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content))
				.getChildAt(index).performClick();
	}

	protected static String started(Activity activity) {
		Intent intent = nextStarted(activity);
		// Returns null when no activity was started; otherwise it returns the started class name
		// and takes that intent off the queue.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	protected static Intent nextStarted(Activity activity) {
		// Each call removes the intent it returns, so repeated calls walk through the started
		// activities in order.
		return shadowOf(activity).getNextStartedActivity();
	}
}
