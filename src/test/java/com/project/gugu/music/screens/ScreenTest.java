package com.project.gugu.music.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.gugu.music.AppTest;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: opening what the app opens, finding rows and texts. */
abstract class ScreenTest extends AppTest {

    /** The activity the app asked to start, checked to be of the given class, then started. */
    <T extends Activity> T follow(Class<T> type) {
        // started() checks the class first, so a wrong target fails with the intent in the
        // message.
        Intent intent = started(type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app asked to start last; runs the looper, which re-arms debounced clicks. */
    Intent started(Class<?> type) {
        idle();
        Intent intent = shadowOf(app).peekNextStartedActivity();
        // Clearing the queue means each call sees only what was started since the previous call.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(String.valueOf(intent), type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The fragment of this class the activity shows, also inside another fragment. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Also searches child managers, for fragments kept inside a pager or another fragment.
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            // Depth first: the first match in manager order wins.
            T found = type.isInstance(f) ? (T) f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Rows of a list, without the load-more footer; none while a status layout hides the list. */
    static int count(View list) {
        // getOriginAdapter gives the rows alone, without the wrapper's load-more footer. A null
        // view counts 0, so waits can poll before the list exists.
        RecyclerView.Adapter<?> adapter = list == null ? null : list instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) list).getOriginAdapter() : ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The view of a row, after laying the list out as a tall screen would. */
    static View row(View list, int position) {
        // 40000 px tall so every row is laid out; findViewHolderForAdapterPosition returns null
        // for rows that are not.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, then a few frames, in which a new window attaches. */
    static void tap(View view) {
        try { // a user's tap comes after the frame that re-arms the debounced listeners
            // Butter Knife's debounce uses a static flag that a click clears until a posted reset
            // runs. Setting it here lets quick taps in a row all go through.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(view.performClick());
        // 50 ms of main-looper time lets posted work run, such as attaching a dialog or popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** True when the list's load-more footer says there is no more. */
    static boolean saysNoMore(View list) {
        // The footer is the row just after the last item, at position count(list), since count()
        // leaves it out.
        return showsText(row(list, count(list)), list.getContext().getString(R.string.no_more));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True when a visible view in the tree shows this text. */
    static boolean showsText(View view, String text) {
        // An invisible view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares styled text by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        // isShown also needs every ancestor visible and the view attached to a window.
        return view != null && view.isShown();
    }
}
