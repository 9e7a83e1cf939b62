// Stands in for rxhttp.wrapper.parse.TypeParser (not served here): a parser that knows the type it
// produces, given directly or taken from a subclass's type argument.
package rxhttp.wrapper.parse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeParser<T> implements Parser<T> {
  protected final Type[] types;

  protected TypeParser() {
    Type superclass = getClass().getGenericSuperclass();
    if (!(superclass instanceof ParameterizedType)) {
      throw new IllegalStateException("Missing type parameter on " + getClass().getName());
    }
    types = ((ParameterizedType) superclass).getActualTypeArguments();
  }

  protected TypeParser(Type type) {
    types = new Type[] {type};
  }
}
