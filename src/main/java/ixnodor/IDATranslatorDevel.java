/*
 * Development entry point: uses debug-layout logging and runs the translator with the config
 * folder from the execution directory.
 */
package ixnodor;

import ida.base.ApplicationLogService;

public class IDATranslatorDevel {

  public static void main(String[] args) {
    ApplicationLogService.initLogging(ApplicationLogService.debugLayout, null);
    IDATranslator.run(true, args);
  }

}
