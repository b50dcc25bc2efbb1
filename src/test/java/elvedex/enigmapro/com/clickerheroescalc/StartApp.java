/*
 * Prints the visible view tree of a started MainActivity, depth first, one line per view. A text
 * view prints with its id name and quoted text; any other view prints only when it has an id.
 */
package elvedex.enigmapro.com.clickerheroescalc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches MainActivity in Robolectric, the stand-in for a device, and prints
 * each shown view's id name and text. Not part of the test run; name it with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        print(App.start().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id gets an empty name; getResourceEntryName gives only the name part
        // of the resource id.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println(id + " \"" + ((TextView) view).getText() + "\"");
        } else if (!id.isEmpty()) {
            System.out.println(id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
