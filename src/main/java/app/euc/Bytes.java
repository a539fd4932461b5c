/*
 * Static helpers for decoding wheel data. They widen signed bytes, shorts and ints to their
 * unsigned values by masking, read a string from a ByteBuffer's backing array, and format byte
 * arrays as grouped hex for logs; the $default methods supply default arguments.
 */
package app.euc;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class Bytes {
   public static final float unsignedByteToFloat(byte value) {
      // In Java the byte 0xFF is -1; the mask turns it into 255.
      int unsigned = value & 255;
      return (float)unsigned;
   }

   public static final float unsignedIntToFloat(int value) {
      // The value is widened to long before masking, so -1 becomes 4294967295. As a float that
      // rounds to 4.2949673E9, since float keeps only 24 bits of precision.
      long unsigned = value & 0xFFFFFFFFL;
      return (float)unsigned;
   }

   public static final float unsignedShortToFloat(short value) {
      int unsigned = value & '\uffff';
      return (float)unsigned;
   }

   /**
    * Reads at an absolute index into the backing array, ignoring the buffer's position and array
    * offset. array() fails for buffers without an accessible array, and a range past the end
    * throws.
    */
   public static final String readString(ByteBuffer byteBuffer, int offset, int length, Charset charset) {
      Intrinsics.checkNotNullParameter(byteBuffer, "<this>");
      Intrinsics.checkNotNullParameter(charset, "charset");
      byte[] bytes = new byte[length];
      byte[] source = byteBuffer.array();
      Intrinsics.checkNotNullExpressionValue(source, "this.array()");
      ArraysKt.copyInto(source, bytes, 0, offset, length + offset);
      return new String(bytes, charset);
   }

   /**
    * Bit 2 reads from offset to the end of the backing array, and bit 4 decodes as US-ASCII;
    * offset has no default.
    */
   public static String readString$default(ByteBuffer byteBuffer, int offset, int length, Charset charset, int mask, Object unused) {
      if ((mask & 2) != 0) {
         length = byteBuffer.array().length - offset;
      }

      if ((mask & 4) != 0) {
         charset = StandardCharsets.US_ASCII;
         Intrinsics.checkNotNullExpressionValue(charset, "US_ASCII");
      }

      return readString(byteBuffer, offset, length, charset);
   }

   public static final int unsignedByteToInt(byte value) {
      return value & 255;
   }

   public static final int unsignedShortToInt(short value) {
      return value & '\uffff';
   }

   /**
    * Example with skipZeros and groupSize 4 on bytes 01 00 AB 02 10: "01 .. AB 02 | 10". A
    * groupSize below 4 is raised to 4, no separator follows the last byte, and trim drops the
    * final space.
    */
   public static final String hexDump(byte[] bytes, boolean skipZeros, int groupSize) {
      Intrinsics.checkNotNullParameter(bytes, "<this>");
      char[] digits = "0123456789ABCDEF".toCharArray();
      Intrinsics.checkNotNullExpressionValue(digits, "toCharArray(...)");
      StringBuffer result = new StringBuffer();
      int length = bytes.length;
      int count = 0;

      for(int index = 0; index < length; ++index) {
         byte current = bytes[index];
         ++count;
         if (current == 0 && skipZeros) {
            result.append(".. ");
         } else {
            int low = current & 15;
            // Masking with 240 before the shift keeps a negative byte's sign bits out of the high
            // nibble, so 0xF0 yields 15, not -1.
            int high = (current & 240) >>> 4;
            result.append(digits[high]);
            result.append(digits[low]);
            result.append(" ");
         }

         // separator between groups of bytes
         if (count % RangesKt.coerceAtLeast(groupSize, 4) == 0 && count < bytes.length) {
            result.append("| ");
         }
      }

      String text = result.toString();
      Intrinsics.checkNotNullExpressionValue(text, "result.toString()");
      return StringsKt.trim((CharSequence)text).toString();
   }

   /**
    * Defaults: bit 1 gives skipZeros true, bit 2 gives groups of 10.
    */
   public static String hexDump$default(byte[] bytes, boolean skipZeros, int groupSize, int mask, Object unused) {
      if ((mask & 1) != 0) {
         skipZeros = true;
      }

      if ((mask & 2) != 0) {
         groupSize = 10;
      }

      return hexDump(bytes, skipZeros, groupSize);
   }
}
