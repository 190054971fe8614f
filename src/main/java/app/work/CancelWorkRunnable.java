/*
 * Cancels every work id returned by a DAO query keyed on a stored name, passing each id with the
 * shared work object to WorkCanceller.cancel. The kind fixed at construction selects which of two
 * query variants run builds; TaskAction creates one with kind 1 and hands it to the database's o
 * method.
 */
package app.work;

import A2.y_2;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class CancelWorkRunnable implements Runnable {
    /**
     * Zero selects the first query variant; every other value, including negatives, falls to the
     * second.
     */
    public final int kind;
    public final String name;
    public final WorkDatabase database;
    public final t2.s_2 work;

    public CancelWorkRunnable(WorkDatabase database, String name, t2.s_2 work, final int n) {
        this.kind = n;
        this.database = database;
        this.name = name;
        this.work = work;
    }

    // Kind 0 looks the ids up by name, any other kind by tag.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    y_2 dao = this.database.w();
                    dao.getClass();
                    A2.c_2 query = new A2.c_2(this.name, 9);
                    // The ids are cancelled one at a time in list order; an empty result leaves
                    // the loop without cancelling anything.
                    for (String id : (List<String>) a.a_2.F(dao.a_3, true, false, query)) {
                        WorkCanceller.cancel(this.work, id);
                    }
                    return;
                }
            default:
                {
                    y_2 dao = this.database.w();
                    dao.getClass();
                    A2.c_2 query = new A2.c_2(this.name, 11);
                    for (String id : (List<String>) a.a_2.F(dao.a_3, true, false, query)) {
                        WorkCanceller.cancel(this.work, id);
                    }
                    return;
                }
        }
    }
}
