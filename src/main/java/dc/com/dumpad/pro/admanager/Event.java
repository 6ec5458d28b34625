/*
 * Holds one app event as a name plus an integer type code, normally one of the constants below;
 * both fields are public and the constructor sets them directly.
 */
package dc.com.dumpad.pro.admanager;

public class Event {
    public static final int TYPE_ENTER_FOREGROUND = 2;
    public static final int TYPE_PRESS_BACK = 5;
    public static final int TYPE_ACTIVITY_CREATE = 8;
    public static final int TYPE_ACTIVITY_RESUME = 9;
    public static final int TYPE_DRAW = 10;
    public static final int TYPE_SAVE = 11;
    public int type = 0x0;
    public String name = "";

    public Event(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
