// Stands in for rxhttp.wrapper.annotation.Parser (not served here): names a response parser. The RxHttp
// stand-in calls the "Response" parser through RxHttpJsonParam.toObservableResponse.
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Parser {
  String name();

  Class<?>[] wrappers() default {};
}
