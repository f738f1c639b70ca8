/*
 * Stand-in for Gson's TypeToken under the name the code imports: an anonymous subclass
 * `new TypeToken<X>() {}` keeps the type X, which getType answers.
 */
package copy.google.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
