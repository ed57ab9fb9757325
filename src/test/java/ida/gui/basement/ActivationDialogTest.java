/*
 * Tests ActivationDialog.activate against an HTTP server run in a child JVM from
 * stubs/LicenceServer.java, which answers every request with 403 and the body "licence key
 * refused". A blank key and a refused key must both return false and log their German message.
 * Neither may leave a licence file in the config folder or an IDALicense instance.
 */
package ida.gui.basement;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ida.config.general.VRCKeys;
import ida.config.general.VariousConfig;
import ida.core.ConfigFolderInfo;
import ida.core.IDALicense;

import java.io.StringWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

/** Activation against the running licence server stand-in, which refuses every key. */
class ActivationDialogTest {

  @Test
  void emptyOrRefusedKeyStoresNoLicence() throws Exception {
    System.setProperty("user.home", Files.createTempDirectory("ida").toString());
    StringWriter log = new StringWriter();
    Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
    int port;
    // A free port is found by binding port 0 and closing the socket again, so that the child
    // server can bind the same port.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "stubs/LicenceServer.java", String.valueOf(port)).redirectErrorStream(true).start();
    try {
      // The child prints its line only after server.start, so reading the first byte waits until
      // it is listening before any request is sent.
      server.getInputStream().read();
      VariousConfig.getInstance().setPropertyValue(VRCKeys.LICENSE_SERVER_URL, "http://localhost:" + port + "/activate");
      assertFalse(ActivationDialog.activate(" "));
      assertTrue(log.toString().contains("Bitte geben Sie einen Lizenzschlüssel ein."), log.toString());
      assertFalse(ActivationDialog.activate("ABCD-1234"));
      assertTrue(log.toString().contains("fehlgeschlagen: licence key refused"), log.toString());
      assertFalse(ConfigFolderInfo.getInfo().getFile(IDALicense.FILE_NAME).exists());
      assertNull(IDALicense.getInstance());
    } finally {
      // The child's HTTP server keeps running after its main returns, so the process is destroyed
      // here.
      server.destroy();
    }
  }
}
