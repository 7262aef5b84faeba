/*
 * Keeps a registry of image names and resource paths in two parallel vectors, choosing a smaller
 * or larger image set by screen size. loadImage loads one path per call and appends the result, so
 * loadedImages stays aligned with the names only if it is called for indices 0, 1, 2 and so on in
 * order. getImage returns the loaded image for a registered name and loads any other name directly
 * from "/name.png".
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
  private Vector resourceNames = new Vector();
  private Vector resourcePaths = new Vector();
  private Vector loadedImages = new Vector();
  /**
   * This must be set before registerResources, which reads its screen size.
   */
  public GameApp screenInfo;

  public final void registerResources() {
    String prefix = "s09";
    
    // Screens of at least 238x204 use the "s17" images; smaller ones use "s09".
    if((this.screenInfo.screenWidth >= 238) && (this.screenInfo.screenHeight >= 204))
    {
      prefix = "s17";
    }

    addResource("bs", prefix + "/bs");
    addResource("bb", prefix + "/bb");
    // "gnd" is registered without a size prefix and is loaded from "/gnd.png".
    addName("gnd");
    addResource("bnf", prefix + "/bnf");
    addResource("bnb", prefix + "/bnb");
    addResource("x", prefix + "/x");
    addResource("w", prefix + "/w");
    addResource("bl", prefix + "/bl");
    for (int i = 0; i < 8; i++) {
      addResource("h" + i, prefix + "/h" + i);
    }
  }

  public final int count() {
    return this.resourceNames.size();
  }

  private void addName(String name) {
    this.resourceNames.addElement(name);
    this.resourcePaths.addElement(name);
  }

  private void addResource(String name, String path) {
    this.resourceNames.addElement(name);
    this.resourcePaths.addElement(path);
  }

  public final void loadImage(int index) {
    String path = (String)this.resourcePaths.elementAt(index);
    Image image = null;
    try {
      image = Image.createImage("/" + path + ".png");
    } catch (IOException ex) {
      // a missing image is stored as null
    }
    // A null is appended even for a missing image, which keeps the indices aligned.
    this.loadedImages.addElement(image);
  }

  private static Image loadImageFile(String path) {
    Image image = null;
    try {
      image = Image.createImage("/" + path + ".png");
    } catch (IOException ex) {
      // a missing image is returned as null
    }
    return image;
  }

  public final Image getImage(String name) {
    // A registered name is read from loadedImages, which requires that loadImage has already run
    // for its index.
    for (int index = 0; index < count(); index++) {
      if(name.equals(this.resourceNames.elementAt(index))) {
        return (Image)this.loadedImages.elementAt(index);
      }
    }
    return loadImageFile(name);
  }
}
