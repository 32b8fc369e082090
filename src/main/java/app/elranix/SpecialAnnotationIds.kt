package app.elranix

import R8.p_2
import e9.b_2
import java.util.LinkedHashSet

// Top-level class ids built from the annotation names in p_2.
object SpecialAnnotationIds {
  @JvmField
  val annotationClassIds: LinkedHashSet<b_2>

  @JvmField
  val repeatableAnnotationId: b_2

  init {
    // LinkedHashSet keeps this listing order and drops duplicate ids.
    val names = listOf(p_2.a, p_2.h, p_2.i, p_2.c, p_2.d, p_2.f)

    val ids = LinkedHashSet<b_2>()
    for (name in names) {
      ids.add(b_2.j(name))
    }
    annotationClassIds = ids

    // Built apart from the set, so it is not a member of annotationClassIds.
    repeatableAnnotationId = b_2.j(p_2.g)
  }
}
