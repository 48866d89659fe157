package okio;

abstract class SegmentPool {
  static long byteCount;
  static Segment head;

  /**
   * A segment that still has a successor or a non-null g is rejected; one with d set is never
   * pooled.
   */
  static void recycle(Segment segment) {
    if (segment.next != null || segment.g != null) {
      throw new IllegalArgumentException();
    } else if (!segment.d) {
      Class cls = SegmentPool.class;
      synchronized (cls) {
        long j = byteCount;
        long j2 = ((long) 8192) + j;
        // the pool keeps at most 64 KiB of segments
        if (j2 > 65536) {
        } else {
          byteCount = j + ((long) 8192);
          segment.next = head;
          // Resetting c and b empties the segment so the next take() starts from zero.
          segment.c = 0;
          segment.b = 0;
          head = segment;
        }
      }
    }
  }

  /**
   * Falls back to a fresh Segment when the pool is empty, so the caller always gets one.
   */
  static Segment take() {
    synchronized (SegmentPool.class) {
      Segment segment = head;
      if (segment != null) {
        head = segment.next;
        segment.next = null;
        byteCount -= (long) 8192;
        return segment;
      }
    }
    return new Segment();
  }
}
