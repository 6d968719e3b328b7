/*
 * Registers a JCA provider named AndroidKeyStore that supplies an AES key generator and a key
 * store, both backed by one in-memory map from alias to key. The generator learns its alias from
 * the KeyGenParameterSpec passed to init and files each new key under it. The store looks up,
 * lists and deletes keys in that same map. Because the map lives in an object, keys persist across
 * tests in one JVM, and loading or storing the key store does nothing.
 */
package app.auth

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's part that Robolectric's host lacks: an "AndroidKeyStore" provider that keeps the
 * app's AES keys in memory, as the device keystore keeps them in hardware.
 */
object AndroidKeyStoreHost {
    /**
     * Shared by Generator and Store; it is a plain HashMap with no locking.
     */
    private val keys = HashMap<String, SecretKey>()

    fun install() {
        // Adding the provider only when none of that name exists makes repeated calls from
        // different tests harmless.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(HostProvider())
    }

    class HostProvider : Provider("AndroidKeyStore", "1.0", "keys in memory") {
        init {
            // The JCA creates these classes by name through reflection, so each must stay a public
            // class with a no-argument constructor.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) {}
        /**
         * Any parameter type other than KeyGenParameterSpec throws ClassCastException. The init
         * overloads without parameters leave the alias as it was.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * Thirty-two random bytes make an AES-256 key, stored under the current alias and
         * replacing any earlier key of that alias.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys[alias]?.let { KeyStore.SecretKeyEntry(it) }
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * Secret keys carry no certificates, so every certificate query here answers null or
         * false.
         */
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) {}
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) {}
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }
}
