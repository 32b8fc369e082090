package app.elranix

import R8.o_2
import e9.b_2
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.kotlin.g_2

// Sets the flag when an annotation with the class id o_2.b is visited.
class AnnotationVisitedFlagCallback(val flag: Ref.BooleanRef) : g_2.c_2 {
  /**
   * Returning null supplies no argument visitor. The flag only ever goes to true.
   */
  override fun b(classId: b_2, source: N8.b_2): g_2.a_2? {
    if (classId == o_2.b) {
      flag.element = true;
    }
    return null;
  }

  override fun a() {}
}
