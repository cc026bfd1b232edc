/*
 * Holds one companion ad's markup, width, height, and view and click tracker strings as mutable
 * fields, with a getter and setter for each and a toString that prints every field.
 */
package app.ads;

public final class AdResponseCompanion
{
  private String adm;
  private int width;
  private int height;
  private String trackerView;
  private String trackerClick;

  public void setWidth(int width) { this.width = width; }

  public int getWidth() { return width; }

  public String getAdm()
  {
    return adm;

  }

  @Override
  public String toString() {
    return "AdResponseCompanion{" + "adm='" + adm + '\'' + ", width=" + width + ", height=" + height + ", trackerView='" + trackerView + '\'' + ", trackerClick='" + trackerClick + '\'' + '}';
  }

  public String getTrackerView() { return trackerView; }

  public void setTrackerView(String trackerView) { this.trackerView = trackerView; }

  public int getHeight() {return height; }

  public void setAdm(String adm) {
    // Null and empty markup are both stored as null, so getAdm needs only a null check: setAdm("")
    // then getAdm() returns null.
    if (adm == null || adm.isEmpty()) {
      this.adm = null;
      return;
    }

    this.adm = adm;
  }

  public String getTrackerClick() { return trackerClick; }

  public void setTrackerClick(String trackerClick) { this.trackerClick = trackerClick; }

  public void setHeight(int height) { this.height = height; }
}
