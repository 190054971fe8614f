/*
 * Implements Z4.a_2 with a b method that performs one of eleven actions picked by an integer kind,
 * casting the two Object fields to whatever that action expects. Kinds 0 and 1 pass a runnable to
 * the work database and then call t2.h_2.b with three fields of the work object. Kind 3 builds a
 * map from suggested names to element indexes. Kind 9 and the default detach a request or listener
 * under a lock and release shared state once nothing is left. Most branches return L4.u_2.a.
 */
package app.work;

import M4.z_2;

import O1.F_2;

import android.net.ConnectivityManager;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;

public final class TaskAction implements Z4.a_2 {
    public final int kind;
    /**
     * The type of this field and of taskOperations depends on kind; b casts both, so an object of
     * the wrong type throws ClassCastException.
     */
    public final Object taskProviders;
    public final Object taskOperations;

    public TaskAction(Object taskProviders, int kind, Object taskOperations) {
        this.kind = kind;
        this.taskProviders = taskProviders;
        this.taskOperations = taskOperations;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                t2.s_2 work = (t2.s_2) this.taskProviders;
                WorkDatabase workDatabase = work.d;
                a5.g_2.d(workDatabase, "getWorkDatabase(...)");
                String name = (String) this.taskOperations;
                // Kind 1 makes CancelWorkRunnable use its second query variant; t2.h_2.b is
                // reached only after o has returned.
                workDatabase.o(new CancelWorkRunnable(workDatabase, name, work, 1));
                t2.h_2.b(work.c, work.d, work.f);
                return L4.u_2.a;
            case 1:
                t2.s_2 work2 = (t2.s_2) this.taskProviders;
                F_2 workDatabase2 = work2.d;
                a5.g_2.d(workDatabase2, "getWorkDatabase(...)");
                UUID id = (UUID) this.taskOperations;
                workDatabase2.o(new TaskRunnable(work2, 0, id));
                t2.h_2.b(work2.c, work2.d, work2.f);
                return L4.u_2.a;
            case 2:
                // Returns whatever the query object's a produces for this database.
                return ((A2.c_2) this.taskProviders).a((WorkDatabase) this.taskOperations);
            case 3:
                // Maps every suggested alternative name to its element index, rejecting duplicates.
                Map linkedHashMap = new LinkedHashMap<>();
                A5.b_2 format = (A5.b_2) this.taskOperations;
                format.a.getClass();
                x5.d_2 descriptor = (x5.d_2) this.taskProviders;
                B5.m_2.i(format, descriptor);
                int count = descriptor.e();
                for (int index = 0; index < count; index++) {
                    Iterable elements = descriptor.j(index);
                    ArrayList matching = new ArrayList<>();
                    for (Object element : elements) {
                        if (element instanceof A5.g_2) {
                            matching.add(element);
                        }
                    }
                    // An element contributes names only if exactly one A5.g_2 is among its
                    // entries; none or several give null and it is skipped.
                    A5.g_2 namesAnnotation = (A5.g_2) (matching.size() == 1 ? matching.get(0) : null);
                    if (namesAnnotation != null) {
                        String[] names = namesAnnotation.names();
                        if (names != null) {
                            for (String suggested : names) {
                                String role;
                                // The role word only shapes the error message; it reads enum value
                                // when the descriptor kind equals x5.f_2.c.
                                if (a5.g_2.a(descriptor.c(), x5.f_2.c)) {
                                    role = "enum value";
                                } else {
                                    role = "property";
                                }
                                // Example: element 0 suggests a, then element 2 also suggests a;
                                // the key is already present, so the exception names element 2 and
                                // the element holding index 0. The same name listed twice on one
                                // element throws too.
                                if (linkedHashMap.containsKey(suggested)) {
                                    throw new B5.l_2("The suggested name '" + suggested + "' for " + role + " " + descriptor.f(index) + " is already one of the names for " + role + " " + descriptor.f(((Number) z_2.h0(suggested, linkedHashMap)).intValue()) + " in " + descriptor);
                                }
                                linkedHashMap.put(suggested, index);
                            }
                        }
                    }
                }
                // When no element supplied names, M4.v_2.t is returned instead of the empty map.
                if (linkedHashMap.isEmpty()) {
                    return M4.v_2.t;
                } else {
                    return linkedHashMap;
                }
            case 4:
                Object value = ((a5.o_2) this.taskOperations).t;
                ((Z4.l_2) this.taskProviders).a(value);
                return L4.u_2.a;
            case 5:
                Q.d_2 item = (Q.d_2) this.taskOperations;
                // The item is wrapped with selector 7 and given to the executor; b returns
                // L4.u_2.a as soon as execute returns.
                V.b_2 runnable = new V.b_2(item, 7);
                ((Executor) this.taskProviders).execute(runnable);
                return L4.u_2.a;
            case 6:
                final X.c_2 obj = (X.c_2) this.taskProviders;
                obj.d().execute(new TaskRunnable(obj, 19, (Q.m_2) this.taskOperations));
                return L4.u_2.a;
            case 7:
                final Z.b_2 obj2 = (Z.b_2) this.taskProviders;
                obj2.e().execute(new TaskRunnable(obj2, 23, (Q.m_2) this.taskOperations));
                return L4.u_2.a;
            case 8:
                j5.m_2 regex = (j5.m_2) this.taskProviders;
                CharSequence input = (CharSequence) this.taskOperations;
                // Matching begins at index 0 of the input, which z3.d_2.i receives along with the
                // matcher.
                Matcher matcher = regex.t.matcher(input);
                return z3.d_2.i(matcher, 0, input);
            case 9:
                A2.b_2 request = (A2.b_2) this.taskProviders;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.taskOperations;
                // Removing the request, checking for emptiness and unregistering all happen under
                // one lock, so no other holder of that lock sees the map empty while the callback
                // is still registered.
                synchronized (w2.i.b) {
                    Map map2 = w2.i.c;
                    map2.remove(request);
                    if (map2.isEmpty()) {
                        s2.z_2.e().a(w2.m_2.a, "NetworkRequestConstraintController unregister shared callback");
                        // The shared callback is unregistered only when the last request leaves;
                        // w2.i.d and w2.i.e are reset with it.
                        connectivityManager.unregisterNetworkCallback(w2.i.a);
                        w2.i.d = null;
                        w2.i.e = false;
                    }
                }
                return L4.u_2.a;
            default:
                x2.c_2 owner = (x2.c_2) this.taskProviders;
                x2.a_2 listener = (x2.a_2) this.taskOperations;
                y2.e tracker = owner.a;
                tracker.getClass();
                synchronized (tracker.c) {
                    // remove returns false for a listener that was absent, so tracker.d() runs
                    // only when this call emptied the collection; removing the same listener twice
                    // does not trigger it again.
                    if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                        tracker.d();
                    }
                }
                return L4.u_2.a;
        }
    }
}
