package Xe;

import org.greenrobot.greendao.Property;

/**
 * A column of an entity table: cursor ordinal, Java type, property name, key flag and column
 * name. The greenDAO Property it extends builds the WHERE conditions (eq, like, in, ...).
 */
public class b_2 extends Property {

    public b_2(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
