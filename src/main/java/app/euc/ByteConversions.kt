@file:JvmName("ByteConversionsKt")

package app.euc

import java.nio.ByteBuffer
import java.nio.charset.Charset

// Kotlin forms of the Bytes helpers, used by the wheel protocol classes. Functions named like an
// extension but taking the value as an argument carry a JVM name of their own.

fun ByteArray.toHexString(skipZeros: Boolean = true, groupSize: Int = 10): String = Bytes.hexDump(this, skipZeros, groupSize)

@JvmName("toHexStringOf")
fun toHexString(bytes: ByteArray): String = bytes.toHexString()

fun ByteBuffer.readString(offset: Int = 0, length: Int = array().size - offset, charset: Charset = Charsets.US_ASCII): String =
    Bytes.readString(this, offset, length, charset)

@JvmName("readStringOf")
fun readString(buffer: ByteBuffer, offset: Int, length: Int = buffer.array().size - offset): String = buffer.readString(offset, length)

fun unsignedByteToInt(value: Byte): Int = Bytes.unsignedByteToInt(value)

fun unsignedShortToInt(value: Short): Int = Bytes.unsignedShortToInt(value)

fun Byte.unsignedByte(): Int = toInt() and 0xFF

@JvmName("unsignedByteOf")
fun unsignedByte(value: Byte): Int = value.unsignedByte()

fun Short.unsignedShort(): Int = toInt() and 0xFFFF

@JvmName("unsignedShortOf")
fun unsignedShort(value: Short): Int = value.unsignedShort()

fun Int.unsignedInt(): Long = toLong() and 0xFFFFFFFFL

fun Short.toUnsigned(): Int = unsignedShort()

fun Int.toUnsigned(): Long = unsignedInt()

fun Byte.signedByte(): Int = toInt()

fun Short.signedShort(): Int = toInt()

// The decode* readers take the raw value as unsigned.
fun decodeByte(value: Byte): Int = value.unsignedByte()

fun decodeShort(value: Short): Int = value.unsignedShort()

fun decodeInt(value: Int): Long = value.unsignedInt()

// A packed date (years since 2000 << 9 | month << 5 | day) as a non-negative number.
fun unpackDate(value: Short): Int = value.unsignedShort()
