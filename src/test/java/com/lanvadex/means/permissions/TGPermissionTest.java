/*
 * Robolectric tests that drive TGPermissionUtil from a plain host activity, build the
 * TGPermissionActivity it starts, and feed permission results to that activity, recording each
 * listener callback as a string in calls. They expect request code 200. A granted result, or a
 * case with nothing to request, should report granted and finish. A denial with rationale should
 * report canceled. A denial without rationale should report denied and show a dialog: its cancel
 * button reports quit and finishes, and its confirm button opens the app's settings page while the
 * activity stays open.
 */
package com.lanvadex.means.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.ixtatec.mszcmygdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TGPermissionTest {
    // The manifest caps WRITE_EXTERNAL_STORAGE at maxSdkVersion 28, so on sdk 35 it is not among the requested
    // permissions; ACCESS_NETWORK_STATE is declared without a cap and Robolectric reports it denied until granted.
    private static final String PERM = Manifest.permission.ACCESS_NETWORK_STATE;
    /**
     * These are the raw values of PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, as they
     * appear in grantResults.
     */
    private static final int GRANTED = 0;
    private static final int DENIED = -1;
    /**
     * Each callback appends one string. start clears the list first, so assertions see only the
     * callbacks from the latest request.
     */
    private final List<String> calls = new ArrayList<>();
    private final TGPermissionListener listener = new TGPermissionListener() {
        public void PermissionGranted() { calls.add("granted"); }
        public void PermissionDenied(int code, List<String> perms) { calls.add("denied " + code + " " + perms); }
        public void PermissionCanceled(int code) { calls.add("canceled " + code); }
        public void PermissionQuit() { calls.add("quit"); }
    };

    /** startRequestPermissions2 (startRequestPermissions for a null array) from a host activity, then builds the TGPermissionActivity it started. */
    private TGPermissionActivity start(String... array) {
        calls.clear();
        // The listener is installed on the singleton at every start, so an instance that was reset
        // still reports into calls.
        TGPermissionUtil.getInstance().initPermissionUtil(listener);
        // setup takes the host through create, start and resume so it can launch activities.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (array == null) {
            TGPermissionUtil.getInstance().startRequestPermissions(host);
        } else {
            TGPermissionUtil.getInstance().startRequestPermissions2(host, array);
        }
        // Robolectric records started activities instead of running them, so the intent is fetched
        // and the target activity is built by hand from it.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TGPermissionActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TGPermissionActivity.class, next).setup().get();
    }

    private static ShadowActivity.PermissionsRequest request(Activity a) {
        return shadowOf(a).getLastRequestedPermission();
    }

    @Test
    public void grantedPermissionReportsGrantedAndFinishes() {
        TGPermissionActivity a = start(PERM);
        assertEquals(200, request(a).requestCode);
        assertArrayEquals(new String[] {PERM}, request(a).requestedPermissions);
        // The result is delivered by calling the callback directly, because no system permission
        // dialog runs under Robolectric.
        a.onRequestPermissionsResult(200, new String[] {PERM}, new int[] {GRANTED});
        assertEquals(Arrays.asList("granted"), calls);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedPermissionCancelsOrOffersTheSettings() {
        // With rationale reported as true, the test expects only canceled with the request code,
        // and no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
        TGPermissionActivity a = start(PERM);
        a.onRequestPermissionsResult(200, new String[] {PERM}, new int[] {DENIED});
        assertEquals(Arrays.asList("canceled 200"), calls);
        assertTrue(a.isFinishing());

        // With rationale false, a denial is expected to report denied with the code and the
        // permission list, then to show the settings dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERM, false);
        a = start(PERM);
        a.onRequestPermissionsResult(200, new String[] {PERM}, new int[] {DENIED});
        assertEquals(Arrays.asList("denied 200 [" + PERM + "]"), calls);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.permission_cancel).performClick();
        // Index 1, because denied was recorded first, at index 0.
        assertEquals("quit", calls.get(1));
        assertTrue(a.isFinishing());

        a = start(PERM);
        a.onRequestPermissionsResult(200, new String[] {PERM}, new int[] {DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_confirm).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent is expected to carry this app's package URI as its data.
        assertEquals("package:com.ixtatec.mszcmygdt", settings.getDataString());
        // Unlike cancel, confirming leaves the activity running.
        assertFalse(a.isFinishing());
    }

    @Test
    public void requestRules() {
        TGPermissionUtil util = TGPermissionUtil.getInstance();
        // An empty result array counts as all granted. A single denial among grants does not.
        assertTrue(util.hasAllPermissionsGranted(new int[0]));
        assertFalse(util.hasAllPermissionsGranted(new int[] {GRANTED, DENIED}));
        // startRequestPermissions first, with no array yet: every manifest permission still denied is requested.
        ReflectionHelpers.setStaticField(TGPermissionUtil.class, "instance", null);
        // The cast makes the varargs array null, which sends start down its
        // startRequestPermissions branch.
        assertTrue(Arrays.asList(request(start((String[]) null)).requestedPermissions).contains(PERM));
        // Only manifest permissions that are in the array are requested (INTERNET is not, CAMERA is not in the manifest).
        TGPermissionActivity a = start(Manifest.permission.CAMERA, PERM);
        assertArrayEquals(new String[] {PERM}, request(a).requestedPermissions);
        // All granted: no request, granted at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        a = start(PERM);
        assertNull(request(a));
        assertEquals(Arrays.asList("granted"), calls);
        assertTrue(a.isFinishing());
    }
}
