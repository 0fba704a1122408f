/*
 * Robolectric tests for the floating icon shown after login. Setup launches the game activity
 * through GameHost, logs in with uid 7 and token tk through the platform listener, runs the work
 * queued on the main looper, and then takes the float view. Touch events go straight to
 * FloatView.onTouch, and the window position is read from its WindowManager.LayoutParams. The
 * tests check dragging, snapping to an edge, half hiding and opening the menu. They also check
 * switching account through the one-click register flow, and a logout that sends a page event and
 * clears the token.
 */
package com.zalbetro.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixtatec.mszcmygdt.R;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.zalbetro.login.EasyToRegisterDialog;
import com.zalbetro.login.RegisterSucceedDialog;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private FloatView floatView;

    @Before
    public void logIn() throws Exception {
        controller = GameHost.launch();
        activity = controller.get();
        Bundle bundle = new Bundle();
        bundle.putString("uid", "7");
        bundle.putString("token", "tk");
        GameHost.platformListener().LoginCallback(1, bundle);
        // Runs whatever the login callback queued on the main thread before the float view is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        floatView = GameHost.floatView();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void floatIconDragsSnapsHalfHidesAndOpensMenu() {
        assertTrue(floatView.isAttachedToWindow());
        assertEquals(View.VISIBLE, floatView.getVisibility());
        View content = floatView.getChildAt(0);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Down at (10, 10), then a move to the raw point (width - 40, 100). The expected position
        // is that point minus the down offset: width - 50 and 90.
        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        touch(content, MotionEvent.ACTION_MOVE, width - 40, 100);
        assertEquals(width - 50, params().x);
        assertEquals(90, params().y);
        touch(content, MotionEvent.ACTION_UP, width - 40, 100);
        // A release near the right side is expected to snap x to the full display width.
        assertEquals(width, params().x);
        // A straight horizontal drag moves the window, and keeps moving it once it follows the finger.
        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        // A purely horizontal move from 10 to 60 gives x 50.
        touch(content, MotionEvent.ACTION_MOVE, 60, 10);
        assertEquals(50, params().x);
        // obtain gives local and raw point (62, 11), and setLocation then moves the local point to
        // (12, 11). The expected x of 52 equals 62 minus the down point's 10.
        MotionEvent follow = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 62, 11, 0);
        follow.setLocation(12, 11);
        floatView.onTouch(content, follow);
        assertEquals(52, params().x);
        touch(content, MotionEvent.ACTION_UP, 62, 11);
        // After this release, x is expected to snap to 0, the left edge.
        assertEquals(0, params().x);
        // The click that ends a drag opens no menu.
        assertFalse(openMenu() instanceof FloatViewOpenDialog);
        View icon = floatView.findViewById(R.id.pj_float_view_icon_imageView);
        // Right after the snap the icon has not moved yet. The wait lets its delayed move run,
        // after which it sits half its measured width past the edge.
        assertEquals(0f, icon.getX(), 0f);
        GameHost.waitFor(() -> icon.getX() != 0);
        assertEquals(-icon.getMeasuredWidth() / 2, icon.getX(), 0f);
        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        // A down and up at the same point counts as a tap, and the menu opens.
        touch(content, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(openMenu() instanceof FloatViewOpenDialog);
    }

    @Test
    public void switchAccountFromMenuLogsInAgainAndRetriesOnFailure() throws Exception {
        Dialog menu = openMenu();
        // Switch account is expected to close the menu, hide the float view and show a one-click
        // register dialog.
        menu.findViewById(R.id.tv_float_switch_account).performClick();
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, floatView.getVisibility());
        Dialog register = ShadowDialog.getLatestDialog();
        assertTrue(register instanceof EasyToRegisterDialog && register.isShowing());
        EditText user = register.findViewById(R.id.et_user);
        // The register dialog fills in a generated name starting with tg, so the test waits for it
        // before registering.
        GameHost.waitFor(() -> user.getText().toString().startsWith("tg"));
        register.findViewById(R.id.btn_easy_register).performClick();
        GameHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterSucceedDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter_game).performClick();
        // Entering the game is expected to pass the login to the page through
        // window.gamePlatforms.login and to show the float view again.
        assertTrue(GameHost.lastJs(activity).startsWith("javascript:window.gamePlatforms.login('"));
        assertEquals(View.VISIBLE, floatView.getVisibility());

        // Status 0 from ChangeAccountCallback is expected to open a new register dialog, not reuse
        // the first one.
        GameHost.platformListener().ChangeAccountCallback(0, new Bundle());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof EasyToRegisterDialog && again.isShowing());
        assertNotSame(register, again);
    }

    @Test
    public void logoutFromMenuTellsThePageAndDropsTheToken() {
        // A token is set first so the test can see logout clear it.
        LoginInfomayi.zhognshangToken = "tk";
        openMenu().findViewById(R.id.tv_float_logout).performClick();
        assertEquals("javascript:cc.director.emit('logoutOrChangeAccount')", GameHost.lastJs(activity));
        assertEquals("", LoginInfomayi.zhognshangToken);
        assertNotEquals(View.VISIBLE, floatView.getVisibility());
    }

    private Dialog openMenu() {
        // Clicking the float view's first child opens the menu. The latest dialog is returned
        // either way, so a click that opens nothing returns whatever dialog was shown before.
        floatView.getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) floatView.getLayoutParams();
    }

    private void touch(View content, int action, float x, float y) {
        // For an event obtained this way, the raw and local coordinates are equal. It is recycled
        // once onTouch returns.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        floatView.onTouch(content, event);
        event.recycle();
    }
}
