package testsupport;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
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

/**
 * Tests only: Robolectric has no "AndroidKeyStore" provider, so this one keeps keys in memory under their alias,
 * as the device keystore does. install() puts a new, empty one in place.
 */
public final class AndroidKeyStoreProvider extends Provider {
  private static final Map<String, Key> KEYS = new HashMap<>();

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
  }

  public static void install() {
    KEYS.clear();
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
      return null;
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
    }

    @Override
    public Enumeration<String> engineAliases() {
      return Collections.enumeration(KEYS.keySet());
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
