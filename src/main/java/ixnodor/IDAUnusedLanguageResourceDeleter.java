/*
 * Gives the base unused-resource deleter a synchronizer that has no progress window and has
 * removal enabled. main initialises application info and then only constructs the deleter, so any
 * work happens from the superclass constructor.
 */
package ixnodor;

import ida.starter.ApplicationLoader;

import java.io.IOException;

import tf.tools.CodeConfigSynchronizer;
import tf.tools.UnusedLanguageResourceDeleter;

public class IDAUnusedLanguageResourceDeleter extends UnusedLanguageResourceDeleter {

  public IDAUnusedLanguageResourceDeleter() throws IOException {
    super();
  }
  @Override
  protected CodeConfigSynchronizer getCodeConfigSynchronizer() {
    return new IDACodeConfigSynchronizer(null, true);
  }

  public static void main(String[] args) throws IOException {
    ApplicationLoader.staticInitApplicationInfoObject();
    new IDAUnusedLanguageResourceDeleter();
  }

}
