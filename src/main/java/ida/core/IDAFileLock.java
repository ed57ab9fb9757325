/*
 * Guards against two running instances with an OS file lock on ida.lock in the app data folder.
 * The lock is held from openIDALockFileWriter until release, which also deletes the file.
 */
package ida.core;

import ida.base.config.PathResolver;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;

import org.apache.log4j.Logger;

public class IDAFileLock {

  private static final Logger log = Logger.getLogger(IDAFileLock.class);

  private static boolean firstInstance = true;
  private static FileChannel channel;
  private static FileLock lock;

  private static File lockFile() {
    return new File(PathResolver.getAppDataDir(), "ida.lock");
  }

  public static synchronized boolean openIDALockFileWriter() {
    File file = lockFile();
    // Checked before opening, because opening with CREATE makes the file exist.
    firstInstance = !file.exists();
    try {
      channel = FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
      // tryLock gives null when another process holds the lock, and that null becomes the false
      // result.
      lock = channel.tryLock();
    } catch (IOException | OverlappingFileLockException e) {
      log.warn("cannot lock " + file, e);
    }
    return lock != null;
  }

  /** False when the lock file was there before: another instance runs or one did not end properly. */
  public static boolean isFirstInstance() {
    return firstInstance;
  }

  public static synchronized void release() {
    if (lock == null) {
      return;
    }
    try {
      lock.release();
      channel.close();
      // Cleared before the file is deleted, so a second release call returns at once.
      lock = null;
      lockFile().delete();
    } catch (IOException e) {
      log.warn("cannot release " + lockFile(), e);
    }
  }
}
