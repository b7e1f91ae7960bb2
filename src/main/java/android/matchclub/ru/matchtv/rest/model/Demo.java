/*
 * Class with no fields or methods; it carries no data.
 */
package android.matchclub.ru.matchtv.rest.model;

public class Demo {

}
