package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for AndroidEventBus's subscriber mark (org.simple.eventbus, served nowhere): a method
 * of one parameter that EventBus calls for events posted with this tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Unlike AndroidEventBus, tag has no default here and there is no thread mode.
     */
    String tag();
}
