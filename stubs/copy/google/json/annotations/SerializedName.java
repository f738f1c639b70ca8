/*
 * Stand-in for Gson's SerializedName under the name the code imports: the JSON name of a field,
 * read by copy.google.json.JSON's field naming.
 */
package copy.google.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
    String value();
}
