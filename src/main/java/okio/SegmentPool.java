package okio;

abstract class SegmentPool {
  static long byteCount;
  static Segment head;

  /**
   * A segment that still has a successor or a non-null prev is rejected; a shared one is never
   * pooled.
   */
  static void recycle(Segment segment) {
    if (segment.next != null || segment.prev != null) {
      throw new IllegalArgumentException();
    } else if (!segment.shared) {
      synchronized (SegmentPool.class) {
        long oldByteCount = byteCount;
        long newByteCount = 8192 + oldByteCount;
        // the pool keeps at most 64 KiB of segments
        if (newByteCount > 65536) {
        } else {
          byteCount = oldByteCount + 8192;
          segment.next = head;
          // Resetting limit and pos empties the segment so the next take() starts from zero.
          segment.limit = 0;
          segment.pos = 0;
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
        byteCount -= 8192;
        return segment;
      }
    }
    return new Segment();
  }
}
