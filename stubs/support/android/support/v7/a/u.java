/*
 * Stand-in for the support library's activity, which a shrunk build names android.support.v7.a.u;
 * no registry serves a class of that name. It keeps only what MainActivity calls, and works on the
 * framework action bar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;

public class u extends Activity {

    /** The support action bar, here a thin wrapper of the framework one. */
    public Bar f() {
        return new Bar(getActionBar());
    }

    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Shows or hides the home icon. */
        public void a(boolean showHome) {
            actionBar.setDisplayShowHomeEnabled(showHome);
        }

        /** Sets the icon from a drawable or mipmap resource. */
        public void a(int resId) {
            actionBar.setIcon(resId);
        }
    }
}
