/*
 * Starts IDA with -dir=deploy in a child JVM that runs headless, uses English and has a temp
 * folder as both home and temp dir. Each run must exit with 0, and the test then checks the output
 * and the files left under home/.ida. The cases are a first start that copies the config, creates
 * the database and log and stops at the licence check; a lock file left behind; and config folders
 * whose version.info is older than the release, which must be updated while existing values are
 * kept.
 */
package ida.starter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ida.base.config.PathResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start, headless in a child JVM, as "IDA -dir=deploy" with a home of its own. */
class StartTest {

  @TempDir
  Path home;

  /**
   * classPathFirst goes ahead of the test class path, so a resource in it is found before one of
   * the same name further on.
   */
  private String start(String classPathFirst) throws Exception {
    List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-Djava.awt.headless=true", "-Duser.home=" + home, "-Djava.io.tmpdir=" + home, "-Duser.language=en",
        "-cp", classPathFirst + System.getProperty("java.class.path"), IDA.class.getName(), "-dir=deploy"));
    Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All output is read before waiting, so the child cannot block on a full pipe; it ends when
    // the child closes its output.
    String out = new String(process.getInputStream().readAllBytes());
    // The output becomes the failure message, so a non-zero exit shows what the child printed.
    assertEquals(0, process.waitFor(), out);
    return out;
  }

  private Path ida(String file) {
    return home.resolve(".ida").resolve(file);
  }

  @Test
  void firstStartEndsAtLicenceCheck() throws Exception {
    String out = start("");
    assertTrue(out.contains("no licence"), out);
    assertTrue(Files.readString(ida("config/general.properties")).contains("language=en"));
    assertTrue(Files.exists(ida("config/protocols/basic.xml")));
    assertTrue(Files.exists(ida("db/ida.mv.db")));
    assertTrue(Files.readString(ida("logs/IDA.log")).contains("Setting language to en"));
    assertFalse(Files.exists(ida("ida.lock")), "the shutdown hook releases the lock");
  }

  @Test
  void lockLeftBehindAsksAndEnds() throws Exception {
    Files.createDirectories(ida(""));
    Files.createFile(ida("ida.lock"));
    String out = start("");
    assertTrue(out.contains("IDA läuft bereits oder wurde nicht richtig beendet"), out);
    // The start stops at the lock question, before the database is created, so no db folder
    // exists.
    assertFalse(Files.exists(ida("db")));
  }

  @Test
  void olderConfigIsUpdated() throws Exception {
    PathResolver.copyMissing(Path.of("deploy/config").toFile(), ida("config").toFile());
    // The config is marked 1.5.3, and the update must write 1.5.4. The edited general.properties
    // and the deleted file show what the update keeps and what it restores.
    Files.writeString(ida("config/version.info"), "version=1.5.3\n");
    Files.writeString(ida("config/general.properties"), "smtpPort=2525\n");
    Files.delete(ida("config/measurementObjects.xml"));
    String out = start("");
    assertTrue(out.matches("(?s).*Update finished after \\d+ms with state = DONE.*"), out);
    assertTrue(Files.exists(ida("config/measurementObjects.xml")));
    assertTrue(Files.readString(ida("config/version.info")).contains("version=1.5.4"));
    assertTrue(Files.readString(ida("config/general.properties")).contains("smtpPort=2525"));
  }

  @Test
  void configOlderThanTheInstalledReleaseIsUpdated() throws Exception {
    PathResolver.copyMissing(Path.of("deploy/config").toFile(), ida("config").toFile());
    Files.writeString(ida("config/version.info"), "version=1.9.0\n");
    // Put first on the child's class path, this file makes 1.10.0 the installed version. Compared
    // part by part it is newer than 1.9.0, although as text it sorts before it.
    Files.writeString(home.resolve("version.properties"), "version=1.10.0\n");
    String out = start(home + File.pathSeparator);
    assertTrue(out.contains("Try to start update to installed version '1.10.0'"), out);
  }
}
