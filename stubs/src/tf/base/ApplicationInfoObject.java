// Stand-in for the tf translation library (no registry serves it): the application's property bag.
package tf.base;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApplicationInfoObject {

  private static final ApplicationInfoObject INSTANCE = new ApplicationInfoObject();

  private final Map<String, Object> properties = new HashMap<>();
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  public static ApplicationInfoObject getInstance() {
    return INSTANCE;
  }

  private synchronized void set(String name, Object value) {
    pcs.firePropertyChange(name, properties.put(name, value), value);
  }

  private synchronized Object get(String name) {
    return properties.get(name);
  }

  public String getProperty(String name) {
    return (String) get(name);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    pcs.addPropertyChangeListener(l);
  }

  public void setExecutionDir(File dir) {
    set("executionDirectory", dir.getPath());
  }

  public void setCurrentLanguage(Locale l) {
    set("currentLanguage", l);
  }

  public Locale getCurrentLanguage() {
    Locale l = (Locale) get("currentLanguage");
    return l != null ? l : getDefaultLanguage();
  }

  public void setDefaultLanguage(Locale l) {
    set("defaultLanguage", l);
  }

  public Locale getDefaultLanguage() {
    Locale l = (Locale) get("defaultLanguage");
    return l != null ? l : Locale.GERMAN;
  }

  public void setLogLanguage(Locale l) {
    set("logLanguage", l);
  }

  public void setLanguageResourceDirectory(File dir) {
    set("languageResourceDirectory", dir);
  }

  public File getLanguageResourceDirectory() {
    return (File) get("languageResourceDirectory");
  }

  public void setReadLanguageResources(boolean read) {
    set("readLanguageResources", read);
  }

  public boolean isReadLanguageResources() {
    return !Boolean.FALSE.equals(get("readLanguageResources"));
  }

  public void setDefaultClass(Class<?> c) {
    set("defaultClass", c);
  }
}
