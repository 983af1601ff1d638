package com.alsalio.nktms.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the TMS service a request calls (service, or api and method of the older requests), the
 * class its data decodes to, and the key of the list inside data when the answer is a list.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TMSApi {
    String service() default "";

    String api() default "";

    String method() default "";

    String items() default "";

    Class clazz() default Object.class;
}
