/*
 * Tests UMH's user messages without a screen. Decisions queued in UMH.MOCKED_USER_DECISIONS answer
 * its questions in order. Choosing the report option on an error sends a mail to a one-shot SMTP
 * listener on a loopback port, and the test checks the transcript that listener records. Once the
 * listener is closed, a second report has no server to reach, and the captured root-logger output
 * must show that the send failed.
 */
package ida.base.gui.basement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ida.config.general.VRCKeys;
import ida.config.general.VariousConfig;
import ida.starter.ApplicationLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

/** Messages, headless, and the report to support over SMTP. */
class UMHTest {

  /**
   * Returned by a queued decision, this text chooses the report option in UMH's question.
   */
  private static final String REPORT = "An den Support melden";

  /** Takes one mail as a minimal SMTP server does; completes with what the client sent. */
  private static CompletableFuture<String> receiveMail(ServerSocket server) {
    return CompletableFuture.supplyAsync(() -> {
      StringBuilder data = new StringBuilder();
      try (Socket socket = server.accept();
          BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
          PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
        // An SMTP client waits for this greeting before it sends its first command.
        out.print("220 test\r\n");
        out.flush();
        boolean inData = false;
        // The loop ends on QUIT or when the client closes, so QUIT itself is neither recorded nor
        // answered.
        for (String line = in.readLine(); line != null && !line.startsWith("QUIT"); line = in.readLine()) {
          data.append(line).append('\n');
          // Tracks the mail body, which runs from DATA to a lone dot: DATA sets inData, body lines
          // keep it true, and "." turns it false again.
          inData = inData ? !line.equals(".") : line.startsWith("DATA");
          // Each command gets one reply: 354 to DATA and 250 to every other line outside the body,
          // including the closing dot. Body lines get no reply.
          if (!inData || line.startsWith("DATA")) {
            out.print(line.startsWith("DATA") ? "354 go\r\n" : "250 ok\r\n");
            out.flush();
          }
        }
      } catch (Exception e) {
        // A socket failure is appended to the transcript rather than failing the future, so the
        // assertion messages print it.
        data.append(e);
      }
      return data.toString();
    });
  }

  @Test
  void mockedDecisionsAnswerInOrderThenNoneWithoutGui() {
    // Decisions are taken first in, first out; the third ask finds the queue empty and must return
    // null.
    UMH.MOCKED_USER_DECISIONS.add(() -> "b");
    UMH.MOCKED_USER_DECISIONS.add(() -> "a");
    assertEquals("b", UMH.ask(Level.INFO, "?", null, true));
    assertEquals("a", UMH.ask(UMH.msg("?")));
    assertNull(UMH.ask(Level.INFO, "?", null, true));
  }

  @Test
  void errorReportedToSupportByMailAndFailureLogged() throws Exception {
    ApplicationLoader.initializeStaticServices();
    StringWriter log = new StringWriter();
    Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
    // Port 0 picks a free port, and binding to loopback keeps the listener local.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      VariousConfig.getInstance().setPropertyValue(VRCKeys.SMTP_PORT, server.getLocalPort());
      // The listener is already waiting before the error is raised; get below blocks until the
      // client sends QUIT or disconnects.
      CompletableFuture<String> mail = receiveMail(server);
      UMH.MOCKED_USER_DECISIONS.add(() -> REPORT);
      UMH.error("Kaputt", new IllegalStateException("boom"));
      String sent = mail.get();
      assertTrue(sent.contains("RCPT TO:<support@localhost>"), sent);
      assertTrue(sent.contains("Subject: Kaputt"), sent);
      assertTrue(sent.contains("IllegalStateException: boom"), sent);
      assertTrue(sent.contains("Java " + System.getProperty("java.version")), sent);
    }
    // The server socket is closed by now, so this report finds nothing on the configured port and
    // the failure must appear in the log.
    UMH.MOCKED_USER_DECISIONS.add(() -> REPORT);
    UMH.warn("Kaputt", null);
    assertTrue(log.toString().contains("cannot send the report to support@localhost"), log.toString());
  }
}
