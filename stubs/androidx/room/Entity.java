/* Stand-in for the Room persistence library's table annotation (outside library): marks the class only. */
package androidx.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Entity {
}
