package android.matchclub.ru.matchtv.rest.model.vitrina;

/**
 * A channel of the partner showcase.
 */
public class VitrinaItem {
}
