package app.sequence;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import app.sequence.j_2;

public final class SequenceUtils extends j_2 {
   /**
    * Every method here forwards to SequencesKt or j_2, passing arguments through unchanged.
    */
   public static <T> Sequence<T> fromIterator(Iterator<? extends T> iterator) {
      return SequencesKt.asSequence(iterator);
   }

   public static <T> Iterable<T> toIterable(Sequence<? extends T> sequence) {
      return j_2.c(sequence);
   }

   public static <T> Sequence<T> subSequence(Sequence<? extends T> sequence, int count) {
      return j_2.d(sequence, count);
   }

   /**
    * defaultsMask and marker are passed to j_2.g exactly as given.
    */
   public static String join(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int defaultsMask, Object marker) {
      return j_2.g(sequence, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker);
   }

   public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
      return j_2.h(sequence, transform);
   }

   public static <T> List<T> toList(Sequence<? extends T> sequence) {
      return j_2.j(sequence);
   }

}
