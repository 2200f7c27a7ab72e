/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" that offers a keystore and an AES
 * key generator, backed by two nested classes. Both classes share one static concurrent map from
 * alias to key. The generator makes real AES key material through SunJCE and files it under the
 * alias from a KeyGenParameterSpec. The keystore reads, lists and deletes entries in that same
 * map. Because the map is static, a key outlives the generator and keystore objects that touched
 * it.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Robolectric has no Android keystore: this in-memory "AndroidKeyStore" provider holds the AES
 * keys that the app's encrypted preferences (androidx.security MasterKey) generate and load.
 */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * A ConcurrentHashMap rejects null keys and values, so a put or lookup with a null alias
     * throws NullPointerException.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private FakeAndroidKeyStore() {
        // The JCA finds this provider by the name "AndroidKeyStore". Each put maps a service type
        // and algorithm to a class name that the JCA instantiates by reflection, so both nested
        // classes must stay public and static, with no-arg constructors.
        super("AndroidKeyStore", "1.0", "in-memory keystore for tests");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /**
     * The synchronized null check makes repeated calls harmless: only the first adds the provider.
     * Security.addProvider appends it at lowest priority, so it serves only lookups that ask for
     * "AndroidKeyStore" by name or that no other provider answers.
     */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * Falls back to 256 bits when no spec or explicit size has been given.
         */
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) { }

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            // A non-positive key size in the spec falls back to 256, so a spec without a size
            // still yields a 256-bit key.
            size = ((KeyGenParameterSpec) params).getKeySize() > 0 ? ((KeyGenParameterSpec) params).getKeySize() : 256;
        }

        @Override protected void engineInit(int keySize, SecureRandom random) {
            // Changes only the size and keeps any alias from an earlier spec.
            size = keySize;
        }

        @Override protected SecretKey engineGenerateKey() {
            try {
                // Naming SunJCE keeps this call from resolving back to this class.
                final KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(size);
                final SecretKey key = generator.generateKey();
                // A generator never given a spec has no alias, so its key is returned but never
                // stored, and the keystore cannot find it later.
                if (alias != null) {
                    KEYS.put(alias, key);
                }
                return key;
            } catch (Exception e) {
                // Turns any failure into an unchecked exception, because engineGenerateKey
                // declares no checked exceptions. Examples are a missing SunJCE or a size such as
                // 100 that AES rejects.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Passwords are ignored and no certificates exist. Load and store do nothing, so
     * KeyStore.load(null) succeeds and nothing persists beyond the map.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * Reports the time of the call, not the time the key was made.
         */
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        /**
         * Enumerates the live key set of the concurrent map, so entries added or removed during
         * iteration may or may not appear.
         */
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
