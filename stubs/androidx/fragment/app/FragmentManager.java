// Stand-in for androidx.fragment.app.FragmentManager, over the framework's fragment manager.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentManager {
    public final android.app.FragmentManager framework;

    /**
     * The transactions added to the back stack, oldest first.
     */
    public ArrayList<BackStackRecord> mBackStack = new ArrayList<>();

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) framework.findFragmentById(id);
    }

    public void popBackStack() {
        if (framework.popBackStackImmediate() && !mBackStack.isEmpty()) {
            mBackStack.remove(mBackStack.size() - 1);
        }
    }
}
