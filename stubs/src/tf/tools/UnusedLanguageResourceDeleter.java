// Stand-in for the tf translation library (no registry serves it): removes the unused texts.
package tf.tools;

import java.io.IOException;

import org.apache.log4j.Logger;

public abstract class UnusedLanguageResourceDeleter {

  private static final Logger log = Logger.getLogger(UnusedLanguageResourceDeleter.class);

  public UnusedLanguageResourceDeleter() throws IOException {
    CodeConfigSynchronizer sync = getCodeConfigSynchronizer();
    sync.run();
    sync.removed.forEach(r -> log.info("removed " + r));
    log.info(sync.removed.size() + " unused language entries removed");
  }

  protected abstract CodeConfigSynchronizer getCodeConfigSynchronizer();
}
