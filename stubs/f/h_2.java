// Stand-in for the app's AppCompat base activity (androidx.appcompat.app.AppCompatActivity under its obfuscated name).
package f;

import android.app.ActionBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class h_2 extends FragmentActivity {
    /**
     * The default Back: pops the fragment back stack, or finishes when it is empty.
     */
    public final OnBackDispatcher i_3 = new OnBackDispatcher();

    private final Delegate delegate = new Delegate();

    public class OnBackDispatcher {
        public void b() {
            FragmentManager fragmentManager = R();
            if (!fragmentManager.d.isEmpty()) {
                fragmentManager.W();
            } else {
                finish();
            }
        }
    }

    public class Delegate {
        public void x(Toolbar toolbar) {
            X(toolbar);
        }
    }

    public class SupportActionBar {
        public final ActionBar actionBar;

        SupportActionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void p(boolean homeAsUp) {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
            }
        }

        public void x(CharSequence title) {
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    public void X(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public SupportActionBar V() {
        return new SupportActionBar(getActionBar());
    }

    public Delegate U() {
        return delegate;
    }

    public void T() {
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        i_3.b();
    }
}
