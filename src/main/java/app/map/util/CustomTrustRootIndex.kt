/*
 * Finds the trusted issuer of a certificate by calling a reflected method on an X509TrustManager.
 * Instances compare equal by that trust manager and method pair.
 */
package app.map.util

import app.certs.TrustRootIndex
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CustomTrustRootIndex(
  val trustManager: X509TrustManager,
  val findByIssuerAndSignatureMethod: Method
) : TrustRootIndex {
  override fun findIssuer(cert: X509Certificate): X509Certificate? {
    try {
      val trustAnchor = findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
      return trustAnchor.trustedCert
    } catch (e: IllegalAccessException) {
      throw AssertionError("unable to get issues and signature", e)
    } catch (e: InvocationTargetException) {
      return null
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CustomTrustRootIndex) return false
    val otherTrustManager = other.trustManager
    return trustManager == otherTrustManager && findByIssuerAndSignatureMethod == other.findByIssuerAndSignatureMethod
  }

  override fun hashCode(): Int {
    // This hashes the same two fields that equals compares, so equal indexes hash equally.
    return trustManager.hashCode() * 31 + findByIssuerAndSignatureMethod.hashCode()
  }

  override fun toString(): String {
    return "CustomTrustRootIndex(trustManager=" + trustManager + ", findByIssuerAndSignatureMethod=" + findByIssuerAndSignatureMethod + ")"
  }
}
