package testsupport;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Tests only: Robolectric has no "AndroidKeyStore" provider, so this one keeps keys in memory under their alias,
 * as the device keystore does. install() puts a new, empty one in place.
 */
public final class AndroidKeyStoreProvider extends Provider {
  private static final Map<String, Key> KEYS = new HashMap<>();
  private static final Map<String, Certificate> CERTS = new HashMap<>();

  private AndroidKeyStoreProvider() {
    super("AndroidKeyStore", "1.0", "In-memory AndroidKeyStore for tests");
    putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
      @Override
      public Object newInstance(Object parameter) {
        return new Store();
      }
    });
    putService(new Service(this, "KeyGenerator", "AES", AesGenerator.class.getName(), null, null) {
      @Override
      public Object newInstance(Object parameter) {
        return new AesGenerator();
      }
    });
    putService(new Service(this, "KeyPairGenerator", "RSA", RsaGenerator.class.getName(), null, null) {
      @Override
      public Object newInstance(Object parameter) {
        return new RsaGenerator();
      }
    });
  }

  public static void install() {
    KEYS.clear();
    CERTS.clear();
    Security.removeProvider("AndroidKeyStore");
    Security.addProvider(new AndroidKeyStoreProvider());
  }

  static final class AesGenerator extends KeyGeneratorSpi {
    private String alias;
    private SecureRandom random = new SecureRandom();

    @Override
    protected void engineInit(SecureRandom secureRandom) {
      throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom secureRandom) {
      alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
    }

    @Override
    protected void engineInit(int keySize, SecureRandom secureRandom) {
      throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
    }

    @Override
    protected SecretKey engineGenerateKey() {
      byte[] bytes = new byte[32];
      random.nextBytes(bytes);
      SecretKey key = new SecretKeySpec(bytes, "AES");
      KEYS.put(alias, key);
      return key;
    }
  }

  /** RSA key pair under the spec's alias, with a self-signed certificate valid over the spec's dates. */
  static final class RsaGenerator extends KeyPairGeneratorSpi {
    private KeyGenParameterSpec spec;

    @Override
    public void initialize(int keySize, SecureRandom random) {
      throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
      spec = (KeyGenParameterSpec) params;
    }

    @Override
    public KeyPair generateKeyPair() {
      try {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=" + spec.getKeystoreAlias());
        certificate.setSerialNumber(BigInteger.ONE);
        certificate.setIssuerDN(name);
        certificate.setSubjectDN(name);
        certificate.setNotBefore(spec.getCertificateNotBefore());
        certificate.setNotAfter(spec.getCertificateNotAfter());
        certificate.setPublicKey(pair.getPublic());
        certificate.setSignatureAlgorithm("SHA256withRSA");
        KEYS.put(spec.getKeystoreAlias(), pair.getPrivate());
        CERTS.put(spec.getKeystoreAlias(), certificate.generate(pair.getPrivate()));
        return pair;
      } catch (GeneralSecurityException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  static final class Store extends KeyStoreSpi {
    @Override
    public Key engineGetKey(String alias, char[] password) {
      return KEYS.get(alias);
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
      return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
      return CERTS.get(alias);
    }

    @Override
    public Date engineGetCreationDate(String alias) {
      return KEYS.containsKey(alias) ? new Date() : null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      KEYS.put(alias, key);
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineDeleteEntry(String alias) {
      KEYS.remove(alias);
      CERTS.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
      return Collections.enumeration(new java.util.ArrayList<>(KEYS.keySet()));
    }

    @Override
    public boolean engineContainsAlias(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override
    public int engineSize() {
      return KEYS.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
      return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
      return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }
  }
}
