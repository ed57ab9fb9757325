/*
 * Starts the application with a console log layout of timestamp, level, thread, abbreviated logger
 * and message.
 */
package ida.starter;

import org.apache.log4j.EnhancedPatternLayout;

public class IDA {

  public static final EnhancedPatternLayout terminalLayout = new EnhancedPatternLayout("%d{ISO8601} %-5p [%t] %c{1.}: %m%n");

  public static void main(String[] args) {
    IDAStarter.startIDA(args, terminalLayout);
  }


}
