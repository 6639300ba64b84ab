// Stand-in for the Shumei SDK's PayloadKey annotation (com.ishumei.payload), which is not served: it names the
// key a Payload field's value is sent under; kept at run time so the key can be read by reflection.
package com.ishumei.payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The key name a field's value carries. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PayloadKey {
    String name();
}
