// Stand-in for the native WebRTC engine: org.webrtc.CalledByNative, a plain stand-in that lets the
// project's code run. Marks members that native code calls.
package org.webrtc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
  String value() default "";
}
