/*
 * Checks the intents M builds for opening a link, sharing text and writing an email, read back
 * from the shadows that record started activities. The link is started through M.context, so it
 * appears on the application's shadow. Share and email go through the given activity, each wrapped
 * in a chooser whose EXTRA_INTENT holds the actual request.
 */
package com.eltalia.clashroyalechests;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.eltalia.clashroyalechests.activity.MainActivity;
import com.eltalia.clashroyalechests.utils.M;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Alone in its class, so that it is the first test in its JVM to load M, and M.context is this test's
 * application.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Test
    public void linkShareAndEmailStartTheirIntents() {
        MainActivity activity = AppTest.start();
        M.openLinkInBrowser(R.string.preference_info_support_summary);
        // getNextStartedActivity removes the intent it returns, so each later read sees the next
        // start in order.
        Intent link = shadowOf((Application) M.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(M.resString(R.string.preference_info_support_summary), link.getDataString());

        M.shareText(R.string.notification_QuickAccess_text, activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as a parcelable extra; the shared text is the
        // resource string passed to shareText.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(M.resString(R.string.notification_QuickAccess_text), send.getStringExtra(Intent.EXTRA_TEXT));

        M.sendEmail("Hello", activity);
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The support resource becomes the mailto URI's address part, the app name becomes the
        // subject and the given text becomes the body.
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(M.resString(R.string.preference_info_support_summary), email.getData().getSchemeSpecificPart());
        assertEquals(M.resString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
