/*
 * Copies a collection's elements into arrays, trusting the iterator rather than the reported size,
 * so the result holds exactly the elements iterated even when the two disagree. Both functions
 * start from size, fill until the iterator ends, grow by half when it keeps going, and trim or
 * null-terminate when it stops early.
 */
package app.collections

/**
 * Shared zero-length result for every empty input, so no new array is allocated in that case.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

fun <E> Collection<E>.toObjectArray(): Array<Any?> {
   val size = this.size
   if (size == 0) {
      return EMPTY_ARRAY
   }
   // The iterator is checked too because it may yield nothing even when size was nonzero.
   val iterator = this.iterator()
   if (!iterator.hasNext()) {
      return EMPTY_ARRAY
   }
   var result = arrayOfNulls<Any?>(size)
   var i = 0
   while (true) {
      result[i++] = iterator.next()
      if (i >= result.size) {
         if (!iterator.hasNext()) {
            return result
         }
         // Grow by half; when that overflows, fall back to the largest allowed size
         var newSize = (i * 3 + 1) ushr 1
         // Example: at i = 10 the new size is 31 ushr 1 = 15; once i * 3 + 1 passes 2^32 the
         // shifted value wraps to at most i, which selects the cap.
         if (newSize <= i) {
            if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            newSize = Int.MAX_VALUE - 2
         }
         result = result.copyOf(newSize)
      } else {
         if (!iterator.hasNext()) {
            // Fewer elements than size: trim to the i elements actually read.
            return result.copyOf(i)
         }
      }
   }
}

@Suppress("UNCHECKED_CAST")
public fun <T, E : T> Collection<E>.toTypedArray(array: Array<T?>): Array<T?> {
   val size = this.size
   if (size == 0) {
      // Empty collection: the caller's array comes back unchanged except that slot 0 is nulled
      // when it exists.
      if (array.isNotEmpty())
         array[0] = null
      return array
   }
   val iterator = this.iterator()
   if (!iterator.hasNext()) {
      if (array.isNotEmpty())
         array[0] = null
      return array
   }
   // Reuse the caller's array when it can hold size elements; otherwise reflection allocates one
   // with the same runtime component type, so a String array stays a String array.
   var destination = if (size <= array.size) {
      array
   } else {
      java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
   }
   var i = 0
   while (true) {
      destination[i++] = iterator.next()
      if (i >= destination.size) {
         if (!iterator.hasNext()) {
            break
         }
         // Grow by half; when that overflows, fall back to the largest allowed size
         var newSize = (i * 3 + 1) ushr 1
         if (newSize <= i) {
            if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            newSize = Int.MAX_VALUE - 2
         }
         destination = destination.copyOf(newSize)
      } else {
         if (!iterator.hasNext()) {
            // In the caller's array a null right after the last element marks where copied data
            // ends; a newly allocated array is trimmed instead.
            if (destination === array) {
               array[i] = null
               return array
            }
            return destination.copyOf(i)
         }
      }
   }
   return destination
}
