/*
 * Robolectric tests of CocosManager's store, clipboard and mail helpers and of the SelfDialog
 * dialogs. They check toasts, started intents, clipboard contents and dialog views on a freshly
 * launched AppActivity. An intent starts only once handle has registered an activity for its
 * action and scheme. So each test first calls with nothing registered, to reach the error toast,
 * and then registers a handler to reach the started-intent path. Dialog tests read the latest
 * dialog from ShadowDialog, press its yes or no button, and check what the click opened, started,
 * copied or dismissed.
 */
package com.seldalia.potatoplaycocossdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldalia.potatoplaycocossdk.Lib.Tips;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Js;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Store, clipboard, mail and the dialogs on SelfDialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Replaced for every test by setUp, so no started intents or dialogs carry over between tests.
     */
    private AppActivity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so CocosManager calls reach
        // a resumed activity.
        activity = Js.launch().get();
    }

    private void handle(String action, String scheme) {
        // Registers activity "com.example.<scheme>/Handler" with a filter for the action,
        // CATEGORY_DEFAULT and the scheme. Implicit intents resolve only to filters with the
        // default category, so dropping it would leave the intent unresolved.
        // addActivityIfNotPresent lets a test call this twice for the same scheme.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName app = new ComponentName("com.example." + scheme, "Handler");
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, filter);
    }

    private static String text(Dialog dialog, int id) {
        // Throws ClassCastException or NullPointerException when the dialog has no TextView with
        // that id, which fails the test.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Pops one intent from the shadow's started queue and returns null when it is empty. Each
        // call consumes an intent, so every action is checked right after the call that started
        // it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openMarketPrefersStoreThenWebThenToasts() {
        // With no handler for either scheme, nothing starts and the error toast shows.
        CocosManager.openMarket("com.game");
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.open_market_error), ShadowToast.getTextOfLatestToast());

        // With only an https handler, the web store page for the package id is started.
        handle(Intent.ACTION_VIEW, "https");
        CocosManager.openMarket("com.game");
        assertEquals("https://play.google.com/store/apps/details?id=com.game", nextStarted().getDataString());

        // Once market is also handled, it wins over https. The https intent was already popped at
        // 68, so this reads the new one.
        handle(Intent.ACTION_VIEW, "market");
        CocosManager.openMarket("com.game");
        assertEquals("market://details?id=com.game", nextStarted().getDataString());
    }

    @Test
    public void clipboardCopiesOrToastsEmpty() {
        // An empty string is not copied; only the copy_empty toast appears.
        CocosManager.clipboardText("");
        assertEquals(activity.getString(R.string.copy_empty), ShadowToast.getTextOfLatestToast());

        CocosManager.clipboardText("hello");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The success toast is the copied text, a space, then the copy_success string, e.g. "hello
        // " followed by that string.
        assertEquals("hello " + activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendMailStartsMailtoOrToasts() {
        // An empty address toasts mail_empty. With an address but no mailto handler, mail_error is
        // toasted instead.
        CocosManager.sendMailTo("", "x");
        assertEquals(activity.getString(R.string.mail_empty), ShadowToast.getTextOfLatestToast());
        CocosManager.sendMailTo("a@b.c", "x");
        assertEquals(activity.getString(R.string.mail_error), ShadowToast.getTextOfLatestToast());

        handle(Intent.ACTION_SENDTO, "mailto");
        // The address travels in EXTRA_EMAIL, not in the data, which stays the bare "mailto:". The
        // subject is the package name plus " Feedback!".
        CocosManager.sendMailTo("a@b.c", "");
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getPackageName() + " Feedback!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void giveMarkingLeadsToFeedbackAndStore() {
        // Registers market first, so the rating path below can start the store intent.
        handle(Intent.ACTION_VIEW, "market");
        CocosManager.giveMarking();
        Dialog marking = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.give_marking_title), text(marking, R.id.title));
        // The button with id no carries the give_marking_yes label, and clicking it opens this
        // app's own store page.
        assertEquals(activity.getString(R.string.give_marking_yes), text(marking, R.id.no));
        marking.findViewById(R.id.no).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());

        CocosManager.giveMarking();
        // The button with id yes opens the feedback dialog instead, which then becomes the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.give_marking_feed_title), text(feedback, R.id.title));
    }

    @Test
    public void feedbackPutsAddressInMessageMailsAndCopies() {
        String email = activity.getString(R.string.give_marking_feed_email);
        handle(Intent.ACTION_SENDTO, "mailto");
        CocosManager.feedback();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is the resource text with its #MAIL# placeholder replaced by the feedback
        // address.
        assertEquals(activity.getString(R.string.give_marking_feed_msg).replace("#MAIL#", email), text(dialog, R.id.message));
        // Yes mails that address and dismisses the dialog.
        dialog.findViewById(R.id.yes).performClick();
        assertArrayEquals(new String[]{email}, nextStarted().getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(!dialog.isShowing());

        CocosManager.feedback();
        // No copies the address to the clipboard instead of mailing it.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(email, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void supportFlipsButtonsAndAlertHidesNo() {
        CocosManager.support();
        Dialog support = ShadowDialog.getLatestDialog();
        View yes = support.findViewById(R.id.yes);
        // In the support dialog, yes is the first child of its parent, which puts it ahead of no.
        assertEquals(0, ((ViewGroup) yes.getParent()).indexOfChild(yes));
        assertEquals(activity.getString(R.string.support_msg).replace("#MAIL#", activity.getString(R.string.support_email)),
                text(support, R.id.message));

        Tips.alertDialog(activity, "T", "M");
        Dialog alert = ShadowDialog.getLatestDialog();
        // alertDialog labels yes "OK" and hides no with GONE rather than removing it. No therefore
        // stays first in the layout, the reverse of the support dialog.
        assertEquals("OK", text(alert, R.id.yes));
        assertEquals(View.GONE, alert.findViewById(R.id.no).getVisibility());
        View first = ((ViewGroup) alert.findViewById(R.id.yes).getParent()).getChildAt(0);
        assertEquals(R.id.no, first.getId());
        alert.findViewById(R.id.yes).performClick();
        assertTrue(!alert.isShowing());
    }
}
