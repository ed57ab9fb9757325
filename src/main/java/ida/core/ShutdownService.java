/*
 * Runs the shutdown steps at most once per service, even when called from several threads, while
 * exit happens on every call that asks for it.
 */
package ida.core;

import ida.io.persistence.PersistenceMakros;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class ShutdownService {

  private static final Logger log = Logger.getLogger(ShutdownService.class);

  private final AtomicBoolean done = new AtomicBoolean();

  /** Closes the persistence and releases the lock file, once; then exits when asked. */
  public void shutdownAll(boolean exit) {
    if (done.compareAndSet(false, true)) {
      log.info("shutting down");
      // A null from getInstance skips closing the persistence.
      if (PersistenceMakros.getInstance() != null) {
        PersistenceMakros.getInstance().close();
      }
      IDAFileLock.release();
    }
    if (exit) {
      System.exit(0);
    }
  }
}
