package app.mox.ang.service;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import kotlinx.coroutines.CommonPool;

public final class ScheduledTask implements Runnable {
    public ScheduledTask(int i) {
        this.taskId = i;
    }

    @Override
    public final void run() {
        // taskId is fixed at construction. 0 and 1 each select one static a() call, and every
        // other value falls to the default branch.
        switch (taskId) {
            case 0:
                V2RayServiceManager$startBgTimer$1.a();
                break;
            case 1:
                AlarmManagerSchedulerBroadcastReceiver.a();
                break;
            default:
                CommonPool.a();
        }

    }

    public final int taskId;
}
