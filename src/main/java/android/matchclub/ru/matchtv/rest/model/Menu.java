package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;

/**
 * An entry of a side or tab menu: its title, the object it stands for (a position, a category, a
 * programme), whether it is the chosen one and whether it is locked.
 */
public class Menu extends BaseObject {

    private String name;
    private Object obj;
    private boolean checked;
    private boolean lock;

    @Override
    public int getObjectType() {
        return ObjectTypes.MENU;
    }

    /**
     * Nothing is parcelled: the item only travels inside the lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Menu(String name) {
        this.name = name;
    }

    public Menu(String name, Object obj, boolean checked) {
        this.name = name;
        this.obj = obj;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public Object getObj() {
        return obj;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
