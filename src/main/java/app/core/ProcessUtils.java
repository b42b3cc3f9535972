/*
 * Lists the running processes that share this app's uid as ProcessInfo records and finds the
 * record for the calling process. getCurrentProcess builds on getSameUidProcesses by matching the
 * current pid. When ActivityManager does not report that pid, it builds a record from the
 * platform's process name APIs instead. Neither method caches anything, so each call queries the
 * system again.
 */
package app.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;

import checks.Checks;
import collections.CollectionSizes;
import collections.EmptyListHolder;
import process.ProcessNameReader;

public abstract class ProcessUtils {
    public static final SuspendBlock PROCESSES_BLOCK = new SuspendBlock(1);
    public static final SuspendBlock CURRENT_PROCESS_BLOCK = new SuspendBlock(2);

    /**
     * Filters in stages: null entries are skipped, entries with another uid are dropped, and the
     * rest are converted to ProcessInfo in the order the system reports them.
     */
    public static ArrayList getSameUidProcesses(Context context) {
        int uid = context.getApplicationInfo().uid;
        String pName = context.getApplicationInfo().processName;
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager manager = service instanceof ActivityManager ? (ActivityManager) service : null;
        Iterable runningProcesses;
        // A missing ActivityManager and a null process list both become an empty list, so the
        // result is empty instead of the call throwing.
        if (manager == null || (runningProcesses = manager.getRunningAppProcesses()) == null) {
            runningProcesses = EmptyListHolder.EMPTY;
        }

        ArrayList nonNullProcesses = new ArrayList();
        for (Object element : runningProcesses) {
            if (element != null) nonNullProcesses.add(element);
        }

        ArrayList sameUidProcesses = new ArrayList();
        for (int i = 0; i < nonNullProcesses.size(); i++) {
            Object element = nonNullProcesses.get(i);
            ActivityManager.RunningAppProcessInfo it = (ActivityManager.RunningAppProcessInfo) element;
            if (it.uid == uid) {
                sameUidProcesses.add(element);
            }
        }

        ArrayList result = new ArrayList(CollectionSizes.sizeOrDefault(sameUidProcesses, 10));
        for (int i = 0; i < sameUidProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo it = (ActivityManager.RunningAppProcessInfo) sameUidProcesses.get(i);
            String processName = it.processName;
            int pid = it.pid;
            int importance = it.importance;
            // The last flag is set only for the entry whose name matches
            // applicationInfo.processName, the app's default process.
            result.add(new ProcessInfo(pid, importance, processName, Checks.equal(it.processName, pName)));
        }
        return result;
    }

    public static ProcessInfo getCurrentProcess(Context context) {
        int pId = Process.myPid();
        ArrayList sameUidProcesses = getSameUidProcesses(context);
        int index = 0;

        // This is a linear scan that stops at the first pid match; for example, with pids [100,
        // 205] and myPid 205, index 0 misses and index 1 matches.
        Object element;
        do {
            if (index >= sameUidProcesses.size()) {
                element = null;
                break;
            }

            element = sameUidProcesses.get(index);
            index++;
        } while (((ProcessInfo) element).pid != pId);

        ProcessInfo it = (ProcessInfo) element;
        // A null here means no same-uid entry had this pid, so a fallback record is built with
        // importance 0 and the flag false.
        if (it == null) {
            int sdk = Build.VERSION.SDK_INT;
            String pName;
            // Above API 33 Process.myProcessName is used, and from 28 to 33
            // Application.getProcessName is used. Below 28, or when getProcessName gives null (for
            // example on API 30), ProcessNameReader is used, and an empty string is the last
            // resort.
            if (sdk > 33) {
                pName = Process.myProcessName();
            } else if (sdk < 28 || (pName = Application.getProcessName()) == null) {
                pName = ProcessNameReader.read();
                if (pName == null) {
                    pName = "";
                }
            }

            return new ProcessInfo(pId, 0, pName, false);
        } else {
            return it;
        }
    }


}
