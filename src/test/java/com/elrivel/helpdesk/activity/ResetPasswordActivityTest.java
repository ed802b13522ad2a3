/*
 * Robolectric tests drive ResetPasswordActivity against a local MockWebServer. setUp starts the
 * server and points the helpdesk.baseUrl property at it, then builds the activity with an email
 * extra. submit fills both password fields, clicks update and waits for a toast. The tests then
 * check the request sent, the toast text, which activity starts next and whether the screen
 * finishes.
 */
package com.elrivel.helpdesk.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elrivel.helpdesk.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    MockWebServer server = new MockWebServer();
    ResetPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // This is set before the activity is built, so any client it creates targets this server.
        System.setProperty("helpdesk.baseUrl", server.url("/").toString());
        activity = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ResetPasswordActivity.class).putExtra("email", "a@b.c")).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    String submit(String password, String confirm) throws Exception {
        ((EditText) activity.findViewById(R.id.edNewPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.edConfirmPassword)).setText(confirm);
        activity.findViewById(R.id.btnUpdate).performClick();
        // Polls up to 500 times at 10 ms each, about 5 seconds, because network callbacks arrive
        // off the main thread; idling the looper runs whatever they posted.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // This is null if no toast appeared before polling ran out.
        return ShadowToast.getTextOfLatestToast();
    }

    String nextActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void resetPostsPasswordAndOpensLogin() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"200\",\"message\":\"Changed\"}"));
        assertEquals("Changed", submit("pw", "pw"));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /reset-password HTTP/1.1", request.getRequestLine());
        // The body is compared as exact text, so key order and spacing matter.
        assertEquals("{\"email\":\"a@b.c\",\"password\":\"pw\"}", request.getBody().readUtf8());
        assertEquals(LoginActivity.class.getName(), nextActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarOpensOtpScreen() {
        activity.findViewById(R.id.toolbar).performClick();
        assertEquals(OTPScreenActivity.class.getName(), nextActivity());
    }

    @Test
    public void fieldChecksToastAndSendNothing() throws Exception {
        // Each row holds the new password, the confirmation and the expected toast.
        String[][] cases = {{"", "", "Please Enter Both Field"}, {"", "x", "Please Enter New Password"},
                {"x", "", "Please Enter Confirm Password"}, {"x", "y", "Confirm password is not correct"}};
        for (String[] c : cases) {
            // Without this reset, submit would see the previous case's toast and stop waiting at
            // once.
            ShadowToast.reset();
            submit(c[0], c[1]);
            assertTrue(c[2], ShadowToast.showedToast(c[2]));
        }
        // None of the four cases may reach the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void otherStatusToastsAndStays() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"404\",\"message\":\"Unknown\"}"));
        assertEquals("Unknown", submit("pw", "pw"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failuresToastErrorAndHideProgress() throws Exception {
        // The three rounds cover an HTTP 500, an empty JSON object, and a stopped server at i ==
        // 2; each must toast Error.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));
        for (int i = 0; i < 3; i++) {
            if (i == 2) server.shutdown();
            ShadowToast.reset();
            assertEquals("Error", submit("pw", "pw"));
        }
        // After the failures, the progress bar must end up hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.LoadingPB).getVisibility());
    }
}
