// Stand-in for the tf translation library (no registry serves it): one text of one language.
package tf.translator;

public class Translation {

  public enum State {
    NEW, TRANSLATED
  }

  private String translation;
  private State state;

  public Translation(String translation, State state) {
    this.translation = translation;
    this.state = state;
  }

  public String getTranslation() {
    return translation;
  }

  public void setTranslation(String translation) {
    this.translation = translation;
  }

  public State getState() {
    return state;
  }

  public void setState(State state) {
    this.state = state;
  }
}
