/*
 * Builds the launcher LoginActivity through its lifecycle and walks its view tree into a text
 * dump, which is printed with the server's base URL. It then checks that the title shows the
 * sign-in string and that the forgot-password text appears somewhere in the dump.
 */
package com.dradetro.myfriendsforever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetro.myfriendsforever.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the launcher activity against the backend stand-in, printing what the screen shows
 * (README: the start command runs this).
 */
public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsTheSignInScreen() {
        // setup() runs create, start and resume, so the layout is inflated before the tree is
        // read.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println("Backend stand-in: " + server.baseUrl());
        System.out.print(screen);
        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals(activity.getString(R.string.signin), title.getText().toString());
        // This is checked against the dump rather than a view id, so the text only has to appear
        // on some visible TextView in the tree.
        assertTrue(screen.toString().contains(activity.getString(R.string.forgot_password)));
    }

    /**
     * Walks depth-first in child order and appends one "SimpleName: text" line for each visible
     * TextView. Because the return comes before the child loop, a view that is not VISIBLE is
     * skipped along with its whole subtree.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Real text wins over the hint. Empty text with a hint of Name gives "[Name]", and a
            // view with neither adds no line.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                out.append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
