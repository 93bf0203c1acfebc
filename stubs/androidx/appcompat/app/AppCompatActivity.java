// Stand-in for androidx.appcompat.app.AppCompatActivity, over the framework's action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends FragmentActivity {
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher();

    private final AppCompatDelegate delegate = new AppCompatDelegate();

    /**
     * The default Back: pops the fragment back stack, or finishes when it is empty.
     */
    public class OnBackPressedDispatcher {
        /**
         * Unlike androidx, no callbacks are registered or run here: Back pops this stub's
         * back-stack list or finishes.
         */
        public void onBackPressed() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!fragmentManager.mBackStack.isEmpty()) {
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }
    }

    public class AppCompatDelegate {
        public void setSupportActionBar(Toolbar toolbar) {
            AppCompatActivity.this.setSupportActionBar(toolbar);
        }
    }

    public class ActionBar {
        public final android.app.ActionBar actionBar;

        ActionBar(android.app.ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
            }
        }

        public void setTitle(CharSequence title) {
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Never null, unlike androidx; without an action bar the setters do nothing.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    public AppCompatDelegate getDelegate() {
        return delegate;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }
}
