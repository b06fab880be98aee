/* Stand-in for the Room persistence library's primary key annotation (outside library): marks the field only. */
package androidx.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
