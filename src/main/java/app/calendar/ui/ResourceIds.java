package app.calendar.ui;

/**
 * Styleable resource ids
 *
 */
public final class ResourceIds {

    /**
     * Attribute ids of the styleable
     */
    public static final int[] attrIds = {
             2130969145
    };
}
