package app.sequence;

import java.util.Iterator;
import java.util.List;

import tc.l_2;

import app.sequence.d_2;
import app.sequence.h_2;
import app.sequence.j_2;

public final class SequenceUtils extends j_2 {
   /**
    * Every method here forwards to h_2 or j_2, passing arguments through unchanged.
    */
   public static <T> d_2<T> fromIterator(Iterator<? extends T> iterator) {
      return h_2.a(iterator);
   }

   public static <T> Iterable<T> toIterable(d_2<? extends T> sequence) {
      return j_2.c(sequence);
   }

   public static <T> d_2<T> subSequence(d_2<? extends T> sequence, int count) {
      return j_2.d(sequence, count);
   }

   /**
    * defaultsMask and marker are passed to j_2.g exactly as given.
    */
   public static String join(d_2 sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, l_2 transform, int defaultsMask, Object marker) {
      return j_2.g(sequence, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker);
   }

   public static <T, R> d_2<R> map(d_2<? extends T> sequence, l_2<? super T, ? extends R> transform) {
      return j_2.h(sequence, transform);
   }

   public static <T> List<T> toList(d_2<? extends T> sequence) {
      return j_2.j(sequence);
   }

}
