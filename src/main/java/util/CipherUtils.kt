package util

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES for the data the app keeps on the device (the signed-in user): the key is derived from the
 * given text (the package name), and each stored value carries its own random IV before the
 * cipher text, Base64-encoded.
 */
object CipherUtils {

    private fun key(keyText: String) =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyText.toByteArray()).copyOf(16), "AES")

    @JvmStatic
    fun encryptAes(plainText: String?, keyText: String): String? {
        plainText ?: return null
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key(keyText), IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(plainText.toByteArray()), Base64.NO_WRAP)
    }

    /** Null when the value is missing or can't be decrypted with this key. */
    @JvmStatic
    fun decryptAes(cipherText: String?, keyText: String): String? {
        cipherText ?: return null
        return try {
            val bytes = Base64.decode(cipherText, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key(keyText), IvParameterSpec(bytes.copyOf(16)))
            String(cipher.doFinal(bytes.copyOfRange(16, bytes.size)))
        } catch (e: Exception) {
            null
        }
    }
}
