/*
 * Wraps the file of one photo.
 */
package ida.data.photo;

import java.io.File;

public class Photo {

  private final File file;

  public Photo(File file) {
    this.file = file;
  }

  public String toPhotoFileStr() {
    // Returns the path as the File was built with it, so a relative path stays relative.
    return file.getPath();
  }
}
