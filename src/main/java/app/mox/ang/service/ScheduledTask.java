package app.mox.ang.service;

import app.mox.task.service.V2RayServiceManager;

public final class ScheduledTask implements Runnable {
    public ScheduledTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        // taskId is fixed at construction. 0 runs one tick of V2RayServiceManager's background
        // timer; other values do nothing.
        switch (taskId) {
            case 0:
                V2RayServiceManager.INSTANCE.onBgTimer();
                break;
        }

    }

    public final int taskId;
}
