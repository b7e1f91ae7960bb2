/*
 * Contract for screens that may handle a back press themselves.
 */
package android.matchclub.ru.matchtv.ui.base;

public interface BackButtonListener {


    boolean onBackPressed();
}
