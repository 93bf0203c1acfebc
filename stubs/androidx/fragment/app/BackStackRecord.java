// Stand-in for androidx.fragment.app.BackStackRecord, a fragment transaction over the framework's.
package androidx.fragment.app;

public class BackStackRecord {
    public final FragmentManager manager;
    public final android.app.FragmentTransaction transaction;
    // Whether this transaction may go on the back stack.
    public boolean mAllowAddToBackStack = true;
    // Whether it goes on the back stack, and under what name.
    public boolean mAddToBackStack;
    public String mName;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.framework.beginTransaction();
    }

    public BackStackRecord replace(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public int commit() {
        if (mAddToBackStack) {
            transaction.addToBackStack(mName);
            manager.mBackStack.add(this);
        }
        int id = transaction.commit();
        manager.framework.executePendingTransactions();
        return id;
    }
}
