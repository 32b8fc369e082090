package app.dispatch2;

import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;

/** Parameters that apply to seeking. */
public final class SeekParameters {

  /** Exact seeking with no tolerance. */
  public static final SeekParameters EXACT = new SeekParameters(0, 0);

  static {
    // Further presets are built here but not kept.
    new SeekParameters(Long.MAX_VALUE, Long.MAX_VALUE);
    new SeekParameters(Long.MAX_VALUE, 0);
    new SeekParameters(0, Long.MAX_VALUE);
  }

  /** The maximum time that the actual position may precede the requested seek position, in microseconds. */
  public final long toleranceBeforeUs;
  /** The maximum time that the actual position may exceed the requested seek position, in microseconds. */
  public final long toleranceAfterUs;

  /**
   * Creates new seek parameters.
   *
   * @param toleranceBeforeUs The maximum time that the actual position seeked to may precede the
   *     requested seek position, in microseconds. Must be non-negative.
   * @param toleranceAfterUs The maximum time that the actual position seeked to may exceed the
   *     requested seek position, in microseconds. Must be non-negative.
   */
  public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
    // Negative tolerances are rejected. Long.MAX_VALUE is accepted, and the overflow clamps in
    // resolveSeekPositionUs exist for it.
    Preconditions.checkArgument(toleranceBeforeUs >= 0);
    Preconditions.checkArgument(toleranceAfterUs >= 0);
    this.toleranceBeforeUs = toleranceBeforeUs;
    this.toleranceAfterUs = toleranceAfterUs;
  }

  /**
   * Resolves the actual seek position to use given two candidate sync positions.
   *
   * @param positionUs The seek position in microseconds being requested.
   * @param firstSyncUs The first candidate sync position, in microseconds.
   * @param secondSyncUs The second candidate sync position, in microseconds.
   * @return The resolved seek position.
   */
  public long resolveSeekPositionUs(long positionUs, long firstSyncUs, long secondSyncUs) {
    // Zero tolerance on both sides means exact seeking: the requested position is returned and
    // both sync candidates are ignored.
    if (toleranceBeforeUs == 0 && toleranceAfterUs == 0) {
      return positionUs;
    }
    // With a non-negative tolerance this can only overflow for a negative position. For example,
    // -10 minus Long.MAX_VALUE wraps to a large positive value, which the check below resets to
    // Long.MIN_VALUE.
    long minPositionUs = positionUs - toleranceBeforeUs;
    // Clamp to Long.MIN_VALUE when the subtraction overflows.
    if (((toleranceBeforeUs ^ positionUs) & (positionUs ^ minPositionUs)) < 0) {
      minPositionUs = Long.MIN_VALUE;
    }
    // This can only overflow for a positive position. For example, 10 plus Long.MAX_VALUE wraps
    // negative, which the check below resets to Long.MAX_VALUE.
    long maxPositionUs = positionUs + toleranceAfterUs;
    // Clamp to Long.MAX_VALUE when the addition overflows.
    if (((toleranceAfterUs ^ maxPositionUs) & (positionUs ^ maxPositionUs)) < 0) {
      maxPositionUs = Long.MAX_VALUE;
    }
    // Both bounds are inclusive, so a sync point exactly at either tolerance edge is accepted.
    boolean firstSyncPositionValid = minPositionUs <= firstSyncUs && firstSyncUs <= maxPositionUs;
    boolean secondSyncPositionValid = minPositionUs <= secondSyncUs && secondSyncUs <= maxPositionUs;
    if (firstSyncPositionValid && secondSyncPositionValid) {
      // On a tie the first candidate wins. With position 100 and syncs 90 and 110, the result is
      // 90.
      if (Math.abs(firstSyncUs - positionUs) <= Math.abs(secondSyncUs - positionUs)) {
        return firstSyncUs;
      } else {
        return secondSyncUs;
      }
    } else if (firstSyncPositionValid) {
      return firstSyncUs;
    } else if (secondSyncPositionValid) {
      return secondSyncUs;
    } else {
      // If neither candidate is in range, the earliest allowed position is returned. With position
      // 1000, tolerance 100 before and syncs 500 and 2000 both out of range, the result is 900.
      return minPositionUs;
    }
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    SeekParameters other = (SeekParameters) obj;
    return toleranceBeforeUs == other.toleranceBeforeUs && toleranceAfterUs == other.toleranceAfterUs;
  }

  @Override
  public int hashCode() {
    // Only the low 32 bits of each tolerance feed the hash. Equal objects still get equal hashes,
    // as equals requires.
    int result = (int) toleranceBeforeUs;
    result = 31 * result + (int) toleranceAfterUs;
    return result;
  }

}
