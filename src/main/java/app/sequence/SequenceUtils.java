/*
 * Static helpers that give Java callers short names for Kotlin sequence operations: turning an
 * iterator into a sequence and back to an Iterable or List, skipping leading elements, mapping,
 * and joining into a string. The class extends SequenceOperations, so its inherited static methods
 * can also be reached through SequenceUtils. It keeps no state, and each helper returns whatever
 * the delegate returns.
 */
package app.sequence;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import app.sequence.SequenceOperations;

public final class SequenceUtils extends SequenceOperations {
   /**
    * Every method here forwards to SequencesKt or SequenceOperations, passing arguments through unchanged.
    */
   public static <T> Sequence<T> fromIterator(Iterator<? extends T> iterator) {
      // Kotlin's asSequence over an iterator yields a sequence that can be iterated only once,
      // because the iterator itself is consumed.
      return SequencesKt.asSequence(iterator);
   }

   public static <T> Iterable<T> toIterable(Sequence<? extends T> sequence) {
      return SequenceOperations.asIterable(sequence);
   }

   /**
    * Skips the first count elements; for example, count 2 on a, b, c leaves just c.
    */
   public static <T> Sequence<T> subSequence(Sequence<? extends T> sequence, int count) {
      return SequenceOperations.drop(sequence, count);
   }

   /**
    * defaultsMask and marker are passed to SequenceOperations.joinToString exactly as given.
    */
   public static String join(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int defaultsMask, Object marker) {
      return SequenceOperations.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker);
   }

   public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
      return SequenceOperations.map(sequence, transform);
   }

   public static <T> List<T> toList(Sequence<? extends T> sequence) {
      return SequenceOperations.toList(sequence);
   }

}
