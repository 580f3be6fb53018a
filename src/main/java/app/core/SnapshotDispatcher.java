package app.core;

import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.util.FileDownloadExecutors;
import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Routes snapshots to single-threaded lanes so that all snapshots of one task are delivered in
 * order.
 */
public class SnapshotDispatcher {
    public final List<Lane> lanes;
    public final MessageSnapshotFlow.MessageReceiver listener;

    /**
     * parallelism must be at least 1; with no lanes, no target lane is found.
     */
    public SnapshotDispatcher(int parallelism, MessageSnapshotFlow.MessageReceiver listener) {
        this.listener = listener;
        lanes = new ArrayList<>();
        for (int i = 0; i < parallelism; i++) {
            lanes.add(new Lane(i));
        }
    }

    public void dispatchSnapshot(final MessageSnapshot snapshot) {
        Lane targetLane = null;
        try {
            synchronized (lanes) {
                int targetId = snapshot.getId();
                // Keep snapshots of the same task on the same lane
                for (Lane lane : lanes) {
                    if (lane.getTaskIds().contains(targetId)) {
                        targetLane = lane;
                        break;
                    }
                }
                if (targetLane == null) {
                    // Otherwise pick an idle lane, or the one with the fewest active tasks
                    int minActiveCount = 0;
                    for (Lane lane : lanes) {
                        if (lane.getTaskIds().size() <= 0) {
                            targetLane = lane;
                            break;
                        }
                        if (minActiveCount != 0 && lane.getTaskIds().size() >= minActiveCount) {
                            continue;
                        }
                        targetLane = lane;
                        minActiveCount = lane.getTaskIds().size();
                    }
                }
                // One id entry is added per snapshot, so a task stays bound to this lane until all
                // its queued snapshots have run.
                targetLane.addTaskId(targetId);
            }
        } finally {
            // Enqueued outside the lock, so the executor call does not hold up other dispatches.
            targetLane.enqueue(snapshot);
        }
    }

    public class Lane {
        public final Executor executor;
        public final List<Integer> taskIds;

        public Lane(int index) {
            this.taskIds = new ArrayList<>();
            // A single thread per lane keeps each lane's snapshots in arrival order.
            this.executor = FileDownloadExecutors.newDefaultThreadPool(1,
                    "Flow-" + index);
        }

        public List<Integer> getTaskIds() {
            return taskIds;
        }

        public void addTaskId(int taskId) {
            this.taskIds.add(taskId);
        }

        public void enqueue(final MessageSnapshot snapshot) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The listener runs before the id is removed, so a snapshot of the same task
                    // arriving meanwhile still routes here.
                    listener.receive(snapshot);
                    synchronized (lanes) {
                        // Removes one matching value, not an index. It runs under the lanes lock
                        // because dispatchSnapshot reads these lists there.
                        taskIds.remove(Integer.valueOf(snapshot.getId()));
                    }
                }
            });
        }
    }
}
