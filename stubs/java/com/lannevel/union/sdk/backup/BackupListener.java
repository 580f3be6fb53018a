// Stand-in for the union ad SDK's com.lannevel.union.sdk.backup.BackupListener (outside code): the waterfall's
// hook for trying a backup network when one fails.
package com.lannevel.union.sdk.backup;

public interface BackupListener {
    void await();

    boolean isCallError();

    void onBackupList(String source);
}
