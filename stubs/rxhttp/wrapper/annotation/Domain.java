// Stands in for rxhttp.wrapper.annotation.Domain (not served here): names a base-URL field. The RxHttp
// stand-in reads RxHttpUtils.baseUrl directly, as the generated code would.
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Domain {
  String name();
}
