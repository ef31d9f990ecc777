/*
 * Download task map keyed by url plus size, with a FIFO of keys giving the order. Entries stay in
 * the map while they download, so processRequest can find them. DownloadThread waits while the map
 * is empty; size() counts map entries, not pending keys.
 */
package com.brinotro.jjg.teacher.media;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

final class DownloadQueue extends HashMap<String, DownloadTask> {

    //--------------------------------------------------------------------------
    // Members
    //--------------------------------------------------------------------------

    private Queue<String> pendingKeys;

    //--------------------------------------------------------------------------
    // Init
    //--------------------------------------------------------------------------

    public DownloadQueue() {

        super();
        pendingKeys = new LinkedList<String>();
    }

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------

    public final DownloadTask takeNextTask() {
        // A key whose entry has already been removed, for example by processRequest taking over
        // the download, yields null. Adding the same key twice queues it twice but keeps one map
        // entry.
        String key = pendingKeys.poll();
        return this.containsKey(key) ? this.get(key) : null;
    }

    public final void addTask(DownloadTask task) {
        // The same url at two sizes gives two separate entries.
        String key = DownloadTask.buildKey(task.key, task.size);
        pendingKeys.add(key);
        this.put(key, task);
    }

    public final void removeTask(DownloadTask task) {
        String key = DownloadTask.buildKey(task.key, task.size);
        this.remove(key);
    }
}
