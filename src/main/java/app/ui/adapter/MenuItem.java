/*
 * Holds one drawer row's data: an icon resource (0 means no icon), its text style, the activity to
 * start (null means none), and the type that HomeMenuAdapter reads for divider and weight.
 */
package app.ui.adapter;

public class MenuItem {
  public TextStyle style;
  public Class activityClass;
  public int type;
  public int iconRes;

  public MenuItem(int iconRes, TextStyle style, Class activityClass, int type) {
    this.iconRes = iconRes;
    this.style = style;
    this.activityClass = activityClass;
    this.type = type;
  }

  public static class TextStyle {
    public String text;
    public int color;
    public float textSize;

    public TextStyle(String text, int color, float textSize) {
      this.text = text;
      this.color = color;
      this.textSize = textSize;
    }
  }
}
